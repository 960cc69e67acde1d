package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GrmFrameClosure19 extends KeyAdapter {
  private final GrmFrame owner;

  GrmFrameClosure19(GrmFrame owner) {
    this.owner = owner;
  }

  public void keyPressed(KeyEvent e) {
    owner.butStatistics_keyPressed(e);
  }
}
