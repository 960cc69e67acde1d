/*
 * Turns a left double-click on the owner's addList, when it has a selection, into a call to
 * remBut_add_actionPerformed with a new ActionEvent.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LdPanel_addList_mouseAdapter extends MouseAdapter {
    private final LdPanel owner;

    LdPanel_addList_mouseAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        // The modifiers must equal BUTTON1_MASK exactly, so a double-click with Shift or Ctrl held
        // does nothing.
        if ((evt.getClickCount() == 2)
                && !owner.addList.isSelectionEmpty()
                && evt.getModifiers() == MouseEvent.BUTTON1_MASK)
            owner.remBut_add_actionPerformed(new ActionEvent(new Object(), 0, new String()));
    }
}
