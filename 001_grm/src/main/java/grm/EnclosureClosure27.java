package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure27 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure27(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuView_actionPerformed(e);
  }
}
