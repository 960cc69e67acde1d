package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure21 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure21(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_parity_actionPerformed(e);
    }
}
