package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure26 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure26(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butRaidView_actionPerformed(e);
  }
}
