package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure8 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure8(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.localBut_actionPerformed(e);
    }
}
