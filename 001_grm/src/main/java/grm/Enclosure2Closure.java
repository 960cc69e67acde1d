package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class Enclosure2Closure implements AncestorListener {
  Enclosure2Closure() {
  }

  public void ancestorAdded(AncestorEvent e) {
  }

  public void ancestorMoved(AncestorEvent e) {
  }

  public void ancestorRemoved(AncestorEvent e) {
  }
}
