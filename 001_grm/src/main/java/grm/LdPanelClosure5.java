package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure5 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure5(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.remBut_add_actionPerformed(e);
    }
}
