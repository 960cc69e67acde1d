/*
 * Forwards each action event it receives to the GrmFrame's menuTileInSequence_actionPerformed,
 * holding no other state at all.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_menuTileInSequence_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_menuTileInSequence_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuTileInSequence_actionPerformed(e);
  }
}
