/*
 * Builds the Swing panel for one logical volume selected in the navigation tree, with a
 * "Partition" tab and an "Operation" tab that holds the write policy, expand, optional assignment
 * and delete sub-tabs. The constructor records the selected tree node and the navigation
 * selection, then jbInit loads the volume into `lv`, fills the partition table from it, and wires
 * each button to a confirm-then-act handler. Partition edits go through one shared text-field cell
 * editor whose ancestor events mark the start and end of an edit, and the end handler rebuilds the
 * offset and size arrays passed to `lv.createPartition`. The partition handlers, the expand
 * handler and the table refresh share `lv`, `part`, `lastp` and the old and new sizes. Each
 * handler re-reads state from the volume after acting, so the widgets show what the controller
 * reports rather than what was requested.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.ChannelSetting;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.Partition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LvPanel extends BevelPanel {
    ResourceBundle res = GrmApplet.messages;

    /**
     * Static, so one confirmation through the Edit button unlocks size editing for every open
     * LvPanel, and every new LvPanel locks it again in its constructor.
     */
    public static boolean okToEdit = false;
    /**
     * `lastp` is the number of partitions last read from the volume, and `oldsize` and `newsize`
     * are the size-column values at the start and end of one cell edit.
     */
    int lastp, newsize, oldsize;
    /**
     * `selrow` is the table row being edited, and `maxPar` is the controller's partition limit,
     * which also fixes the table's row count.
     */
    int selrow, maxPar;
    LogicalVolume lv;
    /**
     * `part[i]` is the live row vector i of the table model, so writing into it changes the
     * displayed cell directly; slots may stay null when the volume could not be read.
     */
    Vector dataVect, part[];
    /**
     * `node` holds the LogicalVolume as its user object, `n` is the navigation tree's selection
     * when the panel was built, and `p` is that selection's parent; the delete handler uses all
     * three to prune the tree.
     */
    Object node, parent, tNode, n, p;
    TreePath tp;

    JTextField tf = new javax.swing.JTextField();
    /**
     * Shared editor for the size column only; `tf`'s ancestor listener turns the editor's
     * appearance and removal into the start and end of a partition resize.
     */
    DefaultCellEditor ce = new DefaultCellEditor(tf);

    public LvPanel(Object selNode, RaidView rv) {
    	// Reset here because the flag is static and may still be true from another panel.
    	okToEdit = false; // editing is off until confirmed
        this.rv = rv;
        node = selNode;
        parent = ( (DefaultMutableTreeNode) node).getParent();
        // Captured now, because the delete handler needs the navigation selection as it was when
        // this panel opened, even if RaidView's static changes later.
        n = RaidView.naviSelNode;
        p = ( (DefaultMutableTreeNode) n).getParent();

        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Create LV Partition Panel
    JTabbedPane lvTabbedPane = new JTabbedPane();
    BevelPanel partPanel = new BevelPanel();
    BevelPanel opPanel = new BevelPanel();
    GroupBox lvGb = new GroupBox();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable lvPartTable = new JTable();
    /**
     * Created in jbInit, since its row count depends on `maxPar` from the controller.
     */
    PartTableModel dtm;
    JTabbedPane opTabbedPane = new JTabbedPane();
    BevelPanel delPanel = new BevelPanel();
    BevelPanel expPanel = new BevelPanel();

    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    GroupBox groupBox2 = new GroupBox();
    JScrollPane jScrollPane2 = new JScrollPane();

    /**
     * Static, so the most recently built panel's delete tree replaces any earlier panel's.
     */
    public static JTree delLvTree;
    JButton okBut_delLv = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BevelPanel bevelPanel3 = new BevelPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    BevelPanel bevelPanel4 = new BevelPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    BevelPanel bevelPanel5 = new BevelPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JPanel jPanel14 = new JPanel();
    JPanel jPanel15 = new JPanel();
    JPanel jPanel16 = new JPanel();
    JPanel jPanel17 = new JPanel();
    JPanel jPanel18 = new JPanel();
    JPanel jPanel19 = new JPanel();

    RaidView rv;

    BevelPanel bevelPanel6 = new BevelPanel();
    BevelPanel bevelPanel7 = new BevelPanel();
    JLabel jLabel3 = new JLabel();
    JTextField expSize = new JTextField();

    JLabel jLabel4 = new JLabel();
    JTextField freeSize = new JTextField();
    GroupBox groupBox3 = new GroupBox();
    BorderLayout borderLayout7 = new BorderLayout();
    JPanel jPanel21 = new JPanel();
    JPanel jPanel22 = new JPanel();

    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    BevelPanel bevelPanel8 = new BevelPanel();
    BevelPanel bevelPanel9 = new BevelPanel();
    JLabel jLabel5 = new JLabel();
    FlowLayout flowLayout6 = new FlowLayout();
    JButton okBut_exp = new JButton();
    FlowLayout flowLayout7 = new FlowLayout();
    BevelPanel bevelPanel10 = new BevelPanel();
    FlowLayout flowLayout8 = new FlowLayout();
    JButton edit = new JButton();
    JButton okBut_ass = new JButton();
    BevelPanel bevelPanel28 = new BevelPanel();
    BevelPanel bevelPanel29 = new BevelPanel();

    JScrollPane jScrollPane11 = new JScrollPane();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    BevelPanel bevelPanel30 = new BevelPanel();
    BevelPanel bevelPanel31 = new BevelPanel();
    BevelPanel assPanel = new BevelPanel();
    FlowLayout flowLayout17 = new FlowLayout();
    FlowLayout flowLayout18 = new FlowLayout();
    FlowLayout flowLayout19 = new FlowLayout();
    JPanel jPanel23 = new JPanel();
    JComboBox lvAssignCmb = new JComboBox();
    /**
     * Placeholder only; initLvAssignTree assigns a new tree before it is put into its scroll pane.
     */
    JTree assignTree = new JTree(new Vector());
    BorderLayout borderLayout23 = new BorderLayout();
    BorderLayout borderLayout24 = new BorderLayout();
    BorderLayout borderLayout25 = new BorderLayout();
    GroupBox groupBox11 = new GroupBox();
    JPanel jPanel3 = new JPanel();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    JPanel jPanel20 = new JPanel();
    JPanel jPanel24 = new JPanel();
    /**
     * Kept so the removeKeyListener call before registration has a reference; on first build it is
     * still null.
     */
    KeyAdapter ka1;
    BevelPanel bevelPanel26 = new BevelPanel();
    BevelPanel bevelPanel210 = new BevelPanel();
    JLabel jLabel8 = new JLabel();
    BevelPanel bevelPanel32 = new BevelPanel();
    JComboBox writePolicyCmb = new JComboBox();
    BevelPanel writePolicyPanel = new BevelPanel();
    FlowLayout flowLayout26 = new FlowLayout();
    FlowLayout flowLayout27 = new FlowLayout();
    FlowLayout flowLayout110 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JLabel parityLabel1 = new JLabel();
    JPanel jPanel43 = new JPanel();
    JPanel jPanel44 = new JPanel();
    GroupBox parityGroupBox1 = new GroupBox();
    JButton okBut_writePolicy = new JButton();
    BorderLayout borderLayout29 = new BorderLayout();

    /**
     * Table model that allows edits only in the size column, only after the Edit confirmation, and
     * only on rows that hold a partition.
     */
    static class PartTableModel extends DefaultTableModel {

        private final LvPanel lvPanel;
        public PartTableModel(LvPanel lvPanel, Object[][] data,Object[] header) {
            super(data,header);
            this.lvPanel=lvPanel;
        }

        public boolean isCellEditable(int r, int c) {
            if (c == 2 && LvPanel.okToEdit) {
                // Rows past the last loaded partition can have no vector when the initial read
                // failed, so they are refused instead of dereferenced.
                if(lvPanel.part[r]==null) return false;
                // A non-blank offset cell marks a row that holds a real partition; blank rows
                // beyond `lastp` stay read-only.
                if (lvPanel.part[r].elementAt(1).toString() != "") {
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * The call order matters: `part` must exist before initPartTable fills it, and initPartTable
     * sets `lv`, which initFreeSize, initWritePolicyCmb, initLvAssignCmb and the tree builders all
     * read.
     */
    private void jbInit() throws Exception {
        maxPar = GrmFrame.ctlr.getMaxPartition();
        // Every row starts with its index and blank offset and size, so rows beyond the current
        // partitions render as empty slots.
        String[][] dd = new String[maxPar][3];
        for (int i = 0; i < maxPar; i++) {
            dd[i][0] = String.valueOf(i);
            dd[i][1] = "";
            dd[i][2] = "";
        }
        dtm = new PartTableModel(this, dd,new String[] {
                            res.getString("Partition"), "Offset(MB)",
                            res.getString("Size(MB)")});

        part = new Vector[maxPar];

        this.setLayout(borderLayout2);
        if (GrmApplet.langType == 'w') {
            lvGb.setFont(new java.awt.Font("Dialog", 1, 12));
        }
        lvGb.setForeground(new Color(0,0,128));
        lvGb.setLabel(res.getString("LV Partition Table"));
        lvGb.setLayout(borderLayout4);
        lvPartTable.setBackground(new Color(255,255,255));
        lvPartTable.setBorder(BorderFactory.createLineBorder(Color.black));
        lvPartTable.setRowSelectionAllowed(false);
        lvPartTable.setModel(dtm);
        // The column is looked up by its localized header, so this text must match the header
        // passed to the model above.
        TableColumn size = lvPartTable.getColumn(res.getString("Size(MB)"));
        size.setCellEditor(ce);

        initPartTable();

        if (GrmApplet.langType == 'w') {
            jLabel1.setFont(new java.awt.Font("SansSerif", 1, 14));
        }
        else {
            jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        }
        jLabel1.setForeground(Color.blue);
        jLabel1.setPreferredSize(new Dimension(300, 20));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(res.getString("View and Edit LV Partition Table"));
        if (GrmApplet.langType == 'w') {
            jLabel2.setFont(new java.awt.Font("SansSerif", 1, 14));
        }
        else {
            jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        }
        jLabel2.setForeground(Color.red);
        jLabel2.setPreferredSize(new Dimension(240, 22));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(res.getString("Delete Logical Volume ?"));
        if (GrmApplet.langType == 'w') {
            groupBox2.setFont(new java.awt.Font("Dialog", 1, 12));
        }
        groupBox2.setForeground(new Color(0,0,128));
        groupBox2.setLabel(res.getString("Target LV"));
        groupBox2.setLayout(borderLayout1);

        okBut_delLv.setToolTipText(res.getString("Delete logical volume."));
        okBut_delLv.setMnemonic('O');
        okBut_delLv.setText(res.getString("OK"));
        okBut_delLv.addActionListener(new LvPanel_okBut_delLv_actionAdapter(this));

        jPanel1.setBackground(new Color(220,255,255));
        jPanel2.setBackground(new Color(220,255,255));

        partPanel.setLayout(borderLayout3);
        bevelPanel3.setLayout(flowLayout1);
        bevelPanel3.setBevelInner(BevelPanel.FLAT);
        opPanel.setLayout(borderLayout5);
        bevelPanel4.setLayout(flowLayout2);
        delPanel.setLayout(borderLayout6);
        bevelPanel5.setLayout(flowLayout3);
        bevelPanel4.setBevelInner(BevelPanel.FLAT);
        bevelPanel5.setBevelInner(BevelPanel.FLAT);
        jScrollPane1.setPreferredSize(new Dimension(200, 200));
        jScrollPane2.setPreferredSize(new Dimension(82, 80));

        // The editor field's ancestor events drive the resize: being added records the starting
        // size, and being removed applies the change.
        tf.addAncestorListener(new LvPanel_tf_ancestorAdapter(this));

        expPanel.setLayout(borderLayout7);

        jLabel3.setPreferredSize(new Dimension(240, 20));
        jLabel3.setText("Size to Expand (MB) :");
        bevelPanel6.setLayout(flowLayout5);

        jLabel4.setPreferredSize(new Dimension(240, 20));
        jLabel4.setText(res.getString("Maximum Free Capacity (MB) :"));
        bevelPanel7.setLayout(flowLayout4);

        if (GrmApplet.langType == 'w') {
            groupBox3.setFont(new java.awt.Font("Dialog", 1, 12));
        }
        groupBox3.setForeground(new Color(0,0,128));
        groupBox3.setLabel(res.getString("Set Expansion Size"));
        groupBox3.setLayout(verticalFlowLayout1);
        verticalFlowLayout1.setHgap(10);
        verticalFlowLayout1.setVgap(20);

        freeSize.setEnabled(false);
        freeSize.setPreferredSize(new Dimension(120, 20));
        freeSize.setEditable(false);
        expSize.setPreferredSize(new Dimension(120, 20));
        // Removes any earlier listener before registering a fresh one, so repeated setup would not
        // stack listeners.
        expSize.removeKeyListener(ka1);
        expSize.addKeyListener(ka1 = new LvPanel_expSize_keyAdapter(this));

        bevelPanel7.setBevelInner(BevelPanel.FLAT);
        bevelPanel6.setBevelInner(BevelPanel.FLAT);
        if (GrmApplet.langType == 'w') {
            jLabel5.setFont(new java.awt.Font("SansSerif", 1, 14));
        }
        else {
            jLabel5.setFont(new java.awt.Font("Dialog", 0, 14));
        }
        jLabel5.setForeground(Color.blue);
        jLabel5.setText(res.getString("Expand Logical Volume ?"));
        bevelPanel9.setLayout(flowLayout6);
        bevelPanel9.setBevelInner(BevelPanel.FLAT);

        okBut_exp.setToolTipText(res.getString(
                "Start to expand logical volume."));
        // The expand handler only acts when the command equals "OK", so changing this string
        // disables expansion.
        okBut_exp.setActionCommand("OK");
        okBut_exp.setMnemonic('O');
        okBut_exp.setText(res.getString("OK"));
        okBut_exp.addActionListener(new LvPanel_okBut_exp_actionAdapter(this));
        bevelPanel8.setLayout(flowLayout7);
        bevelPanel8.setBevelInner(BevelPanel.FLAT);
        this.setBackground(new Color(220,255,255));
        this.setBevelInner(BevelPanel.FLAT);
        lvTabbedPane.setPreferredSize(new Dimension(480, 410));
        tf.setColumns(8);
        bevelPanel10.setBevelInner(BevelPanel.FLAT);
        bevelPanel10.setLayout(flowLayout8);
        edit.setToolTipText(res.getString(
                "Edit logical volume partition table."));
        edit.setMnemonic('E');
        edit.setText(res.getString("Edit"));
        edit.addActionListener(new LvPanel_edit_actionAdapter(this));

        okBut_ass.addActionListener(new LvPanel_okBut_ass_actionAdapter(this));
        okBut_ass.setToolTipText(res.getString(
                "Change logical volume assignment setting."));
        okBut_ass.setMnemonic('O');
        okBut_ass.setText(res.getString("OK"));
        bevelPanel28.setLayout(flowLayout17);
        bevelPanel28.setBevelInner(BevelPanel.FLAT);
        bevelPanel29.setBevelInner(BevelPanel.FLAT);
        bevelPanel29.setLayout(flowLayout18);
        if (GrmApplet.langType == 'w') {
            jLabel6.setFont(new java.awt.Font("SansSerif", 1, 14));
        }
        else {
            jLabel6.setFont(new java.awt.Font("Dialog", 0, 14));
        }
        jLabel6.setForeground(Color.blue);
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText(res.getString("Change Logical Volume Assignment ?"));
        jLabel7.setPreferredSize(new Dimension(160, 20));
        jLabel7.setText(res.getString("LV Assignment : "));
        bevelPanel30.setLayout(borderLayout25);
        bevelPanel30.setBevelInner(BevelPanel.FLAT);
        bevelPanel31.setLayout(flowLayout19);
        bevelPanel31.setBevelInner(BevelPanel.FLAT);
        assPanel.setLayout(borderLayout23);
        flowLayout19.setAlignment(FlowLayout.LEFT);
        flowLayout19.setHgap(10);
        if (GrmApplet.langType == 'w') {
            groupBox11.setFont(new java.awt.Font("Dialog", 1, 12));
        }
        groupBox11.setForeground(new Color(0,0,128));
        groupBox11.setLabel(res.getString("Target LV"));
        groupBox11.setLayout(borderLayout24);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setHgap(10);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(10);
        jPanel24.setBackground(new Color(220,255,255));
        jPanel24.setPreferredSize(new Dimension(60, 60));
        jPanel20.setBackground(new Color(220,255,255));
        jPanel20.setPreferredSize(new Dimension(60, 60));
        lvAssignCmb.setPreferredSize(new Dimension(200, 24));

        partPanel.setBevelInner(BevelPanel.FLAT);
        opPanel.setBevelInner(BevelPanel.FLAT);
        delPanel.setBevelInner(BevelPanel.FLAT);
        expPanel.setBevelInner(BevelPanel.FLAT);
        assPanel.setBevelInner(BevelPanel.FLAT);
        bevelPanel26.setBevelInner(BevelPanel.FLAT);
        bevelPanel26.setLayout(flowLayout110);
        bevelPanel210.setBevelInner(BevelPanel.FLAT);
        bevelPanel210.setLayout(flowLayout27);
        jLabel8.setText("Write Policy:");
        jLabel8.setPreferredSize(new Dimension(120, 17));
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        bevelPanel32.setBevelInner(BevelPanel.FLAT);
        bevelPanel32.setLayout(flowLayout26);
        writePolicyCmb.setPreferredSize(new Dimension(180, 24));
        writePolicyPanel.setLayout(borderLayout29);
        writePolicyPanel.setBevelInner(BevelPanel.FLAT);
        flowLayout27.setAlignment(FlowLayout.LEFT);
        parityLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
        parityLabel1.setForeground(Color.blue);
        parityLabel1.setText("Change Write Policy of LV?");
        parityGroupBox1.setFont(new java.awt.Font("Dialog", 1, 12));
        parityGroupBox1.setForeground(new Color(0,0,128));
        parityGroupBox1.setLayout(verticalFlowLayout3);
        okBut_writePolicy.setMnemonic('O');
        okBut_writePolicy.setText("OK");
        okBut_writePolicy.addActionListener(new LvPanel_okBut_writePolicy_actionAdapter(this));

        this.add(lvTabbedPane, BorderLayout.CENTER);
        lvTabbedPane.add(partPanel, "Partition");
        // Titles the group box from the node's text before the box is laid out.
        initLvGb();
        partPanel.add(lvGb, BorderLayout.CENTER);
        lvGb.add(jScrollPane1, BorderLayout.CENTER);
        lvGb.add(jPanel6, BorderLayout.NORTH);
        lvGb.add(jPanel7, BorderLayout.SOUTH);
        lvGb.add(jPanel8, BorderLayout.EAST);
        lvGb.add(jPanel9, BorderLayout.WEST);
        partPanel.add(bevelPanel3, BorderLayout.NORTH);
        bevelPanel3.add(jLabel1, null);
        partPanel.add(jPanel4, BorderLayout.EAST);
        partPanel.add(jPanel5, BorderLayout.WEST);
        partPanel.add(bevelPanel10, BorderLayout.SOUTH);
        bevelPanel10.add(edit, null);
        jScrollPane1.getViewport().add(lvPartTable, null);
        lvTabbedPane.add(opPanel, "Operation");
        opPanel.add(opTabbedPane, BorderLayout.CENTER);
        delPanel.add(groupBox2, BorderLayout.CENTER);
        groupBox2.add(jScrollPane2, BorderLayout.CENTER);
        groupBox2.add(jPanel16, BorderLayout.SOUTH);
        groupBox2.add(jPanel17, BorderLayout.WEST);
        groupBox2.add(jPanel18, BorderLayout.EAST);
        groupBox2.add(jPanel19, BorderLayout.NORTH);
        delPanel.add(bevelPanel4, BorderLayout.NORTH);
        bevelPanel4.add(jLabel2, null);
        delPanel.add(bevelPanel5, BorderLayout.SOUTH);
        bevelPanel5.add(okBut_delLv, null);
        delPanel.add(jPanel14, BorderLayout.EAST);
        delPanel.add(jPanel15, BorderLayout.WEST);
        // Tabs appear in insertion order: Write Policy, Expand, then Assignment if initLvAssignCmb
        // adds it, and Delete last.
        opTabbedPane.add(writePolicyPanel, "Write Policy");
        
        writePolicyPanel.add(parityGroupBox1, BorderLayout.CENTER);
        parityGroupBox1.add(bevelPanel210, null);
        bevelPanel210.add(jLabel8, null);
        bevelPanel210.add(writePolicyCmb, null);
        initWritePolicyCmb();
        writePolicyPanel.add(bevelPanel26, BorderLayout.SOUTH);
        bevelPanel26.add(okBut_writePolicy, null);
        writePolicyPanel.add(bevelPanel32, BorderLayout.NORTH);
        bevelPanel32.add(parityLabel1, null);
        writePolicyPanel.add(jPanel43, BorderLayout.EAST);
        writePolicyPanel.add(jPanel44, BorderLayout.WEST);
        // Creates the static delete tree; the following lines depend on it already existing.
        initDelLvTree();
        delLvTree.setBackground(new Color(255,255,255));
        jScrollPane2.getViewport().add(delLvTree, null);

        opTabbedPane.add(expPanel, "Expand");
        expPanel.add(groupBox3, BorderLayout.CENTER);
        groupBox3.add(bevelPanel7, null);
        bevelPanel7.add(jLabel4, null);
        // Computes the free capacity shown beside the expand size; the expand handler later parses
        // this field as its upper bound.
        initFreeSize();
        bevelPanel7.add(freeSize, null);
        groupBox3.add(bevelPanel6, null);
        bevelPanel6.add(jLabel3, null);
        initExpSize();
        bevelPanel6.add(expSize, null);
        expPanel.add(jPanel21, BorderLayout.WEST);
        expPanel.add(jPanel22, BorderLayout.EAST);
        expPanel.add(bevelPanel8, BorderLayout.SOUTH);
        bevelPanel8.add(okBut_exp, null);
        expPanel.add(bevelPanel9, BorderLayout.NORTH);
        bevelPanel9.add(jLabel5, null);
        assPanel.add(bevelPanel28, BorderLayout.NORTH);
        bevelPanel28.add(jLabel6, null);
        assPanel.add(bevelPanel29, BorderLayout.SOUTH);
        bevelPanel29.add(okBut_ass, null);
        assPanel.add(jPanel3, BorderLayout.WEST);
        assPanel.add(jPanel23, BorderLayout.EAST);
        assPanel.add(bevelPanel30, BorderLayout.CENTER);
        bevelPanel30.add(groupBox11, BorderLayout.CENTER);
        groupBox11.add(jScrollPane11, BorderLayout.CENTER);
        bevelPanel30.add(bevelPanel31, BorderLayout.NORTH);
        bevelPanel31.add(jLabel7, null);
        // May add the Assignment tab before Delete or leave it out, depending on whether the
        // volume's channels allow reassignment.
        initLvAssignCmb();
        bevelPanel31.add(lvAssignCmb, null);
        // Must run before the tree is placed in the scroll pane, because it swaps in a new JTree
        // object.
        initLvAssignTree();
        assignTree.setBackground(new Color(255,255,255));
        jScrollPane11.getViewport().add(assignTree, null);
        opPanel.add(jPanel10, BorderLayout.NORTH);
        opPanel.add(jPanel11, BorderLayout.WEST);
        opPanel.add(jPanel12, BorderLayout.SOUTH);
        opPanel.add(jPanel13, BorderLayout.EAST);

        this.add(jPanel1, BorderLayout.NORTH);
        this.add(jPanel2, BorderLayout.SOUTH);
        this.add(jPanel20, BorderLayout.EAST);
        this.add(jPanel24, BorderLayout.WEST);
        opTabbedPane.add(delPanel, "Delete");
    }

    /**
     * Loads the volume's partitions into the first rows and leaves `lastp` unchanged when the read
     * fails.
     */
    private void initPartTable() {
        JTableHeader th = lvPartTable.getTableHeader();
        th.setReorderingAllowed(false);
        th.setResizingAllowed(false);
        dataVect = dtm.getDataVector();
        lv = (LogicalVolume) ( (DefaultMutableTreeNode) node).getUserObject();
        // `false` is passed through to the volume unchanged; a null result is treated as a failed
        // read and triggers the warning below.
        Partition p[] = lv.getPartition(false);
        if (p != null) { // get success
            lastp = Array.getLength(p);
            for (int i = 0; i < Array.getLength(p); i++) {
                part[i] = (Vector) dataVect.elementAt(i);
                // Shifting right by 11 divides by 2048 for the MB columns, for example 204800
                // becomes 100.
                part[i].setElementAt(String.valueOf(p[i].getOffsetL() >> 11),
                                     1);
                part[i].setElementAt(String.valueOf(p[i].getSizeL() >> 11), 2);
            }
        }
        else {
            JOptionPane.showMessageDialog(this,
                    res.getString("lv.getPartition failed !"),
                    res.getString("Warning"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    private void initDelLvTree() {
        // A one-entry Hashtable makes JTree show the volume under a hidden root with its
        // logical-drive vector as its children.
        delLvTree = new JTree(getLvHash());
        delLvTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                SINGLE_TREE_SELECTION);
        delLvTree.setCellRenderer(new GrmTreeCellRenderer());
        ToolTipManager.sharedInstance().registerComponent(delLvTree);

        // Selects the first visible row, which is the volume entry.
        delLvTree.setSelectionRow(0);
    }

    /**
     * Keyed by the volume and mapped to its logical-drive vector, so both trees show only this
     * volume.
     */
    private Hashtable getLvHash() {
        Hashtable lvHash = new Hashtable();
        LogicalVolume lv = (LogicalVolume) ( (DefaultMutableTreeNode) node).
                getUserObject();

        lvHash.put(lv, lv.getLogicalDriveList());
        return lvHash;
    }

    /**
     * Deletes the volume after confirmation and, on success, prunes the navigation tree and swaps
     * the content area to a creation panel.
     */
    void okBut_delLv_actionPerformed(ActionEvent e) {
        int option = new ConfirmDialog(RaidView.f,
                                       res.getString("Please Confirm"), true,
                                       null,
                                       res.getString(
                "*After delete LV, you may lose all data on it!")).getResponse();
        // A response of 0 is the only one treated as confirmation; anything else cancels.
        if (option != 0) {
            return;
        }

        int rc = -1;
        if (lv != null) {
            // A return code of 0 means success; any other value is reported in the warning with
            // its number.
            rc = GrmFrame.ctlr.deleteLogicalVolume(lv);
            if (rc == 0) {
                // Looks for this volume among the children of the saved navigation selection.
                tNode = searchTargetLv();
                // If the volume is a child of the selection, only that child is removed and the
                // selection stays put; otherwise the selection itself is taken to be the volume,
                // so it is removed and its parent becomes the new selection.
                if (tNode != null) {
                    ( (DefaultTreeModel) RaidView.naviTree.getModel()).
                            removeNodeFromParent(
                            (MutableTreeNode) tNode);
                    tp = new TreePath( ( (DefaultMutableTreeNode) n).getPath());
                    RaidView.naviTree.setSelectionPath(tp);
                }
                else {
                    ( (DefaultTreeModel) RaidView.naviTree.getModel()).
                            removeNodeFromParent(
                            (MutableTreeNode) n);
                    tp = new TreePath( ( (DefaultMutableTreeNode) p).getPath());
                    RaidView.naviTree.setSelectionPath(tp);
                    // Updated here only, because in the other branch the selected node survives.
                    RaidView.naviSelNode = p;
                }
                RaidView.naviTree.revalidate();
                RaidView.naviTree.repaint();
                // Empties the structure tree by giving it the model of a new empty JTree.
                RaidView.structTree.setModel(new JTree(new Vector()).getModel());
                // The deleted volume's panel is replaced by a CreateLvPanel built on the same
                // node.
                rv.contentScrollPane.getViewport().removeAll();
                rv.contentScrollPane.getViewport().add(new CreateLvPanel(node,
                        rv));
                rv.contentScrollPane.revalidate();
                rv.contentScrollPane.repaint();
            }
            else {
                JOptionPane.showMessageDialog(this,
                        String.valueOf(new StringBuffer(String.
                        valueOf(String.valueOf(res.getString(
                        "Delete logical volume failed ! (rc = ")))).append(rc).
                        append(")")), res.getString("Warning"),
                        JOptionPane.WARNING_MESSAGE);
            }
        }
        else {
            JOptionPane.showMessageDialog(this,
                    res.getString("Logical Volume to delete is NULL !"),
                    res.getString("Warning"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Matches children by the user object's equals, not by node identity, and returns the first
     * match or null.
     */
    private Object searchTargetLv() {
        Enumeration e = ( (DefaultMutableTreeNode) n).children();
        while (e.hasMoreElements()) {
            Object d = e.nextElement();
            Object vol = ( (DefaultMutableTreeNode) d).getUserObject();
            if ( ( (DefaultMutableTreeNode) node).getUserObject().equals(vol)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Runs when the shared editor is added to the table, which is when a size cell starts editing.
     */
    void tf_ancestorAdded(AncestorEvent e) {
        selrow = lvPartTable.getSelectedRow();
        try {
            // The field already shows the cell's current value, so this captures the size before
            // editing; a zero, negative or unparsable value reloads the table instead.
            oldsize = Integer.parseInt(tf.getText());
            if (oldsize <= 0) {
                refreshPartTable();
            }
        }
        catch (Exception ee) {
            refreshPartTable();
        }
    }

    /**
     * Runs when the editor leaves the table, which is when the edit ends; only a decrease changes
     * the volume, and an equal or larger size just reloads the table.
     */
    void tf_ancestorRemoved(AncestorEvent e) {
        try {
            // A negative or unparsable entry cancels the change by reloading the table from the
            // volume.
            newsize = Integer.parseInt(tf.getText());
            if (newsize < 0) {
                refreshPartTable();
                return;
            }
        }
        catch (Exception ee) {
            refreshPartTable();
            return;
        }

        // decrease partition
        if (newsize < oldsize) { // make partition be smaller
            long offset[], size[];
            // One-element array used as an out-parameter filled by isPartitionMapped.
            boolean[] map = new boolean[1];
            GrmFrame.ctlr.isPartitionMapped(lv.getLogicalId(), selrow, map);
            // A partition mapped to a host cannot be resized, so the edit is rejected and the
            // table reloaded.
            if (map[0]) {
                JOptionPane.showMessageDialog(this,
                                              "Partition is mapped, Can't be modified",
                                              res.getString("Warning"),
                                              JOptionPane.WARNING_MESSAGE);
                refreshPartTable();
                return;
            }
            else {
                map = null;
            }
            // Shrinking the last partition keeps the partition count and reads every row as it
            // stands; by the time the editor is removed, JTable has already stored the new size in
            // the edited row.
            if (selrow == lastp - 1 && newsize != 0) { // modify last partition
                offset = new long[lastp];
                size = new long[lastp];
                for (int i = 0; i < lastp; i++) {
                    try {
                        offset[i] = Long.parseLong(part[i].elementAt(1).
                                                   toString());
                        size[i] = Long.parseLong(part[i].elementAt(2).
                                                 toString());
                    }
                    catch (Exception e1) {
                        refreshPartTable();
                        return;
                    }
                }
                // The arrays copied from the rows are sent to the volume here, and again after the
                // branch.
                lv.createPartition(offset, size);
            }
            else if (selrow == 0 && newsize == 0) { // remove 1st partition, unless the next one is mapped
                map = new boolean[1];
                GrmFrame.ctlr.isPartitionMapped(lv.getLogicalId(), selrow + 1,
                        map);
                if (map[0]) {
                    JOptionPane.showMessageDialog(this,
                            "Next Partition is mapped, Can't be modified",
                            res.getString("Warning"),
                            JOptionPane.WARNING_MESSAGE);
                    refreshPartTable();
                    return;
                }
                // A lone partition cannot be removed, so the table is just reloaded.
                if (lastp == 1) {
                    refreshPartTable();
                    return;
                }
                offset = new long[lastp - 1];
                size = new long[lastp - 1];
                // Copies rows 1 to lastp-1 into slots 0 to lastp-2, shifting every partition up by
                // one.
                for (int i = selrow; i < lastp - 1; i++) {
                    try {
                        offset[i] = Long.parseLong(part[i + 1].elementAt(1).
                                                   toString());
                        size[i] = Long.parseLong(part[i + 1].elementAt(2).
                                                 toString());
                    }
                    catch (Exception e1) {
                        refreshPartTable();
                        return;
                    }
                }
                // The new first partition is stretched back to offset 0: with
                // (0,100),(100,200),(300,50) the arrays become (100,200),(300,50) and then
                // (0,300),(300,50).
                size[0] += offset[0];
                offset[0] = 0;
            }
            else if (newsize == 0) { // delete partition
                offset = new long[lastp - 1];
                size = new long[lastp - 1];
                int j = 0;
                for (int i = 0; i < lastp; i++) {
                    if (i == selrow) {
                        continue;
                    }
                    try {
                        offset[j] = Long.parseLong(part[i].elementAt(1).
                                                   toString());
                        size[j] = Long.parseLong(part[i].elementAt(2).
                                                 toString());
                        j++;
                    }
                    catch (Exception e1) {
                        refreshPartTable();
                        return;
                    }
                }
                // For example, deleting row 1 of (0,100),(100,200),(300,50) copies
                // (0,100),(300,50), then grows slot 0 by 200 to (0,300).
                size[selrow - 1] += (long) oldsize;
                // When the deleted row was not last, the partition that moved into its slot gets
                // its offset recomputed from the grown one, giving 0+300=300 in the example.
                if (selrow != lastp - 1) {
                    offset[selrow] = offset[selrow - 1] +
                            size[selrow - 1];
                }
            }
            else { // shrink partition, the freed space becomes a new partition
                // Shrinking a middle partition needs one more slot for the freed space, which is
                // impossible once the controller's maximum is reached.
                if (lastp == maxPar) {
                    refreshPartTable();
                    return;
                }
                offset = new long[lastp + 1];
                size = new long[lastp + 1];
                int j = 0;
                // Copies the existing rows into every slot except selrow+1, which is left open for
                // the new partition.
                for (int i = 0; i < lastp + 1; i++) {
                    if (i == selrow + 1) {
                        continue;
                    }
                    try {
                        offset[i] = Long.parseLong(part[j].elementAt(1).toString());
                        size[i] = Long.parseLong(part[j].elementAt(2).toString());
                        j++;
                    }
                    catch (Exception e1) {
                        refreshPartTable();
                        return;
                    }
                }
                // The new partition starts where the shrunk one now ends and takes the difference:
                // shrinking row 0 of (0,100),(100,200) from 100 to 60 gives
                // (0,60),(60,40),(100,200).
                offset[selrow + 1] = offset[selrow] + newsize;
                size[selrow + 1] = oldsize - newsize;
            }
            // The table is then reloaded from the volume so it shows the layout the controller
            // accepted.
            lv.createPartition(offset, size);
            refreshPartTable();
        } // end of decrease partition
        else {
            refreshPartTable();
        }
    }

    /**
     * Rewrites all `maxPar` rows from the volume, blanking rows at or after the partition count,
     * and refreshes `part` and `lastp` to match.
     */
    private void refreshPartTable() {
        dataVect = dtm.getDataVector();
        lv = (LogicalVolume) ( (DefaultMutableTreeNode) node).getUserObject();
        Partition p[] = lv.getPartition(false);
        // This read is not null-checked, unlike the one in initPartTable.
        lastp = Array.getLength(p);
        for (int i = 0; i < maxPar; i++) {
            part[i] = (Vector) dataVect.elementAt(i);
            if (i < lastp) {
                part[i].setElementAt(String.valueOf(p[i].getOffsetL() >> 11), 1);
                part[i].setElementAt(String.valueOf(p[i].getSizeL() >> 11), 2);
            }
            else {
                part[i].setElementAt("", 1);
                part[i].setElementAt("", 2);
            }
        }
        lvPartTable.revalidate();
        lvPartTable.repaint();
        return;
    }

    /**
     * Expands the volume by the requested MB after confirmation, capped at the free capacity
     * shown, and then refreshes the free size, table and input.
     */
    void okBut_exp_actionPerformed(ActionEvent e) {
        // Restores editability, which expSize_keyPressed removes when ALT is pressed.
        expSize.setEditable(true);
        int option = new ConfirmDialog(RaidView.f,
                                       res.getString("Please Confirm"), true,
                                       null,
                                       res.getString(
                "*This will expand LV and create a new partition.")).getResponse();
        if (option != 0) {
            return;
        }
        // The free-size field holds -1 when the drive list was unavailable, and the positivity
        // check below then blocks expansion.
        long size = 0, fsize = Long.parseLong(freeSize.getText());
        try {
            // An empty or non-numeric entry leaves size at 0, which skips the expansion.
            size = Long.parseLong(expSize.getText());
        }
        catch (Exception e1) {
        }
        if (okBut_exp.getActionCommand().equals("OK")) {
            // We need to check if the "size" > "free size"...
            if (size > 0 && fsize > 0) {
                // Requests above the free capacity are reduced to it, so 500 requested with 300
                // free expands by 300.
                if (fsize < size) {
                    size = fsize;
                }
                lv.expand(size);
                // Free capacity and the partition table are reloaded because the expansion changes
                // both.
                initFreeSize();
                refreshPartTable();
            }
            // Clears the input whether or not an expansion happened.
            initExpSize();
        }
    }

    /**
     * Free capacity is the smallest drive capacity minus the volume's capacity per drive: drives
     * of 1000 and 800 with a 1200 volume give 800-600=200.
     */
    private void initFreeSize() {
        long curSize = 0, defSize = 0;
        Vector ldVect = lv.getLogicalDriveList();
        if (ldVect != null) { // get logical drive list
            Enumeration e = ldVect.elements();
            while (e.hasMoreElements()) {
                LogicalDrive ld = (LogicalDrive) e.nextElement();
                // `defSize` of 0 means nothing has been recorded yet, so the first drive always
                // sets it.
                if (defSize == 0 || ld.getCapacity() < defSize) {
                    defSize = ld.getCapacity();
                }
            }
            // The volume's capacity is divided evenly across its drives to get the share each
            // drive contributes.
            curSize = lv.getCapacity() / ldVect.size();
            freeSize.setText(String.valueOf(defSize - curSize));
        }
        else {
            System.out.println("here");
            freeSize.setText("-1");
        }
    }

    private void initExpSize() {
        expSize.setText("");
    }

    /**
     * Only a confirmed response turns on size-cell editing; any other response turns it off again.
     */
    void edit_actionPerformed(ActionEvent e) {
        int option = new ConfirmDialog(RaidView.f,
                                       res.getString("Please Confirm"), true,
                                       null,
                                       res.getString(
                "*This may cause host LUN mapping lost !")).getResponse();
        if (option == 0) {
            okToEdit = true;
        }
        else {
            okToEdit = false;
        }
        return;
    }

    /**
     * Sends the chosen controller assignment after confirmation, then reloads the combo from the
     * volume so it shows the actual setting.
     */
    void okBut_ass_actionPerformed(ActionEvent e) {
        int option = new ConfirmDialog(RaidView.f,
                                       res.getString("Please Confirm"), true,
                                       null,
                                       res.getString(
                "*Settings will take effect after controller reset.")).
                getResponse();
        if (option != 0) {
            return;
        }

        int flag;
        // Index 0 (primary) sends 0 and any other index sends 1.
        if (lvAssignCmb.getSelectedIndex() == 0) {
            flag = 0;
        }
        else {
            flag = 1;
        }
        int rc =
                lv.setAssignment(flag);
        if (rc != 0) {
            JOptionPane.showMessageDialog(this,
                    String.valueOf(new StringBuffer(String.
                    valueOf(String.valueOf(res.getString(
                    "Change LV assignment failed ! (rc = ")))).append(rc).
                    append(")")), res.getString("Warning"),
                    JOptionPane.WARNING_MESSAGE);
        }
        // Re-read after the call regardless of the return code, so a failed change snaps the combo
        // back.
        if (lv.getAssignment() == 0) {
            lvAssignCmb.setSelectedIndex(0);
        }
        else {
            lvAssignCmb.setSelectedIndex(1);
        }

        assignTree.revalidate();
        assignTree.repaint();
        RaidView.naviTree.revalidate();
        RaidView.naviTree.repaint();
        RaidView.structTree.revalidate();
        RaidView.structTree.repaint();
    }

    /**
     * Builds a fresh single-volume tree like the delete tree and stores it in `assignTree`.
     */
    void initLvAssignTree() {
        assignTree = new JTree(getLvHash());
        assignTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                SINGLE_TREE_SELECTION);
        assignTree.setCellRenderer(new GrmTreeCellRenderer());
        ToolTipManager.sharedInstance().registerComponent(assignTree);
        assignTree.setSelectionRow(0);
    }

    void initLvAssignCmb() {
        Vector lvAssignVect = new Vector();
        lvAssignVect.addElement(res.getString("Primary Controller"));
        lvAssignVect.addElement(res.getString("Secondary Controller"));
        // Takes the model of a temporary JComboBox built from the two labels rather than building
        // the model directly.
        lvAssignCmb.setModel(new JComboBox(lvAssignVect).getModel());
        if (lv.getAssignment() == 0) {
            lvAssignCmb.setSelectedIndex(0);
        }
        else {
            lvAssignCmb.setSelectedIndex(1);
        }

        // The Assignment tab exists only when every channel of every drive has at least one ID;
        // otherwise it is removed and the combo disabled.
        if (isLvCanBeReassigned()) {
            lvAssignCmb.setEnabled(true);
            opTabbedPane.add(assPanel, res.getString("Assignment"));
        }
        else { // can not be reassigned
            lvAssignCmb.setEnabled(false);
            opTabbedPane.remove(assPanel);
        }
    }

    /**
     * Label is the node's display text followed by the localized " Partition Table" suffix.
     */
    void initLvGb() {
        lvGb.setLabel(String.valueOf(node.toString()).
                      concat(String.valueOf(res.getString(
                " Partition Table"))));
    }

    /**
     * Combo indexes 0, 1 and 2 correspond to policy values 0, 0x40 and 0x60, the same mapping the
     * write-policy handler uses in reverse.
     */
    void initWritePolicyCmb() {
        Vector wpVect = new Vector();
        wpVect.addElement("Default(Global Setting)");
        wpVect.addElement("Write Through");
        wpVect.addElement("Write Back");

        writePolicyCmb.setModel(new JComboBox(wpVect).getModel());
        // Any other value matches no branch and leaves the model's first entry selected.
        int wp = lv.getWritePolicy();
        if (wp == 0) {
            writePolicyCmb.setSelectedIndex(0);
        }
        else if (wp == 0x40) {
            writePolicyCmb.setSelectedIndex(1);
        }
        else if (wp == 0x60) {
            writePolicyCmb.setSelectedIndex(2);
        }
    }

    /**
     * Walks each logical drive's channel list and returns false at the first channel whose ID
     * string list is empty; an empty drive list returns true.
     */
    private boolean isLvCanBeReassigned() {
        Vector ldVect = lv.getLogicalDriveList();
        Enumeration e = ldVect.elements();
        while (e.hasMoreElements()) {
            LogicalDrive ld = (LogicalDrive) e.nextElement();
            Vector chlVect = ld.getScsiChannelList();
            Enumeration ee = chlVect.elements();
            while (ee.hasMoreElements()) {
                Channel chl = (Channel) ee.nextElement();
                ChannelSetting chlset = chl.getChannelSettings();
                if (chlset.getAllIdString(false).isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * ALT makes the size field read-only until the expand button next runs.
     */
    void expSize_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ALT) {
            expSize.setEditable(false);
        }
    }


    /**
     * Applies the selected write policy after confirmation, re-reads the policy into the combo,
     * and refreshes the controller's logical components and both trees.
     */
    void okBut_writePolicy_actionPerformed(ActionEvent e) {
        // The dialog is given no message text, unlike the other confirmations here.
        int option= new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null).getResponse();
        if (option != 0) return;
	
        int flag=0x0;
        // An index outside 0 to 2 leaves the flag at 0.
        int idx= writePolicyCmb.getSelectedIndex();
        if (idx==0) flag=0;
        else if (idx==1) flag= 0x40;
        else if (idx==2) flag= 0x60;

        // A non-zero return code is shown with its value; the combo is still refreshed below.
        int rc= lv.setLvWritePolicy(flag);
        if (rc!=0)
            JOptionPane.showMessageDialog(this,
                    "Change LV write policy failed! (rc = "+rc+")",
                    res.getString("Warning"),
                    JOptionPane.WARNING_MESSAGE);

        // Values other than 0, 0x40 and 0x60 leave the combo's selection unchanged.
        int wp= lv.getWritePolicy();
        if (wp==0x0) writePolicyCmb.setSelectedIndex(0);
        else if (wp== 0x40) writePolicyCmb.setSelectedIndex(1);
        else if (wp== 0x60) writePolicyCmb.setSelectedIndex(2);

        // Reloads the controller's logical objects before the trees repaint.
        GrmFrame.ctlr.refreshLogicalComponent();
        RaidView.naviTree.revalidate();
        RaidView.naviTree.repaint();
        RaidView.structTree.revalidate();
        RaidView.structTree.repaint();
    }
}
