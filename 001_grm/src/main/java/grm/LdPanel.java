/*
 * Shows one logical drive's partition table and a tabbed set of operations on it (rebuild, expand,
 * add drives, spares, assignment, parity, write policy, delete, rename), sending each request
 * through the LogicalDrive, Disk or GrmFrame.ctlr objects. The constructor stores the selected
 * tree node, then jbInit builds every tab, loads the LogicalDrive in initPartTable and picks an
 * idle or a progress pane per operation from the drive's state bits. Drive pickers move Disk
 * objects between JTrees built from channel-to-disk Hashtables and list models until an OK button
 * commits them. The trees, mouse adapters and progress updaters are static, so every instance
 * shares them, and the tab set is pruned by RAID level, status and state.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.control.SplitPanel;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.ChannelSetting;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.Partition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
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

/**
 * Placed into RaidView's content scroll pane; reInitLdPanel and the delete path swap that content,
 * so per-drive data lives in instance fields while the trees declared static below are shared by
 * every instance.
 */
public class LdPanel extends BevelPanel
{
	/**
	 * Read by PartTableModel.isCellEditable. Only edit_actionPerformed sets it true, after the
	 * user confirms, and each constructor clears it, so every new panel starts with a read-only
	 * partition table.
	 */
	public static boolean okToEdit;
	ResourceBundle res = GrmApplet.messages;
	/**
	 * Each updater is created by the matching init...ProgressPane method with this panel as
	 * argument; being static, each field holds only the newest updater, replaced whenever any
	 * instance enters that progress pane.
	 */
	public static UpdateAddProgress uap;
	public static UpdateRebuildProgress urp;
	public static UpdateExpandProgress uep;
	public static UpdateCheckParityProgress ucp;
	public static boolean ancestorRemoved;
	/**
	 * lastp counts the partitions loaded by initPartTable or refreshPartTable; selrow and oldsize
	 * are captured when the Size editor appears and newsize when it is removed, all in the MB
	 * units shown in the table.
	 */
	int lastp,newsize,oldsize,selrow;
	/**
	 * Number of table rows, taken from GrmFrame.ctlr.getMaxPartition() in jbInit;
	 * tf_ancestorRemoved refuses a split once lastp reaches it, because no spare row would remain
	 * for the new partition.
	 */
	int maxPar;

	/**
	 * Path to p, built after this drive's node is removed from the navigation tree by a delete so
	 * that the parent can be selected.
	 */
	TreePath tp;
	/**
	 * node's user object is the LogicalDrive shown here; parent is its tree parent and is handed
	 * to CreateLdPanel after a successful delete.
	 */
	Object node,parent;
	/**
	 * Assigned from node in initPartTable and again in refreshPartTable. Everything in jbInit
	 * after initPartTable reads it, so that call has to stay ahead of them.
	 */
	LogicalDrive ld;

	//Partition Panel
	JTabbedPane ldTabbedPane = new JTabbedPane();
	BevelPanel partPanel = new BevelPanel();
	BevelPanel opPanel = new BevelPanel();
	//Edit partition table
	JTable partTable = new JTable();
	/**
	 * Table model whose editability rules live in PartTableModel; jbInit builds it with maxPar
	 * rows of three string columns.
	 */
	PartTableModel dtm;
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Row Vectors of dtm, each holding index, offset and size as strings; part[] stores the same
	 * objects, so setElementAt on part[i] writes straight into the model.
	 */
	Vector dataVect;
    /**
     * Replaced in jbInit by an array of length maxPar, so these 32 slots only exist until then.
     */
    Vector[] part = new Vector[32];

	GroupBox ldGb = new GroupBox();

	//OperationPanel
	public JTabbedPane opTabbedPane = new JTabbedPane();
	public BevelPanel rebPanel = new BevelPanel();
	public BevelPanel delPanel = new BevelPanel();
	public BevelPanel expPanel = new BevelPanel();
	public BevelPanel addPanel = new BevelPanel();
	public BevelPanel sprPanel = new BevelPanel();
	GroupBox groupBox3 = new GroupBox();
	GroupBox groupBox4 = new GroupBox();
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Drives moved out of spareTree, waiting for the Local or Global button to turn them into
	 * spares; both buttons clear it afterwards.
	 */
	DefaultListModel selListModel = new DefaultListModel();
	JList selList = new JList(selListModel);
	BorderLayout borderLayout2 = new BorderLayout();
	GroupBox groupBox5 = new GroupBox();
	GroupBox rebGroupBox = new GroupBox();
	JLabel jLabel1 = new JLabel();


	/**
	 * Editor for the Size column. Its ancestor events mark the start (tf added to the table) and
	 * the end (tf removed) of one cell edit, which is how a size change reaches tf_ancestorAdded
	 * and tf_ancestorRemoved.
	 */
	JTextField tf = new JTextField();
	DefaultCellEditor ce  = new DefaultCellEditor(tf);
	JScrollPane jScrollPane2 = new JScrollPane();
	/**
	 * Static, so every LdPanel shares this one tree; initDelLdTree swaps in a model built from
	 * rv.getLdHash(node) each time a panel is built.
	 */
	public static JTree delLdTree = new JTree(new Vector());
	JProgressBar rebProgressBar = new JProgressBar();
	JLabel rebLabel = new JLabel();
	JScrollPane jScrollPane3 = new JScrollPane();
	JScrollPane jScrollPane5 = new JScrollPane();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	BevelPanel bevelPanel4 = new BevelPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	BevelPanel bevelPanel5 = new BevelPanel();
	FlowLayout flowLayout4 = new FlowLayout();
	JPanel jPanel8 = new JPanel();
	JPanel jPanel9 = new JPanel();
	BevelPanel bevelPanel7 = new BevelPanel();
	BevelPanel bevelPanel8 = new BevelPanel();
	BevelPanel bevelPanel9 = new BevelPanel();
	VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
	BorderLayout borderLayout11 = new BorderLayout();
	BorderLayout borderLayout12 = new BorderLayout();
	JScrollPane jScrollPane6 = new JScrollPane();
	/**
	 * Shared static tree for the Rebuild tab; initRebLdTree replaces its model, and
	 * initRebuildPane puts it back into jScrollPane6 after a progress pane has taken its place.
	 */
	public static JTree rebLdTree = new JTree(new Vector());
	BevelPanel bevelPanel1 = new BevelPanel();
	FlowLayout flowLayout5 = new FlowLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BevelPanel bevelPanel14 = new BevelPanel();
	FlowLayout flowLayout6 = new FlowLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	BorderLayout borderLayout8 = new BorderLayout();
	BevelPanel bevelPanel15 = new BevelPanel();
	FlowLayout flowLayout7 = new FlowLayout();
	BorderLayout borderLayout9 = new BorderLayout();
	BorderLayout borderLayout10 = new BorderLayout();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel11 = new JPanel();
	JPanel jPanel12 = new JPanel();
	JPanel jPanel13 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	RaidView rv;
	/**
	 * n is RaidView.naviSelNode at construction time and p its parent; after a delete, p becomes
	 * the navigation selection.
	 */
	Object tNode,n,p;
	//Expand
	BorderLayout borderLayout13 = new BorderLayout();
	GroupBox expGroupBox = new GroupBox();
	JPanel jPanel14 = new JPanel();
	JPanel jPanel15 = new JPanel();
	BevelPanel bevelPanel10 = new BevelPanel();
	BevelPanel bevelPanel11 = new BevelPanel();
	JButton okBut_exp = new JButton();
	FlowLayout flowLayout8 = new FlowLayout();
	JLabel expLabel = new JLabel();
	FlowLayout flowLayout9 = new FlowLayout();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	BevelPanel bevelPanel12 = new BevelPanel();
	BevelPanel bevelPanel13 = new BevelPanel();
	BevelPanel bevelPanel16 = new BevelPanel();
	BevelPanel bevelPanel17 = new BevelPanel();
	BoxLayout2 boxLayout23 = new BoxLayout2();
	JLabel freeLabel = new JLabel();
	FlowLayout flowLayout10 = new FlowLayout();
	JTextField freeSize = new JTextField();
	FlowLayout flowLayout11 = new FlowLayout();
	BoxLayout2 boxLayout24 = new BoxLayout2();
	BevelPanel bevelPanel18 = new BevelPanel();
	BevelPanel bevelPanel19 = new BevelPanel();
	JLabel expandLabel = new JLabel();
	FlowLayout flowLayout12 = new FlowLayout();
	JTextField expSize = new JTextField();
	FlowLayout flowLayout13 = new FlowLayout();
	//Add Drive
	BorderLayout borderLayout14 = new BorderLayout();
	GroupBox addGroupBox = new GroupBox();
	JPanel jPanel16 = new JPanel();
	JPanel jPanel17 = new JPanel();
	BevelPanel bevelPanel21 = new BevelPanel();
	JLabel addLabel = new JLabel();
	FlowLayout flowLayout14 = new FlowLayout();
	JButton okBut_add = new JButton();
	BevelPanel bevelPanel22 = new BevelPanel();
	BevelPanel bevelPanel23 = new BevelPanel();
	BevelPanel bevelPanel24 = new BevelPanel();
	GroupBox groupBox6 = new GroupBox();
	BorderLayout borderLayout15 = new BorderLayout();
	JButton remBut_add = new JButton();
	GroupBox groupBox8 = new GroupBox();
	BorderLayout borderLayout16 = new BorderLayout();
	/**
	 * Shared static tree of drives that may be added to ld, built from getAddHash; drive nodes
	 * move into addListModel and back.
	 */
	public static JTree addTree = new JTree(new Vector());
	JScrollPane jScrollPane7 = new JScrollPane();
	BorderLayout borderLayout17 = new BorderLayout();
	JScrollPane jScrollPane8 = new JScrollPane();
	BorderLayout borderLayout18 = new BorderLayout();
	/**
	 * Disk objects picked for the Add Drive operation; okBut_add_actionPerformed copies them into
	 * the Disk array it submits.
	 */
	DefaultListModel addListModel = new DefaultListModel();
	JList addList = new JList(addListModel);
	JProgressBar expProgressBar = new JProgressBar();
	JProgressBar parityProgressBar = new JProgressBar();
	JLabel progressLabel = new JLabel();
	JLabel parityProgressLabel = new JLabel();
	FlowLayout flowLayout16 = new FlowLayout();
	VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
	JLabel addProgressLabel = new JLabel();
	JProgressBar addProgressBar = new JProgressBar();
	/**
	 * Shared static tree of spare candidates; it is built from the same getAddHash filter as
	 * addTree, so the size rule for added drives also applies to spares.
	 */
	public static JTree spareTree = new JTree(new Vector());
	JButton globalBut = new JButton();
	JScrollPane jScrollPane4 = new JScrollPane();
	/**
	 * Local spares of ld, filled by initLocalList and refilled after each spare change.
	 */
	DefaultListModel localListModel = new DefaultListModel();
	JList localList = new JList(localListModel);
	JScrollPane jScrollPane9 = new JScrollPane();
	/**
	 * Global spares on eligible channels, filled by initGlobalList.
	 */
	DefaultListModel globalListModel = new DefaultListModel();
	JList globalList = new JList(globalListModel);
	GroupBox groupBox12 = new GroupBox();
	BevelPanel bevelPanel25 = new BevelPanel();
	JButton remBut_spr = new JButton();
	BorderLayout borderLayout20 = new BorderLayout();
	JScrollPane jScrollPane10 = new JScrollPane();
	/**
	 * Local or global spares queued for the Delete button; remBut_spr sends each one back to the
	 * list that matches its disk status.
	 */
	DefaultListModel delListModel = new DefaultListModel();
	JList delList = new JList(delListModel);
	BorderLayout borderLayout6 = new BorderLayout();
	BorderLayout borderLayout21 = new BorderLayout();
	JPanel jPanel18 = new JPanel();
	JPanel jPanel19 = new JPanel();
	JPanel jPanel20 = new JPanel();
	JPanel jPanel21 = new JPanel();
	JButton okBut_reb = new JButton();
	JButton okBut_del = new JButton();
	/**
	 * Static so that each init method can remove the adapter it installed last time before adding
	 * a new one; repeated init calls on the shared trees therefore keep one adapter instead of
	 * stacking them.
	 */
	static MouseAdapter ma1;
	static MouseAdapter ma2;
	static MouseAdapter ma3;
	static MouseAdapter ma4;
	static MouseAdapter ma5;
	static MouseAdapter ma6;
	static MouseAdapter ma7;
	/**
	 * Copies of ld.getStatus() and ld.getState() taken near the end of jbInit; initAddProgressPane
	 * refreshes state itself before testing bits, and initRaidOperationPane uses its own locals.
	 */
	int status,state;
	BevelPanel bevelPanel27 = new BevelPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton edit = new JButton();

	//Assignment
	public BevelPanel assPanel = new BevelPanel();
	GroupBox groupBox11 = new GroupBox();
	BorderLayout borderLayout23 = new BorderLayout();
	BevelPanel bevelPanel28 = new BevelPanel();
	FlowLayout flowLayout17 = new FlowLayout();
	JLabel jLabel2 = new JLabel();
	BorderLayout borderLayout24 = new BorderLayout();
	JScrollPane jScrollPane11 = new JScrollPane();
	public static JTree assignTree = new JTree(new Vector());
	BevelPanel bevelPanel29 = new BevelPanel();
	JButton okBut_ass = new JButton();
	FlowLayout flowLayout18 = new FlowLayout();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel22 = new JPanel();
	BevelPanel bevelPanel30 = new BevelPanel();
	BorderLayout borderLayout25 = new BorderLayout();
	BevelPanel bevelPanel31 = new BevelPanel();
	FlowLayout flowLayout19 = new FlowLayout();
	JLabel jLabel3 = new JLabel();
	JComboBox ldAssignCmb = new JComboBox();
	JPanel jPanel23 = new JPanel();
	JPanel jPanel24 = new JPanel();
	JLabel rebTextControl = new JLabel();
	JLabel jLabel4 = new JLabel();
	BorderLayout borderLayout22 = new BorderLayout();
	JPanel jPanel25 = new JPanel();
	FlowLayout flowLayout20 = new FlowLayout();
	BoxLayout2 boxLayout25 = new BoxLayout2();
	JPanel jPanel26 = new JPanel();

	BoxLayout2 boxLayout26 = new BoxLayout2();
	FlowLayout flowLayout21 = new FlowLayout();
	JPanel jPanel27 = new JPanel();
	BoxLayout2 boxLayout21 = new BoxLayout2();
	FlowLayout flowLayout22 = new FlowLayout();
	BorderLayout borderLayout28 = new BorderLayout();
	GroupBox groupBox1 = new GroupBox();
	SplitPanel splitPanel1 = new SplitPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel jPanel28 = new JPanel();
	JPanel jPanel29 = new JPanel();
	JPanel jPanel30 = new JPanel();
	JPanel jPanel31 = new JPanel();
	JPanel jPanel32 = new JPanel();
	BorderLayout borderLayout19 = new BorderLayout();
	JPanel jPanel33 = new JPanel();
	BorderLayout borderLayout27 = new BorderLayout();
	JPanel jPanel34 = new JPanel();
	JPanel jPanel35 = new JPanel();
	JPanel jPanel36 = new JPanel();
	JPanel jPanel37 = new JPanel();
	JPanel jPanel38 = new JPanel();
	JPanel jPanel39 = new JPanel();
	JPanel jPanel40 = new JPanel();
	JButton localBut = new JButton();
	JButton addBut_spare = new JButton();
	JButton remBut_spare = new JButton();
	JButton delBut = new JButton();
	JButton addBut_spr = new JButton();
	JButton addBut_add = new JButton();

	/**
	 * Key listener on expSize. removeKeyListener ignores a null argument, so the removal in jbInit
	 * before the first assignment does nothing.
	 */
	KeyAdapter ka1;

