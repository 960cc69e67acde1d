package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure2 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure2(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_exp_actionPerformed(e);
    }
}
