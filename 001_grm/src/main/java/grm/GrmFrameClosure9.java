package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure9 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure9(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuOpenStatisticsCache_actionPerformed(e);
  }
}
