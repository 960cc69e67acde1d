/*
 * Handles clicks on the static Enclosure.allDrvTree. A double click with a selection runs
 * addBut_actionPerformed, and a single right click shows mnuNode at the pointer.
 */
package grm;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Enclosure_allDrvTree_mouseAdapter extends MouseAdapter {
  private final Enclosure enclosure;

  Enclosure_allDrvTree_mouseAdapter(Enclosure enclosure) {
    this.enclosure = enclosure;
  }

  public void mouseClicked(MouseEvent evt) {
    Enclosure.allDrvTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      enclosure.setSelected(true);
    } catch (Exception exp) {
      exp.printStackTrace();
    }

    if (evt.getClickCount() == 2) {
      // Only reached when a node is selected.
      if (!Enclosure.allDrvTree.isSelectionEmpty()) {
        enclosure.addBut_actionPerformed(new java.awt.event.ActionEvent(new Object(), 0, new String()));
      }
    }

    // single right click opens the node menu
    if ((evt.getClickCount() == 1)
      && (evt.getModifiers() == InputEvent.BUTTON3_MASK)) {
      // The modifiers must equal BUTTON3_MASK exactly, so a right click made while a key such as
      // Shift is held does not show the menu.
      enclosure.mnuNode.show(Enclosure.allDrvTree, evt.getX(), evt.getY());
    }

    Enclosure.allDrvTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
}
