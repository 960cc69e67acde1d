package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LdPanelClosure27 extends MouseAdapter {
    private final LdPanel owner;

    LdPanelClosure27(LdPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        if ((evt.getClickCount() == 2)
                && !owner.localList.isSelectionEmpty()
                && evt.getModifiers() == MouseEvent.BUTTON1_MASK)
            owner.addBut_spr_actionPerformed(new ActionEvent(new Object(), 0, new String()));
    }
}
