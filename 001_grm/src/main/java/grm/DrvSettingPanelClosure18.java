package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrvSettingPanelClosure18 extends KeyAdapter {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure18(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void keyPressed(KeyEvent e) {
        this.panel.avaLdTree_keyPressed(e);
    }
}
