package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure14 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure14(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butStatistics_actionPerformed(e);
  }
}
