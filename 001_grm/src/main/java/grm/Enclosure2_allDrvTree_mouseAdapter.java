/*
 * Handles mouse clicks on the static Enclosure2.allDrvTree under a wait cursor. It marks the
 * Enclosure2 frame selected, stores the selected tree node in selNode, and hands that node's user
 * object to allDrvTreeMouseClick2 for a double click or allDrvTreeMouseClick1 for a single click.
 */
package grm;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

class Enclosure2_allDrvTree_mouseAdapter extends MouseAdapter {
  private final Enclosure2 enclosure2;

  Enclosure2_allDrvTree_mouseAdapter(Enclosure2 enclosure2) {
    this.enclosure2 = enclosure2;
  }

  public void mouseClicked(MouseEvent evt) {
    Enclosure2.allDrvTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      enclosure2.setSelected(true);
    } catch (Exception exp) {
      exp.printStackTrace();
    }

    // With an empty selection getSelectionPath would return null, so the node lookup is skipped
    // and only the cursor is reset.
    if (!Enclosure2.allDrvTree.isSelectionEmpty())
    {try {
      enclosure2.selNode = Enclosure2.allDrvTree.getSelectionPath().getLastPathComponent();
      Object value = ((DefaultMutableTreeNode) (enclosure2.selNode)).getUserObject();

      if (evt.getClickCount() == 2) {
        enclosure2.allDrvTreeMouseClick2(value);
      }

      if (evt.getClickCount() == 1) {
        enclosure2.allDrvTreeMouseClick1(value);
      }
    } catch (Exception ee) {
      ee.printStackTrace();
    }
    }

    Enclosure2.allDrvTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
}
