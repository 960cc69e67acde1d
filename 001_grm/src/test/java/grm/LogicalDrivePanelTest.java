/*
 * Creates, changes and deletes logical drives through GRM's CreateLdPanel, ProgressPanel and
 * LdPanel, checking each result against the controller's LogicalDrive and Disk objects. create
 * selects drives in the panel's tree, fills the level, initialisation and sizes, presses OK, and
 * picks the new drive as the one whose logical ID was not in the list before. createGood also
 * waits until the initialisation ends with status and state 0. Long operations (rebuild,
 * expansion, adding drives, parity check) start and are aborted through one button whose action
 * command reads Cancel while they run and OK after. Most tests delete their drives at the end;
 * shared is made once and reused.
 */
package grm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

/** Jobs 17-27 through CreateLdPanel, ProgressPanel and LdPanel. */
class LogicalDrivePanelTest extends RaidViewTestBase {

	/** selects the nodes of the tree that hold the drives */
	static void select(JTree t, Disk... d) throws Exception {
		edt(() -> {
			t.clearSelection();
			// Walks the whole tree in preorder and adds every node holding any of the drives, so a
			// drive shown in several nodes is selected in each.
			for (Enumeration e = ((DefaultMutableTreeNode) t.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				for (Disk k : d)
					if (same(n.getUserObject(), k))
						t.addSelectionPath(new TreePath(n.getPath()));
			}
		});
	}

	/** creates a logical drive through CreateLdPanel (drive size mb, 0 = the panel's) */
	static LogicalDrive create(String level, boolean online, int mb, Disk... d) throws Exception {
		// A stripe of -1 keeps the panel's default stripe size.
		return create(level, online, mb, -1, d);
	}

	/** the same, with the stripe size at that index of the panel's list (-1: the default) */
	static LogicalDrive create(String level, boolean online, int mb, int stripe, Disk... d) throws Exception {
		Thread last = ProgressPanel.progressThread;
		// The thread is taken before waiting, so this waits only for the progress panel of the
		// drive created before, if any.
		waitFor("the last progress panel", () -> last == null || !last.isAlive());
		CreateLdPanel p = show(node("Logical Drive"));
		select(CreateLdPanel.avaDrvTree, d);
		click(p.addBut_create);
		edt(() -> {
			p.raidLevel.setSelectedItem(level);
			// Index 1 of exeInit initialises on-line and index 0 off-line.
			p.exeInit.setSelectedIndex(online ? 1 : 0);
			// A size of 0 or less leaves the drive capacity the panel offers.
			if (mb > 0)
				p.drvCapacity.setText(String.valueOf(mb));
			if (stripe >= 0)
				p.stripeCmb.setSelectedIndex(stripe);
		});
		java.util.Vector<LogicalDrive> before = lds();
		click(p.okBut_create);
		// The panel's messages are shown if no drive was added.
		assertEquals(before.size() + 1, lds().size(), messages.toString());
		assertTrue(view() instanceof ProgressPanel);
		// Returns the first drive whose logical ID was absent before OK, or null if none is new.
		for (LogicalDrive ld : lds())
			if (before.stream().noneMatch(o -> o.getLogicalId() == ld.getLogicalId()))
				return ld;
		return null;
	}

	static LogicalDrive createGood(String level, int mb, Disk... d) throws Exception {
		LogicalDrive ld = create(level, true, mb, d);
		waitFor("the initialisation", () -> ld.getStatus() == 0 && ld.getState() == 0);
		return ld;
	}

	/** the controller reported an LD event with the code since GRM connected */
	static boolean logged(int code) {
		java.util.Vector v = GrmAfterConnect.evtVect;
		// Stops at once when GRM has no event list, returning false.
		for (int i = 0; v != null && i < v.size(); i++)
			if (((com.quadefen.raidclass.event.RaidEvent) v.elementAt(i)).getType() == 33 && ((com.quadefen.raidclass.event.RaidEvent) v.elementAt(i)).getCode() == code)
				return true;
		return false;
	}

	static LdPanel ldPanel(LogicalDrive ld) throws Exception {
		return show(node(ld));
	}

	/** deletes the logical drive through its LdPanel */
	static void delete(LogicalDrive ld) throws Exception {
		click(ldPanel(ld).okBut_del);
	}

	@Test
	void createWithASpareShowsTheInitialisationWhichCanBeAborted() throws Exception {
		// With three drives, RAID 1 + Spare makes two members and one spare; the off-line
		// initialisation leaves time to abort it.
		LogicalDrive ld = create("RAID 1 + Spare", false, 0, disk(2, 0), disk(2, 1), disk(2, 2));
		int id = ld.getLogicalId();
		assertEquals(2, ld.getDriveCount());
		assertEquals(1, ld.getSpareCount());
		ProgressPanel pp = show(node(ld));
		assertEquals(2, ld.getStatus());
		// Cancelling the initialisation deletes the drive, and its three drives return to
		// STS_USEDDRIVE.
		click(pp.canBut_create);
		assertFalse(lds().stream().anyMatch(o -> o.getLogicalId() == id));
		waitFor("the tree without the drive", () -> node(ld) == null);
		assertTrue(view() instanceof CreateLdPanel);
		for (int i = 0; i < 3; i++)
			assertEquals(Disk.STS_USEDDRIVE, disk(2, i).getStatus());
	}

	@Test
	void createInitialiseAndDelete() throws Exception {
		LogicalDrive ld = create("RAID 5", true, 0, disk(1, 0), disk(1, 2), disk(2, 2));
		ProgressPanel pp = view();
		waitFor("100 %", () -> pp.createProgressBar.getValue() == 100);
		waitFor("a good drive", () -> ld.getStatus() == 0 && ld.getState() == 0);
		assertEquals(6, ld.getRaidLevel());
		assertEquals(3, ld.getDriveCount());
		int id = ld.getLogicalId();
		// Made while the RAID 5 drive exists, so it takes the next slot; deleting the RAID 5 drive
		// then leaves a gap for the RAID 1 drive to fill.
		LogicalDrive after = createGood("Non RAID", 5000, disk(2, 0));           // in the slot after it
		waitFor("the refresh after it", () -> !ProgressPanel.progressThread.isAlive());
		delete(ld);
		assertFalse(lds().stream().anyMatch(o -> o.getLogicalId() == id));
		assertTrue(view() instanceof CreateLdPanel);
		assertNull(node(ld));
		assertEquals(Disk.STS_USEDDRIVE, disk(1, 2).getStatus());
		LogicalDrive freed = createGood("RAID 1", 8000, disk(1, 0), disk(1, 2)); // in the deleted one's slot
		waitFor("the refresh after it", () -> !ProgressPanel.progressThread.isAlive());
		// The capacities are Long literals because List equality compares boxed values by type
		// too: an Integer 8000 never equals a Long 8000.
		assertEquals(List.of(3, 8000L, 1, 5000L), List.of(freed.getRaidLevel(), freed.getCapacity(), after.getRaidLevel(), after.getCapacity()));
		delete(freed);
		delete(after);
	}

	@Test
	void sparesThenARebuildOntoTheGlobalSpare() throws Exception {
		LogicalDrive ld = createGood("RAID 1", 0, disk(1, 0), disk(1, 1));
		LdPanel p = ldPanel(ld);
		select(LdPanel.spareTree, disk(1, 2));
		click(p.addBut_spare);
		// The selected drive becomes a local spare of this drive only; globalBut below makes drive
		// 2,2 a spare for any drive.
		click(p.localBut);
		assertEquals(Disk.STS_SPAREDRIVE, disk(1, 2).getStatus());
		assertEquals(1, p.localListModel.size());
		select(LdPanel.spareTree, disk(2, 2));
		click(p.addBut_spare);
		click(p.globalBut);
		assertEquals(Disk.STS_GLOBALSPARE, disk(2, 2).getStatus());
		edt(() -> p.localList.setSelectedIndex(0));
		click(p.addBut_spr);
		// Removing the local spare returns drive 1,2 to STS_NEWDRIVE and empties the local list.
		click(p.delBut);
		assertEquals(Disk.STS_NEWDRIVE, disk(1, 2).getStatus());
		assertEquals(0, p.localListModel.size());

		// Failing a member degrades the drive (status 3), which the rebuild then repairs.
		assertTrue(server.failDisk(1, 1));
		waitFor("a degraded drive", () -> ld.getStatus() == 3);
		LdPanel q = ldPanel(ld);
		open(q.ldTabbedPane, "Operation");
		open(q.opTabbedPane, "Rebuild");
		click(q.okBut_reb);
		waitFor("the rebuild's progress", () -> "Cancel".equals(((LdPanel) view()).okBut_reb.getActionCommand()));
		LdPanel r = view();
		assertEquals(List.of("Operation", "Rebuild"), tabs(r.ldTabbedPane, r.opTabbedPane), "the tabs shown after OK");
		// The same button now aborts the rebuild; the drive stays degraded and the button reads OK
		// again.
		click(r.okBut_reb);
		waitFor("the aborted rebuild", () -> ld.getStatus() == 3 && "OK".equals(((LdPanel) view()).okBut_reb.getActionCommand()));
		LdPanel s = view();
		assertEquals(List.of("Operation", "Rebuild"), tabs(s.ldTabbedPane, s.opTabbedPane), "the tabs shown after the abort");
		click(s.okBut_reb);
		waitFor("the rebuilt drive", () -> ld.getStatus() == 0 && !UpdateRebuildProgress.progressThread.isAlive());
		// The rebuild used the global spare, so drive 2,2 ends STS_ONLINE in the failed drive's
		// place.
		waitFor("the global spare in the failed drive's place", () -> disk(2, 2).getStatus() == Disk.STS_ONLINE);
		delete(ld);
	}

	@Test
	void raid0KeepsTheStripeSizeChosen() throws Exception {
		// Index 6 is the last stripe size the panel lists, which the controller must keep as 256.
		LogicalDrive ld = create("RAID 0", true, 20000, 6, disk(2, 0), disk(2, 1));   // the last size offered
		waitFor("the initialisation", () -> ld.getStatus() == 0 && ld.getState() == 0);
		assertEquals(256, ld.getStripeSize());
		delete(ld);
	}

	@Test
	void expandAndAbort() throws Exception {
		LogicalDrive ld = createGood("RAID 0", 20000, disk(2, 0), disk(2, 1));
		LdPanel p = ldPanel(ld);
		assertEquals("53000", p.freeSize.getText());
		edt(() -> {
			p.expSize.setText("5000");
			p.exeInit.setSelectedIndex(0);
		});
		click(p.okBut_exp);
		// Bit 2 of the state is set while the expansion runs.
		assertEquals(2, ld.getState() & 2);
		assertEquals("Cancel", ((LdPanel) view()).okBut_exp.getActionCommand());
		click(((LdPanel) view()).okBut_exp);
		waitFor("the aborted expansion", () -> ld.getState() == 0);
		// After the abort the capacity is unchanged: two drives of 20000 in RAID 0 give 40000.
		assertEquals(40000, ld.getCapacity());
		LdPanel q = ldPanel(ld);
		edt(() -> q.expSize.setText("5000"));
		click(q.okBut_exp);
		// Expanding each drive by 5000 adds 2 × 5000, so 40000 becomes 50000.
		waitFor("the expansion", () -> ld.getCapacity() == 50000 && ld.getState() == 0);
		waitFor("the panel after it", () -> "OK".equals(((LdPanel) view()).okBut_exp.getActionCommand()));
		assertEquals(2, ld.getPartition(false).length);
		delete(ld);
	}

	@Test
	void addDrivesAndAbort() throws Exception {
		LogicalDrive ld = createGood("RAID 0", 20000, disk(2, 0), disk(2, 1));
		LdPanel p = ldPanel(ld);
		select(LdPanel.addTree, disk(1, 2));
		click(p.addBut_add);
		click(p.okBut_add);
		// Bit 4 of the state is set while drives are being added.
		assertEquals(4, ld.getState() & 4);
		LdPanel q = view();
		assertEquals("Cancel", q.okBut_add.getActionCommand());
		edt(() -> q.okBut_add_actionPerformed(null));                    // the panel keeps this button disabled
		waitFor("the aborted adding", () -> ld.getState() == 0 && !UpdateAddProgress.progressThread.isAlive());
		// The aborted adding leaves the drive with its two members.
		assertEquals(2, ld.getDriveCount());
		LdPanel r = ldPanel(ld);
		select(LdPanel.addTree, disk(1, 2));
		click(r.addBut_add);
		click(r.okBut_add);
		waitFor("the added drive", () -> ld.getDriveCount() == 3 && ld.getState() == 0);
		waitFor("the panel after it", () -> !UpdateAddProgress.progressThread.isAlive());
		assertEquals("OK", ((LdPanel) view()).okBut_add.getActionCommand());
		delete(ld);
	}

	@Test
	void checkParityAndAbort() throws Exception {
		LogicalDrive ld = createGood("RAID 1", 10000, disk(2, 0), disk(2, 1));
		LdPanel p = ldPanel(ld);
		open(p.ldTabbedPane, "Operation");
		open(p.opTabbedPane, "Parity");
		click(p.okBut_parity);
		waitFor("the check's progress", () -> "Cancel".equals(((LdPanel) view()).okBut_parity.getActionCommand()));
		LdPanel q = view();
		assertEquals(List.of("Operation", "Parity"), tabs(q.ldTabbedPane, q.opTabbedPane), "the tabs shown after OK");
		click(q.okBut_parity);
		// The abort ends with state 0 and an LD event of code 4 in GRM's list.
		waitFor("the aborted check", () -> ld.getState() == 0 && logged(4));
		waitFor("the panel after it", () -> !UpdateCheckParityProgress.progressThread.isAlive());
		click(((LdPanel) view()).okBut_parity);
		// Bit 1 of the state is set while the parity check runs, and an LD event of code 134 marks
		// its end.
		waitFor("the parity check", () -> (ld.getState() & 1) == 1);
		waitFor("the finished check", () -> logged(134) && !UpdateCheckParityProgress.progressThread.isAlive());
		assertEquals("OK", ((LdPanel) view()).okBut_parity.getActionCommand());
		delete(ld);
	}

	static LogicalDrive shared;

	/**
	 * Created on first use by whichever of the four tests below runs first, then reused by the
	 * others and never deleted.
	 */
	static LogicalDrive shared() throws Exception {
		if (shared == null)
			shared = createGood("Non RAID", 10000, disk(1, 3));
		return shared;
	}

	@Test
	void writePolicy() throws Exception {
		LdPanel p = ldPanel(shared());
		edt(() -> p.writePolicyCmb.setSelectedIndex(1));
		click(p.okBut_writePolicy);
		assertEquals(0x40, shared.getWritePolicy());
		// A panel opened anew shows the setting read back from the controller: index 1, which the
		// controller holds as 0x40.
		assertEquals(1, ldPanel(shared).writePolicyCmb.getSelectedIndex());
	}

	@Test
	void assignment() throws Exception {
		LdPanel p = ldPanel(shared());
		edt(() -> p.ldAssignCmb.setSelectedIndex(1));
		click(p.okBut_ass);
		assertEquals(1, shared.getAssignment());
		assertEquals(1, ldPanel(shared).ldAssignCmb.getSelectedIndex());
	}

	@Test
	void rename() throws Exception {
		LdPanel p = ldPanel(shared());
		edt(() -> p.ldNameTxt.setText("archive"));
		click(p.okBut_ldName);
		assertEquals("archive", shared.getName());
		assertEquals("archive", ldPanel(shared).ldNameTxt.getText());
		// Renders the drive's tree node with the tree's own renderer, the way the tree would paint
		// it, to read the label text.
		String label = edt(() -> ((JLabel) RaidView.naviTree.getCellRenderer().getTreeCellRendererComponent(RaidView.naviTree, node(shared), false, false, true, 0, false)).getText());
		assertTrue(label.contains(" (Name archive, "), label);
	}

	@Test
	void partitionTable() throws Exception {
		LdPanel p = ldPanel(shared());
		click(p.edit);
		edt(() -> {
			p.ldTabbedPane.setSelectedComponent(p.partPanel);
			// Edits column 2 of the first partition row, which holds its size.
			p.partTable.changeSelection(0, 2, false, false);
			p.partTable.editCellAt(0, 2);
		});
		edt(() -> {
			p.tf.setText("4000");
			p.partTable.getCellEditor().stopCellEditing();
		});
		assertEquals(2, shared.getPartition(false).length);
		// Shrinking the first partition of the 10000 drive to 4000 makes a second partition that
		// starts at 4000 and holds the rest, 10000 − 4000 = 6000.
		assertEquals("4000", p.dtm.getValueAt(1, 1));
		assertEquals("6000", p.dtm.getValueAt(1, 2));
	}
}
