package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure2 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure2(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.replaceBut_actionPerformed(e);
    }
}
