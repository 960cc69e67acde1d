/*
 * Passes each mouse click unchanged to jLayeredPane1_mouseClicked on the Enclosure2 instance
 * supplied at construction; other mouse events are ignored.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Enclosure2_jLayeredPane1_mouseAdapter extends MouseAdapter {
  private final Enclosure2 enclosure2;

  Enclosure2_jLayeredPane1_mouseAdapter(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void mouseClicked(MouseEvent e) {
    enclosure2.jLayeredPane1_mouseClicked(e);
  }
}
