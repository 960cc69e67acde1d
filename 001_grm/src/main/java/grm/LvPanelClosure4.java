package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LvPanelClosure4 implements ActionListener{
    private final LvPanel owner;

    LvPanelClosure4(LvPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_exp_actionPerformed(e);
    }
}
