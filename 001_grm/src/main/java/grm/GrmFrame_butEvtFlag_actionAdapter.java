/*
 * Forwards each action event it receives to the GrmFrame's butEvtFlag_actionPerformed, holding no
 * other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_butEvtFlag_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_butEvtFlag_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butEvtFlag_actionPerformed(e);
  }
}
