package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure8 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure8(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuOpenRaidView_actionPerformed(e);
  }
}
