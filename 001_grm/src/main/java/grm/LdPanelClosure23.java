package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure23 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure23(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_ldName_actionPerformed(e);
    }
}
