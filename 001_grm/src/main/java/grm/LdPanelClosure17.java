package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure17 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure17(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.delBut_actionPerformed(e);
    }
}
