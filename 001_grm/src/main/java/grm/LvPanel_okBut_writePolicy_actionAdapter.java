/*
 * Forwards each action event unchanged to LvPanel.okBut_writePolicy_actionPerformed on the owning
 * LvPanel instance.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LvPanel_okBut_writePolicy_actionAdapter implements ActionListener{
    private final LvPanel owner;

    LvPanel_okBut_writePolicy_actionAdapter(LvPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.okBut_writePolicy_actionPerformed(e);
    }
}
