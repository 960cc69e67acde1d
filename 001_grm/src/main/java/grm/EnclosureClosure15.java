package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure15 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure15(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuDelRow_actionPerformed(e);
  }
}
