package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChlSettingPanelClosure2 implements ActionListener {
    private final ChlSettingPanel owner;

    ChlSettingPanelClosure2(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.remPidBut_actionPerformed(e);
    }
}
