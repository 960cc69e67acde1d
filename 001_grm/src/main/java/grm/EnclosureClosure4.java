package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure4 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure4(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.remBut_actionPerformed(e);
  }
}
