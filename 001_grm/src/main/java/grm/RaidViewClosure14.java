package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure14 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure14(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_Host_actionPerformed(e);
  }
}
