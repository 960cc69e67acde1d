package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class EnclosureClosure implements AncestorListener {
  private final Enclosure enclosure;

  EnclosureClosure(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void ancestorAdded(AncestorEvent e) {
  }

  public void ancestorMoved(AncestorEvent e) {
  }

  public void ancestorRemoved(AncestorEvent e) {
    enclosure.this_ancestorRemoved(e);
  }
}
