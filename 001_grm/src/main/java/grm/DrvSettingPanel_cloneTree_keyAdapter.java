/*
 * Relays every key press received by this listener to the owning panel's cloneTree_keyPressed
 * handler, passing the same event object.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrvSettingPanel_cloneTree_keyAdapter extends KeyAdapter {
    private final DrvSettingPanel panel;

    DrvSettingPanel_cloneTree_keyAdapter(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void keyPressed(KeyEvent e) {
        this.panel.cloneTree_keyPressed(e);
    }
}
