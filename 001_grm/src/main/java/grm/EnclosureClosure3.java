package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure3 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure3(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.addBut_actionPerformed(e);
  }
}
