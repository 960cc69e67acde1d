package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure7 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure7(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.globalBut_actionPerformed(e);
    }
}
