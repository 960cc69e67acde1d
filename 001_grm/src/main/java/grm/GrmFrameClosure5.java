package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure5 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure5(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.helpAbout_actionPerformed(e);
  }
}
