package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure10 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure10(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuOpenStatisticsRw_actionPerformed(e);
  }
}
