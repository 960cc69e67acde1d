/*
 * Forwards each action event it receives to the GrmFrame's butRaidView_actionPerformed, holding no
 * other state at all.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_butRaidView_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_butRaidView_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butRaidView_actionPerformed(e);
  }
}
