package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure14 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure14(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.localBut_actionPerformed(e);
    }
}
