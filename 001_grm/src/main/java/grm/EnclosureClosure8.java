package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure8 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure8(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.vCreateBut_actionPerformed(e);
  }
}
