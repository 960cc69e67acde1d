/*
 * Passes ancestor-removed events to RaidView.uniqueId_ancestorRemoved. Swing sends these when the
 * component or an ancestor leaves the hierarchy or is hidden. Added and moved events are ignored.
 */
package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class RaidView_uniqueId_ancestorAdapter implements AncestorListener
{
  private final RaidView raidView;

  RaidView_uniqueId_ancestorAdapter(RaidView raidView)
  {
    this.raidView = raidView;
  }

  public void ancestorAdded(AncestorEvent e)
  {
  }

  public void ancestorMoved(AncestorEvent e)
  {
  }

  public void ancestorRemoved(AncestorEvent e)
  {
    this.raidView.uniqueId_ancestorRemoved(e);
  }
}
