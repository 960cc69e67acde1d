package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChlSettingPanelClosure7 implements ActionListener {
    private final ChlSettingPanel owner;

    ChlSettingPanelClosure7(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_chl_actionPerformed(e);
    }
}
