/*
 * Passes each mouse click unchanged to vInsertBut_mouseClicked on the Enclosure given at
 * construction; other mouse events are ignored.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Enclosure_vInsertBut_mouseAdapter extends MouseAdapter {
  private final Enclosure enclosure;

  Enclosure_vInsertBut_mouseAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void mouseClicked(MouseEvent e) {
    enclosure.vInsertBut_mouseClicked(e);
  }
}
