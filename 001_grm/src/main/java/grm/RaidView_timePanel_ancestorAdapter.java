/*
 * Calls RaidView.initTimeZone each time Swing reports that the component, or one of its ancestors,
 * has been added or made visible. Ancestor moves and removals do nothing.
 */
package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class RaidView_timePanel_ancestorAdapter implements AncestorListener
{
  private final RaidView raidView;

  RaidView_timePanel_ancestorAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void ancestorAdded(AncestorEvent e)
  {
    this.raidView.initTimeZone();
  }

  public void ancestorMoved(AncestorEvent e)
  {
  }

  public void ancestorRemoved(AncestorEvent e)
  {
  }
}
