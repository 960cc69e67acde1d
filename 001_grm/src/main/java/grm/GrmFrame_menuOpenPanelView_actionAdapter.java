/*
 * Forwards each action event it receives to the GrmFrame's menuOpenPanelView_actionPerformed,
 * holding no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_menuOpenPanelView_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_menuOpenPanelView_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuOpenPanelView_actionPerformed(e);
  }
}
