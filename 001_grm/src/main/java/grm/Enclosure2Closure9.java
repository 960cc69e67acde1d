package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Enclosure2Closure9 extends MouseAdapter {
  private final Enclosure2 enclosure2;

  Enclosure2Closure9(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void mouseClicked(MouseEvent e) {
    enclosure2.f.butEnclosure_mouseClicked(e);
  }
}
