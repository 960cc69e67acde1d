/*
 * Tests DrvSettingPanel through RAID View. A panel is shown for a disk node, tabs and tree entries
 * are picked, and buttons are clicked; the result is checked on the Disk objects and on the panel
 * that view() returns afterwards. The tests share GrmFrame.ctlr's drives and the one RAID 5 drive
 * made once in raid5(), so each test sees what the tests run before it changed. Long jobs replace
 * the view with a new panel whose button changes its action command, for example from OK to
 * Cancel, and the tests wait on that command rather than on a fixed delay.
 */
package grm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

/** Jobs 33-39 through DrvSettingPanel, on the drives of one RAID 5 logical drive and the drives around it. */
class DrivePanelTest extends RaidViewTestBase {
	/**
	 * Set once in raid5() and compared by logical id in isLd.
	 */
	static LogicalDrive ld;

	/** a RAID 5 drive of 40000 MB (20000 MB of each drive) on channel 1, IDs 0-2, made through the Device as CreateLdPanel makes it */
	@BeforeAll
	static void raid5() {
		// Level 6 is the code LogicalDriveTest names RAID5. The wait needs both the tree node and
		// state 0, so the tests start only after initialisation, once RAID View shows the drive.
		ld = GrmFrame.ctlr.createLogicalDrive(new Disk[] { disk(1, 0), disk(1, 1), disk(1, 2) }, null, 6, 20000, (short) 0x10, 0);
		waitFor("a good drive in RAID View", () -> node(ld) != null && ld.getState() == 0);
	}

	static DrvSettingPanel panel(Disk d) throws Exception {
		return show(node(d));
	}

