package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure21 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure21(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.vEditBut_actionPerformed(e);
  }
}
