/*
 * Forwards each action event it receives to the owning LdPanel's addBut_spare_actionPerformed and
 * keeps no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanel_addBut_spare_actionAdapter implements ActionListener {
    private final LdPanel owner;

    LdPanel_addBut_spare_actionAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.addBut_spare_actionPerformed(e);
    }
}
