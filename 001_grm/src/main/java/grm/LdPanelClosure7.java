package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure7 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure7(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.remBut_spr_actionPerformed(e);
    }
}
