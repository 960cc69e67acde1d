package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure12 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure12(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuTileInWindow_actionPerformed(e);
  }
}
