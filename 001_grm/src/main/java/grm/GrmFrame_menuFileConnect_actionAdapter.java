/*
 * Forwards each action event it receives to the GrmFrame's menuFileConnect_actionPerformed,
 * holding no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_menuFileConnect_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_menuFileConnect_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuFileConnect_actionPerformed(e);
  }
}
