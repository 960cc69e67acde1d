/*
 * Renders each node of the event-watch JTree as one reused JLabel, choosing its icon, text and
 * tooltip from the node's user object or from its toString text, and painting its own selection
 * background and focus border. getTreeCellRendererComponent runs one long if/else chain in which
 * the first matching test wins, so the order of the branches decides how a node is shown. Many
 * branches read a controller serial number out of the text of the node three levels up. They then
 * ask the frame's eh helper for new-event flags, logical drive colour tables or enclosure health.
 * paint reads the selected and hasFocus fields stored by the most recent configure call, so each
 * row must be configured before it is painted, as Swing's renderer contract does. The static sts
 * field is shared by every instance and holds the last logical drive status text built.
 */
package grem;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.SAFTEManagedObject;
import com.quadefen.raidclass.SAFTEManagementDevice;
import com.quadefen.raidclass.SAFTESensor;
import com.quadefen.raidclass.SAFTETemperatureOutOfRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

//***********************SUMMARY******************************************************
//Content : This class is used to represent the appearance of the nodes in EvtWatch Tree,
//          with tooltips describing each node
//***********************************************************************************/
public class EWTreeCellRenderer extends JLabel implements TreeCellRenderer
{
    //*****************Data Members********************************************************
    ResourceBundle res  =EvtWatch.messages;//Resource bundle
    /**
     * Owning frame; the renderer reads its eh helper for event and health state and writes into
     * its statusBar1 when a controller has a new event.
     */
    EWFrame ef;
    /**
     * Static, so one value is shared by all renderers; the logical drive branch overwrites it on
     * each call, while the SAF-TE branches declare local variables of the same name that hide it.
     */
    static public String sts;
    /**
     * Written by the failed power supply branch; the good power supply branch uses a local
     * variable of the same name instead.
     */
    String s;
    Device ctlr;
    /**
     * Holds the tree passed to the most recent configure call.
     */
    JTree thisTree;

    /**
     * Controls the selection state of the cell being drawn.
     */
    protected boolean selected;

    /**
     * True if this cell should show some kind of focus indication.
     */
    private boolean hasFocus;

    /**
     * True if this renderer should show a focus indication when focus is on the
     * icon.
     */
    private boolean drawsFocusBorderAroundIcon;

    // These icons are for the non-leaf nodes (open == true means the icon is for
    // the open state)
    /**
     * The icon to decorate a non-leaf node that is in the closed state.
     */
    protected transient Icon closedIcon;

    /**
     * The icon to decorate a leaf node.
     */
    protected transient Icon leafIcon;

    /**
     * The icon to decorate a non-leaf node that is in the open state.
     */
    protected transient Icon openIcon;

    /**
     * The color of the text drawn on a selected node.
     */
    protected Color textSelectionColor;

    /**
     * The color of the text drawn on an unselected node.
     */
    protected Color textNonSelectionColor;

    /**
     * The color to use when rendering the text's background if the node is
     * selected.
     */
    protected Color backgroundSelectionColor;

    /**
     * The color to use when rendering the text's background if the node is
     * not selected.
     */
    protected Color backgroundNonSelectionColor;

    /**
     * The color to use when rendering the border for a selected node and
     * the component has focus.
     */
    protected Color borderSelectionColor;

