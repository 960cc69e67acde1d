package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.okBut_copy_actionPerformed(e);
    }
}
