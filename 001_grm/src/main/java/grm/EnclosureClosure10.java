package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure10 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure10(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.vDeleteBut_actionPerformed(e);
  }
}
