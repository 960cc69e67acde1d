/*
 * Builds the panel where the user makes a new logical volume from logical drives on the controller
 * held in GrmFrame.ctlr. The available list is filled only with drives that are in no volume, have
 * a single partition, have status 0, 1 or 3, and are not mapped. Add and Remove move drives
 * between the available and selected list models, and each move recomputes the capacity field and
 * the controller-assignment combo. OK confirms, packs the options into a flag, and calls
 * createLogicalVolume. On success it adds the new volume to the static RaidView navigation tree
 * and puts a fresh panel in the content area; Cancel and failures reload the lists from the
 * controller.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Every eligible drive shown by this panel is held in exactly one of its two list models. They are
 * the only state that OK reads besides the three combos.
 */
public class CreateLvPanel extends BevelPanel {
	GroupBox groupBox2 = new GroupBox(); // Available LD List
	ResourceBundle res =  GrmApplet.messages;
	GroupBox groupBox3 = new GroupBox();  //Selected LD List
	GroupBox groupBox4 = new GroupBox();
	GroupBox groupBox5 = new GroupBox();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JTextField ldCapacity = new JTextField();

	/**
	 * Holds the drives chosen for the new volume, in the order they were added. That order is the
	 * order of the array passed to createLogicalVolume.
	 */
	DefaultListModel selModel = new DefaultListModel();
	JList selList = new JList(selModel);
	DefaultListModel avaLdModel = new DefaultListModel();
	JList avaLdList = new JList(avaLdModel);
	/**
	 * Scratch reference reused by the Add and Remove loops. It keeps only the last item moved.
	 */
	Object selItem;
	JScrollPane jScrollPane1 = new JScrollPane();
	JScrollPane jScrollPane2 = new JScrollPane();
	BevelPanel bevelPanel1 = new BevelPanel();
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
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();

	BevelPanel bevelPanel9 = new BevelPanel();
	FlowLayout flowLayout3 = new FlowLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	/**
	 * node is only passed on to the replacement panel. n is the navigation node that was selected
	 * when the panel was built, and it becomes the parent of the new volume's tree node.
	 */
	Object node,n;
	RaidView rv;
	/**
	 * Result of the last createLogicalVolume call. It is null when the controller rejected the
	 * request.
	 */
	LogicalVolume lv;	
	
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout10 = new BorderLayout();
	JButton canBut_createLv = new JButton();
	JButton okBut_createLv = new JButton();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	/**
	 * Static, so it is shared by every instance. The value removed before each add is whichever
	 * adapter any instance created last; removing an adapter that is not registered on this list
	 * changes nothing.
	 */
	static MouseAdapter ma1,ma2;
	JLabel jLabel1 = new JLabel();
	BoxLayout2 boxLayout22 = new BoxLayout2();
	BevelPanel bevelPanel2 = new BevelPanel();
	BoxLayout2 boxLayout23 = new BoxLayout2();
	JLabel jLabel2 = new JLabel();
	JComboBox lvAssignCmb = new JComboBox();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel8 = new JPanel();
	BorderLayout borderLayout7 = new BorderLayout();
	JPanel jPanel9 = new JPanel();
	BoxLayout2 boxLayout24 = new BoxLayout2();
	BorderLayout borderLayout8 = new BorderLayout();
	JPanel jPanel10 = new JPanel();
	FlowLayout flowLayout4 = new FlowLayout();
	JPanel jPanel11 = new JPanel();
	FlowLayout flowLayout5 = new FlowLayout();
	JButton addBut_createLv = new JButton();
	JButton remBut_createLv = new JButton();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JComboBox writePolicy = new JComboBox();
	BoxLayout2 boxLayout25 = new BoxLayout2();
	JComboBox exeInit = new JComboBox();
	BevelPanel bevelPanel10 = new BevelPanel();