    //Parity operate Panel
    BevelPanel parityPanel=new BevelPanel();
    BorderLayout borderLayout26=new BorderLayout();
    GroupBox parityGroupBox=new GroupBox();
    BevelPanel bevelPanel2=new BevelPanel();
    BevelPanel bevelPanel3=new BevelPanel();
    JLabel parityLabel=new JLabel();
    FlowLayout flowLayout3=new FlowLayout();
    JButton okBut_parity=new JButton();
    FlowLayout flowLayout15=new FlowLayout();
    JPanel jPanel41=new JPanel();
    JPanel jPanel42=new JPanel();
	BevelPanel bevelPanel6 = new BevelPanel();
	BevelPanel bevelPanel20 = new BevelPanel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	FlowLayout flowLayout23 = new FlowLayout();
	JLabel jLabel6 = new JLabel();
	JComboBox parityOpModeCmb = new JComboBox();
	FlowLayout flowLayout24 = new FlowLayout();
	JComboBox parityEventCmb = new JComboBox();
	JLabel jLabel7 = new JLabel();
	FlowLayout flowLayout25 = new FlowLayout();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel8 = new JLabel();
	FlowLayout flowLayout26 = new FlowLayout();
	JComboBox writePolicyCmb = new JComboBox();
	FlowLayout flowLayout110 = new FlowLayout();
	BevelPanel writePolicyPanel = new BevelPanel();
	FlowLayout flowLayout27 = new FlowLayout();
	JLabel parityLabel1 = new JLabel();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	JPanel jPanel43 = new JPanel();
	JPanel jPanel44 = new JPanel();

	//Write Policy Tab
	GroupBox writePolicyGroupBox = new GroupBox();
	BevelPanel bevelPanel26 = new BevelPanel();
	BevelPanel bevelPanel32 = new BevelPanel();
	BorderLayout borderLayout29 = new BorderLayout();
	JButton okBut_writePolicy = new JButton();
    BevelPanel bevelPanel210 = new BevelPanel();
	JLabel jLabel10 = new JLabel();

	BoxLayout2 boxLayout27 = new BoxLayout2();
	JComboBox exeInit = new JComboBox();
	BevelPanel bevelPanel33 = new BevelPanel();
	FlowLayout flowLayout111 = new FlowLayout();
	BevelPanel bevelPanel110 = new BevelPanel();
	FlowLayout flowLayout112 = new FlowLayout();
	BevelPanel bevelPanel111 = new BevelPanel();

	JPanel jPanel45 = new JPanel();
	JLabel jLabel9 = new JLabel();
	GroupBox writePolicyGroupBox1 = new GroupBox();
	BevelPanel bevelPanel34 = new BevelPanel();
	BorderLayout borderLayout210 = new BorderLayout();
	BevelPanel bevelPanel211 = new BevelPanel();
	FlowLayout flowLayout28 = new FlowLayout();
	JLabel parityLabel2 = new JLabel();
	JComboBox writePolicyCmb1 = new JComboBox();
	FlowLayout flowLayout113 = new FlowLayout();
	FlowLayout flowLayout29 = new FlowLayout();
	//LDNamePanel
	BevelPanel ldNamePanel = new BevelPanel();
	JPanel jPanel46 = new JPanel();
	VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
	BevelPanel bevelPanel212 = new BevelPanel();
	JLabel jLabel11 = new JLabel();
    GroupBox ldNameGroupBox = new GroupBox();
	FlowLayout flowLayout210 = new FlowLayout();
	VerticalFlowLayout verticalFlowLayout7 = new VerticalFlowLayout();
	BevelPanel bevelPanel213 = new BevelPanel();
    JTextField ldNameTxt = new JTextField(10);
	BevelPanel bevelPanel214 = new BevelPanel();
	FlowLayout flowLayout114 = new FlowLayout();
	JButton okBut_ldName = new JButton();
	BevelPanel bevelPanel35 = new BevelPanel();
	JLabel ldNameLab = new JLabel();
	FlowLayout flowLayout211 = new FlowLayout();


