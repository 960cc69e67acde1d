package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure25 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure25(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butDisconnect_actionPerformed(e);
  }
}
