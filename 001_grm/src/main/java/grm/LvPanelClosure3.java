package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LvPanelClosure3 extends KeyAdapter{
    private final LvPanel owner;

    LvPanelClosure3(LvPanel owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        owner.expSize_keyPressed(e);
    }
}
