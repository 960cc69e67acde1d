/*
 * Overrides only windowClosing and sends it to the owning HelpFrame1's this_windowClosing; other
 * window events use WindowAdapter's empty defaults.
 */
package grm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HelpFrame1_this_windowAdapter extends WindowAdapter {
    private final HelpFrame1 owner;

    HelpFrame1_this_windowAdapter(HelpFrame1 owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.this_windowClosing(e);
    }
}
