package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Enclosure2Closure4 implements ActionListener {
  private final Enclosure2 enclosure2;

  Enclosure2Closure4(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure2.remBut_actionPerformed(e);
  }
}
