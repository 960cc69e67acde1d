package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure6 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure6(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.globalBut_actionPerformed(e);
    }
}
