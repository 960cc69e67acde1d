/*
 * Forwards every key press to vTable_keyPressed on the Enclosure instance given to its
 * constructor.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Enclosure_vTable_keyAdapter extends KeyAdapter {
  private final Enclosure enclosure;

  Enclosure_vTable_keyAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void keyPressed(KeyEvent e) {
    enclosure.vTable_keyPressed(e);
  }
}
