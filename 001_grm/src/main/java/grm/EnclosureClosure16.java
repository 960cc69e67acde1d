package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure16 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure16(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuDelCol_actionPerformed(e);
  }
}
