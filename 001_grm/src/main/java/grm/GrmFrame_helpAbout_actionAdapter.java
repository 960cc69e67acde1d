/*
 * Forwards each action event it receives to the GrmFrame's helpAbout_actionPerformed, holding no
 * other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_helpAbout_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_helpAbout_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.helpAbout_actionPerformed(e);
  }
}
