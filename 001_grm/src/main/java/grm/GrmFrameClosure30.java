package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GrmFrameClosure30 extends KeyAdapter {
  private final GrmFrame owner;

  GrmFrameClosure30(GrmFrame owner) {
    this.owner = owner;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      owner.conTree_keyPressed(e);
    }
  }
}
