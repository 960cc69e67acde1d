/*
 * Forwards each action event it receives to the owning LdPanel's edit_actionPerformed, holding
 * only the owner.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanel_edit_actionAdapter implements ActionListener {
    private final LdPanel owner;

    LdPanel_edit_actionAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.edit_actionPerformed(e);
    }
}
