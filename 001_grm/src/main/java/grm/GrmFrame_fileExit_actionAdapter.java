/*
 * Forwards each action event it receives to the GrmFrame's fileExit_actionPerformed, holding no
 * other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_fileExit_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_fileExit_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.fileExit_actionPerformed(e);
  }
}
