/*
 * Builds a Swing panel for viewing and editing one controller channel's settings, and writes them
 * back to that Channel. The constructor lays out the widgets. initChannelSettings then pulls a
 * ChannelSetting snapshot from the channel, caches its type and mode, and fills the mode,
 * termination, width and clock combos plus three ID lists: free IDs, PIDs and SIDs. The add/remove
 * handlers move entries between the free list and the PID or SID list under drive-mode or
 * host-mode rules. okBut_chl_actionPerformed turns the combos and lists into a single
 * updateChannel call. Confirmed submits, cancels and validation failures end by calling
 * initChannelSettings again, so pending edits are replaced by what the channel reports.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.ChannelMode;
import com.quadefen.raidclass.ChannelSetting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.AncestorEvent;

public class ChlSettingPanel extends BevelPanel{
    /**
     * The channel this panel edits; initChannelSettings and initChlsetTitle read from it, and
     * okBut_chl_actionPerformed writes through its updateChannel.
     */
    Channel chl;
    ResourceBundle res=GrmApplet.messages;
    /**
     * Snapshot returned by chl.getChannelSettings(), replaced on every initChannelSettings call;
     * every init helper reads it, so it must be loaded before any of them run.
     */
    ChannelSetting chlset;
    /**
     * Compared against 0 or 64 for SCSI, 2 or 66 for fibre, 3 for PATA and 4 for SATA throughout
     * this class.
     */
    byte chlType;//controller channel type
    /**
     * A value of 0 sends the add/remove handlers and ID parsing down their drive-mode branches;
     * any other value takes the host-mode branches.
     */
    byte chlMode;//controller channel mode

    /**
     * Holds the default transfer clock; its selected string, not its index, is what okBut sends as
     * the period.
     */
    JComboBox clkCmb = new JComboBox();
    GroupBox groupBox2 = new GroupBox();
    GroupBox groupBox3 = new GroupBox();
    /**
     * pidModel, sidModel and idModel hold the PIDs, SIDs and free IDs; initIdList fills them, the
     * add/remove handlers move entries between them, and okBut reads pidModel and sidModel to
     * build the request.
     */
    DefaultListModel pidModel=new DefaultListModel();
    JList pidList=new JList(pidModel);
    GroupBox groupBox4 = new GroupBox();
    DefaultListModel sidModel=new DefaultListModel();
    JList sidList=new JList(sidModel);
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    DefaultListModel idModel=new DefaultListModel();
    JList idList=new JList(idModel);
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JScrollPane jScrollPane3 = new JScrollPane();
    BevelPanel bevelPanel1 = new BevelPanel();
    BevelPanel bevelPanel2 = new BevelPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BevelPanel bevelPanel5 = new BevelPanel();
    JLabel jLabel1 = new JLabel();
    /**
     * Items are Drive and Host, then RCCOM and DRV+RCC when supported; okBut maps the selected
     * index back to mode bits, so this order must not change.
     */
    JComboBox modeCmb = new JComboBox();
    JLabel jLabel2 = new JLabel();
    /**
     * Its selected index is sent as the termination value, so Off must stay at index 0 and On at
     * index 1 for SCSI channels.
     */
    JComboBox termCmb = new JComboBox();
    BevelPanel bevelPanel6 = new BevelPanel();
    JComboBox widCmb = new JComboBox();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel3 = new JLabel();
    BevelPanel bevelPanel7 = new BevelPanel();
    BevelPanel bevelPanel8 = new BevelPanel();
    BevelPanel bevelPanel9 = new BevelPanel();
    BevelPanel bevelPanel10 = new BevelPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    BevelPanel bevelPanel11 = new BevelPanel();
    VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
    BevelPanel bevelPanel12 = new BevelPanel();
    BevelPanel bevelPanel13 = new BevelPanel();
    BevelPanel bevelPanel14 = new BevelPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    BevelPanel bevelPanel15 = new BevelPanel();
    BevelPanel bevelPanel16 = new BevelPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    BevelPanel bevelPanel17 = new BevelPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    BevelPanel bevelPanel18 = new BevelPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    BoxLayout2 boxLayout22 = new BoxLayout2();
    BoxLayout2 boxLayout23 = new BoxLayout2();
    BoxLayout2 boxLayout24 = new BoxLayout2();
    BoxLayout2 boxLayout26 = new BoxLayout2();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout8 = new BorderLayout();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    /**
     * Text and icon are set by initChlsetTitle from the channel's id, type and mode.
     */
    JLabel chlsetTitle=new JLabel();
    JButton remPidBut = new JButton();
    JButton addPidBut = new JButton();
    JButton remSidBut = new JButton();
    JButton addSidBut = new JButton();
    JButton canBut_chl = new JButton();
    JButton okBut_chl = new JButton();
    /**
     * Static, so shared by every instance of this panel; each holds the adapter most recently
     * created by any panel, and initIdList uses it to detach the previous adapter before attaching
     * a new one.
     */
    static MouseAdapter idMa;
    static MouseAdapter pidMa;
    static MouseAdapter sidMa;
    JScrollPane jScrollPane4 = new JScrollPane();
    JPanel jPanel10 = new JPanel();
    BorderLayout borderLayout9 = new BorderLayout();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    FlowLayout flowLayout7 = new FlowLayout();
    FlowLayout flowLayout8 = new FlowLayout();
    BoxLayout2 boxLayout27 = new BoxLayout2();
    BevelPanel bevelPanel19 = new BevelPanel();
    BevelPanel bevelPanel110 = new BevelPanel();
    BevelPanel bevelPanel111 = new BevelPanel();
    /**
     * Shows the current clock from getClockString(3), while clkCmb holds the default clock.
     */
    JLabel curClkLbl = new JLabel();
    /**
     * Shows the current width from getWide(3), while widCmb holds the default width.
     */
    JLabel curWidLbl = new JLabel();
    JLabel chipFw = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    FlowLayout flowLayout9 = new FlowLayout();
    FlowLayout flowLayout10 = new FlowLayout();
    BoxLayout2 boxLayout28 = new BoxLayout2();
    BevelPanel bevelPanel112 = new BevelPanel();
    BevelPanel bevelPanel113 = new BevelPanel();
    JLabel chipRev = new JLabel();
    BevelPanel bevelPanel114 = new BevelPanel();
    JLabel jLabel9 = new JLabel();
    FlowLayout flowLayout11 = new FlowLayout();
    BevelPanel bevelPanel115 = new BevelPanel();
    JLabel chipType = new JLabel();
    BevelPanel bevelPanel3 = new BevelPanel();
    FlowLayout flowLayout12 = new FlowLayout();
    JLabel wwn = new JLabel();
    JLabel jLabel11 = new JLabel();
    BoxLayout2 boxLayout25 = new BoxLayout2();

    /**
     * The channel is stored before jbInit because jbInit reads it through initChannelSettings and
     * initChlsetTitle; any exception during layout is only printed, which can leave the panel
     * partly built.
     */
    public ChlSettingPanel(Channel chl) {
        this.chl=chl;
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Styles the widgets, loads the current settings, nests the panels into their layouts, and
     * applies the channel-mode and redundancy rules that decide which rows and SID controls
     * appear.
     */
    private void jbInit() throws Exception {
        this.setLayout(borderLayout8);
        groupBox2.setFont(new java.awt.Font("Dialog", 1, 12));
        groupBox2.setForeground(new Color(0, 0, 128));
        groupBox2.setLabel("ID pool");
        groupBox2.setLayout(borderLayout1);
        groupBox3.setFont(new java.awt.Font("Dialog", 1, 12));
        groupBox3.setForeground(new Color(0, 0, 128));
        groupBox3.setLabel("PID");
        groupBox3.setLayout(borderLayout2);
        groupBox4.setFont(new java.awt.Font("Dialog", 1, 12));
        groupBox4.setForeground(new Color(0, 0, 128));
        groupBox4.setLabel("SID");
        groupBox4.setLayout(borderLayout3);
        idList.setVisibleRowCount(256);
        idList.setBackground(new Color(255, 255, 255));
        pidList.setVisibleRowCount(256);
        pidList.setBackground(new Color(255, 255, 255));
        sidList.setVisibleRowCount(256);
        sidList.setBackground(new Color(255, 255, 255));
        // Settings are loaded here, before the widgets are placed, so the combo models, list
        // contents and enabled states already exist when they are added to the layout.
        initChannelSettings();

        bevelPanel1.setLayout(borderLayout5);
        bevelPanel2.setLayout(flowLayout1);
        flowLayout1.setHgap(20);
        bevelPanel2.setBevelInner(BevelBorder.RAISED);
        jPanel1.setPreferredSize(new Dimension(20, 20));
        jPanel2.setPreferredSize(new Dimension(20, 20));
        jLabel1.setPreferredSize(new Dimension(130, 17));
        jLabel1.setText("Channel Mode :");
        bevelPanel5.setLayout(boxLayout24);
        jLabel2.setPreferredSize(new Dimension(130, 17));
        jLabel2.setText("Termination :");
        termCmb.setPreferredSize(new Dimension(100, 24));
        modeCmb.setPreferredSize(new Dimension(100, 24));
        jLabel4.setPreferredSize(new Dimension(130, 17));
        jLabel4.setText("Def  Xfer Clock :");
        jLabel3.setPreferredSize(new Dimension(130, 17));
        jLabel3.setText("Def  Xfer Width :");
        bevelPanel6.setLayout(boxLayout26);
        bevelPanel7.setLayout(boxLayout22);
        bevelPanel10.setLayout(boxLayout23);
        bevelPanel9.setLayout(boxLayout21);
        widCmb.setPreferredSize(new Dimension(100, 24));
        clkCmb.setPreferredSize(new Dimension(100, 24));
        bevelPanel8.setLayout(borderLayout6);
        jScrollPane1.setPreferredSize(new Dimension(40, 6));
        jScrollPane2.setPreferredSize(new Dimension(40, 6));
        jScrollPane3.setPreferredSize(new Dimension(40, 5));
        bevelPanel11.setLayout(verticalFlowLayout4);
        bevelPanel12.setLayout(verticalFlowLayout1);
        verticalFlowLayout4.setAlignment(1);
        bevelPanel7.setBevelInner(BevelBorder.RAISED);
        bevelPanel8.setBevelInner(BevelBorder.RAISED);
        bevelPanel9.setBevelInner(BevelBorder.RAISED);
        bevelPanel9.setMargins(new Insets(0, 20, 0, 20));
        bevelPanel12.setBevelInner(BevelBorder.RAISED);
        bevelPanel11.setBevelInner(BevelBorder.RAISED);
        bevelPanel10.setBevelInner(BevelBorder.RAISED);
        bevelPanel14.setLayout(flowLayout4);
        bevelPanel13.setLayout(flowLayout5);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setHgap(1);
        flowLayout4.setVgap(0);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(1);
        flowLayout5.setVgap(0);
        bevelPanel13.setBevelInner(BevelBorder.RAISED);
        bevelPanel14.setBevelInner(BevelBorder.RAISED);
        bevelPanel5.setBevelInner(BevelBorder.RAISED);
        bevelPanel5.setMargins(new Insets(5, 0, 5, 0));
        bevelPanel16.setLayout(flowLayout2);
        bevelPanel15.setLayout(flowLayout6);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout2.setHgap(1);
        flowLayout2.setVgap(0);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        flowLayout6.setHgap(1);
        flowLayout6.setVgap(0);
        bevelPanel15.setBevelInner(BevelBorder.RAISED);
        bevelPanel16.setBevelInner(BevelBorder.RAISED);
        bevelPanel6.setBevelInner(BevelBorder.RAISED);
        bevelPanel6.setMargins(new Insets(5, 0, 5, 0));
        bevelPanel17.setLayout(flowLayout3);
        bevelPanel17.setBevelInner(BevelBorder.RAISED);
        bevelPanel18.setLayout(boxLayout25);
        bevelPanel18.setBevelInner(BevelBorder.RAISED);
        verticalFlowLayout1.setAlignment(1);
        boxLayout21.setAxis(BoxLayout.Y_AXIS);
        jPanel3.setBackground(new Color(220, 255, 255));
        jPanel3.setPreferredSize(new Dimension(40, 40));
        jPanel4.setBackground(new Color(220, 255, 255));
        boxLayout23.setAxis(BoxLayout.Y_AXIS);
        jPanel7.setLayout(borderLayout4);
        jPanel7.setBorder(BorderFactory.createRaisedBevelBorder());
        jPanel7.setPreferredSize(new Dimension(560, 400));
        this.setBevelInner(BevelBorder.RAISED);
        this.addAncestorListener(new ChlSettingPanel_this_ancestorAdapter(this));
        jPanel8.setBackground(new Color(220, 255, 255));
        jPanel8.setPreferredSize(new Dimension(40, 40));
        jPanel9.setBackground(new Color(220, 255, 255));
        // The title font is changed only when GrmApplet.langType is 'w'; otherwise the label keeps
        // its default font.
        if(GrmApplet.langType=='w') {
            chlsetTitle.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
        }
        chlsetTitle.setForeground(Color.blue);
        chlsetTitle.setHorizontalAlignment(SwingConstants.CENTER);
        chlsetTitle.setIconTextGap(8);
        chlsetTitle.setText("Channel Settings");
        remPidBut.setMnemonic('R');
        remPidBut.setText("<< Remove");
        remPidBut.addActionListener(new ChlSettingPanel_remPidBut_actionAdapter(this));
        addPidBut.setMnemonic('A');
        addPidBut.setText("Add >>");
        addPidBut.addActionListener(new ChlSettingPanel_addPidBut_actionAdapter(this));
        remSidBut.setMnemonic('E');
        remSidBut.setText("<< Remove");
        remSidBut.addActionListener(new ChlSettingPanel_remSidBut_actionAdapter(this));
        addSidBut.setMnemonic('D');
        addSidBut.setText("Add >>");
        addSidBut.addActionListener(new ChlSettingPanel_addSidBut_actionAdapter(this));
        canBut_chl.setMnemonic('C');
        canBut_chl.setText("Cancel");
        canBut_chl.addActionListener(new ChlSettingPanel_canBut_chl_actionAdapter(this));
        okBut_chl.setMnemonic('O');
        okBut_chl.setText("OK");
        okBut_chl.addActionListener(new ChlSettingPanel_okBut_chl_actionAdapter(this));
        bevelPanel1.setBevelInner(BevelBorder.RAISED);
        jPanel10.setLayout(borderLayout9);
        jLabel5.setText("Cur Xfer Width :");
        jLabel5.setPreferredSize(new Dimension(130, 17));
        jLabel6.setText("Cur  Xfer Clock :");
        jLabel6.setPreferredSize(new Dimension(130, 17));
        flowLayout7.setVgap(0);
        flowLayout7.setAlignment(FlowLayout.LEFT);
        flowLayout7.setHgap(1);
        flowLayout8.setVgap(0);
        flowLayout8.setAlignment(FlowLayout.LEFT);
        flowLayout8.setHgap(1);
        bevelPanel19.setMargins(new Insets(5, 0, 5, 0));
        bevelPanel19.setBevelInner(BevelBorder.RAISED);
        bevelPanel19.setLayout(boxLayout27);
        bevelPanel110.setLayout(flowLayout8);
        bevelPanel110.setBevelInner(BevelBorder.RAISED);
        bevelPanel111.setLayout(flowLayout7);
        bevelPanel111.setBevelInner(BevelBorder.RAISED);
        curClkLbl.setPreferredSize(new Dimension(100, 17));
        curWidLbl.setPreferredSize(new Dimension(100, 17));
        chipFw.setText("N/A");
        chipFw.setPreferredSize(new Dimension(100, 17));
        jLabel7.setPreferredSize(new Dimension(90, 17));
        jLabel7.setText("Chip FW Rev. :");
        jLabel8.setPreferredSize(new Dimension(80, 17));
        jLabel8.setText("Chip Rev. :");
        flowLayout9.setHgap(1);
        flowLayout9.setAlignment(FlowLayout.LEFT);
        flowLayout9.setVgap(0);
        flowLayout10.setHgap(1);
        flowLayout10.setAlignment(FlowLayout.LEFT);
        flowLayout10.setVgap(0);
        bevelPanel112.setBevelInner(BevelBorder.RAISED);
        bevelPanel112.setLayout(flowLayout10);
        bevelPanel113.setLayout(flowLayout9);
        bevelPanel113.setBevelInner(BevelBorder.RAISED);
        chipRev.setPreferredSize(new Dimension(40, 17));
        chipRev.setText("N/A");
        bevelPanel114.setMargins(new Insets(5, 0, 5, 0));
        bevelPanel114.setBevelInner(BevelBorder.RAISED);
        bevelPanel114.setLayout(boxLayout28);
        jLabel9.setText("Chip Type :");
        jLabel9.setPreferredSize(new Dimension(70, 17));
        flowLayout11.setVgap(0);
        flowLayout11.setAlignment(FlowLayout.LEFT);
        flowLayout11.setHgap(1);
        bevelPanel115.setBevelInner(BevelBorder.RAISED);
        bevelPanel115.setLayout(flowLayout11);
        chipType.setText("N/A");
        chipType.setPreferredSize(new Dimension(80, 17));
        bevelPanel3.setLayout(flowLayout12);
        wwn.setPreferredSize(new Dimension(120, 17));
        // initHostIdWwn only toggles the visibility of this row; nothing in this class replaces
        // the WWN label's starting text.
        wwn.setText("0000000000000000");
        jLabel11.setPreferredSize(new Dimension(200, 17));
        jLabel11.setText("Host Channel Host-ID/WWN(Hex) : ");
        bevelPanel3.setBevelInner(BevelBorder.RAISED);
        flowLayout12.setAlignment(FlowLayout.LEFT);
        jScrollPane4.setPreferredSize(new Dimension(0, 0));
        boxLayout25.setAxis(BoxLayout.Y_AXIS);
        jPanel10.setPreferredSize(new Dimension(469, 400));
        add(jPanel3, BorderLayout.WEST);
        add(jPanel4, BorderLayout.SOUTH);
        add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(bevelPanel1, BorderLayout.CENTER);
        bevelPanel1.add(bevelPanel2, BorderLayout.SOUTH);
        bevelPanel2.add(okBut_chl, null);
        bevelPanel2.add(canBut_chl, null);
        bevelPanel1.add(jPanel1, BorderLayout.WEST);
        bevelPanel1.add(jPanel2, BorderLayout.EAST);
        bevelPanel1.add(bevelPanel17, BorderLayout.NORTH);
        // The title needs the channel's id, type and mode, so initChlsetTitle runs before the
        // label is placed.
        initChlsetTitle();
        bevelPanel17.add(chlsetTitle, null);
        bevelPanel1.add(jScrollPane4, BorderLayout.CENTER);
        jScrollPane4.getViewport().add(jPanel10, null);
        jPanel10.add(jPanel5, BorderLayout.SOUTH);
        jPanel10.add(bevelPanel7, BorderLayout.CENTER);
        bevelPanel7.add(bevelPanel8, null);
        bevelPanel8.add(groupBox2, BorderLayout.CENTER);
        groupBox2.add(jScrollPane1, BorderLayout.CENTER);
        bevelPanel7.add(bevelPanel9, null);
        bevelPanel9.add(bevelPanel12, null);
        bevelPanel12.add(addPidBut, null);
        bevelPanel12.add(remPidBut, null);
        bevelPanel9.add(bevelPanel11, null);
        bevelPanel11.add(addSidBut, null);
        bevelPanel11.add(remSidBut, null);
        bevelPanel7.add(bevelPanel10, null);
        bevelPanel10.add(groupBox3, null);
        groupBox3.add(jScrollPane2, BorderLayout.CENTER);
        bevelPanel10.add(groupBox4, null);
        groupBox4.add(jScrollPane3, BorderLayout.CENTER);
        jPanel10.add(bevelPanel18, BorderLayout.NORTH);
        bevelPanel18.add(bevelPanel5, null);
        Vector chlVect=new Vector();
        boolean isscsi=true;

        // Scans every SCSI channel the controller reports; if any is in mode 0 with type 3, isscsi
        // becomes false and the Channel Mode row is left out of bevelPanel5. The loop variable
        // shadows the chl field, so the field is not changed.
        chlVect=GrmFrame.ctlr.getScsiChannelList();
        Enumeration e=chlVect.elements();
        while(e.hasMoreElements()){
            Channel chl=(Channel)e.nextElement();
            if(chl.getMode()==0&&chl.getChannelType()==3){
                isscsi=false;
                break;
            }
        }
        if(isscsi)
            bevelPanel5.add(bevelPanel13, null);
        // The mode label and combo go into bevelPanel13 whether or not that row was placed, so
        // modeCmb still exists and is read by okBut and initHostIdWwn even when it is hidden.
        bevelPanel13.add(jLabel1, null);
        bevelPanel13.add(modeCmb, null);
        bevelPanel5.add(bevelPanel14, null);
        bevelPanel14.add(jLabel2, null);
        bevelPanel14.add(termCmb, null);
        bevelPanel18.add(bevelPanel6, null);
        bevelPanel6.add(bevelPanel15, null);
        bevelPanel15.add(jLabel4, null);
        bevelPanel15.add(clkCmb, null);
        bevelPanel6.add(bevelPanel16, null);
        bevelPanel16.add(jLabel3, null);
        bevelPanel16.add(widCmb, null);
        bevelPanel18.add(bevelPanel19, null);
        bevelPanel19.add(bevelPanel110, null);
        bevelPanel110.add(jLabel6, null);
        bevelPanel110.add(curClkLbl, null);
        bevelPanel19.add(bevelPanel111, null);
        bevelPanel111.add(jLabel5, null);
        bevelPanel111.add(curWidLbl, null);
        bevelPanel114.add(bevelPanel115, null);
        bevelPanel115.add(jLabel9, null);
        bevelPanel115.add(chipType, null);
        bevelPanel114.add(bevelPanel112, null);
        bevelPanel112.add(jLabel8, null);
        bevelPanel112.add(chipRev, null);
        bevelPanel114.add(bevelPanel113, null);
        bevelPanel113.add(jLabel7, null);
        bevelPanel113.add(chipFw, null);
        bevelPanel3.add(jLabel11,null);
        bevelPanel3.add(wwn,null);
        // Each list goes into its scroll pane's viewport, which lets long ID lists scroll inside
        // the group boxes.
        jScrollPane3.getViewport().add(sidList, null);
        jScrollPane2.getViewport().add(pidList, null);
        jScrollPane1.getViewport().add(idList, null);
        this.add(jPanel8, BorderLayout.EAST);
        this.add(jPanel9, BorderLayout.NORTH);
        // With no local redundant configuration and no remote redundant status, SID editing is
        // disabled; initChannelSettings repeats this check because its earlier steps can re-enable
        // the SID controls.
        if (GrmFrame.ctlr.getRedundantCfg() == 0
            && GrmFrame.ctlr.getRemoteRedundantStatus() == 0) {
            addSidBut.setEnabled(false);
            remSidBut.setEnabled(false);
            sidList.setEnabled(false);
        }
    }
    //whether chl supports RCC.
    boolean supportRCC(){
    int[] pool=chl.getDevice().getSupportedRedChlIdxBitmapArray();
    int chlno=chl.getPhysicalChannelId();
    int chlbit=1<<chlno;
    for(int i=0;i<pool.length;i++){
        if((chlbit&pool[i])==chlbit){ //chl in pool means supported.
            return true;
        }
    }
     return false;
    }
    //set avaliable mode for this channel.Drive, Host and RCC modes
    private void initModeCmb(){
        Vector modeVect=new Vector();
        modeVect.addElement(GrmApplet.messages.getString("Drive"));
        modeVect.addElement(GrmApplet.messages.getString("Host"));
        //check chl supports RCC.
        if(this.supportRCC()){
            modeVect.addElement("RCCOM");
            modeVect.addElement("DRV+RCC");
        }
        // The model is taken from a throwaway JComboBox built on the Vector, which replaces the
        // items without swapping out the modeCmb component already in the layout; the other combo
        // helpers use the same pattern.
        modeCmb.setModel((new JComboBox(modeVect)).getModel());
        int mode=chlset.getMode1();
        if(((mode&1)==1)&&
           ((mode&0x200)==0)){
            modeCmb.setSelectedItem(GrmApplet.messages.getString("Host"));
            clkCmb.setEnabled(true);
            termCmb.setEnabled(true);
            widCmb.setEnabled(true);
            idList.setEnabled(true);
            pidList.setEnabled(true);
            sidList.setEnabled(true);
            addPidBut.setEnabled(true);
            addSidBut.setEnabled(true);
            remPidBut.setEnabled(true);
            remSidBut.setEnabled(true);
        }
        else if(((mode&1)==0)&&
                ((mode&0x200)==0)
                &&(chlType!=3 || chlType!=4)){
            modeCmb.setSelectedItem(GrmApplet.messages.getString("Drive"));
            clkCmb.setEnabled(true);
            termCmb.setEnabled(true);
            widCmb.setEnabled(true);
            idList.setEnabled(true);
            pidList.setEnabled(true);
            sidList.setEnabled(true);
            addPidBut.setEnabled(true);
            addSidBut.setEnabled(true);
            remPidBut.setEnabled(true);
            remSidBut.setEnabled(true);
        }
        else if(((mode&1)==1)&&
                ((mode&0x200)==0x200)){
            modeCmb.setSelectedItem("RCCOM");
            clkCmb.setEnabled(true);
            termCmb.setEnabled(true);
            widCmb.setEnabled(true);
            idList.setEnabled(true);
            pidList.setEnabled(true);
            sidList.setEnabled(true);
            addPidBut.setEnabled(true);
            addSidBut.setEnabled(true);
            remPidBut.setEnabled(true);
            remSidBut.setEnabled(true);
        }
        else if(((mode&1)==0)&&
                ((mode&0x200)==0x200)){
            modeCmb.setSelectedItem("DRV+RCC");
            clkCmb.setEnabled(true);
            termCmb.setEnabled(true);
            widCmb.setEnabled(true);
            idList.setEnabled(true);
            pidList.setEnabled(true);
            sidList.setEnabled(true);
            addPidBut.setEnabled(true);
            addSidBut.setEnabled(true);
            remPidBut.setEnabled(true);
            remSidBut.setEnabled(true);
        }
        else{
            // This final branch logs the raw mode and disables every editing control, so no
            // changes can be entered for a mode the panel cannot name.
            System.out.println("Undefined Channel Mode(mode = "+mode+")");
            clkCmb.setEnabled(false);
            termCmb.setEnabled(false);
            widCmb.setEnabled(false);
            idList.setEnabled(false);
            pidList.setEnabled(false);
            sidList.setEnabled(false);
            addPidBut.setEnabled(false);
            addSidBut.setEnabled(false);
            remPidBut.setEnabled(false);
            remSidBut.setEnabled(false);

        }
    }
    //since fibre channel does not have termination
    //shows N/A
    private void initTermCmb(){
        Vector termVect=new Vector();
        if(chlType==0||chlType==64){
            termVect.addElement(GrmApplet.messages.getString("Off"));
            termVect.addElement(GrmApplet.messages.getString("On"));
            termCmb.setModel((new JComboBox(termVect)).getModel());
            if(chlset.getTerminator()) termCmb.setSelectedItem(GrmApplet.messages.getString("On"));
            else termCmb.setSelectedItem(GrmApplet.messages.getString("Off"));

        }else if(chlType==2||chlType==66){
            termVect.addElement(GrmApplet.messages.getString("N/A"));
            termCmb.setModel((new JComboBox(termVect)).getModel());
            termCmb.setSelectedItem(GrmApplet.messages.getString("N/A"));
        }else if(chlType==3||chlType==4){
            termVect.addElement(GrmApplet.messages.getString("N/A"));
            termCmb.setModel((new JComboBox(termVect)).getModel());
            termCmb.setSelectedItem(GrmApplet.messages.getString("N/A"));
        }
    }
    //set default transfer width. Wide and Narrow
    private void initWidCmb(){
        Vector widVect=new Vector();
        if(chlType==0||chlType==64){//chl is scsi drive or host
             widVect.addElement(GrmApplet.messages.getString("Narrow"));
             widVect.addElement(GrmApplet.messages.getString("Wide"));
             widCmb.setModel((new JComboBox(widVect)).getModel());
             if(chlset.getWide(2)==1) widCmb.setSelectedItem(GrmApplet.messages.getString("Wide"));
             else widCmb.setSelectedItem(GrmApplet.messages.getString("Narrow"));
             if(chlset.getWide(3)==1) curWidLbl.setText("Wide");
             else curWidLbl.setText("Narrow");
        }else if(chlType==2||chlType==66){
            widVect.addElement(GrmApplet.messages.getString("Serial"));
            widCmb.setModel((new JComboBox(widVect)).getModel());
            widCmb.setSelectedItem(GrmApplet.messages.getString("Serial"));
            curWidLbl.setText("Serial");
            if(chlset.getClock(3)==0) curWidLbl.setText("");//No need to show the 0 Gbps.
        }else if(chlType==3){
            widCmb.addItem("PATA");
            widCmb.setSelectedIndex(0);
            widCmb.setEnabled(false); //channel width.
            curWidLbl.setText("PATA");
         }else if(chlType==4){
            widCmb.addItem("SATA");
            widCmb.setSelectedIndex(0);
            widCmb.setEnabled(false); //channel width.
            curWidLbl.setText("SATA");
        }
    }
    //set default transfer rate.usually Ultra, Ultra160, etc...
    private void initClkCmb(){
        Vector clkVect=new Vector();
        int maxClk=chlset.getClock(1);
        if(chlType==0||chlType==64){//chl is scsi drive or host
             clkVect.addElement(GrmApplet.messages.getString("Async"));
             // Concatenating a double keeps its decimal, so 10.0 becomes "10.0 Mhz" while the int
             // 20 becomes "20 Mhz"; selection below matches these strings exactly, so the formats
             // must match getClockString.
             clkVect.addElement(2.2+" Mhz");
        	 clkVect.addElement(2.5+" Mhz");
        	 clkVect.addElement(2.8+" Mhz");
        	 clkVect.addElement(3.3+" Mhz");
        	 clkVect.addElement(4.0+" Mhz");
        	 clkVect.addElement(5.0+" Mhz");
        	 clkVect.addElement(5.8+" Mhz");
        	 clkVect.addElement(6.7+" Mhz");
        	 clkVect.addElement(8.0+" Mhz");
        	 clkVect.addElement(10.0+" Mhz");
        	 if(maxClk==7){
        	    clkVect.addElement(13.8+" Mhz");
        	    clkVect.addElement(16.6+" Mhz");
        	    clkVect.addElement(20+" Mhz");
        	    clkVect.addElement(33+" Mhz");
        	    clkVect.addElement(40+" Mhz");
        	    clkVect.addElement(80+" Mhz");
        	    clkVect.addElement(160+" Mhz");
        	    clkVect.addElement(320+" Mhz");

        	 }
        	 else if(maxClk==8){
         	    clkVect.addElement(13.8+" Mhz");
         	    clkVect.addElement(16.6+" Mhz");
         	    clkVect.addElement(20+" Mhz");
         	    clkVect.addElement(33+" Mhz");
         	    clkVect.addElement(40+" Mhz");
         	    clkVect.addElement(80+" Mhz");
         	    clkVect.addElement(160+" Mhz");
         	 }else if(maxClk==9){
            	    clkVect.addElement(13.8+" Mhz");
            	    clkVect.addElement(16.6+" Mhz");
            	    clkVect.addElement(20+" Mhz");
            	    clkVect.addElement(33+" Mhz");
            	    clkVect.addElement(40+" Mhz");
            	    clkVect.addElement(80+" Mhz");
         	}else if(maxClk==10){
        	    clkVect.addElement(13.8+" Mhz");
        	    clkVect.addElement(16.6+" Mhz");
        	    clkVect.addElement(20+" Mhz");
        	    clkVect.addElement(33+" Mhz");
        	    clkVect.addElement(40+" Mhz");
        	}else if(maxClk==11){
        	    clkVect.addElement(13.8+" Mhz");
        	    clkVect.addElement(16.6+" Mhz");
        	    clkVect.addElement(20+" Mhz");
        	    clkVect.addElement(33+" Mhz");
        	}else if(maxClk==12){
        	    clkVect.addElement(13.8+" Mhz");
        	    clkVect.addElement(16.6+" Mhz");
        	    clkVect.addElement(20+" Mhz");
        	}
        }else if(chlType==2||chlType==66){
        	if(maxClk==16){
        	    clkVect.addElement("Auto");
            	clkVect.addElement("1 Ghz");
        	    clkVect.addElement("2 Ghz");
        	}else if(maxClk==32){
        	    clkVect.addElement("1 Ghz");
        	}
         }else if(chlType==3){
             clkVect.addElement("Auto");
             clkVect.addElement("33 Mhz");
             clkVect.addElement("44 Mhz");
             clkVect.addElement("66 Mhz");
             clkVect.addElement("100 Mhz");
             clkVect.addElement("133 Mhz");
         }else if(chlType==4){
             clkVect.addElement("Auto");
             clkVect.addElement("33 Mhz");
             clkVect.addElement("44 Mhz");
             clkVect.addElement("66 Mhz");
             clkVect.addElement("100 Mhz");
             clkVect.addElement("133 Mhz");
             clkVect.addElement("150 Mhz");
         }
        // The default clock string from getClockString(2) is selected only if it equals one of the
        // item strings; the current clock from getClockString(3) is shown as plain text.
        clkCmb.setModel((new JComboBox(clkVect)).getModel());
        clkCmb.setSelectedItem(chlset.getClockString(2));
        curClkLbl.setText(chlset.getClockString(3));
    }
    /**
     * Clears and refills the free, PID and SID models from the snapshot, using rules that depend
     * on channel type and mode. It then reattaches the models, renderers and mouse adapters to the
     * three lists.
     */
    private void initIdList(){
        pidModel.clear();
        sidModel.clear();
        idModel.clear();
        // getAllIdString(true) returns the PID strings and false returns the SID strings; a null
        // result is treated as no IDs.
        Vector pidVect=chlset.getAllIdString(true);
        Vector sidVect=chlset.getAllIdString(false);
        if(pidVect==null)pidVect=new Vector();
        if(sidVect==null)sidVect=new Vector();
        //fill idList, pidList and sidList according to channel type and mode
        if(chlType==0||chlType==64){//chl is scsi drive or scsi host
            // SCSI IDs 0 to 15 each go into exactly one list, and PID is checked before SID, so an
            // ID found in both vectors shows only as a PID. Lookups use the literal "ID " plus the
            // number, but display text uses the ID1 resource in drive mode and ID in host mode.
            // The OK handler parses the number with substring(4) in drive mode and substring(3) in
            // host mode, so these prefixes must have those lengths.
            if(chlMode==0){
            	for(int i=0;i<16;i++){
            		if(pidVect.contains("ID "+i)){
            			pidModel.addElement(GrmApplet.messages.getString("ID1")+i);
            		}
            		else if(sidVect.contains("ID "+i)){
            			sidModel.addElement(GrmApplet.messages.getString("ID1")+i);
            		}
            		else{
                		idModel.addElement(GrmApplet.messages.getString("ID1")+i);
            		}
            	}
                // An empty list gets an N/A placeholder, which the handlers and okBut recognise
                // and skip.
                if(pidModel.isEmpty()) pidModel.addElement(GrmApplet.messages.getString("N/A"));
                if(sidModel.isEmpty()){
                GrmApplet.messages.getString("N/A");
                sidModel.addElement(GrmApplet.messages.getString("N/A"));
            	}
            }else{
                for(int i=0;i<16;i++){
            		if(pidVect.contains("ID "+i)){
            			pidModel.addElement(GrmApplet.messages.getString("ID")+i);
            		}
            		else if(sidVect.contains("ID "+i)){
            			sidModel.addElement(GrmApplet.messages.getString("ID")+i);
            		}
            		else{
                		idModel.addElement(GrmApplet.messages.getString("ID")+i);
            		}
            	}
                if(pidModel.isEmpty()) pidModel.addElement(GrmApplet.messages.getString("N/A"));
                if(sidModel.isEmpty()) sidModel.addElement(GrmApplet.messages.getString("N/A"));
            }
        }else if(chlType==2||chlType==66){
            // Fibre drive mode scans IDs 0 to 125. If the PIDs include AUTO, AUTO is shown in both
            // PID and SID and SID editing is disabled. Otherwise AUTO is placed in the free list
            // so it can be chosen as the PID.
            if(chlMode==0){
                for(int i=0;i<126;i++){
            		if(pidVect.contains(GrmApplet.messages.getString("ID")+i)){
            			pidModel.addElement(GrmApplet.messages.getString("ID1")+i);
            		}
            		else if(sidVect.contains(GrmApplet.messages.getString("ID")+i)){
            			sidModel.addElement(GrmApplet.messages.getString("ID1")+i);
            		}
            		else{
                		idModel.addElement(GrmApplet.messages.getString("ID1")+i);
            		}
            	}
                if(pidVect.contains(GrmApplet.messages.getString("AUTO"))){
                    pidModel.addElement(GrmApplet.messages.getString("AUTO"));
                    sidModel.addElement(GrmApplet.messages.getString("AUTO"));
                    sidList.setEnabled(false);
                    addSidBut.setEnabled(false);
                    remSidBut.setEnabled(false);
                }else{
                    sidList.setEnabled(true);
                    addSidBut.setEnabled(true);
                    remSidBut.setEnabled(true);
                    idModel.addElement(GrmApplet.messages.getString("AUTO"));
                }
                if(pidModel.isEmpty()) pidModel.addElement(GrmApplet.messages.getString("N/A"));
                if(sidModel.isEmpty()) sidModel.addElement(GrmApplet.messages.getString("N/A"));
            }else{//Host mode.
                // Host mode records the 16-ID group (i/16) of each PID and SID, and idBase ends as
                // the group of the last one found. Free IDs are collected only until the first PID
                // or SID is met, and are then rebuilt from that group below.
                int pidBase=-1;
                int sidBase=-1;
                int idBase=-1;
                for(int i=0;i<126;i++){
            		if(pidVect.contains(GrmApplet.messages.getString("ID")+i)){
            			pidModel.addElement(GrmApplet.messages.getString("ID")+i);
                        pidBase=i/16;
                        idBase=pidBase;
            		}
            		else if(sidVect.contains(GrmApplet.messages.getString("ID")+i)){
            			sidModel.addElement(GrmApplet.messages.getString("ID")+i);
                        sidBase=i/16;
                        idBase=sidBase;
            		}
            		else if((pidBase==-1)&&(sidBase==-1)){
                		idModel.addElement(GrmApplet.messages.getString("ID")+i);
            		}
            	}
                if(pidModel.isEmpty()) pidModel.addElement(GrmApplet.messages.getString("N/A"));
                if(sidModel.isEmpty()) sidModel.addElement(GrmApplet.messages.getString("N/A"));
                //only offer the IDs of the group already in use
                if(idBase!=-1){
                    idModel.clear();
                    for(int i=0;i<16;i++){
                        int j=i+idBase*16;
                        if(j<=0x7d) {
                            idModel.addElement(GrmApplet.messages.getString("ID")+j);
                        }
                    }
                    if(pidBase!=-1){
                        Enumeration e=pidModel.elements();
                        while(e.hasMoreElements()) idModel.removeElement(e.nextElement());
                    }
                    if(sidBase!=-1){
                        Enumeration e=sidModel.elements();
                        while(e.hasMoreElements()) idModel.removeElement(e.nextElement());
                    }
                }
            }
        }else if(chlType==3||chlType==4){
            // PATA and SATA channels have no ID lists, so the lists are hidden and the add/remove
            // buttons disabled.
            pidList.setVisible(false);
            sidList.setVisible(false);
            idList.setVisible(false);
            addPidBut.setEnabled(false);
            addSidBut.setEnabled(false);
            remPidBut.setEnabled(false);
            remSidBut.setEnabled(false);
        }
        // Setting the field models back on the lists restores them after reInitIdList or
        // reInitIdList1 swapped display copies in during editing.
        idList.setModel(idModel);
        pidList.setModel(pidModel);
        sidList.setModel(sidModel);
        idList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        pidList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sidList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        idList.setCellRenderer(new GrmListCellRenderer());
        pidList.setCellRenderer(new GrmListCellRenderer());
        sidList.setCellRenderer(new GrmListCellRenderer());

        //set mouse event for the list
        idList.removeMouseListener(idMa);
        // Each refresh detaches the adapter stored by the previous call before attaching a new
        // one, so repeated refreshes do not stack listeners; removing a null adapter on the first
        // call does nothing.
        idList.addMouseListener(idMa=new ChlSettingPanel_idList_mouseAdapter(this));
        pidList.removeMouseListener(pidMa);
        pidList.addMouseListener(pidMa=new ChlSettingPanel_pidList_mouseAdapter(this));
        sidList.removeMouseListener(sidMa);
        sidList.addMouseListener(sidMa=new ChlSettingPanel_sidList_mouseAdapter(this));
        // This runs after the type branches, so SID controls are enabled again whenever the first
        // PID is not AUTO; initChannelSettings applies the redundancy check afterwards, which can
        // disable them once more.
        if((pidModel.size())>0&&(!pidModel.getElementAt(0).toString().equals(GrmApplet.messages.getString("AUTO")))){
        sidList.setEnabled(true);
        addSidBut.setEnabled(true);
        remSidBut.setEnabled(true);
        }
    }
    /**
     * Asks for confirmation, where response 0 proceeds and anything else returns with nothing
     * changed. It then validates, turns the widgets into a ChannelMode, a PID/SID array pair, a
     * clock string and a width index, and calls chl.updateChannel. rc 0 means success, 10 is
     * reported as not supported, and other codes are shown with their value.
     */
    void okBut_chl_actionPerformed(ActionEvent e) {
        ConfirmDialog dialog=new ConfirmDialog(RaidView.f,GrmApplet.messages.getString("Please Confirm"),true,null,GrmApplet.messages.getString("*Settings will take effect only after controller reset."));
        int option=dialog.getResponse();
        if(option!=0) return;
        int rc=-1;
        int i=0;
        int j=0;
        int[] pidBase=new int[16];
        int[] sidBase=new int[16];
        int[] idBase=new int[16];//group of each PID and SID.
        String[][] id=new String[2][];
        // A drive or DRV+RCC selection with no PID, or with only the N/A placeholder, is rejected
        // before anything is sent; for PATA/SATA an empty PID model passes. The reload discards
        // the edits.
        if(pidModel.isEmpty()&&chlType!=3&&chlType!=4||(!pidModel.isEmpty()&&pidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A")))){
            if(modeCmb.getSelectedItem().equals(GrmApplet.messages.getString("Drive"))||modeCmb.getSelectedItem().equals("DRV+RCC")){
                JOptionPane.showMessageDialog(this,"Drive/DRV+RCC channel should have at least one PID !","Warning",JOptionPane.WARNING_MESSAGE);
                initChannelSettings();
                return;
            }
        }
        // The selected index maps back to the bits decoded in initModeCmb: 0 (Drive) to 0, 1
        // (Host) to 1, 2 (RCCOM) to 0x201, the host bit plus the RCC flag, and 3 (DRV+RCC) to
        // 0x200.
        int chlmode=((DefaultComboBoxModel)modeCmb.getModel()).getIndexOf(modeCmb.getSelectedItem());
        int cMode;
        switch(chlmode){
        	case 0:
        	    cMode=0;
        	    break;
        	case 1:
        	    cMode=1;
        	    break;
        	case 2:
        	    cMode=0x201;
        	    break;
        	case 3:
        	    cMode=0x200;
        	    break;
        	default:
        	    cMode=-1; //unknown mode.
        }

        int term=termCmb.getSelectedIndex();
        // Parity is not taken from any widget; -1 is sent in every ChannelMode built here.
        int parity=-1;
        int width=((DefaultComboBoxModel)widCmb.getModel()).getIndexOf(widCmb.getSelectedItem());
        // The period is sent as the displayed clock string, e.g. "20 Mhz" or "Auto".
        String period=(String)clkCmb.getSelectedItem();
        int pidSize=pidModel.getSize();

        String[] pid;
        // Each numeric PID has its group (ID number / 16) recorded, and i counts only those, so
        // N/A and AUTO entries do not advance it. The number is parsed after a 4-character prefix
        // in drive mode and a 3-character prefix in host mode.
        if(pidSize!=0){
            pid=new String[pidSize];
            Enumeration eu=pidModel.elements();
            while(eu.hasMoreElements()){
                pid[i]=(String)eu.nextElement();
                if((pid[i].equals(GrmApplet.messages.getString("N/A")))||(pid[i].equals(GrmApplet.messages.getString("AUTO")))){
                    pidBase[i]=0;
                }else{
                    if(chlMode==0) pidBase[i] = Integer.parseInt(pid[i].substring(4))/16;
                    else pidBase[i] = Integer.parseInt(pid[i].substring(3))/16;
                    idBase[i]=pidBase[i];
                    i++;
                }
            }
        }else{
            // An empty PID model is sent as a single N/A entry; the SID side below does the same.
            pid=new String[1];
            pid[0]=GrmApplet.messages.getString("N/A");
        }
        int sidSize=sidModel.getSize();
        String[] sid;
        if(sidSize!=0){
            sid=new String[sidSize];
            Enumeration en=sidModel.elements();
            while(en.hasMoreElements()){
                sid[j]=(String)en.nextElement();
                if((sid[j].equals(GrmApplet.messages.getString("N/A")))||(sid[j].equals(GrmApplet.messages.getString("AUTO")))){
                    sidBase[j]=0;
                }else{
                    if(chlMode==0) sidBase[j] = Integer.parseInt(sid[j].substring(4))/16;
                    else sidBase[j] = Integer.parseInt(sid[j].substring(3))/16;
                    // SID groups are stored after the PID groups, at index i + j, so idBase holds
                    // one group per numeric PID and SID in order.
                    idBase[i+j]=sidBase[j];
                    j++;
                }
            }
        }else{
            sid=new String[1];
            sid[0]=GrmApplet.messages.getString("N/A");
        }
        // id[0] carries the PIDs and id[1] the SIDs.
        id[0]=pid;
        id[1]=sid;
        if(chlType==0||chlType==64){//chl is scsi drive or host
            // Only SCSI channels send the termination index and width index along with the mode,
            // IDs and clock.
            rc=chl.updateChannel(new ChannelMode(cMode,term,parity),id,period,width);
        }else if(chlType==2||chlType==66){//For Fibre Channel
            // Fibre host mode requires every numeric PID and SID to be in one 16-ID group.
            // Example: PIDs 16 and 20 give group 1, but a SID of 40 gives group 2, so the request
            // is refused and the panel reloaded.
            if(modeCmb.getSelectedItem().equals(GrmApplet.messages.getString("Host"))){
                boolean base=true;
                for(int k=0;k<i+j;k++){
                    if(idBase[0]!=idBase[k]) base=false;
                }
                if(!base){
                    JOptionPane.showMessageDialog(this,GrmApplet.messages.getString("PID and SID must be in the same group !"),GrmApplet.messages.getString("Warning"),JOptionPane.WARNING_MESSAGE);
                    initChannelSettings();
                    return;
                }
            }
            // Termination and width are sent as -1 for fibre. When the clock combo has at most one
            // item, for instance only 1 Ghz, the period is sent as null instead of the selected
            // string.
            if(clkCmb.getItemCount()<=1) rc=chl.updateChannel(new ChannelMode(cMode,-1,parity),id,null,-1);
            else 	rc=chl.updateChannel(new ChannelMode(cMode,-1,parity),id,period,-1);
        }else if(chlType==3||chlType==4){//For SATA & PATA Channel
            // PATA and SATA send only the clock; the mode fields are -1 and no IDs are passed.
            rc=chl.updateChannel(new ChannelMode(-1,-1,-1),null,period,-1);
        }
        // rc 10 gets its own message; any other non-zero code is shown with its value.
        if(rc!=0){
            if(rc==10)
                JOptionPane.showMessageDialog(this,GrmApplet.messages.getString("Not Supported!"),
                                              GrmApplet.messages.getString("Warning"),JOptionPane.WARNING_MESSAGE);
            else JOptionPane.showMessageDialog(this,GrmApplet.messages.getString("Channel settings failed ! result code = ")+rc,GrmApplet.messages.getString("Warning"),JOptionPane.WARNING_MESSAGE);
        }
            // Reloads whatever the channel now reports, whether the update succeeded or failed.
            initChannelSettings();
    }
    /**
     * Discards unsaved list and combo changes by reloading everything from the channel.
     */
    void canBut_chl_actionPerformed(ActionEvent e) {
       initChannelSettings();
    }
    void addPidBut_actionPerformed(ActionEvent e) {
        // Drive mode allows a single PID: a real PID blocks the add with a warning, while an N/A
        // placeholder is cleared first. Choosing AUTO also forces the SID list to N/A and disables
        // SID editing, matching what initIdList does for AUTO.
        if(chlMode==0){//drive mode
            if((!pidModel.isEmpty())&&(!pidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A")))){
              JOptionPane.showMessageDialog(this,GrmApplet.messages.getString("Drive channel can only have one ID !")+'\n'+GrmApplet.messages.getString("Please remove ID from PID list first, and then add."),GrmApplet.messages.getString("Warning"),JOptionPane.WARNING_MESSAGE);
            }else{
              // The PID model is emptied before the selection is checked, so with nothing selected
              // it stays empty; only the display copy built by reInitIdList1 shows N/A.
              pidModel.clear();
              Object sel=idList.getSelectedValue();
              if(sel!=null){
                  if(sel.toString().equals(GrmApplet.messages.getString("AUTO"))){
                      idModel.removeElement(sel);
                      pidModel.addElement(sel);
                      sidModel.clear();
                      sidModel.addElement(GrmApplet.messages.getString("N/A"));
                      sidList.setEnabled(false);
                      addSidBut.setEnabled(false);
                      remSidBut.setEnabled(false);
                  }else{
                      idModel.removeElement(sel);
                      pidModel.addElement(sel);
                  }
              }
            }
            // Both lists are redrawn from display copies using drive-mode numbering.
            reInitIdList1(idModel,idList);
            reInitIdList1(pidModel,pidList);
        }else{//Host mode
            DefaultListModel model=pidModel;
            // Host mode allows several PIDs but never AUTO; the N/A placeholder is removed before
            // the first real entry is added.
            if((pidModel.isEmpty())||(pidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A")))) pidModel.clear();
                Object sel=idList.getSelectedValue();
                if(sel!=null&&!sel.toString().equals(GrmApplet.messages.getString("AUTO"))){
                   idModel.removeElement(sel);
                   pidModel.addElement(sel);
                }
            // reInitIdList is the host-mode counterpart of reInitIdList1 and parses numbers with
            // the shorter prefix.
            reInitIdList(idModel,idList);
            reInitIdList(pidModel,pidList);
       }
    }
    /**
     * Moves the selected PID back to the free list. The N/A placeholder cannot be moved, and an
     * emptied PID list gets the placeholder again.
     */
    void remPidBut_actionPerformed(ActionEvent e) {
        if(chlMode==0){//drive mode
            Object sel=pidList.getSelectedValue();
            if((sel!=null)&&(!sel.equals(GrmApplet.messages.getString("N/A")))){
              // Returning AUTO to the free list resets SID to N/A and re-enables SID editing.
              if(sel.toString().equals(GrmApplet.messages.getString("AUTO"))){
                pidModel.removeElement(sel);
                idModel.addElement(sel);
                sidModel.clear();
                sidModel.addElement(GrmApplet.messages.getString("N/A"));
                sidList.setEnabled(true);
                addSidBut.setEnabled(true);
                remSidBut.setEnabled(true);
              }else{
                  pidModel.removeElement(sel);
                  idModel.addElement(sel);
              }
            }
            if(pidModel.isEmpty()) pidModel.addElement(GrmApplet.messages.getString("N/A"));
            reInitIdList1(idModel,idList);
            reInitIdList1(pidModel,pidList);
        }else{//Host mode
            Object sel=pidList.getSelectedValue();
            if((sel!=null)&&(!sel.toString().equals(GrmApplet.messages.getString("N/A")))){
                pidModel.removeElement(sel);
                idModel.addElement(sel);
            }
            if(pidModel.isEmpty()){
                pidModel.addElement(GrmApplet.messages.getString("N/A"));
            }
            reInitIdList(idModel,idList);
            reInitIdList(pidModel,pidList);
        }
    }
    /**
     * Drive mode allows one SID on SCSI and fibre channels, and fibre never takes AUTO as a SID;
     * for other channel types nothing moves, but both lists are still redrawn. Host mode allows
     * several SIDs.
     */
    void addSidBut_actionPerformed(ActionEvent e) {
        if(chlMode==0){//drive mode
            if(chlType==0||chlType==64){// Drive mode and SCSI channel
                // A real SID already present blocks the add; only the N/A placeholder may be
                // replaced.
                if(!sidModel.isEmpty()&&!sidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A"))){
                    JOptionPane.showMessageDialog(this,GrmApplet.messages.getString("Drive channel can only have one ID !")+'\n'+GrmApplet.messages.getString("Please remove ID from SID list first, and then add."),GrmApplet.messages.getString("Warning"),JOptionPane.WARNING_MESSAGE);
                }else{
                    // As with PIDs, the SID model is cleared before the selection is checked, so
                    // an empty selection leaves it empty.
                    sidModel.clear();
                    Object sel=idList.getSelectedValue();
                    if(!(sel==null)){
                    idModel.removeElement(sel);
                    sidModel.addElement(sel);
                    }
               }
            }else if(chlType==2||chlType==66){//Drive mode and Fibre channel
                if(!sidModel.isEmpty()&&!sidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A"))){
                    JOptionPane.showMessageDialog(this,GrmApplet.messages.getString("Drive channel can only have one ID !")+'\n'+GrmApplet.messages.getString("Please remove ID from SID list first, and then add."),GrmApplet.messages.getString("Warning"),JOptionPane.WARNING_MESSAGE);
                }else{
                    sidModel.clear();
                    Object sel=idList.getSelectedValue();
                    if(!(sel==null)&&!sel.toString().equals(GrmApplet.messages.getString("AUTO"))){// The AUTO ID is never added to SID list.
                    idModel.removeElement(sel);
                    sidModel.addElement(sel);
                    }
               }
            }
            reInitIdList1(idModel,idList);
            reInitIdList1(sidModel,sidList);
        }else{//Host mode
            // An empty list or the N/A placeholder is cleared so the first real SID replaces it.
            if((sidModel.isEmpty())||(sidModel.getElementAt(0).equals(GrmApplet.messages.getString("N/A")))){
                sidModel.clear();
            }
                Object sel=idList.getSelectedValue();
                if(!(sel==null)&&!sel.toString().equals(GrmApplet.messages.getString("AUTO"))){
                    idModel.removeElement(sel);
                    sidModel.addElement(sel);
                }
            reInitIdList(idModel,idList);
            reInitIdList(sidModel,sidList);
        }
    }
    /**
     * Moves the selected SID back to the free list. The N/A placeholder cannot be moved, and an
     * emptied SID list gets the placeholder again in both modes.
     */
    void remSidBut_actionPerformed(ActionEvent e) {
        if(chlMode==0){//Drive Mode
            Object sel=sidList.getSelectedValue();
            if(!(sel==null)&&!sel.equals(GrmApplet.messages.getString("N/A"))){
                sidModel.removeElement(sel);
                idModel.addElement(sel);
            }
            if(sidModel.isEmpty()) sidModel.addElement(GrmApplet.messages.getString("N/A"));
            reInitIdList1(idModel,idList);
            reInitIdList1(sidModel,sidList);
        }else{//Host Mode
                Object sel=sidList.getSelectedValue();
                if(!(sel==null)&&!sel.equals(GrmApplet.messages.getString("N/A"))){
                    sidModel.removeElement(sel);
                    idModel.addElement(sel);
                }
                if(sidModel.isEmpty()){
                    sidModel.addElement(GrmApplet.messages.getString("N/A"));
                }
            reInitIdList(idModel,idList);
            reInitIdList(sidModel,sidList);
        }
    }
    /**
     * The snapshot and cached type and mode come first because every helper reads them.
     * initModeCmb runs before initIdList, since it enables all ID controls that initIdList may
     * then disable for AUTO or PATA/SATA. It also runs before initHostIdWwn, which reads modeCmb's
     * selection. The redundancy check comes last so it overrides any SID enabling done above.
     */
    void initChannelSettings(){
        chlset=chl.getChannelSettings();
        chlType=chlset.getChannelType();
        chlMode=chlset.getMode();
        initTermCmb();
        initWidCmb();
        initClkCmb();
        initModeCmb();
        initIdList();
        initChipInfo();
        initHostIdWwn();
        if (GrmFrame.ctlr.getRedundantCfg() == 0
            && GrmFrame.ctlr.getRemoteRedundantStatus() == 0) {
            addSidBut.setEnabled(false);
            remSidBut.setEnabled(false);
            sidList.setEnabled(false);
        }
    }
    void initChipInfo(){
    }
    void initHostIdWwn(){
        // The Host-ID/WWN row is shown only for type 2 channels with Host selected; type 66 and
        // every other case hide it.
        if(chlType==2 && modeCmb.getSelectedItem().toString().equals(GrmApplet.messages.getString("Host"))){
            jLabel11.setVisible(true);
            wwn.setVisible(true);
            bevelPanel3.setVisible(true);
        }else{
            bevelPanel3.setVisible(false);
        }
    }
    private void initChlsetTitle(){
        chlsetTitle.setText("Channel "+chl.getPhysicalChannelId()+" "+GrmApplet.messages.getString("Settings"));
        // Type 0 gets SCSI icons and every other type the fibre ones, and mode 0 chooses the drive
        // icon. Images are resolved relative to the GrmTreeCellRenderer class.
        if(chl.getChannelType()==0){
            if(chl.getMode()==0){
                chlsetTitle.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/ScsiDri-Nb.gif")));
            }else{
                chlsetTitle.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/ScsiHost-Nb.gif")));
            }
        }else{
            if(chl.getMode()==0){
                chlsetTitle.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/FibDri-Nb.gif")));
            }else{
                chlsetTitle.setIcon(new ImageIcon(loadClass("grm.GrmTreeCellRenderer").getResource("gif/FibHost-Nb.gif")));
            }
        }
    }
    /**
     * Builds a display copy of a host-mode list. Entries whose first 2 characters match the ID3
     * resource are parsed from index 3 onward, and other entries count as 1000. Each entry is
     * keyed by 1001 minus that number: an ID of 20 gets key 981 and any non-ID entry gets key 1,
     * so two non-ID entries collapse into one. The new order comes from the Hashtable enumeration,
     * not the source order. The copy becomes the list's model and gets N/A when empty; the source
     * model is unchanged.
     */
    private void reInitIdList(DefaultListModel model,JList list){
        Hashtable idHash=new Hashtable();
        DefaultListModel model1=new DefaultListModel();
        Enumeration e=model.elements();
        while (e.hasMoreElements()){
            String s=(String)e.nextElement();
            int red;
            if(s.regionMatches(0,GrmApplet.messages.getString("ID3"),0,2)){
        	    red=Integer.parseInt(s.substring(3));
        	}else{
        		red=1000;
        	}
            red=1001-red;
            idHash.put(new Integer(red),s);
        }
        Enumeration ee=idHash.elements();
        while(ee.hasMoreElements()){
            model1.addElement(ee.nextElement());
        }
        if(model1.isEmpty())model1.addElement(GrmApplet.messages.getString("N/A"));
        list.setModel(model1);
    }
    /**
     * Drive-mode counterpart of reInitIdList: the prefix test covers the first 3 characters of the
     * ID2 resource, and the number is parsed from index 4. Keys, ordering and the N/A placeholder
     * work the same way.
     */
    private void reInitIdList1(DefaultListModel model,JList list){
        Hashtable idHash=new Hashtable();
        DefaultListModel model1=new DefaultListModel();
        Enumeration e=model.elements();
        while (e.hasMoreElements()){
            String s=(String)e.nextElement();
            int red;
            if(s.regionMatches(0,GrmApplet.messages.getString("ID2"),0,3)){
        	    red=Integer.parseInt(s.substring(4));
        	}else{
        		red=1000;
        	}
            red=1001-red;
            idHash.put(new Integer(red),s);
        }
        Enumeration ee=idHash.elements();
        while(ee.hasMoreElements()){
            model1.addElement(ee.nextElement());
        }
        if(model1.isEmpty())model1.addElement(GrmApplet.messages.getString("N/A"));
        list.setModel(model1);
    }
    void this_ancestorRemoved(AncestorEvent e) {
    }
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers such as
     * initChlsetTitle need no try block.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

}