    //*****************************************************************************************
    public EWTreeCellRenderer(EWFrame frame)
    {
        // Icons and the focus border colour come from the current look and feel through UIManager,
        // while the four text and background colours are fixed here and do not follow the look and
        // feel.
        super();
        ef = frame;
        this.setHorizontalAlignment(LEFT);
        setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
        setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
        setOpenIcon(UIManager.getIcon("Tree.openIcon"));
        setTextSelectionColor(Color.white);
        setTextNonSelectionColor(Color.black);
        // RGB 0,0,128 is navy and 255,255,200 is a pale yellow, so a selected row shows white text
        // on navy and an unselected row shows black text on pale yellow.
        setBackgroundSelectionColor(new Color(    0,   0, 128));
        setBackgroundNonSelectionColor(new Color(255, 255, 200));
        setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));
        // The UI default may be absent or non-Boolean-free null; a missing key counts as false, so
        // paint then starts the focus rectangle where the text begins rather than at the icon's
        // left edge.
        Object obj = UIManager.get("Tree.drawsFocusBorderAroundIcon");
        // A non-null value that is not a Boolean would throw ClassCastException here, so the look
        // and feel must store this key as a Boolean.
        drawsFocusBorderAroundIcon = (obj != null && ((Boolean) obj)
                .booleanValue());
    }

    /**
     * Sets the icon used to represent leaf nodes.
     */
    public void setLeafIcon(Icon newIcon)
    {
        // Only stored and returned by getLeafIcon; the configure method picks each row's icon from
        // image resources.
        leafIcon = newIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are not expanded.
     */
    public void setClosedIcon(Icon newIcon)
    {
        closedIcon = newIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are expanded.
     */
    public void setOpenIcon(Icon newIcon)
    {
        openIcon = newIcon;

    }

    /**
     * Applied as the label's foreground whenever the configure call is told that the row is
     * selected.
     */
    public void setTextSelectionColor(Color newColor)
    {
        textSelectionColor = newColor;
    }



    /**
     * Subclassed to map <code>ColorUIResource</code>s to null. If
     * <code>color</code> is null, or a <code>ColorUIResource</code>, this
     * has the effect of letting the background color of the tree show
     * through. On the other hand, if <code>color</code> is non-null
     * and not a <code>ColorUIResource</code>, the background becomes
     * <code>color</code>.
     *
     * @param color The new background color.
     */
    public void setBackground(Color color) {
        // Look-and-feel installs pass ColorUIResource values; turning them into null leaves the
        // label's own background unset, which matters because paint falls back to getBackground
        // when backgroundNonSelectionColor is null.
        if(color instanceof ColorUIResource)
            color = null;
        super.setBackground(color);
    }

    /**
     * Used by paint to outline the focused row; it is null when the look and feel defines no
     * Tree.selectionBorderColor, and Graphics then keeps its previous colour.
     */
    public void setBorderSelectionColor(Color newColor)
    {
        borderSelectionColor = newColor;
    }
    /**
     * Sets the color the text is drawn with when the node is not
     * selected.
     */
    public void setTextNonSelectionColor(Color newColor)
    {
        // Applied as the label's foreground whenever the configure call is told that the row is
        // not selected.
        textNonSelectionColor = newColor;
    }

    /**
     * Sets the color to use for the background if node is selected.
     */
    public void setBackgroundSelectionColor(Color newColor)
    {
        // paint fills the area right of the icon with this colour when the row is selected.
        backgroundSelectionColor = newColor;
    }

    /**
     * Sets the color to use for the background if node is not selected.
     */
    public void setBackgroundNonSelectionColor(Color newColor)
    {
        // paint fills with this colour for unselected rows; setting it to null makes paint use
        // getBackground instead.
        backgroundNonSelectionColor = newColor;
    }

    /**
     * Returns the default icon, for the current laf, that is used to
     * represent non-leaf nodes that are expanded.
     */
    public Icon getDefaultOpenIcon()
    {
        // Returns the same field as getOpenIcon, so after setOpenIcon this "default" is the newly
        // set icon, not the look-and-feel value.
        return openIcon;
    }

    /**
     * Returns the default icon, for the current laf, that is used to
     * represent non-leaf nodes that are not expanded.
     */
    public Icon getDefaultClosedIcon()
    {
        // Returns the same field as getClosedIcon, so it changes whenever setClosedIcon is called.
        return closedIcon;
    }

    /**
     * Returns the default icon, for the current laf, that is used to
     * represent leaf nodes.
     */
    public Icon getDefaultLeafIcon()
    {
        // Returns the same field as getLeafIcon, so it changes whenever setLeafIcon is called.
        return leafIcon;
    }

    /**
     * Returns the icon used to represent non-leaf nodes that are expanded.
     */
    public Icon getOpenIcon()
    {
        return openIcon;
    }

    /**
     * Returns the icon used to represent non-leaf nodes that are not
     * expanded.
     */
    public Icon getClosedIcon()
    {
        return closedIcon;
    }
    /**
     * Subclassed to map <code>FontUIResource</code>s to null. If
     * <code>font</code> is null, or a <code>FontUIResource</code>, this
     * has the effect of letting the font of the tree show
     * through. On the other hand, if <code>font</code> is non-null, and not
     * a <code>FontUIResource</code>, the font becomes <code>font</code>.
     *
     * @param font The new font.
     */
    public void setFont(Font font)
    {
        // FontUIResource values are turned into null so the label keeps no font of its own and
        // inherits the tree's font; any other font, including one set by application code, is kept
        // as given.
        if(font instanceof FontUIResource)
            font = null;
        super.setFont(font);
    }

    /**
     * Computes the x offset at which the label's text begins, so paint can fill and outline only
     * the text area and leave the icon on the tree's own background.
     */
    private int getLabelStart()
    {
        Icon currentI = getIcon();
        if(currentI != null && getText() != null) {
            // Icon width plus the icon-text gap minus one, with the gap part clamped at zero; for
            // a 16 pixel icon and a gap of 4 the text area starts at 16 + 3 = 19.
            return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
        }
        // With no icon or no text the whole label width is treated as text area, so paint starts
        // at x = 0.
        return 0;
    }

    /**
     * Returns the icon used to represent leaf nodes.
     */
    public Icon getLeafIcon()
    {
        // Only stored and returned; the configure method chooses each row's icon from image
        // resources.
        return leafIcon;
    }

    /**
     * Returns the color the text is drawn with when the node is selected.
     */
    public Color getTextSelectionColor()
    {
        // Read by the configure call for selected rows; the constructor sets it to white.
        return textSelectionColor;
    }

    /**
     * Returns the color the text is drawn with when the node isn't selected.
     */
    public Color getTextNonSelectionColor()
    {
        // Read by the configure call for unselected rows; the constructor sets it to black.
        return textNonSelectionColor;
    }

    /**
     * Returns the color the text background is drawn with when the node is selected.
     */
    public Color getBackgroundSelectionColor()
    {
        // Read by paint for selected rows; it is never replaced by getBackground even when null.
        return backgroundSelectionColor;
    }

    /**
     * Returns the color the text background is drawn with when the node is not selected.
     */
    public Color getBackgroundNonSelectionColor()
    {
        // Read by paint for unselected rows; when null, paint uses the label background instead.
        return backgroundNonSelectionColor;
    }

    /**
     * Returns the color to draw the border when the renderer has the
     * focus.
     */
    public Color getBorderSelectionColor()
    {
        // Read by paint only while the row has focus.
        return borderSelectionColor;
    }

    /**
     *
     * Configures the renderer based on the passed in node.
     * The icon, text and tooltip are chosen from the node's user object
     * and its <code>toString</code> value.
     * The foreground color is set based on the selection.
     */
    // implements javax.swing.tree.TreeCellRenderer interface
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {

        // Saved for paint, which draws the focus rectangle only when this flag was true on the
        // last configure call.
        this.hasFocus = hasFocus;
        // Updated on every call, so it always refers to the tree most recently rendered.
        thisTree=tree;
        // The cast has no check: every node in this tree must be a DefaultMutableTreeNode or
        // ClassCastException is thrown; its user object drives the instanceof tests and its
        // toString text drives the prefix tests.
        Object val = ((DefaultMutableTreeNode) value).getUserObject();
        // The foreground is set before any branch runs, so every node type gets the same selected
        // and unselected text colours.
        if (sel)
            setForeground(getTextSelectionColor());
        else
            setForeground(getTextNonSelectionColor());

        // The root test comes first and uses equals on the node itself, so the root is always
        // drawn as the connection view whatever its user object is.
        if (tree.getModel().getRoot().equals(value))
        {
            // Icons are loaded as class-path resources relative to the GrmApplet class; a new
            // ImageIcon is built on every call, so each repaint reloads the image through the
            // resource URL.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/Globe-Nb.gif")));
            // Text comes from the resource bundle; a missing key makes getString throw
            // MissingResourceException, which escapes from the renderer.
            setText(res.getString("Connection View"));
            setToolTipText(res.getString("View all managed RAID controllers"));
        }

        //When val is a controller Device
        else if (val instanceof Device
                && ((Device) val).getControllerClass() == 1)
        {
            //Get the serial number of controller
            int serlNo = ((Device) val).getMyId();
            // An id of zero skips the new-event check and always shows the normal controller icon.
            if (serlNo == 0)
            {
                setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                        "gif/Ctlrh1.GIF")));
            } else
            {
                //If there is new Event after last event view,
                //change the controller icon here.
                if (ef.eh.hasNewEvent(serlNo))
                {
                    // This alert icon is loaded relative to the EvtWatch class rather than
                    // GrmApplet, so it must sit beside that class on the class path.
                    setIcon(new ImageIcon(grem.EvtWatch.class.getResource(
                            "Ctlrh1a.GIF")));
                    // Written on every render of a controller with a new event, so the status bar
                    // shows the last such controller drawn; for serial 1234 it reads the
                    // "Raid_controller" text, then 1234, then the "has_NEW_event_" text.
                    ef.statusBar1.setText(
                            res.getString("Raid_controller") + serlNo + res.getString("has_NEW_event_"));
                } else
                {
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                            "gif/Ctlrh1.GIF")));
                }
            }
            // Controller text and tooltip are both the node's full toString, so long names are
            // repeated in the tooltip.
            setText(value.toString());
            setToolTipText(value.toString());
        } else if (val instanceof Device
                && ((Device) val).getControllerClass() == 0)
        {
            // Devices whose controller class is 0 get a generic device icon; devices with any
            // class other than 0 or 1 fall through to the text tests below.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/2-Nb.gif")));
            setText(value.toString());
            setToolTipText(value.toString());
        } else if (value.toString().regionMatches(0, "IP", 0, 2))
        {
            // regionMatches compares only the first two characters and is case sensitive, so any
            // node text beginning with "IP" lands here, while "ip" does not.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/4-Nb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("Managed host IP address"));
        } else if (value.toString().regionMatches(0, "RS-232", 0, 6))
        {
            // Matches text beginning with the six characters "RS-232"; the tooltip text comes from
            // the bundle.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/3-Nb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("Connection through RS-232"));
        } else if (value.toString().regionMatches(0, "In-Band SCSI", 0, 12))
        {
            // Matches text beginning with the twelve characters "In-Band SCSI".
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/Scsi-Nb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("Connection through SCSI Bus"));
        } else if (value.toString().equals("Ethernet"))
        {
            // Ethernet needs an exact, whole-text match and its tooltip is a literal, so it is not
            // translated; the icon is loaded relative to the GrmTreeCellRenderer class.
            setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource("gif/ethernet.gif")));
            setText(value.toString());
            setToolTipText("Connection through Ethernet");
        } else if (value.toString().regionMatches(0, "PCI Bus", 0, 7))
        {
            // Matches text beginning with "PCI Bus".
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/Pci-Nb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("Connection through PCI Bus"));
        } else if (value.toString().equals(res.getString("Logical View")))
        {
            // These view nodes are compared with translated bundle values, so the tree must label
            // them with the same bundle or they fall through to later tests.
            setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource(
                                 "gif/think-Nb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("View logical elements of RAID controller"));
        } else if (value.toString().equals(res.getString("Physical View")))
        {
            // Exact match against the bundle's "Physical View" text.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/eye.GIF")));
            setText(value.toString());
            setToolTipText(res.getString("View physical elements of RAID controller"));
        } else if (value.toString().equals(res.getString("All LDs")))
        {
            // Exact match against the bundle's "All LDs" text.
            setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource(
                                 "gif/Allld-Nb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("View all created logical drives"));
        } else if (value.toString().equals(res.getString("Logical Volume")))
        {
            // Exact match against the bundle's "Logical Volume" text; a logical volume node whose
            // user object is a LogicalVolume is caught only if its text differs from this.
            setIcon(new ImageIcon(grm.GrmTreeCellRenderer.class.getResource(
                                 "gif/LogVol-Nb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("Start to create a new logical volume"));
        } else if (value.toString().equals(res.getString("Logical Drive")))
        {
            // Exact match against the bundle's "Logical Drive" text; this test comes before the
            // "LD" prefix test, so a node with this exact text never reaches the logical drive
            // status logic.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/LogDri-Nb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("View_logical_drive"));
        } else if (value.toString().regionMatches(0, "Fault Bus", 0, 9))
        {
            // Matches text beginning with "Fault Bus"; it shares its icon with the IIC bus nodes.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/busNb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("View_proprietary"));
        } else if (value.toString().regionMatches(0, "Channel", 0, 7))
        {
            // The user object is cast unchecked, so a node whose text starts with "Channel" must
            // carry a Channel.
            Channel chl = (Channel) val;
            // mode picks the drive or host icon below, and type picks the SCSI, fibre or IDE
            // layout.
            byte mode = chl.getMode();
            byte type = chl.getChannelType();
            // Human-readable clock speed text used after the bundle's "Speed : " label.
            String s = chl.getClockString(2);

            // true asks for the primary controller's ID strings, false for the secondary's; each
            // entry is expected in the form "ID n".
            Vector pidVect = chl.getAllIdString(true);
            Vector sidVect = chl.getAllIdString(false);
            String pid = "";
            String sid = "";
            // A null or empty list gets an "N/A" prefix and an empty vector, so the contains calls
            // below never see null.
            if (pidVect == null || pidVect.isEmpty())
            {
                pid = "PID : N/A ";
                pidVect = new Vector();
            } else
                pid = "PID : ";
            if (sidVect == null || sidVect.isEmpty())
            {
                sid = "SID : N/A ";
                sidVect = new Vector();
            } else
                sid = "SID : ";
            // Type 0 scans IDs 0 to 15, type 2 scans IDs 0 to 125, type 3 shows fixed IDE text,
            // and any other type sets no icon or text in this branch.
            if (type == 0)
            {
                // Each ID in range is looked up by the string "ID n"; an ID listed for both
                // controllers is added only to the primary list because of the else.
                for (int i = 0; i < 16; i++)
                {
                    if (pidVect.contains("ID " + String.valueOf(i)))
                        pid += i + ",";
                    else if (sidVect.contains("ID " + String.valueOf(i)))
                        sid += i + ",";
                }
                // Each matched ID is followed by a comma, and the last character is then replaced
                // by a semicolon: {"ID 0","ID 3"} gives "PID : 0,3," then "PID : 0,3;", and the
                // N/A case "PID : N/A " becomes "PID : N/A;".
                StringBuffer pids = new StringBuffer(pid);
                StringBuffer sids = new StringBuffer(sid);
                pids.setCharAt(pid.length() - 1, ';');
                sids.setCharAt(sid.length() - 1, ';');
                // Mode 0 shows the SCSI drive-side icon and any other mode the host-side icon.
                if (mode == 0)
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                            "gif/ScsiDri-Nb.gif")));
                else
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                            "gif/ScsiHost-Nb.gif")));
                // Text reads like "Channel 0 (PID : 0,3; SID : N/A;" followed by the speed label
                // and clock text and a closing parenthesis; the tooltip is the same without the
                // node name.
                setText(value.toString() + " (" + pids.toString() + " " + sids.toString() + res.getString("Speed : ") + s + ")");
                setToolTipText(pids.toString() + " " + sids.toString() + res.getString("Speed : ") + s);
            } else if (type == 2)
            {
                // Same layout as the SCSI case, but the scan covers IDs 0 to 125 and the icons are
                // the fibre ones.
                for (int i = 0; i < 126; i++)
                {
                    if (pidVect.contains("ID " + String.valueOf(i)))
                        pid += i + ",";
                    else if (sidVect.contains("ID " + String.valueOf(i)))
                        sid += i + ",";
                }
                StringBuffer pids = new StringBuffer(pid);
                StringBuffer sids = new StringBuffer(sid);
                // As in the SCSI case, the trailing comma or space becomes a semicolon; a
                // non-empty list with no ID in range leaves "PID : " and so shows "PID :;".
                pids.setCharAt(pid.length() - 1, ';');
                sids.setCharAt(sid.length() - 1, ';');
                // Mode 0 shows the fibre drive-side icon and any other mode the host-side icon.
                if (mode == 0)
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                            "gif/FibDri-Nb.gif")));
                else
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                            "gif/FibHost-Nb.gif")));
                setText(value.toString() + " (" + pids.toString() + " " + sids.toString() + res.getString("Speed : ") + s + ")");
                setToolTipText(pids.toString() + " " + sids.toString() + res.getString("Speed : ") + s);

            } else if (type == 3)
            {

                // IDE channels show no ID lists or speed, only the fixed suffix, and reuse the
                // SCSI drive icon.
                setIcon(new ImageIcon(
                        grm.GrmTreeCellRenderer.class.getResource(
                                "gif/ScsiDri-Nb.gif")));
                setText(value.toString() + " (IDE Channel)");
                setToolTipText(value.toString() + " (IDE Channel)");

            }
        } else if (val instanceof LogicalVolume)
        {
            // Starts empty; it stays empty when no colour table or drive is found, which later
            // selects the magenta icon.
            String color = "";
            LogicalVolume lv = (LogicalVolume) val;
            int id = lv.getLogicalId();
            long size = lv.getCapacity();
            Vector ldVect = lv.getLogicalDriveList();
            // The first logical drive of the volume decides the volume's colour; the list must
            // hold at least one element or elementAt throws ArrayIndexOutOfBoundsException.
            LogicalDrive ld = (LogicalDrive) ldVect.elementAt(0);
            String lvAssignment;
            // Assignment 0 is shown as Primary and every other value as Secondary.
            if (lv.getAssignment() == 0)
                lvAssignment = "Primary";
            else
                lvAssignment = "Secondary";

            if (ld != null)
            {
                //Get serial number string
                String ctlrName = ((DefaultMutableTreeNode) value).getParent()
                        .getParent().getParent().toString();
                // The controller's serial number is read from the great-grandparent node's text:
                // the text after "ID:" skipping one more character, up to the first comma.
                String snnumber = ctlrName.substring(ctlrName.indexOf("ID:") + 4);
                String ss = "";
                try
                {
                    // If the text has no comma, indexOf returns -1 and substring throws, so the
                    // catch retries up to ")"; "Controller (ID: 1234, x)" and "Controller (ID:
                    // 1234)" both yield "1234".
                    ss = snnumber.substring(0, snnumber.indexOf(","));
                } catch (Exception e)
                {
                    ss = snnumber.substring(0, snnumber.indexOf(")"));
                }
                // A serial that is not a plain decimal number throws NumberFormatException out of
                // the renderer.
                int serlNo = Integer.valueOf(ss).intValue();
                // The controller's table maps each LogicalDrive object to a colour name; a missing
                // table or a drive absent from it leaves color empty or null.
                Hashtable hh = ef.eh.getCtlrLdColorHash(serlNo);
                if (hh != null)
                    color = (String) hh.get(ld);
                else
                    color = "";
            } else
                color = "";
            String volColor;
            // Known colour names map to matching volume icons; any other value, including empty
            // and null, gets the magenta icon.
            if (color == "yellow")
                volColor = "VolY1-Nb.gif";
            else if (color == "cyan")
                volColor = "VolC1-Nb.gif";
            else if (color == "blue")
                volColor = "VolB1-Nb.gif";
            else if (color == "green")
                volColor = "VolG1-Nb.gif";
            else if (color == "light green")
                volColor = "VolLG1-Nb.gif";
            else if (color == "orange")
                volColor = "VolO1-Nb.gif";
            else if (color == "purple")
                volColor = "VolP1-Nb.gif";
            else if (color == "magenta")
                volColor = "VolM1-Nb.gif";
            else //Magenta is the default color.
                volColor = "VolM1-Nb.gif";

            // Volume icons are loaded relative to GrmTreeCellRenderer rather than GrmApplet.
            setIcon(new ImageIcon(
                    grm.GrmTreeCellRenderer.class.getResource(
                            "gif/" + volColor)));
            // The ID is shown in hexadecimal and the capacity in MB: a primary volume with id 26
            // and capacity 2048 reads "(Primary, ID 1a, Size : 2048 MB)".
            setText(value.toString() + " (" + lvAssignment + ", ID " + Integer.toHexString(id) + ", Size : " + size + " MB)");
            setToolTipText(lvAssignment + ", ID " + Integer.toHexString(id) + ", Size : " + size + " MB");
        } //Draw a correct icon for Logical drive.
        else if (value.toString().regionMatches(0, "LD", 0, 2))
        {
            // This icon and tooltip are provisional; the status switch below always replaces the
            // icon and the final setToolTipText replaces the tooltip.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/LdY3-Nb.gif")));
            setText(value.toString());
            setToolTipText("LDx display test!");
            // The user object is cast unchecked, so a node whose text starts with "LD" must carry
            // a LogicalDrive.
            LogicalDrive ld = (LogicalDrive) val;
            // status picks the health text and icon, state refines status 0 and 3, and lvl picks
            // the RAID level text.
            int status = ld.getStatus();
            int state = ld.getState();
            int lvl = ld.getRaidLevel();
            long size = ld.getCapacity();
            int id = ld.getLogicalId();
            String ldAssignment;
            // Assignment 0 is shown as Primary and every other value as Secondary, as for volumes.
            if (ld.getAssignment() == 0)
                ldAssignment = "Primary";
            else
                ldAssignment = "Secondary";
            String color;
            if (ld != null)
            {
                //Get serial number string
                String ctlrName = ((DefaultMutableTreeNode) value).getParent()
                        .getParent().getParent().toString();
                // Serial parsing is the same as in the volume branch: after "ID:" and one more
                // character, up to a comma or else up to ")".
                String snnumber = ctlrName.substring(ctlrName.indexOf("ID:") + 4);
                String ss = "";
                try
                {
                    ss = snnumber.substring(0, snnumber.indexOf(","));
                } catch (Exception e)
                {
                    ss = snnumber.substring(0, snnumber.indexOf(")"));
                }
                int serlNo = Integer.valueOf(ss).intValue();
                // The drive itself is the key into the controller's colour table, so the same
                // drive gets the same colour in the volume, drive and disk rows.
                Hashtable hh = ef.eh.getCtlrLdColorHash(serlNo);
                if (hh != null)
                    color = (String) hh.get(ld);
                else
                    color = "";
            } else
                color = "";
            // Each colour has three icons: good for a healthy drive, bad only for status 4, and
            // degrade for every other condition.
            String good;
            String bad;
            String degrade;
            if (color == "yellow")
            {
                good = "LdY1-Nb.gif";
                bad = "LdY4-Nb.gif";
                degrade = "LdY3-Nb.gif";
            } else if (color == "cyan")
            {
                good = "LdC1-Nb.gif";
                bad = "LdC4-Nb.gif";
                degrade = "LdC3-Nb.gif";
            } else if (color == "blue")
            {
                good = "LdB1-Nb.gif";
                bad = "LdB4-Nb.gif";
                degrade = "LdB3-Nb.gif";
            } else if (color == "green")
            {
                good = "LdG1-Nb.gif";
                bad = "LdG4-Nb.gif";
                degrade = "LdG3-Nb.gif";
            } else if (color == "light green")
            {
                good = "LdLG1-Nb.gif";
                bad = "LdLG4-Nb.gif";
                degrade = "LdLG3-Nb.gif";
            } else if (color == "orange")
            {
                good = "LdO1-Nb.gif";
                bad = "LdO4-Nb.gif";
                degrade = "LdO3-Nb.gif";
            } else if (color == "purple")
            {
                good = "LdP1-Nb.gif";
                bad = "LdP4-Nb.gif";
                degrade = "LdP3-Nb.gif";
            } else if (color == "magenta")
            {
                good = "LdM1-Nb.gif";
                bad = "LdM4-Nb.gif";
                degrade = "LdM3-Nb.gif";
            } else //Magenta is the default color.
            {
                good = "LdM1-Nb.gif";
                bad = "LdM4-Nb.gif";
                degrade = "LdM3-Nb.gif";
            }
            // Only status 0 with a state other than 2, 4 or 68 gets the good icon; for example
            // status 3 with state 4 gives "Adding in Degraded" with the degrade icon, and status 0
            // with state 7 gives "Good".
            switch (status)
            {
                case 0:
                    switch (state)
                    {
                        case 2:
                            // These sub-state texts are literals while Rebuilding, Initializing
                            // and others come from the bundle, so only the latter are translated.
                            sts = "Expanding in Good";
                            setIcon(new ImageIcon(
                                    grm.GrmApplet.class.getResource(
                                            "gif/" + degrade)));
                            break;
                        case 4:
                            sts = "Adding in Good";
                            setIcon(new ImageIcon(
                                    grm.GrmApplet.class.getResource(
                                            "gif/" + degrade)));
                            break;
                        case 68:
                            sts = "Adding Paused in Good";
                            setIcon(new ImageIcon(
                                    grm.GrmApplet.class.getResource(
                                            "gif/" + degrade)));
                            break;
                        default:
                            sts = "Good";
                            setIcon(new ImageIcon(
                                    grm.GrmApplet.class.getResource(
                                            "gif/" + good)));
                            break;
                    }
                    break;
                case 1:
                    sts = res.getString("Rebuilding");
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + degrade)));
                    break;
                case 2:
                    sts = res.getString("Initializing");
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + degrade)));
                    break;
                case 3:
                    switch (state)
                    {
                        case 2:
                            sts = "Expanding in Degraded";
                            setIcon(new ImageIcon(
                                    grm.GrmApplet.class.getResource(
                                            "gif/" + degrade)));
                            break;
                        case 4:
                            sts = "Adding in Degraded";
                            setIcon(new ImageIcon(
                                    grm.GrmApplet.class.getResource(
                                            "gif/" + degrade)));
                            break;
                        case 68:
                            sts = "Adding Paused in Degraded";
                            setIcon(new ImageIcon(
                                    grm.GrmApplet.class.getResource(
                                            "gif/" + degrade)));
                            break;
                        default:
                            sts = "Degraded";
                            setIcon(new ImageIcon(
                                    grm.GrmApplet.class.getResource(
                                            "gif/" + degrade)));
                            break;
                    }
                    break;
                case 4:
                    // Status 4 is the only case that uses the bad icon.
                    sts = "Dead";
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + bad)));
                    break;
                case 5:
                    sts = res.getString("Invalid");
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/" + degrade)));
                    break;
                case 6:
                    sts = res.getString("Incomplete");
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/" + degrade)));
                    break;
                case 7:
                    sts = res.getString("Drive Missing");
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + degrade)));
                    break;
                // Any status outside 0 to 7 shows the bundle's "Unknown" text with the degrade
                // icon.
                default:
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/" + degrade)));
                    sts = res.getString("Unknown");
                    break;
            }
            String level;
            // Level codes are offset from RAID numbers: 0 is single drive, 1 is non-RAID, and 2 to
            // 6 are shown as RAID 0, 1, 3, 4 and 5, so lvl 6 reads "RAID 5".
            switch (lvl)
            {
                case 0:
                    level = res.getString("Single Drive");
                    break;
                case 1:
                    level = res.getString("Non RAID");
                    break;
                case 2:
                    level = "RAID 0";
                    break;
                case 3:
                    level = "RAID 1";
                    break;
                case 4:
                    level = "RAID 3";
                    break;
                case 5:
                    level = "RAID 4";
                    break;
                case 6:
                    level = "RAID 5";
                    break;
                default:
                    level = res.getString("Unknown");
            }
            // For a primary drive with id 16, lvl 6, capacity 1024, status 0 and state 0 the
            // suffix is "(Primary, ID 10, RAID 5, Size : 1024 MB, Good)".
            setText(value.toString() + " (" + ldAssignment + ", ID " + Integer.toHexString(id) + ", "
                    + level + ", Size : " + size + " MB, " + sts + ")");
            setToolTipText(ldAssignment + ", ID " + Integer.toHexString(id) + ", "
                    + level + ", Size : " + size + " MB, " + sts + "");
        } //Determine the Power Supply Icon for EW
        else if (value.toString().regionMatches(0, res.getString("Power Supply "), 0, 13))
        {
            //Get serial number string
            String ctlrName = ((DefaultMutableTreeNode) value).getParent()
                    .getParent().getParent().toString();
            // Same serial parsing as above; a power supply node must sit three levels below a node
            // whose text holds "ID:".
            String snnumber = ctlrName.substring(ctlrName.indexOf("ID:") + 4);
            String ss = "";
            try
            {
                ss = snnumber.substring(0, snnumber.indexOf(","));
            } catch (Exception e)
            {
                ss = snnumber.substring(0, snnumber.indexOf(")"));
            }

            // The node's text is matched against the first 13 characters of the bundle value; if
            // that value is shorter, regionMatches returns false and the node falls through.
            int serlNo = Integer.valueOf(ss).intValue();
            // The second argument chooses which enclosure item is checked: 1 here, 2 for fans, 4
            // for temperature and 8 for UPS in the branches below.
            if (ef.eh.isFbDevOk(serlNo, 1))
            {
                setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                        "gif/Powersup.GIF")));
                // Trailing spaces pad the text; both text and tooltip get the padded string.
                String s = value.toString() + " (Good)      ";
                setText(s);
                setToolTipText(s);

            } else
            {
                setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                        "gif/Powersupf.GIF")));
                // This assignment goes to the s field, since the local s exists only in the good
                // branch.
                s = value.toString() + " (Failed)  ";
                setText(s);
                setToolTipText(s);
            }
        } /*Determine the Fan Icon for Evt Watch*/
        else if (value.toString().regionMatches(0, res.getString("Fan "), 0, 4))
        {
            //Get serial number string
            String ctlrName = ((DefaultMutableTreeNode) value).getParent()
                    .getParent().getParent().toString();
            // Same serial parsing; the node text must start with the first four characters of the
            // bundle's "Fan " value.
            String snnumber = ctlrName.substring(ctlrName.indexOf("ID:") + 4);
            String ss = "";
            try
            {
                ss = snnumber.substring(0, snnumber.indexOf(","));
            } catch (Exception e)
            {
                ss = snnumber.substring(0, snnumber.indexOf(")"));
            }
            int serlNo = Integer.valueOf(ss).intValue();
            // Health is checked with code 2; good and failed states differ in icon and suffix
            // only.
            if (ef.eh.isFbDevOk(serlNo, 2))
            {
                setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                        "gif/Fan.GIF")));
                // The padded text and the unpadded tooltip differ only in trailing spaces.
                setText(value.toString() + " (Good)      ");
                setToolTipText(value.toString() + " (Good)");
            } else
            {
                setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                        "gif/Fanf.GIF")));
                setText(value.toString() + " (Failed)  ");
                setToolTipText(value.toString() + " (Failed)");
            }
        } //Determine the Thermometer Icon for EW
        else if (value.toString().regionMatches(0, res.getString("Temperature "), 0, 12))
        {
            //Get serial number string
            String ctlrName = ((DefaultMutableTreeNode) value).getParent()
                    .getParent().getParent().toString();
            // Same serial parsing; the node text must start with the first twelve characters of
            // the bundle's "Temperature " value.
            String snnumber = ctlrName.substring(ctlrName.indexOf("ID:") + 4);
            String ss = "";
            try
            {
                ss = snnumber.substring(0, snnumber.indexOf(","));
            } catch (Exception e)
            {
                ss = snnumber.substring(0, snnumber.indexOf(")"));
            }
            int serlNo = Integer.valueOf(ss).intValue();
            // Health is checked with code 4, shown as Normal or Alert.
            if (ef.eh.isFbDevOk(serlNo, 4))
            {
                setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                        "gif/Thermo.GIF")));
                setText(value.toString() + " (Normal)");
                setToolTipText(value.toString() + " (Normal)");
            } else
            {
                setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                        "gif/Thermof.GIF")));
                setText(value.toString() + " (Alert)    ");
                setToolTipText(value.toString() + " (Alert)");
            }
        } //Determine the UPS Icon for EW
        else if (value.toString().regionMatches(0, "UPS ", 0, 4))
        {
            //Get serial number string
            String ctlrName = ((DefaultMutableTreeNode) value).getParent()
                    .getParent().getParent().toString();
            // Same serial parsing; the "UPS " prefix here is a literal, not a bundle value, unlike
            // the three branches above.
            String snnumber = ctlrName.substring(ctlrName.indexOf("ID:") + 4);
            String ss = "";
            try
            {
                ss = snnumber.substring(0, snnumber.indexOf(","));
            } catch (Exception e)
            {
                ss = snnumber.substring(0, snnumber.indexOf(")"));
            }

            int serlNo = Integer.valueOf(ss).intValue();
            // Health is checked with code 8, shown as Power OK or Power Failed.
            if (ef.eh.isFbDevOk(serlNo, 8))
            {
                setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                        "gif/Ups.GIF")));
                setText(value.toString() + " (Power OK)      ");
                setToolTipText(value.toString() + " (Power OK)");
            } else
            {
                setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                        "gif/Upsf.GIF")));
                setText(value.toString() + " (Power Failed)");
                setToolTipText(value.toString() + " (Power Failed)");
            }
        } /*The managed SAF-TE devices can show an illustrative icon.*/
        else if (value.toString().regionMatches(0, "SAF-TE Controllers", 0, 18))
        {
            // Matches text beginning with "SAF-TE Controllers"; the tooltip is a literal.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/chipsNb.gif")));
            setText(value.toString());
            setToolTipText("Managed SAF-TE Controllers");
        } else if (val instanceof SAFTEManagementDevice)
        {
            // The label is built from the device's channel and id, not from the node text, so e.g.
            // channel 2 id 14 reads "SAF-TE (CHL 2, ID 14)".
            SAFTEManagementDevice smd = (SAFTEManagementDevice) val;
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/chip-sNb.gif")));
            setText("SAF-TE (CHL " + smd.getChannelId() + ", ID " + smd.getDeviceId() + ")");
            setToolTipText("SAF-TE (CHL " + smd.getChannelId() + ", ID " + smd.getDeviceId() + ")");
        } else if (val instanceof SAFTELogicalUnit)
        {
            // Every SAFTELogicalUnit shows the same fixed name and no tooltip.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
                    "gif/busNb.gif")));
            setText("IIC Bus Controller");
            setToolTipText(null);
        } else if (val instanceof SAFTEDevice && !((DefaultMutableTreeNode) value).getParent().getParent().toString().regionMatches(0, "IIC", 0, 3))
        {
            // Taken for SAF-TE items whose grandparent text does not start with "IIC"; items under
            // an IIC bus go to the next branch, which reads state through SAFTEDevice directly.
            SAFTEManagedObject sdev;
            SAFTESensor ssen;
            int type;
            //Temperature sensors are not managed objects but sensors.
            if (val instanceof SAFTEManagedObject)
            {
                // A managed object is read through sdev; any other SAFTEDevice is cast to
                // SAFTESensor, which throws ClassCastException if it is neither.
                sdev = (SAFTEManagedObject) val;
                ssen = null;
                type = sdev.getDeviceTypeCode();
            } else
            {
                ssen = (SAFTESensor) val;
                sdev = null;
                type = ssen.getDeviceTypeCode();
            }
            // Only case 3 reads ssen and the other cases read sdev, so a sensor must report type 3
            // and a managed object any other type, or a null is dereferenced.
            switch (type)
            {
                case 1:
                    // Status 0 means normal, 1 malfunction, 128 not present, 64 and 65 switched
                    // off with or without fault, and 255 or any other value unknown, as the bundle
                    // texts show.
                    switch (sdev.getStatus())
                    {
                        case 0:
                            // This local sts hides the static field; because a switch body is one
                            // scope, the later cases of this inner switch assign the same local.
                            String sts = res.getString("Power supply functioning normally");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Powersup.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("Power supply malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Powersupf.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("Power supply is not present");
                            // Absent or unknown items use the small generic point icon instead of
                            // a device picture.
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 64:
                            sts = res.getString("Power supply is OFF(functioning normally)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Powersup.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 65:
                            sts = res.getString("Power supply is OFF(malfunctioning)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Powersupf.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 255:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 2:
                    // Fans use the same status codes as power supplies minus the off states 64 and
                    // 65, which fall to unknown.
                    switch (sdev.getStatus())
                    {
                        case 0:
                            // Declared again here because each inner switch has its own scope.
                            String sts = res.getString("Fan functioning normally");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Fan.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("Fan malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Fanf.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("Fan is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 255:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 3:
                    // The reading is appended as a float, so 38.5 shows as "(38.5 C)"; this case
                    // has no health status and always uses the normal thermometer icon.
                    float temp = ssen.getValue();
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermo.GIF")));
                    setText(ssen.getDeviceString() + " (" + temp + " C)");
                    setToolTipText(ssen.getDeviceString() + " (" + temp + " C)");
                    break;
                case 8:
                    // Type 8 items must be SAFTETemperatureOutOfRange objects for this cast; the
                    // bitmap names which sensors report.
                    int flag = ((SAFTETemperatureOutOfRange) sdev).getSignalBitMap();
                    // Status 0 means normal; any other status shows the alert icon with a sensor
                    // list when the bitmap is non-zero.
                    if (sdev.getStatus() == 0)
                    {
                        String sts = res.getString("Temperature normal");
                        setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermo.GIF")));
                        setText(sdev.getDeviceString() + " (" + sts + ")");
                        setToolTipText(sts);
                    } else
                    {
                        String sts;
                        // A zero bitmap gives the generic "at least one sensor" message because no
                        // single sensor is flagged.
                        if (flag == 0) sts = res.getString("At least one temperature sensor reporting");
                        else
                        {
                            // For bitmap 5 getTempSensor returns "0 2 ", giving "Temperature
                            // sensor: 0 2  reporting".
                            String sensor = getTempSensor(flag);
                            sts = "Temperature sensor: " + sensor + " reporting";
                        }
                        setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermof.GIF")));
                        setText(sdev.getDeviceString() + " (" + sts + ")");
                        setToolTipText(sts);
                    }
                    break;
                case 4:
                    // Status 0 means normal, 1 malfunction, 2 no AC power, 4 battery not full and
                    // 128 not present; 2 and 4 keep the normal UPS icon.
                    switch (sdev.getStatus())
                    {
                        case 0:
                            String sts = res.getString("UPS functioning normally");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Ups.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("UPS malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Upsf.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 2:
                            sts = res.getString("AC power is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Ups.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 4:
                            sts = res.getString("Battery is not fully charged");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Ups.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("UPS is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 9:
                    // Door status 0 and 2 are OK shut and open, 1 and 3 the matching faults, and
                    // 128 not present, each with its own icon.
                    switch (sdev.getStatus())
                    {
                        case 0:
                            String sts = res.getString("Door OK(door is shut)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorCLNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("Door, door lock, or door sensor malfunctioning(door is shut)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorCLxNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 2:
                            sts = res.getString("Door OK(door is open)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorOPNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 3:
                            sts = res.getString("Door, door lock, or door sensor malfunctioning(door is open)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorOPxNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("Door is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorCLMi.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 10:
                    // Speaker status codes follow the power supply pattern, including the off
                    // states 64 and 65.
                    switch (sdev.getStatus())
                    {
                        case 0:
                            String sts = res.getString("Speaker functioning normally");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("Speaker malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerxNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("Speaker is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerMi.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 64:
                            sts = res.getString("Speaker is OFF(functioning normally)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 65:
                            sts = res.getString("Speaker is OFF(malfunctioning)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerxNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 255:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 17:
                    // Drive slots use 0 for normal, 1 for malfunction and 196 for an empty slot.
                    switch (sdev.getStatus())
                    {
                        case 0:
                            String sts = res.getString("Slot sense circuitry functioning normally");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/SlotNb.gif")));
                            // The slot number shown is one less than the device index, so index 1
                            // reads "Drive Slot 0"; the IIC branch shows the index unchanged.
                            setText(res.getString("Drive Slot ") + (sdev.getDeviceIndex() - 1) + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("Slot sense circuitry malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/SlotxNb.gif")));
                            setText(res.getString("Drive Slot ") + (sdev.getDeviceIndex() - 1) + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 196:
                            sts = res.getString("Slot is empty");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/SlotNb.gif")));
                            setText(res.getString("Drive Slot ") + (sdev.getDeviceIndex() - 1) + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(res.getString("Drive Slot ") + (sdev.getDeviceIndex() - 1) + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                // Unlisted type codes show the plain device string with the point icon and no
                // tooltip.
                default:
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                    setText(sdev.getDeviceString());
                    setToolTipText(null);
            }
        } //Sensor under IIC bus
        else if ((val instanceof SAFTEDevice) && ((DefaultMutableTreeNode) value).getParent().getParent().toString().regionMatches(0, "IIC", 0, 3))
        {
            // Under an IIC bus every item is read through SAFTEDevice, so no managed-object or
            // sensor cast is needed except for type 8.
            SAFTEDevice sdev;
            sdev = (SAFTEDevice) val;
            int type = sdev.getDeviceTypeCode();
            // A single sts declared before the switch serves every case of this branch.
            String sts;
            switch (type)
            {
                case 1:
                    switch (sdev.getStatus())
                    {
                        case 0:
                            sts = res.getString("Power supply functioning normally");
                            // Power supplies under the IIC bus show the point icon for every
                            // status; only the text differs.
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("Power supply malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("Power supply is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 64:
                            sts = res.getString("Power supply is OFF(functioning normally)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 65:
                            sts = res.getString("Power supply is OFF(malfunctioning)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 255:
                            // This case uses a literal text while the default case uses the
                            // bundle, so only the default is translated.
                            sts = "unknown status";
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 2:
                    // For fans the value is a speed; it is appended only when positive, so a zero
                    // reading shows the plain status text.
                    float rpm = sdev.getValue();
                    switch (sdev.getStatus())
                    {
                        case 0:
                            if (rpm > 0) sts = res.getString("Fan functioning normally") + " (" + rpm + " rpm) ";
                            else sts = res.getString("Fan functioning normally");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Fan.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            // The bundle key here already holds the opening parenthesis, and the
                            // rpm and ") " are appended after it.
                            if (rpm > 0) sts = res.getString("Fan malfunctioning (") + rpm + " rpm) ";
                            else sts = res.getString("Fan malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Fanf.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("Fan is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 255:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);

                    }
                    break;
                case 3:
                    float temp = sdev.getValue();
                    // The status byte is split: flag keeps bit 0 and the top four bits, tempsts1
                    // is bits 1 to 3 shifted down; status 0x07 gives flag 0x01 and tempsts1 3, a
                    // hot warning, and 0x80 gives flag 0x80, not present.
                    int flag = sdev.getStatus() & 0xf1;
                    int tempsts1 = (sdev.getStatus() & 0x0e) >> 1;
                    // Flag 0 and flag 1 use the same texts; they differ only in that a cold
                    // warning keeps the normal icon under flag 0 and shows the alert icon under
                    // flag 1.
                    switch (flag)
                    {
                        case 0x00:
                            // tempsts1 ranges 0 to 7; values 1, 6 and 7 reach the default "Unknown
                            // status" text with the reading appended.
                            switch (tempsts1)
                            {
                                case 0x00:
                                    sts = res.getString("Temperature within safe range (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermo.GIF")));
                                    break;
                                case 0x02:
                                    sts = res.getString("Cold temperature warning (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermo.GIF")));
                                    break;
                                case 0x03:
                                    sts = res.getString("Hot temperature warning (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermof.GIF")));
                                    break;
                                case 0x04:
                                    sts = res.getString("Cold temperature limit exceeded (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermof.GIF")));
                                    break;
                                case 0x05:
                                    sts = res.getString("Hot temperature limit exceeded (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermof.GIF")));
                                    break;
                                default:
                                    sts = res.getString("Unknown status") + " (" + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermo.GIF")));
                                    break;
                            }
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 0x01:
                            switch (tempsts1)
                            {
                                case 0x00:
                                    sts = res.getString("Temperature within safe range (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermo.GIF")));
                                    break;
                                case 0x02:
                                    sts = res.getString("Cold temperature warning (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermof.GIF")));
                                    break;
                                case 0x03:
                                    sts = res.getString("Hot temperature warning (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermof.GIF")));
                                    break;
                                case 0x04:
                                    sts = res.getString("Cold temperature limit exceeded (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermof.GIF")));
                                    break;
                                case 0x05:
                                    sts = res.getString("Hot temperature limit exceeded (") + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermof.GIF")));
                                    break;
                                default:
                                    sts = res.getString("Unknown status") + " (" + temp + " C) ";
                                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermo.GIF")));
                                    break;
                            }
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 0x80:
                            sts = res.getString("Temperature sensor is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 0xff:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        // Any flag besides 0, 1 and 0x80 falls here, including statuses with bits
                        // set in the top nibble other than 0x80.
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 4:
                    switch (sdev.getStatus())
                    {
                        case 0:
                            sts = res.getString("UPS functioning normally");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Ups.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("UPS malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Upsf.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 2:
                            sts = res.getString("AC power is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Ups.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 4:
                            sts = res.getString("Battery is not fully charged");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Ups.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("UPS is not present");
                            // Unlike the other SAF-TE branch, an absent UPS here shows the failed
                            // UPS icon rather than the point icon.
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Upsf.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 8:
                {
                    // Same bitmap handling as the non-IIC type 8 case, with the cast requiring a
                    // SAFTETemperatureOutOfRange.
                    int bitMap = ((SAFTETemperatureOutOfRange) sdev).getSignalBitMap();
                    if (sdev.getStatus() == 0)
                    {
                        sts = res.getString("Temperature normal");
                        setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermo.GIF")));
                        setText(sdev.getDeviceString() + " (" + sts + ")");
                        setToolTipText(sts);
                    } else
                    {
                        if (bitMap == 0) sts = res.getString("At least one temperature sensor reporting");
                        else
                        {
                            String sensor = getTempSensor(bitMap);
                            sts = "Temperature sensor: " + sensor + " reporting";
                        }
                        setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Thermof.GIF")));
                        setText(sdev.getDeviceString() + " (" + sts + ")");
                        setToolTipText(sts);
                    }
                    break;
                }
                case 9:
                    switch (sdev.getStatus())
                    {
                        case 0:
                            sts = res.getString("Door OK(door is shut)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorCLNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("Door, door lock, or door sensor malfunctioning(door is shut)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorCLxNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 2:
                            sts = res.getString("Door OK(door is open)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorOPNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 3:
                            sts = res.getString("Door, door lock, or door sensor malfunctioning(door is open)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorOPxNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("Door is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/doorCLMi.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 10:
                    switch (sdev.getStatus())
                    {
                        case 0:
                            sts = res.getString("Speaker functioning normally");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("Speaker malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerxNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 128:
                            sts = res.getString("Speaker is not present");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerMi.GIF")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 64:
                            sts = res.getString("Speaker is OFF(functioning normally)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 65:
                            sts = res.getString("Speaker is OFF(malfunctioning)");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/speakerxNb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 255:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                            setText(sdev.getDeviceString() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                case 17:
                    switch (sdev.getStatus())
                    {
                        case 0:
                            sts = res.getString("Slot sense circuitry functioning normally");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/SlotNb.gif")));
                            // Slots under an IIC bus show the device index as is, without the
                            // minus one used in the other branch.
                            setText(res.getString("Drive Slot ") + sdev.getDeviceIndex() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 1:
                            sts = res.getString("Slot sense circuitry malfunctioning");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/SlotxNb.gif")));
                            setText(res.getString("Drive Slot ") + sdev.getDeviceIndex() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        case 196:
                            sts = res.getString("Slot is empty");
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/SlotNb.gif")));
                            setText(res.getString("Drive Slot ") + sdev.getDeviceIndex() + " (" + sts + ")");
                            setToolTipText(sts);
                            break;
                        default:
                            sts = res.getString("unknown status");
                            // Unknown slot status keeps the normal slot icon here, where the other
                            // branch uses the point icon.
                            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/SlotNb.gif")));
                            setText(res.getString("Drive Slot ") + sdev.getDeviceIndex() + " (" + sts + ")");
                            setToolTipText(sts);
                    }
                    break;
                // Unlisted type codes show the device string with no tooltip.
                default:
                    setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
                    setText(sdev.getDeviceString());
                    setToolTipText(null);
            }
        } else if (value.toString().regionMatches(0, "HDD", 0, 3))
        {
            // The user object is cast unchecked, so a node whose text starts with "HDD" must carry
            // a Disk.
            Disk dsk = (Disk) val;
            int status = dsk.getStatus();
            int ch = dsk.getPhysicalChannelId();
            int id = dsk.getScsiId();
            long size = dsk.getSize();
            String s = dsk.getXferRateString();
            String sensor = dsk.getVendorString();

            // A logical drive id of 0 means the disk belongs to no drive, which selects the plain
            // drive icons below.
            int ldid = dsk.getLogicalDriveId();
            String sts;
            String color;

            if (ldid != 0)
            {
                String ss = "";
                // The controller Device is the user object three levels up, and its partition
                // container for ldid must be a LogicalDrive for this cast.
                Device ctlr = (Device) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) value).getParent().getParent().getParent()).getUserObject();
                LogicalDrive logDrv = (LogicalDrive) ctlr.getPartitionContainer(ldid);
                // The colour table is found by the controller's own id rather than by parsing text
                // as the other branches do.
                Hashtable hh = ef.eh.getCtlrLdColorHash(ctlr.getMyId());

                // A drive id with no matching drive gives "unknown", which shows the magenta icon
                // set so the disk still looks assigned.
                if (logDrv != null) color = (String) hh.get(logDrv);
                else color = "unknown";
            } else color = "";
            String good;
            String bad;
            String degrade;
            String lSpare;
            String missing;

            // Each colour has five disk icons for good, bad, degraded, local spare and missing; an
            // empty colour uses the plain Drive icons, with only bad differing.
            if (color == "yellow")
            {
                good = "DirY1.GIF";
                bad = "DirY4.GIF";
                degrade = "DirY2.GIF";
                lSpare = "DirY5.GIF";
                missing = "DirY3.GIF";
            } else if (color == "cyan")
            {
                good = "DirC1.GIF";
                bad = "DirC4.GIF";
                degrade = "DirC2.GIF";
                lSpare = "DirC5.GIF";
                missing = "DirC3.GIF";
            } else if (color == "blue")
            {
                good = "DirB1.GIF";
                bad = "DirB4.GIF";
                degrade = "DirB2.GIF";
                lSpare = "DirB5.GIF";
                missing = "DirB3.GIF";
            } else if (color == "green")
            {
                good = "DirG1.GIF";
                bad = "DirG4.GIF";
                degrade = "DirG2.GIF";
                lSpare = "DirG5.GIF";
                missing = "DirG3.GIF";
            } else if (color == "light green")
            {
                good = "DirLG1.GIF";
                bad = "DirLG4.GIF";
                degrade = "DirLG2.GIF";
                lSpare = "DirLG5.GIF";
                missing = "DirLG3.GIF";
            } else if (color == "orange")
            {
                good = "DirO1.GIF";
                bad = "DirO4.GIF";
                degrade = "DirO2.GIF";
                lSpare = "DirO5.GIF";
                missing = "DirO3.GIF";
            } else if (color == "purple")
            {
                good = "DirP1.GIF";
                bad = "DirP4.GIF";
                degrade = "DirP2.GIF";
                lSpare = "DirP5.GIF";
                missing = "DirP3.GIF";
            } else if (color == "magenta")
            {
                good = "DirM1.GIF";
                bad = "DirM4.GIF";
                degrade = "DirM2.GIF";
                lSpare = "DirM5.GIF";
                missing = "DirM3.GIF";
            } else if (color == "unknown")
            {
                good = "DirM1.GIF";
                bad = "DirM4.GIF";
                degrade = "DirM2.GIF";
                lSpare = "DirM5.GIF";
                missing = "DirM3.GIF";
            } else
            {
                good = "Drive.GIF";
                bad = "DriveBad.GIF";
                degrade = "Drive.GIF";
                lSpare = "Drive.GIF";
                missing = "Drive.GIF";
            }
            // Status 0 and 2 always show the plain drive, 9 the global spare and 63 the absent
            // icon, ignoring colour; 1, 3, 252 to 254 and 255 use the coloured good, spare,
            // missing and bad icons, and the working states use degrade.
            switch (status)
            {
                case 0:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/Drive.GIF")));
                    sts = res.getString("New");
                    break;
                case 1:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + good)));
                    sts = res.getString("On_Line");
                    break;
                case 2:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/Drive.GIF")));
                    sts = res.getString("Used");
                    break;
                case 3:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + lSpare)));
                    // This status text is a literal, not a bundle lookup, so it is not translated.
                    sts = "Local_Spare";
                    break;
                case 4:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + degrade)));
                    sts = res.getString("Creating");
                    break;
                case 5:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + degrade)));
                    sts = res.getString("Rebuilding");
                    break;
                case 6:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + degrade)));
                    sts = res.getString("Adding");
                    break;
                case 9:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/GSpare.GIF")));
                    sts = res.getString("Global Spare");
                    break;
                case 17:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + degrade)));
                    sts = res.getString("Cloning");
                    break;
                case 18:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + degrade)));
                    sts = res.getString("Clone");
                    break;
                case 19:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + degrade)));
                    sts = res.getString("Copying");
                    break;
                case 63:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/absent.GIF")));
                    sts = res.getString("Absent");
                    break;
                case 252:
                case 253:
                case 254:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/" + missing)));
                    sts = res.getString("Missing");
                    break;
                case 255:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource("gif/" + bad)));
                    sts = res.getString("Bad");
                    break;
                // Any code not listed, such as 7, shows the undefined icon and a literal
                // "Undefined" text.
                default:
                    setIcon(new ImageIcon(
                            grm.GrmApplet.class.getResource(
                                    "gif/undef.GIF")));
                    sts = "Undefined";
                    break;
            }
            // A negative size shows only channel, id and status; e.g. channel 1, id 5, status 1
            // reads "(Chl : 1, ID : 5, " plus the On_Line text and ")".
            if (size < 0)
            {
                setText(value.toString() + " (Chl : " + ch + ", ID : " + id + ", " + sts + ")");
                setToolTipText("Chl : " + ch + ", ID : " + id + ", " + sts + ")");
            } else
            {
                // With a size, the text adds capacity in MB, the transfer rate with "/S" and the
                // vendor string after the status.
                setText(value.toString() + " (Chl : " + ch + ", ID : " + id + ", " + size + " MB, " + s + "/S, " + sts + ", " + sensor + ")");
                setToolTipText("Chl : " + ch + ", ID : " + id + ", " + size + " MB, " + s + "/S, " + sts + ", " + sensor + ")");
            }
        }
        else if (value.toString().regionMatches(0, "ID", 0, 2))
        {
            // A host LUN node's parent must carry a Channel; the node's user object is compared by
            // equals against the primary ID strings.
            Object p = ((DefaultMutableTreeNode) value).getParent();
            Channel chl = (Channel) ((DefaultMutableTreeNode) p).getUserObject();
            Vector pidVect = chl.getAllIdString(true);
            chl.getAllIdString(false);
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/Lunmap.gif")));
            // Any user object not in the primary list, including one missing from both lists, is
            // shown as the secondary controller.
            if (pidVect.contains(val))
                setText(value.toString() + " (Primary Controller)");
            else
                setText(value.toString() + " (Secondary Controller)");
            setToolTipText(res.getString("View host LUN mappings"));
        } else if (value.toString().regionMatches(0, "IIC Bus", 0, 7))
        {
            // Reached only when no earlier test matched, so an IIC bus node whose user object is a
            // SAFTELogicalUnit is drawn by that earlier branch instead.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/busNb.gif")));
            setText(value.toString());
            setToolTipText(res.getString("View standard error reporting bus"));
        } else
        {
            // Fallback for all other nodes: the point icon, the node's text and no tooltip.
            setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/point-Nb.gif")));
            setText(value.toString());
            setToolTipText(null);
        }
        // Stored after the branches, for paint to choose the background colour.
        selected = sel;

        // The same label is returned for every row, so any property a branch does not set keeps
        // the value from the previous row.
        return this;
    }

    /**
     * Paints the value. The background is filled based on selected.
     */
    public void paint(Graphics g)
    {
        Color bColor;

        // Selected rows always use the selection colour; unselected rows fall back to the label
        // background when no non-selection colour is set, and a null result skips the fill.
        if (selected)
        {
            bColor = getBackgroundSelectionColor();
        } else
        {
            bColor = getBackgroundNonSelectionColor();
            if (bColor == null)
            {
                bColor = getBackground();
            }
        }
        // -1 marks that the text start has not been computed yet.
        int imageOffset = -1;
        if (bColor != null)
        {
            getIcon();
            // The fill starts where the text starts, so the icon keeps the tree's background; with
            // width 120 and a text start of 19 it covers x 19 to 119, 100 pixels.
            imageOffset = getLabelStart();
            g.setColor(bColor);
            g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                    getHeight());
        }


        // The focus rectangle starts at 0 when the look and feel wants the icon included, else at
        // the text start, computed here if the fill was skipped.
        if (hasFocus)
        {
            if (drawsFocusBorderAroundIcon)
            {
                imageOffset = 0;
            } else if (imageOffset == -1)
            {
                imageOffset = getLabelStart();
            }
            g.setColor(getBorderSelectionColor());
            // Width and height are reduced by one so the right and bottom edges of the outline
            // stay inside the label.
            g.drawRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                    getHeight() - 1);
        }
        // The label's own painting runs last, so icon and text are drawn over the fill and
        // outline.
        super.paint(g);
    }



    //Lists the positions of the set bits in the signal bit map
    private String getTempSensor(int f)
    {
        // Walks the binary digits from the least significant end and appends each set bit's index
        // followed by a space; f = 10 is "1010" and gives "1 3 ", and f = 0 gives "".
        String ss = "";
        // A negative argument yields a 32-digit string, so bit 31 is listed as well.
        String s = Integer.toBinaryString(f);
        int len = s.length();

        for (int i = 0; i < len; i++)
        {
            if (s.charAt(len - 1 - i) == '1')
            {
                ss += (i + " ");
            }
        }
        return ss;
    }
}
