/*
 * Turns a left double-click on the owner's delList, when it has a selection, into a call to
 * remBut_spr_actionPerformed with a new ActionEvent.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LdPanel_delList_mouseAdapter extends MouseAdapter {
    private final LdPanel owner;

    LdPanel_delList_mouseAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        // The modifiers must equal BUTTON1_MASK exactly, so a double-click with Shift or Ctrl held
        // is ignored.
        if ((evt.getClickCount() == 2)
                && !owner.delList.isSelectionEmpty()
                && evt.getModifiers() == MouseEvent.BUTTON1_MASK)
            owner.remBut_spr_actionPerformed(new ActionEvent(new Object(), 0, new String()));
    }
}
