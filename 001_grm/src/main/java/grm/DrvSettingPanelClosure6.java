package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class DrvSettingPanelClosure6 implements AncestorListener {
    private final DrvSettingPanel panel;

    DrvSettingPanelClosure6(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void ancestorAdded(AncestorEvent e) {
    }

    public void ancestorMoved(AncestorEvent e) {
    }

    public void ancestorRemoved(AncestorEvent e) {
        this.panel.this_ancestorRemoved(e);
    }
}
