/*
 * Passes ancestor-added and ancestor-removed events to the matching tf_ methods on LvPanel.
 * Ancestor-moved events are deliberately dropped because ancestorMoved is empty.
 */
package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class LvPanel_tf_ancestorAdapter implements AncestorListener{
    private final LvPanel owner;

    LvPanel_tf_ancestorAdapter(LvPanel owner) {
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
