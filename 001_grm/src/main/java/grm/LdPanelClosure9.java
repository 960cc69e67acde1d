package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure9 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure9(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_reb_actionPerformed(e);
    }
}