	/**
	 * The navigation selection is captured here, not when OK is pressed. If jbInit throws, the
	 * stack trace is printed and the panel stays as far as it was built.
	 */
	public CreateLvPanel(Object node,RaidView rv){
		this.node = node;
		this.rv = rv;
		this.n = RaidView.naviSelNode;
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setLayout(borderLayout10);
		// With language type 'w' the group titles get a bold 12-point Dialog font; other languages
		// keep the default font.
		if(GrmApplet.langType == 'w'){
			groupBox2.setFont(new java.awt.Font("Dialog", 1, 12));
		}
		groupBox2.setForeground(new Color(0, 0, 128));
		groupBox2.setLabel(res.getString("Available"));
		groupBox2.setLayout(borderLayout1);
		if(GrmApplet.langType == 'w'){
			groupBox3.setFont(new java.awt.Font("Dialog", 1, 12));
		}
		groupBox3.setForeground(new Color(0, 0, 128));
		groupBox3.setLabel(res.getString("Selected"));
		groupBox3.setLayout(borderLayout2);

		groupBox4.setLayout(verticalFlowLayout3);
		if(GrmApplet.langType == 'w'){
			groupBox4.setFont(new java.awt.Font("Dialog", 1, 12));
		}
		groupBox4.setForeground(new Color(0, 0, 128));
		groupBox4.setLabel(res.getString("Logical Volume Parameters"));
		if(GrmApplet.langType == 'w'){
			groupBox5.setFont(new java.awt.Font("Dialog", 1, 12));
		}
		groupBox5.setForeground(new Color(0, 0, 128));
		groupBox5.setLabel(res.getString("LDs Selection"));
		groupBox5.setLayout(borderLayout8);
		
		// Read-only display. It starts at "0" and is rewritten by initCreateLvParams after every
		// Add or Remove.
		ldCapacity.setEnabled(false);
		ldCapacity.setMinimumSize(new Dimension(4, 24));
		ldCapacity.setPreferredSize(new Dimension(180, 24));
		ldCapacity.setText("0");
		ldCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
		// The mouse adapter and renderer are installed before the list is placed in its scroll
		// pane below.
		initAvaLdList();
		avaLdList.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jPanel2.setBackground(new Color(220, 255, 255));
		jPanel1.setBackground(new Color(220, 255, 255));

		bevelPanel4.setLayout(flowLayout1);
		bevelPanel1.setLayout(borderLayout4);
		
		jPanel3.setPreferredSize(new Dimension(20, 20));

		jPanel4.setPreferredSize(new Dimension(20, 20));
		jScrollPane2.setPreferredSize(new Dimension(60, 100));
		jScrollPane1.setPreferredSize(new Dimension(60, 100));
		bevelPanel7.setLayout(borderLayout5);
		bevelPanel5.setLayout(borderLayout6);
		bevelPanel8.setLayout(boxLayout22);
		bevelPanel8.setBevelInner(0);
		bevelPanel5.setBevelInner(0);
		bevelPanel7.setBevelInner(0);
		bevelPanel4.setBevelInner(0);
		bevelPanel9.setLayout(flowLayout3);
		bevelPanel9.setBevelInner(0);
		verticalFlowLayout3.setAlignment(1);
		this.setBevelInner(0);
		// Only removal is forwarded, and this_ancestorRemoved has an empty body, so detaching the
		// panel does nothing extra.
		this.addAncestorListener(new javax.swing.event.AncestorListener() {
			public void ancestorAdded(AncestorEvent e) {
			}
			public void ancestorMoved(AncestorEvent e) {
			}
			public void ancestorRemoved(AncestorEvent e) {
				this_ancestorRemoved(e);
			}
		});
		jPanel5.setLayout(borderLayout3);
		jPanel5.setBorder(BorderFactory.createRaisedBevelBorder());
		jPanel5.setPreferredSize(new Dimension(540, 420));
		canBut_createLv.setToolTipText(res.getString("Reset create logical volume parameters settings."));
		canBut_createLv.setMnemonic('C');
		canBut_createLv.setText(res.getString("Cancel"));
		canBut_createLv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canBut_createLv_actionPerformed(e);
			}
		});
		okBut_createLv.setToolTipText(res.getString("Start to create logical volume."));
		okBut_createLv.setMnemonic('O');
		okBut_createLv.setText(res.getString("OK"));
		okBut_createLv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okBut_createLv_actionPerformed(e);
			}
		});
		flowLayout1.setHgap(20);
		jPanel7.setBackground(new Color(220, 255, 255));
		jPanel7.setPreferredSize(new Dimension(40, 40));
		jPanel6.setBackground(new Color(220, 255, 255));
		jPanel6.setPreferredSize(new Dimension(40, 40));
		jLabel1.setPreferredSize(new Dimension(240, 17));
		jLabel1.setText(res.getString("Max LD Capacity (MB) :"));
		bevelPanel2.setBevelInner(0);
		bevelPanel2.setLayout(boxLayout23);
		jLabel2.setMaximumSize(new Dimension(240, 17));
		jLabel2.setPreferredSize(new Dimension(240, 17));
		jLabel2.setText(res.getString("Logical Volume Assignment :"));
		lvAssignCmb.setMinimumSize(new Dimension(40, 24));
		lvAssignCmb.setPreferredSize(new Dimension(180, 24));
		if(GrmApplet.langType == 'w'){
			jLabel3.setFont(new java.awt.Font("SansSerif", 1, 14));
		}
		else{
			jLabel3.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
		}
		jLabel3.setForeground(Color.blue);
		jLabel3.setText(res.getString("Create Logical Volume"));
		jPanel8.setLayout(borderLayout7);
		jPanel9.setLayout(boxLayout24);
		jPanel10.setLayout(flowLayout4);
		jPanel11.setLayout(flowLayout5);
		flowLayout5.setVgap(0);
		flowLayout4.setVgap(0);
		addBut_createLv.setToolTipText(res.getString("Add logical drives from Available list to Selected list."));
		addBut_createLv.setMnemonic('A');
		addBut_createLv.setText(res.getString("Add")+" >>");
		addBut_createLv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addBut_createLv_actionPerformed(e);
			}
		});
		remBut_createLv.setToolTipText(res.getString("Remove logical drives from Selected list to Available list."));
		remBut_createLv.setMargin(new Insets(2, 4, 2, 4));
		remBut_createLv.setMnemonic('R');
		remBut_createLv.setText("<< "+res.getString("Remove"));
		remBut_createLv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remBut_createLv_actionPerformed(e);
			}
		});
		bevelPanel1.setBevelInner(0);
		jLabel5.setText("Write Policy :   ");
		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setPreferredSize(new Dimension(120, 17));
		jLabel6.setText("Execute Init :   ");
		writePolicy.setPreferredSize(new Dimension(140, 24));
		writePolicy.setMinimumSize(new Dimension(80, 24));
		exeInit.setPreferredSize(new Dimension(124, 24));
		exeInit.setMinimumSize(new Dimension(120, 24));
		bevelPanel10.setMargins(new Insets(2, 2, 2, 2));
		bevelPanel10.setBevelInner(0);
		bevelPanel10.setLayout(boxLayout25);
		this.add(jPanel1, BorderLayout.SOUTH);
		this.add(jPanel2, BorderLayout.NORTH);
		this.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(bevelPanel1, BorderLayout.CENTER);
		// Gives the assignment combo its two entries and disabled state before it is added to its
		// row.
		initLvAssignCmb();
		
		bevelPanel1.add(bevelPanel4, BorderLayout.SOUTH);
		bevelPanel4.add(okBut_createLv, null);
		bevelPanel4.add(canBut_createLv, null);
		bevelPanel1.add(jPanel3, BorderLayout.WEST);
		bevelPanel1.add(jPanel4, BorderLayout.EAST);
		bevelPanel1.add(bevelPanel9, BorderLayout.NORTH);
		bevelPanel9.add(jLabel3, null);
		bevelPanel1.add(jPanel8, BorderLayout.CENTER);
		jPanel8.add(groupBox4, BorderLayout.SOUTH);
		groupBox4.add(bevelPanel2, null);
		bevelPanel2.add(jLabel2, null);
		bevelPanel2.add(lvAssignCmb, null);
		groupBox4.add(bevelPanel8, null);
		bevelPanel8.add(jLabel1, null);
		bevelPanel8.add(ldCapacity, null);

		// The character right after the first '.' in the firmware version is compared as a string
		// with "2". For "3.31" the character is "3", so the row is shown; for "3.21" it is "2", so
		// the row stays hidden. With no '.' at all, indexOf gives -1 and the first character is
		// compared instead.
		String fwV = GrmFrame.ctlr.getFwVersion();
		if((fwV.substring((fwV.indexOf(".")+1),(fwV.indexOf(".")+2))).compareTo("2")>0){
			groupBox4.add(bevelPanel10, null);
		}
		
		// The combos are filled and placed even when their row is hidden. When hidden, write
		// policy stays at index 0, so OK adds no policy bits.
		bevelPanel10.add(jLabel6, null);
		bevelPanel10.add(exeInit, null);
		bevelPanel10.add(jLabel5, null);
		bevelPanel10.add(writePolicy, null);
		
		jPanel8.add(groupBox5, BorderLayout.CENTER);
		groupBox5.add(jPanel9, BorderLayout.CENTER);
		jPanel9.add(bevelPanel5, null);
		
		bevelPanel5.add(groupBox2, BorderLayout.CENTER);
		groupBox2.add(jScrollPane2, BorderLayout.CENTER);
	
		bevelPanel5.add(jPanel10, BorderLayout.SOUTH);
		
		jPanel10.add(addBut_createLv, null);
		jPanel9.add(bevelPanel7, null);
		bevelPanel7.add(groupBox3, BorderLayout.CENTER);
		groupBox3.add(jScrollPane1, BorderLayout.CENTER);
		bevelPanel7.add(jPanel11, BorderLayout.SOUTH);
		jPanel11.add(remBut_createLv, null);
		jScrollPane1.getViewport().add(selList, null);
		avaLdList.setBackground(new Color(255, 255, 255));
		jScrollPane2.getViewport().add(avaLdList, null);
		this.add(jPanel6, BorderLayout.EAST);
		this.add(jPanel7, BorderLayout.WEST);
		initSelList();
		selList.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selList.setBackground(new Color(255, 255, 255));

		initWritePolicy();
		initExeInit();
	}
	/**
	 * OK maps index 1 to 0x40 and index 2 to 0x60, so the order of these entries must match. A
	 * throwaway JComboBox is built only to take its model.
	 */
	void initWritePolicy(){
		Vector wpVect = new Vector();
		wpVect.addElement("Default(Global Setting)");
		wpVect.addElement("Write Through");
		wpVect.addElement("Write Back");
		writePolicy.setModel((new JComboBox(wpVect)).getModel());
		writePolicy.setSelectedIndex(0);
	}
	/**
	 * Defaults to ONLINE and is disabled with the AWT-era disable(), so the user sees the setting
	 * but cannot change it.
	 */
	void initExeInit(){
		Vector eiVect = new Vector();
		eiVect.addElement("OFFLINE");
		eiVect.addElement("ONLINE");
		exeInit.setModel((new JComboBox(eiVect)).getModel());
		exeInit.setSelectedIndex(1);
		exeInit.disable();
	}
	/**
	 * Appends to avaLdModel without clearing it, so callers that reload must clear it first, as
	 * Cancel does. The three nested tests must all pass: volume id 0 with partition count 1, then
	 * a status of 0, 1 or 3, then not mapped.
	 */
	private void initAvaLdList(){
		Vector ldVect = new Vector();
		ldVect = GrmFrame.ctlr.getLogicalDriveList();
		Partition[] part = new Partition[1];
		LogicalDrive ld;
		for(Enumeration e = ldVect.elements();e.hasMoreElements();){
			ld =(LogicalDrive)e.nextElement();
			part = ld.getPartition(false);
			int i,j,k;
			if(((i = ld.getLogicalVolumeId()) == 0) && ((j = ld.getPartitionCount()) == 1)){ //LD not in any LV and LD not partitioned
				if(((k = ld.getStatus()) == 0) || ld.getStatus() == 1 || ld.getStatus() == 3){
					if (!(ld.isMapped())){ //LD not mapped
						avaLdModel.addElement(ld);
					}
				}
			}
		}
		avaLdList.setCellRenderer(new GrmListCellRenderer());
		avaLdList.removeMouseListener(ma1);  //remove 1st before add ,or will be add many times
		avaLdList.addMouseListener(ma1 = new CreateLvPanel_avaLdList_mouseAdapter(this));
	}
	
	/**
	 * Both guards show a warning and return without changing anything. getSelectedValues returns a
	 * snapshot taken before the loop, so removing items from the available model does not disturb
	 * the iteration.
	 */
	void addBut_createLv_actionPerformed(ActionEvent e) {
		if(avaLdModel.getSize() == 0){
			JOptionPane.showMessageDialog(this,res.getString("There is no available LD to add."),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
			return;
		}
		if(avaLdList.isSelectionEmpty()){
			JOptionPane.showMessageDialog(this,res.getString("Please choose a target LD to add."),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
			return;
		}
		Object selected[] = avaLdList.getSelectedValues();
		for(int i=0;i<java.lang.reflect.Array.getLength(selected);i++){
			selItem = selected[i];
			if(selItem != null){
				avaLdModel.removeElement(selItem);
				selModel.addElement(selItem);
			}	
		}
		// Both refreshes read selModel, so they must run after the move is complete.
		initCreateLvParams();
		reInitLvAssignCmb();
	}
	/**
	 * Shows the smallest capacity among the selected drives, truncated to int. For example,
	 * capacities 1024 and 512 give "512". An empty selection leaves min at Integer.MAX_VALUE and
	 * shows "0". A smallest capacity of 0 or less also shows "0".
	 */
	private void initCreateLvParams(){
		int min = Integer.MAX_VALUE;
		int cur = 0;
		for(Enumeration e = selModel.elements();e.hasMoreElements();){
			LogicalDrive ld = (LogicalDrive)e.nextElement();
			cur = (int)ld.getCapacity();
			if(min > cur){
				min = cur;
			}
		}
		
		if(min > 0 && min != Integer.MAX_VALUE){
			ldCapacity.setText(String.valueOf(min));
		}else{
			ldCapacity.setText("0");
		}
	}
	/**
	 * Mirrors the Add handler. Removed drives go to the end of the available list, not back to
	 * their first position.
	 */
	void remBut_createLv_actionPerformed(ActionEvent e) {
		if(selModel.getSize() == 0){
			JOptionPane.showMessageDialog(this,res.getString("There are no selected LDs to remove."),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
			return;
		}
		if(selList.isSelectionEmpty()){
			JOptionPane.showMessageDialog(this,res.getString("Please choose a target LD to remove."),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
			return;
		}
		Object selected[] = selList.getSelectedValues();
		for(int i=0;i<java.lang.reflect.Array.getLength(selected);i++){
			selItem = selected[i];
			if(selItem != null){
				selModel.removeElement(selItem);
				avaLdModel.addElement(selItem);
			}	
		}
		initCreateLvParams();
		reInitLvAssignCmb();
	}
	/**
	 * Only response 0 from the confirm dialog proceeds; any other value returns before anything
	 * changes. Flag bits: 0x80 for Secondary Controller, 0x40 for Write Through, 0x60 for Write
	 * Back. For example, secondary with Write Back gives 0x80 | 0x60 = 0xE0, and primary with the
	 * default policy gives 0.
	 */
	void okBut_createLv_actionPerformed(ActionEvent e) {
		int option = new ConfirmDialog(RaidView.f,res.getString("Please Confirm"),true,null,res.getString("*This will create a new logical volume.")).getResponse();
		if(option != 0){
			return ;
		}
		int flag = 0;
		if (lvAssignCmb.getSelectedIndex() != 0){ //Secondary
			flag |= 0x80;
		}
		if(selModel.getSize() > 0){
			// The array is sized to the model's element count and filled in model order, so every
			// slot is assigned.
			LogicalDrive[] ld = new LogicalDrive[Array.getLength(selModel.toArray())];
			int i = 0;
			Enumeration eu = selModel.elements();
			while(eu.hasMoreElements()){
				ld[i++] = (LogicalDrive)eu.nextElement();
			}
			if (writePolicy.getSelectedIndex() == 1)
				flag |= 0x40; //Write Through
			else if (writePolicy.getSelectedIndex() == 2)
				flag |= 0x60; //Write Back
			
			lv = GrmFrame.ctlr.createLogicalVolume(ld,flag);
			
			// A null result shows a warning and then runs the Cancel reset, which reloads both
			// lists from the controller.
			if(lv != null){
				initNaviStructPane();
			}
			else{
				JOptionPane.showMessageDialog(this,res.getString("Create Logical Volume Failed !"),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
				canBut_createLv_actionPerformed(e);
			}
		}
		else{
			// With nothing selected, the user is warned and the panel is reset the same way a
			// failure resets it.
			JOptionPane.showMessageDialog(this,res.getString("Please select available LDs to create."),res.getString("Warning"),JOptionPane.WARNING_MESSAGE);
			canBut_createLv_actionPerformed(e);
		}		
	}
	/**
	 * Reloads the available list from the controller instead of moving the selected items back, so
	 * it reflects the controller's current drives. The write-policy and init combos keep their
	 * current selections.
	 */
	void canBut_createLv_actionPerformed(ActionEvent e) {
		avaLdModel.clear();
		initAvaLdList();
		selModel.clear();
		ldCapacity.setText("0");
		lvAssignCmb.setSelectedIndex(0);
		lvAssignCmb.setEnabled(false);
	}
	private void initSelList(){
		selList.setCellRenderer(new GrmListCellRenderer());
		selList.removeMouseListener(ma2);
		selList.addMouseListener(ma2 = new CreateLvPanel_selList_mouseAdapter(this));
		
	}
	/**
	 * Inserts the new volume as child 0 of n and selects n. It then empties the structure tree and
	 * swaps in a new CreateLvPanel, which rebuilds its available list from the controller's
	 * current drive list and starts with an empty selection.
	 */
	private void initNaviStructPane(){
		((DefaultTreeModel)(RaidView.naviTree.getModel())).insertNodeInto(new DefaultMutableTreeNode(lv),(MutableTreeNode)(n),0);
		TreePath tp = new TreePath(((DefaultMutableTreeNode)(n)).getPath());
		RaidView.naviTree.setSelectionPath(tp);
			
		// Clears the structure tree by giving it the model of a JTree built from an empty Vector.
		RaidView.structTree.setModel(((new JTree(new Vector())).getModel()));

		rv.contentScrollPane.getViewport().removeAll();
		rv.contentScrollPane.getViewport().add(new CreateLvPanel(node,rv));
		rv.contentScrollPane.revalidate();	
		rv.contentScrollPane.repaint();
	}
	
	void this_ancestorRemoved(AncestorEvent e) {
	}
	
	/**
	 * Index 0 is Primary and index 1 is Secondary; OK sets bit 0x80 for any index other than 0.
	 * The combo stays disabled until reInitLvAssignCmb enables it.
	 */
	void initLvAssignCmb(){
		Vector lvAssignVect = new Vector();
		lvAssignVect.addElement(res.getString("Primary Controller"));
		lvAssignVect.addElement(res.getString("Secondary Controller"));
		lvAssignCmb.setModel((new JComboBox(lvAssignVect)).getModel());
		lvAssignCmb.setSelectedIndex(0);
		lvAssignCmb.setEnabled(false);
	}
	/**
	 * The combo is enabled only while every channel of every selected drive has a non-empty ID
	 * string. The first channel with an empty one resets the combo to Primary, disables it, and
	 * returns. For example, if a drive has channels with IDs "0" and "", the first enables the
	 * combo and the second disables it. If every selected drive has no channels, neither branch
	 * runs and the combo keeps its previous state.
	 */
	void reInitLvAssignCmb(){
		if(selModel.isEmpty()){
			lvAssignCmb.setSelectedIndex(0);
			lvAssignCmb.setEnabled(false);
			return ;
		}
		for(Enumeration e = selModel.elements();e.hasMoreElements();){
			LogicalDrive ld = (LogicalDrive)e.nextElement();
			Vector ccVect = ld.getScsiChannelList();
			for(Enumeration ee = ccVect.elements();ee.hasMoreElements();){
				Channel ch = (Channel)ee.nextElement();
				ChannelSetting setting = ch.getChannelSettings();
				if(((setting.getAllIdString(false)).isEmpty())){
					lvAssignCmb.setSelectedIndex(0);
					lvAssignCmb.setEnabled(false);
					return ;
				}
				else{
					lvAssignCmb.setEnabled(true);
				}
			}
		}
	}
}
