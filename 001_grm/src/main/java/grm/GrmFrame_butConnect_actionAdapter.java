/*
 * Forwards each action event it receives to the GrmFrame's butConnect_actionPerformed, holding no
 * other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_butConnect_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_butConnect_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butConnect_actionPerformed(e);
  }
}
