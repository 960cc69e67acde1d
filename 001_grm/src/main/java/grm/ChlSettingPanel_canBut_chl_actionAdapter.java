/*
 * Forwards each action event it receives to canBut_chl_actionPerformed on the ChlSettingPanel
 * given at construction, unchanged.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChlSettingPanel_canBut_chl_actionAdapter implements ActionListener {
    private final ChlSettingPanel owner;

    ChlSettingPanel_canBut_chl_actionAdapter(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.canBut_chl_actionPerformed(e);
    }
}
