package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LvPanelClosure7 implements ActionListener{
    private final LvPanel owner;

    LvPanelClosure7(LvPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_writePolicy_actionPerformed(e);
    }
}
