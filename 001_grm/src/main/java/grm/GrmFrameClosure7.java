package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure7 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure7(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuOpenEnclosure_actionPerformed(e);
  }
}
