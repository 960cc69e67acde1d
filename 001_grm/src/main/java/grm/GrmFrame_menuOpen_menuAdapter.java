/*
 * Calls the GrmFrame's menuOpen_menuSelected each time the menu it listens to is selected; menu
 * cancel and deselect events are ignored by the empty methods.
 */
package grm;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class GrmFrame_menuOpen_menuAdapter implements MenuListener {
  private final GrmFrame owner;

  GrmFrame_menuOpen_menuAdapter(GrmFrame owner) {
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
