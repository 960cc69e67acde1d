package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure52 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure52(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_time_actionPerformed(e);
  }
}
