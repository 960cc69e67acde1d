/*
 * Forwards every key press, of any key, to the GrmFrame's butStatistics_keyPressed without
 * filtering.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class GrmFrame_butStatistics_keyAdapter extends KeyAdapter {
  private final GrmFrame owner;

  GrmFrame_butStatistics_keyAdapter(GrmFrame owner) {
    this.owner = owner;
  }

  public void keyPressed(KeyEvent e) {
    owner.butStatistics_keyPressed(e);
  }
}
