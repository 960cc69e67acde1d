package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LvPanelClosure implements ActionListener{
    private final LvPanel owner;

    LvPanelClosure(LvPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_delLv_actionPerformed(e);
    }
}
