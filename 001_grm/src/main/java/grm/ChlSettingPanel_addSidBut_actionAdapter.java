/*
 * Forwards each action event it receives to addSidBut_actionPerformed on the ChlSettingPanel given
 * at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChlSettingPanel_addSidBut_actionAdapter implements ActionListener {
    private final ChlSettingPanel owner;

    ChlSettingPanel_addSidBut_actionAdapter(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.addSidBut_actionPerformed(e);
    }
}
