package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Enclosure2Closure6 extends MouseAdapter {
  private final Enclosure2 enclosure2;

  Enclosure2Closure6(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void mouseClicked(MouseEvent e) {
    enclosure2.jLayeredPane1_mouseClicked(e);
  }
}
