/*
 * Calls PanelView1.this_internalFrameClosed when the internal frame closes. All other
 * internal-frame events use InternalFrameAdapter's empty defaults.
 */
package grm;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class PanelView1_this_internalFrameAdapter extends InternalFrameAdapter{
    private final PanelView1 owner;

    PanelView1_this_internalFrameAdapter(PanelView1 owner) {
        this.owner = owner;
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        owner.this_internalFrameClosed(e);
    }
}
