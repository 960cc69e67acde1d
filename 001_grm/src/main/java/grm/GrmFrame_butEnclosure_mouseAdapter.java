/*
 * Forwards each mouse click it receives to the GrmFrame's butEnclosure_mouseClicked, holding no
 * other state.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GrmFrame_butEnclosure_mouseAdapter extends MouseAdapter {
  private final GrmFrame owner;

  GrmFrame_butEnclosure_mouseAdapter(GrmFrame owner) {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent e) {
    owner.butEnclosure_mouseClicked(e);
  }
}
