package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LdPanelClosure3 extends KeyAdapter {
    private final LdPanel owner;

    LdPanelClosure3(LdPanel owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        owner.expSize_keyPressed(e);
    }
}
