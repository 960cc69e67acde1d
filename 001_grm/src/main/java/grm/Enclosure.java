/*
 * Lets the user place the controller's disks, and one class-1 controller device, into two
 * fixed-size grids, hTable and vTable, picking them from a tree of the controller's channels and
 * disks. When the frame is built, each grid is loaded from a per-controller file that
 * readFromServer copies from the controller into a local file of 16-character records; if that
 * fails, the grid gets a blank 30 by 30 model. An edit state, switched by editBut or the cell
 * popup, turns on cell selection and the Add and Remove buttons. The mouse and key adapters then
 * choose which grid is the target through the static flags isHTableSelected and isVTableSelected,
 * which addBut_actionPerformed and remBut_actionPerformed read. The tree, both tables and all the
 * listener fields are static, so every instance of the frame shares them.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.control.SplitPanel;
import com.borland.jbcl.layout.PaneConstraints;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class Enclosure extends JInternalFrame {
    /**
     * Controller serial number cut to its low 32 bits as a non-negative long; sn is its lowercase
     * hex text and names the stored table files s<sn>.h and s<sn>.v.
     */
    long sn1;
    String sn;
    /**
     * Which table Add and Remove act on. Only the constructor sets both flags false; every other
     * assignment sets one true and the other false.
     */
    public static boolean isHTableSelected;
    public static boolean isVTableSelected;
    ResourceBundle res = GrmApplet.messages;
    /**
     * Moves together with viewMode in every mode switch; the constructor sets it true, but jbInit
     * ends by setting it false.
     */
    public static boolean editMode;
    /**
     * Tree node last read by addBut_actionPerformed; if reading the selection path throws, the
     * field keeps the node from the previous call.
     */
    Object selNode;
    BorderLayout borderLayout1 = new BorderLayout();
    SplitPanel splitPanel1 = new SplitPanel();
    BevelPanel bevelPanel1 = new BevelPanel();
    BevelPanel bevelPanel2 = new BevelPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout2 = new BorderLayout();
    BevelPanel bevelPanel3 = new BevelPanel();
    JButton addBut = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * Static, so every Enclosure shares this one tree; initAllDrvTree replaces its model each time
     * a frame is built.
     */
    public static JTree allDrvTree = new JTree(new Vector());
    BevelPanel bevelPanel4 = new BevelPanel();
    BevelPanel bevelPanel5 = new BevelPanel();
    JButton remBut = new JButton();
    FlowLayout flowLayout2 = new FlowLayout();
    /**
     * Selection models of hTable and vTable, refreshed by each reshape call; the handlers test
     * them for an empty selection before reading the selected cell.
     */
    DefaultListSelectionModel lsm;
    DefaultListSelectionModel lsm1;
    DefaultTableColumnModel tcm;
    BorderLayout borderLayout4 = new BorderLayout();
    JTabbedPane enclosureTabbedPane = new JTabbedPane();
    BevelPanel hPanel = new BevelPanel();
    BevelPanel vPanel = new BevelPanel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    GroupBox groupBox1 = new GroupBox();
    BevelPanel bevelPanel8 = new BevelPanel();
    BevelPanel bevelPanel9 = new BevelPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JLabel jLabel1 = new JLabel();
    FlowLayout flowLayout4 = new FlowLayout();
    JButton hCreateBut = new JButton();
    JButton hDeleteBut = new JButton();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JScrollPane hTableScrollPane = new JScrollPane();
    public static JTable hTable = new JTable();
    /**
     * Row and column counts of hTable (row, col) and vTable (row1, col1) as of the last reshape;
     * the duplicate scans and the default row and column deletes use these cached values, not live
     * counts.
     */
    int row;
    int col;
    int row1;
    int col1;
    /**
     * cnt and count count successive adds into hTable and vTable since GrmMouseAdapter last reset
     * them; cnt1 and count1 are only ever set to 0, so the stepping in addBut_actionPerformed
     * starts once cnt or count is positive.
     */
    int cnt = 0;
    int cnt1 = 0;
    int count = 0;
    int count1 = 0;
    BorderLayout borderLayout7 = new BorderLayout();
    GroupBox groupBox2 = new GroupBox();
    BevelPanel bevelPanel10 = new BevelPanel();
    BevelPanel bevelPanel11 = new BevelPanel();
    FlowLayout flowLayout5 = new FlowLayout();
    JLabel jLabel2 = new JLabel();
    FlowLayout flowLayout6 = new FlowLayout();
    JButton vCreateBut = new JButton();
    JButton vDeleteBut = new JButton();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout8 = new BorderLayout();
    JScrollPane vTableScrollPane = new JScrollPane();
    public static JTable vTable = new JTable();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JOptionPane createOptPane;
    JDialog d;
    GrmFrame f;
    BevelPanel selPanel;
    JButton hInsertBut = new JButton();
    JButton vInsertBut = new JButton();
    JPopupMenu mnuDel = new JPopupMenu();
    JMenuItem mnuDelRow = new JMenuItem();
    JMenuItem mnuDelCol = new JMenuItem();
    JPopupMenu mnuAdd = new JPopupMenu();
    JMenuItem mnuAddRow = new JMenuItem();
    JMenuItem mnuAddCol = new JMenuItem();
    int selRow;
    int selCol;
    /**
     * Scratch references reused by the row and column menu handlers.
     */
    DefaultTableModel dtm;
    DefaultTableColumnModel dtcm;
    /**
     * Static, so a new frame can first remove the adapter an earlier frame attached to the shared
     * static tables and tree, leaving one adapter of each kind on them.
     */
    static GrmMouseAdapter gma;
    static GrmMouseAdapter gma1;
    static MouseAdapter ma;
    static MouseAdapter ma1;
    static MouseAdapter ma2;
    static MouseAdapter ma3;
    static MouseAdapter ma4;
    JScrollPane jScrollPane2 = new JScrollPane();
    BorderLayout borderLayout3 = new BorderLayout();
    JButton hEditBut = new JButton();
    JButton vEditBut = new JButton();

    BevelPanel bevelPanel6 = new BevelPanel();
    BorderLayout borderLayout9 = new BorderLayout();
    BevelPanel bevelPanel7 = new BevelPanel();
    FlowLayout flowLayout7 = new FlowLayout();
    JLabel enTitle = new JLabel();
    JButton editBut = new JButton();
    BevelPanel bevelPanel13 = new BevelPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    BorderLayout borderLayout10 = new BorderLayout();
    SplitPanel splitPanel2 = new SplitPanel();
    JScrollPane jScrollPane3 = new JScrollPane();
    JScrollPane jScrollPane4 = new JScrollPane();
    JLabel modeTitle = new JLabel();
    JPanel jPanel15 = new JPanel();
    BorderLayout borderLayout11 = new BorderLayout();
    JPanel jPanel16 = new JPanel();
    BorderLayout borderLayout12 = new BorderLayout();
    JScrollPane jScrollPane5 = new JScrollPane();
    JPanel jPanel17 = new JPanel();
    static KeyAdapter ka1;
    static KeyAdapter ka2;
    static KeyAdapter ka3;
    /**
     * jbInit overrides this initial true with false; it is true only in the edit state, where
     * GrmMouseAdapter uses it to choose the popup items and to retarget Add and Remove.
     */
    public static boolean viewMode = true;
    /**
     * mnuNode holds the Add item; mnuCell holds Remove, View and Edit, and GrmMouseAdapter shows
     * it on a right click in a table.
     */
    JPopupMenu mnuNode = new JPopupMenu();
    JMenuItem mnuAddTo = new JMenuItem();
    JPopupMenu mnuCell = new JPopupMenu();
    JMenuItem mnuRemFrom = new JMenuItem();
    JMenuItem mnuView = new JMenuItem();
    JMenuItem mnuEdit = new JMenuItem();
    BevelPanel bevelPanel12 = new BevelPanel();
    FlowLayout flowLayout9 = new FlowLayout();
    /**
     * Clears both target flags before jbInit, so no table is the Add/Remove target until one is
     * clicked or chosen by key. An exception from jbInit is only printed, which leaves a partly
     * built frame.
     */
    public Enclosure(GrmFrame f) {
        isHTableSelected = false;
        isVTableSelected = false;
        editMode = true;
        // Kept for the close handler, which re-enables this frame's menu item and button on f and
        // passes f to saveEnclosureFile.
        this.f = f;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the frame in a fixed order: reads the serial, sets up widgets and listeners, loads
     * the tree and both tables, nests the panels, then switches everything into the initial view
     * state.
     */
    private void jbInit() throws Exception {
        // The mask keeps the value unsigned: a serial read as -2 becomes 4294967294, and sn
        // becomes "fffffffe", so file names never carry a minus sign.
        sn1 = GrmFrame.ctlr.getSerialNo()&0xffffffffL;
        sn = Long.toHexString(sn1);
        this.setClosable(true);
        this.setResizable(true);
        this.setFrameIcon(new ImageIcon(Enclosure.class.getResource(
                "gif/Enclosure.gif")));
        this.setTitle("Enclosure");
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setEnabled(true);
        this.setSize(new Dimension(632, 475));
        this.addAncestorListener(new Enclosure_this_ancestorAdapter(this));
        this.getContentPane().setLayout(borderLayout1);
        this.addInternalFrameListener(new Enclosure_this_internalFrameAdapter(this));
        this.setVisible(true);
        addBut.setToolTipText("Choose a target drive to add to the Enclosure.");
        addBut.setActionCommand("Add");
        // These texts are overwritten below; the later calls leave addBut reading "Add >>" and
        // remBut "<< Remove".
        addBut.setText("Add  >>");
        remBut.setText("<< Remove");
        addBut.setText("Delete");
        remBut.setText("Create");
        addBut.setText("Create");
        remBut.setText("Delete");
        bevelPanel1.setLayout(borderLayout2);
        addBut.setMnemonic('A');
        addBut.setText("Add >>");
        addBut.addActionListener(new Enclosure_addBut_actionAdapter(this));
        bevelPanel3.setLayout(flowLayout1);
        bevelPanel2.setLayout(borderLayout3);
        remBut.setToolTipText(
                "Choose a target drive to remove from the Enclosure.");
        remBut.setActionCommand("Remove");
        remBut.setMnemonic('R');
        remBut.setText("<< Remove");
        remBut.addActionListener(new Enclosure_remBut_actionAdapter(this));
        bevelPanel5.setLayout(flowLayout2);
        bevelPanel4.setLayout(borderLayout4);
        hPanel.setLayout(borderLayout5);
        bevelPanel9.setLayout(flowLayout3);
        // Bold (style 1) for langType 'w', plain (style 0) otherwise; the same choice recurs for
        // jLabel2, enTitle and modeTitle.
        if (GrmApplet.langType == 'w')
            jLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
        else
            jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setForeground(Color.blue);
        jLabel1.setText("Vertical Enclosure");
        bevelPanel8.setLayout(flowLayout4);
        hCreateBut.setMnemonic('C');
        hCreateBut.setText("Create");
        hCreateBut.addActionListener(new Enclosure_hCreateBut_actionAdapter(this));
        hDeleteBut.setMnemonic('D');
        hDeleteBut.setText(res.getString("Delete"));
        hDeleteBut.removeMouseListener(ma1);
        // The mouse adapter, not the empty action handler, is what shows the Row/Column delete
        // popup for this button.
        hDeleteBut.addMouseListener(ma1 = new Enclosure_hDeleteBut_mouseAdapter(this));

        hDeleteBut.addActionListener(new Enclosure_hDeleteBut_actionAdapter(this));
        groupBox1.setLayout(borderLayout6);
        vPanel.setLayout(borderLayout7);
        bevelPanel11.setLayout(flowLayout5);
        if (GrmApplet.langType == 'w')
            jLabel2.setFont(new java.awt.Font("Dialog", 1, 14));
        else
            jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setForeground(Color.blue);
        jLabel2.setText(res.getString("Horizontal Enclosure"));
        bevelPanel10.setLayout(flowLayout6);
        vCreateBut.setMnemonic('C');
        vCreateBut.setText(res.getString("Create"));
        vCreateBut.addActionListener(new Enclosure_vCreateBut_actionAdapter(this));
        vDeleteBut.setMnemonic('D');
        vDeleteBut.setText(res.getString("Delete"));
        vDeleteBut.removeMouseListener(ma2);
        vDeleteBut.addMouseListener(ma2 = new Enclosure_vDeleteBut_mouseAdapter(this));
        vDeleteBut.addActionListener(new Enclosure_vDeleteBut_actionAdapter(this));
        groupBox2.setLayout(borderLayout8);
        bevelPanel9.setBevelInner(0);
        bevelPanel8.setBevelInner(0);
        bevelPanel11.setBevelInner(0);
        bevelPanel10.setBevelInner(0);
        bevelPanel4.setBevelInner(0);
        hTableScrollPane.setPreferredSize(new Dimension(50, 100));
        hInsertBut.setMnemonic('I');
        hInsertBut.setText(res.getString("Insert"));
        hInsertBut.addActionListener(new Enclosure_hInsertBut_actionAdapter(this));
        hInsertBut.removeMouseListener(ma3);
        // As with the delete buttons, insertion works through this mouse adapter, which shows the
        // mnuAdd popup.
        hInsertBut.addMouseListener(ma3 = new Enclosure_hInsertBut_mouseAdapter(this));

        vInsertBut.setMnemonic('I');
        vInsertBut.setText(res.getString("Insert"));
        vInsertBut.addActionListener(new Enclosure_vInsertBut_actionAdapter(this));
        vInsertBut.removeMouseListener(ma4);
        vInsertBut.addMouseListener(ma4 = new Enclosure_vInsertBut_mouseAdapter(this));
        mnuDelRow.setMnemonic('R');
        mnuDelRow.setText(res.getString("Row"));
        mnuDelRow.addActionListener(new Enclosure_mnuDelRow_actionAdapter(this));
        mnuDelCol.setMnemonic('C');
        mnuDelCol.setText(res.getString("Column"));
        mnuDelCol.addActionListener(new Enclosure_mnuDelCol_actionAdapter(this));
        mnuAddRow.setMnemonic('R');
        mnuAddRow.setText(res.getString("Row"));
        mnuAddRow.addActionListener(new Enclosure_mnuAddRow_actionAdapter(this));
        mnuAddCol.setMnemonic('C');
        mnuAddCol.setText(res.getString("Column"));
        mnuAddCol.addActionListener(new Enclosure_mnuAddCol_actionAdapter(this));
        jPanel2.setBackground(new Color(220, 255, 255));
        jPanel2.setPreferredSize(new Dimension(20, 20));
        jPanel3.setBackground(new Color(220, 255, 255));
        jPanel3.setPreferredSize(new Dimension(20, 20));
        jScrollPane2.setPreferredSize(new Dimension(0, 0));
        enclosureTabbedPane.setPreferredSize(new Dimension(400, 380));
        splitPanel1.setGap(1);
        hEditBut.setActionCommand("View");
        hEditBut.setMnemonic('V');
        hEditBut.setText("View");
        // Tab focus cycles between the two tables; the key adapters add Shift and Escape shortcuts
        // on top of this.
        hTable.setNextFocusableComponent(vTable);
        hTable.setIntercellSpacing(new Dimension(1, 1));
        hTable.removeKeyListener(ka2);
        hTable.addKeyListener(ka2 = new Enclosure_hTable_keyAdapter(this));
        hEditBut.setToolTipText(res.getString("Go to View Mode"));
        hEditBut.addActionListener(new Enclosure_hEditBut_actionAdapter(this));
        vEditBut.setMnemonic('V');
        vEditBut.setText("View1");
        vEditBut.setActionCommand("View");
        vEditBut.addActionListener(new Enclosure_vEditBut_actionAdapter(this));
        bevelPanel6.setLayout(borderLayout9);
        bevelPanel7.setBevelInner(0);
        bevelPanel7.setLayout(flowLayout7);
        if (GrmApplet.langType == 'w')
            enTitle.setFont(new java.awt.Font("Dialog", 1, 15));
        else
            enTitle.setFont(new java.awt.Font("Dialog", 0, 15));
        enTitle.setForeground(Color.blue);
        enTitle.setHorizontalAlignment(SwingConstants.CENTER);
        enTitle.setText("Enclosure");
        enTitle.setVisible(false);
        editBut.setActionCommand("Edit");
        editBut.setMnemonic('E');
        editBut.setText("Edit");
        editBut.setToolTipText("Go to Edit Mode");
        editBut.addActionListener(new Enclosure_editBut_actionAdapter(this));
        bevelPanel13.setLayout(borderLayout10);
        jScrollPane3.setPreferredSize(new Dimension(0, 0));
        jScrollPane4.setPreferredSize(new Dimension(0, 0));
        vTable.setNextFocusableComponent(hTable);
        vTable.removeKeyListener(ka3);
        vTable.addKeyListener(ka3 = new Enclosure_vTable_keyAdapter(this));
        if (GrmApplet.langType == 'w')
            modeTitle.setFont(new java.awt.Font("Dialog", 1, 15));
        else
            modeTitle.setFont(new java.awt.Font("Dialog", 0, 15));
        modeTitle.setForeground(Color.yellow);
        modeTitle.setHorizontalAlignment(SwingConstants.CENTER);
        modeTitle.setText("(View Mode)");
        modeTitle.setVisible(false);
        jPanel15.setLayout(borderLayout11);
        jPanel15.setPreferredSize(new Dimension(480, 380));
        jPanel16.setLayout(borderLayout12);
        jPanel16.setBorder(BorderFactory.createRaisedBevelBorder());
        jPanel16.setPreferredSize(new Dimension(0, 0));
        bevelPanel1.setBevelInner(0);
        bevelPanel2.setBevelInner(0);
        jPanel1.setBackground(new Color(220, 255, 255));
        jPanel4.setBackground(new Color(220, 255, 255));
        // initAllDrvTree attaches a tree mouse adapter, which the last line of jbInit removes
        // again.
        initAllDrvTree();
        allDrvTree.removeKeyListener(ka1);
        allDrvTree.addKeyListener(ka1 = new Enclosure_allDrvTree_keyAdapter(this));
        // Each table is loaded or blanked and reshaped before its mouse adapter is attached; the
        // old static adapter is removed first so each shared table keeps exactly one
        // GrmMouseAdapter.
        initHTable();
        hTable.removeMouseListener(gma);
        hTable.addMouseListener(gma = new GrmMouseAdapter(this));
        initVTable();
        vTable.removeMouseListener(gma1);
        vTable.addMouseListener(gma1 = new GrmMouseAdapter(this));
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane1.setPreferredSize(new Dimension(0, 0));
        jScrollPane5.setBorder(null);
        jScrollPane5.setPreferredSize(new Dimension(0, 0));
        allDrvTree.setBackground(new Color(220, 255, 255));
        flowLayout1.setVgap(2);
        flowLayout2.setVgap(2);
        borderLayout9.setVgap(1);
        mnuAddTo.setText("Add");
        mnuAddTo.addActionListener(new Enclosure_mnuAddTo_actionAdapter(this));
        mnuRemFrom.setText("Remove");
        mnuRemFrom.addActionListener(new Enclosure_mnuRemFrom_actionAdapter(this));
        mnuView.setText("View");
        mnuView.addActionListener(new Enclosure_mnuView_actionAdapter(this));
        mnuEdit.setText("Edit");
        mnuEdit.addActionListener(new Enclosure_mnuEdit_actionAdapter(this));
        bevelPanel6.setBevelInner(0);
        bevelPanel3.setBevelOuter(2);
        bevelPanel5.setBevelOuter(2);
        bevelPanel12.setLayout(flowLayout9);
        bevelPanel12.setBevelInner(0);
        // Layout: this scroll pane fills the frame and holds splitPanel1. Its left side has the
        // tree with Add beneath. Its right side has Remove beneath a nested panel, whose centre
        // splits hTable (left) and vTable (right), with the edit-mode bar below them.
        this.getContentPane().add(jScrollPane5, BorderLayout.CENTER);
        jScrollPane5.getViewport().add(splitPanel1, null);
        splitPanel1.add(bevelPanel1,
                new PaneConstraints("bevelPanel1", "bevelPanel1", "Root",
                0.5f));
        bevelPanel1.add(jScrollPane1, BorderLayout.CENTER);
        bevelPanel1.add(bevelPanel3, BorderLayout.SOUTH);
        bevelPanel3.add(addBut, null);
        splitPanel1.add(bevelPanel2,
                new PaneConstraints("bevelPanel2", "bevelPanel1", "Right",
                0.75f));
        bevelPanel2.add(bevelPanel5, BorderLayout.SOUTH);
        bevelPanel5.add(remBut, null);
        bevelPanel2.add(jScrollPane2, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(jPanel15, null);
        jPanel15.add(bevelPanel4, BorderLayout.CENTER);
        // The four coloured panels frame the table area as margins.
        bevelPanel4.add(jPanel1, BorderLayout.SOUTH);
        bevelPanel4.add(jPanel2, BorderLayout.WEST);
        bevelPanel4.add(jPanel3, BorderLayout.EAST);
        bevelPanel4.add(jPanel4, BorderLayout.NORTH);
        bevelPanel4.add(jPanel16, BorderLayout.CENTER);
        jPanel16.add(bevelPanel6, BorderLayout.CENTER);
        bevelPanel6.add(bevelPanel7, BorderLayout.SOUTH);
        bevelPanel7.add(bevelPanel12, null);
        bevelPanel12.add(editBut, null);
        bevelPanel7.add(enTitle, null);
        bevelPanel7.add(modeTitle, null);
        bevelPanel6.add(bevelPanel13, BorderLayout.CENTER);
        bevelPanel13.add(splitPanel2, BorderLayout.CENTER);
        splitPanel2.add(jScrollPane3,
                new PaneConstraints("jScrollPane3", "jScrollPane3", "Root",
                0.5f));
        splitPanel2.add(jScrollPane4,
                new PaneConstraints("jScrollPane4", "jScrollPane3", "Right",
                0.5f));
        bevelPanel6.add(jPanel13, BorderLayout.WEST);
        bevelPanel6.add(jPanel14, BorderLayout.EAST);
        bevelPanel6.add(jPanel17, BorderLayout.NORTH);
        jScrollPane4.getViewport().add(vTable, null);
        jScrollPane3.getViewport().add(hTable, null);
        jScrollPane1.getViewport().add(allDrvTree, null);
        // hPanel sits at tab index 0 and vPanel at index 1; the row and column menu handlers
        // choose hTable or vTable from the selected index.
        enclosureTabbedPane.add(hPanel, res.getString("Vertical"));
        hPanel.add(groupBox1, BorderLayout.CENTER);
        groupBox1.add(hTableScrollPane, BorderLayout.CENTER);
        groupBox1.add(jPanel9, BorderLayout.SOUTH);
        groupBox1.add(jPanel10, BorderLayout.WEST);
        groupBox1.add(jPanel11, BorderLayout.EAST);
        groupBox1.add(jPanel12, BorderLayout.NORTH);
        hPanel.add(bevelPanel8, BorderLayout.SOUTH);
        bevelPanel8.add(hCreateBut, null);
        bevelPanel8.add(hDeleteBut, null);
        bevelPanel8.add(hInsertBut, null);
        bevelPanel8.add(hEditBut, null);
        hPanel.add(bevelPanel9, BorderLayout.NORTH);
        bevelPanel9.add(jLabel1, null);
        hPanel.add(jPanel5, BorderLayout.EAST);
        hPanel.add(jPanel6, BorderLayout.WEST);
        enclosureTabbedPane.add(vPanel, res.getString("Horizontal"));
        vPanel.add(groupBox2, BorderLayout.CENTER);
        groupBox2.add(vTableScrollPane, BorderLayout.CENTER);
        vPanel.add(bevelPanel10, BorderLayout.SOUTH);
        bevelPanel10.add(vCreateBut, null);
        bevelPanel10.add(vDeleteBut, null);
        bevelPanel10.add(vInsertBut, null);
        bevelPanel10.add(vEditBut, null);
        vPanel.add(bevelPanel11, BorderLayout.NORTH);
        bevelPanel11.add(jLabel2, null);
        vPanel.add(jPanel7, BorderLayout.WEST);
        vPanel.add(jPanel8, BorderLayout.EAST);
        mnuDel.add(mnuDelRow);
        mnuDel.add(mnuDelCol);
        mnuAdd.add(mnuAddRow);
        mnuAdd.add(mnuAddCol);
        mnuNode.add(mnuAddTo);
        mnuCell.add(mnuRemFrom);
        mnuCell.addSeparator();
        mnuCell.add(mnuView);
        mnuCell.add(mnuEdit);
        RaidView.initLdColorHash();
        // Ends in the view state: both mode flags false, no cell selection, no grid gaps, Add and
        // Remove disabled. editBut starts with the "Edit" command, so its first click enters the
        // edit state.
        viewMode = false;
        editMode = false;
        hTable.setCellSelectionEnabled(false);
        hTable.setIntercellSpacing(new Dimension(0, 0));
        vTable.setCellSelectionEnabled(false);
        vTable.setIntercellSpacing(new Dimension(0, 0));
        addBut.setEnabled(false);
        remBut.setEnabled(false);
        // The tree has no mouse adapter in the view state; editBut or mnuEdit installs one when
        // entering edit.
        allDrvTree.removeMouseListener(ma);
    }

    /**
     * Invoked when a window has been closed.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        // Re-enables the main frame's entry points for this window, hands the frame to
        // saveEnclosureFile, and only then drops the GrmFrame.en reference.
        f.menuOpenEnclosure.setEnabled(true);
        f.butEnclosure.setEnabled(true);
        grm.GrmAfterDisconnect.saveEnclosureFile(f);
        GrmFrame.en = null;
    }

    /**
     * Loads hTable from the file s<sn>.h; for sn "1a2b" the name is "s1a2b.h". readFromServer
     * copies the file into a local file of that name, restoreEnclosureTable rebuilds the model
     * from it, and the name is then passed to clearFromLocal. If the copy fails or no local file
     * exists, the table gets a blank 30 by 30 model.
     */
    private void initHTable() {
        if (readFromServer(new StringBuffer(
                "s").append(sn).append(".h").toString())) {
            if (isEnclosureFileExist(new StringBuffer("s").append(sn).append(".h").toString())) {
                restoreEnclosureTable(hTable,
                        new StringBuffer("s").append(sn).append(".h").toString());
                grm.GrmAfterDisconnect.clearFromLocal(new StringBuffer("s").append(
                        sn).append(".h").toString());
            } else {
                hTable.setModel(new EnclosureTableModel(30, 30));
            }

        } else {
            hTable.setModel(new EnclosureTableModel(30, 30));
        }
        // reshapeHTable must follow every setModel, because a new model rebuilds the table columns
        // without the fixed widths and renderers that initColWidth installs.
        reshapeHTable();
        hTable.setIntercellSpacing(new Dimension(0, 0));
    }

    /**
     * Re-reads the counts into row and col and installs a fresh header. It limits selection to one
     * cell and turns auto-resize off so the fixed column widths hold. It also refreshes lsm, which
     * the add, remove and menu handlers test.
     */
    private void reshapeHTable() {
        row = hTable.getRowCount();
        col = hTable.getColumnCount();
        hTable.setTableHeader(new JTableHeader());
        hTable.setRowSelectionAllowed(false);
        hTable.setColumnSelectionAllowed(false);
        hTable.setCellSelectionEnabled(true);
        hTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        hTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        lsm = (DefaultListSelectionModel) hTable.getSelectionModel();
        initColWidth();
        initRowHeight();
    }

    /**
     * Same as reshapeHTable for vTable, filling row1, col1 and lsm1; its cells come out 18 wide by
     * 42 high, the transpose of hTable's 42 by 18.
     */
    private void reshapeVTable() {
        row1 = vTable.getRowCount();
        col1 = vTable.getColumnCount();
        vTable.setTableHeader(new JTableHeader());
        vTable.setRowSelectionAllowed(false);
        vTable.setColumnSelectionAllowed(false);
        vTable.setCellSelectionEnabled(true);
        vTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        vTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        lsm1 = (DefaultListSelectionModel) vTable.getSelectionModel();
        initColWidth1();
        initRowHeight1();
    }

    private void initRowHeight() {
        hTable.setRowHeight(18);
    }

    /**
     * Pins every hTable column to exactly 42 pixels by making minimum, maximum and preferred width
     * equal, and gives each column its own EnclosureCellRenderer. The local col shadows the field
     * col, which keeps the count from reshapeHTable.
     */
    private void initColWidth() {
        tcm = (DefaultTableColumnModel) hTable.getColumnModel();
        int col = tcm.getColumnCount();
        for (int i = 0; i < col; i++) {
            TableColumn tc = tcm.getColumn(i);
            tc.setPreferredWidth(42);
            tc.setMaxWidth(42);
            tc.setMinWidth(42);
            tc.setCellRenderer(new grm.EnclosureCellRenderer());
        }

    }

    private void initRowHeight1() {
        vTable.setRowHeight(42);
    }

    /**
     * Same as initColWidth for vTable: 18-pixel columns with EnclosureCellRenderer1. It reuses the
     * shared tcm field, so tcm afterwards refers to vTable's column model.
     */
    private void initColWidth1() {
        tcm = (DefaultTableColumnModel) vTable.getColumnModel();
        int col = tcm.getColumnCount();
        for (int i = 0; i < col; i++) {
            TableColumn tc = tcm.getColumn(i);
            tc.setPreferredWidth(18);
            tc.setMaxWidth(18);
            tc.setMinWidth(18);
            tc.setCellRenderer(new grm.EnclosureCellRenderer1());
        }

    }

    /**
     * Same as initHTable, but for vTable and the file s<sn>.v.
     */
    private void initVTable() {
        if (readFromServer(new StringBuffer(
                "s").append(sn).append(".v").toString())) {
            if (isEnclosureFileExist(new StringBuffer("s").append(sn).append(".v").toString())) {
                restoreEnclosureTable(vTable,
                        new StringBuffer("s").append(sn).append(".v").toString());
                grm.GrmAfterDisconnect.clearFromLocal(new StringBuffer("s").append(
                        sn).append(".v").toString());
            } else {
                vTable.setModel(new EnclosureTableModel(30, 30));
            }

        } else {
            vTable.setModel(new EnclosureTableModel(30, 30));
        }
        reshapeVTable();
        vTable.setIntercellSpacing(new Dimension(0, 0));
    }

    /**
     * Asks for a size in a modal OK/Cancel dialog around CreateEnclosurePanel and replaces
     * hTable's model, dropping every placed drive. Entering 4 and 6 gives a 4 by 6 grid. A blank
     * or non-numeric entry leaves r or c at 0 and installs an empty model with no rows or columns.
     * Cancel, or closing the dialog, leaves the table as it was.
     */
    void hCreateBut_actionPerformed(ActionEvent e) {
        int r = 0;
        int c = 0;
        createOptPane = new JOptionPane(new CreateEnclosurePanel(),
                JOptionPane.PLAIN_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        d = createOptPane.createDialog(this, res.getString("Create Enclosure"));
        // createDialog returns a modal dialog, so setVisible blocks until it closes and getValue
        // then reads the final choice.
        d.setVisible(true);
        Object val = createOptPane.getValue();
        if (val != null && val instanceof Integer) {
            int intVal = ((Integer) val).intValue();
            switch (intVal) {
            case JOptionPane.OK_OPTION:
                CreateEnclosurePanel p = (CreateEnclosurePanel) createOptPane.getMessage();
                try {
                    // If the first field fails to parse, the second is never read, so both stay 0.
                    r = Integer.parseInt(p.row.getText());
                    c = Integer.parseInt(p.col.getText());
                } catch (NumberFormatException e1) {
                }
                if (r > 0 && c > 0) {
                    hTable.setModel(new EnclosureTableModel(r, c));
                    reshapeHTable();
                } else {
                    hTable.setModel(new EnclosureTableModel());
                    reshapeHTable();
                }
            // OK_OPTION falls through to default, which only breaks.
            default:
                break;
            }
        }
    }

    /**
     * Deletion goes through hDeleteBut's mouse adapter and the mnuDel popup; this handler has no
     * body.
     */
    void hDeleteBut_actionPerformed(ActionEvent e) {
    }

    /**
     * Puts the tree's selected disk or class-1 controller device into the selected cell of the
     * target table. It refuses a disk already present in either table (same physical channel and
     * SCSI id), a second Device, an occupied cell, or a missing target. i, j, m and n are declared
     * outside the loops so their final values show whether each scan ran to its end. The popup's
     * Add item and the tree's Insert key also call it.
     */
    void addBut_actionPerformed(ActionEvent e) {
        Object value = null;
        int i = 0;
        int j = 0;
        int m = 0;
        int n = 0;
        // With nothing selected in the tree, only the warning is shown.
        if (!allDrvTree.isSelectionEmpty()) {

            try {
                // An exception while reading the path is printed only; selNode then keeps its
                // earlier value.
                selNode = allDrvTree.getSelectionPath().getLastPathComponent();
                value = ((DefaultMutableTreeNode) selNode).getUserObject();
            } catch (Exception ee) {
                ee.printStackTrace();
            }

            // A node counts as a disk when its text begins with "HDD"; its user object is then
            // cast to Disk.
            if (selNode.toString().regionMatches(0, "HDD", 0, 3)) {
                Disk d = (Disk) ((DefaultMutableTreeNode) selNode).getUserObject();
                boolean found = false;
                l1:
                for (i = 0; i < col; i++) {
                    for (j = 0; j < row; j++) {
                        Object val;
                        if ((val = hTable.getValueAt(j, i)) instanceof Disk) {

                            int ch0 = d.getPhysicalChannelId();
                            int id0 = d.getScsiId();
                            int ch = ((Disk) val).getPhysicalChannelId();
                            int id = ((Disk) val).getScsiId();
                            if (ch0 == ch && id0 == id) {
                                found = true;
                                break l1;
                            }
                        }
                    }

                }
                // vTable is scanned only when hTable had no match; after an hTable match, m and n
                // stay 0, so the full-scan test fails whenever vTable has columns.
                if (!found) {
                    l2:
                    for (m = 0; m < col1; m++) {
                        for (n = 0; n < row1; n++) {
                            Object val;
                            if ((val = vTable.getValueAt(n, m)) instanceof Disk) {

                                int ch0 = d.getPhysicalChannelId();
                                int id0 = d.getScsiId();
                                int ch = ((Disk) val).getPhysicalChannelId();
                                int id = ((Disk) val).getScsiId();
                                if (ch0 == ch && id0 == id) {

                                    // Breaking here leaves m and n short of col1 and row1, which
                                    // the full-scan test reads as a duplicate.
                                    break l2;
                                }
                            }
                        }
                    }

                }

                // Both scans ran to the end, so the drive is in neither table
                if (i == col && j == row && m == col1 && n == row1) {

                    // Repeated adds without a new click step downward from the selected cell. With
                    // row 5 selected and cnt at 0, the first add goes to row 5 and cnt becomes 1;
                    // the next goes to row 6, then row 7. Once r + cnt reaches row, r stays at the
                    // selected row. cnt advances before the emptiness check, so a refused add
                    // still moves the next attempt one row on.
                    if (isHTableSelected && !lsm.isSelectionEmpty()) {
                        int r = hTable.getSelectedRow();
                        int c = hTable.getSelectedColumn();
                        if (cnt > cnt1 && r + cnt < row) {
                            r = r + cnt;
                            cnt++;
                        } else
                            cnt++;

                        // A cell holding neither Disk nor Device counts as empty, including null
                        // cells and the plain Object markers that remBut leaves.
                        if (!(hTable.getValueAt(r, c) instanceof Disk) &&
                                !(hTable.getValueAt(r, c) instanceof Device)) {
                            hTable.setValueAt(d, r, c);

                        } else {
                            javax.swing.JOptionPane.showMessageDialog(this,
                                    res.getString("Target cell is not empty !"),
                                    res.getString("Warning"),
                                    javax.swing.JOptionPane.WARNING_MESSAGE);

                            return;
                        }
                    } else if (isVTableSelected && !lsm1.isSelectionEmpty()) {
                        // Same stepping as for hTable but to the right along a row: with column 2
                        // selected, successive adds land in columns 2, 3 and 4 until c + count
                        // reaches col1.
                        int r = vTable.getSelectedRow();
                        int c = vTable.getSelectedColumn();
                        if (count > count1 && c + count < col1) {
                            c = c + count;
                            count++;
                        } else
                            count++;
                        if (!(vTable.getValueAt(r, c) instanceof Disk) &&
                                !(vTable.getValueAt(r, c) instanceof Device)) {
                            vTable.setValueAt(d, r, c);

                        } else {
                            javax.swing.JOptionPane.showMessageDialog(this,
                                    res.getString("Target cell is not empty !"),
                                    res.getString("Warning"),
                                    javax.swing.JOptionPane.WARNING_MESSAGE);

                            return;
                        }
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(this,
                                res.getString("Please choose an enclosure destination cell !"),
                                res.getString("Warning"),
                                javax.swing.JOptionPane.WARNING_MESSAGE);

                        return;
                    }

                } else {
                    javax.swing.JOptionPane.showMessageDialog(this,
                            res.getString("Can't add the same drive twice into an enclosure !"),
                            res.getString("Warning"),
                            javax.swing.JOptionPane.WARNING_MESSAGE);

                    return;
                }
            } else if (value instanceof Device && ((Device) value).getControllerClass() == 1) {
                Device d = (Device) ((DefaultMutableTreeNode) selNode).getUserObject();
                int ch = 0;
                l3:
                for (i = 0; i < col; i++) {
                    for (j = 0; j < row; j++) {
                        Object val;
                        if ((val = hTable.getValueAt(j, i)) instanceof Device) {
                            // ch records a Device found in hTable, so vTable is not scanned.
                            ch = 1;

                            break l3;
                        }
                    }

                }
                if (ch == 0) {
                    l5:
                    for (m = 0; m < col1; m++) {
                        for (n = 0; n < row1; n++) {
                            Object val;
                            if ((val = vTable.getValueAt(n, m)) instanceof Device) {

                                break l5;
                            }
                        }
                    }

                }

                // Same full-scan test as for disks; a Device found in either table leaves the
                // counters short of their limits.
                if (i == col && j == row && m == col1 && n == row1) {

                    if (isHTableSelected && !lsm.isSelectionEmpty()) {
                        int r = hTable.getSelectedRow();
                        int c = hTable.getSelectedColumn();
                        // Unlike a disk, the controller goes straight into the selected cell, with
                        // no stepping by cnt or count.
                        if (!(hTable.getValueAt(r, c) instanceof Disk) &&
                                !(hTable.getValueAt(r, c) instanceof Device)) {
                            hTable.setValueAt(d, r, c);

                        } else {
                            javax.swing.JOptionPane.showMessageDialog(this,
                                    res.getString("Target cell is not empty !"),
                                    res.getString("Warning"),
                                    javax.swing.JOptionPane.WARNING_MESSAGE);

                            return;
                        }
                    } else if (isVTableSelected && !lsm1.isSelectionEmpty()) {
                        int r = vTable.getSelectedRow();
                        int c = vTable.getSelectedColumn();
                        if (!(vTable.getValueAt(r, c) instanceof Disk) &&
                                !(vTable.getValueAt(r, c) instanceof Device)) {
                            vTable.setValueAt(d, r, c);

                        } else {
                            javax.swing.JOptionPane.showMessageDialog(this,
                                    res.getString("Target cell is not empty !"),
                                    res.getString("Warning"),
                                    javax.swing.JOptionPane.WARNING_MESSAGE);

                            return;
                        }
                    } else {
                        // The action command is compared by reference with the literal "Add", so a
                        // caller passing another String, such as the Insert key handler with new
                        // String(), gets no warning here.
                        if (e.getActionCommand() == "Add") {
                            javax.swing.JOptionPane.showMessageDialog(this,
                                    res.getString("Please choose an enclosure destination cell !"),
                                    res.getString("Warning"),
                                    javax.swing.JOptionPane.WARNING_MESSAGE);

                        }

                        return;
                    }

                } else {
                    if (e.getActionCommand() == "Add") {
                        javax.swing.JOptionPane.showMessageDialog(this,
                                res.getString("Can't add the same controller twice into an enclosure !"),
                                res.getString("Warning"),
                                javax.swing.JOptionPane.WARNING_MESSAGE);

                    }
                    return;
                }
            } else if (e.getActionCommand() == "Add") {

                javax.swing.JOptionPane.showMessageDialog(this,
                        res.getString("Please choose a target drive."),
                        res.getString("Warning"),
                        javax.swing.JOptionPane.WARNING_MESSAGE);

                return;
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(this,
                    res.getString("Please choose a target drive."),
                    res.getString("Warning"),
                    javax.swing.JOptionPane.WARNING_MESSAGE);

            return;
        }
    }

    /**
     * Empties the selected cell of the target table by storing a new plain Object, which the
     * instanceof tests treat as empty. It warns instead when that cell already holds neither Disk
     * nor Device, or when no table is targeted with a selection. The Delete key in either table
     * calls this directly, whether or not remBut is enabled.
     */
    void remBut_actionPerformed(ActionEvent e) {

        int i = 0;
        int j = 0;
        if (isHTableSelected && !lsm.isSelectionEmpty()) {
            int r = hTable.getSelectedRow();
            int c = hTable.getSelectedColumn();
            if (!(hTable.getValueAt(r, c) instanceof Disk) &&
                    !(hTable.getValueAt(r, c) instanceof Device)) {
                javax.swing.JOptionPane.showMessageDialog(this,
                        res.getString("Target cell is Empty !"),
                        res.getString("Warning"),
                        javax.swing.JOptionPane.WARNING_MESSAGE);

                return;
            } else {
                hTable.setValueAt(new Object(), r, c);
            }
        } else if (isVTableSelected && !lsm1.isSelectionEmpty()) {
            int r = vTable.getSelectedRow();
            int c = vTable.getSelectedColumn();
            if (!(vTable.getValueAt(r, c) instanceof Disk) &&
                    !(vTable.getValueAt(r, c) instanceof Device)) {
                javax.swing.JOptionPane.showMessageDialog(this,
                        res.getString("Target cell is Empty !"),
                        res.getString("Warning"),
                        javax.swing.JOptionPane.WARNING_MESSAGE);

                return;
            } else {
                vTable.setValueAt(new Object(), r, c);
            }
        } else {
            javax.swing.JOptionPane.showMessageDialog(this,
                    res.getString("Please choose a target cell to remove !"),
                    res.getString("Warning"),
                    javax.swing.JOptionPane.WARNING_MESSAGE);

            return;
        }
    }

    /**
     * Builds the tree model from getAllDrvsHash through a temporary JTree. allDrvTree was built
     * from a Vector and so hides its root, which makes row 0 the controller node. Expanding it
     * shows one row per channel. Those rows' paths are collected before any of them is expanded,
     * because expanding a channel inserts its disk rows and shifts the rows below. With three
     * channels, rows 1, 2 and 3 are captured first.
     */
    private void initAllDrvTree() {

        allDrvTree.setModel(new JTree(getAllDrvsHash()).getModel());
        allDrvTree.expandRow(0);
        Object root = ((DefaultTreeModel) allDrvTree.getModel()).getRoot();
        Object firstChild = ((DefaultTreeModel) (allDrvTree.getModel())).getChild(root, 0);
        // Number of channel nodes under the controller node.
        int count = ((DefaultTreeModel) allDrvTree.getModel()).getChildCount(firstChild);
        TreePath[] tp = new TreePath[count];
        for (int i = 0; i < count; i++) {
            tp[i] = allDrvTree.getPathForRow(i + 1);
        }
        for (int i = 0; i < count; i++) {
            allDrvTree.expandPath(tp[i]);

        }

        allDrvTree.setCellRenderer(new grm.GrmTreeCellRenderer());
        // The tree starts with the controller node selected.
        allDrvTree.setSelectionRow(0);
        allDrvTree.removeMouseListener(ma);
        allDrvTree.addMouseListener(ma = new Enclosure_allDrvTree_mouseAdapter(this));

        // Registering with ToolTipManager is needed for the tree's cell tooltips to appear.
        ToolTipManager.sharedInstance().
                registerComponent(allDrvTree);
    }

    /**
     * Returns a one-entry Hashtable mapping GrmFrame.ctlr to a Hashtable from each kept channel to
     * its disk Vector. Channels with bit 0 of their mode set, or with type 64, are left out. A
     * channel with no disks gets the localized "No Drives" text in its Vector, so its node still
     * has a child. Channel order in the tree follows Hashtable iteration, not the controller's
     * list order.
     */
    private Hashtable getAllDrvsHash() {
        Vector dskVect = new Vector();
        Vector chlVect = new Vector();

        Hashtable chlHash = new Hashtable();
        Hashtable allDrvsHash = new Hashtable();

        chlVect = GrmFrame.ctlr.getScsiChannelList();

        for (Enumeration e = chlVect.elements(); e.hasMoreElements(); ) {
            Channel chl = (Channel) e.nextElement();
            if ((chl.getMode() & 1) == 0 && chl.getChannelType() != 64) {
                if ((dskVect = chl.getScsiDiskList()).isEmpty()) {
                    dskVect.addElement(res.getString("No Drives"));

                }
                chlHash.put(chl, dskVect);
            }

        }

        allDrvsHash.put(GrmFrame.ctlr, chlHash);
        return allDrvsHash;
    }

    /**
     * Same as hCreateBut_actionPerformed for vTable: a modal size dialog; OK with two positive
     * numbers gives a new grid of that size, other input an empty model.
     */
    void vCreateBut_actionPerformed(ActionEvent e) {
        int r = 0;
        int c = 0;
        createOptPane = new JOptionPane(new CreateEnclosurePanel(),
                JOptionPane.PLAIN_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        d = createOptPane.createDialog(this, res.getString("Create Enclosure"));
        d.setVisible(true);
        Object val = createOptPane.getValue();
        if (val != null && val instanceof Integer) {
            int intVal = ((Integer) val).intValue();
            switch (intVal) {
            case JOptionPane.OK_OPTION:

                CreateEnclosurePanel p = (CreateEnclosurePanel) createOptPane.getMessage();
                try {
                    r = Integer.parseInt(p.row.getText());
                    c = Integer.parseInt(p.col.getText());
                } catch (NumberFormatException e1) {
                }

                if (r > 0 && c > 0) {
                    vTable.setModel(new EnclosureTableModel(r, c));
                    reshapeVTable();
                } else {
                    vTable.setModel(new EnclosureTableModel());
                    reshapeVTable();
                }
            default:
                break;
            }
        }
    }

    /**
     * Deletion for vTable goes through vDeleteBut's mouse adapter and the mnuDel popup; this
     * handler has no body.
     */
    void vDeleteBut_actionPerformed(ActionEvent e) {
    }

    /**
     * Appends one cell record to Enclosure.log in the working directory. It writes the row,
     * column, the disk's channel's physical id and its SCSI id, each as one 16-character field, in
     * the order restoreEnclosureTable groups cell fields.
     */
    private void refreshEnclosureFile(Disk d, int r, int c) {
        try {
            FileWriter out = new FileWriter("Enclosure.log", true);
            out.write(getFormattedString("Row:" + String.valueOf(r)));
            out.write(getFormattedString("Column:" + String.valueOf(c)));
            out.write(getFormattedString("Channel:" + String.valueOf(d.getChannel().getPhysicalChannelId())));
            out.write(getFormattedString("ID:" + String.valueOf(d.getScsiId())));
            out.flush();
            out.close();

        } catch (IOException e) {
            System.err.println(e); // Print out the exception
        }

    }

    /**
     * Starts Enclosure.log afresh, since a FileWriter without append truncates it, with the header
     * fields S/N, Row Count and Column Count. The serial is written in decimal after the same
     * 32-bit mask, for example "S/N:4660" for serial 4660.
     */
    private void initEnclosureFile(int r, int c) {
        try {
            FileWriter out = new FileWriter("Enclosure.log");

            out.write(getFormattedString("S/N:" + String.valueOf(GrmFrame.ctlr.getSerialNo()&0xffffffffL)));
            out.write(getFormattedString("Row Count:" + String.valueOf(r)));
            out.write(getFormattedString("Column Count:" + String.valueOf(c)));
            out.flush();
            out.close();

        } catch (IOException e) {
            System.err.println(e); // Print out the exception
        }

    }

    private String getFormattedString(String s) {
        StringBuffer sb = new StringBuffer(s);
        sb.setLength(16);
        return sb.toString();

    }


    /**
     * Reports whether the named file in the working directory can be opened for reading; any
     * failure is printed and reported as false.
     */
    private boolean isEnclosureFileExist(String s) {
        try {
            FileReader in = new FileReader(s); // Create an input stream
            in.close();
            return true;
        } catch (FileNotFoundException e) {
            System.err.println(e); // Print out the exception
            return false;
        } catch (IOException e) {
            System.err.println(e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rebuilds table t from 16-character fields. A S/N field that does not match the current
     * controller, or a Disk Count of 0, resets t to a blank 30 by 30 grid and stops. Row, Column,
     * Channel, ID, Controller and SerialNo fields each bump count, and every fourth one completes
     * an entry placed at (r, c). The entry is the controller if Controller and SerialNo were both
     * seen, otherwise the disk getDisk finds.
     */
    private void restoreEnclosureTable(JTable t, String s) {
        try {
            char[] buf = new char[16]; // To hold file contents
            // Read characters into buf; returns actual number read
            int howmany = 0;
            int count = 0;
            int r = 0;
            int c = 0;
            int rc = 0;
            int cc = 0;
            int chl = 0;
            int id = 0;
            int dc = 0;
            int ctype = -1;
            int sn = -1;
            FileReader in = new FileReader(s); // Create an input stream
            // Fields must be exactly 16 characters, as getFormattedString writes them; new
            // String(buf) always takes the whole buffer, whatever howmany reports.
            while ((howmany = in.read(buf)) >= 0) {
                String subs = new String(buf);
                // Each branch matches only a label prefix; the value comes from getNumber, which
                // gathers every digit in the field.
                if (subs.regionMatches(0, "S/N:", 0, 4)) {
                    if (!isTheSameCtlr(buf)) {
                        t.setModel(new EnclosureTableModel(30, 30));
                        in.close();

                        return;
                    }

                } else if (subs.regionMatches(0, "Row Count:", 0, 10)) {
                    rc = getNumber(buf);


                } else if (subs.regionMatches(0, "Column Count:", 0, 13)) {
                    cc = getNumber(buf);

                } else if (subs.regionMatches(0, "Disk Count:", 0, 11)) {
                    dc = getNumber(buf);
                    if (dc == 0) {
                        t.setModel(new EnclosureTableModel(30, 30));
                        in.close();

                        return;
                    }
                } else if (subs.regionMatches(0, "Row:", 0, 4)) {
                    r = getNumber(buf);
                    count++;
                } else if (subs.regionMatches(0, "Column:", 0, 7)) {
                    c = getNumber(buf);
                    count++;
                } else if (subs.regionMatches(0, "Channel:", 0, 8)) {
                    chl = getNumber(buf);
                    count++;
                } else if (subs.regionMatches(0, "ID:", 0, 3)) {
                    id = getNumber(buf);
                    count++;
                } else if (subs.regionMatches(0, "Controller:", 0, 11)) {
                    ctype = getNumber(buf);
                    count++;
                } else if (subs.regionMatches(0, "SerialNo", 0, 8)) {
                    sn = getNumber(buf);
                    count++;
                }
                // While no cell field has been read, an empty rc by cc model is installed once
                // both counts are non-zero. This repeats for every later header field, for example
                // again on Disk Count, while the model is still empty.
                if (rc != 0 && cc != 0 && count == 0) {
                    t.setModel(new EnclosureTableModel(rc, cc));
                }
                // Every positive multiple of four cell fields closes an entry. With dc = 2,
                // entries close at counts 4 and 8; at count 12, 12 / 4 = 3 exceeds dc, so the file
                // is closed and later fields are not read.
                if (count % 4 == 0 && count >= 4) {
                    if (count / 4 <= dc) {
                        // A controller entry is Row, Column, Controller, SerialNo; both markers go
                        // back to -1, so the next group counts as a disk unless they appear again.
                        if (ctype != -1 && sn != -1) {
                            t.setValueAt(GrmFrame.ctlr, r, c);
                            ctype = -1;
                            sn = -1;
                            continue;
                        }
                        // A disk entry is Row, Column, Channel, ID. getDisk returns null when the
                        // controller no longer reports that channel and id, and the cell is then
                        // left untouched.
                        Disk d = getDisk(chl, id);
                        if (d != null)
                            t.setValueAt(d, r, c);
                    } else {
                        in.close();
                        return;
                    }

                }

            }
            in.close();

        } catch (FileNotFoundException e) {
            System.err.println(e); // Print out the exception
        }

        catch (IOException e) {
            System.err.println(e);
        }

    }


    /**
     * Compares the digits of a S/N field with the current serial masked to 32 bits: "S/N:4660"
     * matches serial 4660. A field with no digits makes Long.parseLong throw
     * NumberFormatException, which restoreEnclosureTable's catches do not cover.
     */
    private boolean isTheSameCtlr(char[] buf) {
        StringBuffer sb = new StringBuffer();
        long sn = GrmFrame.ctlr.getSerialNo()&0xffffffffL;
        for (int i = 0; i < 16; i++) {
            if (Character.isDigit(buf[i]))
                sb.append(buf[i]);
        }

        if (sn == Long.parseLong(sb.toString()))
            return true;
        return false;

    }

    /**
     * Searches the controller's channels for one whose physical id is ch, then that channel's
     * disks for SCSI id id; returns the first match, or null if there is none.
     */
    private Disk getDisk(int ch, int id) {
        Vector chlVect = new Vector();
        chlVect = GrmFrame.ctlr.getScsiChannelList();
        for (Enumeration e = chlVect.elements(); e.hasMoreElements(); ) {
            Channel chl = (Channel) e.nextElement();
            Vector dskVect;
            if (chl.getPhysicalChannelId() == ch &&
                    !(dskVect = chl.getScsiDiskList()).isEmpty()) {
                for (Enumeration en = dskVect.elements();
                         en.hasMoreElements(); ) {
                    Disk dsk = (Disk) en.nextElement();
                    if (dsk.getScsiId() == id)
                        return dsk;
                }
            }
        }
        return null;
    }

    /**
     * Joins every digit among the 16 characters, so "Row Count:12" yields 12; digits anywhere in
     * the field are joined. A field with no digits throws NumberFormatException.
     */
    private int getNumber(char[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            if (Character.isDigit(buf[i]))
                sb.append(buf[i]);
        }

        return Integer.parseInt(sb.toString());

    }

    /**
     * DefaultTableModel with no in-place editing, so cells change only through setValueAt calls in
     * this class.
     */
    class EnclosureTableModel extends DefaultTableModel {

        public EnclosureTableModel(Object[][] data, Object[] header) {
            super(data, header);
        }

        public EnclosureTableModel(int row, int col) {
            super(row, col);
        }

        public EnclosureTableModel() {
            super();
        }

        public boolean isCellEditable(int r, int c) {
            return false;
        }

    }

    /**
     * Removes a column from the table's column model, which changes the view and not the model
     * data: the selected column, or else the last one by the cached count. It then calls
     * saveEnclosureFile and rebuilds the table through initHTable or initVTable, which re-read the
     * stored file. Tab index 0 means hTable, 1 means vTable.
     */
    void mnuDelCol_actionPerformed(ActionEvent e) {
        int idx = enclosureTabbedPane.getSelectedIndex();
        if (idx == 0) {
            dtcm = (DefaultTableColumnModel) hTable.getColumnModel();
            if (!lsm.isSelectionEmpty()) {
                selCol = hTable.getSelectedColumn();
                if (selCol >= 0)
                    hTable.removeColumn(dtcm.getColumn(selCol));
            } else
                hTable.removeColumn(dtcm.getColumn(col - 1));
            // The save runs before initHTable re-reads s<sn>.h.
            GrmAfterDisconnect.saveEnclosureFile(f);
            initHTable();
        } else if (idx == 1) {
            dtcm = (DefaultTableColumnModel) vTable.getColumnModel();
            if (!lsm1.isSelectionEmpty()) {
                selCol = vTable.getSelectedColumn();
                if (selCol >= 0)
                    vTable.removeColumn(dtcm.getColumn(selCol));
            } else
                vTable.removeColumn(dtcm.getColumn(col1 - 1));
            GrmAfterDisconnect.saveEnclosureFile(f);
            initVTable();


        }
    }

    /**
     * Deletes the selected row, or the last row by the cached count, from the data model itself;
     * the reshape that follows updates the cached counts and reapplies widths and renderers.
     */
    void mnuDelRow_actionPerformed(ActionEvent e) {
        int idx = enclosureTabbedPane.getSelectedIndex();
        if (idx == 0) {
            dtm = (DefaultTableModel) hTable.getModel();
            if (!lsm.isSelectionEmpty()) {
                selRow = hTable.getSelectedRow();
                if (selRow >= 0)
                    dtm.removeRow(selRow);
            } else
                dtm.removeRow(row - 1);
            reshapeHTable();
        } else if (idx == 1) {
            dtm = (DefaultTableModel) vTable.getModel();
            if (!lsm1.isSelectionEmpty()) {
                selRow = vTable.getSelectedRow();
                if (selRow >= 0)
                    dtm.removeRow(selRow);
            } else
                dtm.removeRow(row1 - 1);
            reshapeVTable();
        }
    }

    /**
     * Inserts an empty row above the selected row, or appends one. new Vector(col) only sets
     * capacity and holds no elements; DefaultTableModel pads each new row with nulls to the column
     * count, and null cells count as empty for Add.
     */
    void mnuAddRow_actionPerformed(ActionEvent e) {
        int idx = enclosureTabbedPane.getSelectedIndex();
        if (idx == 0) {
            dtm = (DefaultTableModel) hTable.getModel();
            if (!lsm.isSelectionEmpty()) {
                selRow = hTable.getSelectedRow();
                if (selRow >= 0)
                    dtm.insertRow(selRow, new Vector(col));
            } else
                dtm.addRow(new Vector(col));
            reshapeHTable();
        } else if (idx == 1) {
            dtm = (DefaultTableModel) vTable.getModel();
            if (!lsm1.isSelectionEmpty()) {
                selRow = vTable.getSelectedRow();
                if (selRow >= 0)
                    dtm.insertRow(selRow, new Vector(col1));
            } else
                dtm.addRow(new Vector(col1));
            reshapeVTable();
        }
    }

    /**
     * Both branches append the new column at the right edge, so the selection does not change
     * where it goes. The empty Vector leaves every new cell null. The reshape is needed because
     * the structure change rebuilds the table columns without the fixed width and renderer.
     */
    void mnuAddCol_actionPerformed(ActionEvent e) {
        int idx = enclosureTabbedPane.getSelectedIndex();
        if (idx == 0) {
            dtm = (DefaultTableModel) hTable.getModel();
            if (!lsm.isSelectionEmpty()) {
                selCol = hTable.getSelectedColumn();
                if (selCol >= 0)
                    dtm.addColumn(new Object(), new Vector(row));
            } else
                dtm.addColumn(new Object(), new Vector(row));
            reshapeHTable();
        } else if (idx == 1) {
            dtm = (DefaultTableModel) vTable.getModel();
            if (!lsm1.isSelectionEmpty()) {
                selCol = vTable.getSelectedRow();
                if (selCol >= 0)
                    dtm.addColumn(new Object(), new Vector(row1));
            } else
                dtm.addColumn(new Object(), new Vector(row1));
            reshapeVTable();
        }
    }

    void hDeleteBut_mouseClicked(MouseEvent e) {
        // Shows the Row/Column delete popup at the click point on the button.
        mnuDel.show(hDeleteBut, e.getX(), e.getY());
    }

    void vDeleteBut_mouseClicked(MouseEvent e) {
        mnuDel.show(vDeleteBut, e.getX(), e.getY());
    }

    void hInsertBut_mouseClicked(MouseEvent e) {
        // Shows the Row/Column insert popup at the click point on the button.
        mnuAdd.show(hInsertBut, e.getX(), e.getY());
    }

    void vInsertBut_mouseClicked(MouseEvent e) {
        mnuAdd.show(vInsertBut, e.getX(), e.getY());
    }

    /**
     * Insertion goes through the mnuAdd popup that hInsertBut_mouseClicked shows; this handler has
     * no body.
     */
    void hInsertBut_actionPerformed(ActionEvent e) {

    }

    void vInsertBut_actionPerformed(ActionEvent e) {

    }

    /**
     * Only revalidates and repaints the tree and both tables; it reloads neither the tree model
     * nor the table files, so it reflects changes to objects already shown.
     */
    public void updateData() {
        refreshAllDrvTree();
        refreshHTable();
        refreshVTable();
    }

    /**
     * Copies controller file s into a local file of the same name. A first 4-byte read gives the
     * status, and fsize[0] the size; with status 0 the data is read in 16-byte chunks. For 40
     * bytes the loop reads offsets 0, 16 and 32 and copies 16, 16 and 8 bytes. The result is true
     * whenever that first read returns 0, even if writing the local copy fails; a size of 0 writes
     * an empty file.
     */
    private boolean readFromServer(String s) {
        byte[] buffer = new byte[16];
        byte[] b = new byte[4];
        int[] fsize = new int[1];
        int rc = GrmFrame.ctlr.readFile(s, 0, 4, b, fsize);
        int dataLen = fsize[0];

        if (rc == 0 && dataLen >= 0) {
            byte[] buf = new byte[dataLen];
            int offset = 0;
            while (dataLen > 0) {
                // The status of each chunk read is not checked; each call overwrites fsize, and
                // its last value limits the write below.
                GrmFrame.ctlr.readFile(s, offset, 16, buffer, fsize);
                // chunk stops the copy at the end of buf when the size is not a multiple of 16.
                int chunk = Math.min(16, buf.length - offset);
                for (int i = 0; i < chunk; i++) {
                    buf[i + offset] = buffer[i];
                }
                // dataLen can go negative on the last pass; that only ends the loop.
                dataLen -= 16;
                offset += 16;
            }
            try {
                FileWriter out = new FileWriter(s);
                // The smaller of the last reported size and the buffer length keeps the write
                // within buf.
                int len = Math.min(fsize[0], buf.length);
                for (int i = 0; i < len; i++) {
                    out.write(buf[i]);
                }
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    void this_ancestorRemoved(AncestorEvent e) {
    }

    /**
     * Toggles hTable alone between selectable cells with 1-pixel grid gaps (command "View") and no
     * selection with no gaps (command "Edit"). The commands are literals stored by
     * setActionCommand in this class, so == sees the same literal. hEditBut starts with "View", so
     * its first click turns selection off.
     */
    void hEditBut_actionPerformed(ActionEvent e) {
        if (hEditBut.getActionCommand() == "Edit") {
            hEditBut.setActionCommand("View");
            hEditBut.setMnemonic('V');
            hEditBut.setText(res.getString("View1"));
            hTable.setCellSelectionEnabled(true);
            hEditBut.setToolTipText("Go to View Mode");
            hTable.setIntercellSpacing(new Dimension(1, 1));


        } else {
            hEditBut.setActionCommand("Edit");
            hEditBut.setMnemonic('E');
            hEditBut.setText(res.getString("Edit1"));

            hTable.setCellSelectionEnabled(false);
            hTable.setIntercellSpacing(new Dimension(0, 0));
            hEditBut.setToolTipText(res.getString("Go to Edit Mode"));

        }
    }

    /**
     * Same toggle for vTable alone; vEditBut also starts with "View" and the label "View1".
     */
    void vEditBut_actionPerformed(ActionEvent e) {
        if (vEditBut.getActionCommand() == "Edit") {
            vEditBut.setActionCommand("View");
            vEditBut.setMnemonic('V');
            vEditBut.setText(res.getString("View1"));
            vTable.setCellSelectionEnabled(true);
            vEditBut.setToolTipText(res.getString("Go to View Mode"));
            vTable.setIntercellSpacing(new Dimension(1, 1));


        } else {
            vEditBut.setActionCommand("Edit");
            vEditBut.setMnemonic('E');
            vEditBut.setText(res.getString("Edit1"));

            vTable.setCellSelectionEnabled(false);
            vTable.setIntercellSpacing(new Dimension(0, 0));
            vEditBut.setToolTipText(res.getString("Go to Edit Mode"));

        }

    }

    /**
     * Switches the whole frame between the view and edit states, moving viewMode and editMode
     * together. Entering edit enables cell selection, grid gaps, Add and Remove, installs the
     * tree's edit adapter and attaches fresh GrmMouseAdapters to both tables. Leaving turns these
     * off and removes the tree adapter. mnuEdit_actionPerformed and mnuView_actionPerformed repeat
     * these two halves.
     */
    void editBut_actionPerformed(ActionEvent e) {
        if (editBut.getActionCommand() == "Edit") {
            viewMode = true;
            editMode = true;
            editBut.setActionCommand("View");
            editBut.setMnemonic('V');
            editBut.setText(res.getString("View1"));
            editBut.setToolTipText(res.getString("Go to View Mode"));
            hTable.setCellSelectionEnabled(true);
            hTable.setIntercellSpacing(new Dimension(1, 1));
            vTable.setCellSelectionEnabled(true);
            vTable.setIntercellSpacing(new Dimension(1, 1));
            addBut.setEnabled(true);
            remBut.setEnabled(true);
            allDrvTree.removeMouseListener(ma);
            allDrvTree.addMouseListener(ma = new Enclosure_allDrvTree_editBut_mouseAdapter(this));
            // Each old adapter is removed before the new one is added, so each table keeps exactly
            // one GrmMouseAdapter.
            hTable.removeMouseListener(gma);
            hTable.addMouseListener(gma = new GrmMouseAdapter(this));
            vTable.removeMouseListener(gma1);
            vTable.addMouseListener(gma1 = new GrmMouseAdapter(this));
            modeTitle.setText(res.getString("(Edit Mode)"));


        } else {
            viewMode = false;
            editMode = false;
            editBut.setActionCommand("Edit");
            editBut.setMnemonic('E');
            editBut.setText(res.getString("Edit1"));
            editBut.setToolTipText(res.getString("Go to Edit Mode"));
            hTable.setCellSelectionEnabled(false);
            hTable.setIntercellSpacing(new Dimension(0, 0));
            vTable.setCellSelectionEnabled(false);
            vTable.setIntercellSpacing(new Dimension(0, 0));
            addBut.setEnabled(false);
            remBut.setEnabled(false);
            allDrvTree.removeMouseListener(ma);
            modeTitle.setText(res.getString("(View Mode)"));

        }
    }

    void refreshAllDrvTree() {
        allDrvTree.revalidate();
        allDrvTree.repaint();
    }

    void refreshHTable() {
        hTable.revalidate();
        hTable.repaint();

    }

    void refreshVTable() {
        vTable.revalidate();
        vTable.repaint();
    }

    /**
     * Lists labels for the fault-bus devices the controller reports, one for each of the bits 1,
     * 2, 4 and 8 that is set, or a single No_Device entry when none is. Each flag test reads the
     * status from the controller again.
     */
    private Vector getFbVect() {
        Vector devVect = new Vector();
        if (isFbDevEnabled(1))
            devVect.addElement(res.getString("Power Supply "));
        if (isFbDevEnabled(2))
            devVect.addElement(res.getString("Fan "));
        if (isFbDevEnabled(4))
            devVect.addElement(res.getString("Temperature "));
        if (isFbDevEnabled(8))
            devVect.addElement("UPS ");
        if (devVect.isEmpty())
            devVect.addElement(res.getString("No_Device"));
        return devVect;
    }


    /**
     * For a single-bit flag, (inputSts & flag) / flag is 1 when the bit is set and 0 otherwise:
     * with status 5, flag 4 gives 4 / 4 = 1 (true) and flag 2 gives 0 (false).
     */
    private boolean isFbDevEnabled(int flag) {
        int inputSts = GrmFrame.ctlr.getFaultBusStatus();
        int sts = (inputSts & flag) / flag;
        if (sts == 0)
            return false;
        else
            return true;
    }


    /**
     * Mouse listener shared by both tables. Every click brings the frame to the front. A single
     * right click with no other modifier (getModifiers() == 4, BUTTON3_MASK) opens mnuCell: in the
     * edit state with Remove and View enabled, otherwise with only Edit. In the edit state the
     * clicked table becomes the Add/Remove target and its step counters reset.
     */
    static class GrmMouseAdapter extends MouseAdapter {
        private final Enclosure enclosure;

        GrmMouseAdapter(final Enclosure enclosure) {
            this.enclosure = enclosure;
        }

        public void mouseClicked(MouseEvent evt) {
            try {
                // setSelected can be vetoed; the exception is only printed.
                enclosure.setSelected(true);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            if (evt.getClickCount() == 1 && evt.getModifiers() == 4) {
                if (viewMode) {
                    enclosure.mnuEdit.setEnabled(false);
                    enclosure.mnuView.setEnabled(true);
                    enclosure.mnuRemFrom.setEnabled(true);
                } else {
                    enclosure.mnuEdit.setEnabled(true);
                    enclosure.mnuView.setEnabled(false);
                    enclosure.mnuRemFrom.setEnabled(false);
                }
                enclosure.mnuCell.show((Component) evt.getSource(), evt.getX(), evt.getY());
            }
            if (viewMode) {

                // Any source other than the static hTable is taken to be vTable.
                if (evt.getComponent().equals((Component) hTable)) {
                    enclosure.cnt = 0;
                    enclosure.cnt1 = 0;
                    isHTableSelected = true;
                    isVTableSelected = false;
                } else {
                    enclosure.count = 0;
                    enclosure.count1 = 0;
                    isHTableSelected = false;
                    isVTableSelected = true;
                }
            }
            // Both tables are redrawn so a change of target shows in each.
            hTable.revalidate();
            hTable.repaint();
            vTable.revalidate();
            vTable.repaint();
        }
    }

    /**
     * Insert calls addBut_actionPerformed directly with an empty command, whatever addBut's
     * enabled state; the warnings that need the "Add" command stay silent.
     */
    void allDrvTree_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_INSERT) {
            addBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        }
    }

    /**
     * Enter makes hTable the target, Delete empties the selected cell through
     * remBut_actionPerformed, Shift moves focus to vTable and makes it the target, and Escape
     * returns focus to the tree. Any key, handled or not, ends with both tables redrawn.
     */
    void hTable_keyPressed(KeyEvent e) {

        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            isHTableSelected = true;
            isVTableSelected = false;

        } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            remBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        } else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
            vTable.grabFocus();
            isHTableSelected = false;
            isVTableSelected = true;

        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            allDrvTree.grabFocus();

        }
        hTable.revalidate();
        hTable.repaint();
        vTable.revalidate();
        vTable.repaint();


    }

    /**
     * Mirror of hTable_keyPressed: Enter targets vTable, Shift moves focus to hTable and targets
     * it, Delete and Escape act the same.
     */
    void vTable_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            isHTableSelected = false;
            isVTableSelected = true;

        } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            remBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
        } else if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
            hTable.grabFocus();
            isHTableSelected = true;
            isVTableSelected = false;
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            allDrvTree.grabFocus();

        }
        hTable.revalidate();
        hTable.repaint();
        vTable.revalidate();
        vTable.repaint();

    }

    void mnuAddTo_actionPerformed(ActionEvent e) {
        // The popup's Add item runs the Add button's handler with the menu's own event.
        addBut_actionPerformed(e);
    }

    void mnuRemFrom_actionPerformed(ActionEvent e) {
        // The popup's Remove item runs the Remove button's handler.
        remBut_actionPerformed(e);
    }

    /**
     * Same as leaving edit through editBut, plus swapping which of the View and Edit popup items
     * is enabled.
     */
    void mnuView_actionPerformed(ActionEvent e) {
        mnuEdit.setEnabled(true);
        mnuView.setEnabled(false);
        viewMode = false;
        editMode = false;
        editBut.setActionCommand("Edit");
        editBut.setMnemonic('E');
        editBut.setText(res.getString("Edit1"));
        editBut.setToolTipText(res.getString("Go to Edit Mode"));

        hTable.setCellSelectionEnabled(false);
        hTable.setIntercellSpacing(new Dimension(0, 0));
        vTable.setCellSelectionEnabled(false);
        vTable.setIntercellSpacing(new Dimension(0, 0));
        addBut.setEnabled(false);
        remBut.setEnabled(false);
        allDrvTree.removeMouseListener(ma);
        modeTitle.setText(res.getString("(View Mode)"));

    }

    /**
     * Same as entering edit through editBut, but it installs the tree adapter made for this menu
     * path and also swaps the popup items.
     */
    void mnuEdit_actionPerformed(ActionEvent e) {
        mnuEdit.setEnabled(false);
        mnuView.setEnabled(true);
        editMode = true;
        viewMode = true;
        editBut.setActionCommand("View");
        editBut.setMnemonic('V');
        editBut.setText(res.getString("View1"));
        editBut.setToolTipText(res.getString("Go to View Mode"));
        hTable.setCellSelectionEnabled(true);
        hTable.setIntercellSpacing(new Dimension(1, 1));
        vTable.setCellSelectionEnabled(true);
        vTable.setIntercellSpacing(new Dimension(1, 1));
        addBut.setEnabled(true);
        remBut.setEnabled(true);
        allDrvTree.removeMouseListener(ma);
        allDrvTree.addMouseListener(ma = new Enclosure_allDrvTree_mnuEdit_mouseAdapter(this));
        hTable.removeMouseListener(gma);
        hTable.addMouseListener(gma = new GrmMouseAdapter(this));
        vTable.removeMouseListener(gma1);
        vTable.addMouseListener(gma1 = new GrmMouseAdapter(this));
        modeTitle.setText(res.getString("(Edit Mode)"));

    }

    /**
     * JTable that is its own drop target and accepts move drops; on a drop it asks for the payload
     * in string flavour and then reports the drop complete. An IOException or unsupported flavour
     * rejects the drop instead.
     */
    static class DndTable extends JTable implements DropTargetListener {
        DropTarget dropTarget = null;

        public DndTable() {
            dropTarget = new DropTarget(this, this);
        }

        /**
         * A concrete implementation of DropTargetListener interface.
         * <br>This method is called when an object is dragged into this component.
         */
        public void dragEnter(DropTargetDragEvent event) {
            event.acceptDrag(DnDConstants.ACTION_MOVE);
        }

        /**
         * A concrete implementation of DropTargetListener interface.
         * <br>This method is called when an object is dragged outside this component.
         */
        public void dragExit(DropTargetEvent event) {
        }

        /**
         * A concrete implementation of DropTargetListener interface.
         * <br>This method is called when an object is dragged over this component.
         */
        public void dragOver(DropTargetDragEvent event) {
        }


        /**
         * A concrete implementation of DropTargetListener interface.
         * <br>This method is called when an object is dropped on this component.
         */
        public void drop(DropTargetDropEvent event) {
            try {
                Transferable transferable = event.getTransferable();
                event.acceptDrop(DnDConstants.ACTION_MOVE);

                // The returned data is not kept.
                transferable.getTransferData(DataFlavor.stringFlavor);

                event.getDropTargetContext().dropComplete(true);


            } catch (IOException exception) {
                exception.printStackTrace();
                System.err.println("Exception" +
                        exception.getMessage());
                event.rejectDrop();
            } catch (UnsupportedFlavorException ufException) {
                ufException.printStackTrace();
                System.err.println("Exception" + ufException.getMessage());
                event.rejectDrop();
            }
        }

        /**
         * A concrete implementation of DropTargetListener interface.
         * <br>This method is called if the user has modified
         * the current drop gesture.
         */
        public void dropActionChanged(DropTargetDragEvent event) {

        }

    }

    /**
     * JTree that is its own drag source and gesture listener for move drags.
     */
    static class DndTree extends JTree implements DragSourceListener,
            DragGestureListener {
        DragSource dragSource = null;

        public DndTree(Vector v) {
            super(v);
            dragSource = new DragSource();
            dragSource.createDefaultDragGestureRecognizer(this,
                    DnDConstants.ACTION_MOVE, this);
        }

        /**
         * A drag starts only when the last selected node's user object is a Disk or Device; the
         * transferable carries a GrmObject wrapping Color.red, not the node.
         */
        public void dragGestureRecognized(DragGestureEvent event) {

            DefaultMutableTreeNode selected = (DefaultMutableTreeNode) this.
                    getLastSelectedPathComponent();
            Object selectedNode = selected == null ? null : selected.getUserObject();

            if (selected != null &&
                    (selectedNode instanceof Disk || selectedNode instanceof Device)) {
                GrmObject grmObject = new GrmObject(Color.red);

                dragSource.startDrag(event, DragSource.DefaultMoveDrop,
                        grmObject, this);

            }
        }

        public void dragDropEnd(DragSourceDropEvent event) {
            if (event.getDropSuccess()) {

            }
        }

        public void dragEnter(DragSourceDragEvent event) {

        }

        public void dragExit(DragSourceEvent event) {
        }

        public void dragOver(DragSourceDragEvent event) {
        }

        public void dropActionChanged(DragSourceDragEvent event) {
        }
    }

    /**
     * Transferable wrapper around a single object that advertises string and plain-text flavours.
     */
    static class GrmObject implements Transferable {
        DataFlavor[] flavors = {DataFlavor.stringFlavor,
                DataFlavor.plainTextFlavor};
        private Object data;

        public GrmObject(Object data) {
            this.data = data;
        }

        public synchronized DataFlavor[] getTransferDataFlavors() {
            return flavors;
        }

        /**
         * Returns whether the requested flavor is supported by this
         * object.
         *
         * @param flavor
         *        the requested flavor for the data
         * @return always true
         */
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return true;
        }

        /**
         * Returns the wrapped data, whatever flavor is requested.
         *
         * @param flavor
         *        the requested flavor for the data
         */
        public synchronized Object getTransferData(DataFlavor flavor) throws
                IOException, UnsupportedFlavorException {

            return data;
        }
    }

    /**
     * Holder for one object; serializing it succeeds only if the held object is itself
     * serializable.
     */
    static class SerializedGrmObject implements Serializable {
        Object obj;

        public SerializedGrmObject(Object obj) {
            this.obj = obj;
        }

        public Object getObj() {
            return obj;
        }
    }
}
