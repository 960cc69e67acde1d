package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure17 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure17(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuAddRow_actionPerformed(e);
  }
}
