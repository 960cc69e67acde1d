package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure15 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure15(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.addBut_spr_actionPerformed(e);
    }
}
