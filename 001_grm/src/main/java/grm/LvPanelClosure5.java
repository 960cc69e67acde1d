package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LvPanelClosure5 implements ActionListener{
    private final LvPanel owner;

    LvPanelClosure5(LvPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.edit_actionPerformed(e);
    }
}
