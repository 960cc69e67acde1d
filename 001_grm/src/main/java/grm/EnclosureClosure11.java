package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure11 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure11(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.hInsertBut_actionPerformed(e);
  }
}
