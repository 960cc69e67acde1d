package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure10 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure10(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_del_actionPerformed(e);
    }
}
