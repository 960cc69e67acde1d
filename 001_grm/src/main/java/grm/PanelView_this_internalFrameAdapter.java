/*
 * Calls PanelView.this_internalFrameClosed when the internal frame closes. All other
 * internal-frame events use InternalFrameAdapter's empty defaults.
 */
package grm;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class PanelView_this_internalFrameAdapter extends InternalFrameAdapter{
    private final PanelView owner;

    PanelView_this_internalFrameAdapter(PanelView owner) {
        this.owner = owner;
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        owner.this_internalFrameClosed(e);
    }
}
