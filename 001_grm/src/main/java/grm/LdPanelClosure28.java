package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LdPanelClosure28 extends MouseAdapter {
    private final LdPanel owner;

    LdPanelClosure28(LdPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        owner.localList.setModel(owner.localList.getModel());
        if ((evt.getClickCount() == 2)
                && !owner.globalList.isSelectionEmpty()
                && evt.getModifiers() == MouseEvent.BUTTON1_MASK)
            owner.addBut_spr_actionPerformed(new ActionEvent(new Object(), 0, new String()));
    }
}
