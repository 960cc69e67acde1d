package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure26 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure26(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.beeperBut_actionPerformed(e);
  }
}
