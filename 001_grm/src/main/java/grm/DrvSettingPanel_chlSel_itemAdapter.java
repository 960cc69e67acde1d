/*
 * Passes every item state change from the component it listens to straight to the owning panel's
 * chlSel_itemStateChanged handler, along with the original event.
 */
package grm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DrvSettingPanel_chlSel_itemAdapter implements ItemListener {
    private final DrvSettingPanel panel;

    DrvSettingPanel_chlSel_itemAdapter(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void itemStateChanged(ItemEvent e) {
        this.panel.chlSel_itemStateChanged(e);
    }
}
