package grm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpFrame1Closure5 implements ActionListener {
    private final HelpFrame1 owner;

    HelpFrame1Closure5(HelpFrame1 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.next_actionPerformed(e);
    }
}
