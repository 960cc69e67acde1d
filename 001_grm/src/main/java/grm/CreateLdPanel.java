/*
 * Builds a panel for creating a logical drive on the controller held in GrmFrame.ctlr. Eligible
 * disks (status 0 or 2, on channels whose mode bit 0 is clear and whose type is not 0x40) appear
 * in a channel-to-disk tree, and the add and remove buttons move them into and out of a selected
 * list. Each change to the selection recomputes the RAID level choices, the default capacity and
 * whether LD assignment can be changed. Picking a level fills the stripe-size box from tables that
 * initStripeSize loads. OK turns the choices into a level code, flag word and stripe index, calls
 * createLogicalDrive, adds the new drive to RaidView's navigation tree and replaces the content
 * view with a ProgressPanel. avaDrvTree, newNode and the mouse adapters are static, so every
 * instance shares them.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.ChannelSetting;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CreateLdPanel extends BevelPanel
{
	/**
	 * Five rows of stripe-size exponents, one row per controller RAID index 0..4; a value v stands
	 * for (1 << v) / 2 KB, so v = 7 gives 64 KB.
	 */
	byte[][] sslist = new byte[5][];
	/**
	 * Default stripe exponent per RAID index; raidLevel_actionPerformed marks the matching entry
	 * "(Default)" and preselects it.
	 */
	int[] ssDefVal = {0, 0, 0, 0, 0};
	int[] ssDefIdx = {0, 0, 0, 0, 0};
	/**
	 * Offset added to the chosen stripe-combo index before it is sent to createLogicalDrive;
	 * okBut_create_actionPerformed reads it at raidLvl - 2.
	 */
	int[] ssBaseIdx = {0, 0, 0, 0, 0};
	/**
	 * Tree node of the last logical drive created, set by initNaviStructPane so other classes can
	 * reach it after this panel is replaced.
	 */
	public static Object newNode;
	ResourceBundle res = GrmApplet.messages;
	/**
	 * Result of the last createLogicalDrive call; initNaviStructPane and initProgressPanel both
	 * read it after a successful create.
	 */
	LogicalDrive ld;
	RaidView rv;
	Object selItem;
	Object selNode;
	JLabel jLabel1 = new JLabel();
	GroupBox groupBox2 = new GroupBox();
	GroupBox groupBox3 = new GroupBox();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	DefaultListModel model = new DefaultListModel();
	JList selList = new JList(model);
	GroupBox groupBox4 = new GroupBox();
	JTextField drvCapacity = new JTextField();
	JButton okBut_create = new JButton();
	JButton canBut_create = new JButton();
	JComboBox raidLevel = new JComboBox();
	GroupBox groupBox5 = new GroupBox();
	JScrollPane jScrollPane1 = new JScrollPane();
	JScrollPane jScrollPane2 = new JScrollPane();
	BevelPanel bevelPanel1 = new BevelPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	BevelPanel bevelPanel4 = new BevelPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	BevelPanel bevelPanel5 = new BevelPanel();
	BevelPanel bevelPanel7 = new BevelPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	BevelPanel bevelPanel8 = new BevelPanel();
	BevelPanel bevelPanel9 = new BevelPanel();
	BoxLayout2 boxLayout23 = new BoxLayout2();
	BevelPanel bevelPanel10 = new BevelPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	BoxLayout2 boxLayout22 = new BoxLayout2();
	BoxLayout2 boxLayout24 = new BoxLayout2();
	/**
	 * Node passed in by the caller, handed on unchanged to the ProgressPanel once a drive is
	 * created.
	 */
	Object node;
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	BorderLayout borderLayout8 = new BorderLayout();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	/**
	 * Static, so a rebuild in any instance first detaches the adapter stored here from the tree or
	 * list it is refreshing, then stores the new one.
	 */
	static MouseAdapter ma1;
	static MouseAdapter ma2;
	/**
	 * Kept so that jbInit can detach a previous capacity key listener before attaching a new one.
	 */
	KeyAdapter ka1;

	/**
	 * Exceptions from jbInit are only printed, so a failure partway through leaves a partially
	 * built panel instead of stopping construction.
	 */
	public CreateLdPanel(Object nd, RaidView rv)
	{
		node = nd;
		this.rv = rv;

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
	 * Sets up every widget and listener, then nests the panels. initSelList and initAvaDrvTree
	 * must run before avaDrvTree and selList are styled or placed, because avaDrvTree holds no
	 * tree for this panel until initAvaDrvTree assigns one.
	 */
	private void jbInit() throws Exception
	{
		// Capacity and stripe size stay disabled until raidLevel_actionPerformed finds a stripe
		// table for a chosen RAID level.
		drvCapacity.setEnabled(false);
		stripeCmb.setEnabled(false);
		stripeCmb.setAlignmentX((float) 1);
		jLabel1.setFont(new Font("SansSerif", 1, 14));
		jLabel1.setForeground(Color.blue);
		jLabel1.setHorizontalAlignment(0);
		jLabel1.setText("Create Logical Drive");
		this.setLayout(borderLayout8);
		groupBox2.setFont(new java.awt.Font("Dialog", 1, 12));
		groupBox2.setForeground(new Color(0, 0, 128));
		groupBox2.setLabel("Available");
		groupBox2.setLayout(borderLayout1);
		groupBox3.setFont(new java.awt.Font("Dialog", 1, 12));
		groupBox3.setForeground(new Color(0, 0, 128));
		groupBox3.setLabel("Selected");
		groupBox3.setLayout(borderLayout2);
		groupBox4.setLayout(boxLayout24);
		okBut_create.setToolTipText(res.getString("Start to create logical drive."));
		okBut_create.setMnemonic('O');
		okBut_create.setText("OK");
		okBut_create.addActionListener(new CreateLdPanel_okBut_create_actionAdapter(this));
		canBut_create.setToolTipText(res.getString("Reset create logical drive parameters selection."));
		canBut_create.setMnemonic('C');
		canBut_create.setText("Cancel");
		canBut_create.addActionListener(new CreateLdPanel_canBut_create_actionAdapter(this));
		groupBox4.setFont(new java.awt.Font("Dialog", 1, 12));
		groupBox4.setForeground(new Color(0, 0, 128));
		groupBox4.setLabel("RAID Parameters");
		groupBox5.setFont(new java.awt.Font("Dialog", 1, 12));
		groupBox5.setForeground(new Color(0, 0, 128));
		groupBox5.setLabel("Drives Selection");
		groupBox5.setLayout(borderLayout9);
		drvCapacity.setPreferredSize(new Dimension(80, 21));
		drvCapacity.setText("0");
		drvCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
		// ka1 is still null on the first build; AWT ignores a request to remove a null listener.
		drvCapacity.removeKeyListener(ka1);
		drvCapacity.addKeyListener(ka1 = new CreateLdPanel_drvCapacity_keyAdapter(this));
		bevelPanel1.setLayout(borderLayout3);
		// Must precede the setBackground and selection-mode calls on selList below, because it
		// installs the renderer and mouse listener that the list relies on.
		initSelList();
		selList.setBackground(new Color(255, 255, 255));
		selList.getSelectionModel().setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Replaces the static avaDrvTree with a new JTree, so the lines below style the tree for
		// this panel and not an older one.
		initAvaDrvTree();
		avaDrvTree.setBackground(new Color(255, 255, 255));
		avaDrvTree.addKeyListener(new CreateLdPanel_avaDrvTree_keyAdapter(this));
		bevelPanel4.setLayout(flowLayout1);
		bevelPanel7.setLayout(borderLayout6);
		bevelPanel5.setLayout(borderLayout5);
		jScrollPane1.setPreferredSize(new Dimension(60, 80));
		jScrollPane2.setPreferredSize(new Dimension(60, 80));
		bevelPanel5.setBevelInner(0);
		bevelPanel7.setBevelInner(0);
		bevelPanel8.setLayout(boxLayout22);
		bevelPanel9.setLayout(boxLayout23);
		bevelPanel8.setBevelInner(0);
		bevelPanel8.setMargins(new Insets(2, 2, 2, 2));
		bevelPanel9.setBevelInner(0);
		bevelPanel9.setMargins(new Insets(2, 2, 2, 2));
		raidLevel.setPreferredSize(new Dimension(124, 24));
		// The level combo starts empty; initCreateParams fills it once drives are selected, and
		// this listener then rebuilds the stripe-size choices.
		raidLevel.addActionListener(new CreateLdPanel_raidLevel_actionAdapter(this));
		bevelPanel4.setBevelInner(0);
		flowLayout1.setHgap(10);
		jPanel1.setBackground(new Color(220, 255, 255));
		jPanel2.setBackground(new Color(220, 255, 255));
		bevelPanel10.setLayout(flowLayout2);
		bevelPanel10.setBevelInner(0);
		boxLayout24.setAxis(1);
		jLabel2.setPreferredSize(new Dimension(77, 17));
		jLabel2.setText("RAID Level :   ");
		jLabel3.setPreferredSize(new Dimension(120, 17));
		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText("Drive Size (MB) :   ");
		this.setBevelInner(0);
		// Only the removal callback is wired, and its handler does nothing.
		this.addAncestorListener(new CreateLdPanel_this_ancestorAdapter(this));
		jPanel5.setLayout(borderLayout4);
		jPanel5.setBorder(BorderFactory.createRaisedBevelBorder());
		jPanel5.setPreferredSize(new Dimension(540, 410));
		jPanel6.setBackground(new Color(220, 255, 255));
		jPanel6.setPreferredSize(new Dimension(40, 40));
		jPanel7.setBackground(new Color(220, 255, 255));
		jPanel7.setPreferredSize(new Dimension(40, 40));
		bevelPanel2.setLayout(boxLayout25);
		jLabel4.setPreferredSize(new Dimension(120, 17));
		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText("LD Assignment :    ");
		ldAssign.setAlignmentX((float) 1);
		ldAssign.setPreferredSize(new Dimension(140, 24));
		bevelPanel2.setBevelInner(0);
		bevelPanel2.setMargins(new Insets(2, 2, 2, 2));
		jPanel8.setLayout(borderLayout7);
		jPanel9.setLayout(boxLayout21);
		addBut_create.setToolTipText(res.getString("Add drives from Available list to Selected list."));
		addBut_create.setActionCommand(res.getString("Add"));
		addBut_create.setMnemonic('A');
		addBut_create.setText(" Add >> ");
		addBut_create.addActionListener(new CreateLdPanel_addBut_create_actionAdapter(this));
		addAllBut.setNextFocusableComponent(selList);
		addAllBut.setToolTipText(res.getString("Add all drives from Available list to Selected list."));
		addAllBut.setActionCommand(res.getString("Add All"));
		addAllBut.setMargin(new Insets(2, 9, 2, 9));
		addAllBut.setMnemonic('D');
		addAllBut.setText("Add All >>");
		addAllBut.addActionListener(new CreateLdPanel_addAllBut_actionAdapter(this));
		remBut_create.setToolTipText(res.getString("Remove drives from Selected list to Available list."));
		remBut_create.setActionCommand(res.getString("Remove"));
		remBut_create.setMargin(new Insets(2, 5, 2, 5));
		remBut_create.setMnemonic('R');
		remBut_create.setText("<< Remove");
		remBut_create.addActionListener(new CreateLdPanel_remBut_create_actionAdapter(this));
		remAllBut.setToolTipText(res.getString("Remove all drives from Selected list to Available list."));
		remAllBut.setActionCommand("Rem All");
		remAllBut.setMargin(new Insets(2, 6, 2, 6));
		remAllBut.setMnemonic('E');
		remAllBut.setText("<< Rem All");
		remAllBut.addActionListener(new CreateLdPanel_remAllBut_actionAdapter(this));
		jPanel9.setPreferredSize(new Dimension(480, 151));
		bevelPanel1.setBevelInner(0);
		bevelPanel3.setLayout(flowLayout3);
		bevelPanel3.setBevelInner(0);
		bevelPanel3.setMargins(new Insets(0, 0, 5, 0));
		flowLayout3.setHgap(10);
		bevelPanel6.setLayout(flowLayout4);
		bevelPanel6.setBevelInner(0);
		bevelPanel6.setMargins(new Insets(0, 0, 5, 0));
		flowLayout4.setHgap(10);
		jLabel6.setText("Execute Init :   ");
		jLabel5.setPreferredSize(new Dimension(120, 17));
		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText("Write Policy :   ");
		exeInit.setMinimumSize(new Dimension(120, 24));
		exeInit.setPreferredSize(new Dimension(124, 24));
		writePolicy.setMinimumSize(new Dimension(80, 24));
		writePolicy.setPreferredSize(new Dimension(140, 24));
		jLabel7.setPreferredSize(new Dimension(77, 17));
		jLabel7.setText("Stripe Size :   ");
		stripeCmb.setPreferredSize(new Dimension(124, 24));
		this.add(jPanel1, BorderLayout.NORTH);
		this.add(jPanel2, BorderLayout.SOUTH);
		this.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(bevelPanel1, BorderLayout.CENTER);
		// These fill the fixed combos (assignment, write policy, init mode). initStripeSize also
		// loads the per-level stripe tables that raidLevel_actionPerformed and isValidStripeSize
		// index.
		initLdAssign();
		initWritePolicy();
		initExeInit();
		initStripeSize();
		bevelPanel1.add(bevelPanel4, BorderLayout.SOUTH);
		bevelPanel4.add(okBut_create, null);
		bevelPanel4.add(canBut_create, null);
		bevelPanel1.add(jPanel3, BorderLayout.EAST);
		bevelPanel1.add(jPanel4, BorderLayout.WEST);
		bevelPanel1.add(bevelPanel10, BorderLayout.NORTH);
		bevelPanel10.add(jLabel1, null);
		bevelPanel1.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(groupBox5, BorderLayout.CENTER);
		groupBox5.add(jPanel9, BorderLayout.CENTER);
		jPanel9.add(bevelPanel5, null);
		bevelPanel5.add(groupBox2, BorderLayout.CENTER);
		groupBox2.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(avaDrvTree, null);
		bevelPanel5.add(bevelPanel3, BorderLayout.SOUTH);
		bevelPanel3.add(addBut_create, null);
		bevelPanel3.add(addAllBut, null);
		jPanel9.add(bevelPanel7, null);
		bevelPanel7.add(groupBox3, BorderLayout.CENTER);
		groupBox3.add(jScrollPane2, BorderLayout.CENTER);
		bevelPanel7.add(bevelPanel6, BorderLayout.SOUTH);
		bevelPanel6.add(remBut_create, null);
		bevelPanel6.add(remAllBut, null);
		jScrollPane2.getViewport().add(selList, null);
		jPanel8.add(groupBox4, BorderLayout.SOUTH);
		groupBox4.add(bevelPanel8, null);
		bevelPanel8.add(jLabel2, null);
		bevelPanel8.add(raidLevel, null);
		bevelPanel8.add(jLabel3, null);
		bevelPanel8.add(drvCapacity, null);
		// Reads the single character right after the first '.' of the firmware version string. For
		// "1.3" that is "3", which compares greater than "2", so the init and write-policy row is
		// added; at "2" or below it is left out and the stripe-size widgets are hidden.
		String fwV = GrmFrame.ctlr.getFwVersion();
		if((fwV.substring(fwV.indexOf(".") + 1, fwV.indexOf(".") + 2)).compareTo("2") > 0)
		{
			groupBox4.add(bevelPanel9, null);
		}
		bevelPanel9.add(jLabel6, null);
		bevelPanel9.add(exeInit, null);
		bevelPanel9.add(jLabel5, null);
		bevelPanel9.add(writePolicy, null);
		groupBox4.add(bevelPanel2, null);
		// Same character test as above. Hiding stripeCmb here does not stop it being filled, so OK
		// still sends whatever index it holds.
		if((fwV.substring(fwV.indexOf(".") + 1, fwV.indexOf(".") + 2)).compareTo("2") <= 0)
		{
			jLabel7.setVisible(false);
			stripeCmb.setVisible(false);
		}
		bevelPanel2.add(jLabel7, null);
		bevelPanel2.add(stripeCmb, null);
		bevelPanel2.add(jLabel4, null);
		bevelPanel2.add(ldAssign, null);
		this.add(jPanel6, BorderLayout.EAST);
		this.add(jPanel7, BorderLayout.WEST);
	}

	//重新初始化ava drive tree
	void initAvaDrvTree()
	{
		//entirely new model
		avaDrvTree = new JTree(getAvaDrvHash());
		int count, i;
		// The JTree(Hashtable) constructor hides the root, so the root's child count equals the
		// number of channel rows shown.
		count = ((DefaultTreeModel)avaDrvTree.getModel()).getChildCount(((DefaultTreeModel)avaDrvTree.getModel()).getRoot());
		// Paths are gathered for rows 0..count-1 before anything is expanded, because at that
		// point those rows are exactly the channel nodes. Expanding as they are read would push
		// disk rows into those positions. With channels A and B, rows 0 and 1 are A and B; after
		// expanding A, row 1 becomes A's first disk.
		TreePath[] tp = new TreePath[count];
		for(i = 0; i < count; i++)
		{
			tp[i] = avaDrvTree.getPathForRow(i);
		}
		for(i = 0; i < count; i++)
		{
			avaDrvTree.expandPath(tp[i]);
		}
		avaDrvTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		avaDrvTree.setCellRenderer(new GrmTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(avaDrvTree);
		// Row 0 is a channel node, so a plain Add with this default selection moves nothing, since
		// add only accepts disk nodes.
		avaDrvTree.setSelectionRow(0);
		avaDrvTree.removeMouseListener(ma1);
		avaDrvTree.addMouseListener(ma1 = new CreateLdPanel_avaDrvTree_mouseAdapter(this));
	}

	/**
	 * Maps each channel that has at least one disk with status 0 or 2 to a Vector of those disks;
	 * JTree turns each Vector into the child nodes. Channels with mode bit 0 set or type 0x40 are
	 * skipped, and a channel with no eligible disk gets no entry, so an empty result gives a tree
	 * with no rows. The array slot index i advances for every channel, including skipped ones.
	 */
	private Hashtable getAvaDrvHash()
	{
		int i = 0;
		Vector[] avaVect = null;
		Vector chlVect = new Vector();
		Hashtable chlHash = new Hashtable();
		chlVect = GrmFrame.ctlr.getScsiChannelList();
		avaVect = new Vector[chlVect.size() + 1];
		for(Enumeration e = chlVect.elements(); e.hasMoreElements(); )
		{
			avaVect[i] = new Vector();
			Channel chl = (Channel)e.nextElement();
			if(((chl.getMode() & 0x01) == 0) && (chl.getChannelType() != 0x40))
			{
				Vector dskVect;
				if(!(dskVect = chl.getScsiDiskList()).isEmpty())
				{
					for(Enumeration ee = dskVect.elements(); ee.hasMoreElements(); )
					{
						Disk dsk = (Disk)ee.nextElement();
						int dsksts = dsk.getStatus();
						if(dsksts == 0
								||
								dsksts == 2
								)
						{
							avaVect[i].addElement(dsk);
						}
					}
					if(!(avaVect[i].isEmpty()))
					{
						chlHash.put(chl, avaVect[i]);
					}
				}
			}
			i++;
		}
		return chlHash;
	}

	/**
	 * Like getAvaDrvHash, but each qualifying channel keeps at most the first eligible disk whose
	 * physical channel id and SCSI id match selItem. Channels without a match still get an entry
	 * holding the "No Drive" text. selItem must be a Disk. The fixed array has 16 slots, one per
	 * channel in the list.
	 */
	private Hashtable getAvaDrvHash1(Object selItem)
	{
		int i = 0;
		Vector[] avaVect = new Vector[0x10];
		Vector chlVect = new Vector();
		Hashtable chlHash = new Hashtable();
		Disk dsk1 = (Disk)selItem;
		chlVect = GrmFrame.ctlr.getScsiChannelList();
		for(Enumeration e = chlVect.elements(); e.hasMoreElements(); )
		{
			avaVect[i] = new Vector();
			Channel chl = (Channel)e.nextElement();
			if(((chl.getMode() & 0x01) == 0) && (chl.getChannelType() != 0x40))
			{
				Vector dskVect;
				if(!(dskVect = chl.getScsiDiskList()).isEmpty())
				{
					mainloop:
					{
						for(Enumeration ee = dskVect.elements(); ee.hasMoreElements(); )
						{
							Disk dsk = (Disk)ee.nextElement();
							int dsksts = dsk.getStatus();
							if(((dsksts == 0) ||
									(dsksts == 2)) &&
									(dsk.getPhysicalChannelId() == dsk1.getPhysicalChannelId()) &&
									(dsk.getScsiId() == dsk1.getScsiId())
									)
							{
								avaVect[i].addElement(dsk);
								// Leaving the labelled block ends the disk scan of this channel at
								// the first match, so a channel lists at most one disk.
								break mainloop;
							}
						}
					}
				}
				if(avaVect[i].isEmpty())
				{
					avaVect[i].addElement(res.getString("No Drive"));
				}
				chlHash.put(chl, avaVect[i]);
			}
			i++;
		}
		return chlHash;
	}

	/**
	 * Lists every qualifying channel with only the "No Drive" text under it, whatever disks it
	 * has.
	 */
	private Hashtable getAvaDrvHash2()
	{
		int i = 0;
		Vector chlVect = new Vector();
		Vector[] avaVect = new Vector[0x10];
		Hashtable chlHash = new Hashtable();
		chlVect = GrmFrame.ctlr.getScsiChannelList();
		for(Enumeration e = chlVect.elements(); e.hasMoreElements(); )
		{
			avaVect[i] = new Vector();
			Channel chl = (Channel)e.nextElement();
			if(((chl.getMode() & 0x01) == 0) && (chl.getChannelType() != 0x40))
			{
				avaVect[i].addElement(res.getString("No Drive"));
				chlHash.put(chl, avaVect[i]);
			}
			i++;
		}
		return chlHash;
	}

	private void initSelList()
	{
		// Empties the selection before the renderer and mouse listener are attached; the listener
		// stored in ma2 is swapped the same way as in initAvaDrvTree.
		model.clear();
		selList.setCellRenderer(new GrmListCellRenderer());
		selList.removeMouseListener(ma2);
		selList.addMouseListener(ma2 = new CreateLdPanel_selList_mouseAdapter(this));
	}

	/**
	 * Moves every selected disk node from the tree into the selected list, then recomputes the
	 * level choices, capacity and assignment state. The tree itself is edited here, not rebuilt
	 * from the controller.
	 */
	void addBut_create_actionPerformed(ActionEvent e)
	{
		int cnt = 0;
		boolean flag = false;
		if(avaDrvTree.getRowCount() == 0)
		{
			JOptionPane.showMessageDialog(this, res.getString("There is no available drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		if(avaDrvTree.isSelectionEmpty())
		{
			JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		else
		{
			cnt = avaDrvTree.getSelectionCount();
			TreePath[] tp = avaDrvTree.getSelectionPaths();
			for(int i = 0; i < cnt; i++)
			{
				Object selNode = tp[i].getLastPathComponent();
				MutableTreeNode parent = (MutableTreeNode)((DefaultMutableTreeNode)selNode).getParent();

				// Disk nodes are told from channel nodes by their text starting with "HDD";
				// selected channel nodes are passed over.
				if(selNode.toString().regionMatches(0, "HDD", 0, 3))
				{
					flag = true;
					model.addElement(((DefaultMutableTreeNode)selNode).getUserObject());
					// When the disk is its channel's only remaining child, the channel node is
					// detached first so no empty channel row is left. The disk is then detached
					// from that channel node.
					if(parent.getChildCount() == 1)
						((DefaultTreeModel)avaDrvTree.getModel()).removeNodeFromParent(parent);
					((DefaultTreeModel)avaDrvTree.getModel()).removeNodeFromParent((MutableTreeNode)selNode);
				}
			}
		}
		// Reached when the selection held only channel nodes. The parameters are still recomputed
		// below from the unchanged list.
		if(!flag)
		{
			JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to add."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		}

		initCreateParams();
		reInitLdAssign();
	}//end of addaction

	/**
	 * Puts each selected disk back in the tree under a node of its own channel, matched by
	 * physical channel id. A channel node is created when none matches. Re-added disks and new
	 * channels go in at index 0, so they appear first.
	 */
	void remBut_create_actionPerformed(ActionEvent e)
	{
		Object[] selected = selList.getSelectedValues();
		if(this.model.getSize() == 0)
		{
			JOptionPane.showMessageDialog(this, res.getString("There is no selected drive to remove !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if(selList.getSelectedIndex() == -1)
		{
			JOptionPane.showMessageDialog(this, res.getString("Please choose a target drive to remove !"), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Array.getLength returns the same count as selected.length.
		for(int j = 0; j < Array.getLength(selected); j++)
		{
			Object selItem = selected[j];
			model.removeElement(selItem);
			Disk dsk = (Disk)selItem;
			DefaultMutableTreeNode dsknode = new DefaultMutableTreeNode(selItem);
			Channel chl = dsk.getChannel();
			DefaultMutableTreeNode chlnode = new DefaultMutableTreeNode(chl);
			int i;

			Object root = ((DefaultTreeModel)avaDrvTree.getModel()).getRoot();
			int count = ((DefaultTreeModel)avaDrvTree.getModel()).getChildCount(root);
			for(i = 0; i < count; i++)
			{
				Object child = ((DefaultTreeModel)avaDrvTree.getModel()).getChild(root, i);
				if(chl.getPhysicalChannelId() == ((Channel)((DefaultMutableTreeNode)child).getUserObject()).getPhysicalChannelId())
				{
					((DefaultTreeModel)avaDrvTree.getModel()).insertNodeInto(dsknode, (DefaultMutableTreeNode)child, 0);
					break;
				}
			}
			// i reaches count only when no existing channel node matched, so a new channel node is
			// added to the root with the disk beneath it.
			if(count == 0 || i >= count)
			{
				((DefaultTreeModel)avaDrvTree.getModel()).insertNodeInto(chlnode, (DefaultMutableTreeNode)root, 0);
				((DefaultTreeModel)avaDrvTree.getModel()).insertNodeInto(dsknode, chlnode, 0);
			}
		}

		int count, i;
		// Expands the paths of the first count rows again so that re-inserted channels open. The
		// count is taken after all insertions.
		count = ((DefaultTreeModel)avaDrvTree.getModel()).getChildCount(((DefaultTreeModel)avaDrvTree.getModel()).getRoot());
		TreePath[] tp = new TreePath[count];
		for(i = 0; i < count; i++)
		{
			tp[i] = avaDrvTree.getPathForRow(i);
		}
		for(i = 0; i < count; i++)
		{
			avaDrvTree.expandPath(tp[i]);
		}
		initCreateParams();
		reInitLdAssign();
	}

	//初始化raid level选项
	void initCreateParams()
	{
		Vector rlVect = new Vector();
		int cap = 0;
		int n;

		switch(n = model.getSize())
		{
		case 0:
			break;
		case 1:
			rlVect.addElement("Non RAID");
			cap = getMaxSize();
			break;
		case 2:
			rlVect.addElement("Non RAID");
			rlVect.addElement("RAID 0");
			rlVect.addElement("RAID 1");
			cap = getMaxSize();
			break;
		case 3:
			rlVect.addElement("Non RAID");
			rlVect.addElement("RAID 0");
			rlVect.addElement("RAID 3");
			rlVect.addElement("RAID 5");
			rlVect.addElement("RAID 1 + Spare");
			cap = getMaxSize();
			break;
		default:
			if(n % 2 == 0)
			{
				rlVect.addElement("Non RAID");
				rlVect.addElement("RAID 0");
				rlVect.addElement("RAID 1");
				rlVect.addElement("RAID 3");
				rlVect.addElement("RAID 5");
				rlVect.addElement("RAID 3 + Spare");
				rlVect.addElement("RAID 5 + Spare");
			}
			else
			{
				rlVect.addElement("Non RAID");
				rlVect.addElement("RAID 0");
				rlVect.addElement("RAID 3");
				rlVect.addElement("RAID 5");
				rlVect.addElement("RAID 1 + Spare");
				rlVect.addElement("RAID 3 + Spare");
				rlVect.addElement("RAID 5 + Spare");
			}
			cap = getMaxSize();
			break; //end of default
		} //end of switch
		// A throwaway JComboBox is used only to build a model from the Vector.
		this.raidLevel.setModel(new JComboBox(rlVect).getModel());
		this.drvCapacity.setText(String.valueOf(cap));
	}

	//获得已选磁盘中的最小磁盘容量
	private int getMaxSize()
	{
		int min = 0x7fffffff, cur = 0;
		Disk dsk;
		for(Enumeration e = this.model.elements(); e.hasMoreElements(); )
		{
			dsk = (Disk)e.nextElement();
			cur = (int)(dsk.getSize());
			min = (min > cur) ? cur : min;
		}
		return min;
	}

	/**
	 * The stripe size in KB, (1 << v) / 2, must be at least the controller's cache block size in
	 * KB. With v = 7 and a 65536-byte block, 64 >= 64 passes. An index of -1 (empty combo, as with
	 * Non RAID) is accepted without lookup. raidLvl is the controller code, so raidLvl - 2 maps
	 * RAID 0, 1, 3, 5 (codes 2, 3, 4, 6) to rows 0, 1, 2, 4.
	 */
	private boolean isValidStripeSize(int ssidx, int raidLvl)
	{
		boolean rc = true;
		if(ssidx >= 0)
		{
			rc = (((1 << sslist[raidLvl - 2][ssidx]) / 2) >= (GrmFrame.ctlr.getCacheBlockSize() / 1024));

		}
		return rc;
	}

	//"ok"-执行创建逻辑盘命令
	void okBut_create_actionPerformed(ActionEvent e)
	{
		// A response of 0 means confirmed; any other answer leaves without changing anything.
		int option = new ConfirmDialog(RaidView.f,"Please Confirm",true,null,"*This will create a new logical drive.").getResponse();
		if(option != 0)
			return;
		else
		{
			// Undoes the read-only state that drvCapacity_keyPressed sets when ALT is pressed.
			drvCapacity.setEditable(true);
			int cnt = Array.getLength(model.toArray());
			short flag = 0;
			short flag1 = 0;
			if(model.getSize() > 0)
			{
				int raidLvl = getRaidLevel();
				// Spare variants become their base level code plus flag1 = 2. For example, "RAID 5
				// + Spare" (9) becomes level 6 with flag1 2.
				switch(raidLvl)
				{
				case 7:
					raidLvl = 3;
					flag1 = 2;
					break;
				case 8:
					raidLvl = 4;
					flag1 = 2;
					break;
				case 9:
					raidLvl = 6;
					flag1 = 2;
					break;
				default:
					break;

				}
				// cnt counts every selected drive, including the one that serves as spare in a
				// spare variant.
				if(((raidLvl == 4) || (raidLvl == 6)) &&
						(cnt >= 32
						))
				{
					//for RAID 3 or RAID 5, only 31 member drives are supported
					JOptionPane.showMessageDialog(this, "Maximum RAID 3 or RAID 5 drive count is " + (31) + " !", "Warning", JOptionPane.WARNING_MESSAGE);

					// Every rejection path below also calls the cancel handler, so a failed
					// attempt returns the panel to its initial state instead of keeping the
					// selection.
					canBut_create_actionPerformed(e);
					return;
				}
				//verify number of Logical Drive has not exceeded the controller max ld count
				Vector ldVect = GrmFrame.ctlr.getLogicalDriveList();
				if(ldVect != null && ldVect.size() >= 8)
				{
					JOptionPane.showMessageDialog(this, "Currently, the controller supports " + (8) + " LDs.", "Warning", JOptionPane.WARNING_MESSAGE);
					canBut_create_actionPerformed(e);
					return;
				}

				// Flag bits: secondary controller 0x80, ONLINE init 0x10, write-through 0x40,
				// write-back 0x60. Secondary, ONLINE, write-back and a spare give 0x80 + 0x10 +
				// 0x60 + 2 = 0xF2. The two write-policy values cannot combine, because only one
				// index is selected.
				if(ldAssign.getSelectedIndex() != 0)
				{
					flag = 0x0080;
				}
				if(exeInit.getSelectedIndex() != 0)
				{
					flag += 0x0010;
				}
				if(writePolicy.getSelectedIndex() == 1)
				{
					flag += 0x0040;
				}
				if(writePolicy.getSelectedIndex() == 2)
				{
					flag += 0x0060;
				}

				// Must be read and checked before the base offset is added below, since
				// isValidStripeSize indexes the level's own table with the raw combo index.
				int ssidx = stripeCmb.getSelectedIndex();
				if(isValidStripeSize(ssidx, raidLvl) == false)
				{
					JOptionPane.showMessageDialog(this, "Stripe size should be greater than or equal to optional I/O size!", "Warning", JOptionPane.WARNING_MESSAGE);
					canBut_create_actionPerformed(e);
					return;
				}
				// Non RAID (code 1) has no stripe table, so 0 is sent in its place.
				if(raidLvl >= 2)
				{
					ssidx += ssBaseIdx[raidLvl - 2];
				}
				else
				{
					ssidx = 0;
				}
				Disk[] dsk = new Disk[cnt];
				if(raidLevel.getItemCount() > 0)
				{
					int drvSize = 0;
					try
					{
						drvSize = Integer.parseInt(drvCapacity.getText());
						// Negative sizes become 0; text that is not a number aborts and resets the
						// panel.
						drvSize = (drvSize < 0) ? 0 : drvSize;
					}
					catch(Exception exp)
					{
						JOptionPane.showMessageDialog(this, "Capacity field must be a number.", "Error", JOptionPane.ERROR_MESSAGE);
						canBut_create_actionPerformed(e);
						return;
					}

					int i = 0;
					for(Enumeration eu = model.elements(); eu.hasMoreElements(); )
					{
						dsk[i++] = (Disk)eu.nextElement();
					}

					ld = GrmFrame.ctlr.createLogicalDrive(dsk, null, raidLvl, drvSize, (short)(flag1 + flag), ssidx);

					if(ld != null)
					{
						// Order matters: the navigation tree must hold the new node before the
						// progress panel takes over the content view.
						RaidView.initLdColorHash();
						initNaviStructPane();
						initProgressPanel(exeInit.getSelectedIndex());
					}
					else
					{
						JOptionPane.showMessageDialog(this, res.getString("Create Logical Drive failed !"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
						this.canBut_create_actionPerformed(e);
					}
				}
				else
				{
					JOptionPane.showMessageDialog(this, res.getString("Please select available drives to create."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
					this.canBut_create_actionPerformed(e);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this, res.getString("Please select available drives to create."), res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				this.canBut_create_actionPerformed(e);
			}
		}
	}

	//取消ok操作
	void canBut_create_actionPerformed(ActionEvent e)
	{
		avaDrvTree.setModel(new JTree(getAvaDrvHash()).getModel());

		int count, i;
		count = ((DefaultTreeModel)avaDrvTree.getModel()).getChildCount(((DefaultTreeModel)avaDrvTree.getModel()).getRoot());

		TreePath[] tp = new TreePath[count];
		for(i = 0; i < count; i++)
		{
			tp[i] = avaDrvTree.getPathForRow(i);
		}
		for(i = 0; i < count; i++)
		{
			avaDrvTree.expandPath(tp[i]);
		}
		model.clear();
		raidLevel.setModel(new DefaultComboBoxModel());
		drvCapacity.setEditable(true);
		drvCapacity.setText("0");
		ldAssign.setSelectedIndex(0);
		ldAssign.setEnabled(false);

	}

	/**
	 * Turns the combo text into the controller's level code. Non RAID 1, RAID 0 2, RAID 1 3, RAID
	 * 3 4, RAID 5 6, and the spare variants 7, 8 and 9. Text not listed gives 0. Throws if nothing
	 * is selected.
	 */
	private int getRaidLevel()
	{
		int raidlevel = 0;
		String rl = raidLevel.getSelectedItem().toString();

		if(rl.equals("Non RAID"))
			raidlevel = 1;
		else if(rl.equals("RAID 0"))
			raidlevel = 2;
		else if(rl.equals("RAID 1"))
			raidlevel = 3;
		else if(rl.equals("RAID 3"))
			raidlevel = 4;
		else if(rl.equals("RAID 5"))
			raidlevel = 6;
		else if(rl.equals("RAID 1 + Spare"))
			raidlevel = 7;
		else if(rl.equals("RAID 3 + Spare"))
			raidlevel = 8;
		else if(rl.equals("RAID 5 + Spare"))
			raidlevel = 9;
		return raidlevel;
	}

	//初始化progresspanel
	private void initProgressPanel(int init)
	{
		rv.contentScrollPane.getViewport().removeAll();
		rv.contentScrollPane.getViewport().add(RaidView.pp = new ProgressPanel(node, ld, this.rv, init));
		rv.contentScrollPane.revalidate();
		rv.contentScrollPane.repaint();
	}

	/**
	 * Adds the created drive as the first child of RaidView.naviSelNode, which must be a mutable
	 * node of naviTree's model. It then selects the new node, makes it the current navigation
	 * node, rebuilds structTree from it and records it in newNode.
	 */
	private void initNaviStructPane()
	{
		DefaultMutableTreeNode n = new DefaultMutableTreeNode(ld);
		((DefaultTreeModel)RaidView.naviTree.getModel()).insertNodeInto(n, (MutableTreeNode)RaidView.naviSelNode, 0);
		//自动弹出新创建的logical drive
		TreePath tp = new TreePath(n.getPath());
		RaidView.naviTree.setSelectionPath(tp);
		RaidView.naviSelNode = n;
		RaidView.structTree.setModel(new JTree(rv.getLdHash(n)).getModel());
		RaidView.structTree.setSelectionRow(0);
		newNode = n;
	}

	void this_ancestorRemoved(AncestorEvent e)
	{
	}
	/**
	 * These fields are declared after the methods, but Java runs all field initializers before the
	 * constructor body, so jbInit finds them already created.
	 */
	BevelPanel bevelPanel2 = new BevelPanel();
	JLabel jLabel4 = new JLabel();
	JComboBox ldAssign = new JComboBox();
	JPanel jPanel8 = new JPanel();
	BorderLayout borderLayout7 = new BorderLayout();
	BorderLayout borderLayout9 = new BorderLayout();
	JPanel jPanel9 = new JPanel();
	BoxLayout2 boxLayout21 = new BoxLayout2();
	JButton addBut_create = new JButton();
	JButton addAllBut = new JButton();
	JButton remBut_create = new JButton();
	JButton remAllBut = new JButton();
	/**
	 * Static and reassigned by initAvaDrvTree, so the most recently built panel's tree replaces
	 * any earlier one for all code that uses this field.
	 */
	public static JTree avaDrvTree;
	BevelPanel bevelPanel3 = new BevelPanel();
	FlowLayout flowLayout3 = new FlowLayout();
	BevelPanel bevelPanel6 = new BevelPanel();
	FlowLayout flowLayout4 = new FlowLayout();
	JComboBox writePolicy = new JComboBox();
	JLabel jLabel5 = new JLabel();
	JComboBox exeInit = new JComboBox();
	JLabel jLabel6 = new JLabel();
	JComboBox stripeCmb = new JComboBox();
	JLabel jLabel7 = new JLabel();
	BoxLayout2 boxLayout25 = new BoxLayout2();

	/**
	 * Fills the selected list straight from the controller, using the same channel and status
	 * filter as getAvaDrvHash. Disks the user had already added are therefore not listed twice. It
	 * then empties the tree.
	 */
	void addAllBut_actionPerformed(ActionEvent e)
	{
		int i = 0;
		Vector chlVect = new Vector();
		if(avaDrvTree.getRowCount() == 0)
		{
			JOptionPane.showMessageDialog(this, "There is no available drive to add.", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		model.clear();
		chlVect = GrmFrame.ctlr.getScsiChannelList();

		for(Enumeration e1 = chlVect.elements(); e1.hasMoreElements(); )
		{
			Channel chl = (Channel)e1.nextElement();
			Vector dskVect;
			if(((chl.getMode() & 0x01) == 0) && (chl.getChannelType() != 0x40))
			{
				if(!(dskVect = chl.getScsiDiskList()).isEmpty())
				{
					for(Enumeration ee = dskVect.elements(); ee.hasMoreElements(); )
					{
						Disk dsk = (Disk)ee.nextElement();
						int dsksts = dsk.getStatus();
						if(dsksts == 0 || dsksts == 2)
							model.addElement(dsk);
					}
				}
			}
		}

		Object root = ((DefaultTreeModel)avaDrvTree.getModel()).getRoot();
		int count = ((DefaultTreeModel)avaDrvTree.getModel()).getChildCount(root);
		// Always removes child 0, since each removal shifts the rest down. Three channels means
		// index 0 is removed three times.
		for(i = 0; i < count; i++)
		{
			Object child = ((DefaultTreeModel)avaDrvTree.getModel()).getChild(root, 0);
			((DefaultTreeModel)avaDrvTree.getModel()).removeNodeFromParent((DefaultMutableTreeNode)child);
		}
		initCreateParams();
		reInitLdAssign();
	}

	/**
	 * Unlike a single remove, this rebuilds the whole tree from the controller instead of
	 * re-inserting nodes.
	 */
	void remAllBut_actionPerformed(ActionEvent e)
	{
		if(model.getSize() == 0)
		{
			JOptionPane.showMessageDialog(this, "There is no selected drive to remove !", "Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		model.clear();
		avaDrvTree.setModel(new JTree(getAvaDrvHash()).getModel());
		int count, i;
		count = ((DefaultTreeModel)avaDrvTree.getModel()).getChildCount(((DefaultTreeModel)avaDrvTree.getModel()).getRoot());
		TreePath[] tp = new TreePath[count];
		for(i = 0; i < count; i++)
		{
			tp[i] = avaDrvTree.getPathForRow(i);
		}
		for(i = 0; i < count; i++)
		{
			avaDrvTree.expandPath(tp[i]);
		}

		initCreateParams();
		reInitLdAssign();
	}

	/**
	 * Index order matters: okBut_create_actionPerformed maps index 1 to 0x40 and index 2 to 0x60,
	 * while index 0 adds no bit.
	 */
	void initWritePolicy()
	{
		Vector wpVect = new Vector();
		wpVect.addElement("Default(Global Setting)");
		wpVect.addElement("Write Through");
		wpVect.addElement("Write Back");

		this.writePolicy.setModel(new JComboBox(wpVect).getModel());
		writePolicy.setSelectedIndex(0);
	}

	/**
	 * Loads the stripe tables for RAID indexes 0..4 from the controller. The stripe combo is left
	 * empty until a RAID level is picked.
	 */
	void initStripeSize()
	{
		if(stripeCmb.getItemCount() > 0)
		{
			stripeCmb.removeAllItems();
		}
		for(int i = 0; i < 5; i++)
		{
			sslist[i] = GrmFrame.ctlr.getStripeSizeValidValueList((byte)(i));
			ssDefVal[i] = GrmFrame.ctlr.getStripeSizeDefaultValue((byte)(i));
			ssDefIdx[i] = GrmFrame.ctlr.getStripeSizeDefaultIndex((byte)(i));
			ssBaseIdx[i] = GrmFrame.ctlr.getStripeSizeBaseIndex((byte)(i));
		}
		Vector stripeVect = new Vector();
		this.stripeCmb.setModel(new JComboBox(stripeVect).getModel());
	}

	/**
	 * Index 0 adds no init flag and index 1 adds 0x10; ONLINE is the default.
	 */
	void initExeInit()
	{
		Vector eiVect = new Vector();
		eiVect.addElement("OFFLINE");
		eiVect.addElement("ONLINE");

		this.exeInit.setModel(new JComboBox(eiVect).getModel());
		exeInit.setSelectedIndex(1);
	}

	/**
	 * Disabled at start; reInitLdAssign enables it once the selected drives allow it.
	 */
	void initLdAssign()
	{
		Vector ldAssignVect = new Vector();
		ldAssignVect.addElement("Primary Controller");
		ldAssignVect.addElement("Secondary Controller");
		this.ldAssign.setModel(new JComboBox(ldAssignVect).getModel());
		ldAssign.setSelectedIndex(0);
		ldAssign.setEnabled(false);
	}

	/**
	 * Assignment stays enabled only when every selected disk's channel settings give a non-empty
	 * getAllIdString(false). The first disk that fails resets it to the primary controller and
	 * disables it. An empty selection does the same.
	 */
	void reInitLdAssign()
	{
		if(model.isEmpty())
		{
			this.ldAssign.setSelectedIndex(0);
			ldAssign.setEnabled(false);
			return;
		}
		Channel chl;
		ChannelSetting chlset;
		for(Enumeration e = model.elements(); e.hasMoreElements(); )
		{
			Disk dsk = (Disk)e.nextElement();
			chl = (Channel)dsk.getChannel();
			chlset = chl.getChannelSettings();

			if(chlset.getAllIdString(false).isEmpty())
			{
				ldAssign.setSelectedIndex(0);
				ldAssign.setEnabled(false);
				return;
			}
			else
			{
				ldAssign.setEnabled(true);
			}
		}
	}

	void drvCapacity_keyPressed(KeyEvent e)
	{
		// ALT makes the capacity field read-only; okBut_create_actionPerformed and
		// canBut_create_actionPerformed make it editable again.
		if (e.getKeyCode() == KeyEvent.VK_ALT) {
			drvCapacity.setEditable(false);
		}
	}

	void avaDrvTree_keyPressed(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_TAB)
		{
			// With the root hidden, row 0 is the first channel; when that channel is expanded, row
			// 1 is its first disk, the first row Add accepts.
			if(avaDrvTree.getRowCount() > 1)
				avaDrvTree.setSelectionRow(1);
		}
	}

	void raidLevel_actionPerformed(ActionEvent e)
	{
		// initCreateParams can install an empty model, leaving no selection to read.
		if(raidLevel.getSelectedItem()==null){
			return;
		}
		String raid = raidLevel.getSelectedItem().toString();
		if(stripeCmb.getItemCount() > 0)
		{
			stripeCmb.removeAllItems();
		}
		if(raid.equals("Non RAID"))
		{
			drvCapacity.setEnabled(false);
			stripeCmb.setEnabled(false);
			exeInit.setEnabled(false);
		}
		else
		{
			exeInit.setEnabled(true);
			if(raid.equals("RAID 0"))
			{
				exeInit.setEnabled(false);
			}
			// Takes the digit two characters after the 'D' of "RAID". "RAID 0" gives 0, "RAID 1"
			// and "RAID 1 + Spare" give 1, "RAID 3" gives 3 and "RAID 5" gives 5. Values above 2
			// are lowered by one, so 3 maps to row 2 and 5 to row 4, matching raidLvl - 2 in
			// isValidStripeSize.
			int lev = Integer.parseInt(raid.substring(raid.indexOf("D") + 2, raid.indexOf("D") + 3));
			if(lev > 2)
				lev--;
			// A level whose table the controller did not supply leaves the stripe box empty and
			// the capacity field disabled.
			if(sslist[lev] != null)
			{
				Vector stripeVect = new Vector();
				int selectitemno = 0;
				for(int i = 0; i < sslist[lev].length; i++)
				{
					if(sslist[lev][i] == ssDefVal[lev])
					{
						// Each exponent v is shown as (1 << v) / 2 KB. The entry equal to the
						// level's default is labelled and preselected, otherwise index 0 stays
						// selected.
						stripeVect.addElement(String.valueOf((1 << sslist[lev][i]) / 2).concat(" KB (Default)"));
						selectitemno = i;
					}
					else
						stripeVect.addElement(String.valueOf((1 << sslist[lev][i]) / 2).concat(" KB"));
				}
				this.stripeCmb.setModel(new JComboBox(stripeVect).getModel());
				this.stripeCmb.setSelectedIndex(selectitemno);

				drvCapacity.setEnabled(true);
				stripeCmb.setEnabled(true);
			}
		}
	}
}
