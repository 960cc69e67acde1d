/*
 * Reacts only when an ancestor is removed, forwarding that event to the panel's
 * this_ancestorRemoved handler. Ancestor additions and moves are received but do nothing.
 */
package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class DrvSettingPanel_this_ancestorAdapter implements AncestorListener {
    private final DrvSettingPanel panel;

    DrvSettingPanel_this_ancestorAdapter(DrvSettingPanel this_) {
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
