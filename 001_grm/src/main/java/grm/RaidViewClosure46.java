package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure46 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure46(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut1_actionPerformed(e);
  }
}
