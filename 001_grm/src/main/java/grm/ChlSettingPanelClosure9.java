package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChlSettingPanelClosure9 extends MouseAdapter {
    private final ChlSettingPanel owner;

    ChlSettingPanelClosure9(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2 && !owner.pidList.isSelectionEmpty() && owner.remPidBut.isEnabled()) {
            owner.remPidBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        }
    }
}
