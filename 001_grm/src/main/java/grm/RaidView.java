package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The "RAID View" internal frame: the navigation tree (Logical View and
 * Physical View of the connected controller), the structure tree (the items
 * under the node chosen) and the content pane that shows the panel of the
 * node chosen.
 */
public class RaidView extends JInternalFrame {
	ResourceBundle res = GrmApplet.messages;

	// frame and trees shared with the panels
	public static GrmFrame f;
	public static JTree naviTree;
	public static JTree structTree;
	public static Object naviSelNode;
	public static Object structSelNode;

	// logical drive id (Integer) -> colour name, as the renderers expect
	public static Hashtable ldColorHash = new Hashtable();
	static String[] color = { "yellow", "cyan", "light green", "blue",
			"orange", "purple", "green", "magenta" };

	// panels and monitor runnables (GrmFrame stops and restarts their threads)
	public static IicBusPanel ib;
	public static SesManDevPanel sesPanel;
	public static SaftePanel sp;
	public static ProgressPanel pp;
	public static LdPanel ldp;
	public static UpdateBoardInfoPane ubp;
	public static UpdateManagementDevicesPanel ump;
	public static UpdateNetworkStatisticsPanel unp;
	public static SAFTELogicalUnit ses;
	public static SAFTELogicalUnit iic;

	Device ctlr;
	SAFTEDevice[] bdev = new SAFTEDevice[0];
	ChlSettingPanel csp;

	// navigation tree labels
	String logicalViewLabel = res.getString("Logical View");
	String physicalViewLabel = res.getString("Physical View");
	String allLdsLabel = res.getString("All LDs");
	String ldLabel = res.getString("Logical Drive");
	String lvLabel = res.getString("Logical Volume");
	String allDrivesLabel = res.getString("All Drives");
	String faultBusLabel = "Fault Bus";

	DefaultMutableTreeNode naviRoot;
	DefaultTreeModel naviModel;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel butPanel = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton raidBut = new JButton();
	JButton lviewBut = new JButton();
	JButton pviewBut = new JButton();
	JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	JSplitPane treeSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	JScrollPane naviScrollPane = new JScrollPane();
	JScrollPane structScrollPane = new JScrollPane();
	public JScrollPane contentScrollPane = new JScrollPane();

	// controller system panel: board sensors and LAN statistics
	JPanel contPanel = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JTabbedPane systemTabbedPane = new JTabbedPane();
	DefaultTableModel btm;
	DefaultTableModel btm1;
	JTable boardTable = new JTable();
	JTable lanStsTable = new JTable();
	JScrollPane boardScrollPane = new JScrollPane();
	JScrollPane lanScrollPane = new JScrollPane();

