package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure18 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure18(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.mnuAddCol_actionPerformed(e);
  }
}
