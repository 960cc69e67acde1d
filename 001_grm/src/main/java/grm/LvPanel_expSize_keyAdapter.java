/*
 * Routes only key presses to LvPanel.expSize_keyPressed. Key releases and typed keys use
 * KeyAdapter's empty defaults.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LvPanel_expSize_keyAdapter extends KeyAdapter{
    private final LvPanel owner;

    LvPanel_expSize_keyAdapter(LvPanel owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        owner.expSize_keyPressed(e);
    }
}
