/*
 * Turns a double click into a call of the owner's remPidBut_actionPerformed with a new empty
 * ActionEvent, but only while pidList has a selection and remPidBut is enabled.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChlSettingPanel_pidList_mouseAdapter extends MouseAdapter {
    private final ChlSettingPanel owner;

    ChlSettingPanel_pidList_mouseAdapter(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2 && !owner.pidList.isSelectionEmpty() && owner.remPidBut.isEnabled()) {
            owner.remPidBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        }
    }
}
