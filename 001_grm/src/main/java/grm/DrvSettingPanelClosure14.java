package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrvSettingPanelClosure14 extends KeyAdapter {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure14(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void keyPressed(KeyEvent e) {
        this.panel.copyTree_keyPressed(e);
    }
}
