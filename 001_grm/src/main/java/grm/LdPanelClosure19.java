package grm;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LdPanelClosure19 extends FocusAdapter {
    private final LdPanel owner;

    LdPanelClosure19(LdPanel owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        owner.localList_focusGained(e);
    }
}
