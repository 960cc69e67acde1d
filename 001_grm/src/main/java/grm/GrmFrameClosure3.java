package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure3 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure3(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.fileExit_actionPerformed(e);
  }
}
