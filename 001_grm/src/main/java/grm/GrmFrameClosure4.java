package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure4 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure4(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuHelpContents_actionPerformed(e);
  }
}
