package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure21 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure21(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuOpenEventlog_actionPerformed(e);
  }
}
