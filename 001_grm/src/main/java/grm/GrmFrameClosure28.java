package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure28 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure28(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butTile_actionPerformed(e);
  }
}
