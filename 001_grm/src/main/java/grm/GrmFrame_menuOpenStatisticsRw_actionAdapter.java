/*
 * Forwards each action event it receives to the GrmFrame's menuOpenStatisticsRw_actionPerformed,
 * holding no other state at all.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrame_menuOpenStatisticsRw_actionAdapter implements ActionListener {
  private final GrmFrame owner;

  GrmFrame_menuOpenStatisticsRw_actionAdapter(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuOpenStatisticsRw_actionPerformed(e);
  }
}
