package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnclosureClosure20 implements ActionListener {
  private final Enclosure enclosure;

  EnclosureClosure20(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void actionPerformed(ActionEvent e) {
    enclosure.hEditBut_actionPerformed(e);
  }
}
