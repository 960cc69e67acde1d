package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class RaidViewClosure31 implements AncestorListener
{
  private final RaidView raidView;

  RaidViewClosure31(RaidView raidView)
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
