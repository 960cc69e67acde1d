package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure44 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure44(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.staticRBut_actionPerformed(e);
  }
}
