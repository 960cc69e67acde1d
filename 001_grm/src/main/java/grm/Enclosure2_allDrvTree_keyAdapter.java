/*
 * Forwards every key press it receives to allDrvTree_keyPressed on the Enclosure2 instance given
 * to its constructor.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Enclosure2_allDrvTree_keyAdapter extends KeyAdapter {
  private final Enclosure2 enclosure2;

  Enclosure2_allDrvTree_keyAdapter(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void keyPressed(KeyEvent e) {
    enclosure2.allDrvTree_keyPressed(e);
  }
}
