/*
 * Forwards each action event it receives to the owning panel's abort_actionPerformed handler,
 * using the panel reference fixed at construction.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanel_abort_actionAdapter implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanel_abort_actionAdapter(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.abort_actionPerformed(e);
    }
}