    //construct method
	public LdPanel(Object selNode, RaidView rv)
	{
		// Both flags are static, so constructing any panel resets them for every instance;
		// partition editing must be re-armed with the Edit button.
		okToEdit = false;
		ancestorRemoved = false;
		// rv and node must be set before jbInit, which builds trees from rv.getLdHash(node) and
		// reads the LogicalDrive held by node.
		this.rv = rv;
		node = selNode;
		parent = ((DefaultMutableTreeNode)node).getParent();
		// Snapshot of the navigation selection; a null selection would throw on the next line,
		// before jbInit runs.
		n = RaidView.naviSelNode;
		p = ((DefaultMutableTreeNode)n).getParent();
		// Any exception from jbInit is only printed, so the panel may be shown partly built.
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

    /**
     * Static nested model; it reaches the panel's ld and part rows through owner rather than an
     * enclosing instance.
     */
    static class PartTableModel extends DefaultTableModel
    {
        private final LdPanel owner;

        public PartTableModel(LdPanel owner, Object[][] data,Object[] header)
        {
            super(data, header);
            this.owner = owner;
        }
        /**
         * Only the Size column is editable, and only when ld belongs to no logical volume (id 0),
         * the Edit button has armed okToEdit and the row holds a partition (its offset cell is
         * filled). Example: after Edit is confirmed on a drive with three partitions, size cells
         * of rows 0-2 accept edits and row 3 does not; index and offset cells never do.
         */
        public boolean isCellEditable(int r,int c)
        {
	        if(owner.ld.getLogicalVolumeId() == 0)
	        {
	            if(c==2 )
	            {
	                if(LdPanel.okToEdit ==true)
	                {
	                    if(owner.part[r].elementAt(1).toString() != "")
	                        return true;
	                    else
	                        return false;
	                }
	                else
	                    return false;
	            }else
	                return false;
	        }else
	            return false;
        }
    }

    //UI Init method
	private void jbInit() throws Exception
	{

		// Every row starts with its index and blank offset and size cells; blank rows stand for
		// unused partition slots.
		maxPar = GrmFrame.ctlr.getMaxPartition();
		String[][] dd = new String[maxPar][3];

		for(int i=0;i<maxPar;i++)
		{
			dd[i][0] = String.valueOf(i);
			dd[i][1] = "";
			dd[i][2] = "";
		}

	    // Must be exactly maxPar long because refreshPartTable walks every row up to maxPar.
	    part = new Vector[maxPar];

		// The Size header uses the same resource string as the getColumn lookup below, which
		// attaches the editor by header name.
		dtm = new PartTableModel(this, dd, new String[]{res.getString("Partition"),"Offset(MB)", res.getString("Size(MB)")});

	    setLayout(borderLayout6);
	    partPanel.setLayout(borderLayout3);
	    partTable.setBackground(new Color(255, 255, 255));
	    partTable.setBorder(BorderFactory.createLineBorder(Color.black));
	    partTable.setModel(dtm);
	    partTable.setRowSelectionAllowed(false);
	    // Found by header text; setting ce here makes tf the editor for sizes, which ties every
	    // size edit to the ancestor adapter installed further down.
	    TableColumn size = partTable.getColumn(res.getString("Size(MB)"));
	    size.setCellEditor(ce);
	    // Sets ld from node and fills the rows; it must precede initFreeSize, getAddHash, the
	    // spare lists, the combo boxes and the status reads further down, which all use ld.
	    initPartTable();

	    // Bold fonts are set only when langType is 'w'; other languages keep the default font for
	    // this and the similar group boxes and labels below.
	    if(GrmApplet.langType == 'w')
	    ldGb.setFont(new Font("Dialog", 1, 12));
	    ldGb.setForeground(new Color(0, 0, 128));
	    ldGb.setLabel("LD Partition Table");
	    ldGb.setLayout(borderLayout4);
	    if(GrmApplet.langType == 'w')
	    groupBox3.setFont(new Font("Dialog", 1, 12));
	    groupBox3.setForeground(new Color(0, 0, 128));
	    groupBox3.setLabel("Available");
	    groupBox3.setLayout(borderLayout1);
	    if(GrmApplet.langType == 'w')
	    groupBox4.setFont(new Font("Dialog", 1, 12));
	    groupBox4.setForeground(new Color(0, 0, 128));
	    groupBox4.setLabel("Selected");
	    groupBox4.setLayout(borderLayout2);
	    groupBox5.setLayout(borderLayout10);
	    if(GrmApplet.langType == 'w')
	    rebGroupBox.setFont(new Font("Dialog", 1, 12));
	    rebGroupBox.setForeground(new Color(0, 0, 128));
	    rebGroupBox.setLabel("Target LD");
	    rebGroupBox.setLayout(borderLayout8);
	    if(GrmApplet.langType == 'w')
	    jLabel1.setFont(new Font("SansSerif", 1, 14));
	    else
	    jLabel1.setFont(new Font("Dialog", 0, 14));
	    jLabel1.setForeground(Color.blue);
	    jLabel1.setPreferredSize(new Dimension(300, 30));
	    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
	    jLabel1.setText("View and Edit LD Partition Table");
	    // Editing a Size cell adds tf to the table and ending the edit removes it; the adapter
	    // turns those two events into the partition-change logic.
	    tf.addAncestorListener(new LdPanel_tf_ancestorAdapter(this));
	    if(GrmApplet.langType == 'w')
	    groupBox5.setFont(new Font("Dialog", 1, 12));
	    groupBox5.setForeground(new Color(0, 0, 128));
	    groupBox5.setLabel("Target LD");
	    opPanel.setLayout(borderLayout21);
		delPanel.setLayout(borderLayout9);
		//rebuild
		rebLabel.setHorizontalAlignment(SwingConstants.CENTER);
		rebLabel.setText("0% Completed");
		verticalFlowLayout4.setAlignment(FlowLayout.CENTER);
	    jPanel2.setBackground(new Color(220, 255, 255));
	    jPanel1.setBackground(new Color(220, 255, 255));
		jPanel5.setPreferredSize(new Dimension(30, 30));
		jPanel4.setPreferredSize(new Dimension(30, 30));
	    jScrollPane1.setPreferredSize(new Dimension(102, 161));

		rebPanel.setLayout(borderLayout7);
		bevelPanel4.setLayout(flowLayout2);
		bevelPanel4.setBevelInner(0);
		bevelPanel5.setLayout(flowLayout4);
	    jScrollPane2.setPreferredSize(new Dimension(100, 200));
		bevelPanel5.setBevelInner(0);
		sprPanel.setLayout(borderLayout28);
		bevelPanel8.setLayout(flowLayout22);

		bevelPanel7.setLayout(borderLayout11);
		jScrollPane3.setPreferredSize(new Dimension(60, 80));
		bevelPanel9.setLayout(borderLayout12);
		jScrollPane5.setPreferredSize(new Dimension(60, 80));
		bevelPanel7.setBevelInner(0);
		bevelPanel8.setBevelInner(0);
		bevelPanel9.setBevelInner(0);
		jScrollPane6.setPreferredSize(new Dimension(100, 200));

		// Replaces the shared tree's model with this drive's hash, using rv and node from the
		// constructor.
		initRebLdTree();

		bevelPanel1.setLayout(flowLayout5);
		bevelPanel1.setBevelInner(0);
		bevelPanel14.setLayout(flowLayout6);
		bevelPanel14.setBevelInner(0);
		bevelPanel15.setLayout(flowLayout7);
		bevelPanel15.setBevelInner(0);
		jPanel10.setPreferredSize(new Dimension(40, 40));
		jPanel12.setPreferredSize(new Dimension(40, 40));
		jPanel11.setPreferredSize(new Dimension(20, 20));
		jPanel13.setPreferredSize(new Dimension(20, 20));
		//expand
		expPanel.setLayout(borderLayout13);
	    if(GrmApplet.langType == 'w')
	    expGroupBox.setFont(new Font("Dialog", 1, 12));
	    expGroupBox.setForeground(new Color(0, 0, 128));
	    expGroupBox.setLabel("Set Expansion Size");
	    expGroupBox.setLayout(verticalFlowLayout1);
	    okBut_exp.setToolTipText("Start to Expand logical drive");
	    okBut_exp.setActionCommand("OK");
	    okBut_exp.setMnemonic('O');
	    okBut_exp.setText("OK");
	    okBut_exp.addActionListener(new LdPanel_okBut_exp_actionAdapter(this));
		bevelPanel10.setLayout(flowLayout8);
	    if(GrmApplet.langType == 'w')
	    expLabel.setFont(new Font("SansSerif", 1, 14));
	    else
	    expLabel.setFont(new Font("Dialog", 0, 14));
	    expLabel.setForeground(Color.blue);
	    expLabel.setText("Expand Logical Drive ?");
		bevelPanel11.setLayout(flowLayout9);
		bevelPanel11.setBevelInner(0);
		bevelPanel10.setBevelInner(0);
		bevelPanel13.setLayout(boxLayout23);
	    freeLabel.setPreferredSize(new Dimension(240, 17));
	    freeLabel.setText("Maximum Free Capacity (MB) :");
		bevelPanel16.setLayout(flowLayout10);
		bevelPanel17.setLayout(flowLayout11);
		freeSize.setEnabled(false);
		freeSize.setPreferredSize(new Dimension(120, 21));
		freeSize.setEditable(false);
		bevelPanel12.setLayout(boxLayout24);
	    expandLabel.setPreferredSize(new Dimension(240, 17));
	    expandLabel.setText("Set Expansion Size (MB) :");
		bevelPanel19.setLayout(flowLayout12);
		expSize.setPreferredSize(new Dimension(120, 21));
		expSize.removeKeyListener(ka1);
        expSize.addKeyListener(ka1 = new LdPanel_expSize_keyAdapter(this));
		bevelPanel18.setLayout(flowLayout13);
		bevelPanel18.setBevelInner(0);
		bevelPanel19.setBevelInner(0);
		bevelPanel12.setBevelInner(0);
		bevelPanel17.setBevelInner(0);
		bevelPanel16.setBevelInner(0);
		bevelPanel13.setBevelInner(0);
		//Add Drive
		addPanel.setLayout(borderLayout14);
	    if(GrmApplet.langType == 'w')
	    addGroupBox.setFont(new Font("Dialog", 1, 12));
	    addGroupBox.setForeground(new Color(0, 0, 128));
	    addGroupBox.setLabel("Drives Selection");
	    addGroupBox.setLayout(borderLayout22);
	    if(GrmApplet.langType == 'w')
	    addLabel.setFont(new Font("SansSerif", 1, 14));
	    else
	    addLabel.setFont(new Font("Dialog", 0, 14));
	    addLabel.setForeground(Color.blue);
	    addLabel.setText("Add Drives Into Logical Drive ?");
		bevelPanel21.setBevelInner(0);
		bevelPanel21.setLayout(flowLayout14);
		okBut_add.setMnemonic('O');
		okBut_add.setToolTipText(res.getString("Start to add drives into logical drive."));
		okBut_add.setActionCommand("OK");
		okBut_add.setMargin(new Insets(2, 16, 2, 16));
		okBut_add.setText("OK");
		okBut_add.addActionListener(new LdPanel_okBut_add_actionAdapter(this));
	    if(GrmApplet.langType == 'w')
	    groupBox6.setFont(new Font("Dialog", 1, 12));
	    groupBox6.setForeground(new Color(0, 0, 128));
	    groupBox6.setLabel("Available");
	    groupBox6.setLayout(borderLayout17);
		bevelPanel24.setLayout(borderLayout15);
		remBut_add.setToolTipText(res.getString("Remove drives from Selected list to Available list."));
		remBut_add.setMargin(new Insets(2, 5, 2, 5));
		remBut_add.setMnemonic('R');
		remBut_add.setText("<< Remove");
		remBut_add.addActionListener(new LdPanel_remBut_add_actionAdapter(this));
		bevelPanel23.setLayout(flowLayout20);
	    if(GrmApplet.langType == 'w')
	    groupBox8.setFont(new Font("Dialog", 1, 12));
	    groupBox8.setForeground(new Color(0, 0, 128));
	    groupBox8.setLabel("Selected");
	    groupBox8.setLayout(borderLayout18);
		bevelPanel22.setLayout(borderLayout16);
		jScrollPane7.setPreferredSize(new Dimension(82, 100));
		jScrollPane8.setPreferredSize(new Dimension(82, 100));
		bevelPanel22.setBevelInner(0);
		bevelPanel23.setBevelInner(0);
		bevelPanel24.setBevelInner(0);
		progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
		progressLabel.setText("0 % Completed");
		parityProgressLabel.setHorizontalAlignment(SwingConstants.CENTER);
		parityProgressLabel.setText("0 % Completed");
		jPanel16.setLayout(flowLayout16);
		verticalFlowLayout5.setAlignment(FlowLayout.CENTER);

		addProgressLabel.setHorizontalAlignment(SwingConstants.CENTER);
		addProgressLabel.setText("0 % Completed");
		globalBut.setToolTipText(res.getString("Create global spare drives."));
		globalBut.setMnemonic('G');
		globalBut.setText("Global");
		globalBut.addActionListener(new LdPanel_globalBut_actionAdapter(this));
		jScrollPane4.setPreferredSize(new Dimension(50, 50));
		jScrollPane9.setPreferredSize(new Dimension(50, 50));
	    if(GrmApplet.langType == 'w')
	    groupBox12.setFont(new Font("Dialog", 1, 12));
	    groupBox12.setForeground(new Color(0, 0, 128));
	    groupBox12.setLabel("Selected");
	    groupBox12.setLayout(borderLayout20);
		bevelPanel25.setLayout(flowLayout21);
		remBut_spr.setMargin(new Insets(2, 4, 2, 4));
		remBut_spr.setMnemonic('R');
		remBut_spr.setText("<< Remove");
		remBut_spr.setToolTipText(res.getString("Remove drives from Selected list to Spare Drives list."));
		remBut_spr.setActionCommand("Remove");
		remBut_spr.addActionListener(new LdPanel_remBut_spr_actionAdapter(this));
		bevelPanel25.setBevelInner(0);
		jScrollPane10.setPreferredSize(new Dimension(40, 40));
		ldTabbedPane.setPreferredSize(new Dimension(520, 410));
		setBackground(new Color(220, 255, 255));
		setBevelInner(0);
		// Ancestor events of the whole panel are routed to this_ancestorRemoved.
		addAncestorListener(new LdPanel_this_ancestorAdapter(this));
		opTabbedPane.setPreferredSize(new Dimension(480, 400));
		okBut_reb.setToolTipText(res.getString("Start to rebuild logical drive."));
		okBut_reb.setMnemonic('O');
		okBut_reb.setText("OK");
		okBut_reb.addActionListener(new LdPanel_okBut_reb_actionAdapter(this));
		okBut_del.setToolTipText(res.getString("Delete logical drive."));
		okBut_del.setMnemonic('O');
		okBut_del.setText("OK");
		okBut_del.addActionListener(new LdPanel_okBut_del_actionAdapter(this));
		tf.setColumns(8);
		bevelPanel27.setLayout(flowLayout1);
		edit.setToolTipText(res.getString("Edit logical drive partition table."));
		edit.setMnemonic('E');
		edit.setText("Edit");
		edit.addActionListener(new LdPanel_edit_actionAdapter(this));
		bevelPanel27.setBevelInner(0);

	    if(GrmApplet.langType == 'w')
	    groupBox11.setFont(new Font("Dialog", 1, 12));
	    groupBox11.setForeground(new Color(0, 0, 128));
	    groupBox11.setLabel("Target LD");
	    groupBox11.setLayout(borderLayout24);
	    assPanel.setLayout(borderLayout23);
        bevelPanel28.setBevelInner(0);
		bevelPanel28.setLayout(flowLayout17);
	    if(GrmApplet.langType == 'w')
	    jLabel2.setFont(new Font("Dialog", 1, 14));
	    else
	    jLabel2.setFont(new Font("Dialog", 0, 14));
	    jLabel2.setForeground(Color.blue);
	    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
	    jLabel2.setText("Change Logical Drive Assignment ?");
		bevelPanel29.setBevelInner(0);
		bevelPanel29.setLayout(flowLayout18);
		okBut_ass.setToolTipText(res.getString("Change logical drive assignment"));
		okBut_ass.setMnemonic('O');
		okBut_ass.setText("OK");
		okBut_ass.addActionListener(new LdPanel_okBut_ass_actionAdapter(this));
		bevelPanel30.setLayout(borderLayout25);
		bevelPanel31.setLayout(flowLayout19);
		jLabel3.setPreferredSize(new Dimension(180, 20));
		jLabel3.setText("LD Assignment : ");
		flowLayout19.setAlignment(FlowLayout.LEFT);
		flowLayout19.setHgap(10);
		bevelPanel31.setBevelInner(0);
		bevelPanel30.setBevelInner(0);
		verticalFlowLayout1.setAlignment(FlowLayout.CENTER);
		verticalFlowLayout1.setVgap(10);
		jPanel24.setBackground(new Color(220, 255, 255));
		jPanel24.setPreferredSize(new Dimension(40, 40));
		jPanel23.setBackground(new Color(220, 255, 255));
		jPanel23.setPreferredSize(new Dimension(40, 40));
		ldAssignCmb.setPreferredSize(new Dimension(200, 24));
	    if(GrmApplet.langType == 'w')
	    rebTextControl.setFont(new Font("SansSerif", 1, 14));
	    else
	    rebTextControl.setFont(new Font("Dialog", 0, 14));
	    rebTextControl.setForeground(Color.blue);
	    rebTextControl.setText("Rebuild Logical Drive ?");
	    if(GrmApplet.langType == 'w')
	    jLabel4.setFont(new Font("SansSerif", 1, 14));
	    else
	    jLabel4.setFont(new Font("Dialog", 0, 14));
	    jLabel4.setForeground(Color.red);
	    jLabel4.setText("Delete Logical Drive ?");
		partPanel.setBevelInner(0);
		opPanel.setBevelInner(0);
		rebPanel.setBevelInner(0);
		delPanel.setBevelInner(0);
		expPanel.setBevelInner(0);
		addPanel.setBevelInner(0);
		sprPanel.setBevelInner(0);
		assPanel.setBevelInner(0);
		jPanel25.setLayout(boxLayout25);
		flowLayout20.setHgap(20);
		flowLayout20.setVgap(0);
		jPanel26.setLayout(boxLayout26);
		jPanel27.setLayout(boxLayout21);
	    if(GrmApplet.langType == 'w')
	    groupBox1.setFont(new Font("Dialog", 1, 12));
	    groupBox1.setForeground(new Color(0, 0, 128));
	    groupBox1.setLabel("Spare Drives");
	    groupBox1.setLayout(borderLayout5);
	    splitPanel1.setGap(1);
		flowLayout21.setHgap(10);
		flowLayout21.setVgap(2);
		flowLayout22.setHgap(10);
		flowLayout22.setVgap(2);
		jPanel32.setLayout(borderLayout19);
		jPanel33.setLayout(borderLayout27);
		addBut_spare.setMnemonic('A');
		addBut_spare.setText("Add >> ");
		addBut_spare.setToolTipText(res.getString("Add drives from Available list to Selected list."));
		addBut_spare.setActionCommand("Add");
		addBut_spare.addActionListener(new LdPanel_addBut_spare_actionAdapter(this));
		localBut.setToolTipText(res.getString("Create local spare drives."));
		localBut.setMnemonic('L');
		localBut.setText("Local");
		localBut.addActionListener(new LdPanel_localBut_actionAdapter(this));
		addBut_spr.setMargin(new Insets(2, 13, 2, 13));
		addBut_spr.setMnemonic('A');
		addBut_spr.setText("Add >> ");
		addBut_spr.setToolTipText(res.getString("Add drives from Spare Drives list to Selected list."));
		addBut_spr.setActionCommand("Add");
		addBut_spr.addActionListener(new LdPanel_addBut_spr_actionAdapter(this));
		remBut_spare.setMargin(new Insets(2, 4, 2, 4));
		remBut_spare.setMnemonic('R');
		remBut_spare.setText("<< Remove");
		remBut_spare.setToolTipText(res.getString("Remove drives from Selected list to Available list."));
		remBut_spare.setActionCommand("Remove");
		remBut_spare.addActionListener(new LdPanel_remBut_spare_actionAdapter(this));
		delBut.setToolTipText(res.getString("Delete spare drives."));
		delBut.setMnemonic('D');
		delBut.setText(" Delete ");
		delBut.addActionListener(new LdPanel_delBut_actionAdapter(this));
		addBut_add.setMnemonic('A');
		addBut_add.setText("Add >> ");
		addBut_add.setToolTipText(res.getString("Add drives from Available list to Selected list."));
		addBut_add.setActionCommand("Add");
		addBut_add.addActionListener(new LdPanel_addBut_add_actionAdapter(this));
		localList.addFocusListener(new LdPanel_localList_focusAdapter(this));
		globalList.addFocusListener(new LdPanel_globalList_focusAdapter(this));
        flowLayout10.setAlignment(FlowLayout.LEFT);
        flowLayout11.setAlignment(FlowLayout.LEFT);
        flowLayout12.setAlignment(FlowLayout.LEFT);
        flowLayout13.setAlignment(FlowLayout.LEFT);
		jPanel32.setPreferredSize(new Dimension(420, 155));
		jTabbedPane1.setPreferredSize(new Dimension(440, 211));
		jPanel33.setPreferredSize(new Dimension(420, 180));
		jPanel26.setPreferredSize(new Dimension(400, 139));

        //parity operate part start
        parityPanel.setBevelInner(0);
        parityPanel.setLayout(borderLayout26);
        parityGroupBox.setFont(new java.awt.Font("Dialog", 1, 12));
        parityGroupBox.setForeground(new Color(0, 0, 128));
        parityGroupBox.setLabel("Check/Regenerate Parity");
        parityGroupBox.setLayout(verticalFlowLayout2);
        bevelPanel3.setBevelInner(0);
        bevelPanel3.setLayout(flowLayout3);
        parityLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        parityLabel.setForeground(Color.blue);
        parityLabel.setText("Check/Regenerate Parity Bits of LD?");
        okBut_parity.setMnemonic('O');
        okBut_parity.setText("OK");
        okBut_parity.addActionListener(new LdPanel_okBut_parity_actionAdapter(this));
        bevelPanel2.setBevelInner(0);
        bevelPanel2.setLayout(flowLayout15);
		bevelPanel20.setBevelInner(0);
		bevelPanel20.setLayout(flowLayout23);
		bevelPanel6.setBevelInner(0);
		bevelPanel6.setLayout(flowLayout24);
		jLabel6.setPreferredSize(new Dimension(120, 17));
		jLabel6.setText("Operation Mode :   ");
		flowLayout23.setAlignment(FlowLayout.LEFT);
		parityOpModeCmb.setPreferredSize(new Dimension(180, 24));
		jLabel7.setPreferredSize(new Dimension(120, 17));
		jLabel7.setText("Issuing Event :   ");
		flowLayout24.setAlignment(FlowLayout.LEFT);
		parityEventCmb.setPreferredSize(new Dimension(180, 24));
		jPanel31.setLayout(flowLayout25);
		jLabel5.setFont(new Font("Dialog", 1, 14));
		jLabel5.setForeground(Color.blue);
		jLabel5.setText("Add/Delete Local/Global Spare Drives");
		jLabel8.setText("Write Policy:");

		jLabel8.setPreferredSize(new Dimension(120, 17));
		jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
		writePolicyCmb.setPreferredSize(new Dimension(180, 24));
        writePolicyPanel.setLayout(borderLayout29);
        writePolicyPanel.setBevelInner(0);
        flowLayout27.setAlignment(FlowLayout.LEFT);
        parityLabel1.setFont(new java.awt.Font("Dialog", 1, 14));
        parityLabel1.setForeground(Color.blue);
        parityLabel1.setText("Change Write Policy of LD?");
        writePolicyGroupBox.setFont(new java.awt.Font("Dialog", 1, 12));
        writePolicyGroupBox.setForeground(new Color(0, 0, 128));
        writePolicyGroupBox.setLayout(verticalFlowLayout3);
        bevelPanel26.setBevelInner(0);
        bevelPanel26.setLayout(flowLayout110);
        bevelPanel32.setBevelInner(0);
        bevelPanel32.setLayout(flowLayout26);
        okBut_writePolicy.setMnemonic('O');
        okBut_writePolicy.setText("OK");
        okBut_writePolicy.addActionListener(new LdPanel_okBut_writePolicy_actionAdapter(this));
		bevelPanel210.setBevelInner(0);
		bevelPanel210.setLayout(flowLayout27);
		jLabel10.setText("Execute Init :   ");
		jLabel10.setPreferredSize(new Dimension(240, 17));
		exeInit.setPreferredSize(new Dimension(120, 24));
		bevelPanel33.setBevelInner(0);
		bevelPanel33.setLayout(boxLayout27);
		flowLayout111.setAlignment(FlowLayout.LEFT);
		bevelPanel110.setBevelInner(0);
		bevelPanel110.setLayout(flowLayout111);
		flowLayout112.setAlignment(FlowLayout.LEFT);
		bevelPanel111.setBevelInner(0);
		bevelPanel111.setLayout(flowLayout112);
		jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel9.setPreferredSize(new Dimension(120, 17));
		jLabel9.setText("Write Policy:");
		writePolicyGroupBox1.setLabel("Write Policy Setting");
		writePolicyGroupBox1.setLayout(verticalFlowLayout6);
		writePolicyGroupBox1.setForeground(new Color(0, 0, 128));
		writePolicyGroupBox1.setFont(new Font("Dialog", 1, 12));
		bevelPanel34.setBevelInner(0);
		bevelPanel34.setLayout(flowLayout29);
		bevelPanel211.setBevelInner(0);
		bevelPanel211.setLayout(flowLayout113);
		flowLayout28.setAlignment(FlowLayout.LEFT);
		parityLabel2.setFont(new Font("Dialog", 1, 14));
		parityLabel2.setForeground(Color.blue);
		parityLabel2.setText("Change Write Policy of LD?");
		ldNamePanel.setLayout(borderLayout210);
		ldNamePanel.setBevelInner(0);
		bevelPanel212.setBevelInner(0);
		bevelPanel212.setLayout(flowLayout28);
		jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel11.setPreferredSize(new Dimension(120, 17));
		jLabel11.setText("Logical Drive Name:");
		ldNameGroupBox.setLabel("Logical Drive Name Setting");
		ldNameGroupBox.setLayout(verticalFlowLayout7);
		ldNameGroupBox.setForeground(new Color(0, 0, 128));
		ldNameGroupBox.setFont(new Font("Dialog", 1, 12));
		flowLayout210.setAlignment(FlowLayout.LEFT);
		bevelPanel213.setBevelInner(0);
		bevelPanel213.setLayout(flowLayout210);
		bevelPanel214.setLayout(flowLayout114);
		bevelPanel214.setBevelInner(0);
		okBut_ldName.setMnemonic('O');
		okBut_ldName.setText("OK");
		okBut_ldName.addActionListener(new LdPanel_okBut_ldName_actionAdapter(this));
		bevelPanel35.setLayout(flowLayout211);
		bevelPanel35.setBevelInner(0);
		ldNameLab.setFont(new Font("Dialog", 1, 14));
		ldNameLab.setForeground(Color.blue);
		ldNameLab.setText("Change Logical Drive Name");



	    // Assembly: the panel holds a Partition tab and an Operation tab, whose inner opTabbedPane
	    // gets one panel per operation; initRaidOperationPane later removes the ones that do not
	    // apply.
	    add(jPanel1, BorderLayout.SOUTH);
	    add(ldTabbedPane, BorderLayout.CENTER);
	    ldTabbedPane.add(partPanel, "Partition");
	    initLdGb();
	    partPanel.add(ldGb, BorderLayout.CENTER);
	    ldGb.add(jScrollPane1, BorderLayout.CENTER);
		ldGb.add(jPanel10, BorderLayout.NORTH);
		ldGb.add(jPanel11,  BorderLayout.WEST);
		ldGb.add(jPanel12,  BorderLayout.SOUTH);
		ldGb.add(jPanel13,  BorderLayout.EAST);
	    partPanel.add(jPanel4, BorderLayout.WEST);
	    partPanel.add(jPanel5, BorderLayout.EAST);
	    partPanel.add(bevelPanel1, BorderLayout.NORTH);
	    bevelPanel1.add(jLabel1, null);
	    partPanel.add(bevelPanel27, BorderLayout.SOUTH);
	    bevelPanel27.add(edit, null);
	    ldTabbedPane.add(opPanel, "Operation");
	    opPanel.add(opTabbedPane, BorderLayout.CENTER);
	    	//Rebuild
	    opTabbedPane.add(rebPanel, "Rebuild");
	    rebPanel.add(rebGroupBox, BorderLayout.CENTER);
		rebGroupBox.add(jScrollPane6, BorderLayout.CENTER);
		rebPanel.add(bevelPanel4, BorderLayout.SOUTH);
		bevelPanel4.add(okBut_reb, null);
		rebPanel.add(jPanel6, BorderLayout.EAST);
		rebPanel.add(jPanel7, BorderLayout.WEST);
		rebPanel.add(bevelPanel14, BorderLayout.NORTH);
		bevelPanel14.add(rebTextControl, null);
	    	//Expand
	    opTabbedPane.add(expPanel, "Expand");
	    expPanel.add(expGroupBox, BorderLayout.CENTER);
		expGroupBox.add(bevelPanel13, null);
		bevelPanel13.add(bevelPanel16, null);
		bevelPanel16.add(freeLabel, null);
		bevelPanel13.add(bevelPanel17, null);
		bevelPanel17.add(freeSize, null);
		expGroupBox.add(bevelPanel12, null);
		bevelPanel12.add(bevelPanel19, null);
		bevelPanel19.add(expandLabel, null);
		bevelPanel12.add(bevelPanel18, null);
		bevelPanel18.add(expSize, null);
		expGroupBox.add(bevelPanel33, null);
		bevelPanel33.add(bevelPanel110, null);
		bevelPanel110.add(jLabel10, null);
		bevelPanel33.add(bevelPanel111, null);
		bevelPanel111.add(exeInit, null);
		// Initial values for the Expand tab: empty size, ONLINE preselected and the free size
		// derived from member disks; initExpandPane repeats the first and last when the tab
		// returns from a progress pane.
		initExpSize();
		initExeInit();
		initFreeSize();
		expPanel.add(jPanel14, BorderLayout.EAST);
		expPanel.add(jPanel15, BorderLayout.WEST);
		expPanel.add(bevelPanel10, BorderLayout.SOUTH);
		bevelPanel10.add(okBut_exp, null);
		expPanel.add(bevelPanel11, BorderLayout.NORTH);
		bevelPanel11.add(expLabel, null);
		//Add Drive
	    opTabbedPane.add(addPanel, "Add Drive");
	    addPanel.add(addGroupBox, BorderLayout.CENTER);
		// Builds the candidate tree with getAddHash's size filter for this ld before the tree is
		// placed into jScrollPane7 below.
		initAddTree();
		addGroupBox.add(bevelPanel23, BorderLayout.SOUTH);
		bevelPanel23.add(addBut_add, null);
		bevelPanel23.add(remBut_add, null);
		bevelPanel23.add(okBut_add, null);
		addGroupBox.add(jPanel25, BorderLayout.CENTER);
		jPanel25.add(bevelPanel24, null);
		bevelPanel24.add(groupBox6, BorderLayout.CENTER);
		groupBox6.add(jScrollPane7, BorderLayout.CENTER);
		jPanel25.add(bevelPanel22, null);
		bevelPanel22.add(groupBox8, BorderLayout.CENTER);
		groupBox8.add(jScrollPane8, BorderLayout.CENTER);
		addList.setBackground(new Color(255, 255, 255));
		jScrollPane8.getViewport().add(addList, null);
		addTree.setBackground(new Color(255, 255, 255));
		jScrollPane7.getViewport().add(addTree, null);
		initAddList();
		addPanel.add(jPanel16, BorderLayout.EAST);
		addPanel.add(jPanel17, BorderLayout.WEST);
		addPanel.add(bevelPanel21, BorderLayout.NORTH);
		bevelPanel21.add(addLabel, null);
	    addPanel.add(jPanel40, BorderLayout.SOUTH);
	    opTabbedPane.add(sprPanel, "Spare");
	    	//spare
	    initLocalList();
	    initDelList();
	    initGlobalList();
		initSpareTree();
		sprPanel.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(jPanel32, "Add");
		jPanel32.add(bevelPanel8, BorderLayout.SOUTH);
		bevelPanel8.add(addBut_spare, null);
		bevelPanel8.add(remBut_spare, null);
		bevelPanel8.add(localBut, null);
		bevelPanel8.add(globalBut, null);
		jPanel32.add(jPanel27,  BorderLayout.CENTER);
		jPanel27.add(bevelPanel7, null);
		bevelPanel7.add(groupBox3, BorderLayout.CENTER);
		groupBox3.add(jScrollPane3, BorderLayout.CENTER);
		jPanel27.add(bevelPanel9, null);
		bevelPanel9.add(groupBox4, BorderLayout.CENTER);
		groupBox4.add(jScrollPane5, BorderLayout.CENTER);
		jPanel32.add(jPanel37, BorderLayout.WEST);
		jPanel32.add(jPanel38, BorderLayout.EAST);
		jPanel32.add(jPanel39, BorderLayout.NORTH);
		jTabbedPane1.add(jPanel33, "Delete");
		jPanel33.add(bevelPanel25, BorderLayout.SOUTH);
		bevelPanel25.add(addBut_spr, null);
		bevelPanel25.add(remBut_spr, null);
		bevelPanel25.add(delBut, null);
		jPanel33.add(jPanel26, BorderLayout.CENTER);
		jPanel26.add(groupBox1, null);
		groupBox1.add(splitPanel1, BorderLayout.CENTER);
		// Local spares occupy the upper pane and global spares the lower one, each taking roughly
		// half the height.
		splitPanel1.add(jScrollPane4, new PaneConstraints("jScrollPane4", "jScrollPane4", "Root", 0.5f));
		splitPanel1.add(jScrollPane9, new PaneConstraints("jScrollPane9", "jScrollPane4", "Bottom", 0.5121951f));
		jPanel26.add(groupBox12, null);
		groupBox12.add(jScrollPane10, BorderLayout.CENTER);
		jPanel33.add(jPanel34, BorderLayout.WEST);
		jPanel33.add(jPanel35, BorderLayout.EAST);
	    jPanel33.add(jPanel36, BorderLayout.NORTH);
		delList.setBackground(new Color(255, 255, 255));
		jScrollPane10.getViewport().add(delList, null);
		globalList.setBackground(new Color(255, 255, 255));
		jScrollPane9.getViewport().add(globalList, null);
		localList.setBackground(new Color(255, 255, 255));
		jScrollPane4.getViewport().add(localList, null);
		selList.setBackground(new Color(255, 255, 255));
		jScrollPane5.getViewport().add(selList, null);
		spareTree.setBackground(new Color(255, 255, 255));
		jScrollPane3.getViewport().add(spareTree, null);
		sprPanel.add(jPanel28, BorderLayout.SOUTH);
		sprPanel.add(jPanel29, BorderLayout.WEST);
		sprPanel.add(jPanel30, BorderLayout.EAST);
		sprPanel.add(jPanel31, BorderLayout.NORTH);
		jPanel31.add(jLabel5, null);
			//Assignment
		opTabbedPane.add(assPanel, "Assignment");
		initAssignTree();
		assPanel.add(bevelPanel28, BorderLayout.NORTH);
		bevelPanel28.add(jLabel2, null);
		assPanel.add(bevelPanel29, BorderLayout.SOUTH);
		bevelPanel29.add(okBut_ass, null);
		assPanel.add(jPanel3, BorderLayout.WEST);
		assPanel.add(jPanel22, BorderLayout.EAST);
		assPanel.add(bevelPanel30, BorderLayout.CENTER);
		bevelPanel30.add(groupBox11, BorderLayout.CENTER);
		groupBox11.add(jScrollPane11, BorderLayout.CENTER);
		bevelPanel30.add(bevelPanel31, BorderLayout.NORTH);
		bevelPanel31.add(jLabel3, null);
		// Fills the two controller choices, selects the current assignment and disables the box
		// when isLdCanBeReassigned is false.
		initLdAssignCmb();
		bevelPanel31.add(ldAssignCmb, null);
		assignTree.setBackground(new Color(255, 255, 255));
		jScrollPane11.getViewport().add(assignTree, null);


        opTabbedPane.add(parityPanel, "Parity");
        opTabbedPane.add(writePolicyPanel, "Write Policy");
        writePolicyPanel.add(writePolicyGroupBox, BorderLayout.CENTER);
        writePolicyGroupBox.setLabel("Write Policy Setting");
        writePolicyGroupBox.add(bevelPanel210, null);
        bevelPanel210.add(jLabel8, null);
        bevelPanel210.add(writePolicyCmb, null);
        initWritePolicyCmb();
        writePolicyPanel.add(bevelPanel26, BorderLayout.SOUTH);
        bevelPanel26.add(okBut_writePolicy, null);
        writePolicyPanel.add(bevelPanel32, BorderLayout.NORTH);
        bevelPanel32.add(parityLabel1, null);
        writePolicyPanel.add(jPanel43, BorderLayout.EAST);
        writePolicyPanel.add(jPanel44, BorderLayout.WEST);


	    opTabbedPane.add(delPanel, "Delete");
	    delPanel.add(groupBox5, BorderLayout.CENTER);
		groupBox5.add(jScrollPane2, BorderLayout.CENTER);
		delPanel.add(bevelPanel5, BorderLayout.SOUTH);
		bevelPanel5.add(okBut_del, null);
		delPanel.add(jPanel8, BorderLayout.WEST);
		delPanel.add(jPanel9, BorderLayout.EAST);
		delPanel.add(bevelPanel15, BorderLayout.NORTH);
		bevelPanel15.add(jLabel4, null);
		// Initial inner tab order is Rebuild, Expand, Add Drive, Spare, Assignment, Parity, Write
		// Policy, Delete and Logical Drive Name; reInitRaidOperationPane later reorders them.
		opTabbedPane.add(ldNamePanel, "Logical Drive Name");

		jScrollPane2.getViewport().add(delLdTree, null);

		parityPanel.add(parityGroupBox,BorderLayout.CENTER);
		parityGroupBox.add(bevelPanel20, null);
		bevelPanel20.add(jLabel6, null);
		bevelPanel20.add(parityOpModeCmb, null);
		parityGroupBox.add(bevelPanel6, null);
		bevelPanel6.add(jLabel7, null);
		bevelPanel6.add(parityEventCmb, null);
		parityPanel.add(bevelPanel2,BorderLayout.SOUTH);
		bevelPanel2.add(okBut_parity, null);
		parityPanel.add(bevelPanel3,BorderLayout.NORTH);
		bevelPanel3.add(parityLabel, null);
		parityPanel.add(jPanel41,BorderLayout.EAST);
		parityPanel.add(jPanel42,BorderLayout.WEST);

		initParityOpModeCmb();
		initParityEventCmb();
	    opPanel.add(jPanel18, BorderLayout.SOUTH);
	    opPanel.add(jPanel19, BorderLayout.WEST);
	    opPanel.add(jPanel20, BorderLayout.EAST);
	    opPanel.add(jPanel21, BorderLayout.NORTH);
		add(jPanel2, BorderLayout.NORTH);
		add(jPanel23, BorderLayout.EAST);
		add(jPanel24, BorderLayout.WEST);


		initSelList();
		initDelLdTree();
		delLdTree.setBackground(new Color(255, 255, 255));
		rebLdTree.setBackground(new Color(255, 255, 255));
		jScrollPane6.getViewport().add(rebLdTree, null);
		jScrollPane1.getViewport().add(partTable,null);
		status = ld.getStatus();
		state = ld.getState();
		ldNamePanel.add(ldNameGroupBox, BorderLayout.CENTER);
		ldNamePanel.add(jPanel45, BorderLayout.EAST);
		ldNamePanel.add(jPanel46, BorderLayout.WEST);
		bevelPanel213.add(jLabel11, null);
		ldNameGroupBox.add(bevelPanel213, null);
		bevelPanel213.add(ldNameTxt, null);
		ldNamePanel.add(bevelPanel214, BorderLayout.SOUTH);
		bevelPanel214.add(okBut_ldName, null);
		ldNamePanel.add(bevelPanel35, BorderLayout.NORTH);
		bevelPanel35.add(ldNameLab, null);


		status = ld.getStatus();
		state = ld.getState();
		// State bit 1 means a background task runs, and status tells which: status 1 (Rebuilding
		// in getLdStatus) gets the rebuild progress pane, status 0 (Good, where getLdStatus reads
		// state 1 as checking parity) gets the parity progress pane; any other status leaves both
		// tabs as built above.
		if((state & 1) != 0)
		{
			if(status == 1)
				initRebuildProgressPane();
			else if(status == 0)
				initCheckParityProgressPane();
		}
		else
		{
			initRebuildPane();
			initCheckParityPane();
		}
		// Bit 2 is read as Expanding by getLdStatus; the online flag passed on decides whether the
		// Expand tab's Cancel button stays visible.
		if((state & 2) != 0)
		{
			// size after the action equals the capacity: online expansion
			if(ld.getSizeAfterAction() == ld.getCapacity())
				initExpandProgressPane(true);
			else
				initExpandProgressPane(false);
		}
		else
			initExpandPane();
		// Bit 4 is read as Adding by getLdStatus; the progress pane then chooses between Continue
		// and Cancel from the pause bit.
		if((state & 4) != 0)
			initAddProgressPane();
		else
			initAddPane();
		// Runs last so tab removal sees the panes chosen above.
		initRaidOperationPane();
	}

    public void initPartTable()
    {
    	// A fixed column order keeps index 1 as offset and 2 as size, which isCellEditable and
    	// every part[i] access depend on.
    	JTableHeader th = partTable.getTableHeader();
        th.setReorderingAllowed(false);
        th.setResizingAllowed(false);
        dataVect = dtm.getDataVector();
		ld = (LogicalDrive)((DefaultMutableTreeNode)node).getUserObject();
		initLdName(ld);
        Partition[] p = ld.getPartition(false);
		if(p != null)
		{
			// lastp becomes the partition count; rows from lastp upward keep their blank cells,
			// which makes them non-editable.
			lastp = Array.getLength(p);
		    for(int i=0;i<lastp;i++)
		    {
				part[i] = (Vector)dataVect.elementAt(i);
				// The >>11 shift divides by 2048 to fill the MB columns; e.g. an offset of 204800
				// shows as 100, and any remainder is dropped.
				part[i].setElementAt(String.valueOf(p[i].getOffsetL()>>11),1);
				part[i].setElementAt(String.valueOf(p[i].getSizeL()>>11),2);
		    }
    	}else
    		JOptionPane.showMessageDialog(this, res.getString("ld.getPartition failed !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    }

    void okBut_part_actionPerformed(ActionEvent e)
    {
		Vector[] p = new Vector[8];
    	for(int i=0;i<8;i++)
    	{
    		p[i] = (Vector)dataVect.elementAt(i);
    	}
    }

    /**
     * Runs when the Size editor closes. On a normal stop JTable writes the typed value into the
     * model before removing the editor, so part[selrow] already holds newsize here. A shrink is
     * turned into a new offset/size layout for ld.createPartition, and every exit reloads the
     * table from the drive, which also undoes rejected edits.
     */
    void tf_ancestorRemoved(AncestorEvent e)
    {
		try
		{
			// Non-numeric or negative text only reloads the table.
			newsize = Integer.parseInt((tf.getText()));
			if(newsize < 0)
			{
			    refreshPartTable();
				return;
			}
	    }
	    catch(Exception ee)
	    {
				refreshPartTable();
	    	    return;
	    }
	    // Only shrinking is handled: an equal or larger size, e.g. 200 changed to 250, is
	    // discarded by reloading.
	    if(newsize >= oldsize)
	    {
	        refreshPartTable();
			return;
	    }

		boolean[] map = new boolean[1];
		// The answer comes back through the one-element array; a mapped partition may not change.
		GrmFrame.ctlr.isPartitionMapped(ld.getLogicalId(), selrow, map);
		if(map[0] == true)
		{
			JOptionPane.showMessageDialog(this, "Partition is mapped, Can't be modified", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			refreshPartTable();
			return;
		}
		map = null;
		int i;
		long[] offset,size;
	    // Shrinking the last partition keeps every row as it stands, including the edited size, so
	    // the freed space stays unpartitioned; e.g. (0,100),(100,200) with the last cut to 150 is
	    // sent as (0,100),(100,150).
	    if(selrow == lastp-1 && newsize !=0)
	    {
			offset = new long[lastp];
			size = new long[lastp];
			for(i=0;i<lastp;i++)
			{
				try
				{
					offset[i] = Long.parseLong(part[i].elementAt(1).toString());
					size[i] = Long.parseLong(part[i].elementAt(2).toString());
				}
				catch(Exception e1)
				{
					refreshPartTable();
					return;
				}
			}
			ld.createPartition(offset,size);
	    }
	    else if(selrow==0 && newsize == 0)
	   	{
	   	    // Setting the first partition to 0 removes it and lets the second take its space, so
	   	    // the second partition must not be mapped either.
	   	    map = new boolean[1];
	   	    GrmFrame.ctlr.isPartitionMapped(ld.getLogicalId(), selrow+1, map);

	   	    if(map[0]==true )
			{
			JOptionPane.showMessageDialog(this, "Next Partition is mapped, Can't be modified", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			refreshPartTable();
			return;
			}
	   	    // With a single partition there is nothing to merge into, so the edit is dropped.
	   	    if(lastp==1)
			{
				refreshPartTable();
				return;
			}
			offset = new long[lastp-1];
			size = new long[lastp-1];
			// Rows 1 to lastp-1 shift down one slot; selrow is 0 here, so the loop starts at the
			// new first entry.
			for(i=selrow;i<lastp-1;i++)
			{
				try
				{
					offset[i] = Long.parseLong(part[i+1].elementAt(1).toString());
					size[i] = Long.parseLong(part[i+1].elementAt(2).toString());
				}
				catch(Exception e1)
				{
					refreshPartTable();
					return;
				}
			}

			// The new first partition grows back to offset 0: (0,100),(100,200),(300,50) becomes
			// (0,300),(300,50).
			size[0] += offset[0];
			offset[0] = 0;
		}
		else if(newsize == 0)
		{
			// Setting any later partition to 0 removes it: the arrays shrink by one and the
			// partition before it absorbs oldsize.
			offset = new long[lastp-1];
			size = new long[lastp-1];
			int j=0;
			for(i=0;i<lastp;i++)
			{
				if(i!=selrow)
				{
					try
					{
						offset[j] = Long.parseLong(part[i].elementAt(1).toString());
						size[j] = Long.parseLong(part[i].elementAt(2).toString());
						j++;
					}
					catch(Exception e1)
					{
						refreshPartTable();
						return;
					}
				}
			}
			// Example, deleting row 1 of (0,100),(100,200),(300,50) with oldsize 200: the copy is
			// (0,100),(300,50), size[0] grows to 300 and offset[1] becomes 0+300. Deleting the
			// last row of the same table gives (0,100),(100,250), with no following offset to
			// move.
			size[selrow-1] += oldsize;
			if(selrow != lastp-1)
				offset[selrow] = offset[selrow-1] + size[selrow-1];
		}
		else
		{
			// A nonzero shrink of a partition that is not last splits it, which needs one free
			// row; at maxPar partitions the edit is dropped.
			if(lastp == maxPar)
			{
			    refreshPartTable();
				return;
			}
			// Index selrow+1 is left for the remainder and the rows after it shift up one; j walks
			// the table rows while i walks the arrays.
			offset = new long[lastp+1];
			size = new long[lastp+1];
			int j=0;
			for(i=0;i<lastp+1;i++)
			{
				if(i!=selrow+1)
				{
					try
					{
						offset[i] = Long.parseLong(part[j].elementAt(1).toString());
						size[i] = Long.parseLong(part[j].elementAt(2).toString());
						j++;
					}
					catch(Exception e1)
					{
						refreshPartTable();
						return;
					}
				}
			}
			// The remainder starts right after the shrunk part: shrinking row 0 of
			// (0,100),(100,200) to 60 gives (0,60),(60,40),(100,200).
			offset[selrow+1] = offset[selrow] + newsize;
			size[selrow+1] = oldsize - newsize;
		}
		// The layout built by whichever branch ran is sent here, then the table is reloaded so it
		// shows what the drive now reports.
		ld.createPartition(offset,size);
		refreshPartTable();
    }

    void tf_ancestorAdded(AncestorEvent e)
    {
		// Remembers the row and its size at edit start; tf holds the cell's current text at this
		// point, so that text becomes oldsize.
		selrow = partTable.getSelectedRow();
		try
		{
			oldsize = Integer.parseInt((tf.getText()));
			// Blank rows fail the parse and zero sizes are rejected; both only reload the table.
			if(oldsize <=0)
			{
		    	refreshPartTable();
	        	return;
			}
		}
		catch(Exception ee)
		{
			refreshPartTable();
			return;
		}
    }

    public void refreshPartTable()
    {
    	// Unlike initPartTable this rewrites every row up to maxPar, blanking those past the new
    	// count, so a removed partition disappears from the table.
    	dataVect = dtm.getDataVector();
		ld = (LogicalDrive)((DefaultMutableTreeNode)node).getUserObject();
        Partition[] p = ld.getPartition(false);
		lastp = Array.getLength(p);
		for(int i=0;i<maxPar;i++)
		{
			part[i] = (Vector)dataVect.elementAt(i);
			if(i<lastp)
			{
				part[i].setElementAt(String.valueOf(p[i].getOffsetL()>>11),1);
				part[i].setElementAt(String.valueOf(p[i].getSizeL()>>11),2);
			}
			else
			{
				part[i].setElementAt("",1);
				part[i].setElementAt("",2);
 			}
		}
		// Revalidate and repaint because the row Vectors were changed directly instead of through
		// setValueAt, which would fire model events.
		partTable.revalidate();
		partTable.repaint();
    }

	private void initDelLdTree()
	{
		// The temporary JTree only converts the Hashtable into a tree model, which the shared tree
		// then adopts.
		delLdTree.setModel(new JTree(rv.getLdHash(node)).getModel());
		delLdTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		delLdTree.setCellRenderer(new GrmTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(delLdTree);
		delLdTree.setSelectionRow(0);
	}

    void okBut_del_actionPerformed(ActionEvent e)
    {
		// A ConfirmDialog response of 0 is treated as confirmation throughout this class; any
		// other value aborts the action.
		int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true,
					null, res.getString("*After delete LD, you may lose all data on it!")).getResponse();
		if(option != 0)
			return;

		// A drive that belongs to a logical volume is refused before any controller call.
		if(ld.getLogicalVolumeId()!=0)
		{
			JOptionPane.showMessageDialog(this, res.getString("LD is a member of an LV, LD cannot be deleted !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if(ld != null)
		{
			// A nonzero return code is shown to the user and leaves the panel unchanged.
			int rc = GrmFrame.ctlr.deleteLogicalDrive(ld);
			if(rc !=0)
			{
				JOptionPane.showMessageDialog(this, res.getString("Delete Logical Drive failed !") +"\n "+ res.getString("rc")+" = "+rc, res.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// RaidView.initLdColorHash is rerun because the set of drives has changed.
			RaidView.initLdColorHash();
			// Only a navigation node whose text starts with "LD" is removed; p, the parent
			// captured in the constructor, then becomes the navigation selection.
			if(RaidView.naviSelNode.toString().regionMatches(0,"LD",0,2) )
			{
				((DefaultTreeModel)RaidView.naviTree.getModel()).
									removeNodeFromParent((MutableTreeNode)RaidView.naviSelNode);
				tp = new TreePath(((DefaultMutableTreeNode)p).getPath());
				RaidView.naviTree.setSelectionPath(tp);
				RaidView.naviSelNode = p;
			}
			// The structure tree is emptied with a fresh model from an empty Vector.
			RaidView.structTree.setModel(new JTree(new Vector()).getModel());
			rv.contentScrollPane.getViewport().removeAll();
			// The content area is replaced by a CreateLdPanel for the node's parent, which also
			// drops this panel from the view.
			rv.contentScrollPane.getViewport().add(new CreateLdPanel(parent,rv));
			rv.contentScrollPane.revalidate();
			rv.contentScrollPane.repaint();
		}
		else
			JOptionPane.showMessageDialog(this,res.getString("Logical drive to delete is NULL !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    }

	private void initRebLdTree()
	{
		rebLdTree.setModel(new JTree(rv.getLdHash(node)).getModel());
		rebLdTree.setCellRenderer(new GrmTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(rebLdTree);
		rebLdTree.setSelectionRow(0);
	}

    void okBut_reb_actionPerformed(ActionEvent e)
    {
		int option;
		int rc;

		// The button's action command carries the mode: "OK" while idle, "Cancel" after
		// initRebuildProgressPane.
		if(okBut_reb.getActionCommand().equals("OK"))
		{
			option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null,
					res.getString("*Local spare drive will kick in first.")).getResponse();
			if(option != 0)
				return;

			// degraded or drive missing
			if(ld.getStatus() == 3 || ld.getStatus() == 7)
			{
		    	// For any other status the confirmed OK sends nothing and shows no message.
		    	rc = GrmFrame.ctlr.rebuild(ld);
				if(rc !=0)
				{
					JOptionPane.showMessageDialog(this, res.getString("Rebuild failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		}
		else
		{
			option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null).getResponse();
			if(option != 0)
				return;
			// Code 0 is passed when aborting a rebuild, as the parity cancel also does; the expand
			// and add cancels pass 1.
			rc = GrmFrame.ctlr.abortLogicalDrive(0, ld);
			if(rc != 0)
			{
				JOptionPane.showMessageDialog(this,res.getString("Abort rebuilding LD failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
    }

    public void initRebuildPane()
	{
		rebTextControl.setText(res.getString("Rebuild Logical Drive ?"));
		rebGroupBox.setLabel(res.getString("Target LD"));
		// Removes the progress widgets and puts the tree scroll pane back, reversing
		// initRebuildProgressPane; the command returns to "OK".
		rebGroupBox.remove(rebProgressBar);
		rebGroupBox.remove(rebLabel);
		rebGroupBox.setLayout(borderLayout8);
		jScrollPane6.getViewport().add(rebLdTree, null);
		rebGroupBox.add(jScrollPane6, BorderLayout.CENTER);
		rebGroupBox.revalidate();
		rebGroupBox.repaint();
		okBut_reb.setText(res.getString("OK"));
		okBut_reb.setToolTipText(res.getString("start rebuilding logical drive"));
		okBut_reb.setActionCommand("OK");
	}

    public void initCheckParityPane()
	{
		parityLabel.setText("Check/Regenerate Parity Bits of LD?");
		parityGroupBox.setLabel("Check/Regenerate Parity Settings");
		// removeAll and re-adding the two setting rows reverses initCheckParityProgressPane.
		parityGroupBox.removeAll();
		verticalFlowLayout2.setAlignment(FlowLayout.LEFT);
		parityGroupBox.setLayout(verticalFlowLayout2);
		parityGroupBox.add(bevelPanel20, null);
		parityGroupBox.add(bevelPanel6, null);
		// Index 1 preselects "Check Parity Only" and event "Enabled", matching the init...Cmb
		// defaults; these indices go straight into checkGenerateParity.
		parityOpModeCmb.setSelectedIndex(1);
		parityEventCmb.setSelectedIndex(1);
		parityGroupBox.revalidate();
		parityGroupBox.repaint();
		okBut_parity.setText(res.getString("OK"));
		okBut_parity.setToolTipText("Start checking/regenerating parity bits of LD");
		okBut_parity.setActionCommand("OK");

		refreshNaviStructTree();
	}

    public void initRebuildProgressPane()
	{
		rebTextControl.setText(res.getString("Rebuild in Progress"));
		rebGroupBox.setLabel(res.getString("Rebuilding LD"));
		// Layout is set before the widgets are swapped, and the button command changes to "Cancel"
		// so the next click aborts.
		rebGroupBox.setLayout(verticalFlowLayout4);
		rebGroupBox.removeAll();
		rebGroupBox.add(rebProgressBar, null);
		rebGroupBox.add(rebLabel, null);
		rebGroupBox.revalidate();
		rebGroupBox.repaint();
		okBut_reb.setText(res.getString("Cancel"));
		okBut_reb.setToolTipText(res.getString("abort rebuilding logical drive"));
		okBut_reb.setActionCommand("Cancel");
		// The updater receives this panel, giving it access to the rebuild progress widgets.
		urp = new UpdateRebuildProgress(this);
	}

	//finds the child of the navigation node that holds this logical drive
	private Object searchTargetLv()
	{
		Object d,ldrv;
		// Compares user objects with equals and returns the first matching child of n, or null
		// when nothing matches or n has no children.
		Enumeration e = ((DefaultMutableTreeNode)n).children();
		while(e.hasMoreElements())
		{
		d = e.nextElement();
		ldrv = ((DefaultMutableTreeNode)d).getUserObject();
		if((((DefaultMutableTreeNode)node).getUserObject()).equals(ldrv))
			return d;
		}
		return null;
	}
	//Expand
	private void initExpSize()
	{
		expSize.setText("");
	}

	private void initFreeSize()
	{
		// defSize ends as the smallest member disk size over all channels of ld, with 0 meaning
		// "not set yet".
		long curSize=0L,defSize=0L;
		Disk dsk;
		Channel chl;
		Vector chlVect = ld.getScsiChannelList();
		Enumeration en = chlVect.elements(),ee;
		while(en.hasMoreElements())
		{
			chl = (Channel)en.nextElement();
			Vector dskVect = chl.getMemberDisksOf(ld);
			ee = dskVect.elements();
			while(ee.hasMoreElements())
			{
				dsk = (Disk)ee.nextElement();
				if(defSize == 0 || dsk.getSize() < defSize)
				    defSize = dsk.getSize();
			}
		}

		// curSize is the share each member currently holds; levels other than 2, 3, 4 and 6 leave
		// it 0, so the whole smallest disk counts as free.
		switch(ld.getRaidLevel())
		{
			case 2:
		    curSize = ld.getCapacity()/ld.getDriveCount();
			break;
			case 3:
			curSize = 2*ld.getCapacity()/ld.getDriveCount();
			break;
			case 4:
			case 6:
			curSize = ld.getCapacity()/(ld.getDriveCount()-1);
		}

		// Example: smallest disk 1500 and capacity 3000 on 4 drives at level 4 give 3000/3 = 1000,
		// so 500 is shown; at level 3, capacity 2000 on 4 drives gives 2*2000/4 = 1000 per member.
		freeSize.setText(String.valueOf(defSize - curSize));
	}
	void okBut_exp_actionPerformed(ActionEvent e)
    {
		// Reverses the lock that expSize_keyPressed sets on Alt, on every click.
		expSize.setEditable(true);
        long size=0;
        // freeSize holds the number written by initFreeSize; the user cannot edit it.
        long fsize = Long.parseLong(freeSize.getText());
        try
        {
        	// Unparsable or empty input leaves size 0, and the OK branch then returns after the
        	// checks without a request or message.
        	size = Long.parseLong(expSize.getText());
        }catch(Exception e1){}

		int option;
	    if(okBut_exp.getActionCommand().equals("OK"))
	    {
			option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null,
					res.getString("*This will expand LD and create a new partition.")).getResponse();
			if(option != 0)
				return;
			// Index 1 of exeInit is "ONLINE".
			boolean online = (exeInit.getSelectedIndex()==1 ?true :false);
			if(fsize <= 0)
			{
				JOptionPane.showMessageDialog(this, "No free capacity to expand", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The request is capped at the free capacity: free 500 and a request of 800 expands by
			// 500.
			if(size > 0 && fsize > 0)
			{
				int rc;
			    if(fsize>=size)
			    {
			        // expand by the requested size
			        rc = ld.expand(size,online);

			        if(rc !=0)
			        {
						JOptionPane.showMessageDialog(this,res.getString("Expand logical drive failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
						return;
			        }
				}
			    else
				{
					// else, expand by all the free capacity.
					rc = ld.expand(fsize,online);
					if(rc !=0)
					{
						JOptionPane.showMessageDialog(this,res.getString("Expand logical drive failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				// After a successful request the table reloads and the tab switches to its
				// progress pane; an online expand hides the Cancel button.
				refreshPartTable();
				initExpandProgressPane(online);
				refreshNaviStructTree();
			}
		}
		else
		{
			option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null).getResponse();
			if(option != 0)
				return;
			// Code 1 is passed when aborting an expansion.
			int rc = GrmFrame.ctlr.abortLogicalDrive(1, ld);
			if(rc != 0)
			{
				JOptionPane.showMessageDialog(this,res.getString("Abort expanding logical drive failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
    }

    public void initExpandProgressPane(boolean online)
	{
		expLabel.setText(res.getString("Expand in Progress"));
		expGroupBox.setLabel("Expanding LD");
		verticalFlowLayout1.setAlignment(FlowLayout.CENTER);
		expGroupBox.setLayout(verticalFlowLayout1);
		expGroupBox.removeAll();
		expGroupBox.add(expProgressBar, null);
		expGroupBox.add(progressLabel, null);
		expGroupBox.revalidate();
		expGroupBox.repaint();

	    // Online expansion hides the button; its text, tip and command still become Cancel either
	    // way, and initExpandPane makes it visible again.
	    if(online)
			okBut_exp.setVisible(false);

			okBut_exp.setText(res.getString("Cancel"));
	    okBut_exp.setToolTipText(res.getString("abort expanding logical drive"));
	    okBut_exp.setActionCommand("Cancel");
		// The updater receives this panel, giving it access to expProgressBar and progressLabel.
		uep = new UpdateExpandProgress(this);
		refreshNaviStructTree();
	}

    public void initCheckParityProgressPane()
	{
		parityLabel.setText("Check/Regenerate Parity in Progress");
		parityGroupBox.setLabel("Checking/Regenerating Parity");
		verticalFlowLayout2.setAlignment(FlowLayout.CENTER);
		parityGroupBox.setLayout(verticalFlowLayout2);

		parityGroupBox.removeAll();
		parityGroupBox.add(parityProgressBar, null);
		parityGroupBox.add(parityProgressLabel, null);
		parityGroupBox.revalidate();
		parityGroupBox.repaint();
		okBut_parity.setText(res.getString("Cancel"));
		okBut_parity.setToolTipText("Abort checking/regenerating parity");
		okBut_parity.setActionCommand("Cancel");
		ucp = new UpdateCheckParityProgress(this);
		refreshNaviStructTree();
	}

    public void initExpandPane()
	{
		expLabel.setText(res.getString("Expand Logical Drive ?"));
		expGroupBox.setLabel(res.getString("Set Expansion Size"));
		// Rebuilds the settings rows after a progress pane removed them, then recomputes free
		// capacity from current members.
		expGroupBox.removeAll();
		verticalFlowLayout1.setAlignment(FlowLayout.LEFT);
		expGroupBox.setLayout(verticalFlowLayout1);
		expGroupBox.add(bevelPanel13, null);
		expGroupBox.add(bevelPanel12, null);
		expGroupBox.add(bevelPanel33, null);
		initFreeSize();
		initExpSize();
		expGroupBox.revalidate();
		expGroupBox.repaint();
		okBut_exp.setVisible(true);
		okBut_exp.setText(res.getString("OK"));
	    okBut_exp.setToolTipText(res.getString("start expanding logical drive"));
	    okBut_exp.setActionCommand("OK");
		refreshNaviStructTree();
	}

	/**
	 * Scans the member disks of ld on each of its channels and stops at the first with status 3;
	 * okBut_add refuses to add drives while one exists.
	 */
	boolean containLocalSpare(LogicalDrive ld)
	{
		Enumeration en;
		Enumeration e = ld.getScsiChannelList().elements();
		while(e.hasMoreElements())
		{
			Channel ch = (Channel)e.nextElement();
			Vector dskVect = ch.getMemberDisksOf(ld);
			en = dskVect.elements();
			while(en.hasMoreElements())
			{
				Disk dsk = (Disk)en.nextElement();
				// local spare
				if(dsk.getStatus() == 3)
				{
					return true;
				}
			}
		}
		return false;
	}

	//Add Drive
    void okBut_add_actionPerformed(ActionEvent e)
    {
		int i=0;
		// Snapshot of the picked drives, taken before the command is checked; only the OK branch
		// uses it.
		Disk[] dsk = new Disk[Array.getLength(addListModel.toArray())];
		Enumeration eu = addListModel.elements();
		while(eu.hasMoreElements())
		{
			dsk[i++] = (Disk)eu.nextElement();
		}
		int option;
		// The command is one of OK (idle), Cancel (add running) and Continue (add paused), as set
		// by initAddPane and initAddProgressPane.
		if(okBut_add.getActionCommand().equals("OK"))
		{
			option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null,
					res.getString("*This will add new member drives into target LD.")).getResponse();
			if(option != 0)
				return;
			if(Array.getLength(dsk) <= 0)
			{
				JOptionPane.showMessageDialog(this, res.getString("No drive selected !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}

			// At level value 3 drives must be added in pairs, e.g. three picked drives are
			// refused.
			if(ld.getRaidLevel() == 3 && (dsk.length % 2 != 0))
			{
			 	JOptionPane.showMessageDialog(this, "Please Add even number of drives", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			 	return;
			}

			// Any local spare among the members blocks the add until it is deleted in the Spare
			// tab.
			if(containLocalSpare(ld))
			{
			 	JOptionPane.showMessageDialog(this, "Please remove local spare drive first!", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			 	return;
			}

			// On a nonzero code the message is shown and nothing is refreshed.
			int rc = ld.addScsiDrives(dsk);
			if(rc != 0)
			{
				JOptionPane.showMessageDialog(this, res.getString("Add drives failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			refreshNaviStructTree();

			// A short pause comes before rv.reInitLdPanel; afterwards this panel's tabs are
			// rebuilt and the final selection is the Delete tab.
			try{Thread.sleep(100);}catch(Exception ee){ee.printStackTrace();}
			rv.reInitLdPanel();
			ldTabbedPane.setSelectedComponent(opPanel);
			opTabbedPane.setSelectedComponent(addPanel);
			refreshPartTable();
			reInitRaidOperationPane();
			opTabbedPane.setSelectedComponent(delPanel);
		}
		else if(okBut_add.getActionCommand().equals("Cancel"))
		{
			option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null).getResponse();
			if(option != 0)
				return;
			// Code 1 is passed to abort the add, the same code as for expansion.
			int rc = GrmFrame.ctlr.abortLogicalDrive(1, ld);
    	    if(rc != 0)
			{
    	    	JOptionPane.showMessageDialog(this, res.getString("Abort adding drives failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    	    	return;
    	    }
		}
		else if(okBut_add.getActionCommand().equals("Continue"))
		{
			option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null).getResponse();
			if(option != 0)
				return;
			// Continue passes null instead of a drive list.
			int rc = ld.addScsiDrives(null);
    	    if(rc != 0)
			{
    	    	JOptionPane.showMessageDialog(this, res.getString("Continue to add drives failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    	    	return;
    	    }
		}
    }

    public void initAddProgressPane()
	{
		addLabel.setText(res.getString("Add Drives In Progress"));
		addGroupBox.setLabel(res.getString("Adding Drives"));
		addGroupBox.setLayout(verticalFlowLayout5);
		addGroupBox.removeAll();
		addGroupBox.add(addProgressBar, null);
		addGroupBox.add(addProgressLabel, null);
		addGroupBox.revalidate();
		addGroupBox.repaint();

		// state is re-read here. Bits 0x40 and 4 together (68, shown as Adding Paused by
		// getLdStatus) give an enabled Continue button; bit 4 alone gives a Cancel button that
		// stays disabled.
		state=ld.getState();
		if(( (state & 0x40) != 0) && ((state & 4) != 0))
		{
			okBut_add.setMnemonic('C');
			okBut_add.setText(res.getString("Continue"));
			okBut_add.setToolTipText(res.getString("Continue add drives into logical drive"));
			okBut_add.setActionCommand("Continue");
			okBut_add.setEnabled(true);
		}
		else if( (state & 4) != 0)
		{
			okBut_add.setMnemonic('C');
			okBut_add.setText(res.getString("Cancel"));
			okBut_add.setToolTipText(res.getString("cancel add drives into logical drive"));
			okBut_add.setActionCommand("Cancel");
			okBut_add.setEnabled(false);
		}
		// The updater is only started while bit 4 is set.
		if( (state & 4) != 0)
			uap = new UpdateAddProgress(this);
		refreshNaviStructTree();
	}

    public void initAddPane()
	{
		addLabel.setText(res.getString("Add Drives Into Logical Drive ?"));
		addGroupBox.setLabel(res.getString("Select Drives"));
		addGroupBox.removeAll();
		addGroupBox.setLayout(borderLayout22);
		// Tree and list are rebuilt, so drives picked earlier return to the candidates.
		initAddTree();
		initAddList();
		addGroupBox.add(bevelPanel23, BorderLayout.SOUTH);
		addGroupBox.add(jPanel25, BorderLayout.CENTER);
		addGroupBox.revalidate();

		addGroupBox.repaint();

		okBut_add.setText(res.getString("OK"));
	    okBut_add.setToolTipText(res.getString("start adding drives into logical drive"));
	    okBut_add.setActionCommand("OK");
	    okBut_add.setEnabled(true);
	    refreshNaviStructTree();
	 }

	void initAddTree()
	{
		// Hashtable keys (channels) become top-level nodes and each Vector of disks their
		// children, with root hidden.
		addTree.setModel(new JTree(getAddHash()).getModel());
		// Paths for the first count rows are collected before any expansion, because expanding row
		// 0 pushes the later channels down and the same row numbers would then point at disks.
		int count = ((DefaultTreeModel)addTree.getModel()).getChildCount(((DefaultTreeModel)addTree.getModel()).getRoot());
		TreePath[] tp =new TreePath[count];

		for(int i=0;i<count;i++)
			tp[i] = addTree.getPathForRow(i);
		for(int i=0;i<count;i++)
			addTree.expandPath(tp[i]);

		addTree.setCellRenderer(new GrmTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(addTree);
		addTree.setSelectionRow(0);
		// Replacing the static adapter keeps one mouse listener on the shared tree across repeated
		// calls.
		addTree.removeMouseListener(ma1);
		addTree.addMouseListener(ma1 = new LdPanel_addTree_mouseAdapter(this));

	}

	void initAddList()
	{
		// Clears the picks and re-installs the renderer and a single mouse adapter.
		addListModel.clear();
		addList.setCellRenderer(new GrmListCellRenderer());
		addList.removeMouseListener(ma2);
		addList.addMouseListener(ma2 = new LdPanel_addList_mouseAdapter(this));
	}

	private Hashtable getAddHash()
	{
		int i=0;
		Vector dskVect;
		Disk dsk;
		Channel chl;
		Vector[] avaVect = null;
		Vector chlVect = new Vector();
		Hashtable chlHash = new Hashtable();
		Hashtable dskHash = new Hashtable();
		int dsksts;
		// A candidate must be at least as large as ld's per-member size from getDrvSizeOfLd.
		long curSize = getDrvSizeOfLd(ld);

		chlVect = GrmFrame.ctlr.getScsiChannelList();
		// One Vector slot per channel, plus one.
		avaVect = new Vector[chlVect.size()+1];
		Enumeration e = chlVect.elements(), ee;
		while(e.hasMoreElements())
		{
			avaVect[i] = new Vector();
			chl = (Channel)e.nextElement();
			// Channels with mode bit 0 set or type 64 are skipped.
			if( ((chl.getMode() & 1)==0) && chl.getChannelType() != 64)
			{
				if((dskVect = chl.getScsiDiskList()).isEmpty())
		    	{
					// continue skips i++, so the next channel reuses slot i with a fresh Vector.
					continue;
		    	}
				ee = dskVect.elements();
		    	while(ee.hasMoreElements())
		    	{
		    		dsk = (Disk)ee.nextElement();
					dsksts = dsk.getStatus();
					// Only disks with status 0 or 2 and enough size qualify; e.g. with a
					// per-member size of 1000, a disk of 900 is left out.
					if((dsksts==0 || dsksts==2) &&
						dsk.getSize() >= curSize )
					avaVect[i].addElement(dsk);
		    	}
				// A channel without any qualifying disk gets no key, so it never appears as a tree
				// node.
				if(!avaVect[i].isEmpty())
		    		chlHash.put(chl,avaVect[i]);
			}
			i++;
		}
		// Channel order in the trees follows Hashtable iteration.
		return chlHash;
	}

    /**
     * Per-member share of capacity by level value: 3 uses 2*capacity/count, 1 and 2
     * capacity/count, 4 and 6 capacity/(count-1); any other level returns 0, so every disk passes
     * getAddHash's size test. Example: capacity 3000 on 4 drives is 750 at level 2 and 1000 at
     * level 4; integer division drops remainders.
     */
    public static long getDrvSizeOfLd(LogicalDrive ld)
	{
		long curSize =0;
		switch(ld.getRaidLevel())
		{

			case 3:
				curSize = 2*ld.getCapacity()/ld.getDriveCount();
			    break;
		    case 1:
		    case 2:
		    	curSize = ld.getCapacity()/ld.getDriveCount();
		    	break;
			case 4:
			case 6:
			    curSize = ld.getCapacity()/(ld.getDriveCount()-1);
		}
		return curSize;

	}

    void addBut_add_actionPerformed(ActionEvent e)
    {
 		int cnt = 0;
        boolean flag=false;

 		// An empty tree means no candidates; an empty selection means nothing to move.
 		if(addTree.getRowCount() == 0)
         {
 			JOptionPane.showMessageDialog(this, res.getString("There is no available drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
         }

 		if(addTree.isSelectionEmpty())
         {
 			JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
         }
 		// Every selected path is handled; only nodes whose text starts with "HDD" are moved, so
 		// selected channel nodes are ignored.
 		cnt = addTree.getSelectionCount();
 		TreePath[] tp = addTree.getSelectionPaths();
 		for(int i=0;i<cnt;i++)
         {
 		Object selNode = tp[i].getLastPathComponent();
 		MutableTreeNode parent = (MutableTreeNode)((DefaultMutableTreeNode)selNode).getParent();

		if(selNode.toString().regionMatches(0,"HDD",0,3))
         {
 			flag = true;
 			addListModel.addElement(((DefaultMutableTreeNode)selNode).getUserObject());
 			// A channel left with no disk is detached first; the disk node is then detached from
 			// it.
 			if(parent.getChildCount()==1)
 				((DefaultTreeModel)addTree.getModel()).removeNodeFromParent(parent);
 				((DefaultTreeModel)addTree.getModel()).removeNodeFromParent((MutableTreeNode)selNode);
         }
         }
 	// The warning also appears when only channel nodes were selected.
 	if(!flag)
         	JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    }

    void remBut_add_actionPerformed(ActionEvent e)
    {
		DefaultMutableTreeNode chlnode,dsknode;
		Object child,root;
		int count, i;
		// Selected values are captured before any element is removed from the model.
		Object[] selected = addList.getSelectedValues();
		if(addListModel.getSize() == 0)
         	{
 			JOptionPane.showMessageDialog(this, res.getString("There is no selected drive to remove !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
         	}
		if(addList.getSelectedIndex() == -1)
     	{
         	 JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to remove !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			 return;
         	}
		// Each removed drive goes back under the channel node with the same physical channel id,
		// inserted at the top; the labelled block exits once it is placed.
		for(int j=0;j<Array.getLength(selected);j++)
     	{
			Object selItem = selected[j];
			addListModel.removeElement(selItem);

			Disk dsk = (Disk)selItem;
			dsknode = new DefaultMutableTreeNode(selItem);
			Channel chl = dsk.getChannel();
			chlnode = new DefaultMutableTreeNode(chl);
			outer:
			{
				root = ((DefaultTreeModel)addTree.getModel()).getRoot();
				count = ((DefaultTreeModel)addTree.getModel()).getChildCount(root);
				for(i=0;i<count;i++)
				{
					child = ((DefaultTreeModel)addTree.getModel()).getChild(root,i);
					if(chl.getPhysicalChannelId()==((Channel)((DefaultMutableTreeNode)child).getUserObject()).getPhysicalChannelId())
					{
						((DefaultTreeModel)addTree.getModel()).insertNodeInto(dsknode,(DefaultMutableTreeNode)child,0);
						break outer;
					}
				}

				// Reached only when no channel matched, since i equals count after a full loop: a
				// new channel node goes under the root and the disk under it.
				if(count == 0 || i>=count)
					{
					((DefaultTreeModel)addTree.getModel()).insertNodeInto(chlnode,(DefaultMutableTreeNode)root,0);
					((DefaultTreeModel)addTree.getModel()).insertNodeInto(dsknode,chlnode,0);
					}
        	}
			}
			// Re-expands as many rows from the top as there are channel nodes, collecting the
			// paths first as initAddTree does.
			int count1 = ((DefaultTreeModel)addTree.getModel()).getChildCount(((DefaultTreeModel)addTree.getModel()).getRoot());
			TreePath[] tp =new TreePath[count1];

			for(int ii=0;ii<count1;ii++)
				tp[ii] = addTree.getPathForRow(ii);
			for(int iii=0;iii<count1;iii++)
				addTree.expandPath(tp[iii]);
    	}

    //Spare
	private void initSpareTree()
	{
		// Same candidate set and expansion routine as initAddTree, on the spare tree.
		spareTree.setModel(new JTree(getAddHash()).getModel());
		int count = ((DefaultTreeModel)spareTree.getModel()).getChildCount(((DefaultTreeModel)spareTree.getModel()).getRoot());
		TreePath[] tp =new TreePath[count];

		for(int i=0;i<count;i++)
			tp[i] = spareTree.getPathForRow(i);
		for(int i=0;i<count;i++)
			spareTree.expandPath(tp[i]);

		spareTree.setCellRenderer(new GrmTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(spareTree);
		spareTree.setSelectionRow(0);

		// Keeps a single mouse adapter on the shared tree.
		spareTree.removeMouseListener(ma3);
		spareTree.addMouseListener(ma3 = new LdPanel_spareTree_mouseAdapter(this));
	}

	void localBut_actionPerformed(ActionEvent e)
 	{
		int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
		if(option != 0)
			return;
 		// Each picked drive becomes a local spare of ld; all drive views are then rebuilt from the
 		// new statuses and pending picks in both selection lists are cleared.
 		if(!selListModel.isEmpty())
 		{
 			Enumeration eu = selListModel.elements();
 			while(eu.hasMoreElements())
 			{
 				Disk dsk = (Disk)eu.nextElement();
 				dsk.addSpareDiskTo(ld);
 			}
 			initLocalList();
 			initSpareTree();
 			initStructTree();
 			selListModel.clear();
 			initAddTree();
 			addListModel.clear();
 			initDelLdTree();
 			initAssignTree();
 			initRebLdTree();
 		}
 		else
 			JOptionPane.showMessageDialog(this, res.getString("No drive selected !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 	}

	void globalBut_actionPerformed(ActionEvent e)
 	{
		int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
		if(option != 0)
			return;
 		if(!selListModel.isEmpty())
 		{
 			Enumeration eu = selListModel.elements();
 			while(eu.hasMoreElements())
 			{
 				Disk dsk = (Disk)eu.nextElement();
 				// The no-argument overload is used for global spares; the rebuild that follows
 				// matches localBut.
 				dsk.addSpareDiskTo();
 			}
 			initGlobalList();
 			initSpareTree();
 			initStructTree();
 			selListModel.clear();
 			initAddTree();
 			addListModel.clear();
 			initDelLdTree();
 			initAssignTree();
 			initRebLdTree();
 		}
 		else
 			JOptionPane.showMessageDialog(this, res.getString("No drive selected !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 	}

	/**
	 * Same move as addBut_add, from spareTree into selListModel.
	 */
	void addBut_spare_actionPerformed(ActionEvent e)
    {
 		int cnt = 0;
		boolean flag=false;

 		if(spareTree.getRowCount() == 0)
         {
 			JOptionPane.showMessageDialog(this, res.getString("There is no available drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
         }

 		if(spareTree.isSelectionEmpty())
         {
 			JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
         }
 		cnt = spareTree.getSelectionCount();
 		TreePath[] tp = spareTree.getSelectionPaths();
 		for(int i=0;i<cnt;i++)
         {
 		Object selNode = tp[i].getLastPathComponent();
 		MutableTreeNode parent = (MutableTreeNode)((DefaultMutableTreeNode)selNode).getParent();

 		if(selNode.toString().regionMatches(0,"HDD",0,3))
         {
 			flag = true;
 			selListModel.addElement(((DefaultMutableTreeNode)selNode).getUserObject());
 			if(parent.getChildCount()==1)
 				((DefaultTreeModel)spareTree.getModel()).removeNodeFromParent(parent);
 				((DefaultTreeModel)spareTree.getModel()).removeNodeFromParent((MutableTreeNode)selNode);
         }
         }
 	if(!flag)
         	JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Same return path as remBut_add, from selList back into spareTree.
     */
    void remBut_spare_actionPerformed(ActionEvent e)
    {
		DefaultMutableTreeNode chlnode,dsknode;
		Object child,root;
		int count, i;
		Object[] selected = selList.getSelectedValues();
		if(selListModel.getSize() == 0)
         	{
 			JOptionPane.showMessageDialog(this, res.getString("There is no selected drive to remove!"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
         	}
		if(selList.getSelectedIndex() == -1)
     	{
         	 JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to remove!"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			 return;
         	}
		for(int j=0;j<Array.getLength(selected);j++)
     	{
			Object selItem = selected[j];
			selListModel.removeElement(selItem);

			Disk dsk = (Disk)selItem;
			dsknode = new DefaultMutableTreeNode(selItem);
			Channel chl = dsk.getChannel();
			chlnode = new DefaultMutableTreeNode(chl);
			outer:
			{
				root = ((DefaultTreeModel)spareTree.getModel()).getRoot();
				count = ((DefaultTreeModel)spareTree.getModel()).getChildCount(root);
				for(i=0;i<count;i++)
				{
					child = ((DefaultTreeModel)spareTree.getModel()).getChild(root,i);
					if(chl.getPhysicalChannelId()==((Channel)((DefaultMutableTreeNode)child).getUserObject()).getPhysicalChannelId())
					{
						((DefaultTreeModel)spareTree.getModel()).insertNodeInto(dsknode,(DefaultMutableTreeNode)child,0);
						break outer;
					}
				}

				if(count == 0 || i>=count)
					{
					((DefaultTreeModel)spareTree.getModel()).insertNodeInto(chlnode,(DefaultMutableTreeNode)root,0);
					((DefaultTreeModel)spareTree.getModel()).insertNodeInto(dsknode,chlnode,0);
					}
        	}
			}
			int count1 = ((DefaultTreeModel)spareTree.getModel()).getChildCount(((DefaultTreeModel)spareTree.getModel()).getRoot());
			TreePath[] tp =new TreePath[count1];

			for(int ii=0;ii<count1;ii++)
				tp[ii] = spareTree.getPathForRow(ii);
			for(int iii=0;iii<count1;iii++)
				spareTree.expandPath(tp[iii]);
    	}

	private void initLocalList()
	{
		Disk dsk;
		Channel chl;
		long curSize=0L,defSize=0L;
		localListModel.clear();

		// Only member disks of ld are scanned, channel by channel.
		Vector chlVect = ld.getScsiChannelList();
		Enumeration en = chlVect.elements(),ee;
		while(en.hasMoreElements())
		{

			chl = (Channel)en.nextElement();
			Vector dskVect = chl.getMemberDisksOf(ld);
			ee = dskVect.elements();
			while(ee.hasMoreElements())
			{
				dsk = (Disk)ee.nextElement();
				// local spare assigned to a logical drive
				if(dsk.getStatus() == 3 && dsk.getLogicalDriveId()!=0)
				{
					localListModel.addElement(dsk);
				}
			}
		}
		// Renderer and a single mouse adapter are re-installed on each call.
		localList.setCellRenderer(new GrmListCellRenderer());

		localList.removeMouseListener(ma4);
		localList.addMouseListener(ma4 = new LdPanel_localList_mouseAdapter(this));
	}

	private void initGlobalList()
	{
		Disk dsk;
		Channel chl;
		Vector[] avaVect = null;
		Vector chlVect = new Vector();
		Hashtable chlHash = new Hashtable();
		Hashtable dskHash = new Hashtable();
		Vector dskVect;
		int dsksts;
		globalListModel.clear();

		// Uses the same channel filter as getAddHash, with no size limit.
		chlVect = GrmFrame.ctlr.getScsiChannelList();
		Enumeration e = chlVect.elements(), ee;
		while(e.hasMoreElements())
		{
			chl = (Channel)e.nextElement();
			if( ((chl.getMode() & 1)==0) && chl.getChannelType() != 64)
		    {
				if((dskVect = chl.getScsiDiskList()).isEmpty())
		    		continue;
				ee = dskVect.elements();
				while(ee.hasMoreElements())
				{
			    	dsk = (Disk)ee.nextElement();
		        	dsksts = dsk.getStatus();
					// global spare
					if(dsksts==9)
						globalListModel.addElement(dsk);
				}
		    }
		}
		globalList.setCellRenderer(new GrmListCellRenderer());
		globalList.removeMouseListener(ma5);
		globalList.addMouseListener(ma5 = new LdPanel_globalList_mouseAdapter(this));

	}

	void addBut_spr_actionPerformed(ActionEvent e)
 	{
		// Empty lists and an empty selection are both refused before anything moves.
		if(localListModel.getSize() == 0 && globalListModel.getSize()==0)
        {
 			JOptionPane.showMessageDialog(this, res.getString("There is no available drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
        }
 		if(localList.isSelectionEmpty() && globalList.isSelectionEmpty())
        {
 			JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
        }
		// Picks from both lists are moved; focusing one list clears the other's selection, so
		// usually only one contributes.
		Object[] selected = localList.getSelectedValues();
		for(int i=0;i<Array.getLength(selected);i++)
		{
			Object local = selected[i];
			localListModel.removeElement(local);
			delListModel.addElement(local);
			localList.revalidate();
			localList.repaint();
		}
		Object[] selected1 = globalList.getSelectedValues();
		for(int i=0;i<Array.getLength(selected1);i++)
		{
			Object global = selected1[i];
		globalListModel.removeElement(global);
		delListModel.addElement(global);
			globalList.revalidate();
			globalList.repaint();
		}
		delList.revalidate();
		delList.repaint();
 	}

    void remBut_spr_actionPerformed(ActionEvent e)
    {
 		if(delListModel.getSize() == 0)
         	{
 			JOptionPane.showMessageDialog(this, res.getString("There is no selected drive to remove !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
        	}
 		if(delList.isSelectionEmpty())
 		{
 			JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to remove !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 			return;
 		}
		Object[] selected = delList.getSelectedValues();
		for(int i=0;i<Array.getLength(selected);i++)
 		{
		   	Object sel = selected[i];
			if(sel != null)
			{
				// Status 3 sends the drive back to the local list; any other status is treated as
				// global.
				if(((Disk)sel).getStatus() == 3)
			    {
					localListModel.addElement(sel);
					localList.revalidate();
					localList.repaint();
				}
				else
				{
					globalListModel.addElement(sel);
					globalList.revalidate();
					globalList.repaint();
				}
				delListModel.removeElement(sel);
				delList.revalidate();
 				delList.repaint();
 			}
		}
    }

    void delBut_actionPerformed(ActionEvent e)
 	{
		// The confirm comes before the empty check, so an empty queue still asks first.
		int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true).getResponse();
		if(option != 0)
			return;
 		if(!delListModel.isEmpty())
 		{
 			Enumeration eu = delListModel.elements();
 			while(eu.hasMoreElements())
 			{
				Disk dsk = (Disk)eu.nextElement();
				// Each queued spare gets addSpareDiskTo(null), then the lists and trees are
				// rebuilt from fresh statuses.
				dsk.addSpareDiskTo(null);
 			}
 			initGlobalList();
 			initLocalList();
 			initSpareTree();
 			initStructTree();
 			delListModel.clear();
 			initAddTree();

 			initDelLdTree();
 			initAssignTree();
 			initRebLdTree();
 		}
 		else
			JOptionPane.showMessageDialog(this, res.getString("No drive selected !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
 	}

	void initStructTree()
	{
		// Replaces RaidView's structure tree model with this drive's hash and selects its first
		// row.
		RaidView.structTree.setModel(new JTree(rv.getLdHash(node)).getModel());
		RaidView.structTree.setSelectionRow(0);
	}

	public void initRaidOperationPane()
	{
		// Tabs are only removed here, never added, so this assumes the full set built by jbInit.
		int status = ld.getStatus();
		int state = ld.getState();
		int level = ld.getRaidLevel();
		// Rebuild stays only for level value 3 or above with status 1, 3 or 7 (Rebuilding,
		// Degraded, Drive Missing in getLdStatus).
		if(level < 3 || (status != 1 && status != 3 && status != 7))
			opTabbedPane.remove(rebPanel);
		// Level value 1 loses Expand, Add Drive, Spare and Parity; 2 loses Spare and Parity; for
		// 2, 3, 4 and 6, state bit 2 removes Add Drive and bit 4 removes Expand, so a running
		// expand or add hides the other one.
		switch(level)
		{
		case 1:
			opTabbedPane.remove(expPanel);
			opTabbedPane.remove(addPanel);
			opTabbedPane.remove(sprPanel);
			opTabbedPane.remove(parityPanel);
			break;

		case 2:
			opTabbedPane.remove(sprPanel);
			opTabbedPane.remove(parityPanel);
			if((ld.getState() & 2)==2)
				opTabbedPane.remove(addPanel);
			if((ld.getState() & 4)==4)
				opTabbedPane.remove(expPanel);
			break;
		case 3:
			// With bit 1 set, status 0 means a parity check runs, so Rebuild goes; status 1 means
			// a rebuild runs, so Parity goes.
			if ((ld.getState() & 1) ==1 && ld.getStatus()==0)
				opTabbedPane.remove(rebPanel);
			if ((ld.getState() & 1) ==1 && ld.getStatus()==1)
				opTabbedPane.remove(parityPanel);
			if((ld.getState() & 2)==2)
				opTabbedPane.remove(addPanel);
			if((ld.getState() & 4)==4)
				opTabbedPane.remove(expPanel);
			break;
		case 4:
		case 6:
			if ((ld.getState() & 1) ==1 && ld.getStatus()==0)
				opTabbedPane.remove(rebPanel);
			if ((ld.getState() & 1) ==1 && ld.getStatus()==1)
				opTabbedPane.remove(parityPanel);
			if((ld.getState() & 2)==2)
				opTabbedPane.remove(addPanel);
			if((ld.getState() & 4)==4)
				opTabbedPane.remove(expPanel);
		}

		// Assignment needs a redundant configuration locally or remotely, channels that all have
		// IDs, and no logical volume.
		if(GrmFrame.ctlr.getRedundantCfg() == 0 && GrmFrame.ctlr.getRemoteRedundantStatus() == 0)
		{
			opTabbedPane.remove(assPanel);
		}
		else if(isLdCanBeReassigned() == false || ld.getLogicalVolumeId() != 0)
		{
			opTabbedPane.remove(assPanel);
		}

		// Status 4 or 6 (Dead, Incomplete) leaves only the Delete tab.
		if(ld.getStatus() == 4  || ld.getStatus() == 6)
		{
			opTabbedPane.remove(rebPanel);
			opTabbedPane.remove(expPanel);
			opTabbedPane.remove(addPanel);
			opTabbedPane.remove(sprPanel);
			opTabbedPane.remove(assPanel);
			opTabbedPane.remove(parityPanel);
			opTabbedPane.remove(writePolicyPanel);
			opTabbedPane.remove(ldNamePanel);
		}
		// Example: level 4, status 3, state 0 keeps Rebuild, Add Drive, Spare, Write Policy,
		// Delete and the name tab, plus Assignment if allowed, and drops Parity and Expand.
		if(status == 7 || status == 3)
		{
			opTabbedPane.remove(parityPanel);
			opTabbedPane.remove(expPanel);
		}

		if(ld.isLDCopyingAndReplace())
		{
		   System.out.println("remove");
		   opTabbedPane.remove(expPanel);
		   opTabbedPane.remove(addPanel);
		}

	}

    void this_ancestorRemoved(AncestorEvent e)
    {
    }
    //LD Spare

	private void initSelList()
	{
		// Clears pending spare picks and installs renderer, tooltips and a single mouse adapter.
		selListModel.clear();
		selList.setCellRenderer(new GrmListCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(selList);
		selList.removeMouseListener(ma6);
		selList.addMouseListener(ma6 = new LdPanel_selList_mouseAdapter(this));
	}

	private void initDelList()
	{
		delListModel.clear();
		delList.setCellRenderer(new GrmListCellRenderer());
		delList.removeMouseListener(ma7);
		delList.addMouseListener(ma7 = new LdPanel_delList_mouseAdapter(this));
	}


    void edit_actionPerformed(ActionEvent e)
    {
		// Confirming arms okToEdit for the Size column; declining disarms it again.
		int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null,
					res.getString("*This may cause host LUN mapping lost!") ).getResponse();
		if(option==0)
			okToEdit = true;
		else
			okToEdit =false;
    }

    void okBut_ass_actionPerformed(ActionEvent e)
    {
		int option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null,
					res.getString("*Settings will take effect after controller reset.") ).getResponse();
		if(option != 0)
		return;
		int rc;
		int flag;
		// Combo index 0 (Primary Controller) maps to flag 0 and any other index to 1.
		if(ldAssignCmb.getSelectedIndex() ==0)
			flag = 0;
		else
			flag =1;
    	rc = ld.setAssignment(flag);

		if(rc !=0)
		{
			JOptionPane.showMessageDialog(this, res.getString("Change LD assignment failed ! (rc = ")+rc+")", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		}

		// The selection is re-read from the drive, so after a failure the box shows the unchanged
		// assignment.
		if(ld.getAssignment() == 0)
			ldAssignCmb.setSelectedIndex(0);
		else
			ldAssignCmb.setSelectedIndex(1);

    	assignTree.revalidate();
		assignTree.repaint();

		RaidView.naviTree.revalidate();
		RaidView.naviTree.repaint();
        RaidView.structTree.revalidate();
		RaidView.structTree.repaint();
    }

    void initAssignTree()
	{
		assignTree.setModel(new JTree(rv.getLdHash(node)).getModel());
		assignTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		assignTree.setCellRenderer(new GrmTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(assignTree);
		assignTree.setSelectionRow(0);
	}

	void initLdAssignCmb()
	{
		Vector ldAssignVect=new Vector();
		ldAssignVect.addElement(res.getString("Primary Controller"));
		ldAssignVect.addElement(res.getString("Secondary Controller"));
		// The temporary JComboBox only wraps the Vector in a model that the real box adopts.
		ldAssignCmb.setModel(new JComboBox(ldAssignVect).getModel());
		if(ld.getAssignment() == 0)
			ldAssignCmb.setSelectedIndex(0);
		else
			ldAssignCmb.setSelectedIndex(1);
		if(isLdCanBeReassigned()== true)
			ldAssignCmb.setEnabled(true);
		else
			ldAssignCmb.setEnabled(false);
	}

    void initParityOpModeCmb()
    {
        // Index order matters: the selected index is passed as the mode to checkGenerateParity.
        Vector parityVect=new Vector();
        parityVect.addElement("Check and Regenerate");
        parityVect.addElement("Check Parity Only");
        parityOpModeCmb.setModel(new JComboBox(parityVect).getModel());
        parityOpModeCmb.setSelectedIndex(1);
    }
    void initParityEventCmb()
    {
        // Index 0 is Disabled and 1 Enabled; the index is passed as the event flag.
        Vector parityVect=new Vector();
        parityVect.addElement("Disabled");
        parityVect.addElement("Enabled");
        parityEventCmb.setModel(new JComboBox(parityVect).getModel());
        parityEventCmb.setSelectedIndex(1);
    }
	void initWritePolicyCmb(){
	    Vector wpVect=new Vector();
	    wpVect.addElement("Default(Global Setting)");
	    wpVect.addElement("Write Through");
	    wpVect.addElement("Write Back");
		writePolicyCmb.setModel(new JComboBox(wpVect).getModel());
	    // Policy values 0, 64 and 96 map to indices 0, 1 and 2; any other value leaves the first
	    // entry, which the new model selects by default.
	    int wp = ld.getWritePolicy();
		if(wp==0)
	        writePolicyCmb.setSelectedIndex(0);
		else if(wp==64)
			writePolicyCmb.setSelectedIndex(1);
		else if(wp==96)
			writePolicyCmb.setSelectedIndex(2);
	}
    /**
     * Only revalidates and repaints the two RaidView trees; their models stay, so changed node
     * text shows without rebuilding.
     */
    public void refreshNaviStructTree()
    {
    	RaidView.naviTree.revalidate();
		RaidView.naviTree.repaint();
     	RaidView.structTree.revalidate();
		RaidView.structTree.repaint();
    }

    private void reInitLdPanel()
    {
    	// Replaces the content with a new LdPanel for RaidView.structSelNode and stores it in
    	// RaidView.ldp.
    	rv.contentScrollPane.getViewport().removeAll();
		rv.contentScrollPane.getViewport().add(RaidView.ldp = new LdPanel(RaidView.structSelNode,rv));
		rv.contentScrollPane.revalidate();
		rv.contentScrollPane.repaint();
    }
    /**
     * Maps status and, for statuses 0 and 3, the exact state value to a label; e.g. status 0 with
     * state 68 gives "Adding Paused in Good", while state 6 matches no case and gives plain
     * "Good".
     */
    private String getLdStatus()
    {
        String sts;
        int status = ld.getStatus();
        int state = ld.getState();
        switch(status)
        {
        case 0:
        	switch(state)
        	{
        		case 2:
        			sts = "Expanding in Good";
        			break;
        		case 4:
        		    sts =	"Adding in Good";
        		    break;
        		case 68:
        			sts = "Adding Paused in Good";
        			break;
        		case 1:
        			sts = "Checking parity in Good";
        			break;
        		default:
        			sts = "Good";
        	}
            break;
        case 3:
        	switch(state)
        	{
        		case 2:
        			sts = "Expanding in Degraded";
        			break;
        		case 4:
        			sts = "Adding in Degraded";
        			break;
        		case 68:
        			sts = "Adding Paused in Degraded";
        			break;
        		default:
        			sts = "Degraded";
        	}
        	break;
        case 4:
            sts = "Dead";
            break;
        case 1:
        	sts = res.getString("Rebuilding");
            break;
        case 5:
        	sts = res.getString("Invalid");
        	break;
        case 6:
        	sts = res.getString("Incomplete");
        	break;
        case 7:
        	sts = res.getString("Drive Missing");
        	break;
        case 2:
        	sts = res.getString("Initializing");
            break;
        default:
        	sts = res.getString("Unknown");
        }
        return sts;
    }

    public void reInitRaidOperationPane(){

    	// Resulting order is Write Policy and Logical Drive Name if still present, then Delete,
    	// Rebuild, Expand, Add Drive, Spare, Assignment and Parity; Parity is re-added while
    	// present, which moves it to the end. Write Policy and the name tab are not re-added.
    	opTabbedPane.remove(delPanel);
		opTabbedPane.remove(rebPanel);
		opTabbedPane.remove(expPanel);
		opTabbedPane.remove(addPanel);
		opTabbedPane.remove(sprPanel);
		opTabbedPane.remove(assPanel);
    	opTabbedPane.add(delPanel, res.getString("Delete"));
		opTabbedPane.add(rebPanel, "Rebuild");
		opTabbedPane.add(expPanel, "Expand");
		opTabbedPane.add(addPanel, res.getString("Add Drive"));
		opTabbedPane.add(sprPanel, res.getString("Spare"));
		opTabbedPane.add(assPanel, res.getString("Assignment"));
		opTabbedPane.add(parityPanel, "Parity");

        // The pruning below repeats initRaidOperationPane on the restored set.
        int status = ld.getStatus();
        int state = ld.getState();
        int level = ld.getRaidLevel();
        if(level < 3 || (status != 1 && status != 3 && status != 7))
            opTabbedPane.remove(rebPanel);
        switch(level)
        {
            case 1:
                opTabbedPane.remove(expPanel);
                opTabbedPane.remove(addPanel);
                opTabbedPane.remove(sprPanel);
                opTabbedPane.remove(parityPanel);
                break;

            case 2:
                opTabbedPane.remove(sprPanel);
                opTabbedPane.remove(parityPanel);
                if((ld.getState() & 2)==2)
                    opTabbedPane.remove(addPanel);
                if((ld.getState() & 4)==4)
                    opTabbedPane.remove(expPanel);
                break;
            case 3:
                if ((ld.getState() & 1) ==1 && ld.getStatus()==0)
                    opTabbedPane.remove(rebPanel);
                if ((ld.getState() & 1) ==1 && ld.getStatus()==1)
                    opTabbedPane.remove(parityPanel);
                if((ld.getState() & 2)==2)
                    opTabbedPane.remove(addPanel);
                if((ld.getState() & 4)==4)
                    opTabbedPane.remove(expPanel);
                break;
            case 4:
            case 6:
                if ((ld.getState() & 1) ==1 && ld.getStatus()==0)
                    opTabbedPane.remove(rebPanel);
                if ((ld.getState() & 1) ==1 && ld.getStatus()==1)
                    opTabbedPane.remove(parityPanel);
                if((ld.getState() & 2)==2)
                    opTabbedPane.remove(addPanel);
                if((ld.getState() & 4)==4)
                    opTabbedPane.remove(expPanel);
        }

        if(GrmFrame.ctlr.getRedundantCfg() == 0 && GrmFrame.ctlr.getRemoteRedundantStatus() == 0){
            opTabbedPane.remove(assPanel);
        }
        else if(isLdCanBeReassigned() == false || ld.getLogicalVolumeId() != 0){
            opTabbedPane.remove(assPanel);
        }

        if(ld.getStatus() == 4  || ld.getStatus() == 6)
        {
            opTabbedPane.remove(rebPanel);
            opTabbedPane.remove(expPanel);
            opTabbedPane.remove(addPanel);
            opTabbedPane.remove(sprPanel);
            opTabbedPane.remove(assPanel);
			opTabbedPane.remove(parityPanel);
			opTabbedPane.remove(writePolicyPanel);
			opTabbedPane.remove(ldNamePanel);

        }
        if(status == 7 || status == 3)
        {
            opTabbedPane.remove(parityPanel);
            opTabbedPane.remove(expPanel);
        }

		if(ld.isLDCopyingAndReplace())
    	{
    	   opTabbedPane.remove(expPanel);
	   	   opTabbedPane.remove(addPanel);
    	}
    }
    void initLdGb()
    {
		// Group box title is the node's text followed by the localized suffix.
		ldGb.setLabel(node.toString()+res.getString(" Partition Table"));
    }

    // every channel of the LD needs at least one ID
    private boolean isLdCanBeReassigned()
    {
        Channel ch;
        ChannelSetting chlset;
        // A drive with no channels counts as reassignable.
        Vector chlVect = ld.getScsiChannelList();
        Enumeration e = chlVect.elements();
        while(e.hasMoreElements())
        {
            ch = (Channel)e.nextElement();
            chlset = ch.getChannelSettings();
            if(chlset.getAllIdString(false).isEmpty())
                return false;
        }
        return true;
    }

    void clearContentPanel()
    {
        // Empties the content area without adding a replacement.
        rv.contentScrollPane.getViewport().removeAll();
        rv.contentScrollPane.revalidate();
        rv.contentScrollPane.repaint();
    }

    void localList_focusGained(FocusEvent e)
    {
       // JList.setModel clears the selection even when the model is the same, so focusing the
       // local list drops the global list's picks.
       globalList.setModel(globalList.getModel());
    }

    void globalList_focusGained(FocusEvent e)
    {
        // Mirror of the local handler: focusing the global list clears the local selection.
        localList.setModel(localList.getModel());
    }

    void expSize_keyPressed(KeyEvent e)
    {
        // Alt locks the field; the next click of the Expand button unlocks it.
        if(e.getKeyCode() == KeyEvent.VK_ALT)
            expSize.setEditable(false);
    }

    void okBut_parity_actionPerformed(ActionEvent e)
    {
        int option;
        int rc;
        // "OK" starts a check, any other command aborts the running one.
        if(okBut_parity.getActionCommand().equals("OK"))
		{
			option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null,
					"*This operation will not affect access to LD.").getResponse();
			if(option != 0)
				return;
 			// Combo indices pass straight through: mode 0 checks and regenerates, 1 only checks;
 			// event 0 is disabled, 1 enabled.
 			rc = GrmFrame.ctlr.checkGenerateParity(ld.getLogicalId(),parityOpModeCmb.getSelectedIndex(),parityEventCmb.getSelectedIndex());
			if(rc !=0)
 			{
   				JOptionPane.showMessageDialog(this, ("Check/Regenerate Parity of LD Failed! (rc = " +rc+")"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
   				return;
  			}
		}
		else
		{
			option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null).getResponse();
			if(option != 0)
				return;
			// Code 0 is passed to abort, the same as for a rebuild.
			rc = GrmFrame.ctlr.abortLogicalDrive(0, ld);

            if(rc != 0)
			{
				JOptionPane.showMessageDialog(this,("Abort Checking/Regenerating Parity of LD Failed! (rc = "+rc+")"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
    }



	void okBut_writePolicy_actionPerformed(ActionEvent e)
	{
		int option;
		option = new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null, null).getResponse();
		if(option != 0)
			return;
		// Members of a logical volume keep their policy; the request is refused before reaching
		// the drive.
		if(ld.getLogicalVolumeId()!=0)
		{
			JOptionPane.showMessageDialog(this,
					"Can't Change policy since LD is a member of LV", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		int flag = 0;
		// Index 0, 1 and 2 map to values 0, 64 and 96, the same table initWritePolicyCmb reads
		// back.
		int idx = writePolicyCmb.getSelectedIndex();
		if(idx==0)
			flag = 0;
		else if(idx==1)
			flag = 64;
		else if(idx==2)
			flag = 96;
		// A failure is reported, but the combo is still re-synced below.
		int rc = ld.setLdWritePolicy(flag);

	     if(rc != 0)
	     {
	    	 JOptionPane.showMessageDialog(this,("Change LD write policy failed! (rc = "+rc+")"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);

	     }

	     // Re-reading the policy makes the combo show what the drive holds, not what was
	     // requested.
	     int wp = ld.getWritePolicy();

	     if(wp==0)
	         writePolicyCmb.setSelectedIndex(0);
	     else if(wp==64)
	 		writePolicyCmb.setSelectedIndex(1);
	     else if(wp==96)
	 		writePolicyCmb.setSelectedIndex(2);
	     int lvID;
	     if((lvID=ld.getLogicalVolumeId())!=0)
	     {
	    	 GrmFrame.ctlr.refreshLogicalComponent();
	     }
	     RaidView.naviTree.revalidate();
		 RaidView.naviTree.repaint();
	      RaidView.structTree.revalidate();
		 RaidView.structTree.repaint();
	}


    void edit1_actionPerformed(ActionEvent e)
    {

    }
	void initExeInit(){
		Vector eiVect=new Vector();
		eiVect.addElement("OFFLINE");
		eiVect.addElement("ONLINE");
		exeInit.setModel(new JComboBox(eiVect).getModel());
		// ONLINE is preselected; okBut_exp treats index 1 as an online expansion.
		exeInit.setSelectedIndex(1);
	}
	void initLdName(LogicalDrive ld){
		ldNameTxt.setText(ld.getName());
	}
	void okBut_ldName_actionPerformed(ActionEvent e)
	{

		// The length is checked against the drive's own limit before any request.
		if(ld.getMaxNameLen()<ldNameTxt.getText().length())
		{
			JOptionPane.showMessageDialog(this, "Name Length is too long", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Success only repaints the RaidView trees so the new name shows.
		int rc = ld.setLdName(ldNameTxt.getText());
        if(rc!=0)
        {
        	JOptionPane.showMessageDialog(this, "Setting Name failed", res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
        }
        else
        {
        	JOptionPane.showMessageDialog(this, "Setting Successfully", null, JOptionPane.INFORMATION_MESSAGE);
        	RaidView.naviTree.revalidate();
    		RaidView.naviTree.repaint();
         	RaidView.structTree.revalidate();
    		RaidView.structTree.repaint();
        }

	}

}
