package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LvPanelClosure6 implements ActionListener{
    private final LvPanel owner;

    LvPanelClosure6(LvPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_ass_actionPerformed(e);
    }
}
