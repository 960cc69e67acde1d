package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class ChlSettingPanelClosure implements AncestorListener {
    private final ChlSettingPanel owner;

    ChlSettingPanelClosure(ChlSettingPanel owner) {
        this.owner = owner;
    }

    public void ancestorAdded(AncestorEvent e) {
    }

    public void ancestorMoved(AncestorEvent e) {
    }

    public void ancestorRemoved(AncestorEvent e) {
        owner.this_ancestorRemoved(e);
    }
}
