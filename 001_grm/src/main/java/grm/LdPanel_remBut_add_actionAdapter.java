/*
 * Forwards each action event it receives to the owning LdPanel's remBut_add_actionPerformed and
 * keeps no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanel_remBut_add_actionAdapter implements ActionListener {
    private final LdPanel owner;

    LdPanel_remBut_add_actionAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.remBut_add_actionPerformed(e);
    }
}
