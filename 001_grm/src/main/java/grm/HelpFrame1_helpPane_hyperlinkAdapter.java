/*
 * Relays each hyperlink event it receives to the owning HelpFrame1's helpPane_hyperlinkUpdate and
 * keeps only the owner reference.
 */
package grm;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HelpFrame1_helpPane_hyperlinkAdapter implements HyperlinkListener {
    private final HelpFrame1 owner;

    HelpFrame1_helpPane_hyperlinkAdapter(HelpFrame1 owner) {
        this.owner = owner;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        owner.helpPane_hyperlinkUpdate(e);
    }
}
