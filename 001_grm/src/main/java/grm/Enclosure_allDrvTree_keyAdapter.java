/*
 * Forwards every key press to allDrvTree_keyPressed on the Enclosure instance given to its
 * constructor.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Enclosure_allDrvTree_keyAdapter extends KeyAdapter {
  private final Enclosure enclosure;

  Enclosure_allDrvTree_keyAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void keyPressed(KeyEvent e) {
    enclosure.allDrvTree_keyPressed(e);
  }
}
