package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure11 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure11(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.edit_actionPerformed(e);
    }
}
