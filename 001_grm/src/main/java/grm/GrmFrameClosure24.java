package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure24 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure24(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butEvtFlag_actionPerformed(e);
  }
}
