package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GrmFrameClosure18 implements ActionListener {
  private final GrmFrame owner;

  GrmFrameClosure18(GrmFrame owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.menuFileAgent_actionPerformed(e);
  }
}
