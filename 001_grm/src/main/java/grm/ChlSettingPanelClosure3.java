package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChlSettingPanelClosure3 implements ActionListener {
    private final ChlSettingPanel owner;

    ChlSettingPanelClosure3(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.addPidBut_actionPerformed(e);
    }
}
