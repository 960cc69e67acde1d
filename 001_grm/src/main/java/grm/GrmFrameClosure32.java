package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure32 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure32(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.jMenuItem1_actionPerformed(e);
  }
}
