package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure2 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure2(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuFileDisconnect_actionPerformed(e);
  }
}
