package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChlSettingPanelClosure4 implements ActionListener {
    private final ChlSettingPanel owner;

    ChlSettingPanelClosure4(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.remSidBut_actionPerformed(e);
    }
}
