package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpFrame1Closure3 implements ActionListener {
    private final HelpFrame1 owner;

    HelpFrame1Closure3(HelpFrame1 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.contents_actionPerformed(e);
    }
}
