package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LdPanelClosure29 extends MouseAdapter {
    private final LdPanel owner;

    LdPanelClosure29(LdPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        if ((evt.getClickCount() == 2)
                && !owner.selList.isSelectionEmpty()
                && evt.getModifiers() == MouseEvent.BUTTON1_MASK)
            owner.remBut_spare_actionPerformed(new ActionEvent(new Object(), 0, new String()));
    }
}
