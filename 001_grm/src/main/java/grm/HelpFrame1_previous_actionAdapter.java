/*
 * Passes each action event it receives straight to the owning HelpFrame1's
 * previous_actionPerformed and keeps no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpFrame1_previous_actionAdapter implements ActionListener {
    private final HelpFrame1 owner;

    HelpFrame1_previous_actionAdapter(HelpFrame1 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.previous_actionPerformed(e);
    }
}
