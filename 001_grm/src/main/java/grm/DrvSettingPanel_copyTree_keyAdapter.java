/*
 * Relays every key press received by this listener to the owning panel's copyTree_keyPressed
 * handler, passing the same event object.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrvSettingPanel_copyTree_keyAdapter extends KeyAdapter {
    private final DrvSettingPanel panel;

    DrvSettingPanel_copyTree_keyAdapter(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void keyPressed(KeyEvent e) {
        this.panel.copyTree_keyPressed(e);
    }
}
