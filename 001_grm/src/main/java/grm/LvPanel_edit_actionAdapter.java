/*
 * Forwards each action event to LvPanel.edit_actionPerformed so the owning panel handles it.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LvPanel_edit_actionAdapter implements ActionListener{
    private final LvPanel owner;

    LvPanel_edit_actionAdapter(LvPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.edit_actionPerformed(e);
    }
}
