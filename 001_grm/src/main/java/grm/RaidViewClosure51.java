package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class RaidViewClosure51 implements AncestorListener
{
  private final RaidView raidView;

  RaidViewClosure51(RaidView raidView)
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
