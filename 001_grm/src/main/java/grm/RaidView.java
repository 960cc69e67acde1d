/*
 * Builds the RAID View window for the controller in GrmFrame.ctlr. It holds a navigation tree of
 * logical drives, logical volumes, channels, drives and management units, and a structure tree of
 * the items under the navigation node chosen. A content pane holds the panel of that node, or a
 * tabbed controller panel whose settings tabs read from and write to the controller. A selection
 * in either tree goes through showNaviNode or showContent, which set the static naviSelNode and
 * structSelNode. updateData builds a fresh navigation tree and merges it into the one shown by
 * node keys, keeping the node objects that still match. The static monitor panels are stopped when
 * a view is built, closed or removed after a disconnect, and are rebuilt on demand by checking
 * their threads.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.DriveMode;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.util.Bits32;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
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
	/**
	 * Field initializers run in textual order, so the bundle is set before the label fields below
	 * look their strings up in it.
	 */
	ResourceBundle res = GrmApplet.messages;

	// frame and trees shared with the panels
	public static GrmFrame f;
	/**
	 * Static: each new RaidView replaces both trees, so these refer to the view built most
	 * recently.
	 */
	public static JTree naviTree;
	public static JTree structTree;
	/**
	 * The navigation node whose panel is shown, set by showNaviNode and showContent; the tree
	 * handlers compare against it by identity to skip showing the same node again.
	 */
	public static Object naviSelNode;
	/**
	 * The structure-tree node last chosen, or the navigation node of an LD whose LdPanel is shown;
	 * showNaviNode clears it and reInitLdPanel falls back on it.
	 */
	public static Object structSelNode;

	// logical drive id (Integer) -> colour name, as the renderers expect
	public static Hashtable ldColorHash = new Hashtable();
	/**
	 * Assigned in list order by initLdColorHash: the j-th logical drive gets color[j % 8], so the
	 * ninth drive reuses yellow.
	 */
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
	/**
	 * The SES unit that sesPanel was built for; choosing another unit makes showManagementDevice
	 * build a new panel.
	 */
	public static SAFTELogicalUnit ses;
	/**
	 * The IIC bus unit that ib was built for; choosing another unit makes showManagementDevice
	 * build a new IicBusPanel.
	 */
	public static SAFTELogicalUnit iic;

	/**
	 * Taken from GrmFrame.ctlr once, at construction; the trees and settings tabs read this
	 * object, while updateData and initLdColorHash check GrmFrame.ctlr itself.
	 */
	Device ctlr;
	/**
	 * Replaced by initBoardDevices before initContPanel sizes the board table from it.
	 */
	SAFTEDevice[] bdev = new SAFTEDevice[0];
	/**
	 * The ChlSettingPanel that showContent last put in the content pane.
	 */
	ChlSettingPanel csp;

	// navigation tree labels
	String logicalViewLabel = res.getString("Logical View");
	String physicalViewLabel = res.getString("Physical View");
	String allLdsLabel = res.getString("All LDs");
	String ldLabel = res.getString("Logical Drive");
	String lvLabel = res.getString("Logical Volume");
	String allDrivesLabel = res.getString("All Drives");
	/**
	 * Unlike the labels above, this one is not looked up in the resource bundle.
	 */
	String faultBusLabel = "Fault Bus";

	/**
	 * The root of the tree shown; updateData merges fresh trees into it instead of replacing it,
	 * so the nodes of items that still exist stay the same objects.
	 */
	DefaultMutableTreeNode naviRoot;
	/**
	 * mergeChildren edits naviRoot through this model so naviTree receives insert, remove and
	 * change events.
	 */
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
	/**
	 * Its viewport holds at most one panel: setContent empties it first, and the reInit methods
	 * read the view back to learn which panel is up.
	 */
	public JScrollPane contentScrollPane = new JScrollPane();

	// controller system panel: board sensors and LAN statistics
	JPanel contPanel = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JTabbedPane systemTabbedPane = new JTabbedPane();
	/**
	 * Board table: one row per bdev entry, with the columns Device, Value and Status.
	 */
	DefaultTableModel btm;
	/**
	 * LAN statistics table: seven fixed rows of Item and Value, left empty by this class.
	 */
	DefaultTableModel btm1;
	JTable boardTable = new JTable();
	JTable lanStsTable = new JTable();
	JScrollPane boardScrollPane = new JScrollPane();
	JScrollPane lanScrollPane = new JScrollPane();

	// controller settings: the system tabs, then a tab for each group of settings
	JTabbedPane ctlrTabbedPane = new JTabbedPane();
	/**
	 * Kept as fields so ctlrTabbedPane_mouseClicked can tell by identity which tab is selected and
	 * refill only that one.
	 */
	JPanel namePanel, pwdPanel, mainPanel, hostPanel, drivePanel, raidPanel, redPanel, rs232Panel, pppPanel,
			netPanel, timePanel;
	JTextField newName = new JTextField(16);
	JTextField uniqueId = new JTextField(8);
	JButton okBut_Name = new JButton("OK");
	JButton canBut_Name = new JButton("Cancel");
	JPasswordField newPwd = new JPasswordField(12);
	JPasswordField verPwd = new JPasswordField(12);
	JButton okBut_Pwd = new JButton("OK");
	JButton canBut_Pwd = new JButton("Cancel");
	JCheckBox writeBackChk = new JCheckBox("Write-back cache");
	JCheckBox sequentialChk = new JCheckBox("Optimized for sequential I/O");
	JCheckBox eccChk = new JCheckBox("ECC");
	JButton okBut_Main = new JButton("OK");
	JButton canBut_Main = new JButton("Cancel");
	JComboBox queuedIoCmb = new JComboBox();
	JComboBox lunCountCmb = new JComboBox();
	JButton okBut_Host = new JButton("OK");
	JButton canBut_Host = new JButton("Cancel");
	JCheckBox spinUpChk = new JCheckBox("SCSI motor spin-up");
	JCheckBox powerUpChk = new JCheckBox("Power-up SCSI reset");
	JCheckBox autoSpareChk = new JCheckBox("Auto-assign global spare");
	JComboBox smartCmb = new JComboBox();
	JComboBox latencyCmb = new JComboBox();
	JComboBox tagCountCmb = new JComboBox();
	JComboBox ioTimeoutCmb = new JComboBox();
	JComboBox checkPeriodCmb = new JComboBox();
	JComboBox saftePollCmb = new JComboBox();
	JComboBox autoSwapCmb = new JComboBox();
	JButton okBut_Drive = new JButton("OK");
	JButton canBut_Drive = new JButton("Cancel");
	JComboBox rebuildCmb = new JComboBox();
	JCheckBox verifyNormalChk = new JCheckBox("Verify normal writes");
	JCheckBox verifyInitChk = new JCheckBox("Verify initialization writes");
	JCheckBox verifyRebuildChk = new JCheckBox("Verify rebuild writes");
	JButton okBut_Raid = new JButton("OK");
	JButton canBut_Raid = new JButton("Cancel");
	JComboBox redCmb = new JComboBox();
	JButton okBut_red = new JButton("OK");
	JButton canBut_red = new JButton("Cancel");
	/**
	 * Order matters: index 0 is passed to forceControllerFailed as true.
	 */
	JComboBox foceCmb = new JComboBox(new String[] { "Primary Controller", "Secondary Controller" });
	JButton okBut_foce = new JButton("Force Failure");
	/**
	 * The selected index goes to the controller as the port byte: COM1 is 0, COM2 is 1.
	 */
	JComboBox portCmb = new JComboBox(new String[] { "COM1", "COM2" });
	JComboBox baudCmb = new JComboBox();
	JCheckBox terminalChk = new JCheckBox("Terminal emulation");
	JCheckBox pppChk = new JCheckBox("PPP");
	JButton okBut_rs232 = new JButton("OK");
	JButton canBut_rs232 = new JButton("Cancel");
	JTextField pppName = new JTextField(16);
	JPasswordField pppPwd = new JPasswordField(16);
	JButton okBut_ppp = new JButton("OK");
	JButton canBut_ppp = new JButton("Cancel");
	JComboBox lanComboBox = new JComboBox();
	/**
	 * Network channels read by fillNet; the lanComboBox items carry indexes into this vector, so
	 * the two are refilled together.
	 */
	Vector lanVect = new Vector();
	JRadioButton rarpRBut = new JRadioButton("RARP");
	JRadioButton bootpRBut = new JRadioButton("BOOTP");
	JRadioButton dhcpRBut = new JRadioButton("DHCP");
	JRadioButton staticRBut = new JRadioButton("Static IP");
	JRadioButton noneRBut = new JRadioButton("None");
	/**
	 * Keeps at most one of the five IP assignment buttons selected; fillNetFields clears it when
	 * the controller reports no known mechanism.
	 */
	ButtonGroup ipGroup = new ButtonGroup();
	JTextField ipField = new JTextField(15);
	JTextField maskField = new JTextField(15);
	JTextField gwField = new JTextField(15);
	JButton setIp_okBut = new JButton("OK");
	JButton setIp_canBut = new JButton("Cancel");
	JTextField dateTimeField = new JTextField(19);
	JComboBox timeZoneCmb = new JComboBox();
	JButton okBut_time = new JButton("OK");
	JButton canBut_time = new JButton("Cancel");
	JButton beeperBut = new JButton("Mute Beeper");
	JButton resetBut = new JButton("Reset Controller");
	JButton shutdownBut = new JButton("Shutdown Controller");
	JTextField brFile = new JTextField(24);
	JTextField fwFile = new JTextField(24);
	JTextField biosFile = new JTextField(24);
	JButton okBut1 = new JButton("Download");
	JButton canBut1 = new JButton("Cancel");
	JRadioButton saveCfgRBut = new JRadioButton("Save the configuration to the file", true);
	JRadioButton restoreCfgRBut = new JRadioButton("Restore the configuration from the file");
	JTextField cfgFile = new JTextField(24);
	JButton okBut2 = new JButton("OK");
	JButton canBut2 = new JButton("Cancel");
	// the controller's clock is shown and entered in its time zone
	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Opens on the controller node, so the controller's system panel is the first content shown.
	 */
	public RaidView(GrmFrame f) {
		RaidView.f = f;
		ctlr = GrmFrame.ctlr;
		// Runs before jbInit: it clears the static monitors of any earlier RAID View, so
		// showControllerPanel builds new ones for this view.
		stopMonitors();
		try {
			// An exception while building is printed and not rethrown.
			jbInit();
			// findNaviNode finds the controller node by identity or by its CTLR key.
			selectNaviNode(findNaviNode(ctlr));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lays out the frame, then builds the data-driven parts in order: colour table, board devices,
	 * navigation tree, structure tree, controller panel, and last fillCtlrTabs, which needs the
	 * combo boxes set up by initCtlrTabbedPane.
	 */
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
		raidBut.addActionListener(new RaidView_raidBut_actionAdapter(this));
		lviewBut.setIcon(new ImageIcon(RaidView.class.getResource("gif/think-Nb.gif")));
		lviewBut.setToolTipText(logicalViewLabel);
		lviewBut.setMargin(new Insets(0, 0, 0, 0));
		lviewBut.addActionListener(new RaidView_lviewBut_actionAdapter(this));
		pviewBut.setIcon(new ImageIcon(RaidView.class.getResource("gif/eye.GIF")));
		pviewBut.setToolTipText(physicalViewLabel);
		pviewBut.setMargin(new Insets(0, 0, 0, 0));
		pviewBut.addActionListener(new RaidView_pviewBut_actionAdapter(this));

		// Rebuilt before the tree so ldColorHash matches the controller's current logical drives.
		initLdColorHash();
		// Must come before initContPanel, which sizes the board table from bdev.
		initBoardDevices();
		naviRoot = buildNaviTree();
		naviModel = new DefaultTreeModel(naviRoot);
		naviTree = new JTree(naviModel);
		// With the root hidden and root handles shown, Logical View and Physical View appear as
		// the top rows.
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
		naviTree.addKeyListener(new RaidView_naviTree_keyAdapter(this));
		// getRowCount grows as rows expand, so this loop reaches and opens every level, not just
		// the first.
		for (int i = 0; i < naviTree.getRowCount(); i++) {
			naviTree.expandRow(i);
		}

		// Starts empty; showNaviNode replaces its model with that of the node chosen.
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
		structTree.addKeyListener(new RaidView_structTree_keyAdapter(this));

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
		// Fills the settings fields last, after initCtlrTabbedPane has built all the fields and
		// combo boxes.
		fillCtlrTabs();
	}

	// the controller's system panel (board sensors, LAN statistics)
	private void initContPanel() {
		// The row count is fixed from bdev when the model is built.
		btm = new DefaultTableModel(Array.getLength(bdev), 3) {
			public boolean isCellEditable(int r, int c) {
				return false;
			}
		};
		btm.setColumnIdentifiers(new String[] { "Device", "Value", "Status" });
		for (int i = 0; i < Array.getLength(bdev); i++) {
			// Only the Device column is set; the Value and Status cells start empty.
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
		contPanel.setPreferredSize(new Dimension(600, 440));
		boardScrollPane.getViewport().add(boardTable, null);
		lanScrollPane.getViewport().add(lanStsTable, null);
		systemTabbedPane.add(boardScrollPane, "Board Information");
		systemTabbedPane.add(lanScrollPane, "LAN Statistics");
		// The system tabs become the first, System, tab of ctlrTabbedPane, and ctlrTabbedPane
		// fills contPanel.
		initCtlrTabbedPane();
		contPanel.add(ctlrTabbedPane, BorderLayout.CENTER);
	}

	// the controller's settings tabs, beside the system tabs
	private void initCtlrTabbedPane() {
		// A click on the tab strip refills the selected tab from the controller, dropping edits
		// not yet applied.
		ctlrTabbedPane.addMouseListener(new RaidView_ctlrTabbedPane_mouseAdapter(this));
		ctlrTabbedPane.add(systemTabbedPane, "System");

		newName.addKeyListener(new RaidView_newName_keyAdapter(this));
		uniqueId.addKeyListener(new RaidView_uniqueId_keyAdapter(this));
		// Leaving the Name tab calls uniqueId_ancestorRemoved, which refills the name fields.
		uniqueId.addAncestorListener(new RaidView_uniqueId_ancestorAdapter(this));
		okBut_Name.addActionListener(new RaidView_okBut_Name_actionAdapter(this));
		canBut_Name.addActionListener(new RaidView_canBut_Name_actionAdapter(this));
		// Each rows array alternates a label string and its component; settingsTab lays them out
		// in pairs.
		namePanel = settingsTab(new Object[] { "Controller name", newName, "Unique ID (decimal)", uniqueId },
				new JButton[] { okBut_Name, canBut_Name });
		ctlrTabbedPane.add(namePanel, "Name");

		newPwd.addKeyListener(new RaidView_newPwd_keyAdapter(this));
		verPwd.addKeyListener(new RaidView_verPwd_keyAdapter(this));
		okBut_Pwd.addActionListener(new RaidView_okBut_Pwd_actionAdapter(this));
		canBut_Pwd.addActionListener(new RaidView_canBut_Pwd_actionAdapter(this));
		pwdPanel = settingsTab(new Object[] { "New password", newPwd, "Verify password", verPwd },
				new JButton[] { okBut_Pwd, canBut_Pwd });
		ctlrTabbedPane.add(pwdPanel, "Password");

		okBut_Main.addActionListener(new RaidView_okBut_Main_actionAdapter(this));
		canBut_Main.addActionListener(new RaidView_canBut_Main_actionAdapter(this));
		// An empty label gives each check box its own row in the two-column grid.
		mainPanel = settingsTab(new Object[] { "", writeBackChk, "", sequentialChk, "", eccChk },
				new JButton[] { okBut_Main, canBut_Main });
		ctlrTabbedPane.add(mainPanel, "Caching");

		okBut_Host.addActionListener(new RaidView_okBut_Host_actionAdapter(this));
		canBut_Host.addActionListener(new RaidView_canBut_Host_actionAdapter(this));
		hostPanel = settingsTab(new Object[] { "Max queued I/O count", queuedIoCmb, "LUNs per host ID", lunCountCmb },
				new JButton[] { okBut_Host, canBut_Host });
		ctlrTabbedPane.add(hostPanel, "Host-side");

		okBut_Drive.addActionListener(new RaidView_okBut_Drive_actionAdapter(this));
		canBut_Drive.addActionListener(new RaidView_canBut_Drive_actionAdapter(this));
		drivePanel = settingsTab(new Object[] { "", spinUpChk, "", powerUpChk, "", autoSpareChk, "SMART", smartCmb,
				"Disk access delay (ms)", latencyCmb, "Tag count per drive", tagCountCmb,
				"Drive I/O timeout (ms)", ioTimeoutCmb, "Drive check period (ms)", checkPeriodCmb,
				"SAF-TE polling period (ms)", saftePollCmb, "Auto-swap check period (ms)", autoSwapCmb },
				new JButton[] { okBut_Drive, canBut_Drive });
		ctlrTabbedPane.add(drivePanel, "Drive-side");

		okBut_Raid.addActionListener(new RaidView_okBut_Raid_actionAdapter(this));
		canBut_Raid.addActionListener(new RaidView_canBut_Raid_actionAdapter(this));
		raidPanel = settingsTab(new Object[] { "Rebuild priority", rebuildCmb, "", verifyNormalChk, "", verifyInitChk,
				"", verifyRebuildChk }, new JButton[] { okBut_Raid, canBut_Raid });
		ctlrTabbedPane.add(raidPanel, "RAID");

		okBut_red.addActionListener(new RaidView_okBut_red_actionAdapter(this));
		canBut_red.addActionListener(new RaidView_canBut_red_actionAdapter(this));
		okBut_foce.addActionListener(new RaidView_okBut_foce_actionAdapter(this));
		redPanel = settingsTab(new Object[] { "Redundant controller", redCmb }, new JButton[] { okBut_red, canBut_red });
		// The force-failure box has its own button and no cancel; it goes into the CENTER of
		// redPanel, below the NORTH block that settingsTab made.
		JPanel focePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		focePanel.setBorder(BorderFactory.createTitledBorder("Force controller failure"));
		focePanel.add(foceCmb);
		focePanel.add(okBut_foce);
		redPanel.add(focePanel, BorderLayout.CENTER);
		ctlrTabbedPane.add(redPanel, "Redundant");

		portCmb.addActionListener(new RaidView_portCmb_actionAdapter(this));
		okBut_rs232.addActionListener(new RaidView_okBut_rs232_actionAdapter(this));
		canBut_rs232.addActionListener(new RaidView_canBut_rs232_actionAdapter(this));
		rs232Panel = settingsTab(new Object[] { "Port", portCmb, "Baud rate", baudCmb, "", terminalChk, "", pppChk },
				new JButton[] { okBut_rs232, canBut_rs232 });
		ctlrTabbedPane.add(rs232Panel, "RS-232");

		okBut_ppp.addActionListener(new RaidView_okBut_ppp_actionAdapter(this));
		canBut_ppp.addActionListener(new RaidView_canBut_ppp_actionAdapter(this));
		pppPanel = settingsTab(new Object[] { "PPP account", pppName, "PPP password", pppPwd },
				new JButton[] { okBut_ppp, canBut_ppp });
		ctlrTabbedPane.add(pppPanel, "PPP");

		lanComboBox.addActionListener(new RaidView_lanComboBox_actionAdapter(this));
		rarpRBut.addActionListener(new RaidView_rarpRBut_actionAdapter(this));
		bootpRBut.addActionListener(new RaidView_bootpRBut_actionAdapter(this));
		dhcpRBut.addActionListener(new RaidView_dhcpRBut_actionAdapter(this));
		staticRBut.addActionListener(new RaidView_staticRBut_actionAdapter(this));
		noneRBut.addActionListener(new RaidView_noneRBut_actionAdapter(this));
		setIp_okBut.addActionListener(new RaidView_setIp_okBut_actionAdapter(this));
		setIp_canBut.addActionListener(new RaidView_setIp_canBut_actionAdapter(this));
		JPanel ipRButs = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		JRadioButton[] rb = { rarpRBut, bootpRBut, dhcpRBut, staticRBut, noneRBut };
		for (int i = 0; i < rb.length; i++) {
			ipGroup.add(rb[i]);
			ipRButs.add(rb[i]);
		}
		netPanel = settingsTab(new Object[] { "LAN channel", lanComboBox, "IP assignment", ipRButs, "IP address",
				ipField, "Subnet mask", maskField, "Gateway", gwField }, new JButton[] { setIp_okBut, setIp_canBut });
		ctlrTabbedPane.add(netPanel, "Network");

		okBut_time.addActionListener(new RaidView_okBut_time_actionAdapter(this));
		canBut_time.addActionListener(new RaidView_canBut_time_actionAdapter(this));
		timePanel = settingsTab(new Object[] { "Date and time (yyyy/MM/dd HH:mm:ss)", dateTimeField, "Time zone",
				timeZoneCmb }, new JButton[] { okBut_time, canBut_time });
		timePanel.addAncestorListener(new RaidView_timePanel_ancestorAdapter(this));
		ctlrTabbedPane.add(timePanel, "Date/Time");

		beeperBut.addActionListener(new RaidView_beeperBut_actionAdapter(this));
		resetBut.addActionListener(new RaidView_resetBut_actionAdapter(this));
		shutdownBut.addActionListener(new RaidView_shutdownBut_actionAdapter(this));
		// An empty rows array gives a tab of buttons only.
		ctlrTabbedPane.add(settingsTab(new Object[0], new JButton[] { beeperBut, resetBut, shutdownBut }),
				"Maintenance");

		okBut1.addActionListener(new RaidView_okBut1_actionAdapter(this));
		canBut1.addActionListener(new RaidView_canBut1_actionAdapter(this));
		ctlrTabbedPane.add(settingsTab(new Object[] { "Boot record file", brFile, "Firmware file", fwFile,
				"BIOS file", biosFile }, new JButton[] { okBut1, canBut1 }), "Firmware");

		ButtonGroup cfgGroup = new ButtonGroup();
		cfgGroup.add(saveCfgRBut);
		cfgGroup.add(restoreCfgRBut);
		okBut2.addActionListener(new RaidView_okBut2_actionAdapter(this));
		canBut2.addActionListener(new RaidView_canBut2_actionAdapter(this));
		ctlrTabbedPane.add(settingsTab(new Object[] { "", saveCfgRBut, "", restoreCfgRBut, "File", cfgFile },
				new JButton[] { okBut2, canBut2 }), "Configuration");

		// Quarter hours from -48 to 52, that is GMT -12:00 to GMT +13:00, each item valued by its
		// count. Example: z = -22 gives 22 / 4 = 5 hours and 22 % 4 * 15 = 30 minutes, label GMT
		// -05:30.
		Vector v = new Vector();
		for (int z = -48; z <= 52; z++) {
			v.addElement(new Choice("GMT " + (z < 0 ? "-" : "+") + twoDigits(Math.abs(z) / 4) + ":"
					+ twoDigits(Math.abs(z) % 4 * 15), z));
		}
		timeZoneCmb.setModel(new DefaultComboBoxModel(v));
		// The format works in GMT; initTimeZone and okBut_time_actionPerformed add or subtract the
		// zone offset themselves, so the field shows the controller's local clock.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	// a settings tab: rows of label and field, the buttons below them
	private JPanel settingsTab(Object[] rows, JButton[] buts) {
		// Zero rows lets the grid grow as needed, two columns wide: label, then field.
		JPanel fields = new JPanel(new GridLayout(0, 2, 8, 4));
		// rows must hold pairs, a String label at each even index and a Component after it, or the
		// casts below throw.
		for (int i = 0; i < rows.length; i += 2) {
			fields.add(new JLabel((String) rows[i]));
			fields.add((Component) rows[i + 1]);
		}
		JPanel butRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
		for (int i = 0; i < buts.length; i++) {
			butRow.add(buts[i]);
		}
		JPanel top = new JPanel(new BorderLayout());
		top.add(fields, BorderLayout.CENTER);
		top.add(butRow, BorderLayout.SOUTH);
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// NORTH keeps the block at its preferred height at the top of the tab instead of stretched
		// over it.
		p.add(top, BorderLayout.NORTH);
		return p;
	}

	// board sensors: the devices of the logical unit of type 2
	private void initBoardDevices() {
		// Only logical units of type code 2 count as board sensors; null units, null device arrays
		// and null devices are skipped.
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
		/**
		 * The text shown; nodeKey builds the node's key from it, which is why later SAF-TE and SES
		 * units get numbered labels.
		 */
		String label;

		LabelNode(String label, Object userObject) {
			super(userObject);
			this.label = label;
		}

		public String toString() {
			return label;
		}
	}

	/**
	 * Builds a new tree from the controller on each call; updateData merges it into naviRoot
	 * instead of showing it.
	 */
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
			// Channels of type 64 get no node here, and getStructModel leaves them out of All
			// Drives as well.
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
				// The first SAF-TE unit is labelled SAF-TE and later ones SAF-TE 2, SAF-TE 3 and
				// so on: safte++ tests the old count. For the second unit, 1 == 0 fails and safte
				// is already 2 when the label is built. SES units are numbered the same way.
				phyNode.add(new LabelNode(safte++ == 0 ? "SAF-TE" : "SAF-TE " + safte, lu[i]));
				break;
			case 3:
				phyNode.add(new LabelNode("IIC Bus", lu[i]));
				break;
			case 4:
				phyNode.add(new LabelNode(sesNo++ == 0 ? "SES" : "SES " + sesNo, lu[i]));
				break;
			// Type 2 units, the board sensors, and any other type get no node.
			default:
				break;
			}
		}
		return root;
	}

	// logical drives, in configuration order
	private Vector getLdVect() {
		// The controller's list is copied before sorting, so its own vector keeps its order; a
		// null list becomes an empty one.
		Vector v = ctlr.getLogicalDriveList();
		v = (v == null) ? new Vector() : new Vector(v);
		Collections.sort(v, new Comparator() {
			public int compare(Object a, Object b) {
				// Ascending by configuration index.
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
		// Mode 0 is treated as a drive channel, any other mode as a host channel.
		Vector v = new Vector();
		if (chl.getMode() == 0) {
			v = chl.getScsiDiskList();
			if (v.isEmpty()) {
				// An empty drive list gets the localized No Drive entry, so the channel node still
				// has a child.
				v.addElement(res.getString("No Drive"));
			}
		} else {
			// The IDs from getAllIdString(true) come before those from getAllIdString(false); with
			// none at all, No ID is the only child.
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
		// Two separately built trees give equal keys for the same item, which is how mergeChildren
		// and findNaviNode match nodes. Example: a disk on physical channel 1, SCSI ID 3, LUN 0
		// gives HDD:1:3:0.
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
				// Every Device not caught by the tests above gets the one key CTLR.
				return "CTLR";
			} else if (o instanceof String) {
				return "S:" + o;
			}
		} catch (Exception e) {
			// a stale object: no key
		}
		// The fallback key is the object's identity, so such a node matches only the very same
		// object and mergeChildren swaps it out on each rebuild.
		return "O:" + System.identityHashCode(o);
	}

	// the navigation node that holds the same item (LD, LV, channel, drive, controller, unit)
	DefaultMutableTreeNode findNaviNode(Object item) {
		// Null and plain strings give no node, so a structure item that is only a label does not
		// change the navigation tree.
		if (item == null || item instanceof String) {
			return null;
		}
		// A throwaway node lets the item's key be computed the same way as for tree nodes.
		String key = nodeKey(new DefaultMutableTreeNode(item));
		// Breadth-first, so the shallowest matching node wins.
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
			// Matches the user object against the label, so LabelNodes, whose user object is a
			// unit, never match.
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
		// The path from the root is selected and scrolled into view before the content is shown.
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
		// structSelNode is cleared here; showContent sets it again when it shows an LdPanel.
		naviSelNode = node;
		structSelNode = null;
		setStructModel(getStructModel(node));
		showContent(node);
	}

	// the panel of a navigation node
	void showContent(DefaultMutableTreeNode node) {
		naviSelNode = node;
		Object o = node.getUserObject();
		// Children of a channel node are shown by looking at the parent's user object.
		Object parentObj = (node.getParent() == null) ? null
				: ((DefaultMutableTreeNode) node.getParent()).getUserObject();

		// Label nodes are told apart with equals against the label fields; the Logical Drive and
		// Logical Volume nodes open the panels that create them.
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
			// An LD of status 2 shows a ProgressPanel, kept in the static pp, instead of its
			// LdPanel.
			if (ld.getStatus() == 2) { // initializing
				setContent(pp = new ProgressPanel(node.getParent(), ld, this, 0));
			} else {
				// Here structSelNode is the navigation node itself, which reInitLdPanel uses to
				// rebuild the panel.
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
			} else if (o instanceof String && ((String) o).startsWith("ID ")) { // ID of a host channel: its LUN map
				setContent(new LunMapPanel(chl, Integer.parseInt(((String) o).substring(3))));
			} else {
				setContent(csp = new ChlSettingPanel(chl));
			}
		} else {
			// Any other node empties the content pane.
			setContent(null);
		}
	}

	// the controller node: system panel, fed by the board and LAN monitors
	void showControllerPanel() {
		// Each monitor is rebuilt when there is none, when it belongs to an earlier view, or when
		// its static thread is no longer alive; otherwise the running one is kept.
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
			// A new IicBusPanel is built only for a different unit. The same unit with a dead
			// thread keeps its panel and gets a fresh thread, with the static ancestorRemoved flag
			// cleared first.
			if (ib == null || iic != lu) {
				iic = lu;
				ib = new IicBusPanel();
			} else if (!isAlive(IicBusPanel.iicThread)) {
				IicBusPanel.ancestorRemoved = false;
				IicBusPanel.iicThread = new Thread(ib);
			}
			setContent(ib);
			// Starts the thread only while it is in state NEW, since Thread.start throws on a
			// thread that was already started.
			if (IicBusPanel.iicThread != null && IicBusPanel.iicThread.getState() == Thread.State.NEW) {
				IicBusPanel.iicThread.start();
			}
			startManagementMonitor();
			break;
		case 4:
			// SES gets a new panel whenever its thread is not alive, rather than a new thread on
			// the old panel.
			if (sesPanel == null || ses != lu || !isAlive(SesManDevPanel.sesThread)) {
				ses = lu;
				sesPanel = new SesManDevPanel();
			}
			setContent(sesPanel);
			break;
		default:
			// buildNaviTree adds units of types 1, 3 and 4 only, so this case serves the SAF-TE
			// units, each time with a new SaftePanel.
			setContent(sp = new SaftePanel(node));
			startManagementMonitor();
			break;
		}
	}

	private void startManagementMonitor() {
		// Rebuilt unless this view's monitor has at least one of its two threads alive.
		if (ump == null || ump.rv != this
				|| (!isAlive(UpdateManagementDevicesPanel.progressThread)
						&& !isAlive(UpdateManagementDevicesPanel.progressThread2))) {
			ump = new UpdateManagementDevicesPanel(this);
		}
	}

	/**
	 * A thread never built counts as not alive.
	 */
	static boolean isAlive(Thread t) {
		return t != null && t.isAlive();
	}

	// replaces the panel in the content pane
	void setContent(Component c) {
		// removeAll first keeps at most one component in the viewport; a null component leaves it
		// empty.
		contentScrollPane.getViewport().removeAll();
		if (c != null) {
			contentScrollPane.getViewport().add(c, null);
		}
		// A container that is already shown needs revalidate and repaint after its children
		// change.
		contentScrollPane.revalidate();
		contentScrollPane.repaint();
	}

	// ======================= structure tree =======================

	private TreeModel getStructModel(DefaultMutableTreeNode node) {
		// Each case builds a Hashtable or Vector and lets a throwaway JTree make a model of it:
		// the keys of a Hashtable become nodes with their values as children, nested tables and
		// vectors included. The order shown is therefore the Hashtable's own order, not the
		// configuration order.
		Object o = node.getUserObject();
		Object parentObj = (node.getParent() == null) ? null
				: ((DefaultMutableTreeNode) node.getParent()).getUserObject();
		if (allLdsLabel.equals(o)) {
			// Three levels: each LD, its channels, the member drives on each channel.
			Hashtable h = new Hashtable();
			for (Enumeration e = getLdVect().elements(); e.hasMoreElements();) {
				LogicalDrive ld = (LogicalDrive) e.nextElement();
				h.put(ld, getLdMemberHash(ld));
			}
			return new JTree(h).getModel();
		} else if (ldLabel.equals(o)) {
			// A Vector gives a flat list of the LDs in configuration order.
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
				// Only drive channels, and none of type 64, as in the navigation tree.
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
		// The view labels, the controller and any other node get an empty tree.
		return new JTree(new Vector()).getModel();
	}

	private void setStructModel(TreeModel m) {
		structTree.setModel(m);
		// The same growing-row loop as for the navigation tree, so every level is opened.
		for (int i = 0; i < structTree.getRowCount(); i++) {
			structTree.expandRow(i);
		}
	}

	private Vector getLvMembers(LogicalVolume lv) {
		Vector v = new Vector();
		Vector ldVect = lv.getLogicalDriveList();
		// Null entries of the volume's drive list are skipped.
		for (int i = 0; ldVect != null && i < ldVect.size(); i++) {
			if (ldVect.elementAt(i) != null) {
				v.addElement(ldVect.elementAt(i));
			}
		}
		return v;
	}

	// member drives of a logical drive, by channel
	private Hashtable getLdMemberHash(LogicalDrive ld) {
		// Channels that hold no member disk of this LD are left out.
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
		// Takes a tree node or the LD itself; anything that is not a logical drive gives an empty
		// table.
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
		// Only a tree node can be rebuilt; the trees are repainted in any case.
		if (naviSelNode instanceof DefaultMutableTreeNode) {
			setStructModel(getStructModel((DefaultMutableTreeNode) naviSelNode));
		}
		naviTree.revalidate();
		naviTree.repaint();
		structTree.revalidate();
		structTree.repaint();
	}

	// ======================= refresh =======================

	/** Re-creates the DrvSettingPanel in the content pane (after a drive operation), on the tabs it showed. */
	public void reInitDrvSettingPanel() {
		// Does nothing unless a DrvSettingPanel is the panel shown.
		Component v = contentScrollPane.getViewport().getView();
		if (!(v instanceof DrvSettingPanel)) {
			return;
		}
		DrvSettingPanel old = (DrvSettingPanel) v;
		// The structure tree is rebuilt before the new panel is made for the same node.
		refreshStructTree();
		DrvSettingPanel p = new DrvSettingPanel(old.node, this);
		// Both tab panes of the new panel reopen on the tabs the old one showed.
		keepTab(old.DrvSettingTabbedPane, p.DrvSettingTabbedPane);
		keepTab(old.DrvOpTabbedPane, p.DrvOpTabbedPane);
		setContent(p);
	}

	/** Re-creates the LdPanel in the content pane (after a logical drive operation), on the tabs it showed. */
	public void reInitLdPanel() {
		// Takes the node of the LdPanel shown if there is one, otherwise structSelNode.
		Object node = structSelNode;
		Component v = contentScrollPane.getViewport().getView();
		if (v instanceof LdPanel) {
			node = ((LdPanel) v).node;
		}
		// Without a tree node there is nothing to rebuild the panel from.
		if (!(node instanceof DefaultMutableTreeNode)) {
			return;
		}
		structSelNode = node;
		LdPanel p = new LdPanel(node, this);
		if (v instanceof LdPanel) {
			keepTab(((LdPanel) v).ldTabbedPane, p.ldTabbedPane);
			keepTab(((LdPanel) v).opTabbedPane, p.opTabbedPane);
		}
		setContent(ldp = p);
	}

	// selects in the new panel's tabs the one of the title that the old panel showed, where it has one
	private static void keepTab(JTabbedPane old, JTabbedPane tabs) {
		// Matched by title, not by index, since the new panel may have a different set of tabs.
		// Example: a title at old index 2 that the new pane has at index 1 selects 1; no match or
		// no old selection leaves the new pane's default.
		int i = old.getSelectedIndex() < 0 ? -1 : tabs.indexOfTab(old.getTitleAt(old.getSelectedIndex()));
		if (i >= 0) {
			tabs.setSelectedIndex(i);
		}
	}

	/** Refreshes the trees after the controller's configuration changed (events, operations). */
	public void updateData() {
		// Re-posts itself to the event dispatch thread when called from any other thread, since it
		// changes Swing trees and panels.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateData();
				}
			});
			return;
		}
		// Skipped after a disconnect and once the frame is closed.
		if (GrmFrame.ctlr == null || isClosed()) {
			return;
		}
		initLdColorHash();
		// The shown node and its parent are taken before the merge, which may detach them.
		DefaultMutableTreeNode sel = (naviSelNode instanceof DefaultMutableTreeNode)
				? (DefaultMutableTreeNode) naviSelNode : null;
		DefaultMutableTreeNode selParent = (sel == null) ? null : (DefaultMutableTreeNode) sel.getParent();
		// mergeChildren edits naviRoot in place, and a node whose key is gone is detached, so its
		// getRoot is no longer naviRoot.
		mergeChildren(naviRoot, buildNaviTree());
		naviTree.revalidate();
		naviTree.repaint();
		// Example: when the LD shown was deleted, its node is detached, but its parent, the
		// Logical Drive label node, still hangs off naviRoot and is shown instead.
		if (sel != null && sel.getRoot() != naviRoot) {
			// the node shown is gone: show the one above it
			if (selParent != null && selParent.getRoot() == naviRoot) {
				selectNaviNode(selParent);
			} else {
				// If the parent went too, the view falls back to the controller node.
				selectNaviNode(findNaviNode(ctlr));
			}
			return;
		}
		refreshStructTree();
		// Panels of drives and LDs are rebuilt so they show the new data.
		if (contentScrollPane.getViewport().getView() instanceof DrvSettingPanel) {
			reInitDrvSettingPanel();
		} else if (contentScrollPane.getViewport().getView() instanceof LdPanel) {
			reInitLdPanel();
		}
	}

	// brings the children of oldNode in line with those of newNode, keeping the nodes that stay
	private void mergeChildren(DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode) {
		// Walks backwards so removing a child does not shift the indexes still to visit.
		for (int i = oldNode.getChildCount() - 1; i >= 0; i--) {
			DefaultMutableTreeNode oc = (DefaultMutableTreeNode) oldNode.getChildAt(i);
			if (findChild(newNode, nodeKey(oc)) == null) {
				naviModel.removeNodeFromParent(oc);
			}
		}
		// Children are copied out first, because insertNodeInto moves a node out of newNode and so
		// shrinks its child list during the loop.
		DefaultMutableTreeNode[] newChildren = new DefaultMutableTreeNode[newNode.getChildCount()];
		for (int i = 0; i < newChildren.length; i++) {
			newChildren[i] = (DefaultMutableTreeNode) newNode.getChildAt(i);
		}
		for (int i = 0; i < newChildren.length; i++) {
			DefaultMutableTreeNode oc = findChild(oldNode, nodeKey(newChildren[i]));
			if (oc == null) {
				// Math.min keeps the insert index in range when fewer old children remain.
				naviModel.insertNodeInto(newChildren[i], oldNode, Math.min(i, oldNode.getChildCount()));
			} else {
				// A kept node takes the fresh user object, so the old item object is dropped while
				// the node itself stays; its children are merged the same way.
				oc.setUserObject(newChildren[i].getUserObject());
				naviModel.nodeChanged(oc);
				mergeChildren(oc, newChildren[i]);
			}
		}
	}

	/**
	 * Linear search of the direct children by key; the first match wins.
	 */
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
			// The key is the logical drive id as an Integer, the form getLdIdObj gives.
			h.put(getLdIdObj(ld.getLogicalId()), color[j % color.length]);
		}
		ldColorHash = h;
	}

	/** The ldColorHash key of a logical drive id. */
	public static Object getLdIdObj(int ldId) {
		// Readers of ldColorHash use this to build keys equal to the ones put in above.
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
		// Empties the content pane, stops the monitors, and re-enables the frame's RAID View menu
		// item and button.
		setContent(null);
		stopMonitors();
		f.menuOpenRaidView.setEnabled(true);
		f.butRaidView.setEnabled(true);
	}

	// removed from the desktop after a disconnect: the controller's data is gone, so drop
	// the trees and the panel before Swing draws their nodes again
	public void removeNotify() {
		// Only after a disconnect; a removal while still connected keeps the trees and the
		// monitors.
		if (!GrmAfterConnect.isConnected) {
			setContent(null);
			stopMonitors();
			// Empty models leave the trees nothing of the old controller to draw.
			naviTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
			structTree.setModel(new JTree(new Vector()).getModel());
		}
		super.removeNotify();
	}

	void naviTree_mouseReleased(MouseEvent e) {
		// A release over empty space is ignored, so clicking beside the rows keeps the panel.
		if (naviTree.getRowForLocation(e.getX(), e.getY()) == -1) {
			return;
		}
		TreePath tp = naviTree.getSelectionPath();
		// Clicking the node already shown does nothing, so its panel keeps its state.
		if (tp != null && tp.getLastPathComponent() != naviSelNode) {
			showNaviNode((DefaultMutableTreeNode) tp.getLastPathComponent());
		}
	}

	// Enter shows the node chosen; the arrow keys show the node they move to
	void naviTree_keyPressed(KeyEvent e) {
		// invokeLater runs the check after the tree's own key handling has moved the selection.
		final boolean enter = (e.getKeyCode() == KeyEvent.VK_ENTER);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TreePath tp = naviTree.getSelectionPath();
				// Enter shows the node even when it is the one already shown; an arrow key shows
				// only a node that differs.
				if (tp != null && (enter || tp.getLastPathComponent() != naviSelNode)) {
					showNaviNode((DefaultMutableTreeNode) tp.getLastPathComponent());
				}
			}
		});
	}

	void structTree_mouseReleased(MouseEvent e) {
		// Only a release over a row counts.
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
		// No selection, nothing to show.
		TreePath tp = structTree.getSelectionPath();
		if (tp == null) {
			return;
		}
		DefaultMutableTreeNode sn = (DefaultMutableTreeNode) tp.getLastPathComponent();
		structSelNode = sn;
		// The item is matched in the navigation tree by identity or key; an item without a
		// navigation node, or the one already shown, only updates structSelNode.
		DefaultMutableTreeNode nn = findNaviNode(sn.getUserObject());
		if (nn == null || nn == naviSelNode) {
			return;
		}
		TreePath ntp = new TreePath(nn.getPath());
		naviTree.setSelectionPath(ntp);
		naviTree.scrollPathToVisible(ntp);
		// showContent rather than showNaviNode, so the structure tree stays as it is.
		showContent(nn);
	}

	void raidBut_actionPerformed(ActionEvent e) {
		// The same navigation as at construction: the controller node and its system panel.
		selectNaviNode(findNaviNode(ctlr));
	}

	void lviewBut_actionPerformed(ActionEvent e) {
		// findNaviLabel matches the label string held by the top-level node.
		selectNaviNode(findNaviLabel(logicalViewLabel));
	}

	void pviewBut_actionPerformed(ActionEvent e) {
		selectNaviNode(findNaviLabel(physicalViewLabel));
	}

	// ======================= controller settings =======================

	// a combo box item: the text shown and the value it stands for
	static class Choice {
		/**
		 * The text shown in the combo box, returned by toString.
		 */
		String label;
		/**
		 * The value handed to the controller; for value lists it is the list index, not a time.
		 */
		int value;

		Choice(String label, int value) {
			this.label = label;
			this.value = value;
		}

		public String toString() {
			return label;
		}
	}

	private static void setChoices(JComboBox c, Vector choices, int current) {
		// A new model each time, then the item of the current value is selected.
		c.setModel(new DefaultComboBoxModel(choices));
		select(c, current);
	}

	private static void select(JComboBox c, int value) {
		// Cleared first, so a value with no item leaves nothing selected, which chosen reports as
		// -1; if several items match, the last one wins.
		c.setSelectedIndex(-1);
		for (int i = 0; i < c.getItemCount(); i++) {
			if (((Choice) c.getItemAt(i)).value == value) {
				c.setSelectedIndex(i);
			}
		}
	}

	// the value of the item chosen, -1 (unchanged) if none
	private static int chosen(JComboBox c) {
		// Anything that is not a Choice, including no selection, gives -1.
		Object o = c.getSelectedItem();
		return (o instanceof Choice) ? ((Choice) o).value : -1;
	}

	// 0 (if min is 0) and the powers of two from min to max
	private static Vector powers(int min, int max) {
		// Example: powers(0, 8) gives 0, 1, 2, 4, 8; powers(3, 20) gives 3, 6, 12.
		Vector v = new Vector();
		if (min == 0) {
			v.addElement(new Choice("0", 0));
			min = 1;
		}
		// n > 0 ends the loop when the shift reaches the sign bit, so a max near Integer.MAX_VALUE
		// cannot loop forever.
		for (int n = min; n > 0 && n <= max; n <<= 1) {
			v.addElement(new Choice(String.valueOf(n), n));
		}
		return v;
	}

	// the choices of a value list of the controller (kind Device.VL_*): the value in ms, standing for its index
	private Vector valueList(int kind) {
		// Entries are in units of 10 ms: an entry of 50 shows as 500, and 0 shows as Disabled. A
		// null list gives no choices.
		Vector v = new Vector();
		short[] list = ctlr.getAvailableValueList(kind);
		for (int i = 0; list != null && i < list.length; i++) {
			v.addElement(new Choice(list[i] == 0 ? "Disabled" : String.valueOf(list[i] * 10), i));
		}
		return v;
	}

	// the index of the value list entry that gives the value a getter reports (seconds for the auto-swap check)
	private int valueIndex(int kind, int current) {
		// Example: an entry of 300 is 3000 ms; for the auto-swap check it is compared as 3
		// seconds, for the others as 3000. No match returns -1, so nothing is selected.
		short[] list = ctlr.getAvailableValueList(kind);
		for (int i = 0; list != null && i < list.length; i++) {
			int ms = list[i] * 10;
			if ((kind == Device.VL_AUTO_SWAP_CHECK_PERIOD ? ms / 1000 : ms) == current) {
				return i;
			}
		}
		return -1;
	}

	private static int tristate(boolean on) {
		return on ? Device.TRISTATE_ENABLE : Device.TRISTATE_DISABLE;
	}

	private static String twoDigits(int n) {
		return (n < 10 ? "0" : "") + n;
	}

	/**
	 * & 0xff turns the signed bytes back into 0..255, so byte -64 prints as 192.
	 */
	private static String ipString(byte[] b) {
		return (b[0] & 0xff) + "." + (b[1] & 0xff) + "." + (b[2] & 0xff) + "." + (b[3] & 0xff);
	}

	// a dotted IP address, or null if it is not one
	private static byte[] ipBytes(String s) {
		String[] part = s.trim().split("\\.");
		if (part.length != 4) {
			return null;
		}
		byte[] b = new byte[4];
		try {
			for (int i = 0; i < 4; i++) {
				int n = Integer.parseInt(part[i]);
				if (n < 0 || n > 255) {
					return null;
				}
				b[i] = (byte) n;
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return b;
	}

	// tells the user when the controller refused a setting
	private void showResult(int rc) {
		// 0 means accepted; any other code is shown with its number.
		if (rc != 0) {
			JOptionPane.showMessageDialog(this, "The controller did not accept the settings (rc = " + rc + ").",
					res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		}
	}

	// the fields of every settings tab, from the controller's current configuration
	void fillCtlrTabs() {
		fillName();
		// Clears both password fields; the event is not used.
		canBut_Pwd_actionPerformed(null);
		fillMain();
		fillHost();
		fillDrive();
		fillRaid();
		fillRed();
		fillRs232();
		fillPpp();
		fillNet();
	}

	void fillName() {
		String name = ctlr.getName();
		newName.setText(name == null ? "" : name);
		// The unique ID is shown in decimal, as the Name tab's label says.
		uniqueId.setText(String.valueOf(ctlr.getUniqueId()));
	}

	void fillMain() {
		writeBackChk.setSelected(ctlr.isWriteBackCache());
		sequentialChk.setSelected(ctlr.isSequentialOptimized());
		// Any nonzero ECC value checks the box.
		eccChk.setSelected(ctlr.getECCFunctionality() != 0);
	}

	void fillHost() {
		// Offers 0 and the powers of two between the controller's MIN and MAX and selects CURRENT;
		// a current value outside that list leaves nothing selected.
		setChoices(queuedIoCmb, powers(ctlr.getQueuedIoCount(Device.MIN), ctlr.getQueuedIoCount(Device.MAX)),
				ctlr.getQueuedIoCount(Device.CURRENT));
		setChoices(lunCountCmb, powers(ctlr.getLunCount(Device.MIN), ctlr.getLunCount(Device.MAX)),
				ctlr.getLunCount(Device.CURRENT));
	}

	void fillDrive() {
		spinUpChk.setSelected(ctlr.getScsiMotorSpinUp());
		powerUpChk.setSelected(ctlr.getPowerUpReset());
		autoSpareChk.setSelected(ctlr.getAutoAssignGlobalSpare());
		// The item value is the index, which getSMARTMode is matched against and DriveMode
		// receives.
		String[] smart = { "Disabled", "Detect only", "Detect and perpetual clone", "Detect and clone + replace" };
		Vector v = new Vector();
		for (int i = 0; i < smart.length; i++) {
			v.addElement(new Choice(smart[i], i));
		}
		setChoices(smartCmb, v, ctlr.getSMARTMode());
		v = new Vector();
		// Steps of 5 ms from MIN to MAX, so 0 to 15 gives 0, 5, 10, 15.
		for (int ms = ctlr.getDiskAccessLatency(Device.MIN); ms <= ctlr.getDiskAccessLatency(Device.MAX); ms += 5) {
			v.addElement(new Choice(String.valueOf(ms), ms));
		}
		setChoices(latencyCmb, v, ctlr.getDiskAccessLatency(Device.CURRENT));
		setChoices(tagCountCmb, powers(ctlr.getTagCount(Device.MIN), ctlr.getTagCount(Device.MAX)),
				ctlr.getTagCount(Device.CURRENT));
		setChoices(ioTimeoutCmb, valueList(Device.VL_SCSI_IO_TIMEOUT),
				valueIndex(Device.VL_SCSI_IO_TIMEOUT, ctlr.getScsiIoTimeout(Device.CURRENT)));
		setChoices(checkPeriodCmb, valueList(Device.VL_DRIVE_CHECK_PERIOD),
				valueIndex(Device.VL_DRIVE_CHECK_PERIOD, ctlr.getDriveCheckPeriod(Device.CURRENT)));
		setChoices(saftePollCmb, valueList(Device.VL_SAFTE_POLLING_TIME),
				valueIndex(Device.VL_SAFTE_POLLING_TIME, ctlr.getSAFTEPollingPeriod(Device.CURRENT)));
		// getAutoSwapCheckPeriod is matched in seconds; the other three periods are matched in
		// milliseconds.
		setChoices(autoSwapCmb, valueList(Device.VL_AUTO_SWAP_CHECK_PERIOD),
				valueIndex(Device.VL_AUTO_SWAP_CHECK_PERIOD, ctlr.getAutoSwapCheckPeriod(Device.CURRENT)));
	}

	void fillRaid() {
		String[] prio = { "Low", "Normal", "Improved", "High" };
		Vector v = new Vector();
		// Priorities past the four names show as plain numbers.
		for (int i = ctlr.getRebuildPriority(Device.MIN); i <= ctlr.getRebuildPriority(Device.MAX); i++) {
			v.addElement(new Choice(i < prio.length ? prio[i] : String.valueOf(i), i));
		}
		setChoices(rebuildCmb, v, ctlr.getRebuildPriority(Device.CURRENT));
		verifyNormalChk.setSelected(ctlr.isWriteVerifyOnNormalWrite());
		verifyInitChk.setSelected(ctlr.isWriteVerifyOnInitializationWrite());
		verifyRebuildChk.setSelected(ctlr.isWriteVerifyOnRebuildWrite());
	}

	void fillRed() {
		Vector v = new Vector();
		v.addElement(new Choice("Disabled", 0));
		v.addElement(new Choice(res.getString("Primary Controller"), 1));
		v.addElement(new Choice(res.getString("Secondary Controller"), 2));
		int cfg = ctlr.getRedundantCfg();
		// A value outside 0 to 2 gets its own item, so it still shows as selected.
		if (cfg < 0 || cfg > 2) {
			v.addElement(new Choice(String.valueOf(cfg), cfg));
		}
		setChoices(redCmb, v, cfg);
	}

	// the port chosen, as the controller last reported it
	void fillRs232() {
		Vector v = new Vector();
		// Items 300 << 3 = 2400 up to 300 << 7 = 38400 baud, valued 3 to 7.
		for (int i = 3; i <= 7; i++) {
			v.addElement(new Choice(String.valueOf(300 << i), i));
		}
		int baud = ctlr.getRS232Baudrate();
		// The index is the highest set bit of baud / 300: 9600 / 300 = 32 gives 5. A rate outside
		// 2400 to 38400 gets an extra item of its own; a rate under 300 gives 0 and index -1.
		int index = Bits32.getHighestBitPosition(baud / 300);
		if (index < 3 || index > 7) {
			v.addElement(new Choice(String.valueOf(baud), index));
		}
		setChoices(baudCmb, v, index);
		// Only a status of exactly 1 checks the box.
		terminalChk.setSelected(ctlr.getRS232TerEmuStatus() == 1);
		pppChk.setSelected(ctlr.getRS232PPPStatus() == 1);
	}

	void fillPpp() {
		String name = ctlr.getPPPName(), pw = ctlr.getPPPPassword();
		pppName.setText(name == null ? "" : name);
		pppPwd.setText(pw == null ? "" : pw);
	}

	void fillNet() {
		// The channel chosen before is kept across refills by its index; with none chosen, the
		// first is taken.
		int sel = chosen(lanComboBox);
		Vector v = ctlr.getNetworkChannelList();
		lanVect = (v == null) ? new Vector() : v;
		Vector c = new Vector();
		for (int i = 0; i < lanVect.size(); i++) {
			// Each item shows the physical channel number and is valued by its index in lanVect.
			c.addElement(new Choice("Channel " + ((cfgChannel) lanVect.elementAt(i)).getPhysicalChannelNo(), i));
		}
		setChoices(lanComboBox, c, sel < 0 ? 0 : sel);
		fillNetFields();
	}

	// the network channel chosen
	cfgChannel selectedLan() {
		int i = chosen(lanComboBox);
		// null when nothing is chosen or the index is past the end of lanVect.
		return (i < 0 || i >= lanVect.size()) ? null : (cfgChannel) lanVect.elementAt(i);
	}

	// the IP assignment of the LAN channel chosen
	void fillNetFields() {
		cfgChannel lan = selectedLan();
		if (lan == null) {
			return;
		}
		byte[] ip, mask, gw;
		// With the bit of value 2 set in the mode, the mechanism picks the button and the assigned
		// addresses are shown.
		if ((lan.getMode() & 2) != 0) { // assigned by a server
			switch (lan.getDynamicIpMech()) {
			case 1:
				rarpRBut.setSelected(true);
				break;
			case 2:
				bootpRBut.setSelected(true);
				break;
			case 3:
				dhcpRBut.setSelected(true);
				break;
			default: // the controller does not say which
				ipGroup.clearSelection();
				break;
			}
			ip = lan.getAssIp();
			mask = lan.getAssMask();
			gw = lan.getAssGateway();
		} else {
			ip = lan.getIp();
			mask = lan.getMask();
			gw = lan.getGateway();
			// An all-zero static address shows as None; any nonzero byte means Static IP.
			if ((ip[0] | ip[1] | ip[2] | ip[3]) == 0) {
				noneRBut.setSelected(true);
			} else {
				staticRBut.setSelected(true);
			}
		}
		ipField.setText(ipString(ip));
		maskField.setText(ipString(mask));
		gwField.setText(ipString(gw));
		setIpEditable();
	}

	// the addresses are entered only for a static IP
	void setIpEditable() {
		// Addresses are editable only while Static IP is selected.
		ipField.setEditable(staticRBut.isSelected());
		maskField.setEditable(staticRBut.isSelected());
		gwField.setEditable(staticRBut.isSelected());
	}

	// ======================= controller settings handlers =======================

	void ctlrTabbedPane_mouseClicked(MouseEvent e) {
		// Refills only the tab selected; the Password, Date/Time, Maintenance, Firmware,
		// Configuration and System tabs are not refilled here.
		Component c = ctlrTabbedPane.getSelectedComponent();
		if (c == namePanel) {
			fillName();
		} else if (c == mainPanel) {
			fillMain();
		} else if (c == hostPanel) {
			fillHost();
		} else if (c == drivePanel) {
			fillDrive();
		} else if (c == raidPanel) {
			fillRaid();
		} else if (c == redPanel) {
			fillRed();
		} else if (c == rs232Panel) {
			fillRs232();
		} else if (c == pppPanel) {
			fillPpp();
		} else if (c == netPanel) {
			fillNet();
		}
	}

	void okBut_Name_actionPerformed(ActionEvent e) {
		// The unique ID text is sent trimmed.
		int rc = ctlr.setControllerString(newName.getText(), uniqueId.getText().trim());
		if (rc == 0) {
			ctlr.getSetName(); // the name the controller's node shows
			naviTree.repaint();
		}
		showResult(rc);
		// Refilled after success or failure, so the fields show what the controller holds.
		fillName();
	}

	void canBut_Name_actionPerformed(ActionEvent e) {
		fillName();
	}

	void newName_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter walks from the name to the ID field, and Enter there presses OK.
			uniqueId.requestFocus();
		}
	}

	void uniqueId_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			okBut_Name.doClick();
		}
	}

	// leaving the tab drops what was not applied
	void uniqueId_ancestorRemoved(AncestorEvent e) {
		fillName();
	}

	void okBut_Pwd_actionPerformed(ActionEvent e) {
		String pw = new String(newPwd.getPassword());
		// On a mismatch nothing is sent and the fields keep their text.
		if (!pw.equals(new String(verPwd.getPassword()))) {
			JOptionPane.showMessageDialog(this, "The passwords do not match.", res.getString("Warning"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// setPassword is called only after checkSetPassword returns 0.
		int rc = ctlr.checkSetPassword(Device.DIR_SET_PASSWORD, pw);
		if (rc == 0) {
			ctlr.setPassword(pw);
		}
		showResult(rc);
		// Both fields are cleared after any attempt.
		canBut_Pwd_actionPerformed(e);
	}

	void canBut_Pwd_actionPerformed(ActionEvent e) {
		newPwd.setText("");
		verPwd.setText("");
	}

	void newPwd_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			verPwd.requestFocus();
		}
	}

	void verPwd_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			okBut_Pwd.doClick();
		}
	}

	void okBut_Main_actionPerformed(ActionEvent e) {
		// Cache settings go first; ECC is sent only if they were accepted, with the other two
		// controller parameters left at TRISTATE_DEFAULT. The code shown is that of the first
		// failure.
		int rc = ctlr.setCacheParameter(tristate(writeBackChk.isSelected()), tristate(sequentialChk.isSelected()));
		if (rc == 0) {
			rc = ctlr.setControllerParameter(Device.TRISTATE_DEFAULT, Device.TRISTATE_DEFAULT,
					tristate(eccChk.isSelected()));
		}
		showResult(rc);
		fillMain();
	}

	void canBut_Main_actionPerformed(ActionEvent e) {
		fillMain();
	}

	void okBut_Host_actionPerformed(ActionEvent e) {
		// A combo box with nothing selected sends -1.
		showResult(ctlr.setHostParameter(2, chosen(queuedIoCmb), chosen(lunCountCmb)));
		fillHost();
	}

	void canBut_Host_actionPerformed(ActionEvent e) {
		fillHost();
	}

	void okBut_Drive_actionPerformed(ActionEvent e) {
		// Check boxes become TRISTATE_ENABLE or TRISTATE_DISABLE, and the SMART index goes in as
		// the mode.
		DriveMode mode = new DriveMode(tristate(spinUpChk.isSelected()), tristate(powerUpChk.isSelected()),
				chosen(smartCmb), tristate(autoSpareChk.isSelected()));
		showResult(ctlr.setDriveParameter(mode, chosen(latencyCmb), chosen(tagCountCmb), chosen(ioTimeoutCmb),
				chosen(checkPeriodCmb), chosen(saftePollCmb), chosen(autoSwapCmb)));
		fillDrive();
	}

	void canBut_Drive_actionPerformed(ActionEvent e) {
		fillDrive();
	}

	void okBut_Raid_actionPerformed(ActionEvent e) {
		// One tristate value each for normal, initialization and rebuild writes, in that order.
		int[] verify = { tristate(verifyNormalChk.isSelected()), tristate(verifyInitChk.isSelected()),
				tristate(verifyRebuildChk.isSelected()) };
		showResult(ctlr.setRaidParameter(chosen(rebuildCmb), verify));
		fillRaid();
	}

	void canBut_Raid_actionPerformed(ActionEvent e) {
		fillRaid();
	}

	void okBut_red_actionPerformed(ActionEvent e) {
		showResult(ctlr.setRedundantParameter(chosen(redCmb), -1));
		fillRed();
	}

	void canBut_red_actionPerformed(ActionEvent e) {
		fillRed();
	}

	void okBut_foce_actionPerformed(ActionEvent e) {
		// Any response other than 0 cancels without contacting the controller.
		if (new ConfirmDialog(f, res.getString("Please Confirm"), true, null,
				"*This will force the " + foceCmb.getSelectedItem() + " to fail.").getResponse() != 0) {
			return;
		}
		// true asks for the primary controller, index 0.
		showResult(ctlr.forceControllerFailed(foceCmb.getSelectedIndex() == 0));
		fillRed();
	}

	// another port chosen: read its settings
	void changePortAction() {
		// The port index chosen is sent as the page to read; fillRs232 then shows the controller's
		// values for that port.
		showResult(ctlr.setRS232ConfigPage((byte) portCmb.getSelectedIndex()));
		fillRs232();
	}

	void okBut_rs232_actionPerformed(ActionEvent e) {
		byte port = (byte) portCmb.getSelectedIndex();
		// The block carries terminal emulation and PPP as 1 or 0 and the baud index from 3 to 7,
		// or -1 when none is chosen.
		showResult(ctlr.setRS232ConfigData(port, ctlr.setRS232ConfigDataBlock(terminalChk.isSelected() ? 1 : 0,
				pppChk.isSelected() ? 1 : 0, chosen(baudCmb))));
		fillRs232();
	}

	void canBut_rs232_actionPerformed(ActionEvent e) {
		fillRs232();
	}

	void okBut_ppp_actionPerformed(ActionEvent e) {
		// Both fields are sent together; fillPpp then shows what the controller reports.
		showResult(ctlr.setPPPParameter(pppName.getText(), new String(pppPwd.getPassword())));
		fillPpp();
	}

	void canBut_ppp_actionPerformed(ActionEvent e) {
		fillPpp();
	}

	void lanComboBox_actionPerformed(ActionEvent e) {
		fillNetFields();
	}

	void rarpRBut_actionPerformed(ActionEvent e) {
		setIpEditable();
	}

	void bootpRBut_actionPerformed(ActionEvent e) {
		setIpEditable();
	}

	void dhcpRBut_actionPerformed(ActionEvent e) {
		setIpEditable();
	}

	void staticRBut_actionPerformed(ActionEvent e) {
		setIpEditable();
	}

	void noneRBut_actionPerformed(ActionEvent e) {
		setIpEditable();
	}

	void setIp_okBut_actionPerformed(ActionEvent e) {
		cfgChannel lan = selectedLan();
		// Nothing is sent without a LAN channel or an IP assignment button chosen.
		if (lan == null || ipGroup.getSelection() == null) {
			return;
		}
		byte[] ip = null, mask = null, gw = null;
		if (staticRBut.isSelected()) {
			// Only a static IP needs addresses; any that does not parse shows the warning and
			// nothing is sent.
			ip = ipBytes(ipField.getText());
			mask = ipBytes(maskField.getText());
			gw = ipBytes(gwField.getText());
			if (ip == null || mask == null || gw == null) {
				JOptionPane.showMessageDialog(this, "Please enter the addresses as a.b.c.d.",
						res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
		} else {
			// For the other buttons the addresses stay null and the mechanism is set on the
			// channel object: 1 for RARP, 2 for BOOTP, 3 for DHCP, -1 for None.
			lan.setDynamicIpMech(rarpRBut.isSelected() ? 1 : bootpRBut.isSelected() ? 2 : dhcpRBut.isSelected() ? 3 : -1);
		}
		// The channel object goes with the call, carrying any mechanism set above.
		showResult(ctlr.setNetworkChannel(ip, mask, gw, lan.getLogicalChannelNo(), lan));
		fillNetFields();
	}

	void setIp_canBut_actionPerformed(ActionEvent e) {
		fillNetFields();
	}

	// the controller's clock, read when the tab shows
	void initTimeZone() {
		// Any result other than 0 leaves the fields as they were; on 0 they are built from
		// ctlr.time and ctlr.zone.
		if (ctlr.getDateTime() != 0) {
			return;
		}
		// zone counts quarter hours of 900 s: zone 32 adds 28800 s, 8 hours, and the GMT formatter
		// then prints the controller's local clock.
		dateTimeField.setText(timeFormat.format(new Date((ctlr.time + ctlr.zone * 900L) * 1000)));
		select(timeZoneCmb, ctlr.zone);
	}

	void okBut_time_actionPerformed(ActionEvent e) {
		long local;
		try {
			// The field is read as GMT and turned into seconds.
			local = timeFormat.parse(dateTimeField.getText().trim()).getTime() / 1000;
		} catch (ParseException ex) {
			JOptionPane.showMessageDialog(this, "Please enter the date and time as yyyy/MM/dd HH:mm:ss.",
					res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// -1 when no zone is chosen.
		int zone = chosen(timeZoneCmb);
		// The zone goes first; the time is sent only if the zone was accepted.
		int rc = ctlr.setTimeZone(zone);
		if (rc == 0) {
			// The zone offset is taken back off: 12:00 entered in zone 32 is sent as 04:00 GMT.
			rc = ctlr.setDateTime((int) (local - zone * 900L));
		}
		showResult(rc);
		// Rereads the clock from the controller.
		initTimeZone();
	}

	void canBut_time_actionPerformed(ActionEvent e) {
		initTimeZone();
	}

	void beeperBut_actionPerformed(ActionEvent e) {
		showResult(ctlr.muteBeep());
	}

	void resetBut_actionPerformed(ActionEvent e) {
		if (new ConfirmDialog(f, res.getString("Please Confirm"), true, null, "*This will reset the controller.")
				.getResponse() == 0) {
			// The result is read from the static DownloadMessage1.rc once the constructor returns.
			new DownloadMessage1(f, "Reset Controller", true, null, null, null, null, null);
			showResult(DownloadMessage1.rc);
		}
	}

	void shutdownBut_actionPerformed(ActionEvent e) {
		if (new ConfirmDialog(f, res.getString("Please Confirm"), true, null, "*This will shut the controller down.")
				.getResponse() == 0) {
			new DownloadMessage1(f, "Shutdown Controller", true, null, null, null, null, null);
			showResult(DownloadMessage1.rc);
		}
	}

	// the file named in a field, or null if none is
	private static String fileName(JTextField t) {
		// Blank text or spaces give null.
		String s = t.getText().trim();
		return s.length() == 0 ? null : s;
	}

	// downloads the boot record, firmware and BIOS files named to the controller
	void okBut1_actionPerformed(ActionEvent e) {
		String br = fileName(brFile), fw = fileName(fwFile), bios = fileName(biosFile);
		// With no file named, nothing is done.
		if (br == null && fw == null && bios == null) {
			return;
		}
		// Files not named are passed as null.
		new DownloadMessage1(f, "Download Firmware", true, br, fw, bios, null, null);
		showDone(DownloadMessage1.rc, "Download completed. It takes effect after the controller is reset.");
	}

	void canBut1_actionPerformed(ActionEvent e) {
		brFile.setText("");
		fwFile.setText("");
		biosFile.setText("");
	}

	// saves the controller's configuration to the file, or restores it from the file
	void okBut2_actionPerformed(ActionEvent e) {
		String file = fileName(cfgFile);
		if (file == null) {
			return;
		}
		if (saveCfgRBut.isSelected()) {
			// Save passes the file in the last argument, restore in the one before it.
			new DownloadMessage1(f, "Save Configuration", true, null, null, null, null, file);
			showDone(DownloadMessage1.rc, "The configuration is saved to " + file + ".");
		} else {
			new DownloadMessage1(f, "Restore Configuration", true, null, null, null, file, null);
			showDone(DownloadMessage1.rc, "The configuration is restored. It takes effect after the controller is reset.");
		}
	}

	void canBut2_actionPerformed(ActionEvent e) {
		cfgFile.setText("");
	}

	private void showDone(int rc, String done) {
		// Code 0 shows the success text; any other code shows the warning with its number.
		if (rc == 0) {
			JOptionPane.showMessageDialog(this, done, res.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			showResult(rc);
		}
	}
}
