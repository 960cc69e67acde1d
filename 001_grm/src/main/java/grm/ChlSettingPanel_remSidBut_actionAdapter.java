/*
 * Forwards each action event it receives to remSidBut_actionPerformed on the ChlSettingPanel given
 * at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChlSettingPanel_remSidBut_actionAdapter implements ActionListener {
    private final ChlSettingPanel owner;

    ChlSettingPanel_remSidBut_actionAdapter(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.remSidBut_actionPerformed(e);
    }
}
