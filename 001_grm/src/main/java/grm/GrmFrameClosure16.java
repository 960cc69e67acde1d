package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure16 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure16(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.mnuDiskRw_actionPerformed(e);
  }
}
