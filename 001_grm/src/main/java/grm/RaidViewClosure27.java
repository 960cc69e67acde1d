package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure27 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure27(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.resetBut_actionPerformed(e);
  }
}
