package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure7 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure7(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.hDeleteBut_actionPerformed(e);
  }
}
