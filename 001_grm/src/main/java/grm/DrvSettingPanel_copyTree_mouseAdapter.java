/*
 * Handles single clicks in the panel's copyTree to choose a copy source disk for the panel's
 * destination disk dsk. A selected node whose label begins with HDD is taken to hold a Disk, and
 * its grandparent node is taken to hold the LogicalDrive. The disk is accepted only when
 * isSrcDrvBeingCopying reports false, its status is 1, and LdPanel.getDrvSizeOfLd for that drive
 * is no larger than dsk's size. An accepted disk becomes the panel's copyDsk and is described in
 * target_copy. Otherwise a warning dialog is shown and target_copy is cleared.
 */
package grm;

import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class DrvSettingPanel_copyTree_mouseAdapter extends MouseAdapter {
    private final DrvSettingPanel panel;

    DrvSettingPanel_copyTree_mouseAdapter(DrvSettingPanel this_) {
        this.panel = this_;
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 1 && !this.panel.copyTree.isSelectionEmpty()) {
            try {
                // If reading the selection path throws, the exception is ignored and selNode keeps
                // whatever node an earlier click stored.
                this.panel.selNode = this.panel.copyTree.getSelectionPath().getLastPathComponent();
            } catch (Exception e) {
            }
            if (this.panel.selNode.toString().regionMatches(0, "HDD", 0, 3)) {
                Disk dsk1 = (Disk) ((DefaultMutableTreeNode) this.panel.selNode).getUserObject();
                // The two getParent calls assume each disk node sits exactly two levels below its
                // logical drive node; any other nesting makes this cast fail.
                LogicalDrive ld = (LogicalDrive) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) this.panel.selNode).getParent().getParent()).getUserObject();
                if (!this.panel.isSrcDrvBeingCopying(dsk1)) {
                    if (dsk1.getStatus() == 1 && LdPanel.getDrvSizeOfLd(ld) <= this.panel.dsk.getSize()) {
                        this.panel.copyDsk = dsk1;
                        int id = dsk1.getScsiId();
                        int chl = dsk1.getPhysicalChannelId();
                        int slot = dsk1.getSlot();
                        String slotstr = "N/A";
                        // Slot 0 is shown as N/A. For example, a disk in slot 4 on channel 1 with
                        // ID 2 appears as its label followed by (Slot: 4, CHL: 1, ID: 2).
                        if (slot != 0) {
                            slotstr = String.valueOf(slot).concat("");
                        }
                        this.panel.target_copy.setText(String.valueOf(new StringBuffer(String.valueOf(this.panel.selNode.toString())).append("(").append("Slot: ").append(slotstr).append(", CHL: ").append(chl).append(", ID: ").append(id).append(")")));
                    } else {
                        // Message type 2 is JOptionPane.WARNING_MESSAGE, and copyDsk is left
                        // unchanged on this path.
                        JOptionPane.showMessageDialog(this.panel.rv, String.valueOf(new StringBuffer(String.valueOf(this.panel.res.getString("The source drive must be an on-line drive, and it's"))).append(" \n").append(this.panel.res.getString("capacity must be less than or equal to the destination drive."))), this.panel.res.getString("Warning"), 2);
                        this.panel.target_copy.setText("");
                    }
                } else {
                    JOptionPane.showMessageDialog(this.panel.rv, this.panel.res.getString("The source drive is being copied !"), this.panel.res.getString("Warning"), 2);
                    this.panel.target_copy.setText("");
                }
            } else {
                // Labels without the HDD prefix only clear the text field; copyDsk keeps any disk
                // chosen earlier.
                this.panel.target_copy.setText("");
            }
        }
    }
}
