package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure34 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure34(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.lviewBut_actionPerformed(e);
  }
}
