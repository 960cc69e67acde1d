package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure4 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure4(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.okBut_scan_actionPerformed(e);
    }
}
