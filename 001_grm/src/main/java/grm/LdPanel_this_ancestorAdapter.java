/*
 * Only ancestor removal reaches the owner, through this_ancestorRemoved; the added and moved
 * callbacks have empty bodies and do nothing.
 */
package grm;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class LdPanel_this_ancestorAdapter implements AncestorListener {
    private final LdPanel owner;

    LdPanel_this_ancestorAdapter(LdPanel owner) {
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
