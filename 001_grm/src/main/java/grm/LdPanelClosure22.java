package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure22 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure22(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_writePolicy_actionPerformed(e);
    }
}
