package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure29 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure29(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_red_actionPerformed(e);
  }
}
