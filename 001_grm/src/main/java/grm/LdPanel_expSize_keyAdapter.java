/*
 * Sends each key press it receives to the owning LdPanel's expSize_keyPressed; key releases and
 * typed keys are ignored.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LdPanel_expSize_keyAdapter extends KeyAdapter {
    private final LdPanel owner;

    LdPanel_expSize_keyAdapter(LdPanel owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        owner.expSize_keyPressed(e);
    }
}
