package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure13 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure13(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.okBut_resSpace_actionPerformed(e);
    }
}
