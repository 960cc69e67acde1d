/*
 * Forwards each action event it receives to the owning panel's delBut_clone_actionPerformed
 * handler, using the panel reference given when the adapter is constructed.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanel_delBut_clone_actionAdapter implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanel_delBut_clone_actionAdapter(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.delBut_clone_actionPerformed(e);
    }
}
