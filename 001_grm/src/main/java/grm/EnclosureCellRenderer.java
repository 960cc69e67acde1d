/*
 * Draws each cell of the enclosure tables as an icon with a tooltip, by reconfiguring and
 * returning one shared label for every cell. A Device value gets a controller icon, and any other
 * non-Disk value gets an empty-slot icon. A Disk picks an icon by three things: the colour its
 * logical drive is given in RaidView.ldColorHash, its status code, and whether the table is
 * Enclosure.hTable or another table. Its tooltip is built from the slot, logical drive, channel,
 * ID, size, rate, status and vendor. Rendering reads shared static state from Enclosure (hTable,
 * isHTableSelected, editMode), RaidView and GrmFrame.ctlr, so these must be set before any table
 * paints.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

/**
 * One instance serves every cell of a table, so whatever one call sets (icon, tooltip, border,
 * colours) stays until the next call sets it again.
 */
public class EnclosureCellRenderer extends JLabel
    implements TableCellRenderer, Serializable {
    /**
     * Last Disk rendered; it is overwritten on each Disk cell and is not cleared for other values.
     */
    Disk disk;
    ResourceBundle res = grm.GrmApplet.messages;
    /**
     * Status code of the last Disk rendered; it selects the icon and label in the switch
     * statements below.
     */
    int status;

    /**
     * Both borders are static, so all renderers share them, and every constructor call replaces
     * them with fresh instances.
     */
    protected static Border noFocusBorder;
    protected static Border lineBorder;

    /**
     * Colours for unselected cells. They are captured by the overridden setters so that rendering
     * can restore them after a selected cell has changed the label's own colours.
     */
    private Color unselectedForeground;
    private Color unselectedBackground;
    TitledBorder titledBorder1;
    Border border1;
    Border border2;
    Border border3;
    Border border4;
    Border border5;
    Border border6;

    public EnclosureCellRenderer() {
        super();
        // The borders are built here rather than in a static initializer, so they exist only after
        // the first renderer has been constructed.
        noFocusBorder = new EmptyBorder(0, 0, 0, 0);
        lineBorder = new LineBorder(Color.red, 1);
        setOpaque(true);
        setBorder(noFocusBorder);
    }

    /**
     * Records the colour as the unselected foreground as well as applying it. A null argument, as
     * sent by updateUI, makes unselected cells fall back to the table's foreground.
     */
    public void setForeground(Color c) {
        super.setForeground(c);
        unselectedForeground = c;
    }

    /**
     * Ignores the argument. The label and the unselected background are always black, so the
     * table's own background never shows through for unselected cells.
     */
    public void setBackground(Color c) {
        super.setBackground(Color.black);
        unselectedBackground = Color.black;
    }

    /**
     * JLabel's constructor calls this, so by the time the constructor body runs the unselected
     * foreground is null and the unselected background is black.
     */
    public void updateUI() {
        super.updateUI();
        setForeground(null);
        setBackground(null);
    }

    /**
     * Called by the table for each cell it paints. The branch is chosen by the runtime type of
     * value: Device, Disk, or anything else (including null). The return value is always this
     * label.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        // A yellow highlight needs both the table's selection flag and Enclosure.isHTableSelected;
        // a selected cell without the second flag is painted like an unselected one.
        if (isSelected && Enclosure.isHTableSelected) {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(Color.yellow);
        } else {
            super.setForeground((unselectedForeground != null)
                ? unselectedForeground : table.getForeground());
            super.setBackground((unselectedBackground != null)
                ? unselectedBackground : table.getBackground());
        }

        setFont(table.getFont());

        // Borders are only changed in edit mode. Outside it the label keeps whatever border was
        // last set: noFocusBorder from construction, or the last edit-mode choice.
        if (Enclosure.editMode) {
            if (hasFocus) {
                setBorder(lineBorder);
            } else {
                setBorder(noFocusBorder);
            }
        }

        if (value instanceof Device) {
            // Images are looked up relative to GrmTreeCellRenderer's package, so every file named
            // here must live in a gif folder beside that class. A new ImageIcon is created on
            // every call.
            setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource(
                    "gif/Ctlrh.GIF")));
            setToolTipText(value.toString());
        } else if (value instanceof Disk) {
            disk = (Disk) value;

            // A slot of 0 is shown as N/A; any other slot is shown in decimal, so slot 4 becomes
            // "4".
            int slot = disk.getSlot();
            String slotstr = "N/A";
            if (slot != 0) {
                slotstr = slot + "";
            }
            status = disk.getStatus();
            String vender = disk.getVendorString();
            int ldid = disk.getLogicalDriveId();
            String ldidstr = null;
            // Logical drive ID 0 means the disk belongs to no drive and is shown as None. Other
            // IDs are shown in hex, for example 26 becomes "1a".
            if (ldid == 0) {
                ldidstr = "None";
            } else {
                ldidstr = Integer.toHexString(ldid);
            }
            int id = disk.getScsiId();
            long size = disk.getSize();
            int chl = disk.getPhysicalChannelId();
            String xferRate = disk.getXferRateString();

            // The colour stays empty when ldid is 0. An empty colour matches none of the named
            // branches below, so such disks use the plain Enclosureh/Enclosurev images.
            String color = "";
            if (ldid != 0) {
                // The colour table is initialised before it is read, so the lookup below does not
                // depend on any earlier call having filled it.
                RaidView.initLdColorHash();

                LogicalDrive logDrv = (LogicalDrive) GrmFrame.ctlr.getPartitionContainer(ldid);
                // If the controller has no container for this ID, the colour is set to "unknown".
                // That value takes the branch further down which reuses the magenta icon set.
                if (logDrv != null) {
                    color = (String) RaidView.ldColorHash.get(
                            RaidView.getLdIdObj(ldid));
                } else {
                    color = "unknown";
                }
            }

            String good = null;
			String bad = null;
            String degrade = null;
            String lSpare = null;
            String missing = null;

            // Each colour branch fills five icon names (good, bad, degrade, local spare, missing).
            // Names ending in "a" are used for any table other than Enclosure.hTable.
            if (color == "yellow") {
                if (table.equals(Enclosure.hTable)) {
                    good = "EncY1.GIF";
                    bad = "EncY5.GIF";
                    degrade = "EncY2.GIF";
                    lSpare = "EncY4.GIF";
                    missing = "EncY3.GIF";
                } else {
                    good = "EncY1a.GIF";
                    bad = "EncY5a.GIF";
                    degrade = "EncY2a.GIF";
                    lSpare = "EncY4a.GIF";
                    missing = "EncY3a.GIF";
                }
            } else if (color == "cyan") {
                if (table.equals(Enclosure.hTable)) {
                    good = "EncC1.GIF";
                    bad = "EncC5.GIF";
                    degrade = "EncC2.GIF";
                    lSpare = "EncC4.GIF";
                    missing = "EncC3.GIF";
                } else {
                    good = "EncC1a.GIF";
                    bad = "EncC5a.GIF";
                    degrade = "EncC2a.GIF";
                    lSpare = "EncC4a.GIF";
                    missing = "EncC3a.GIF";
                }
            } else if (color == "blue") {
                if (table.equals(Enclosure.hTable)) {
                    good = "EncB1.GIF";
                    bad = "EncB5.GIF";
                    degrade = "EncB2.GIF";
                    lSpare = "EncB4.GIF";
                    missing = "EncB3.GIF";
                } else {
                    good = "EncB1a.GIF";
                    bad = "EncB5a.GIF";
                    degrade = "EncB2a.GIF";
                    lSpare = "EncB4a.GIF";
                    missing = "EncB3a.GIF";
                }
            } else if (color == "green") {
                if (table.equals(Enclosure.hTable)) {
                    good = "EncG1.GIF";
                    bad = "EncG5.GIF";
                    degrade = "EncG2.GIF";
                    lSpare = "EncG4.GIF";
                    missing = "EncG3.GIF";
                } else {
                    good = "EncG1a.GIF";
                    bad = "EncG5a.GIF";
                    degrade = "EncG2a.GIF";
                    lSpare = "EncG4a.GIF";
                    missing = "EncG3a.GIF";
                }
            } else if (color == "light green") {
                if (table.equals(Enclosure.hTable)) {
                    good = "EncLG1.GIF";
                    bad = "EncLG5.GIF";
                    degrade = "EncLG2.GIF";
                    lSpare = "EncLG4.GIF";
                    missing = "EncLG3.GIF";
                } else {
                    good = "EncLG1a.GIF";
                    bad = "EncLG5a.GIF";
                    degrade = "EncLG2a.GIF";
                    lSpare = "EncLG4a.GIF";
                    missing = "EncLG3a.GIF";
                }
            } else if (color == "orange") {
                if (table.equals(Enclosure.hTable)) {
                    good = "EncO1.GIF";
                    bad = "EncO5.GIF";
                    degrade = "EncO2.GIF";
                    lSpare = "EncO4.GIF";
                    missing = "EncO3.GIF";
                } else {
                    good = "EncO1a.GIF";
                    bad = "EncO5a.GIF";
                    degrade = "EncO2a.GIF";
                    lSpare = "EncO4a.GIF";
                    missing = "EncO3a.GIF";
                }
            } else if (color == "purple") {
                if (table.equals(Enclosure.hTable)) {
                    good = "EncP1.GIF";
                    bad = "EncP5.GIF";
                    degrade = "EncP2.GIF";
                    lSpare = "EncP4.GIF";
                    missing = "EncP3.GIF";
                } else {
                    good = "EncP1a.GIF";
                    bad = "EncP5a.GIF";
                    degrade = "EncP2a.GIF";
                    lSpare = "EncP4a.GIF";
                    missing = "EncP3a.GIF";
                }
            } else if (color == "magenta") {
                if (table.equals(Enclosure.hTable)) {
                    good = "EncM1.GIF";
                    bad = "EncM5.GIF";
                    degrade = "EncM2.GIF";
                    lSpare = "EncM4.GIF";
                    missing = "EncM3.GIF";
                } else {
                    good = "EncM1a.GIF";
                    bad = "EncM5a.GIF";
                    degrade = "EncM2a.GIF";
                    lSpare = "EncM4a.GIF";
                    missing = "EncM3a.GIF";
                }
            } else if (color == "unknown") {
                // Uses the same files as the magenta branch, so a disk whose logical drive is not
                // found looks like a member of a magenta drive.
                if (table.equals(Enclosure.hTable)) {
                    good = "EncM1.GIF";
                    bad = "EncM5.GIF";
                    degrade = "EncM2.GIF";
                    lSpare = "EncM4.GIF";
                    missing = "EncM3.GIF";
                } else {
                    good = "EncM1a.GIF";
                    bad = "EncM5a.GIF";
                    degrade = "EncM2a.GIF";
                    lSpare = "EncM4a.GIF";
                    missing = "EncM3a.GIF";
                }
            } else if (table.equals(Enclosure.hTable)) {
                good = "Enclosureh.GIF";
                bad = "EnclosurehBad.GIF";
                degrade = "Enclosureh.GIF";
                lSpare = "Enclosureh.GIF";
                missing = "Enclosureh.GIF";
            } else {
                good = "Enclosurev.GIF";
                bad = "EnclosurevBad.GIF";
                degrade = "Enclosurev.GIF";
                lSpare = "Enclosurev.GIF";
                missing = "Enclosurev.GIF";
            }

            String sts;
            // The horizontal and vertical switches cover the same status codes and differ only in
            // their fixed image files. Codes 0 (New) and 2 (Used) always use the plain enclosure
            // image, and 9 uses a global-spare image, whatever the drive colour.
            if (table.equals(Enclosure.hTable)) {
                switch (status) {
                case 0:
                    sts = res.getString("New");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/Enclosureh.GIF")));

                    break;

                case 1:
                    sts = res.getString("On-Line");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + good)));

                    break;

                case 2:
                    sts = res.getString("Used");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/Enclosureh.GIF")));

                    break;

                // All three missing codes (254, 252, 253) share the colour's missing icon; only
                // the translated label differs.
                case 254:
                    sts = res.getString("Drive Missing");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + missing)));

                    break;

                case 252:
                    sts = res.getString("Global Spare Missing");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + missing)));

                    break;

                case 3:
                    sts = res.getString("Local Spare");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + lSpare)));

                    break;

                case 253:
                    sts = res.getString("Local Spare Missing");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + missing)));

                    break;

                case 9:
                    sts = res.getString("Global Spare");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/GSpareH.GIF")));

                    break;

                case 4:
                    sts = res.getString("Creating");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

                case 5:
                    sts = res.getString("Rebuilding");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

                case 6:
                    sts = res.getString("Adding");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

                case 255:
                    sts = res.getString("Bad");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + bad)));

                    break;

                case 17:
                    sts = res.getString("Cloning");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

                case 18:
                    sts = res.getString("Clone");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

				// 0x13 is decimal 19. It joins codes 4, 5, 6, 17 and 18, which all show the
				// colour's degrade icon.
				case 0x13:
					sts = res.getString("Copying");
					setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
						getResource("gif/" + degrade)));
					break;

                case 0x3F:
                    sts = res.getString("Absent");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/absenth.GIF")));

                    break;

                // Any status not listed gets the Unknown label and the undefined-slot image. No
                // code makes this method throw unless a resource key is missing.
                default:
                    sts = res.getString("Unknown");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/undefh.GIF")));

                    break;
                }
            } else {
                // Vertical-table counterpart of the switch above. It has the same cases in a
                // different order, with the V image files for New, Used, Global Spare, Absent and
                // Unknown.
                switch (status) {
                case 0:
                    sts = res.getString("New");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/Enclosurev.GIF")));

                    break;

                case 1:
                    sts = res.getString("On-Line");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + good)));

                    break;

                case 254:
                    sts = res.getString("Drive Missing");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + missing)));

                    break;

                case 252:
                    sts = res.getString("Global Spare Missing");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + missing)));

                    break;

                case 3:
                    sts = res.getString("Local Spare");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + lSpare)));

                    break;

                case 253:
                    sts = res.getString("Local Spare Missing");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + missing)));

                    break;

                case 9:
                    sts = res.getString("Global Spare");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/GSpareV.GIF")));

                    break;

                case 2:
                    sts = res.getString("Used");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/Enclosurev.GIF")));

                    break;

                case 4:
                    sts = res.getString("Creating");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

                case 5:
                    sts = res.getString("Rebuilding");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

                case 6:
                    sts = res.getString("Adding");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

                case 255:
                    sts = res.getString("Bad");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + bad)));

                    break;

                case 0x3F:
                    sts = res.getString("Absent");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/absentv.GIF")));

                    break;

                case 17:
                    sts = res.getString("Cloning");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

                case 18:
                    sts = res.getString("Clone");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/" + degrade)));

                    break;

				case 0x13:
					sts = res.getString("Copying");
					setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
						getResource("gif/" + degrade)));
					break;

                default:
                    sts = res.getString("Unknown");
                    setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.
                            getResource("gif/undefv.GIF")));

                    break;
                }
            }

            // Disks of type 3 omit channel and ID from the tooltip. With size 0, LD 1a, slot 4 and
            // status 1, this gives "LD : 1a, Slot : 4, " followed by the On-Line label.
            if (disk.getType() == 3) {
                if (size > 0) {
                    // The "LD : " and ", ID : " prefixes come from the resource bundle, while
                    // "Slot : ", "Chl : " and " MB" are fixed English text.
                    setToolTipText(res.getString("LD : ") +
                        ldidstr + ", Slot : " + slotstr +
                        ", " + size + " MB, " + xferRate + ", " +
                        sts + ", " + vender);
                } else {
                    setToolTipText(res.getString("LD : ") +
                        ldidstr + ", Slot : " + slotstr +
                        ", " + sts);
                }
            } else if (size > 0) {
                setToolTipText(res.getString("LD : ") +
                    ldidstr + ", Slot : " + slotstr +
                    ", Chl : " + chl + res.getString(", ID : ") + id + ", " +
                    size + " MB, " + xferRate + ", " + sts + ", " + vender);
            } else {
                setToolTipText(res.getString("LD : ") +
                    ldidstr + ", Slot : " + slotstr +
                    ", Chl : " + chl + res.getString(", ID : ") + id +
                    ", " + sts);
            }

            // Alignment is set only for Disk cells. Device and empty cells keep whatever alignment
            // an earlier Disk cell left.
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(TOP);
        } else {
            // Anything that is neither a Device nor a Disk, null included, is drawn as an empty
            // slot. Its tooltip is cleared so a previous disk's text does not carry over.
            setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource(
                    "gif/EemptyV.GIF")));
            setToolTipText(null);
        }

        return this;
    }

    /**
     * Turns a value into label text, using an empty string for null. getTableCellRendererComponent
     * never sets text itself, so disk cells show only an icon.
     */
    protected void setValue(Object value) {
        setText((value == null) ? "" : value.toString());
    }

    /**
     * Marker subclass. Swing look-and-feel code treats renderers implementing UIResource as its
     * own defaults and may replace them when the UI changes.
     */
    public static class UIResource extends EnclosureCellRenderer
        implements javax.swing.plaf.UIResource {
    }

    private void jbInit() throws Exception {
        border6 = BorderFactory.createCompoundBorder(border5,
                noFocusBorder);
        border5 = BorderFactory.createLineBorder(SystemColor.controlText, 1);
        border4 = BorderFactory.createCompoundBorder(border3,
                noFocusBorder);
        border3 = BorderFactory.createLineBorder(SystemColor.controlText, 1);
        border2 = BorderFactory.createCompoundBorder(border1,
                noFocusBorder);
        border1 = BorderFactory.createLineBorder(SystemColor.controlText, 1);
        setBorder(border6);
    }
}
