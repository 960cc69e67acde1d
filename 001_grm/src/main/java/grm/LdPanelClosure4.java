package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure4 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure4(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_add_actionPerformed(e);
    }
}
