/*
 * Forwards each action event it receives to the GrmFrame's butStatistics_actionPerformed, holding
 * no other state at all.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_butStatistics_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_butStatistics_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butStatistics_actionPerformed(e);
  }
}
