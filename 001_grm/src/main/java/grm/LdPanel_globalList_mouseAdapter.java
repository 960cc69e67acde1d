/*
 * On any click in globalList, resets localList's model, then turns a left double-click with a
 * selection into addBut_spr_actionPerformed.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LdPanel_globalList_mouseAdapter extends MouseAdapter {
    private final LdPanel owner;

    LdPanel_globalList_mouseAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        // Setting the same model again makes JList clear localList's selection, so each click here
        // deselects the other list.
        owner.localList.setModel(owner.localList.getModel());
        if ((evt.getClickCount() == 2)
                && !owner.globalList.isSelectionEmpty()
                && evt.getModifiers() == MouseEvent.BUTTON1_MASK)
            owner.addBut_spr_actionPerformed(new ActionEvent(new Object(), 0, new String()));
    }
}
