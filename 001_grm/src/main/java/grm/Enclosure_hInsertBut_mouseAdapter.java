/*
 * Passes each mouse click unchanged to hInsertBut_mouseClicked on the Enclosure given at
 * construction; other mouse events are ignored.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Enclosure_hInsertBut_mouseAdapter extends MouseAdapter {
  private final Enclosure enclosure;

  Enclosure_hInsertBut_mouseAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void mouseClicked(MouseEvent e) {
    enclosure.hInsertBut_mouseClicked(e);
  }
}
