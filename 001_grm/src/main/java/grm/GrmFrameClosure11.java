package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure11 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure11(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuTileInSequence_actionPerformed(e);
  }
}
