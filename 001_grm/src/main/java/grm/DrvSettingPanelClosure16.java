package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrvSettingPanelClosure16 extends KeyAdapter {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure16(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void keyPressed(KeyEvent e) {
        this.panel.cloneTree_keyPressed(e);
    }
}
