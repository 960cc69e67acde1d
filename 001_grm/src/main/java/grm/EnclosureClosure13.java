package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure13 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure13(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.vInsertBut_actionPerformed(e);
  }
}
