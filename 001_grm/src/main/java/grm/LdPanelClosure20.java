package grm;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LdPanelClosure20 extends FocusAdapter {
    private final LdPanel owner;

    LdPanelClosure20(LdPanel owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        owner.globalList_focusGained(e);
    }
}
