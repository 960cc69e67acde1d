/*
 * Forwards each key press on the about dialog's text area to that dialog's handler; key releases
 * and typed keys do nothing here.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GrmFrameAboutBoxJtextArea1KeyListener extends KeyAdapter {
  private final GrmFrame_AboutBox owner;

  GrmFrameAboutBoxJtextArea1KeyListener(GrmFrame_AboutBox owner) {
    this.owner = owner;
  }

  public void keyPressed(KeyEvent e) {
    owner.jtextArea1_keyPressed(e);
  }
}
