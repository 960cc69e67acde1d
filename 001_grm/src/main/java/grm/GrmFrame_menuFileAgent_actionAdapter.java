/*
 * Forwards each action event it receives to the GrmFrame's menuFileAgent_actionPerformed, holding
 * no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_menuFileAgent_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_menuFileAgent_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuFileAgent_actionPerformed(e);
  }
}
