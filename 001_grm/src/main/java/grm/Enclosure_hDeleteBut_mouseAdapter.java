/*
 * Passes each mouse click unchanged to hDeleteBut_mouseClicked on the Enclosure given at
 * construction; other mouse events are ignored.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Enclosure_hDeleteBut_mouseAdapter extends MouseAdapter {
  private final Enclosure enclosure;

  Enclosure_hDeleteBut_mouseAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void mouseClicked(MouseEvent e) {
    enclosure.hDeleteBut_mouseClicked(e);
  }
}
