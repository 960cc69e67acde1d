package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChlSettingPanelClosure10 extends MouseAdapter {
    private final ChlSettingPanel owner;

    ChlSettingPanelClosure10(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2 && !owner.sidList.isSelectionEmpty() && owner.remSidBut.isEnabled()) {
            owner.remSidBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        }
    }
}
