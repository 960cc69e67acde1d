/*
 * Forwards each action event it receives to the GrmFrame's menuOpenEventlog_actionPerformed,
 * holding no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_menuOpenEventlog_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_menuOpenEventlog_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuOpenEventlog_actionPerformed(e);
  }
}
