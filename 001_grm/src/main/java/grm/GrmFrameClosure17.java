package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GrmFrameClosure17 extends MouseAdapter {
  private final GrmFrame owner;

  GrmFrameClosure17(GrmFrame owner) {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent e) {
    owner.butStatistics_mouseClicked(e);
  }
}