	public RaidView(GrmFrame f) {
		RaidView.f = f;
		ctlr = GrmFrame.ctlr;
		stopMonitors();
		try {
			jbInit();
			selectNaviNode(findNaviNode(ctlr));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setClosable(true);
		this.setResizable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.setTitle(res.getString("RAID View"));
		this.setFrameIcon(new ImageIcon(RaidView.class.getResource("gif/Ldrive.gif")));
		this.setSize(new Dimension(800, 560));
		this.getContentPane().setLayout(borderLayout1);
		this.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				this_internalFrameClosed(e);
			}
		});
		this.setVisible(true);

		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(2);
		flowLayout1.setVgap(2);
		butPanel.setLayout(flowLayout1);
		raidBut.setIcon(new ImageIcon(RaidView.class.getResource("gif/Ctlrh1.GIF")));
		raidBut.setToolTipText("RAID Controller");
		raidBut.setMargin(new Insets(0, 0, 0, 0));
		raidBut.addActionListener(new RaidViewClosure33(this));
		lviewBut.setIcon(new ImageIcon(RaidView.class.getResource("gif/think-Nb.gif")));
		lviewBut.setToolTipText(logicalViewLabel);
		lviewBut.setMargin(new Insets(0, 0, 0, 0));
		lviewBut.addActionListener(new RaidViewClosure34(this));
		pviewBut.setIcon(new ImageIcon(RaidView.class.getResource("gif/eye.GIF")));
		pviewBut.setToolTipText(physicalViewLabel);
		pviewBut.setMargin(new Insets(0, 0, 0, 0));
		pviewBut.addActionListener(new RaidViewClosure35(this));

		initLdColorHash();
		initBoardDevices();
		naviRoot = buildNaviTree();
		naviModel = new DefaultTreeModel(naviRoot);
		naviTree = new JTree(naviModel);
		naviTree.setRootVisible(false);
		naviTree.setShowsRootHandles(true);
		naviTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		naviTree.setCellRenderer(new GrmTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(naviTree);
		naviTree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				naviTree_mouseReleased(e);
			}
		});
		naviTree.addKeyListener(new RaidViewClosure36(this));
		for (int i = 0; i < naviTree.getRowCount(); i++) {
			naviTree.expandRow(i);
		}

		structTree = new JTree(new Vector());
		structTree.setRootVisible(false);
		structTree.setShowsRootHandles(true);
		structTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		structTree.setCellRenderer(new GrmTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(structTree);
		structTree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				structTree_mouseReleased(e);
			}
		});
		structTree.addKeyListener(new RaidViewClosure32(this));

		initContPanel();

		naviScrollPane.getViewport().add(naviTree, null);
		structScrollPane.getViewport().add(structTree, null);
		treeSplitPane.setTopComponent(naviScrollPane);
		treeSplitPane.setBottomComponent(structScrollPane);
		treeSplitPane.setDividerLocation(290);
		contentScrollPane.getViewport().setBackground(new Color(220, 255, 255));
		mainSplitPane.setLeftComponent(treeSplitPane);
		mainSplitPane.setRightComponent(contentScrollPane);
		mainSplitPane.setDividerLocation(260);
		this.getContentPane().add(butPanel, BorderLayout.NORTH);
		butPanel.add(raidBut, null);
		butPanel.add(lviewBut, null);
		butPanel.add(pviewBut, null);
		this.getContentPane().add(mainSplitPane, BorderLayout.CENTER);
	}

	// the controller's system panel (board sensors, LAN statistics)
	private void initContPanel() {
		btm = new DefaultTableModel(Array.getLength(bdev), 3) {
			public boolean isCellEditable(int r, int c) {
				return false;
			}
		};
		btm.setColumnIdentifiers(new String[] { "Device", "Value", "Status" });
		for (int i = 0; i < Array.getLength(bdev); i++) {
			btm.setValueAt(bdev[i].getDeviceString(), i, 0);
		}
		boardTable.setModel(btm);
		boardTable.setBackground(Color.white);
		btm1 = new DefaultTableModel(7, 2) {
			public boolean isCellEditable(int r, int c) {
				return false;
			}
		};
		btm1.setColumnIdentifiers(new String[] { "Item", "Value" });
		lanStsTable.setModel(btm1);
		lanStsTable.setBackground(Color.white);
		contPanel.setLayout(borderLayout2);
		contPanel.setPreferredSize(new Dimension(480, 360));
		boardScrollPane.getViewport().add(boardTable, null);
		lanScrollPane.getViewport().add(lanStsTable, null);
		systemTabbedPane.add(boardScrollPane, "Board Information");
		systemTabbedPane.add(lanScrollPane, "LAN Statistics");
		contPanel.add(systemTabbedPane, BorderLayout.CENTER);
	}

	// board sensors: the devices of the logical unit of type 2
	private void initBoardDevices() {
		Vector v = new Vector();
		SAFTELogicalUnit[] lu = ctlr.getSafteLogicalUnit();
		for (int i = 0; lu != null && i < Array.getLength(lu); i++) {
			if (lu[i] != null && lu[i].getTypeCode() == 2) {
				SAFTEDevice[] dev = lu[i].getDevices();
				for (int j = 0; dev != null && j < Array.getLength(dev); j++) {
					if (dev[j] != null) {
						v.addElement(dev[j]);
					}
				}
			}
		}
		bdev = new SAFTEDevice[v.size()];
		v.copyInto(bdev);
	}

	// ======================= navigation tree =======================

	// a node whose label differs from its user object (SAF-TE, SES, IIC bus units)
	static class LabelNode extends DefaultMutableTreeNode {
		String label;

		LabelNode(String label, Object userObject) {
			super(userObject);
			this.label = label;
		}

		public String toString() {
			return label;
		}
	}

	private DefaultMutableTreeNode buildNaviTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("RAID View"));

		DefaultMutableTreeNode logNode = new DefaultMutableTreeNode(logicalViewLabel);
		root.add(logNode);
		logNode.add(new DefaultMutableTreeNode(allLdsLabel));
		DefaultMutableTreeNode ldNode = new DefaultMutableTreeNode(ldLabel);
		logNode.add(ldNode);
		for (Enumeration e = getLdVect().elements(); e.hasMoreElements();) {
			ldNode.add(new DefaultMutableTreeNode(e.nextElement()));
		}
		DefaultMutableTreeNode lvNode = new DefaultMutableTreeNode(lvLabel);
		logNode.add(lvNode);
		for (Enumeration e = getLvVect().elements(); e.hasMoreElements();) {
			lvNode.add(new DefaultMutableTreeNode(e.nextElement()));
		}

		DefaultMutableTreeNode phyNode = new DefaultMutableTreeNode(physicalViewLabel);
		root.add(phyNode);
		phyNode.add(new DefaultMutableTreeNode(ctlr));
		Vector chlVect = ctlr.getScsiChannelList();
		for (int i = 0; chlVect != null && i < chlVect.size(); i++) {
			Channel chl = (Channel) chlVect.elementAt(i);
			if (chl.getChannelType() == 64) {
				continue;
			}
			DefaultMutableTreeNode chlNode = new DefaultMutableTreeNode(chl);
			phyNode.add(chlNode);
			for (Enumeration e = getChlChildren(chl).elements(); e.hasMoreElements();) {
				chlNode.add(new DefaultMutableTreeNode(e.nextElement()));
			}
		}
		phyNode.add(new DefaultMutableTreeNode(allDrivesLabel));
		phyNode.add(new DefaultMutableTreeNode(faultBusLabel));
		SAFTELogicalUnit[] lu = ctlr.getSafteLogicalUnit();
		int safte = 0, sesNo = 0;
		for (int i = 0; lu != null && i < Array.getLength(lu); i++) {
			if (lu[i] == null) {
				continue;
			}
			switch (lu[i].getTypeCode()) {
			case 1:
				phyNode.add(new LabelNode(safte++ == 0 ? "SAF-TE" : "SAF-TE " + safte, lu[i]));
				break;
			case 3:
				phyNode.add(new LabelNode("IIC Bus", lu[i]));
				break;
			case 4:
				phyNode.add(new LabelNode(sesNo++ == 0 ? "SES" : "SES " + sesNo, lu[i]));
				break;
			default:
				break;
			}
		}
		return root;
	}

	// logical drives, in configuration order
	private Vector getLdVect() {
		Vector v = ctlr.getLogicalDriveList();
		v = (v == null) ? new Vector() : new Vector(v);
		Collections.sort(v, new Comparator() {
			public int compare(Object a, Object b) {
				return ((LogicalDrive) a).getCfgIndex() - ((LogicalDrive) b).getCfgIndex();
			}
		});
		return v;
	}

	private Vector getLvVect() {
		Vector v = ctlr.getLogicalVolumeList();
		v = (v == null) ? new Vector() : new Vector(v);
		Collections.sort(v, new Comparator() {
			public int compare(Object a, Object b) {
				return ((LogicalVolume) a).getCfgIndex() - ((LogicalVolume) b).getCfgIndex();
			}
		});
		return v;
	}

	// drives of a drive channel, IDs of a host channel
	private Vector getChlChildren(Channel chl) {
		Vector v = new Vector();
		if (chl.getMode() == 0) {
			v = chl.getScsiDiskList();
			if (v.isEmpty()) {
				v.addElement(res.getString("No Drive"));
			}
		} else {
			v.addAll(chl.getAllIdString(true));
			v.addAll(chl.getAllIdString(false));
			if (v.isEmpty()) {
				v.addElement("No ID");
			}
		}
		return v;
	}

	// the key that identifies a node across rebuilds of the tree
	static String nodeKey(DefaultMutableTreeNode n) {
		if (n instanceof LabelNode) {
			return "L:" + n.toString();
		}
		Object o = n.getUserObject();
		try {
			if (o instanceof LogicalDrive) {
				return "LD:" + ((LogicalDrive) o).getLogicalId();
			} else if (o instanceof LogicalVolume) {
				return "LV:" + ((LogicalVolume) o).getLogicalId();
			} else if (o instanceof Channel) {
				return "CH:" + ((Channel) o).getLogicalChannelId();
			} else if (o instanceof Disk) {
				Disk d = (Disk) o;
				return "HDD:" + d.getPhysicalChannelId() + ":" + d.getScsiId() + ":" + d.getScsiLun();
			} else if (o instanceof Device) {
				return "CTLR";
			} else if (o instanceof String) {
				return "S:" + o;
			}
		} catch (Exception e) {
			// a stale object: no key
		}
		return "O:" + System.identityHashCode(o);
	}

	// the navigation node that holds the same item (LD, LV, channel, drive, controller, unit)
	DefaultMutableTreeNode findNaviNode(Object item) {
		if (item == null || item instanceof String) {
			return null;
		}
		String key = nodeKey(new DefaultMutableTreeNode(item));
		for (Enumeration e = naviRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() == item || nodeKey(n).equals(key)) {
				return n;
			}
		}
		return null;
	}

	private DefaultMutableTreeNode findNaviLabel(String label) {
		for (Enumeration e = naviRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (label.equals(n.getUserObject())) {
				return n;
			}
		}
		return null;
	}

	// brings the node of the navigation tree into view, selects it and shows it
	void selectNaviNode(DefaultMutableTreeNode node) {
		if (node == null) {
			return;
		}
		TreePath tp = new TreePath(node.getPath());
		naviTree.setSelectionPath(tp);
		naviTree.scrollPathToVisible(tp);
		showNaviNode(node);
	}

	// shows the items under the node in the structure tree and its panel in the content pane
	void showNaviNode(DefaultMutableTreeNode node) {
		if (node == null) {
			return;
		}
		naviSelNode = node;
		structSelNode = null;
		setStructModel(getStructModel(node));
		showContent(node);
	}

	// the panel of a navigation node
	void showContent(DefaultMutableTreeNode node) {
		naviSelNode = node;
		Object o = node.getUserObject();
		Object parentObj = (node.getParent() == null) ? null
				: ((DefaultMutableTreeNode) node.getParent()).getUserObject();

		if (logicalViewLabel.equals(o) || allLdsLabel.equals(o)) {
			setContent(new LogicalViewPanel());
		} else if (physicalViewLabel.equals(o) || allDrivesLabel.equals(o)) {
			setContent(new PhysicalViewPanel());
		} else if (ldLabel.equals(o)) {
			setContent(new CreateLdPanel(node, this));
		} else if (lvLabel.equals(o)) {
			setContent(new CreateLvPanel(node, this));
		} else if (faultBusLabel.equals(o)) {
			setContent(new FaultBusPanel());
		} else if (o instanceof Device) {
			showControllerPanel();
		} else if (o instanceof LogicalDrive) {
			LogicalDrive ld = (LogicalDrive) o;
			if (ld.getStatus() == 2) { // initializing
				setContent(pp = new ProgressPanel(node.getParent(), ld, this, 0));
			} else {
				structSelNode = node;
				setContent(ldp = new LdPanel(node, this));
			}
		} else if (o instanceof LogicalVolume) {
			setContent(new LvPanel(node, this));
		} else if (o instanceof Channel) {
			setContent(csp = new ChlSettingPanel((Channel) o));
		} else if (o instanceof SAFTELogicalUnit) {
			showManagementDevice(node, (SAFTELogicalUnit) o);
		} else if (parentObj instanceof Channel) {
			Channel chl = (Channel) parentObj;
			if (chl.getMode() == 0) { // drive (or "No Drive") of a drive channel
				setContent(new DrvSettingPanel(node, this));
			} else { // ID of a host channel
				setContent(csp = new ChlSettingPanel(chl));
			}
		} else {
			setContent(null);
		}
	}

	// the controller node: system panel, fed by the board and LAN monitors
	void showControllerPanel() {
		setContent(contPanel);
		if (ubp == null || ubp.rv != this || !isAlive(UpdateBoardInfoPane.progressThread)) {
			ubp = new UpdateBoardInfoPane(this);
		}
		if (unp == null || unp.rv != this || !isAlive(UpdateNetworkStatisticsPanel.progressThread)) {
			unp = new UpdateNetworkStatisticsPanel(this);
		}
	}

	// SAF-TE (type 1), IIC bus (type 3) and SES (type 4) units
	private void showManagementDevice(DefaultMutableTreeNode node, SAFTELogicalUnit lu) {
		switch (lu.getTypeCode()) {
		case 3:
			if (ib == null || iic != lu) {
				iic = lu;
				ib = new IicBusPanel();
			} else if (!isAlive(IicBusPanel.iicThread)) {
				IicBusPanel.ancestorRemoved = false;
				IicBusPanel.iicThread = new Thread(ib);
			}
			setContent(ib);
			if (IicBusPanel.iicThread != null && IicBusPanel.iicThread.getState() == Thread.State.NEW) {
				IicBusPanel.iicThread.start();
			}
			startManagementMonitor();
			break;
		case 4:
			if (sesPanel == null || ses != lu || !isAlive(SesManDevPanel.sesThread)) {
				ses = lu;
				sesPanel = new SesManDevPanel();
			}
			setContent(sesPanel);
			break;
		default:
			setContent(sp = new SaftePanel(node));
			startManagementMonitor();
			break;
		}
	}

	private void startManagementMonitor() {
		if (ump == null || ump.rv != this
				|| (!isAlive(UpdateManagementDevicesPanel.progressThread)
						&& !isAlive(UpdateManagementDevicesPanel.progressThread2))) {
			ump = new UpdateManagementDevicesPanel(this);
		}
	}

	static boolean isAlive(Thread t) {
		return t != null && t.isAlive();
	}

	// replaces the panel in the content pane
	void setContent(Component c) {
		contentScrollPane.getViewport().removeAll();
		if (c != null) {
			contentScrollPane.getViewport().add(c, null);
		}
		contentScrollPane.revalidate();
		contentScrollPane.repaint();
	}

	// ======================= structure tree =======================

	private TreeModel getStructModel(DefaultMutableTreeNode node) {
		Object o = node.getUserObject();
		Object parentObj = (node.getParent() == null) ? null
				: ((DefaultMutableTreeNode) node.getParent()).getUserObject();
		if (allLdsLabel.equals(o)) {
			Hashtable h = new Hashtable();
			for (Enumeration e = getLdVect().elements(); e.hasMoreElements();) {
				LogicalDrive ld = (LogicalDrive) e.nextElement();
				h.put(ld, getLdMemberHash(ld));
			}
			return new JTree(h).getModel();
		} else if (ldLabel.equals(o)) {
			return new JTree(getLdVect()).getModel();
		} else if (lvLabel.equals(o)) {
			Hashtable h = new Hashtable();
			for (Enumeration e = getLvVect().elements(); e.hasMoreElements();) {
				LogicalVolume lv = (LogicalVolume) e.nextElement();
				h.put(lv, getLvMembers(lv));
			}
			return new JTree(h).getModel();
		} else if (allDrivesLabel.equals(o)) {
			Hashtable h = new Hashtable();
			Vector chlVect = ctlr.getScsiChannelList();
			for (int i = 0; chlVect != null && i < chlVect.size(); i++) {
				Channel chl = (Channel) chlVect.elementAt(i);
				if (chl.getChannelType() != 64 && chl.getMode() == 0) {
					h.put(chl, getChlChildren(chl));
				}
			}
			return new JTree(h).getModel();
		} else if (o instanceof LogicalDrive) {
			return new JTree(getLdHash(node)).getModel();
		} else if (o instanceof LogicalVolume) {
			Hashtable h = new Hashtable();
			h.put(o, getLvMembers((LogicalVolume) o));
			return new JTree(h).getModel();
		} else if (o instanceof Channel) {
			return new JTree(getDrvChlHash((Channel) o)).getModel();
		} else if (parentObj instanceof Channel) {
			return new JTree(getDrvChlHash((Channel) parentObj)).getModel();
		} else if (o instanceof SAFTELogicalUnit) {
			Hashtable h = new Hashtable();
			Vector v = new Vector();
			SAFTEDevice[] dev = ((SAFTELogicalUnit) o).getDevices();
			for (int i = 0; dev != null && i < Array.getLength(dev); i++) {
				if (dev[i] != null) {
					v.addElement(dev[i]);
				}
			}
			h.put(o, v);
			return new JTree(h).getModel();
		}
		return new JTree(new Vector()).getModel();
	}

	private void setStructModel(TreeModel m) {
		structTree.setModel(m);
		for (int i = 0; i < structTree.getRowCount(); i++) {
			structTree.expandRow(i);
		}
	}

	private Vector getLvMembers(LogicalVolume lv) {
		Vector v = new Vector();
		Vector ldVect = lv.getLogicalDriveList();
		for (int i = 0; ldVect != null && i < ldVect.size(); i++) {
			if (ldVect.elementAt(i) != null) {
				v.addElement(ldVect.elementAt(i));
			}
		}
		return v;
	}

	// member drives of a logical drive, by channel
	private Hashtable getLdMemberHash(LogicalDrive ld) {
		Hashtable chlHash = new Hashtable();
		Vector chlVect = ld.getScsiChannelList();
		for (int i = 0; chlVect != null && i < chlVect.size(); i++) {
			Channel chl = (Channel) chlVect.elementAt(i);
			Vector dskVect = chl.getMemberDisksOf(ld);
			if (dskVect != null && !dskVect.isEmpty()) {
				chlHash.put(chl, dskVect);
			}
		}
		return chlHash;
	}

	/** The tree of a logical drive (node: a tree node holding it, or the drive): LD, its channels, its drives. */
	public Hashtable getLdHash(Object node) {
		Hashtable ldHash = new Hashtable();
		Object o = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : node;
		if (o instanceof LogicalDrive) {
			ldHash.put(o, getLdMemberHash((LogicalDrive) o));
		}
		return ldHash;
	}

	/** The tree of a channel: the channel and its drives (or its IDs on a host channel). */
	public Hashtable getDrvChlHash(Channel chl) {
		Hashtable chlHash = new Hashtable();
		chlHash.put(chl, getChlChildren(chl));
		return chlHash;
	}

	/** Rebuilds the structure tree of the navigation node chosen. */
	public void refreshStructTree() {
		if (naviSelNode instanceof DefaultMutableTreeNode) {
			setStructModel(getStructModel((DefaultMutableTreeNode) naviSelNode));
		}
		naviTree.revalidate();
		naviTree.repaint();
		structTree.revalidate();
		structTree.repaint();
	}

	// ======================= refresh =======================

	/** Re-creates the DrvSettingPanel in the content pane (after a drive operation). */
	public void reInitDrvSettingPanel() {
		Component v = contentScrollPane.getViewport().getView();
		if (!(v instanceof DrvSettingPanel)) {
			return;
		}
		Object node = ((DrvSettingPanel) v).node;
		refreshStructTree();
		setContent(new DrvSettingPanel(node, this));
	}

	/** Re-creates the LdPanel in the content pane (after a logical drive operation). */
	public void reInitLdPanel() {
		Object node = structSelNode;
		Component v = contentScrollPane.getViewport().getView();
		if (v instanceof LdPanel) {
			node = ((LdPanel) v).node;
		}
		if (!(node instanceof DefaultMutableTreeNode)) {
			return;
		}
		structSelNode = node;
		setContent(ldp = new LdPanel(node, this));
	}

	/** Refreshes the trees after the controller's configuration changed (events, operations). */
	public void updateData() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateData();
				}
			});
			return;
		}
		if (GrmFrame.ctlr == null || isClosed()) {
			return;
		}
		initLdColorHash();
		DefaultMutableTreeNode sel = (naviSelNode instanceof DefaultMutableTreeNode)
				? (DefaultMutableTreeNode) naviSelNode : null;
		DefaultMutableTreeNode selParent = (sel == null) ? null : (DefaultMutableTreeNode) sel.getParent();
		mergeChildren(naviRoot, buildNaviTree());
		naviTree.revalidate();
		naviTree.repaint();
		if (sel != null && sel.getRoot() != naviRoot) {
			// the node shown is gone: show the one above it
			if (selParent != null && selParent.getRoot() == naviRoot) {
				selectNaviNode(selParent);
			} else {
				selectNaviNode(findNaviNode(ctlr));
			}
			return;
		}
		refreshStructTree();
		if (contentScrollPane.getViewport().getView() instanceof DrvSettingPanel) {
			reInitDrvSettingPanel();
		}
	}

	// brings the children of oldNode in line with those of newNode, keeping the nodes that stay
	private void mergeChildren(DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode) {
		for (int i = oldNode.getChildCount() - 1; i >= 0; i--) {
			DefaultMutableTreeNode oc = (DefaultMutableTreeNode) oldNode.getChildAt(i);
			if (findChild(newNode, nodeKey(oc)) == null) {
				naviModel.removeNodeFromParent(oc);
			}
		}
		DefaultMutableTreeNode[] newChildren = new DefaultMutableTreeNode[newNode.getChildCount()];
		for (int i = 0; i < newChildren.length; i++) {
			newChildren[i] = (DefaultMutableTreeNode) newNode.getChildAt(i);
		}
		for (int i = 0; i < newChildren.length; i++) {
			DefaultMutableTreeNode oc = findChild(oldNode, nodeKey(newChildren[i]));
			if (oc == null) {
				naviModel.insertNodeInto(newChildren[i], oldNode, Math.min(i, oldNode.getChildCount()));
			} else {
				oc.setUserObject(newChildren[i].getUserObject());
				naviModel.nodeChanged(oc);
				mergeChildren(oc, newChildren[i]);
			}
		}
	}

	private static DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, String key) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode c = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (nodeKey(c).equals(key)) {
				return c;
			}
		}
		return null;
	}

	/** Rebuilds ldColorHash (logical drive id -> colour) from the controller's logical drives. */
	public static void initLdColorHash() {
		Hashtable h = new Hashtable();
		Device c = GrmFrame.ctlr;
		Vector v = (c == null) ? null : c.getLogicalDriveList();
		for (int j = 0; v != null && j < v.size(); j++) {
			LogicalDrive ld = (LogicalDrive) v.elementAt(j);
			h.put(getLdIdObj(ld.getLogicalId()), color[j % color.length]);
		}
		ldColorHash = h;
	}

	/** The ldColorHash key of a logical drive id. */
	public static Object getLdIdObj(int ldId) {
		return Integer.valueOf(ldId);
	}

	// stops the monitors of a RAID View shown before
	private static void stopMonitors() {
		IicBusPanel.ancestorRemoved = true;
		SesManDevPanel.ancestorRemoved = true;
		ProgressPanel.ancestorRemoved = true;
		UpdateBoardInfoPane.ancestorRemoved = true;
		UpdateManagementDevicesPanel.ancestorRemoved = true;
		UpdateNetworkStatisticsPanel.ancestorRemoved = true;
		ib = null;
		sesPanel = null;
		sp = null;
		pp = null;
		ldp = null;
		ubp = null;
		ump = null;
		unp = null;
		iic = null;
		ses = null;
	}

	// ======================= handlers =======================

	void this_internalFrameClosed(InternalFrameEvent e) {
		setContent(null);
		stopMonitors();
		f.menuOpenRaidView.setEnabled(true);
		f.butRaidView.setEnabled(true);
	}

	// removed from the desktop after a disconnect: the controller's data is gone, so drop
	// the trees and the panel before Swing draws their nodes again
	public void removeNotify() {
		if (!GrmAfterConnect.isConnected) {
			setContent(null);
			stopMonitors();
			naviTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
			structTree.setModel(new JTree(new Vector()).getModel());
		}
		super.removeNotify();
	}

	void naviTree_mouseReleased(MouseEvent e) {
		if (naviTree.getRowForLocation(e.getX(), e.getY()) == -1) {
			return;
		}
		TreePath tp = naviTree.getSelectionPath();
		if (tp != null && tp.getLastPathComponent() != naviSelNode) {
			showNaviNode((DefaultMutableTreeNode) tp.getLastPathComponent());
		}
	}

	// Enter shows the node chosen; the arrow keys show the node they move to
	void naviTree_keyPressed(KeyEvent e) {
		final boolean enter = (e.getKeyCode() == KeyEvent.VK_ENTER);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TreePath tp = naviTree.getSelectionPath();
				if (tp != null && (enter || tp.getLastPathComponent() != naviSelNode)) {
					showNaviNode((DefaultMutableTreeNode) tp.getLastPathComponent());
				}
			}
		});
	}

	void structTree_mouseReleased(MouseEvent e) {
		if (structTree.getRowForLocation(e.getX(), e.getY()) != -1) {
			structTree_selected();
		}
	}

	void structTree_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			structTree_selected();
		}
	}

	// an item of the structure tree: show it through its node in the navigation tree
	void structTree_selected() {
		TreePath tp = structTree.getSelectionPath();
		if (tp == null) {
			return;
		}
		DefaultMutableTreeNode sn = (DefaultMutableTreeNode) tp.getLastPathComponent();
		structSelNode = sn;
		DefaultMutableTreeNode nn = findNaviNode(sn.getUserObject());
		if (nn == null || nn == naviSelNode) {
			return;
		}
		TreePath ntp = new TreePath(nn.getPath());
		naviTree.setSelectionPath(ntp);
		naviTree.scrollPathToVisible(ntp);
		showContent(nn);
	}

	void raidBut_actionPerformed(ActionEvent e) {
		selectNaviNode(findNaviNode(ctlr));
	}

	void lviewBut_actionPerformed(ActionEvent e) {
		selectNaviNode(findNaviLabel(logicalViewLabel));
	}

	void pviewBut_actionPerformed(ActionEvent e) {
		selectNaviNode(findNaviLabel(physicalViewLabel));
	}
}
