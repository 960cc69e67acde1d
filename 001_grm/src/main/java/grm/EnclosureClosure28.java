package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure28 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure28(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuEdit_actionPerformed(e);
  }
}
