package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure22 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure22(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.butPanelView_actionPerformed(e);
  }
}
