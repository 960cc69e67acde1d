package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChlSettingPanelClosure5 implements ActionListener {
    private final ChlSettingPanel owner;

    ChlSettingPanelClosure5(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.addSidBut_actionPerformed(e);
    }
}
