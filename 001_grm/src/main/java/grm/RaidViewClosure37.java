package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaidViewClosure37 implements ActionListener
{
  private final RaidView raidView;

  RaidViewClosure37(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.raidView.shutdownBut_actionPerformed(e);
  }
}
