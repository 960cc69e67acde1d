/*
 * Forwards each mouse click it receives to the GrmFrame's butStatistics_mouseClicked, holding no
 * other state.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GrmFrame_butStatistics_mouseAdapter extends MouseAdapter {
  private final GrmFrame owner;

  GrmFrame_butStatistics_mouseAdapter(GrmFrame owner) {
    this.owner = owner;
  }

  public void mouseClicked(MouseEvent e) {
    owner.butStatistics_mouseClicked(e);
  }
}
