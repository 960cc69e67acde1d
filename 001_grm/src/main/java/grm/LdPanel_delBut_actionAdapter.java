/*
 * Forwards each action event it receives to the owning LdPanel's delBut_actionPerformed and keeps
 * no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanel_delBut_actionAdapter implements ActionListener {
    private final LdPanel owner;

    LdPanel_delBut_actionAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.delBut_actionPerformed(e);
    }
}
