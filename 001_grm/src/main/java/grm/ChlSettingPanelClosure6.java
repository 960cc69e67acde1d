package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChlSettingPanelClosure6 implements ActionListener {
    private final ChlSettingPanel owner;

    ChlSettingPanelClosure6(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.canBut_chl_actionPerformed(e);
    }
}
