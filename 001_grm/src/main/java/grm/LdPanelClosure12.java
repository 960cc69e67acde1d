package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure12 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure12(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_ass_actionPerformed(e);
    }
}
