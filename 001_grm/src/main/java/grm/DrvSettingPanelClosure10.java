package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure10 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure10(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.abort_actionPerformed(e);
    }
}
