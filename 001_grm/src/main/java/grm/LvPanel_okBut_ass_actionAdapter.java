/*
 * Forwards each action event unchanged to LvPanel.okBut_ass_actionPerformed on the owning panel.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LvPanel_okBut_ass_actionAdapter implements ActionListener{
    private final LvPanel owner;

    LvPanel_okBut_ass_actionAdapter(LvPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_ass_actionPerformed(e);
    }
}
