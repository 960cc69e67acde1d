/*
 * Turns a double-click on the static LdPanel.spareTree, when it has a selection, into a call to
 * the owner's addBut_spare_actionPerformed.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LdPanel_spareTree_mouseAdapter extends MouseAdapter {
    private final LdPanel owner;

    LdPanel_spareTree_mouseAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        // There is no button check here, so a double-click with any mouse button qualifies.
        if ((evt.getClickCount() == 2) && !LdPanel.spareTree.isSelectionEmpty())
            owner.addBut_spare_actionPerformed(new ActionEvent(new Object(), 0, new String()));
    }
}
