package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure9 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure9(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.delBut_actionPerformed(e);
    }
}
