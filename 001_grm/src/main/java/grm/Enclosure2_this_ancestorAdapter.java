/*
 * Implements AncestorListener with three empty handlers and holds no frame reference, so added,
 * moved and removed events cause no action.
 */
package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class Enclosure2_this_ancestorAdapter implements AncestorListener {
  Enclosure2_this_ancestorAdapter() {
  }

  public void ancestorAdded(AncestorEvent e) {
  }

  public void ancestorMoved(AncestorEvent e) {
  }

  public void ancestorRemoved(AncestorEvent e) {
  }
}
