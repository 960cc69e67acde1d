/*
 * Turns a double click into a call of the owner's addPidBut_actionPerformed with a new empty
 * ActionEvent, but only while idList has a selection and addPidBut is enabled.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChlSettingPanel_idList_mouseAdapter extends MouseAdapter {
    private final ChlSettingPanel owner;

    ChlSettingPanel_idList_mouseAdapter(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2 && !owner.idList.isSelectionEmpty() && owner.addPidBut.isEnabled()) {
            owner.addPidBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        }
    }
}
