package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure13 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure13(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butEvtlog_actionPerformed(e);
  }
}
