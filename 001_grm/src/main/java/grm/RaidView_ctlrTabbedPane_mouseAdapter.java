/*
 * Forwards mouse clicks to ctlrTabbedPane_mouseClicked on the stored RaidView, while every other
 * mouse event falls to MouseAdapter's empty defaults.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RaidView_ctlrTabbedPane_mouseAdapter extends MouseAdapter
{
  private final RaidView raidView;

  RaidView_ctlrTabbedPane_mouseAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void mouseClicked(MouseEvent e)
  {
    this.raidView.ctlrTabbedPane_mouseClicked(e);
  }
}
