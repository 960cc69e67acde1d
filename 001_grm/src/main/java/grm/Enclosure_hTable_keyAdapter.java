/*
 * Forwards every key press to hTable_keyPressed on the Enclosure instance given to its
 * constructor.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Enclosure_hTable_keyAdapter extends KeyAdapter {
  private final Enclosure enclosure;

  Enclosure_hTable_keyAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void keyPressed(KeyEvent e) {
    enclosure.hTable_keyPressed(e);
  }
}
