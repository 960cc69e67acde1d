package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class LvPanelClosure2 implements AncestorListener{
    private final LvPanel owner;

    LvPanelClosure2(LvPanel owner) {
        this.owner = owner;
    }

    public void ancestorAdded(AncestorEvent e) {
        owner.tf_ancestorAdded(e);
    }

    public void ancestorMoved(AncestorEvent e) {
    }

    public void ancestorRemoved(AncestorEvent e) {
        owner.tf_ancestorRemoved(e);
    }
}
