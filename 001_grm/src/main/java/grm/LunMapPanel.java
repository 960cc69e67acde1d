/*
 * Shows and edits the host LUN map of one channel ID. The constructor builds the widgets, fills
 * partCmb with every partition of free logical drives and of logical volumes, then fills the table
 * from the controller. Indices carry the meaning: a partCmb index picks the same index in parts,
 * and both lunCmb items and table rows run 0..getMaxLun, so an index is a LUN. Map and Delete
 * Mapping call the controller, warn on a non-zero return code, and always reload the table.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.Partition;
import com.quadefen.raidclass.PartitionContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The host LUN map of one ID of a host channel: the LUN table, and the mapping of a partition of a
 * logical drive or logical volume to a LUN, or the deletion of a mapping.
 */
public class LunMapPanel extends JPanel {
	ResourceBundle res = GrmApplet.messages;
	Device ctlr = GrmFrame.ctlr;
	Channel chl;
	int id;

	DefaultTableModel lunModel;
	JTable lunTable = new JTable();
	JScrollPane lunScrollPane = new JScrollPane();
	JComboBox lunCmb = new JComboBox();
	JComboBox partCmb = new JComboBox();
	Vector parts = new Vector(); // the partitions listed in partCmb, in its order
	JButton mapBut = new JButton("Map");
	JButton delBut = new JButton("Delete Mapping");

	public LunMapPanel(Channel chl, int id) {
		this.chl = chl;
		this.id = id;
		// jbInit must run first, because refreshLunTable fills lunModel, which jbInit creates; any
		// failure is only printed.
		try {
			jbInit();
			initPartCmb();
			refreshLunTable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(480, 320));
		this.setBorder(BorderFactory.createTitledBorder("LUN Table: " + chl + ", ID " + id));
		// Cells are read-only, since the table only mirrors what the controller reports.
		lunModel = new DefaultTableModel(new String[] { "LUN", "LD/LV", "Partition", "Size (MB)" }, 0) {
			public boolean isCellEditable(int r, int c) {
				return false;
			}
		};
		lunTable.setModel(lunModel);
		lunTable.setBackground(Color.white);
		lunTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lunScrollPane.getViewport().add(lunTable, null);
		// The bound is inclusive: a maximum LUN of 7 gives items 0..7, so each index equals its
		// LUN.
		for (int lun = 0; lun <= chl.getMaxLun(); lun++) {
			lunCmb.addItem(String.valueOf(lun));
		}
		mapBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mapBut_actionPerformed(e);
			}
		});
		delBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delBut_actionPerformed(e);
			}
		});
		JPanel mapPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mapPanel.setBorder(BorderFactory.createTitledBorder("LUN Mapping"));
		mapPanel.add(new JLabel("LUN"));
		mapPanel.add(lunCmb);
		mapPanel.add(partCmb);
		mapPanel.add(mapBut);
		mapPanel.add(delBut);
		this.add(lunScrollPane, BorderLayout.CENTER);
		this.add(mapPanel, BorderLayout.SOUTH);
	}

	// the partitions of the logical drives (those not in a volume) and of the logical volumes
	private void initPartCmb() {
		Vector containers = new Vector();
		Vector v = ctlr.getLogicalDriveList();
		for (int i = 0; v != null && i < v.size(); i++) {
			if (((LogicalDrive) v.elementAt(i)).getLogicalVolumeId() == 0) {
				containers.addElement(v.elementAt(i));
			}
		}
		v = ctlr.getLogicalVolumeList();
		if (v != null) {
			containers.addAll(v);
		}
		for (int i = 0; i < containers.size(); i++) {
			// Elements must be PartitionContainer objects, both the logical drives and the
			// volumes.
			PartitionContainer pc = (PartitionContainer) containers.elementAt(i);
			Partition[] p = pc.getPartition(true);
			for (int j = 0; p != null && j < p.length; j++) {
				// The partition is added to parts and its label to partCmb at the same time,
				// keeping both in the same order.
				parts.addElement(p[j]);
				// Shifting right by 11 divides the size by 2048, e.g. 4194304 >> 11 = 2048 MB in
				// the label.
				partCmb.addItem(pc + " " + p[j] + " (" + (p[j].getSizeL() >> 11) + " MB)");
			}
		}
	}

	// what the controller maps at each LUN of this ID
	void refreshLunTable() {
		// Rows are cleared first so each refresh rebuilds the table instead of appending.
		lunModel.setRowCount(0);
		for (int lun = 0; lun <= chl.getMaxLun(); lun++) {
			Partition p = ctlr.getPartitionAt(chl.getLogicalChannelId(), id, lun);
			// An unmapped LUN gets an empty LD/LV cell, which delBut tests to skip such rows.
			if (p == null) {
				lunModel.addRow(new Object[] { Integer.valueOf(lun), "", "", "" });
			} else {
				lunModel.addRow(new Object[] { Integer.valueOf(lun), String.valueOf(p.getContainer()), p.toString(),
						Long.valueOf(p.getSizeL() >> 11) });
			}
		}
	}

	void mapBut_actionPerformed(ActionEvent e) {
		int i = partCmb.getSelectedIndex();
		if (i < 0) {
			return;
		}
		// The selected lunCmb index is used as the LUN, valid because the items are 0..maxLun in
		// order.
		int rc = ctlr.setPartitionAt((Partition) parts.elementAt(i), chl.getLogicalChannelId(), id,
				lunCmb.getSelectedIndex());
		if (rc != 0) {
			JOptionPane.showMessageDialog(this, "The controller did not map the partition (rc = " + rc + ").",
					res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		}
		// Reloaded whether or not the call worked, so the table shows what the controller holds.
		refreshLunTable();
	}

	// deletes the mapping of the LUN chosen in the table
	void delBut_actionPerformed(ActionEvent e) {
		// The row index is the LUN, as rows are added 0..maxLun and the table is not sorted.
		int lun = lunTable.getSelectedRow();
		if (lun < 0 || "".equals(lunModel.getValueAt(lun, 1))) {
			return;
		}
		// A modal confirm without password; any response other than 0 (OK_OPTION) stops the
		// deletion.
		if (new ConfirmDialog(RaidView.f, res.getString("Please Confirm"), true, null,
				"*This will delete the host LUN mapping of LUN " + lun + ".").getResponse() != 0) {
			return;
		}
		int rc = ctlr.deletePartitionAt(chl.getLogicalChannelId(), id, lun);
		if (rc != 0) {
			JOptionPane.showMessageDialog(this, "The controller did not delete the mapping (rc = " + rc + ").",
					res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		}
		refreshLunTable();
	}
}
