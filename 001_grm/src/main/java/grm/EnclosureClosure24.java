package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnclosureClosure24 extends KeyAdapter {
  private final Enclosure enclosure;

  EnclosureClosure24(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void keyPressed(KeyEvent e) {
    enclosure.allDrvTree_keyPressed(e);
  }
}
