package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure26 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure26(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuRemFrom_actionPerformed(e);
  }
}
