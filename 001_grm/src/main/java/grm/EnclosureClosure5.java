package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure5 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure5(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.hCreateBut_actionPerformed(e);
  }
}
