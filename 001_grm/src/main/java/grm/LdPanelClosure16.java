package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LdPanelClosure16 implements ActionListener {
    private final LdPanel owner;

    LdPanelClosure16(LdPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.remBut_spare_actionPerformed(e);
    }
}
