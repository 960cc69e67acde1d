package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuFileConnect_actionPerformed(e);
  }
}
