package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RaidViewClosure13 extends MouseAdapter
{
  private final RaidView raidView;

  RaidViewClosure13(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void mouseClicked(MouseEvent e)
  {
    this.raidView.ctlrTabbedPane_mouseClicked(e);
  }
}
