/*
 * Forwards each action event it receives to the owning LdPanel's okBut_del_actionPerformed and
 * keeps no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanel_okBut_del_actionAdapter implements ActionListener {
    private final LdPanel owner;

    LdPanel_okBut_del_actionAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_del_actionPerformed(e);
    }
}
