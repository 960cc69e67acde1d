/*
 * Calls the GrmFrame's conTree_keyPressed only for presses of the Enter key; all other keys are
 * dropped here.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GrmFrame_conTree_keyAdapter extends KeyAdapter {
  private final GrmFrame owner;

  GrmFrame_conTree_keyAdapter(GrmFrame owner) {
    this.owner = owner;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      owner.conTree_keyPressed(e);
    }
  }
}
