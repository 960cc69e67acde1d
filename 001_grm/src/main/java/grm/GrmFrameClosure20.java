package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure20 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure20(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuOpenPanelView_actionPerformed(e);
  }
}
