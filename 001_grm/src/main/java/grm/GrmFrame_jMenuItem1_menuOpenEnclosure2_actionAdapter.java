/*
 * Forwards action events to the GrmFrame's jMenuItem1_actionPerformed, the same handler the
 * encPopupMenu adapter calls.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_jMenuItem1_menuOpenEnclosure2_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_jMenuItem1_menuOpenEnclosure2_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.jMenuItem1_actionPerformed(e);
  }
}