	/** selects the first node of the tree that holds what the test wants, and presses Enter on it */
	static void pick(JTree t, Predicate<Object> p, java.util.function.Consumer<KeyEvent> handler) throws Exception {
		edt(() -> {
			for (Enumeration e = ((DefaultMutableTreeNode) t.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				if (p.test(n.getUserObject())) {
					t.setSelectionPath(new TreePath(n.getPath()));
					// The Enter key event goes straight to the handler, so no focus or real key
					// dispatch is needed, and only the first match in preorder is picked.
					handler.accept(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
					return;
				}
			}
			fail("nothing to pick in the tree");
		});
	}

	static boolean isLd(Object o) {
		// Compares logical ids, so a LogicalDrive object from a later read of the controller still
		// matches.
		return o instanceof LogicalDrive && ((LogicalDrive) o).getLogicalId() == ld.getLogicalId();
	}

	@Test
	void driveInformation() throws Exception {
		DrvSettingPanel p = panel(disk(1, 1));
		assertEquals("1", p.chlLbl.getText());
		assertEquals("1", p.idLbl.getText());
		// The capacity label shows 36000 MB, more than the 20000 MB each member gives to ld.
		assertEquals("36000 MB", p.capLbl.getText());
		assertEquals("On-Line Drive", p.statusLbl.getText());
		// The logical drive id is shown in hexadecimal.
		assertEquals(Integer.toHexString(ld.getLogicalId()), p.ldLbl.getText());
		assertEquals("SEAGATE ST336753LW", p.venderLbl.getText().trim());
		assertEquals("0005/3HX4727", p.serialVal.getText().trim());
		assertEquals("2", p.slotTxt.getText());
	}

	@Test
	void copyAndReplaceAndAbort() throws Exception {
		Disk src = disk(1, 0), dst = disk(2, 0);
		DrvSettingPanel p = panel(dst);
		open(p.DrvSettingTabbedPane, "Operation");
		open(p.DrvOpTabbedPane, "Copy & Replace");
		// The copy is started from the target's panel: the source is picked in copyTree, then OK
		// is pressed.
		pick(p.copyTree, o -> same(o, src), p::copyTree_keyPressed);
		click(p.okBut_copy);
		// OK opens a new panel, so the wait reads view() each time until that panel's copy button
		// has turned to Cancel.
		waitFor("the panel of the copying drive", () -> "Cancel".equals(((DrvSettingPanel) view()).okBut_copy.getActionCommand()));
		assertEquals(19, disk(2, 0).getStatus());
		DrvSettingPanel q = view();
		// The new panel opens on the same two tabs that were chosen before OK.
		assertEquals(List.of("Operation", "Copy & Replace"), tabs(q.DrvSettingTabbedPane, q.DrvOpTabbedPane), "the tabs shown after OK");
		// The same button, now Cancel, aborts the copy.
		click(q.okBut_copy);
		waitFor("the panel after the aborted copy", () -> "OK".equals(((DrvSettingPanel) view()).okBut_copy.getActionCommand()));
		assertEquals(Disk.STS_NEWDRIVE, disk(2, 0).getStatus());
		DrvSettingPanel r = view();
		pick(r.copyTree, o -> same(o, src), r::copyTree_keyPressed);
		click(r.okBut_copy);
		// Waits for both ends of the copy: the target online in ld and the source left as a used
		// drive.
		waitFor("the replaced drive", () -> disk(2, 0).getStatus() == Disk.STS_ONLINE && disk(1, 0).getStatus() == Disk.STS_USEDDRIVE);
		assertEquals(ld.getLogicalId(), disk(2, 0).getLogicalDriveId());
	}

	@Test
	void sparesFromTheDriveSide() throws Exception {
		// The global spare button acts at once, and the panel shown next reports the new status.
		click(panel(disk(2, 1)).globalBut);
		assertEquals(Disk.STS_GLOBALSPARE, disk(2, 1).getStatus());
		assertEquals("Global Spare", ((DrvSettingPanel) view()).statusLbl.getText());
		DrvSettingPanel p = panel(disk(1, 3));
		// The local spare is bound to the drive picked in avaLdTree.
		pick(p.avaLdTree, DrivePanelTest::isLd, p::avaLdTree_keyPressed);
		click(p.localBut);
		assertEquals(Disk.STS_SPAREDRIVE, disk(1, 3).getStatus());
		assertEquals(ld.getLogicalId(), disk(1, 3).getLogicalDriveId());
		DrvSettingPanel q = view();
		// For a local spare the delete button carries "Delete Spare", and clicking it returns the
		// drive to new.
		assertEquals("Delete Spare", q.delBut.getActionCommand());
		click(q.delBut);
		assertEquals(Disk.STS_NEWDRIVE, disk(1, 3).getStatus());
	}

	@Test
	void cloneAFailingDrive() throws Exception {
		DrvSettingPanel p = panel(disk(2, 2));
		// disk(2, 2) becomes a global spare before cloning, and the panel is fetched again through
		// view() to reach the new controls.
		click(p.globalBut);
		p = view();
		pick(p.cloneTree, o -> same(o, disk(1, 1)), p::cloneTree_keyPressed);
		click(p.cloneBut);
		assertEquals(17, disk(2, 2).getStatus());
		// The abort returns the target to a global spare. The wait ends when the clone button is
		// back inside a container of the panel.
		click(((DrvSettingPanel) view()).abort);
		waitFor("the panel after the aborted clone", () -> ((DrvSettingPanel) view()).cloneBut.getParent() != null);
		assertEquals(Disk.STS_GLOBALSPARE, disk(2, 2).getStatus());

		DrvSettingPanel q = view();
		pick(q.cloneTree, o -> same(o, disk(1, 1)), q::cloneTree_keyPressed);
		click(q.cloneBut);
		waitFor("the clone", () -> disk(2, 2).getStatus() == 18);
		DrvSettingPanel r = panel(disk(2, 2));
		// After a clone, delBut carries "Replace", while delBut_clone removes the clone and leaves
		// disk(2, 2) a global spare.
		assertEquals("Replace", r.delBut.getActionCommand());
		click(r.delBut_clone);
		assertEquals(Disk.STS_GLOBALSPARE, disk(2, 2).getStatus(), "the cloned drive deleted");

		DrvSettingPanel s = panel(disk(2, 2));
		pick(s.cloneTree, o -> same(o, disk(1, 1)), s::cloneTree_keyPressed);
		click(s.cloneBut);
		waitFor("the clone", () -> disk(2, 2).getStatus() == 18);
		// Here delBut replaces, so the clone takes disk(1, 1)'s place in ld.
		click(panel(disk(2, 2)).delBut);
		assertEquals(Disk.STS_ONLINE, disk(2, 2).getStatus(), "the clone replaced its source");
		assertEquals(Disk.STS_USEDDRIVE, disk(1, 1).getStatus());

		// disk(1, 1), now a used drive, is made a global spare and clones disk(1, 2) through
		// replaceBut, which clones and replaces in one step, so disk(1, 1) ends as a member again.
		click(panel(disk(1, 1)).globalBut);
		DrvSettingPanel t = panel(disk(1, 1));
		pick(t.cloneTree, o -> same(o, disk(1, 2)), t::cloneTree_keyPressed);
		click(t.replaceBut);
		waitFor("clone and replace", () -> disk(1, 1).getStatus() == Disk.STS_ONLINE && disk(1, 2).getStatus() == Disk.STS_USEDDRIVE);
	}

	@Test
	void reservedSpace() throws Exception {
		DrvSettingPanel p = panel(disk(1, 3));
		assertEquals("Unformatted", p.resSizeComboBox.getSelectedItem());
		// Index 1 of the size combo is stored as 2 and shown as 2 × 64 = 128 KB. The label of the
		// panel already in use is checked after refresh(), and a newly shown panel selects index 1
		// again.
		edt(() -> p.resSizeComboBox.setSelectedIndex(1));
		click(p.okBut_resSpace);
		assertEquals(0, disk(1, 3).refresh());
		assertEquals(2, disk(1, 3).getDrvResvSpace());
		assertEquals("128 KB", p.resvSpaceVal.getText());
		assertEquals(1, panel(disk(1, 3)).resSizeComboBox.getSelectedIndex());
	}

	@Test
	void scanANewDrive() throws Exception {
		assertNull(disk(2, 3));
		DrvSettingPanel p = panel(disk(2, 0));
		edt(() -> {
			// chlSel index 1 here reaches channel 2, as disk(2, 3) shows. The ID item keeps its
			// padding because setSelectedItem needs an equal string.
			p.chlSel.setSelectedIndex(1);
			p.idSel.setSelectedItem("ID3          ");
		});
		click(p.okBut_scan);
		assertNotNull(disk(2, 3));
		assertEquals(Disk.STS_NEWDRIVE, disk(2, 3).getStatus());
		// After a scan the view moves to the channel panel; the new drive reaches the tree later,
		// so it is awaited.
		assertTrue(view() instanceof ChlSettingPanel);
		waitFor("the drive in RAID View", () -> node(disk(2, 3)) != null);
	}

	@Test
	void mediaCheckAndAbort() throws Exception {                         // channel 1 ID 1: a member before and after the clone test
		DrvSettingPanel p = panel(disk(1, 1));
		// The first click starts the check. A newly shown panel turns the button to Cancel and
		// fills drvCheckPb, and a second click aborts the check.
		click(p.okBut_drvScan);
		waitFor("the media check", () -> (disk(1, 1).getState() & 1) == 1);
		DrvSettingPanel q = panel(disk(1, 1));
		assertEquals("Cancel", q.okBut_drvScan.getActionCommand());
		waitFor("its progress", () -> q.drvCheckPb.getValue() > 0);
		click(q.okBut_drvScan);
		// The disk's state returns to 0 before the panel shows OK again, so the two are awaited
		// separately.
		waitFor("the aborted check", () -> disk(1, 1).getState() == 0);
		waitFor("the panel after it", () -> "OK".equals(((DrvSettingPanel) view()).okBut_drvScan.getActionCommand()));
	}
}
