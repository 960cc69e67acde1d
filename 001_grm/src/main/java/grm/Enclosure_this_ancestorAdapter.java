/*
 * Ignores ancestor added and moved events and passes only ancestor removed events to
 * this_ancestorRemoved on the Enclosure instance supplied at construction.
 */
package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class Enclosure_this_ancestorAdapter implements AncestorListener {
  private final Enclosure enclosure;

  Enclosure_this_ancestorAdapter(Enclosure enclosure) {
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
