/*
 * Forwards each action event it receives to the owning HelpFrame1's contents_actionPerformed and
 * holds no other state.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpFrame1_contents_actionAdapter implements ActionListener {
    private final HelpFrame1 owner;

    HelpFrame1_contents_actionAdapter(HelpFrame1 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.contents_actionPerformed(e);
    }
}
