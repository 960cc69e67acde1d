package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure15 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure15(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.mnuCacheHit_actionPerformed(e);
  }
}
