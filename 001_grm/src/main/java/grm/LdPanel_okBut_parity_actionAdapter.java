/*
 * Forwards each action event it receives to the owning LdPanel's okBut_parity_actionPerformed and
 * keeps no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanel_okBut_parity_actionAdapter implements ActionListener {
    private final LdPanel owner;

    LdPanel_okBut_parity_actionAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_parity_actionPerformed(e);
    }
}
