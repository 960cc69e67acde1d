package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GrmFrameClosure27 extends MouseAdapter {
  private final GrmFrame owner;

  GrmFrameClosure27(GrmFrame owner) {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent e) {
    owner.butEnclosure_mouseClicked(e);
  }
}
