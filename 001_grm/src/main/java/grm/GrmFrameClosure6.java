package grm;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class GrmFrameClosure6 implements MenuListener {
  private final GrmFrame owner;

  GrmFrameClosure6(GrmFrame owner) {
    this.owner = owner;
  }
  public void menuCanceled(MenuEvent e) {
  }

  public void menuDeselected(MenuEvent e) {
  }

  public void menuSelected(MenuEvent e) {
    owner.menuOpen_menuSelected(e);
  }
}
