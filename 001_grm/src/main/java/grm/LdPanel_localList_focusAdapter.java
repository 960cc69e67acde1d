/*
 * Calls the owner's localList_focusGained on each focus gain; focus loss falls to FocusAdapter's
 * empty default.
 */
package grm;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LdPanel_localList_focusAdapter extends FocusAdapter {
    private final LdPanel owner;

    LdPanel_localList_focusAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        owner.localList_focusGained(e);
    }
}
