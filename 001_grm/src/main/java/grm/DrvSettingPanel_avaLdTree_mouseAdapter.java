/*
 * Handles single clicks in the panel's avaLdTree. When a selection exists, it stores the selected
 * node in the panel's shared selNode field. It then fills targetLd with that node's label if the
 * label starts with LD, and otherwise clears targetLd.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DrvSettingPanel_avaLdTree_mouseAdapter extends MouseAdapter {
    private final DrvSettingPanel panel;

    DrvSettingPanel_avaLdTree_mouseAdapter(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 1 && !this.panel.avaLdTree.isSelectionEmpty()) {
            try {
                // Any exception here is swallowed, so selNode keeps the node from an earlier click
                // for the check below.
                this.panel.selNode = this.panel.avaLdTree.getSelectionPath().getLastPathComponent();
            } catch (Exception e) {
            }
            // regionMatches compares the first two characters case-sensitively, so a label such as
            // LD3 is copied into targetLd, while ld3 or HDD1 clears it.
            if (this.panel.selNode.toString().regionMatches(0, "LD", 0, 2)) {
                this.panel.targetLd.setText(this.panel.selNode.toString());
            } else {
                this.panel.targetLd.setText("");
            }
        }
    }
}
