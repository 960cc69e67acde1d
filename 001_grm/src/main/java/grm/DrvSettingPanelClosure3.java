package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure3 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure3(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.cloneBut_actionPerformed(e);
    }
}
