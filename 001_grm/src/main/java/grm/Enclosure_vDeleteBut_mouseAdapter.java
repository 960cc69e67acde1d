/*
 * Passes each mouse click unchanged to vDeleteBut_mouseClicked on the Enclosure given at
 * construction; other mouse events are ignored.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Enclosure_vDeleteBut_mouseAdapter extends MouseAdapter {
  private final Enclosure enclosure;

  Enclosure_vDeleteBut_mouseAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void mouseClicked(MouseEvent e) {
    enclosure.vDeleteBut_mouseClicked(e);
  }
}
