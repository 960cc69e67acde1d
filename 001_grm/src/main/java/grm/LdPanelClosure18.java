package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure18 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure18(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.addBut_add_actionPerformed(e);
    }
}
