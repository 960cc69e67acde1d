package grm;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class PanelViewClosure extends InternalFrameAdapter{
    private final PanelView owner;

    PanelViewClosure(PanelView owner) {
        this.owner = owner;
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        owner.this_internalFrameClosed(e);
    }
}
