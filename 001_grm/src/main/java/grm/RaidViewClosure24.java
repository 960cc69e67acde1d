package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure24 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure24(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.canBut_Main_actionPerformed(e);
  }
}
