package grm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DrvSettingPanelClosure5 implements ItemListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure5(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void itemStateChanged(ItemEvent e) {
        this.panel.chlSel_itemStateChanged(e);
    }
}
