package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure13 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure13(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.addBut_spare_actionPerformed(e);
    }
}
