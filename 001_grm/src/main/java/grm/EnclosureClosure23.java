package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnclosureClosure23 extends KeyAdapter {
  private final Enclosure enclosure;

  EnclosureClosure23(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void keyPressed(KeyEvent e) {
    enclosure.vTable_keyPressed(e);
  }
}
