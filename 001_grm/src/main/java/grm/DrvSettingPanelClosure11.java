package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanelClosure11 implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure11(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.delBut_clone_actionPerformed(e);
    }
}
