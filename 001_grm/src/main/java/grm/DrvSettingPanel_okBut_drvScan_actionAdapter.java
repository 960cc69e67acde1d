/*
 * Forwards each action event it receives to the owning panel's okBut_drvScan_actionPerformed
 * handler, using the panel reference given when the adapter is constructed.
 */
package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrvSettingPanel_okBut_drvScan_actionAdapter implements ActionListener {
    private final DrvSettingPanel panel;

    DrvSettingPanel_okBut_drvScan_actionAdapter(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.okBut_drvScan_actionPerformed(e);
    }
}
