package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class LdPanelClosure8 implements AncestorListener {
    private final LdPanel owner;

    LdPanelClosure8(LdPanel owner) {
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
