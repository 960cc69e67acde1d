package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure12 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure12(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.okBut_drvScan_actionPerformed(e);
    }
}
