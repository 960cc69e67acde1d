/*
 * Forwards each mouse click to butEnclosure_mouseClicked on the object held in the given
 * Enclosure2's f field, rather than on Enclosure2 itself.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Enclosure2_butEnclosure_mouseAdapter extends MouseAdapter {
  private final Enclosure2 enclosure2;

  Enclosure2_butEnclosure_mouseAdapter(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void mouseClicked(MouseEvent e) {
    enclosure2.f.butEnclosure_mouseClicked(e);
  }
}
