/*
 * Swing panel that shows one drive node from the RAID structure tree and runs actions on it. Its
 * tabs cover drive details, copy and replace, cloning, reserved space, new-drive scan, spare
 * creation and media check. The constructor stores the node and the view; jbInit builds every
 * widget, fills the trees and combos from GrmFrame.ctlr, then removes the tabs the drive's status
 * does not allow. The tree key handlers store the chosen source disk or LD in shared fields
 * (copyDsk, cloneDsk, selNode) and in text fields, and the button handlers read those, ask for
 * confirmation, call Disk or the controller, and report the return code. In-progress states start
 * static progress updaters bound to this panel.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.MissDisk;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class DrvSettingPanel extends BevelPanel
{
    /**
     * Progress updater for a running copy, created by initCopyingPane. Being static, a panel that
     * enters the copying state overwrites whatever an earlier panel stored here.
     */
    public static UpdateCopyReplaceProgress ucp;
    /**
     * Message bundle shared with the applet; each res.getString key used in this class must exist
     * in it, since ResourceBundle throws on a missing key.
     */
    ResourceBundle res = GrmApplet.messages;
    /**
     * Progress updater for a running clone, created by initCloningPane; static like ucp, so the
     * latest cloning panel owns it.
     */
    public static UpdateCloneReplaceProgress urp;
    /**
     * Progress updater for a running media check, created by initDrvCheckingPane; static and
     * overwritten in the same way.
     */
    public static UpdateDriveCheckProgress udp;
    /**
     * node is this drive's tree node. selNode is the last node picked with Enter in any of the
     * three selection trees, so it may come from the copy tree, the clone tree or the LD tree.
     * dskobj and chlobj are the user objects of node and of its parent.
     */
    Object node, selNode, dskobj, chlobj;
    /**
     * dsk is the drive this panel manages, null when the node does not hold a Disk. cloneDsk and
     * copyDsk are the source drives picked in the clone and copy trees; each stays null until a
     * valid Enter selection sets it.
     */
    Disk dsk, cloneDsk, copyDsk;
    /**
     * Set only when the parent node's user object is a Channel; the no-disk branch of
     * initDrvSettingPane reads it.
     */
    Channel chl;
    public JTabbedPane DrvSettingTabbedPane = new JTabbedPane();
    BevelPanel DrvInfoPanel = new BevelPanel();
    public BevelPanel DrvOpPanel = new BevelPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JTabbedPane DrvOpTabbedPane = new JTabbedPane();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    BevelPanel copyPanel = new BevelPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    GroupBox copyGb = new GroupBox();
    BevelPanel bevelPanel7 = new BevelPanel();
    BevelPanel bevelPanel8 = new BevelPanel();
    JLabel copyLbl = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton okBut_copy = new JButton();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JProgressBar copyPb = new JProgressBar();
    JLabel perCopy = new JLabel();
    JProgressBar drvCheckPb = new JProgressBar();
    JLabel perDrvCheck = new JLabel();
    BorderLayout borderLayout6 = new BorderLayout();
    BevelPanel copyBp = new BevelPanel();
    JScrollPane copySp = new JScrollPane();
    JLabel target = new JLabel();
    JTextField target_copy = new JTextField();
    FlowLayout flowLayout3 = new FlowLayout();
    JTree copyTree;
    JPanel jPanel9 = new JPanel();
    GroupBox cloneGb = new GroupBox();
    JLabel cloneLbl = new JLabel();
    JButton abort = new JButton();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JProgressBar clonePb = new JProgressBar();
    JLabel clonePgs = new JLabel();
    JLabel targetLbl = new JLabel();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    BevelPanel clonePanel = new BevelPanel();
    JTree cloneTree;
    BorderLayout borderLayout8 = new BorderLayout();
    BorderLayout borderLayout9 = new BorderLayout();
    JButton replaceBut = new JButton();
    JButton cloneBut = new JButton();
    BevelPanel bevelPanel10 = new BevelPanel();
    BevelPanel cloneBp1 = new BevelPanel();
    BevelPanel cloneBp = new BevelPanel();
    JTextField target_clone = new JTextField();
    JScrollPane cloneSp = new JScrollPane();
    JPanel jPanel10 = new JPanel();
    BevelPanel DrvScanPanel = new BevelPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    BevelPanel bevelPanel6 = new BevelPanel();
    BevelPanel bevelPanel13 = new BevelPanel();
    BevelPanel bevelPanel14 = new BevelPanel();
    BevelPanel bevelPanel15 = new BevelPanel();
    BoxLayout2 boxLayout22 = new BoxLayout2();
    JPanel jPanel16 = new JPanel();
    JLabel slotLabel = new JLabel();
    FlowLayout flowLayout7 = new FlowLayout();
    BoxLayout2 boxLayout23 = new BoxLayout2();
    JPanel jPanel17 = new JPanel();
    JPanel jPanel18 = new JPanel();
    FlowLayout flowLayout9 = new FlowLayout();
    FlowLayout flowLayout10 = new FlowLayout();
    JLabel chlLabel = new JLabel();
    JLabel chlLbl = new JLabel();
    BoxLayout2 boxLayout24 = new BoxLayout2();
    JPanel jPanel19 = new JPanel();
    JPanel jPanel20 = new JPanel();
    JLabel idLabel = new JLabel();
    JLabel idLbl = new JLabel();
    FlowLayout flowLayout11 = new FlowLayout();
    FlowLayout flowLayout12 = new FlowLayout();
    BoxLayout2 boxLayout25 = new BoxLayout2();
    JPanel jPanel21 = new JPanel();
    JPanel jPanel22 = new JPanel();
    FlowLayout flowLayout13 = new FlowLayout();
    FlowLayout flowLayout14 = new FlowLayout();
    JLabel capLabel = new JLabel();
    JLabel capLbl = new JLabel();
    BevelPanel bevelPanel16 = new BevelPanel();
    BevelPanel bevelPanel17 = new BevelPanel();
    BoxLayout2 boxLayout26 = new BoxLayout2();
    JPanel jPanel23 = new JPanel();
    JPanel jPanel24 = new JPanel();
    FlowLayout flowLayout15 = new FlowLayout();
    FlowLayout flowLayout16 = new FlowLayout();
    JLabel statusLabel = new JLabel();
    JLabel statusLbl = new JLabel();
    BoxLayout2 boxLayout27 = new BoxLayout2();
    JPanel jPanel25 = new JPanel();
    JPanel jPanel26 = new JPanel();
    JLabel xferLabel = new JLabel();
    JLabel xferLbl = new JLabel();
    FlowLayout flowLayout17 = new FlowLayout();
    FlowLayout flowLayout18 = new FlowLayout();
    BevelPanel bevelPanel18 = new BevelPanel();
    BevelPanel bevelPanel19 = new BevelPanel();
    BoxLayout2 boxLayout28 = new BoxLayout2();
    JPanel jPanel27 = new JPanel();
    JPanel jPanel28 = new JPanel();
    JLabel ldLabel = new JLabel();
    JLabel ldLbl = new JLabel();
    FlowLayout flowLayout19 = new FlowLayout();
    FlowLayout flowLayout20 = new FlowLayout();
    JLabel venderLabel = new JLabel();
    JLabel venderLbl = new JLabel();
    BoxLayout2 boxLayout29 = new BoxLayout2();
    JPanel jPanel29 = new JPanel();
    JPanel jPanel30 = new JPanel();
    FlowLayout flowLayout21 = new FlowLayout();
    FlowLayout flowLayout22 = new FlowLayout();
    BorderLayout borderLayout7 = new BorderLayout();
    GroupBox groupBox4 = new GroupBox();
    BevelPanel bevelPanel20 = new BevelPanel();
    BevelPanel bevelPanel21 = new BevelPanel();
    FlowLayout flowLayout23 = new FlowLayout();
    JLabel jLabel5 = new JLabel();
    JButton okBut_scan = new JButton();
    FlowLayout flowLayout24 = new FlowLayout();
    JPanel jPanel31 = new JPanel();
    JPanel jPanel32 = new JPanel();
    BoxLayout2 boxLayout210 = new BoxLayout2();
    BevelPanel bevelPanel22 = new BevelPanel();
    BevelPanel bevelPanel23 = new BevelPanel();
    BevelPanel bevelPanel24 = new BevelPanel();
    JPanel jPanel33 = new JPanel();
    FlowLayout flowLayout25 = new FlowLayout();
    JPanel jPanel34 = new JPanel();
    FlowLayout flowLayout26 = new FlowLayout();
    JLabel jLabel7 = new JLabel();
    JPanel jPanel35 = new JPanel();
    JPanel jPanel36 = new JPanel();
    JLabel jLabel8 = new JLabel();
    BorderLayout borderLayout10 = new BorderLayout();
    JScrollPane jScrollPane3 = new JScrollPane();
    /**
     * Created with an empty model; initAllDrvTree later swaps in the model built by getAllDrvsHash
     * and keeps this same component in its scroll pane.
     */
    JTree allDrvTree = new JTree(new Vector());
    JComboBox chlSel = new JComboBox();
    JComboBox idSel = new JComboBox();
    BevelPanel drvAddSparePanel = new BevelPanel();
    GroupBox groupBox5 = new GroupBox();
    BevelPanel bevelPanel1 = new BevelPanel();
    JButton globalBut = new JButton();
    FlowLayout flowLayout28 = new FlowLayout();
    BevelPanel bevelPanel2 = new BevelPanel();
    BorderLayout borderLayout11 = new BorderLayout();
    JPanel jPanel37 = new JPanel();
    JPanel jPanel38 = new JPanel();
    JPanel jPanel39 = new JPanel();
    BorderLayout borderLayout12 = new BorderLayout();
    JButton localBut = new JButton();
    BorderLayout borderLayout13 = new BorderLayout();
    BevelPanel bevelPanel5 = new BevelPanel();
    JScrollPane jScrollPane4 = new JScrollPane();
    BevelPanel bevelPanel25 = new BevelPanel();
    JLabel jLabel9 = new JLabel();
    JTextField targetLd = new JTextField();
    JLabel jLabel10 = new JLabel();
    FlowLayout flowLayout30 = new FlowLayout();
    JTree avaLdTree;
    /**
     * Owning view, used as the parent of dialogs, to refresh the structure tree and to rebuild
     * this panel after spare, clone or media-check actions.
     */
    RaidView rv;
    JButton delBut = new JButton();
    JLabel jLabel11 = new JLabel();
    /**
     * Mouse adapters of the copy, clone and LD trees. Because they are static, all panels share
     * these slots and each init*Tree call overwrites its own.
     */
    static MouseAdapter ma1, ma2, ma3;
    JButton delBut_clone = new JButton();
    Object parent;
    FlowLayout flowLayout27 = new FlowLayout();
    FlowLayout flowLayout32 = new FlowLayout();
    FlowLayout flowLayout33 = new FlowLayout();
    FlowLayout flowLayout34 = new FlowLayout();
    JPanel jPanel40 = new JPanel();
    JPanel jPanel41 = new JPanel();
    /**
     * Key adapters of the same three trees, held per instance, unlike the mouse adapters.
     */
    KeyAdapter ka1, ka2, ka3;

    /**
     * node must be a DefaultMutableTreeNode with a parent, whose user object jbInit reads as the
     * channel. Any exception from jbInit is printed and swallowed, so a failure leaves a partly
     * built panel instead of failing the constructor.
     */
    public DrvSettingPanel(Object node, RaidView rv)
    {
        this.node = node;
        this.rv = rv;
        parent = ((DefaultMutableTreeNode)node).getParent();
        try
        {
            jbInit();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        // The node's user object picks the mode: a Disk enables the drive views, and any other
        // object takes the no-disk path with dsk null.
        dskobj = ((DefaultMutableTreeNode)node).getUserObject();
        chlobj = ((DefaultMutableTreeNode)parent).getUserObject();
        if (chlobj instanceof Channel)
            chl = (Channel)chlobj;
        // With no disk, status -1 and state 0 match none of the status cases later on. The
        // media-check block then removes that tab, and the copy and clone panes get their
        // selection forms.
        int status, state;
        if (dskobj instanceof Disk)
        {
            dsk = (Disk)dskobj;
            dsk.getScsiId();
            status = dsk.getStatus();
            state = dsk.getState();
        } else
        {
            dsk = null;
            status = -1;
            state = 0;
        }
        setLayout(borderLayout2);
        DrvInfoPanel.setLayout(borderLayout1);
        DrvOpPanel.setLayout(borderLayout4);
        copyPanel.setLayout(borderLayout5);
        // Fonts depend on GrmApplet.langType: the 'w' setting gets a bold SansSerif title and
        // every other setting gets plain Dialog. The same switch is repeated for each title label
        // and group box below.
        if (GrmApplet.langType == 'w')
            copyLbl.setFont(new Font("SansSerif", 1, 14));
        else
            copyLbl.setFont(new Font("Dialog", Font.PLAIN, 14));
        copyLbl.setForeground(Color.blue);
        copyLbl.setHorizontalAlignment(SwingConstants.CENTER);
        // English start texts; initCopyPane and initClonePane later replace these titles with
        // bundle strings.
        copyLbl.setText("Copy and Replace Member of Logical Drive");
        bevelPanel7.setLayout(flowLayout1);
        bevelPanel7.setBevelInner(0);
        okBut_copy.setToolTipText("Start to copy and then replace with this source drive");
        okBut_copy.setActionCommand("OK");
        okBut_copy.setMnemonic('O');
        okBut_copy.setText("OK");
        okBut_copy.addActionListener(new DrvSettingPanel_okBut_copy_actionAdapter(this));
        bevelPanel8.setLayout(flowLayout2);
        bevelPanel8.setBevelInner(0);
        flowLayout2.setHgap(10);
        copyGb.setLayout(borderLayout6);
        target.setPreferredSize(new Dimension(80, 17));
        target.setText("Source Drive : ");
        copyBp.setLayout(flowLayout3);
        target_copy.setPreferredSize(new Dimension(130, 21));
        target_copy.setEditable(false);
        copyBp.setBevelInner(0);
        cloneGb.setLayout(borderLayout9);
        if (GrmApplet.langType == 'w')
            cloneLbl.setFont(new Font("SansSerif", 1, 14));
        else
            cloneLbl.setFont(new Font("Dialog", Font.PLAIN, 14));
        cloneLbl.setForeground(Color.blue);
        cloneLbl.setHorizontalAlignment(SwingConstants.CENTER);
        cloneLbl.setText("Clone Failing Drive of Logical Drive");
        targetLbl.setPreferredSize(new Dimension(80, 17));
        targetLbl.setText("Source Drive : ");
        flowLayout5.setHgap(10);
        clonePanel.setLayout(borderLayout8);
        replaceBut.setToolTipText("Start to clone and then replace with this source drive");
        replaceBut.setMnemonic('R');
        replaceBut.setText("Replace");
        replaceBut.addActionListener(new DrvSettingPanel_replaceBut_actionAdapter(this));
        cloneBut.setToolTipText("Start to perpetual clone the target drive");
        cloneBut.setMnemonic('C');
        cloneBut.setText("Clone");
        cloneBut.addActionListener(new DrvSettingPanel_cloneBut_actionAdapter(this));
        bevelPanel10.setLayout(flowLayout4);
        bevelPanel10.setBevelInner(0);
        cloneBp1.setLayout(flowLayout5);
        cloneBp1.setBevelInner(0);
        cloneBp.setLayout(flowLayout6);
        cloneBp.setBevelInner(0);
        target_clone.setPreferredSize(new Dimension(130, 21));
        target_clone.setEditable(false);
        DrvSettingTabbedPane.setPreferredSize(new Dimension(505, 410));
        bevelPanel15.setLayout(boxLayout22);
        slotLabel.setPreferredSize(new Dimension(160, 17));
        slotLabel.setText("Slot Number");
        jPanel16.setLayout(flowLayout7);
        flowLayout7.setAlignment(FlowLayout.LEFT);
        bevelPanel15.setBevelInner(0);
        bevelPanel14.setLayout(boxLayout23);
        jPanel18.setLayout(flowLayout9);
        jPanel17.setLayout(flowLayout10);
        chlLabel.setPreferredSize(new Dimension(200, 17));
        chlLabel.setText("Channel Number");
        chlLbl.setPreferredSize(new Dimension(280, 17));
        // Placeholder values in the info rows, such as 0, On-Line, 20 MB and the vendor text, are
        // overwritten by initDriveInfo when a disk is present. Without a disk the info tab is
        // removed, so they are never shown.
        chlLbl.setText("0");
        flowLayout9.setAlignment(FlowLayout.LEFT);
        flowLayout10.setAlignment(FlowLayout.LEFT);
        bevelPanel14.setBevelInner(0);
        bevelPanel13.setLayout(boxLayout24);
        idLabel.setPreferredSize(new Dimension(200, 17));
        idLabel.setText("ID Number");
        idLbl.setPreferredSize(new Dimension(280, 17));
        idLbl.setText("0");
        jPanel20.setLayout(flowLayout11);
        flowLayout11.setAlignment(FlowLayout.LEFT);
        jPanel19.setLayout(flowLayout12);
        flowLayout12.setAlignment(FlowLayout.LEFT);
        bevelPanel13.setBevelInner(0);
        bevelPanel6.setLayout(boxLayout25);
        jPanel22.setLayout(flowLayout13);
        jPanel21.setLayout(flowLayout14);
        capLabel.setPreferredSize(new Dimension(200, 17));
        capLabel.setText("Capacity");
        capLbl.setPreferredSize(new Dimension(280, 17));
        capLbl.setText("0");
        flowLayout13.setAlignment(FlowLayout.LEFT);
        flowLayout14.setAlignment(FlowLayout.LEFT);
        bevelPanel6.setBevelInner(0);
        bevelPanel16.setLayout(boxLayout26);
        jPanel24.setLayout(flowLayout15);
        jPanel23.setLayout(flowLayout16);
        statusLabel.setPreferredSize(new Dimension(200, 17));
        statusLabel.setText("Status");
        statusLbl.setPreferredSize(new Dimension(280, 17));
        statusLbl.setText("On-Line");
        flowLayout15.setAlignment(FlowLayout.LEFT);
        flowLayout16.setAlignment(FlowLayout.LEFT);
        bevelPanel16.setBevelInner(0);
        bevelPanel17.setLayout(boxLayout27);
        xferLabel.setPreferredSize(new Dimension(200, 17));
        xferLabel.setText("Transfer Rate");
        xferLbl.setPreferredSize(new Dimension(280, 17));
        xferLbl.setText("20 MB");
        jPanel26.setLayout(flowLayout17);
        flowLayout17.setAlignment(FlowLayout.LEFT);
        jPanel25.setLayout(flowLayout18);
        flowLayout18.setAlignment(FlowLayout.LEFT);
        bevelPanel17.setBevelInner(0);
        bevelPanel18.setLayout(boxLayout28);
        ldLabel.setPreferredSize(new Dimension(200, 17));
        ldLabel.setText("Logical Drive ID");
        ldLbl.setPreferredSize(new Dimension(280, 17));
        ldLbl.setText("0");
        jPanel28.setLayout(flowLayout19);
        flowLayout19.setAlignment(FlowLayout.LEFT);
        jPanel27.setLayout(flowLayout20);
        flowLayout20.setAlignment(FlowLayout.LEFT);
        bevelPanel18.setBevelInner(0);
        venderLabel.setPreferredSize(new Dimension(200, 17));
        venderLabel.setText("Vendor/Product ID");
        venderLbl.setPreferredSize(new Dimension(280, 17));
        venderLbl.setText("Seagate 31055");
        venderLbl.setText("Seagate 31055");
        bevelPanel19.setLayout(boxLayout29);
        jPanel30.setLayout(flowLayout21);
        jPanel29.setLayout(flowLayout22);
        flowLayout22.setAlignment(FlowLayout.LEFT);
        flowLayout21.setAlignment(FlowLayout.LEFT);
        bevelPanel19.setBevelInner(0);
        DrvScanPanel.setLayout(borderLayout7);
        bevelPanel21.setLayout(flowLayout23);
        if (GrmApplet.langType == 'w')
            jLabel5.setFont(new Font("SansSerif", 1, 14));
        else
            jLabel5.setFont(new Font("Dialog", Font.PLAIN, 14));
        jLabel5.setForeground(Color.blue);
        jLabel5.setText("Scan New Drive");
        bevelPanel21.setBevelInner(0);
        okBut_scan.setToolTipText("Start to scan SCSI drive.");
        okBut_scan.setMnemonic('O');
        okBut_scan.setText("OK");
        okBut_scan.addActionListener(new DrvSettingPanel_okBut_scan_actionAdapter(this));
        bevelPanel20.setLayout(flowLayout24);
        flowLayout24.setHgap(10);
        bevelPanel20.setBevelInner(0);
        groupBox4.setLayout(boxLayout210);
        boxLayout210.setAxis(BoxLayout.Y_AXIS);
        bevelPanel24.setLayout(flowLayout34);
        jPanel33.setLayout(flowLayout25);
        jPanel34.setLayout(flowLayout26);
        jLabel7.setPreferredSize(new Dimension(150, 17));
        jLabel7.setText("Channel Number :");
        flowLayout26.setAlignment(FlowLayout.LEFT);
        flowLayout26.setVgap(0);
        bevelPanel23.setLayout(flowLayout33);
        jLabel8.setPreferredSize(new Dimension(150, 17));
        jLabel8.setText("ID Number :");
        jPanel36.setLayout(flowLayout32);
        bevelPanel22.setLayout(borderLayout10);
        jScrollPane3.setPreferredSize(new Dimension(82, 100));
        bevelPanel22.setBevelInner(0);
        bevelPanel24.setBevelInner(0);
        bevelPanel23.setBevelInner(0);
        if (GrmApplet.langType == 'w')
            groupBox4.setFont(new Font("Dialog", 1, 12));
        groupBox4.setForeground(new Color(0, 0, 128));
        // Changing the channel rebuilds the ID list through chlSel_itemStateChanged. The listener
        // is attached here, before initChlSel sets the model and selection, so those calls may
        // already trigger initIdSel.
        chlSel.addItemListener(new DrvSettingPanel_chlSel_itemAdapter(this));
        setBackground(new Color(220, 255, 255));
        setBevelInner(0);
        addAncestorListener(new DrvSettingPanel_this_ancestorAdapter(this));
        drvAddSparePanel.setLayout(borderLayout11);
        if (GrmApplet.langType == 'w')
            groupBox5.setFont(new Font("Dialog", 1, 12));
        groupBox5.setForeground(new Color(0, 0, 128));
        groupBox5.setLayout(borderLayout13);
        globalBut.setMnemonic('G');
        globalBut.setText("Global");
        globalBut.setToolTipText("Create global spare drive.");
        globalBut.setActionCommand("Global");
        globalBut.addActionListener(new DrvSettingPanel_globalBut_actionAdapter(this));
        bevelPanel1.setLayout(flowLayout28);
        bevelPanel2.setLayout(borderLayout12);
        bevelPanel2.setBevelInner(0);
        bevelPanel1.setBevelInner(0);
        localBut.setToolTipText("Create local spare drive for  the target LD.");
        localBut.setMnemonic('L');
        localBut.setText("Local");
        localBut.addActionListener(new DrvSettingPanel_localBut_actionAdapter(this));
        flowLayout28.setHgap(10);
        bevelPanel25.setLayout(flowLayout35);
        jLabel9.setPreferredSize(new Dimension(120, 17));
        jLabel9.setText("Target LD :");
        if (GrmApplet.langType == 'w')
            jLabel10.setFont(new Font("SansSerif", 1, 12));
        jLabel10.setForeground(Color.blue);
        jLabel10.setText("*Global spare drive is for any rebuildable LD.");
        bevelPanel5.setLayout(flowLayout30);
        flowLayout30.setAlignment(FlowLayout.LEFT);
        bevelPanel5.setBevelInner(0);
        targetLd.setPreferredSize(new Dimension(120, 21));
        targetLd.setEditable(false);
        targetLd.setText("");
        bevelPanel25.setBevelInner(0);
        delBut.setToolTipText("Delete spare setting of this drive.");
        delBut.setMnemonic('D');
        delBut.setText("Delete Spare");
        delBut.addActionListener(new DrvSettingPanel_delBut_actionAdapter(this));
        if (GrmApplet.langType == 'w')
            jLabel11.setFont(new Font("SansSerif", 1, 14));
        else
            jLabel11.setFont(new Font("Dialog", Font.PLAIN, 14));
        jLabel11.setForeground(Color.blue);
        jLabel11.setText("Drive Information");
        verticalFlowLayout2.setAlignment(FlowLayout.CENTER);
        perCopy.setHorizontalAlignment(SwingConstants.CENTER);
        perCopy.setText("0 % Completed");
        perDrvCheck.setHorizontalAlignment(SwingConstants.CENTER);
        perDrvCheck.setText("0 % Completed");
        if (GrmApplet.langType == 'w')
            copyGb.setFont(new Font("Dialog", 1, 12));
        copyGb.setForeground(new Color(0, 0, 128));
        if (GrmApplet.langType == 'w')
            cloneGb.setFont(new Font("Dialog", 1, 12));
        cloneGb.setForeground(new Color(0, 0, 128));
        abort.setMnemonic('A');
        abort.setText("Abort");
        abort.setToolTipText("Abort cloning");
        abort.addActionListener(new DrvSettingPanel_abort_actionAdapter(this));
        verticalFlowLayout3.setAlignment(FlowLayout.CENTER);
        clonePgs.setHorizontalAlignment(SwingConstants.CENTER);
        clonePgs.setText("0 % Completed");
        delBut_clone.setToolTipText("Delete clone drive");
        delBut_clone.setMnemonic('D');
        delBut_clone.setText("Delete");
        delBut_clone.addActionListener(new DrvSettingPanel_delBut_clone_actionAdapter(this));
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        jPanel4.setBackground(new Color(220, 255, 255));
        jPanel1.setBackground(new Color(220, 255, 255));
        DrvInfoPanel.setBevelInner(0);
        if (GrmApplet.langType == 'w')
            DrvInfoPanel.setFont(new Font("Dialog", 1, 12));
        DrvInfoPanel.setForeground(SystemColor.textHighlight);
        DrvOpPanel.setBevelInner(0);
        if (GrmApplet.langType == 'w')
            DrvOpPanel.setFont(new Font("Dialog", 1, 12));
        DrvOpPanel.setForeground(SystemColor.textHighlight);
        jPanel35.setLayout(flowLayout27);
        jPanel35.setPreferredSize(new Dimension(150, 34));
        flowLayout32.setAlignment(FlowLayout.LEFT);
        flowLayout32.setVgap(0);
        flowLayout33.setAlignment(FlowLayout.LEFT);
        flowLayout34.setAlignment(FlowLayout.LEFT);
        jPanel34.setPreferredSize(new Dimension(160, 27));
        jPanel36.setPreferredSize(new Dimension(160, 27));
        jPanel33.setPreferredSize(new Dimension(150, 34));
        jPanel41.setBackground(new Color(220, 255, 255));
        jPanel41.setPreferredSize(new Dimension(60, 60));
        jPanel40.setBackground(new Color(220, 255, 255));
        jPanel40.setPreferredSize(new Dimension(60, 60));
        DrvScanPanel.setBevelInner(0);
        drvAddSparePanel.setBevelInner(0);
        copyPanel.setBevelInner(0);
        clonePanel.setBevelInner(0);
        jPanel29.setPreferredSize(new Dimension(300, 27));
        jPanel30.setPreferredSize(new Dimension(160, 27));
        jPanel28.setPreferredSize(new Dimension(160, 27));
        jPanel27.setPreferredSize(new Dimension(300, 27));
        jPanel26.setPreferredSize(new Dimension(160, 27));
        jPanel25.setPreferredSize(new Dimension(300, 27));
        jPanel23.setPreferredSize(new Dimension(300, 27));
        jPanel24.setPreferredSize(new Dimension(160, 27));
        jPanel22.setPreferredSize(new Dimension(160, 27));
        jPanel21.setPreferredSize(new Dimension(300, 27));
        jPanel19.setPreferredSize(new Dimension(300, 27));
        jPanel20.setPreferredSize(new Dimension(160, 27));
        jPanel17.setPreferredSize(new Dimension(300, 27));
        jPanel18.setPreferredSize(new Dimension(160, 27));
        jPanel16.setPreferredSize(new Dimension(160, 27));
        flowLayout35.setAlignment(FlowLayout.LEFT);
        flowLayout35.setHgap(10);
        flowLayout25.setVgap(0);
        flowLayout27.setVgap(0);
        jPanel42.setLayout(boxLayout21);
        flowLayout211.setAlignment(FlowLayout.LEFT);
        flowLayout212.setAlignment(FlowLayout.LEFT);
        nodeName.setText("Node Name(WWN)");
        nodeName.setPreferredSize(new Dimension(200, 17));
        jPanel211.setPreferredSize(new Dimension(300, 27));
        jPanel211.setLayout(flowLayout212);
        jPanel311.setLayout(flowLayout211);
        jPanel311.setPreferredSize(new Dimension(160, 27));
        nodeNameVal.setPreferredSize(new Dimension(280, 17));
        nodeNameVal.setText("Seagate 31055");
        nodeNameVal.setText("0000000000000000        ");
        bevelPanel111.setLayout(boxLayout213);
        bevelPanel111.setBevelInner(0);
        flowLayout29.setAlignment(FlowLayout.LEFT);
        flowLayout210.setAlignment(FlowLayout.LEFT);
        serial.setText("Revision/Serial Number");
        serial.setPreferredSize(new Dimension(200, 17));
        jPanel210.setPreferredSize(new Dimension(300, 27));
        jPanel210.setLayout(flowLayout210);
        jPanel310.setLayout(flowLayout29);
        jPanel310.setPreferredSize(new Dimension(160, 27));
        serialVal.setPreferredSize(new Dimension(280, 17));
        serialVal.setText("Seagate 31055");
        serialVal.setText("12345");
        bevelPanel110.setLayout(boxLayout212);
        bevelPanel110.setBevelInner(0);
        boxLayout21.setAxis(BoxLayout.Y_AXIS);
        jPanel42.setMinimumSize(new Dimension(0, 0));
        jPanel42.setPreferredSize(new Dimension(0, 0));
        jPanel12.setPreferredSize(new Dimension(20, 20));
        jPanel13.setPreferredSize(new Dimension(20, 20));
        jPanel43.setBevelInner(0);
        jPanel43.setLayout(flowLayout36);
        jPanel312.setPreferredSize(new Dimension(160, 27));
        jPanel312.setLayout(flowLayout213);
        flowLayout213.setAlignment(FlowLayout.LEFT);
        flowLayout214.setAlignment(FlowLayout.LEFT);
        bevelPanel112.setLayout(boxLayout214);
        bevelPanel112.setBevelInner(0);
        resvSpaceVal.setPreferredSize(new Dimension(280, 17));
        resvSpaceVal.setText("Seagate 31055");
        resvSpaceVal.setText("256");
        jPanel212.setPreferredSize(new Dimension(300, 27));
        jPanel212.setLayout(flowLayout214);
        resvSpace.setText("Disk Reserved Space");
        resvSpace.setPreferredSize(new Dimension(200, 17));
        soltBut.setPreferredSize(new Dimension(60, 20));
        soltBut.setMnemonic('S');
        soltBut.setText("Set");
        slotTxt.setPreferredSize(new Dimension(80, 20));
        slotTxt.setEditable(false);
        jPanel11.setLayout(flowLayout37);
        jPanel44.setLayout(flowLayout38);
        flowLayout38.setAlignment(FlowLayout.LEFT);
        flowLayout37.setAlignment(FlowLayout.LEFT);
        jLabel1.setFont(new Font("Dialog", 1, 14));
        jLabel1.setForeground(Color.blue);
        jLabel1.setText("Create Spare Drive");
        jPanel39.setLayout(flowLayout8);
        jPanel11.setPreferredSize(new Dimension(200, 27));
        jPanel44.setPreferredSize(new Dimension(100, 31));
        drvCheckPanel.setBevelInner(0);
        drvCheckPanel.setLayout(borderLayout3);
        drvScanGroupBox.setLayout(verticalFlowLayout1);
        drvScanLabel.setFont(new Font("Dialog", 1, 14));
        drvScanLabel.setForeground(Color.blue);
        drvScanLabel.setText("Drive Media Check");
        jPanel45.setLayout(flowLayout39);
        jPanel15.setLayout(flowLayout40);
        okBut_drvScan.setMnemonic('O');
        okBut_drvScan.setText("OK");
        okBut_drvScan.addActionListener(new DrvSettingPanel_okBut_drvScan_actionAdapter(this));
        bevelPanel3.setLayout(flowLayout41);
        jLabel2.setPreferredSize(new Dimension(120, 17));
        jLabel2.setText("Operation Mode :");
        bevelPanel3.setBevelInner(0);
        flowLayout41.setAlignment(FlowLayout.LEFT);
        drvScanCmb.setPreferredSize(new Dimension(160, 24));
        jLabel3.setText("Operation Priority :");
        jLabel3.setPreferredSize(new Dimension(120, 17));
        dsPriorityCmb.setPreferredSize(new Dimension(160, 24));
        flowLayout42.setAlignment(FlowLayout.LEFT);
        bevelPanel4.setBevelInner(0);
        bevelPanel4.setLayout(flowLayout42);
        DrvOpTabbedPane.setPreferredSize(new Dimension(480, 487));
        flowLayout44.setHgap(10);
        resSpPane.setLayout(borderLayout14);
        resSpPane.setBevelInner(0);
        creReserLab.setForeground(Color.blue);
        creReserLab.setHorizontalAlignment(SwingConstants.CENTER);
        creReserLab.setText("Create Reserved Space");
        if (GrmApplet.langType == 'w')
            creReserLab.setFont(new Font("SansSerif", 1, 14));
        else
            creReserLab.setFont(new Font("Dialog", Font.PLAIN, 14));
        okBut_resSpace.setToolTipText("Start to create reserved space");
        okBut_resSpace.setActionCommand("OK");
        okBut_resSpace.setMnemonic('O');
        okBut_resSpace.setText("OK");
        okBut_resSpace.addActionListener(new DrvSettingPanel_okBut_resSpace_actionAdapter(this));
        bevelPanel9.setLayout(flowLayout43);
        bevelPanel9.setBevelInner(0);
        bevelPanel11.setLayout(flowLayout44);
        bevelPanel11.setBevelInner(0);
        flowLayout45.setHgap(10);
        bevelPanel12.setBevelInner(0);
        bevelPanel12.setLayout(flowLayout45);
        resSpaceLab.setText("Reserved Space Size");
        // Assembly starts here. The outer panel holds the main tabbed pane, whose tabs are Drive
        // Info, Operation (with its own Copy & Replace, Clone Failing Drive and Create Reserved
        // Space tabs), Scan New Drive, Add Spare and Media Check. All of them are added now and
        // pruned after the status checks at the end.
        add(jPanel1, BorderLayout.SOUTH);
        add(jPanel4, BorderLayout.NORTH);
        add(DrvSettingTabbedPane, BorderLayout.CENTER);
        DrvSettingTabbedPane.add(DrvInfoPanel, "Drive Info");
        DrvInfoPanel.add(jPanel14, BorderLayout.NORTH);
        jPanel14.add(jLabel11, null);
        DrvInfoPanel.add(jPanel12, BorderLayout.WEST);
        DrvInfoPanel.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jPanel42, null);
        jPanel42.add(bevelPanel15, null);
        bevelPanel15.add(jPanel16, null);
        jPanel16.add(slotLabel, null);
        bevelPanel15.add(jPanel11, null);
        jPanel11.add(slotTxt, null);
        bevelPanel15.add(jPanel44, null);
        jPanel42.add(bevelPanel14, null);
        bevelPanel14.add(jPanel18, null);
        jPanel18.add(chlLabel, null);
        bevelPanel14.add(jPanel17, null);
        jPanel17.add(chlLbl, null);
        jPanel42.add(bevelPanel13, null);
        bevelPanel13.add(jPanel20, null);
        jPanel20.add(idLabel, null);
        bevelPanel13.add(jPanel19, null);
        jPanel19.add(idLbl, null);
        jPanel42.add(bevelPanel6, null);
        bevelPanel6.add(jPanel22, null);
        jPanel22.add(capLabel, null);
        bevelPanel6.add(jPanel21, null);
        jPanel21.add(capLbl, null);
        jPanel42.add(bevelPanel17, null);
        bevelPanel17.add(jPanel26, null);
        jPanel26.add(xferLabel, null);
        bevelPanel17.add(jPanel25, null);
        jPanel25.add(xferLbl, null);
        jPanel42.add(bevelPanel18, null);
        bevelPanel18.add(jPanel28, null);
        jPanel28.add(ldLabel, null);
        bevelPanel18.add(jPanel27, null);
        jPanel27.add(ldLbl, null);
        jPanel42.add(bevelPanel16, null);
        bevelPanel16.add(jPanel24, null);
        jPanel24.add(statusLabel, null);
        bevelPanel16.add(jPanel23, null);
        jPanel23.add(statusLbl, null);
        jPanel42.add(bevelPanel19, null);
        bevelPanel19.add(jPanel30, null);
        jPanel30.add(venderLabel, null);
        bevelPanel19.add(jPanel29, null);
        jPanel29.add(venderLbl, null);
        jPanel42.add(bevelPanel110, null);
        bevelPanel110.add(jPanel310, null);
        jPanel310.add(serial, null);
        bevelPanel110.add(jPanel210, null);
        jPanel210.add(serialVal, null);
        if (dsk != null && dsk.getChannel().getChannelType() == 2)
        {
        }
        bevelPanel111.add(jPanel311, null);
        jPanel311.add(nodeName, null);
        bevelPanel111.add(jPanel211, null);
        jPanel211.add(nodeNameVal, null);
        jPanel42.add(bevelPanel112, null);
        bevelPanel112.add(jPanel312, null);
        jPanel312.add(resvSpace, null);
        bevelPanel112.add(jPanel212, null);
        jPanel212.add(resvSpaceVal, null);
        DrvInfoPanel.add(jPanel13, BorderLayout.EAST);
        DrvInfoPanel.add(jPanel43, BorderLayout.SOUTH);
        jPanel43.add(delBut, null);
        jPanel43.add(delBut_clone, null);
        DrvSettingTabbedPane.add(DrvOpPanel, "Operation");
        DrvOpPanel.add(DrvOpTabbedPane, BorderLayout.CENTER);
        DrvOpTabbedPane.add(copyPanel, "Copy & Replace");
        copyPanel.add(copyGb, BorderLayout.CENTER);
        copyGb.add(copyBp, BorderLayout.NORTH);
        copyBp.add(target, null);
        copyBp.add(target_copy, null);
        copyGb.add(copySp, BorderLayout.CENTER);
        // initCopyTree creates copyTree, so it must run before the tree is coloured and placed in
        // its scroll pane. The clone, all-drive and LD trees below follow the same order.
        initCopyTree();
        copyTree.setBackground(new Color(255, 255, 255));
        copySp.getViewport().add(copyTree, null);
        copyPanel.add(bevelPanel7, BorderLayout.NORTH);
        bevelPanel7.add(copyLbl, null);
        copyPanel.add(bevelPanel8, BorderLayout.SOUTH);
        bevelPanel8.add(okBut_copy, null);
        copyPanel.add(jPanel7, BorderLayout.EAST);
        copyPanel.add(jPanel8, BorderLayout.WEST);
        DrvOpTabbedPane.add(clonePanel, "Clone Failing Drive");
        clonePanel.add(cloneGb, BorderLayout.CENTER);
        cloneGb.add(cloneBp, BorderLayout.NORTH);
        cloneBp.add(targetLbl, null);
        cloneBp.add(target_clone, null);
        cloneGb.add(cloneSp, BorderLayout.CENTER);
        clonePanel.add(bevelPanel10, BorderLayout.NORTH);
        bevelPanel10.add(cloneLbl, null);
        clonePanel.add(cloneBp1, BorderLayout.SOUTH);
        cloneBp1.add(cloneBut, null);
        cloneBp1.add(replaceBut, null);
        clonePanel.add(jPanel10, BorderLayout.EAST);
        clonePanel.add(jPanel9, BorderLayout.WEST);
        DrvOpTabbedPane.add(resSpPane, "Create Reserved Space");
        resSpPane.add(bevelPanel9, BorderLayout.NORTH);
        bevelPanel9.add(creReserLab, null);
        resSpPane.add(bevelPanel11, BorderLayout.SOUTH);
        bevelPanel11.add(okBut_resSpace, null);
        resSpPane.add(jPanel49, BorderLayout.EAST);
        resSpPane.add(jPanel48, BorderLayout.WEST);
        resSpPane.add(bevelPanel12, BorderLayout.CENTER);
        bevelPanel12.add(resSpaceLab, null);
        bevelPanel12.add(resSizeComboBox, null);
        initCloneTree();
        cloneTree.setBackground(new Color(255, 255, 255));
        cloneSp.getViewport().add(cloneTree, null);
        DrvOpPanel.add(jPanel2, BorderLayout.SOUTH);
        DrvOpPanel.add(jPanel3, BorderLayout.WEST);
        DrvOpPanel.add(jPanel5, BorderLayout.EAST);
        DrvOpPanel.add(jPanel6, BorderLayout.NORTH);
        DrvSettingTabbedPane.add(DrvScanPanel, "Scan New Drive");
        DrvScanPanel.add(groupBox4, BorderLayout.CENTER);
        groupBox4.add(bevelPanel24, null);
        bevelPanel24.add(jPanel34, null);
        jPanel34.add(jLabel7, null);
        bevelPanel24.add(jPanel33, null);
        // initChlSel must fill and select chlSel before initIdSel runs, because initIdSel reads
        // the selected channel to list the free IDs.
        initChlSel();
        jPanel33.add(chlSel, null);
        groupBox4.add(bevelPanel23, null);
        bevelPanel23.add(jPanel36, null);
        jPanel36.add(jLabel8, null);
        bevelPanel23.add(jPanel35, null);
        initIdSel();
        jPanel35.add(idSel, null);
        groupBox4.add(bevelPanel22, null);
        bevelPanel22.add(jScrollPane3, BorderLayout.CENTER);
        initAllDrvTree();
        allDrvTree.setBackground(new Color(255, 255, 255));
        jScrollPane3.getViewport().add(allDrvTree, null);
        DrvScanPanel.add(bevelPanel20, BorderLayout.SOUTH);
        bevelPanel20.add(okBut_scan, null);
        DrvScanPanel.add(bevelPanel21, BorderLayout.NORTH);
        bevelPanel21.add(jLabel5, null);
        DrvScanPanel.add(jPanel31, BorderLayout.EAST);
        DrvScanPanel.add(jPanel32, BorderLayout.WEST);
        DrvSettingTabbedPane.add(drvAddSparePanel, "Add Spare");
        drvAddSparePanel.add(bevelPanel1, BorderLayout.SOUTH);
        bevelPanel1.add(localBut, null);
        bevelPanel1.add(globalBut, null);
        drvAddSparePanel.add(bevelPanel2, BorderLayout.CENTER);
        bevelPanel2.add(groupBox5, BorderLayout.CENTER);
        groupBox5.add(bevelPanel5, BorderLayout.SOUTH);
        bevelPanel5.add(jLabel10, null);
        groupBox5.add(jScrollPane4, BorderLayout.CENTER);
        initAvaLdTree();
        avaLdTree.setBackground(new Color(255, 255, 255));
        jScrollPane4.getViewport().add(avaLdTree, null);
        groupBox5.add(bevelPanel25, BorderLayout.NORTH);
        bevelPanel25.add(jLabel9, null);
        bevelPanel25.add(targetLd, null);
        drvAddSparePanel.add(jPanel37, BorderLayout.WEST);
        drvAddSparePanel.add(jPanel38, BorderLayout.EAST);
        drvAddSparePanel.add(jPanel39, BorderLayout.NORTH);
        jPanel39.add(jLabel1, null);
        DrvSettingTabbedPane.add(drvCheckPanel, "Media Check");
        drvCheckPanel.add(drvScanGroupBox, BorderLayout.CENTER);
        drvScanGroupBox.add(bevelPanel3, null);
        bevelPanel3.add(jLabel2, null);
        bevelPanel3.add(drvScanCmb, null);
        drvScanGroupBox.add(bevelPanel4, null);
        bevelPanel4.add(jLabel3, null);
        bevelPanel4.add(dsPriorityCmb, null);
        // The media-check combos are filled after they are placed. Their selected indexes are what
        // okBut_drvScan_actionPerformed sends to the drive.
        initDrvScanCmb();
        initDrvScanPriorityCmb();
        drvCheckPanel.add(jPanel15, BorderLayout.SOUTH);
        jPanel15.add(okBut_drvScan, null);
        drvCheckPanel.add(jPanel45, BorderLayout.NORTH);
        jPanel45.add(drvScanLabel, null);
        drvCheckPanel.add(jPanel46, BorderLayout.EAST);
        drvCheckPanel.add(jPanel47, BorderLayout.WEST);
        add(jPanel40, BorderLayout.EAST);
        add(jPanel41, BorderLayout.WEST);
        // Fills the info labels and sets up the bottom button row from the disk's status; it does
        // nothing when dsk is null.
        initDriveInfo();
        System.out.println("status:" + status + " state:" + state);
        // Decides the Media Check tab. A drive whose status is not 1 (On-Line), or whose state has
        // bit 0 clear, loses the tab. The tab comes back, in its start form, only when the drive
        // belongs to an LD with a raid level above 2. Status 1 with bit 0 set shows the progress
        // form instead, e.g. state 3, while state 2 takes the first branch. The breaks only leave
        // this labelled block.
        findline: {
            if (status != 1 || (state & 1) != 1)
            {
                Vector ldVect = GrmFrame.ctlr.getLogicalDriveList();
                DrvSettingTabbedPane.remove(drvCheckPanel);
                for (Enumeration e = ldVect.elements(); e.hasMoreElements();)
                {
                    LogicalDrive ld = (LogicalDrive)e.nextElement();
                    // dsk null never matches, so a node without a disk ends with no Media Check
                    // tab. Example: a drive of LD 2 whose level is 4 gets the start form, while at
                    // level 2 the tab stays removed.
                    if (dsk != null && ld.getLogicalId() == dsk.getLogicalDriveId() && ld.getRaidLevel() > 2)
                    {
                        initDrvCheckPane();
                        DrvSettingTabbedPane.add(drvCheckPanel, "Media Check");
                        break findline;
                    }
                }

                break findline;
            } else
            {
                initDrvCheckingPane();
                break findline;
            }
        }
        // Runs after the media-check block, so it can remove a Media Check tab that was just added
        // back, as it does for statuses 0 and 2.
        initDrvSettingPane();
        // Statuses 19 (shown as Copying) and 17 (shown as Cloning) switch their panes to progress
        // forms, which also start the static updaters. Any other status gets the selection forms.
        if (status == 19)
            initCopyingPane();
        else
            initCopyPane();
        if (status == 17)
            initCloningPane();
        else
            initClonePane();
        // Reserved-space choices are built only for a drive with LD id 0, shown as None in the
        // info tab. For any other drive resSizeComboBox keeps its empty model.
        if (dsk != null && dsk.getLogicalDriveId() == 0)
            initReserSpace();
    }

    /**
     * Builds the source-tree model shared by the copy and clone trees. One bundle key maps to a
     * table of eligible LDs; each LD maps to a table from channel to member disks, and members the
     * channel does not report are added as MissDisk entries. Returns null when dsk is null, and
     * the callers pass that straight to JTree.
     */
    Hashtable getAvaLdHash()
    {
        if (dsk != null)
        {
            Hashtable ldsHash = new Hashtable();
            Hashtable ldHash = new Hashtable();
            Vector ldVect = GrmFrame.ctlr.getLogicalDriveList();
            // One channel table per LD, indexed by the LD's position in the list. i advances for
            // every LD, skipped or not, so the index and the LD stay aligned.
            Hashtable drvChlHash[] = new Hashtable[ldVect.size()];
            int i = 0;
            long member = 0L;
            Vector mem = new Vector();
            Vector ctldisks = new Vector();
            for (Enumeration e = ldVect.elements(); e.hasMoreElements();)
            {
                drvChlHash[i] = new Hashtable();
                LogicalDrive ld = (LogicalDrive)e.nextElement();
                // Only LDs whose status is not 1 and whose state has neither the 2 bit nor the 4
                // bit set are examined.
                if (ld.getStatus() != 1 && (ld.getState() & 2) == 0 && (ld.getState() & 4) == 0)
                {
                    byte allDisks[][] = GrmFrame.ctlr.agent.getMemberDiskListByID(GrmFrame.ctlr,
                            ld.getLogicalId());
                    int raidlevel = ld.getRaidLevel();
                    // Skip the LD when this drive has status 3 (Local Spare) but belongs to
                    // another LD, or when the LD's raid level is 1 or 3. The skip still advances
                    // i.
                    if ((dsk.getStatus() == 3 && dsk.getLogicalDriveId() != ld.getLogicalId()) || raidlevel == 1
                            || raidlevel == 3)
                    {
                        i++;
                        continue;
                    }
                    // member is the per-drive share of the LD's capacity: level 2 divides by the
                    // drive count, and levels 4 and 6 divide by one less. Example: capacity 3000
                    // over 4 drives at level 4 gives 3000 / 3 = 1000. Other levels change nothing
                    // here.
                    switch (raidlevel)
                    {
                        case 2: // '\002'
                            member = ld.getCapacity() / ld.getDriveCount();
                            break;

                        case 4: // '\004'
                        case 6: // '\006'
                            member = ld.getCapacity() / (ld.getDriveCount() - 1);
                            break;

                        default:
                            break;
                    }
                    // The drive qualifies for this LD only if it is at least member in size and
                    // member is not 0. Each row of allDisks starts with a channel id and a SCSI
                    // ID. Rows whose channel id the controller maps to -1 are skipped.
                    if (dsk.getSize() >= member && member != 0L)
                    {
                        for (int j = 0; j < allDisks.length; j++)
                        {
                            int channelindex = GrmFrame.ctlr.getChannelIndexById(allDisks[j][0], false, 0);
                            if (channelindex != -1)
                            {
                                Channel chl = new Channel(channelindex, GrmFrame.ctlr);
                                mem = chl.getMemberDisksOf(ld);
                                // addMissingDrive appends to mem in place, so the stored list also
                                // holds the members that the channel no longer reports.
                                addMissingDrive(chl, mem, allDisks, ld.getLogicalId());
                                if (mem.size() > 0)
                                    drvChlHash[i].put(chl, mem);
                            }
                        }

                        // An LD that passes the size test is listed even when none of its channels
                        // contributed disks, in which case its channel table is empty.
                        ldHash.put(ld, drvChlHash[i]);
                    }
                }
                i++;
            }

            // Placeholder key, so the tree shows a message instead of an empty root.
            if (ldHash.isEmpty())
                ldHash.put(res.getString("No Available LD"), new Vector());
            ldsHash.put(res.getString("Available LDs"), ldHash);
            return ldsHash;
        } else
        {
            return null;
        }
    }

    /**
     * For each allDisks row on this channel (column 0 equals the channel's logical id), it looks
     * in okDrives for a disk with the SCSI ID in column 1. A row with no match becomes a MissDisk
     * built from the row's first four columns and the LD id. New entries are gathered apart and
     * appended at the end, so the search never sees them. Example: rows for IDs 1, 2 and 3, with
     * okDrives holding 1 and 3, add one MissDisk for ID 2.
     */
    void addMissingDrive(Channel chl, Vector okDrives, byte allDisks[][], int logicalid)
    {
        Vector add = new Vector();
        int chlid = chl.getLogicalChannelId();
        for (int i = 0; i < allDisks.length; i++)
        {
            if (allDisks[i][0] != chlid)
                continue;
            int j;
            for (j = 0; j < okDrives.size(); j++)
            {
                Disk d = (Disk)okDrives.elementAt(j);
                if (d.getScsiId() == allDisks[i][1])
                    break;
            }

            if (j >= okDrives.size())
                add.addElement(new MissDisk(allDisks[i][0], allDisks[i][1], allDisks[i][2], allDisks[i][3], logicalid));
        }

        if (add.size() != 0)
            okDrives.addAll(add);
    }

    /**
     * Each call builds a new tree from getAvaLdHash, with single selection and the shared
     * renderer, and registers it for tooltips. The remove calls act on this fresh tree before
     * anything is attached to it; the new adapters are then kept in ka1 and the static ma1.
     */
    void initCopyTree()
    {
        copyTree = new JTree(getAvaLdHash());
        copyTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        copyTree.setCellRenderer(new GrmTreeCellRenderer());
        ToolTipManager.sharedInstance().registerComponent(copyTree);
        // Row 0 is the root, so pressing Enter before moving picks the root, whose label then has
        // to pass the HDD test in copyTree_keyPressed.
        copyTree.setSelectionRow(0);
        copyTree.removeKeyListener(ka1);
        copyTree.addKeyListener(ka1 = new DrvSettingPanel_copyTree_keyAdapter(this));
        copyTree.removeMouseListener(ma1);
        copyTree.addMouseListener(ma1 = new DrvSettingPanel_copyTree_mouseAdapter(this));
    }

    /**
     * Scans each disk on the channels whose mode has bit 0 clear. Returns true when one of them
     * has status 19 (Copying) and records drv as its source by logical channel id, SCSI ID and
     * LUN. copyTree_keyPressed uses this to refuse a source that is already being copied.
     */
    boolean isSrcDrvBeingCopying(Disk drv)
    {
        Vector chlVect = new Vector();
        chlVect = GrmFrame.ctlr.getScsiChannelList();
        for (Enumeration e = chlVect.elements(); e.hasMoreElements();)
        {
            Channel chl = (Channel)e.nextElement();
            if ((chl.getMode() & 1) == 0)
            {
                Vector dskVect = chl.getScsiDiskList();
                for (Enumeration en = dskVect.elements(); en.hasMoreElements();)
                {
                    Disk d = (Disk)en.nextElement();
                    if (d.getStatus() == 19 && d.getClonedLogicalChannelId() == drv.getChannel().getLogicalChannelId()
                            && d.getClonedScsiId() == drv.getScsiId() && d.getClonedScsiLun() == drv.getScsiLun())
                        return true;
                }

            }
        }

        return false;
    }

    /**
     * Same scan as isSrcDrvBeingCopying, but it matches status 17 (Cloning); cloneTree_keyPressed
     * uses it for the clone source.
     */
    boolean isSrcDrvBeingCloning(Disk drv)
    {
        Vector chlVect = new Vector();
        chlVect = GrmFrame.ctlr.getScsiChannelList();
        for (Enumeration e = chlVect.elements(); e.hasMoreElements();)
        {
            Channel chl = (Channel)e.nextElement();
            if ((chl.getMode() & 1) == 0)
            {
                Vector dskVect = chl.getScsiDiskList();
                for (Enumeration en = dskVect.elements(); en.hasMoreElements();)
                {
                    Disk d = (Disk)en.nextElement();
                    if (d.getStatus() == 17 && d.getClonedLogicalChannelId() == drv.getChannel().getLogicalChannelId()
                            && d.getClonedScsiId() == drv.getScsiId() && d.getClonedScsiLun() == drv.getScsiLun())
                        return true;
                }

            }
        }

        return false;
    }

    /**
     * Builds the clone source tree from the same getAvaLdHash model as the copy tree, with its
     * adapters kept in ka2 and the static ma2.
     */
    void initCloneTree()
    {
        cloneTree = new JTree(getAvaLdHash());
        cloneTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        cloneTree.setCellRenderer(new GrmTreeCellRenderer());
        ToolTipManager.sharedInstance().registerComponent(cloneTree);
        cloneTree.setSelectionRow(0);
        cloneTree.removeKeyListener(ka2);
        cloneTree.addKeyListener(ka2 = new DrvSettingPanel_cloneTree_keyAdapter(this));
        cloneTree.removeMouseListener(ma2);
        cloneTree.addMouseListener(ma2 = new DrvSettingPanel_cloneTree_mouseAdapter(this));
    }

    /**
     * Keeps the existing allDrvTree and replaces only its model, taken from a temporary JTree, so
     * the component already in the scroll pane stays in place.
     */
    void initAllDrvTree()
    {
        allDrvTree.setModel((new JTree(getAllDrvsHash())).getModel());
        allDrvTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        allDrvTree.setCellRenderer(new GrmTreeCellRenderer());
        ToolTipManager.sharedInstance().registerComponent(allDrvTree);
        allDrvTree.setSelectionRow(0);
    }

    /**
     * Returns one bundle key mapping to a table from channel to disk list. It covers the channels
     * whose mode has bit 0 clear and whose type is not 64. A channel without disks gets the
     * bundle's No Drives text added to the list returned by getScsiDiskList, so the tree shows a
     * leaf instead of an empty branch.
     */
    private Hashtable getAllDrvsHash()
    {
        Vector chlVect = new Vector();
        Hashtable chlHash = new Hashtable();
        Hashtable allDrvsHash = new Hashtable();
        chlVect = GrmFrame.ctlr.getScsiChannelList();
        for (Enumeration e = chlVect.elements(); e.hasMoreElements();)
        {
            Channel chl = (Channel)e.nextElement();
            if ((chl.getMode() & 1) == 0 && chl.getChannelType() != 64)
            {
                Vector dskVect;
                if ((dskVect = chl.getScsiDiskList()).isEmpty())
                    dskVect.addElement(res.getString("No Drives"));
                chlHash.put(chl, dskVect);
            }
        }

        allDrvsHash.put(res.getString("All Drives"), chlHash);
        return allDrvsHash;
    }

    /**
     * Lists the same channels as getAllDrvsHash and preselects the one whose physical channel id
     * equals that of the parent node's channel, which must be a Channel here. When none matches,
     * ch holds the last channel visited and that channel is selected; ch stays null only for an
     * empty list.
     */
    private void initChlSel()
    {
        Vector chlVect = new Vector();
        Vector drvChlVect = new Vector();
        chlVect = GrmFrame.ctlr.getScsiChannelList();
        for (Enumeration e = chlVect.elements(); e.hasMoreElements();)
        {
            Channel chl = (Channel)e.nextElement();
            if ((chl.getMode() & 1) == 0 && chl.getChannelType() != 64)
                drvChlVect.addElement(chl);
        }

        // The model is taken from a temporary JComboBox, so chlSel keeps its listener and its
        // place in the panel.
        chlSel.setModel((new JComboBox(drvChlVect)).getModel());
        Channel chl = (Channel)((DefaultMutableTreeNode)parent).getUserObject();
        Channel ch = null;
        Enumeration ee = drvChlVect.elements();
        do
        {
            if (!ee.hasMoreElements())
                break;
            ch = (Channel)ee.nextElement();
            if (chl.getPhysicalChannelId() == ch.getPhysicalChannelId())
                break;
        } while (true);
        if (ch != null)
            chlSel.setSelectedItem(ch);
        else
            chlSel.setSelectedIndex(0);
    }

    /**
     * Fills idSel with the IDs from 0 to maxid - 1 that can take a new drive: 16 for channel type
     * 0 and 126 otherwise. An ID is taken when a disk there has a status other than 255, 63, 252,
     * 253 or 254, the statuses initDriveInfo shows as Bad, Absent and the three missing kinds. The
     * first entry from getAllId(true) and the first from getAllId(false) are also left out. An
     * empty result becomes a single N/A entry.
     */
    private void initIdSel()
    {
        Vector dskVect = new Vector();
        Vector idVect = new Vector();
        Channel chl = (Channel)chlSel.getSelectedItem();
        int maxid;
        if (chl.getChannelType() == 0)
            maxid = 16;
        else
            maxid = 126;
        dskVect = chl.getScsiDiskList();
        boolean found = false;
        int pid[] = chl.getAllId(true);
        int sid[] = chl.getAllId(false);
        for (int i = 0; i < maxid; i++)
            if (chl != null)
            {
                for (Enumeration e = dskVect.elements(); e.hasMoreElements();)
                {
                    Disk dsk1 = (Disk)e.nextElement();
                    if (dsk1.getScsiId() != i)
                        continue;
                    int sts = dsk1.getStatus();
                    if (sts != 255 && sts != 63 && sts != 252 && sts != 253 && sts != 254)
                    {
                        found = true;
                        break;
                    }
                }

                // found is cleared after each ID on both paths, so one occupied ID does not mark
                // the next one as taken.
                if (!found)
                {
                    // Example: with pid[0] = 7, ID 7 is skipped even though no disk uses it.
                    if (pid != null && pid[0] == i || sid != null && sid[0] == i)
                    {
                        found = false;
                        continue;
                    }
                    // Each entry is the bundle's ID text, the number and trailing spaces;
                    // getNumber pulls the number back out when the scan runs.
                    idVect.addElement((new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                            .getString("ID")))).append(i).append("          ")))).toString());
                } else
                {
                    found = false;
                }
            }

        if (idVect.size() == 0)
            idVect.addElement("N/A              ");
        idSel.setModel((new JComboBox(idVect)).getModel());
    }

    /**
     * Runs when the channel combo changes, so the ID list follows the selected channel.
     */
    void chlSel_itemStateChanged(ItemEvent e)
    {
        initIdSel();
    }

    /**
     * After confirmation (response 0 continues), scans the chosen ID on the chosen channel. The
     * N/A entry means there is no free ID, and it stops here before getNumber, which needs digits.
     * A non-zero return code is shown in an error dialog. On success the structure tree and the
     * content pane are rebuilt for that channel.
     */
    void okBut_scan_actionPerformed(ActionEvent e)
    {
        int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
        if (option != 0)
            return;
        Channel chl = (Channel)chlSel.getSelectedItem();
        String idStr = idSel.getSelectedItem().toString();
        if (idStr.startsWith("N/A"))
            return;
        int id = getNumber(idStr);
        int rc = chl.scanDisk(id);
        if (rc != 0)
            JOptionPane.showMessageDialog(this,
                    (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                            .getString("Scan new drive failed !")))).append(" \n ").append(res.getString("Return Code = ")).append(rc))))
                            .toString(), res.getString("Error"), 0);
        else
        {
            JOptionPane.showMessageDialog(this, (new StringBuffer(String.valueOf(res
                    .getString("Scan new drive successful !")))).append(" \n").toString(), res
                    .getString("Information"), 1);
            reInitStructTreeContPane(chl);
        }
    }

    /**
     * Rebuilds the view's structure tree from rv.getDrvChlHash(chl) and selects its first row. It
     * then replaces the content scroll pane's view with a new ChlSettingPanel for chl, also kept
     * in rv.csp; revalidate and repaint make the swap visible.
     */
    private void reInitStructTreeContPane(Channel chl)
    {
        RaidView.structTree.setModel((new JTree(rv.getDrvChlHash(chl))).getModel());
        RaidView.structTree.setSelectionRow(0);
        rv.contentScrollPane.getViewport().removeAll();
        rv.contentScrollPane.getViewport().add(rv.csp = new ChlSettingPanel(chl));
        rv.contentScrollPane.revalidate();
        rv.contentScrollPane.repaint();
    }

    /**
     * Joins every digit character in s, adjacent or not, and parses the result. For example, the
     * ID text followed by 10 and spaces gives 10. The only caller filters out the N/A entry, which
     * has no digits.
     */
    private int getNumber(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
            if (Character.isDigit(s.charAt(i)))
                sb.append(s.charAt(i));

        return Integer.parseInt(sb.toString());
    }

    /**
     * Index 0 is Continuous and index 1 is One-Pass; the index itself is the mode value that
     * okBut_drvScan_actionPerformed sends.
     */
    private void initDrvScanCmb()
    {
        Vector drvScanVect = new Vector();
        drvScanVect.addElement("Continuous");
        drvScanVect.addElement("One-Pass");
        drvScanCmb.setModel((new JComboBox(drvScanVect)).getModel());
        drvScanCmb.setSelectedIndex(0);
    }

    /**
     * The selected index is multiplied by 3 before sending: Default 0, Low 3, Normal 6, Improved
     * 9, High 12.
     */
    private void initDrvScanPriorityCmb()
    {
        Vector drvScanVect = new Vector();
        drvScanVect.addElement("Default");
        drvScanVect.addElement("Low");
        drvScanVect.addElement("Normal");
        drvScanVect.addElement("Improved");
        drvScanVect.addElement("High");
        dsPriorityCmb.setModel((new JComboBox(drvScanVect)).getModel());
        dsPriorityCmb.setSelectedIndex(0);
    }

    /**
     * Clears and then refills the info labels from dsk, and sets up the bottom button row by
     * status. It runs at build time and again after clone and reserved-space actions; clearing
     * first keeps old text from surviving a refresh.
     */
    private void initDriveInfo()
    {
        if (dsk != null)
        {
            int ldid = dsk.getLogicalDriveId();
            int status = dsk.getStatus();
            long size = dsk.getSize();
            slotTxt.setText("");
            chlLbl.setText("");
            idLbl.setText("");
            capLbl.setText("");
            statusLbl.setText("");
            xferLbl.setText("");
            ldLbl.setText("");
            venderLbl.setText("");
            serialVal.setText("");
            resvSpaceVal.setText("");
            // Slot numbers of 0 or below are shown as N/A.
            if (dsk.getSlot() > 0)
                slotTxt.setText(String.valueOf((new StringBuffer(
                        String.valueOf(dsk.getSlot()))).append("")));
            else
                slotTxt.setText("N/A");
            chlLbl.setText(String.valueOf((new StringBuffer(String.valueOf(dsk
                    .getChannel().getPhysicalChannelId()))).append("")));
            idLbl.setText(String.valueOf((new StringBuffer(
                    String.valueOf(dsk.getScsiId()))).append("")));
            // For type 3 drives the channel and ID rows are taken out of the list.
            if (dsk.getType() == 3)
            {
                jPanel42.remove(bevelPanel14);
                jPanel42.remove(bevelPanel13);
                jPanel42.revalidate();
                jPanel42.repaint();
            }
            if (size > 0)
                capLbl.setText(String.valueOf((new StringBuffer(String
                        .valueOf(dsk.getSize()))).append(" MB")));
            else
                capLbl.setText(res.getString("N/A"));
            // These labels are the only names the status numbers get in this class; the tab, pane
            // and button decisions elsewhere test the same numbers.
            switch (status)
            {
                case 0: // '\0'
                    statusLbl.setText(res.getString("New Drive"));
                    break;

                case 1: // '\001'
                    statusLbl.setText(res.getString("On-Line Drive"));
                    break;

                case 2: // '\002'
                    statusLbl.setText(res.getString("Used Drive"));
                    break;

                case 3: // '\003'
                    statusLbl.setText(res.getString("Local Spare"));
                    break;

                case 4: // '\004'
                    statusLbl.setText(res.getString("Initializing"));
                    break;

                case 5: // '\005'
                    statusLbl.setText(res.getString("Rebuilding"));
                    break;

                case 6: // '\006'
                    statusLbl.setText(res.getString("Adding"));
                    break;

                case 9: // '\t'
                    statusLbl.setText(res.getString("Global Spare"));
                    break;

                case 17: // '\021'
                    statusLbl.setText(res.getString("Cloning"));
                    break;

                case 18: // '\022'
                    statusLbl.setText(res.getString("Clone1"));
                    break;

                case 19: // '\023'
                    statusLbl.setText(res.getString("Copying"));
                    break;

                case 63: // '?'
                    statusLbl.setText(res.getString("Absent"));
                    break;

                case 252:
                    statusLbl.setText(res.getString("Global Spare Drive Missing"));
                    break;

                case 253:
                    statusLbl.setText(res.getString("Local Spare Drive Missing"));
                    break;

                case 254:
                    statusLbl.setText(res.getString("Drive Missing"));
                    break;

                case 255:
                    statusLbl.setText(res.getString("Bad"));
                    break;

                default:
                    statusLbl.setText(res.getString("Unknown"));
                    break;
            }
            xferLbl.setText(String.valueOf((new StringBuffer(
                    String.valueOf(dsk.getXferRateString())))
                    .append(String.valueOf(res.getString("/Sec.")))));
            // A non-zero LD id is shown in hex (26 shows as 1a), and 0 shows as None.
            if (ldid == 0)
                ldLbl.setText(res.getString("None"));
            else
                ldLbl.setText(Integer.toHexString(ldid));
            venderLbl.setText(dsk.getModelString());
            serialVal.setText(String
                    .valueOf(String.valueOf((new StringBuffer(String.valueOf(dsk.getFwString()))
                            .append("/").append(dsk.getSerialNumString())))));
            // Reserved space conversion: a value of 16 or more shows as value / 16 + 1 in MB, e.g.
            // 40 gives 40 / 16 + 1 = 3 MB. Smaller values show as value * 64 in KB, e.g. 4 gives
            // 256 KB. initReserSpace uses the same conversion to find the current choice.
            int rs = dsk.getDrvResvSpace();
            if (rs >= 16)
                resvSpaceVal.setText(String.valueOf((new StringBuffer(String.valueOf(rs / 16 + 1))).append(" MB")));
            else
                resvSpaceVal.setText(String.valueOf(rs * 64).concat(" KB"));
            // Bottom row: spares (status 3 or 9) get delBut as Delete Spare. Status 18 (Clone1)
            // relabels the same button as Replace and also shows the clone Delete button.
            // delBut_actionPerformed tells the two apart by action command, so these command
            // strings must match it. Every other status hides both buttons and leaves a 20 by 20
            // filler.
            if (status == 3 || status == 9)
            {
                jPanel43.setVisible(true);
                delBut_clone.setVisible(false);
                delBut.setMnemonic('D');
                delBut.setText(res.getString("Delete Spare"));
                delBut.setActionCommand("Delete Spare");
                delBut.setToolTipText(res.getString("Delete spare drive"));
                jPanel43.revalidate();
                jPanel43.repaint();
            } else if (status == 18)
            {
                jPanel43.setVisible(true);
                delBut_clone.setVisible(true);
                delBut.setMnemonic('R');
                delBut.setText(res.getString("Replace"));
                delBut.setActionCommand("Replace");
                delBut.setToolTipText(res.getString("Replace with this clone drive"));
                jPanel43.revalidate();
                jPanel43.repaint();
            } else
            {
                jPanel43.setVisible(true);
                jPanel43.setPreferredSize(new Dimension(20, 20));
                delBut.setVisible(false);
                delBut_clone.setVisible(false);
            }
        }
    }

    /**
     * Removes the tabs the drive's status does not allow. For example, status 1 keeps Drive Info,
     * Scan New Drive and any Media Check tab but drops Operation and Add Spare, and status 19
     * keeps only Copy & Replace under Operation. Unlisted statuses keep only Scan New Drive.
     * Removing a tab that is already gone does nothing, which lets this run after the media-check
     * block.
     */
    public void initDrvSettingPane()
    {
        if (dsk != null)
        {
            switch (dsk.getStatus())
            {
                case 0: // '\0'
                case 2: // '\002'
                    DrvOpTabbedPane.remove(clonePanel);
                    DrvSettingTabbedPane.remove(drvCheckPanel);
                    break;

                case 1: // '\001'
                    DrvSettingTabbedPane.remove(DrvOpPanel);
                    DrvSettingTabbedPane.remove(drvAddSparePanel);
                    break;

                case 3: // '\003'
                case 9: // '\t'
                case 17: // '\021'
                    DrvOpTabbedPane.remove(copyPanel);
                    DrvOpTabbedPane.remove(resSpPane);
                    DrvSettingTabbedPane.remove(drvCheckPanel);
                    DrvSettingTabbedPane.remove(drvAddSparePanel);
                    break;

                case 4: // '\004'
                case 5: // '\005'
                case 6: // '\006'
                case 18: // '\022'
                case 255: // '\377'
                    DrvSettingTabbedPane.remove(DrvOpPanel);
                    DrvSettingTabbedPane.remove(drvCheckPanel);
                    DrvSettingTabbedPane.remove(drvAddSparePanel);
                    break;

                case 19: // '\023'
                    DrvOpTabbedPane.remove(clonePanel);
                    DrvOpTabbedPane.remove(resSpPane);
                    DrvSettingTabbedPane.remove(drvCheckPanel);
                    DrvSettingTabbedPane.remove(drvAddSparePanel);
                    break;

                default:
                    DrvSettingTabbedPane.remove(DrvInfoPanel);
                    DrvSettingTabbedPane.remove(DrvOpPanel);
                    DrvSettingTabbedPane.remove(drvCheckPanel);
                    DrvSettingTabbedPane.remove(drvAddSparePanel);
                    break;
            }
            // Type 3 drives also lose Scan New Drive. Spares of that type lose the whole Operation
            // tab, while other type 3 drives lose only the clone tab.
            if (dsk.getType() == 3)
            {
                DrvSettingTabbedPane.remove(DrvScanPanel);
                if (dsk.getStatus() == 3 || dsk.getStatus() == 9)
                    DrvSettingTabbedPane.remove(DrvOpPanel);
                else
                    DrvOpTabbedPane.remove(clonePanel);
            }
        } else
        if (chl.getChannelType() == 3)
            remove(DrvSettingTabbedPane);
        else
        {
            // No disk and a channel type other than 3: only Scan New Drive remains.
            DrvSettingTabbedPane.remove(DrvInfoPanel);
            DrvSettingTabbedPane.remove(DrvOpPanel);
            DrvSettingTabbedPane.remove(drvCheckPanel);
            DrvSettingTabbedPane.remove(drvAddSparePanel);
        }
    }

    /**
     * The button's action command selects the mode. OK, set by initCopyPane, starts a copy and
     * replace from copyDsk into dsk after confirmation. Any other command (Cancel, set by
     * initCopyingPane) aborts through abortCloning. Starting requires target_copy to begin with
     * HDD, and this class writes that field only in copyTree_keyPressed after it has checked the
     * source.
     */
    void okBut_copy_actionPerformed(ActionEvent e)
    {
        if (okBut_copy.getActionCommand().equals("OK"))
        {
            int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null).getResponse();
            if (option != 0)
                return;
            String s = target_copy.getText();
            if (s == null || !s.regionMatches(0, "HDD", 0, 3))
            {
                JOptionPane.showMessageDialog(this, res.getString("Please choose a member drive of LD to copy."),
                        res.getString("Warning"), 2);
                return;
            }
            // The pane does not switch to its progress form here; that form appears only when a
            // panel is built for a drive whose status is 19.
            int rc = dsk.copyAndReplaceFrom(copyDsk, 0);
            if (rc != 0)
            {
                JOptionPane.showMessageDialog(this,
                        (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                                .getString("Copy and Replace failed ! (rc ="))))
                                .append(rc).append(")")))).toString(), res.getString("Warning"), 2);
                return;
            }
        } else
        {
            int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null).getResponse();
            if (option != 0)
                return;
            int rc = dsk.abortCloning();
            if (rc != 0)
                JOptionPane.showMessageDialog(this,
                        (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                                .getString("Abort copying failed ! (rc = "))))
                                .append(rc).append(")")))).toString(), res.getString("Warning"), 2);
        }
    }

    /**
     * Starts a clone from cloneDsk into dsk after confirmation and an HDD check on target_clone. A
     * missing choice or a failure resets the clone form and the info labels. Success switches at
     * once to the progress form, which starts the static clone updater, and refreshes the
     * structure tree.
     */
    void cloneBut_actionPerformed(ActionEvent e)
    {
        int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
        if (option != 0)
            return;
        String s = target_clone.getText();
        if (s == null || !s.regionMatches(0, "HDD", 0, 3))
        {
            JOptionPane.showMessageDialog(this, res.getString("Please choose a member drive of LD to clone."),
                    res.getString("Warning"), 2);
            initClonePane();
            initDriveInfo();
            return;
        }
        int id = dsk.getScsiId();
        int rc = dsk.cloneFrom(cloneDsk, 0);
        if (rc != 0)
        {
            JOptionPane.showMessageDialog(this,
                    (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                            .getString("Clone failed ! (rc = "))))
                            .append(rc).append(")")))).toString(), res.getString("Warning"), 2);
            initClonePane();
            initDriveInfo();
        } else
        {
            initCloningPane();
            initDriveInfo();
            rv.refreshStructTree();
        }
    }

    /**
     * Same checks as cloneBut_actionPerformed, but it calls cloneAndReplaceFrom. Only a failure is
     * reported, and the form is left as it is.
     */
    void replaceBut_actionPerformed(ActionEvent e)
    {
        int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
        if (option != 0)
            return;
        String s = target_clone.getText();
        if (s == null || !s.regionMatches(0, "HDD", 0, 3))
        {
            JOptionPane.showMessageDialog(this, res.getString("Please choose a member drive of LD to clone."),
                    res.getString("Warning"), 2);
            return;
        }
        int rc = dsk.cloneAndReplaceFrom(cloneDsk);
        if (rc != 0)
        {
            JOptionPane.showMessageDialog(this,
                    (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                            .getString("Clone failed ! (rc = "))))
                            .append(rc).append(")")))).toString(), res.getString("Warning"), 2);
            return;
        } else
        {
            return;
        }
    }

    /**
     * selNode is shared by all three selection trees, so the LogicalDrive instanceof check is what
     * confirms that it came from the LD tree; targetLd must also be non-empty. On success the view
     * rebuilds the drive panel so it reflects the new spare status.
     */
    void localBut_actionPerformed(ActionEvent e)
    {
        int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
        if (option != 0)
            return;
        if (selNode == null || targetLd.getText().equals(""))
        {
            JOptionPane.showMessageDialog(this, res.getString("Pleae choose a target LD !"),
                    res.getString("Warning"), 2);
            return;
        }
        Object obj = ((DefaultMutableTreeNode)selNode).getUserObject();
        if (obj instanceof LogicalDrive)
        {
            if (dsk != null)
            {
                int rc = dsk.addSpareDiskTo((LogicalDrive)obj);
                if (rc != 0)
                {
                    JOptionPane.showMessageDialog(this,
                            (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                                    .getString("Add local spare drive failed ! (rc = "))))
                                    .append(rc).append(")")))).toString(),
                            res.getString("Warning"), 2);
                    return;
                }
                rv.reInitDrvSettingPanel();
            }
        }
        else
        {
            JOptionPane.showMessageDialog(this, res.getString("Pleae choose a target LD !"),
                    res.getString("Warning"), 2);
        }
    }

    /**
     * Makes dsk a global spare through the no-argument addSpareDiskTo. The panel is rebuilt
     * whatever that call returns.
     */
    void globalBut_actionPerformed(ActionEvent e)
    {
        int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
        if (option != 0)
            return;
        if (dsk != null)
        {
            dsk.addSpareDiskTo();
            rv.reInitDrvSettingPanel();
        }
    }

    /**
     * Builds the Add Spare LD tree from getAvaLdsHash with single selection, the shared renderer
     * and tooltips; the adapters are kept in ka3 and the static ma3.
     */
    private void initAvaLdTree()
    {
        avaLdTree = new JTree(getAvaLdsHash());
        avaLdTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        avaLdTree.setCellRenderer(new GrmTreeCellRenderer());
        ToolTipManager.sharedInstance().registerComponent(avaLdTree);
        avaLdTree.setSelectionRow(0);
        avaLdTree.removeKeyListener(ka3);
        avaLdTree.addKeyListener(ka3 = new DrvSettingPanel_avaLdTree_keyAdapter(this));
        avaLdTree.removeMouseListener(ma3);
        avaLdTree.addMouseListener(ma3 = new DrvSettingPanel_avaLdTree_mouseAdapter(this));
    }

    /**
     * Lists, under one bundle key, the LDs at raid level 3, 4 or 6 whose per-drive size from
     * LdPanel.getDrvSizeOfLd fits this drive; with no match it gives a No Available LD leaf. Level
     * 3 is accepted here, although getAvaLdHash skips it for copy and clone. When dsk is null
     * nothing is listed.
     */
    private Hashtable getAvaLdsHash()
    {
        Vector avaLdVect = new Vector();
        Vector ldVect = GrmFrame.ctlr.getLogicalDriveList();
        Hashtable avaLdsHash = new Hashtable();
        for (Enumeration e = ldVect.elements(); e.hasMoreElements();)
        {
            LogicalDrive ld = (LogicalDrive)e.nextElement();
            int raidlevel = ld.getRaidLevel();
            if ((raidlevel == 3 || raidlevel == 4 || raidlevel == 6) && dsk != null
                    && dsk.getSize() >= LdPanel.getDrvSizeOfLd(ld))
                avaLdVect.addElement(ld);
        }

        if (avaLdVect.isEmpty())
            avaLdVect.addElement(res.getString("No Available LD"));
        avaLdsHash.put(res.getString("Available LDs"), avaLdVect);
        return avaLdsHash;
    }

    /**
     * The action command set by initDriveInfo decides the action. Delete Spare calls
     * addSpareDiskTo(null) to clear the spare setting; any other command (Replace, for status 18)
     * calls replaceTheCloned. Each path shows a non-zero return code, or rebuilds the panel
     * through the view on success.
     */
    void delBut_actionPerformed(ActionEvent e)
    {
        if (delBut.getActionCommand().equals("Delete Spare"))
        {
            int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null)
                    .getResponse();
            if (option != 0)
                return;
            if (dsk != null)
            {
                int rc = dsk.addSpareDiskTo(null);
                if (rc != 0)
                {
                    JOptionPane.showMessageDialog(this,
                            (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                                    .getString("Delete spare drive failed ! (rc = "))))
                                    .append(rc).append(")")))).toString(), res
                                    .getString("Warning"), 2);
                    return;
                }
                rv.reInitDrvSettingPanel();
            }
        } else
        {
            int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null)
                    .getResponse();
            if (option != 0)
                return;
            int rc = dsk.replaceTheCloned();
            if (rc != 0)
            {
                JOptionPane.showMessageDialog(this,
                        (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                                .getString("Replace the cloned drive failed ! (rc = "))))
                                .append(rc).append(")")))).toString(), res
                                .getString("Warning"), 2);
                return;
            } else
            {
                rv.reInitDrvSettingPanel();
                return;
            }
        }
    }

    void this_ancestorRemoved(AncestorEvent e)
    {
    }

    /**
     * Restores the selection form: it empties the group box, puts back the tree and the source
     * field under the border layout, and resets the button to OK so that
     * okBut_copy_actionPerformed starts a copy.
     */
    void initCopyPane()
    {
        copyLbl.setText(res.getString("Copy and Replace Member of Logical Drive"));
        copyGb.removeAll();
        copyGb.setLayout(borderLayout6);
        copyGb.add(copySp, BorderLayout.CENTER);
        copyGb.add(copyBp, BorderLayout.NORTH);
        okBut_copy.setActionCommand("OK");
        okBut_copy.setMnemonic('O');
        okBut_copy.setText(res.getString("OK"));
        okBut_copy.setToolTipText(res.getString("Start to copy and then replace with this source drive"));
    }

    /**
     * Switches the group box to a progress bar and a percent label, and sets the button's command
     * to Cancel so the same handler aborts. The new updater goes into the static ucp, replacing
     * any earlier one.
     */
    void initCopyingPane()
    {
        copyLbl.setText(res.getString("Drive Copying In Progress"));
        copyGb.setLabel(res.getString("Copying"));
        copyGb.removeAll();
        copyGb.setLayout(verticalFlowLayout2);
        copyGb.add(copyPb, null);
        copyGb.add(perCopy, null);
        okBut_copy.setActionCommand("Cancel");
        okBut_copy.setMnemonic('A');
        okBut_copy.setText(res.getString("Abort"));
        okBut_copy.setToolTipText(res.getString("Abort copying operation"));
        ucp = new UpdateCopyReplaceProgress(this);
    }

    /**
     * Restores the clone selection form and the Clone and Replace buttons. removeAll runs first,
     * so calling this from the cloning state also drops the Abort button.
     */
    void initClonePane()
    {
        cloneLbl.setText(res.getString("Clone Failing Drive of Logical Drive"));
        cloneGb.removeAll();
        cloneGb.setLayout(borderLayout9);
        cloneGb.add(cloneBp, BorderLayout.NORTH);
        cloneGb.add(cloneSp, BorderLayout.CENTER);
        cloneBp1.removeAll();
        cloneBp1.add(cloneBut, null);
        cloneBp1.add(replaceBut, null);
        cloneBp1.revalidate();
        cloneBp1.repaint();
    }

    /**
     * Shows a progress bar and a percent label, replaces the buttons with Abort, and keeps a new
     * updater in the static urp.
     */
    void initCloningPane()
    {
        cloneLbl.setText(res.getString("Drive Cloning In Progress"));
        cloneGb.setLabel(res.getString("Cloning"));
        cloneGb.removeAll();
        cloneGb.setLayout(verticalFlowLayout3);
        cloneGb.add(clonePb, null);
        cloneGb.add(clonePgs, null);
        cloneBp1.removeAll();
        cloneBp1.add(abort, null);
        cloneBp1.revalidate();
        cloneBp1.repaint();
        urp = new UpdateCloneReplaceProgress(this);
    }

    /**
     * Puts the mode and priority rows back into the group box and sets the button command to OK,
     * which okBut_drvScan_actionPerformed reads as a request to start.
     */
    void initDrvCheckPane()
    {
        drvScanLabel.setText("Drive Media Check");
        drvScanGroupBox.removeAll();
        verticalFlowLayout1.setAlignment(0);
        drvScanGroupBox.setLayout(verticalFlowLayout1);
        drvScanGroupBox.add(bevelPanel3);
        drvScanGroupBox.add(bevelPanel4);
        okBut_drvScan.setText(res.getString("OK"));
        okBut_drvScan.setToolTipText("Start Drive Media Checking");
        okBut_drvScan.setActionCommand("OK");
        drvScanGroupBox.revalidate();
        drvScanGroupBox.repaint();
    }

    /**
     * Shows a progress bar and a percent label, sets the command to Cancel for the abort path, and
     * keeps a new updater in the static udp.
     */
    void initDrvCheckingPane()
    {
        drvScanLabel.setText("Drive Media Checking Progress");
        drvScanGroupBox.removeAll();
        verticalFlowLayout1.setAlignment(FlowLayout.CENTER);
        drvScanGroupBox.setLayout(verticalFlowLayout1);
        drvScanGroupBox.add(drvCheckPb, null);
        drvScanGroupBox.add(perDrvCheck, null);
        okBut_drvScan.setActionCommand("Cancel");
        okBut_drvScan.setMnemonic('A');
        okBut_drvScan.setText(res.getString("Abort"));
        okBut_drvScan.setToolTipText("Abort Drive Media Checking");
        drvScanGroupBox.revalidate();
        drvScanGroupBox.repaint();
        udp = new UpdateDriveCheckProgress(this);
    }

    /**
     * Abort button of the cloning form: calls abortCloning and reports only a failure, leaving the
     * form unchanged.
     */
    void abort_actionPerformed(ActionEvent e)
    {
        int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
        if (option != 0)
            return;
        int rc = dsk.abortCloning();
        if (rc != 0)
            JOptionPane.showMessageDialog(this,
                    (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                            .getString("Abort cloning failed ! (rc = "))))
                            .append(rc).append(")")))).toString(), res.getString("Warning"), 2);
    }

    /**
     * Removes a status 18 clone drive by calling abortCloning; on success the view rebuilds this
     * panel.
     */
    void delBut_clone_actionPerformed(ActionEvent e)
    {
        int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
        if (option != 0)
            return;
        int rc = dsk.abortCloning();
        if (rc != 0)
        {
            JOptionPane.showMessageDialog(this,
                    (new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(res
                            .getString("Delete cloned drive failed ! (rc = "))))
                            .append(rc).append(")")))).toString(), res.getString("Warning"), 2);
            return;
        } else
        {
            rv.reInitDrvSettingPanel();
            return;
        }
    }

    /**
     * Enter takes the selected node as the copy source. Only nodes whose label starts with HDD are
     * used. The disk must not already be a copy source, must have status 1 (On-Line) and must be
     * no larger than dsk. copyDsk is then set and target_copy shows the label plus slot, channel
     * and ID, e.g. (Slot: 3, CHL: 1, ID: 5), with a slot of 0 shown as N/A. A rejection clears
     * target_copy but leaves copyDsk as it was.
     */
    void copyTree_keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            try
            {
                // This overwrites the shared selNode even though it comes from the copy tree;
                // localBut_actionPerformed guards against that with its LogicalDrive check.
                selNode = copyTree.getSelectionPath().getLastPathComponent();
            } catch (Exception ee)
            {
                ee.printStackTrace();
            }
            if (selNode.toString().regionMatches(0, "HDD", 0, 3))
            {
                Disk dsk1 = (Disk)((DefaultMutableTreeNode)selNode).getUserObject();
                if (!isSrcDrvBeingCopying(dsk1))
                {
                    if (dsk1.getStatus() == 1 && dsk1.getSize() <= dsk.getSize())
                    {
                        copyDsk = dsk1;
                        int id = dsk1.getScsiId();
                        int chl = dsk1.getPhysicalChannelId();
                        int slot = dsk1.getSlot();
                        String slotstr = "N/A";
                        if (slot != 0)
                            slotstr = String.valueOf((new StringBuffer(String.valueOf(slot)))
                                    .append(""));
                        target_copy.setText((new StringBuffer(String.valueOf((new StringBuffer(String
                                .valueOf(selNode.toString()))).append("(").append("Slot: ").append(slotstr).append(", CHL: ").append(chl)
                                .append(", ID: ").append(id).append(")")))).toString());
                    } else
                    {
                        JOptionPane.showMessageDialog(rv, String
                                .valueOf(String.valueOf((new StringBuffer(
                                        String.valueOf(res.getString("The source drive must be an on-line drive, and it's"))))
                                        .append(" \n").append(res.getString("capacity must be less than or equal to the destination drive.")))), res.getString("Warning"), 2);
                        target_copy.setText("");
                    }
                } else
                {
                    JOptionPane.showMessageDialog(rv, res.getString("The source drive is being copied !"),
                            res.getString("Warning"), 2);
                    target_copy.setText("");
                }
            }
        }
    }

    /**
     * Same rules as copyTree_keyPressed, applied to the clone source: it uses isSrcDrvBeingCloning
     * and fills cloneDsk and target_clone.
     */
    void cloneTree_keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            try
            {
                selNode = cloneTree.getSelectionPath().getLastPathComponent();
            } catch (Exception ee)
            {
                ee.printStackTrace();
            }
            if (selNode.toString().regionMatches(0, "HDD", 0, 3))
            {
                Disk dsk1 = (Disk)((DefaultMutableTreeNode)selNode).getUserObject();
                if (!isSrcDrvBeingCloning(dsk1))
                {
                    if (dsk1.getStatus() == 1 && dsk1.getSize() <= dsk.getSize())
                    {
                        cloneDsk = dsk1;
                        int id = dsk1.getScsiId();
                        int chl = dsk1.getPhysicalChannelId();
                        int slot = dsk1.getSlot();
                        String slotstr = "N/A";
                        if (slot != 0)
                            slotstr = String.valueOf((new StringBuffer(String.valueOf(slot)))
                                    .append(""));
                        target_clone.setText((new StringBuffer(String.valueOf((new StringBuffer(String
                                .valueOf(selNode.toString()))).append("(").append("Slot: ").append(slotstr).append(", CHL: ").append(chl)
                                .append(", ID: ").append(id).append(")")))).toString());
                    } else
                    {
                        JOptionPane.showMessageDialog(rv, String
                                .valueOf(String.valueOf((new StringBuffer(
                                        String.valueOf(res.getString("The source drive must be an on-line drive, and it's"))))
                                        .append(" \n").append(res.getString("capacity must be less or equal to the destination drive.")))), res.getString("Warning"), 2);
                        target_clone.setText("");
                    }
                } else
                {
                    JOptionPane.showMessageDialog(rv, res.getString("The source drive is being cloned !"),
                            res.getString("Warning"), 2);
                    target_clone.setText("");
                }
            }
        }
    }

    /**
     * Enter on a node whose label starts with LD puts that label in targetLd. Any other node
     * clears the field, which makes localBut_actionPerformed refuse.
     */
    void avaLdTree_keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            try
            {
                selNode = avaLdTree.getSelectionPath().getLastPathComponent();
            } catch (Exception ee)
            {
                ee.printStackTrace();
            }
            if (selNode.toString().regionMatches(0, "LD", 0, 2))
            {
                targetLd.setText(selNode.toString());
            } else
            {
                targetLd.setText("");
                return;
            }
        }
    }

    /**
     * Field initializers run before the constructor body, wherever they sit in the class, so
     * jbInit can use these widgets and layouts.
     */
    FlowLayout flowLayout35 = new FlowLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel42 = new JPanel();
    BoxLayout2 boxLayout213 = new BoxLayout2();
    FlowLayout flowLayout211 = new FlowLayout();
    FlowLayout flowLayout212 = new FlowLayout();
    JLabel nodeName = new JLabel();
    JPanel jPanel211 = new JPanel();
    JPanel jPanel311 = new JPanel();
    JLabel nodeNameVal = new JLabel();
    BevelPanel bevelPanel111 = new BevelPanel();
    BoxLayout2 boxLayout212 = new BoxLayout2();
    FlowLayout flowLayout29 = new FlowLayout();
    FlowLayout flowLayout210 = new FlowLayout();
    JLabel serial = new JLabel();
    JPanel jPanel210 = new JPanel();
    JPanel jPanel310 = new JPanel();
    JLabel serialVal = new JLabel();
    BevelPanel bevelPanel110 = new BevelPanel();
    BoxLayout2 boxLayout21 = new BoxLayout2();
    BorderLayout borderLayout1 = new BorderLayout();
    FlowLayout flowLayout31 = new FlowLayout();
    BevelPanel jPanel43 = new BevelPanel();
    FlowLayout flowLayout36 = new FlowLayout();
    JPanel jPanel312 = new JPanel();
    FlowLayout flowLayout213 = new FlowLayout();
    FlowLayout flowLayout214 = new FlowLayout();
    BevelPanel bevelPanel112 = new BevelPanel();
    JLabel resvSpaceVal = new JLabel();
    JPanel jPanel212 = new JPanel();
    JLabel resvSpace = new JLabel();
    BoxLayout2 boxLayout214 = new BoxLayout2();
    JTextField slotTxt = new JTextField();
    JButton soltBut = new JButton();
    JPanel jPanel11 = new JPanel();
    FlowLayout flowLayout37 = new FlowLayout();
    JPanel jPanel44 = new JPanel();
    FlowLayout flowLayout38 = new FlowLayout();
    JLabel jLabel1 = new JLabel();
    FlowLayout flowLayout8 = new FlowLayout();
    /**
     * Public like DrvOpPanel; the media-check logic in jbInit and initDrvSettingPane adds and
     * removes this tab.
     */
    public BevelPanel drvCheckPanel = new BevelPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    GroupBox drvScanGroupBox = new GroupBox();
    JPanel jPanel15 = new JPanel();
    JPanel jPanel45 = new JPanel();
    JLabel drvScanLabel = new JLabel();
    FlowLayout flowLayout39 = new FlowLayout();
    FlowLayout flowLayout40 = new FlowLayout();
    JButton okBut_drvScan = new JButton();
    JPanel jPanel46 = new JPanel();
    JPanel jPanel47 = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    BevelPanel bevelPanel3 = new BevelPanel();
    FlowLayout flowLayout41 = new FlowLayout();
    JComboBox drvScanCmb = new JComboBox();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JComboBox dsPriorityCmb = new JComboBox();
    FlowLayout flowLayout42 = new FlowLayout();
    BevelPanel bevelPanel4 = new BevelPanel();
    JPanel jPanel48 = new JPanel();
    FlowLayout flowLayout43 = new FlowLayout();
    FlowLayout flowLayout44 = new FlowLayout();
    BevelPanel resSpPane = new BevelPanel();
    JLabel creReserLab = new JLabel();
    BorderLayout borderLayout14 = new BorderLayout();
    JButton okBut_resSpace = new JButton();
    BevelPanel bevelPanel9 = new BevelPanel();
    BevelPanel bevelPanel11 = new BevelPanel();
    JPanel jPanel49 = new JPanel();
    FlowLayout flowLayout45 = new FlowLayout();
    BevelPanel bevelPanel12 = new BevelPanel();
    JLabel resSpaceLab = new JLabel();
    JComboBox resSizeComboBox = new JComboBox();

    /**
     * OK, set by initDrvCheckPane, starts a media check with the mode index and the priority index
     * times 3; for example, One-Pass at Normal sends 1 and 6. Any other command aborts. On success
     * both paths ask rv.updateData() rather than switching the form here.
     */
    void okBut_drvScan_actionPerformed(ActionEvent e)
    {
        if (okBut_drvScan.getActionCommand().equals("OK"))
        {
            int option = (new ConfirmDialog(RaidView.f, res
                    .getString("Please Confirm"), true, null, null)).getResponse();
            if (option != 0)
                return;
            int rc = dsk.drvMediaCheck(drvScanCmb.getSelectedIndex(),
                    dsPriorityCmb.getSelectedIndex() * 3);
            if (rc != 0)
                JOptionPane.showMessageDialog(this,
                        (new StringBuffer(String.valueOf((new StringBuffer(
                                "Drive media check failed ! (rc =")).append(rc)
                                .append(")")))).toString(), res
                                .getString("Warning"), JOptionPane.WARNING_MESSAGE);
            else
                rv.updateData();
        } else
        {
            int option = (new ConfirmDialog(RaidView.f, res
                    .getString("Please Confirm"), true, null, null)).getResponse();
            if (option != 0)
                return;
            int rc = dsk.abortDrvMediaChecking();
            if (rc != 0)
                JOptionPane.showMessageDialog(this,
                        (new StringBuffer(String.valueOf((new StringBuffer(
                                "Abort drive media checking failed ! (rc = "))
                                .append(rc).append(")")))).toString(), res
                                .getString("Warning"), JOptionPane.WARNING_MESSAGE);
            else
                rv.updateData();
        }
    }

    /**
     * Sends the chosen size as a controller index: the combo index plus the controller's base
     * index, so base 2 with the third entry gives 4. For a drive that already has reserved space,
     * 255 is sent first (the same value sent for Unformatted) and then the new index. Only the
     * return code of the call that sends the index is checked. A drive without reserved space gets
     * just the index, and choosing Unformatted then does nothing.
     */
    void okBut_resSpace_actionPerformed(ActionEvent e)
    {
        int option = (new ConfirmDialog(RaidView.f, res
                .getString("Please Confirm"), true)).getResponse();
        if (option != 0)
            return;
        int baseIndex = GrmFrame.ctlr.getReservedSpaceBaseIndex();
        int selIndex = resSizeComboBox.getSelectedIndex() + baseIndex;
        int chl = dsk.getChannel().getLogicalChannelId();
        int id = dsk.getScsiId();
        int lun = dsk.getScsiLun();
        int cfgIndex = dsk.getCfgDiskIdx();
        int rc = 0;
        if (dsk.getDrvResvSpace() > 0)
        {
            if (resSizeComboBox.getSelectedItem().equals("Unformatted"))
                GrmFrame.ctlr.setDiskReservedSpace(chl, id, lun, 255, cfgIndex);
            else
            {
                GrmFrame.ctlr.setDiskReservedSpace(chl, id, lun, 255,
                        cfgIndex);
                rc = GrmFrame.ctlr.setDiskReservedSpace(chl, id, lun, selIndex,
                        cfgIndex);
            }
        } else
        {
            if (resSizeComboBox.getSelectedItem().equals("Unformatted"))
                return;
            rc = GrmFrame.ctlr.setDiskReservedSpace(chl, id, lun, selIndex,
                    cfgIndex);
        }
        if (rc != 0)
        {
            JOptionPane
                    .showMessageDialog(
                            this,
                            (new StringBuffer(
                                    String.valueOf((new StringBuffer(
                                            String.valueOf(String
                                                    .valueOf(res.getString("Create failed ! (rc = "))))
                                            .append(rc).append(")")))))
                            .toString(), res.getString("Warning"),
                            JOptionPane.WARNING_MESSAGE);
            return;
        } else
        {
            JOptionPane.showMessageDialog(this, "Setting Successfully!",
                    "Information", JOptionPane.INFORMATION_MESSAGE);
            // Success refreshes only the info labels; the combo keeps the user's choice.
            initDriveInfo();
            return;
        }

    }

    /**
     * Builds the size choices from the controller's value list, where entry i stands for
     * controller index i + baseIndex. The entry at the default index shows its value as MB with a
     * Default prefix, the other entries show value * 64 as KB, and Unformatted comes last.
     * Example: values {1, 2, 4} with base 0 and default 2 give 64KB, 128KB, Default 4MB,
     * Unformatted.
     */
    void initReserSpace()
    {
        int[] values = GrmFrame.ctlr.getDiskAvailableValueList();
        int defaultIndex = GrmFrame.ctlr.getReservedSpaceDefaultIndex();
        int baseIndex = GrmFrame.ctlr.getReservedSpaceBaseIndex();

        Vector v = new Vector();
        String sizeS = null;
        int size = 0;
        // The drive's value is converted as in initDriveInfo; a stored value of 2 becomes 128 and
        // selects 128KB in the example above.
        int rs = dsk.getDrvResvSpace();
        if (rs >= 16)
            rs = rs / 16 + 1;
        else
            rs *= 64;
        int currIndex = 0;
        boolean got = false;
        int i = 0;
        for (i = 0; i < values.length; i++)
        {
            if ((i + baseIndex) == defaultIndex)
            {
                size = values[i]; // MB
                sizeS = new String(String.valueOf(
                        new StringBuffer("Default ").append(size).append("MB")));
            } else
            {
                size = values[i] * 64; // KB
                sizeS = new String(String.valueOf(size).concat("KB"));
            }
            // Only the first entry with an equal number is taken, so a later entry with the same
            // value never becomes the selection.
            if (!got && size == rs)
            {
                currIndex = i;
                got = true;
            }
            v.addElement(sizeS);
        }

        v.addElement("Unformatted");
        // After the loop i equals values.length, which is the index of Unformatted, so a drive
        // with no matching size starts on Unformatted.
        if (!got)
            currIndex = i; // Unformatted

        resSizeComboBox.setModel((new JComboBox(v)).getModel());
        resSizeComboBox.setSelectedIndex(currIndex);
    }
}
