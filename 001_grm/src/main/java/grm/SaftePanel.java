/*
 * Builds a two-tab Swing panel for one logical unit taken from a tree node's user object. The
 * "Monitor" tab shows that unit's devices in a tree, and the "Information" tab shows the unit's
 * vendor, product, hardware and software details in rows of labels. jbInit lays out all
 * components, then initSafteTree fills the tree through getSafteHash, which also sets lu and dev.
 * Only after that can initSafteCtlrPane copy the unit's details from lu into the labels.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTELogicalUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;

public class SaftePanel extends BevelPanel
{
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	ResourceBundle res = GrmApplet.messages;
	BevelPanel bevelPanel1 = new BevelPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	GroupBox groupBox1 = new GroupBox();
	BorderLayout borderLayout2 = new BorderLayout();
	GroupBox groupBox2 = new GroupBox();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	BevelPanel bevelPanel4 = new BevelPanel();
	BevelPanel bevelPanel5 = new BevelPanel();
	BevelPanel bevelPanel6 = new BevelPanel();
	BevelPanel bevelPanel7 = new BevelPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JLabel jLabel1 = new JLabel();
	JLabel venderId = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel safteId = new JLabel();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	JLabel jLabel5 = new JLabel();
	JLabel hwRev = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel swRev = new JLabel();
	FlowLayout flowLayout4 = new FlowLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Static, so every SaftePanel shares this one tree; building a new panel replaces its model
     * and renderer.
     */
    public static JTree safteTree = new JTree(new Vector());
	BevelPanel bevelPanel8 = new BevelPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	BevelPanel bevelPanel9 = new BevelPanel();
	FlowLayout flowLayout5 = new FlowLayout();
	JLabel jLabel2 = new JLabel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	BevelPanel bevelPanel10 = new BevelPanel();
	FlowLayout flowLayout6 = new FlowLayout();
	JLabel jLabel4 = new JLabel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	JPanel jPanel8 = new JPanel();
	/**
	 * Expected to be a DefaultMutableTreeNode whose user object is a SAFTELogicalUnit;
	 * getSafteHash casts it that way.
	 */
	Object node;
	SAFTEDevice[] dev;
	/**
	 * Stays null until getSafteHash runs, so getLU returns null if construction failed before that
	 * point.
	 */
	SAFTELogicalUnit lu;
	JPanel jPanel9 = new JPanel();
	JPanel jPanel10 = new JPanel();

	/**
	 * Any exception from jbInit, such as a failed cast of node, is only printed, which can leave
	 * the panel partly built and lu null.
	 */
	public SaftePanel(Object node)
	{
		this.node = node;
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	private void jbInit() throws Exception
	{
		setLayout(borderLayout1);
		jTabbedPane1.setPreferredSize(new Dimension(460, 400));
		jPanel1.setBackground(new Color(220, 255, 255));
		jPanel1.setPreferredSize(new Dimension(20, 20));
		jPanel2.setBackground(new Color(220, 255, 255));
		jPanel2.setPreferredSize(new Dimension(20, 20));
		groupBox1.setLayout(verticalFlowLayout1);
		bevelPanel1.setLayout(borderLayout2);
		groupBox2.setLayout(borderLayout3);
		bevelPanel4.setLayout(flowLayout1);
		jLabel1.setPreferredSize(new Dimension(180, 17));
		jLabel1.setText("Vendor ID : ");
		// Alignment 0 is FlowLayout.LEFT, so each label pair sits at the left of its row with no
		// vertical gap.
		flowLayout1.setAlignment(0);
		flowLayout1.setVgap(0);
		venderId.setPreferredSize(new Dimension(180, 17));
		// These placeholder texts, including the resource string for safteId, are overwritten by
		// initSafteCtlrPane at the end of jbInit.
		venderId.setText("Vendor Id");
		bevelPanel4.setBevelInner(0);
		jLabel3.setPreferredSize(new Dimension(180, 17));
		jLabel3.setText("Product ID : ");
		safteId.setPreferredSize(new Dimension(180, 17));
		safteId.setText(res.getString("safteId"));
		bevelPanel5.setLayout(flowLayout2);
		flowLayout2.setAlignment(0);
		flowLayout2.setVgap(0);
		bevelPanel5.setBevelInner(0);
		bevelPanel6.setLayout(flowLayout3);
		bevelPanel6.setBevelInner(0);
		jLabel5.setPreferredSize(new Dimension(180, 17));
		jLabel5.setText("Hardware Rev. : ");
		hwRev.setPreferredSize(new Dimension(180, 17));
		hwRev.setText("hwRev");
		flowLayout3.setAlignment(0);
		flowLayout3.setVgap(0);
		jLabel7.setPreferredSize(new Dimension(180, 17));
		jLabel7.setText("Software Rev. : ");
		swRev.setPreferredSize(new Dimension(180, 17));
		swRev.setText("swRev");
		bevelPanel7.setLayout(flowLayout4);
		bevelPanel7.setBevelInner(0);
		flowLayout4.setAlignment(0);
		flowLayout4.setVgap(0);
		bevelPanel8.setLayout(borderLayout4);
		bevelPanel9.setLayout(flowLayout5);
		// When GrmApplet.langType is 'w', the heading uses bold (style 1) SansSerif; otherwise it
		// uses plain (style 0) Dialog, both at 14 points.
		if(GrmApplet.langType=='w')
			jLabel2.setFont(new java.awt.Font("SansSerif", 1, 14));
		else
			jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
		jLabel2.setForeground(Color.blue);
		// Alignment 0 is SwingConstants.CENTER, which centers the heading in its panel.
		jLabel2.setHorizontalAlignment(0);
		jLabel2.setText("Management Device Information");
		bevelPanel9.setBevelInner(0);
		jPanel5.setPreferredSize(new Dimension(20, 20));
		jPanel4.setPreferredSize(new Dimension(20, 20));
		jPanel3.setPreferredSize(new Dimension(20, 20));
		bevelPanel10.setBevelInner(0);
		bevelPanel10.setLayout(flowLayout6);
		if(GrmApplet.langType=='w')
			jLabel4.setFont(new java.awt.Font("SansSerif", 1, 14));
		else
			jLabel4.setFont(new java.awt.Font("Dialog", 0, 14));
		jLabel4.setForeground(Color.blue);
		jLabel4.setHorizontalAlignment(0);
		jLabel4.setText("Managed Unit Status");
		jPanel6.setPreferredSize(new Dimension(20, 20));
		jPanel7.setPreferredSize(new Dimension(20, 20));
		jPanel8.setPreferredSize(new Dimension(20, 20));
		safteTree.setRowHeight(26);
		setBackground(new Color(220, 255, 255));
		setBevelInner(0);
		verticalFlowLayout1.setVgap(15);
		jPanel10.setBackground(new Color(220, 255, 255));
		jPanel10.setPreferredSize(new Dimension(60, 60));
		jPanel9.setBackground(new Color(220, 255, 255));
		jPanel9.setPreferredSize(new Dimension(60, 60));
		bevelPanel1.setBevelInner(0);
		bevelPanel8.setBevelInner(0);
		// The tabbed pane is padded by 20-pixel panels above and below and 60-pixel panels on each
		// side, all in the same light cyan background.
		add(jTabbedPane1, BorderLayout.CENTER);
		add(jPanel1, BorderLayout.NORTH);
		add(jPanel2, BorderLayout.SOUTH);
		add(jPanel9, BorderLayout.EAST);
		add(jPanel10, BorderLayout.WEST);
		jTabbedPane1.add(bevelPanel1, "Monitor");
		bevelPanel1.add(groupBox2, BorderLayout.CENTER);
		groupBox2.add(jScrollPane1, BorderLayout.CENTER);
		bevelPanel1.add(bevelPanel10, BorderLayout.NORTH);
		bevelPanel10.add(jLabel4, null);
		bevelPanel1.add(jPanel6, BorderLayout.SOUTH);
		bevelPanel1.add(jPanel7, BorderLayout.WEST);
		bevelPanel1.add(jPanel8, BorderLayout.EAST);
		jTabbedPane1.add(bevelPanel8, "Information");
		bevelPanel8.add(groupBox1, BorderLayout.CENTER);
		groupBox1.add(bevelPanel4, null);
		bevelPanel4.add(jLabel1, null);
		bevelPanel4.add(venderId, null);
		groupBox1.add(bevelPanel5, null);
		bevelPanel5.add(jLabel3, null);
		bevelPanel5.add(safteId, null);
		groupBox1.add(bevelPanel6, null);
		bevelPanel6.add(jLabel5, null);
		bevelPanel6.add(hwRev, null);
		groupBox1.add(bevelPanel7, null);
		bevelPanel7.add(jLabel7, null);
		bevelPanel7.add(swRev, null);
		bevelPanel8.add(bevelPanel9, BorderLayout.NORTH);
		bevelPanel9.add(jLabel2, null);
		bevelPanel8.add(jPanel3, BorderLayout.EAST);
		bevelPanel8.add(jPanel4, BorderLayout.WEST);
		bevelPanel8.add(jPanel5, BorderLayout.SOUTH);
		// This order is required: initSafteTree sets lu through getSafteHash, and
		// initSafteCtlrPane then reads lu.
		initSafteTree();
		jScrollPane1.getViewport().add(safteTree, null);
		initSafteCtlrPane();
	}
	private void initSafteTree()
	{
		// JTree's Hashtable constructor builds a hidden root with one child per key. The only key
		// is lu, so row 0 is the unit and its children are the entries of its device vector.
		safteTree.setModel(new JTree(getSafteHash()).getModel());
		safteTree.setCellRenderer(new GrmTreeCellRenderer());
		ToolTipManager.sharedInstance().registerComponent(safteTree);
		// Selecting and expanding row 0 opens the unit node, so its devices or the placeholder
		// show without a click.
		safteTree.setSelectionRow(0);
		safteTree.expandRow(0);
	}
	/**
	 * Returns a one-entry table that maps lu to a vector of its non-null devices, and sets lu and
	 * dev as a side effect.
	 */
	private Hashtable getSafteHash()
	{
		Vector safteVect = new Vector();
		Hashtable safteHash = new Hashtable();
		lu = (SAFTELogicalUnit)((DefaultMutableTreeNode)node).getUserObject();
		dev = lu.getDevices();
		for( int i = 0 ; i < Array.getLength(dev) ; i++ )
		{
			// Null slots are skipped. For example, a device array of [d0, null, d2] yields the
			// vector [d0, d2].
			if(dev[i] == null) continue;
			dev[i].getDeviceTypeCode();
			safteVect.addElement(dev[i]);
		}
		// If no device is non-null, a single text leaf takes their place so that the unit node
		// still has a child.
		if(safteVect.isEmpty()) safteVect.addElement("No Managed Units");
		safteHash.put(lu, safteVect);
		return(safteHash);
	}
	/**
	 * Uses lu's getters to fill the label texts in the Information tab.
	 */
	private void initSafteCtlrPane()
	{
		venderId.setText(lu.getVendorId());
		safteId.setText(lu.getLogicalUnitId());
		swRev.setText(lu.getSwVer());
		hwRev.setText(lu.getHwVer());
	}
	public SAFTELogicalUnit getLU()
	{
		return lu;
	}
}
