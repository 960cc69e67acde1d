package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure20 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure20(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_Name_actionPerformed(e);
  }
}
