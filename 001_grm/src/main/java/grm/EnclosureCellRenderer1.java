/*
 * Renders each cell of an enclosure table as an icon with a tooltip. Device values get a fixed
 * controller icon. Disk values get an icon chosen by three things: the color that
 * RaidView.ldColorHash gives the disk's logical drive, whether the table is Enclosure.hTable
 * (horizontal icons) or another table (vertical icons), and the disk's status code. Any other
 * value gets an empty-slot icon. The colors and border follow the shared flags
 * Enclosure.isVTableSelected and Enclosure.editMode, and the drive lookup goes through
 * GrmFrame.ctlr. The background is forced to black except on highlighted cells.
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

/**
 * One label instance is returned for every cell it paints, so its icon, tooltip and colors are set
 * afresh on each call. The border changes only in edit mode, so outside edit mode the last border
 * set stays in place.
 */
public class EnclosureCellRenderer1 extends JLabel
    implements TableCellRenderer, Serializable
{

    /**
     * Holds the Disk being rendered; it is overwritten by every Disk cell, so after painting it
     * holds the last disk drawn.
     */
    Disk disk;

    /**
     * Read from GrmApplet.messages when the renderer is built. Every status label and tooltip
     * prefix below is looked up as a key here, so a key missing from the bundle makes
     * ResourceBundle.getString throw MissingResourceException while the cell paints.
     */
    ResourceBundle res = GrmApplet.messages;

    /**
     * Status code of the disk being rendered; it selects both the status label and the icon in the
     * switch statements below.
     */
    int status;

    /**
     * Static, and reassigned by every constructor call, so all instances share whichever empty
     * border was built last.
     */
    protected static Border noFocusBorder;

    /**
     * Red one-pixel border put on the focused cell, and only while Enclosure.editMode is true.
     */
    protected static Border lineBorder;

    /**
     * Foreground remembered by setForeground for cells that are not highlighted; null means the
     * table's own foreground is used.
     */
    private Color unselectedForeground;

    /**
     * Background used for cells that are not highlighted; setBackground always stores black here,
     * whatever color it is passed.
     */
    private Color unselectedBackground;

    TitledBorder titledBorder1;

    /**
     * border1 through border6 are written only by jbInit.
     */
    Border border1;

    Border border2;

    Border border3;

    Border border4;

    Border border5;

    Border border6;

    /**
     * Starts opaque so that the black or yellow background is actually painted, and with an empty
     * border so that an unfocused cell has no outline.
     */
    public EnclosureCellRenderer1()
    {
        noFocusBorder = new EmptyBorder( 0, 0, 0, 0 );
        lineBorder = new LineBorder( Color.red, 1 );
        setOpaque( true );
        setBorder( noFocusBorder );
    }

    /**
     * Passes the color on to the label and also keeps it for cells that are not highlighted;
     * calling it with null makes those cells fall back to table.getForeground().
     */
    @Override
    public void setForeground( final Color c ) {
        super.setForeground( c );
        unselectedForeground = c;
    }

    /**
     * Ignores the argument: both the label background and the remembered unselected background
     * become black.
     */
    @Override
    public void setBackground( final Color c ) {
        super.setBackground( Color.black );
        unselectedBackground = Color.black;
    }

    /**
     * On a look-and-feel change, clears the stored foreground so the table's foreground takes
     * over, and leaves the background black through setBackground.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        setForeground( null );
        setBackground( null );
    }

    /**
     * Called by JTable for each cell. It sets the colors, font and border, then chooses an icon
     * and tooltip according to the value's type. It writes to the label through
     * super.setForeground and super.setBackground so that the remembered unselected colors are not
     * overwritten.
     */
    @Override
    public Component getTableCellRendererComponent
    (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // A cell is highlighted in yellow only when the table reports it as selected and
        // Enclosure.isVTableSelected is also set; a selected cell with the flag off is drawn like
        // an unselected one.
        if( isSelected && Enclosure.isVTableSelected )
        {
            super.setForeground( table.getSelectionForeground() );
            super.setBackground( Color.yellow );
        }
        else
        {
            // With setBackground forcing black, unselectedBackground is black once setBackground
            // has run, so the table background is only a fallback while that field is still null.
            super.setForeground( unselectedForeground != null ? unselectedForeground : table.getForeground() );
            super.setBackground( unselectedBackground != null ? unselectedBackground : table.getBackground() );
        }
        setFont( table.getFont() );

        // Outside edit mode the border is left untouched, so a cell keeps whatever border the last
        // rendered cell received.
        if( Enclosure.editMode )
        {
            if( hasFocus )
            {
                setBorder( lineBorder );
            }
            else
            {
                setBorder( noFocusBorder );
            }
        }

        // A Device cell shows a single controller icon and uses the device's toString as its
        // tooltip.
        if( value instanceof Device )
        {
            setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/Ctlrv.GIF" )));
            setToolTipText( value.toString() );
        }
        else if( value instanceof Disk )
        {
            disk = ( Disk )value;
            int slot = disk.getSlot();

            String slotstr = "N/A";
            // Slot 0 shows "N/A"; any other slot is shown as its decimal number, so slot 7 becomes
            // "7".
            if( slot == 0x00 )
            {
                slotstr = "N/A";
            }
            else
            {
                slotstr = String.valueOf( String.valueOf( slot ))
                          .concat( String.valueOf( "" ));
            }

            status = disk.getStatus();
            String vender = disk.getVendorString();
            int ldid = disk.getLogicalDriveId();

            String ldidstr = "";
            // Logical drive id 0 means the disk belongs to no drive and shows "None"; other ids
            // are shown in hexadecimal, so id 26 becomes "1a".
            if( ldid == 0 )
            {
                ldidstr = "None";
            }
            else
            {
                ldidstr = Integer.toHexString( ldid );
            }
            int id = disk.getScsiId();
            long size = disk.getSize(); // return size in MB
            int chl = disk.getPhysicalChannelId();
            String s = disk.getXferRateString();

            String load = "";
            // The color is looked up only for disks in a logical drive. For id 0, load stays "",
            // which leads to the generic enclosure icons further down.
            if( ldid != 0 )
            {
                // The color table is initialized before the lookup, so that get() is never called
                // on a table that has not been built.
                RaidView.initLdColorHash();
                // If the controller cannot return a container for this id, load becomes "unknown"
                // and no color lookup is made.
                LogicalDrive logDrv = ( LogicalDrive )GrmFrame.ctlr.getPartitionContainer( ldid );

                if( logDrv != null )
                {
                    // The key is the id object from RaidView.getLdIdObj; the cast assumes the
                    // table stores color names as String values.
                    load = ( String )RaidView.ldColorHash.get( RaidView.getLdIdObj( ldid ));

                } else
                {
                    // logical drive could not be retrieved
                    load = "unknown";
                }
            }

            // Five icon file names, for good, bad, degraded, local-spare and missing disks, which
            // the status switch picks from later.
            String good;
            String bad;
            String degrade;
            String lSpare;
            String missing;
            // Each color branch chooses a family of five file names; Enclosure.hTable gets the
            // plain names and any other table gets the names ending in "a".
            if( load == "yellow" )
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "EncY1.GIF";
                    bad = "EncY5.GIF";
                    degrade = "EncY2.GIF";
                    lSpare = "EncY4.GIF";
                    missing = "EncY3.GIF";
                }
                else
                {
                    good = "EncY1a.GIF";
                    bad = "EncY5a.GIF";
                    degrade = "EncY2a.GIF";
                    lSpare = "EncY4a.GIF";
                    missing = "EncY3a.GIF";
                }
            }
            else if( load == "cyan" )
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "EncC1.GIF";
                    bad = "EncC5.GIF";
                    degrade = "EncC2.GIF";
                    lSpare = "EncC4.GIF";
                    missing = "EncC3.GIF";
                }
                else
                {
                    good = "EncC1a.GIF";
                    bad = "EncC5a.GIF";
                    degrade = "EncC2a.GIF";
                    lSpare = "EncC4a.GIF";
                    missing = "EncC3a.GIF";
                }
            }
            else if( load == "blue" )
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "EncB1.GIF";
                    bad = "EncB5.GIF";
                    degrade = "EncB2.GIF";
                    lSpare = "EncB4.GIF";
                    missing = "EncB3.GIF";
                }
                else
                {
                    good = "EncB1a.GIF";
                    bad = "EncB5a.GIF";
                    degrade = "EncB2a.GIF";
                    lSpare = "EncB4a.GIF";
                    missing = "EncB3a.GIF";
                }
            }
            else if( load == "green" )
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "EncG1.GIF";
                    bad = "EncG5.GIF";
                    degrade = "EncG2.GIF";
                    lSpare = "EncG4.GIF";
                    missing = "EncG3.GIF";
                }
                else
                {
                    good = "EncG1a.GIF";
                    bad = "EncG5a.GIF";
                    degrade = "EncG2a.GIF";
                    lSpare = "EncG4a.GIF";
                    missing = "EncG3a.GIF";
                }
            }
            else if( load == "light green" )
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "EncLG1.GIF";
                    bad = "EncLG5.GIF";
                    degrade = "EncLG2.GIF";
                    lSpare = "EncLG4.GIF";
                    missing = "EncLG3.GIF";
                }
                else
                {
                    good = "EncLG1a.GIF";
                    bad = "EncLG5a.GIF";
                    degrade = "EncLG2a.GIF";
                    lSpare = "EncLG4a.GIF";
                    missing = "EncLG3a.GIF";
                }
            }
            else if( load == "orange" )
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "EncO1.GIF";
                    bad = "EncO5.GIF";
                    degrade = "EncO2.GIF";
                    lSpare = "EncO4.GIF";
                    missing = "EncO3.GIF";
                }
                else
                {
                    good = "EncO1a.GIF";
                    bad = "EncO5a.GIF";
                    degrade = "EncO2a.GIF";
                    lSpare = "EncO4a.GIF";
                    missing = "EncO3a.GIF";
                }
            }
            else if( load == "purple" )
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "EncP1.GIF";
                    bad = "EncP5.GIF";
                    degrade = "EncP2.GIF";
                    lSpare = "EncP4.GIF";
                    missing = "EncP3.GIF";
                }
                else
                {
                    good = "EncP1a.GIF";
                    bad = "EncP5a.GIF";
                    degrade = "EncP2a.GIF";
                    lSpare = "EncP4a.GIF";
                    missing = "EncP3a.GIF";
                }
            }
            else if( load == "magenta" )
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "EncM1.GIF";
                    bad = "EncM5.GIF";
                    degrade = "EncM2.GIF";
                    lSpare = "EncM4.GIF";
                    missing = "EncM3.GIF";
                }
                else
                {
                    good = "EncM1a.GIF";
                    bad = "EncM5a.GIF";
                    degrade = "EncM2a.GIF";
                    lSpare = "EncM4a.GIF";
                    missing = "EncM3a.GIF";
                }
            }
            else if( load == "unknown" )
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "EncM1.GIF";
                    bad = "EncM5.GIF";
                    degrade = "EncM2.GIF";
                    lSpare = "EncM4.GIF";
                    missing = "EncM3.GIF";
                }
                else
                {
                    good = "EncM1a.GIF";
                    bad = "EncM5a.GIF";
                    degrade = "EncM2a.GIF";
                    lSpare = "EncM4a.GIF";
                    missing = "EncM3a.GIF";
                }
            }
            else
            {
                if( table.equals( Enclosure.hTable ))
                {
                    good = "Enclosureh.GIF";
                    bad = "EnclosurehBad.GIF";
                    degrade = "Enclosureh.GIF";
                    lSpare = "Enclosureh.GIF";
                    missing = "Enclosureh.GIF";
                }
                else
                {
                    good = "Enclosurev.GIF";
                    bad = "EnclosurevBad.GIF";
                    degrade = "Enclosurev.GIF";
                    lSpare = "Enclosurev.GIF";
                    missing = "Enclosurev.GIF";
                }
            }

            // Localized status text, used only in the tooltip built after the switch.
            String sts = "";
            // The table is compared with equals, so Enclosure.hTable must be the very table passed
            // in for horizontal icons to be used; any other table gets vertical icons.
            if( table.equals( Enclosure.hTable ))
            { // Horizontal icons
                switch( status )
                {
                    // New and Used disks always show the plain enclosure image, whatever the
                    // logical drive's color.
                    case 0:		// New
                        sts = res.getString( "New" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/Enclosureh.GIF" )));
                        break;

                    case 1:		// On-Line
                        sts = res.getString( "On-Line" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + good )));
                        break;

                    case 2:		// Used
                        sts = res.getString( "Used" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/Enclosureh.GIF" )));
                        break;

                    case 3:		// Local Spare
                        sts = res.getString( "Local Spare" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + lSpare )));
                        break;

                    // These three codes share the degrade icon; only the label differs, and it is
                    // chosen by the inner if chain.
                    case 4:     			// Creating
                    case 5:				// Rebuilding
                    case 6:				// Adding
                        if( status == 4 )
                        {
                            sts = res.getString( "Creating" );
                        }
                        else if( status == 6 )
                        {
                            sts = res.getString( "Adding" );
                        }
                        else if( status == 5 )
                        {
                            sts = res.getString( "Rebuilding" );
                        }
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + degrade )));
                        break;

                    // These codes also use the degrade icon, with the label chosen by the inner if
                    // chain.
                    case 17:     			// Cloning
                    case 18:				// Clone
                    case 19:				// Copying
                        if( status == 17 )
                        {
                            sts = res.getString( "Cloning" );
                        }
                        else if( status == 18 )
                        {
                            sts = res.getString( "Clone" );
                        }
                        else if( status == 19 )
                        {
                            sts = res.getString( "Copying" );
                        }
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + degrade )));
                        break;

                    // Global spares use one fixed image that does not depend on the color.
                    case 9:		// Global Spare
                        sts = res.getString( "Global Spare" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/GSpareH.GIF" )));
                        break;

                    case 63:
                        sts = res.getString( "Absent" ); // Slot is absent
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/absenth.GIF" )));
                        break;

                    case 255:
                        sts = res.getString( "Bad" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + bad )));
                        break;

                    case 252:
                        sts = res.getString( "Global Spare Missing" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + missing )));
                        break;

                    case 253:
                        sts = res.getString( "Local Spare Missing" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + missing )));
                        break;

                    case 254:
                        sts = res.getString( "Drive Missing" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + missing )));
                        break;

                    // Any code without a case, such as 7, gets the "Unknown" label and an
                    // undefined-state image.
                    default:	// Undefined
                        sts = res.getString( "Unknown" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/undefh.GIF" )));
                        break;
                }
            }
            else
            {	// Vertical Icons
                switch( status )
                {
                    case 0:		// New
                        sts = res.getString( "New" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/Enclosurev.GIF" )));
                        break;

                    case 1:		// On-Line
                        sts = res.getString( "On-Line" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + good )));
                        break;

                    case 2:		// Used
                        sts = res.getString( "Used" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/Enclosurev.GIF" )));
                        break;

                    case 3:		// Local Spare
                        sts = res.getString( "Local Spare" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + lSpare )));
                        break;

                    case 4:     			// Creating
                    case 5:				// Rebuilding
                    case 6:				// Adding
                        if( status == 4 )
                        {
                            sts = res.getString( "Creating" );
                        }
                        else if( status == 6 )
                        {
                            sts = res.getString( "Adding" );
                        }
                        else if( status == 5 )
                        {
                            sts = res.getString( "Rebuilding" );
                        }
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + degrade )));
                        break;

                    case 17:     			// Cloning
                    case 18:				// Clone
                    case 19:				// Copying
                        if( status == 17 )
                        {
                            sts = res.getString( "Cloning" );
                        }
                        else if( status == 18 )
                        {
                            sts = res.getString( "Clone" );
                        }
                        else if( status == 19 )
                        {
                            sts = res.getString( "Copying" );
                        }
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + degrade )));
                        break;

                    case 9:		// Global Spare
                        sts = res.getString( "Global Spare" );

                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/GSpareV.GIF" )));
                        break;

                    case 63:
                        sts = res.getString( "Absent" ); // Slot is absent
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/absentv.GIF" )));
                        break;

                    case 255:
                        sts = res.getString( "Bad" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + bad )));
                        break;

                    case 252:
                        sts = res.getString( "Global Spare Missing" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + missing )));
                        break;

                    case 253:
                        sts = res.getString( "Local Spare Missing" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + missing )));
                        break;

                    case 254:
                        sts = res.getString( "Drive Missing" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/" + missing )));
                        break;

                    default:	// Undefined
                        sts = res.getString( "Unknown" );
                        setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/undefv.GIF" )));
                        break;
                }
            }

            // Disks of type 3 get a tooltip with no channel or SCSI ID.
            if( disk.getType() == 3 )
            {
                // Size, transfer rate and vendor are added only when the size is positive. For
                // example, drive id 2, slot 4, 1024 MB and status 1 give "<LD label>2, Slot : 4,
                // 1024 MB, <rate>, <On-Line text>, <vendor>".
                if( size > 0 )
                {
                    setToolTipText( String.valueOf( String.valueOf( ( new StringBuffer( String.valueOf( String.valueOf( res.getString( "LD : " ))))).append( ldidstr ).append( ", Slot : " ).append( slotstr ).append( ", " ).append( size ).append( " MB, " ).append( s ).append( ", " ).append( sts ).append( ", " ).append( vender ))));
                }
                else
                {
                    setToolTipText( String.valueOf( String.valueOf( ( new StringBuffer( String.valueOf( String.valueOf( res.getString( "LD : " ))))).append( ldidstr ).append( ", Slot : " ).append( slotstr ).append( ", " ).append( sts ))));
                }
            }
            else if( size > 0 )
            {
                setToolTipText( String.valueOf( String.valueOf( ( new StringBuffer( String.valueOf( String.valueOf( res.getString( "LD : " ))))).append( ldidstr ).append( ", Slot : " ).append( slotstr ).append( ", Chl : " ).append( chl ).append( res.getString( ", ID : " )).append( id ).append( ", " ).append( size ).append( " MB, " ).append( s ).append( ", " ).append( sts ).append( ", " ).append( vender ))));
            }
            else
            {
                setToolTipText( String.valueOf( String.valueOf( ( new StringBuffer( String.valueOf( String.valueOf( res.getString( "LD : " ))))).append( ldidstr ).append( ", Slot : " ).append( slotstr ).append( ", Chl : " ).append( chl ).append( res.getString( ", ID : " )).append( id ).append( ", " ).append( sts ))));
            }

            // The icon is placed in the top-left corner, so that icons of different sizes line up
            // in the grid.
            setHorizontalAlignment( SwingConstants.LEFT );
            setVerticalAlignment( SwingConstants.TOP );
        }
        else
        {
            // Any value that is neither a Device nor a Disk, null included, shows the empty-slot
            // image, and its tooltip is cleared so that an earlier cell's tooltip does not carry
            // over.
            setIcon( new ImageIcon( GrmTreeCellRenderer.class.getResource( "gif/EemptyH.GIF" )));
            setToolTipText( null );
        }
        // Returns the same label for every cell, so the table paints it at once, before the next
        // call changes its state.
        return this;
    }

    /**
     * Sets the label text to the value's string form, or to an empty string for null.
     */
    protected void setValue( Object value ) {
        setText(( value == null ) ? "" : value.toString() );
    }

    /**
     * Builds line borders in the system control-text color, combines them with the shared empty
     * border, and installs border6 as the label's border.
     */
    private void jbInit() throws Exception
    {
        border6 = BorderFactory.createCompoundBorder( border5, noFocusBorder );
        border5 = BorderFactory.createLineBorder( SystemColor.controlText, 1 );
        border4 = BorderFactory.createCompoundBorder( border3, noFocusBorder );
        border3 = BorderFactory.createLineBorder( SystemColor.controlText, 1 );
        border2 = BorderFactory.createCompoundBorder( border1, noFocusBorder );
        border1 = BorderFactory.createLineBorder( SystemColor.controlText, 1 );
        setBorder( border6 );
    }

    /**
     * Adds the javax.swing.plaf.UIResource marker interface to EnclosureCellRenderer; Swing uses
     * this interface to recognize values that a look-and-feel installed.
     */
    public static class UIResource extends EnclosureCellRenderer
        implements javax.swing.plaf.UIResource
    {
    }
}
