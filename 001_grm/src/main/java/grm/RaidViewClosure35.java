package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure35 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure35(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.pviewBut_actionPerformed(e);
  }
}
