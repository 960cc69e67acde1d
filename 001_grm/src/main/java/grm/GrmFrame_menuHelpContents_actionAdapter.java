/*
 * Forwards each action event it receives to the GrmFrame's menuHelpContents_actionPerformed,
 * holding no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_menuHelpContents_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_menuHelpContents_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuHelpContents_actionPerformed(e);
  }
}
