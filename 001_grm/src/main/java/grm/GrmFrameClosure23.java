package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure23 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure23(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butConnect_actionPerformed(e);
  }
}
