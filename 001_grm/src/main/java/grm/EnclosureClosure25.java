package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure25 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure25(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuAddTo_actionPerformed(e);
  }
}
