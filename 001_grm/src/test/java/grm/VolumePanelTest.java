/*
 * Takes one logical volume through its whole life in a fixed order. It is created from two logical
 * drives in CreateLvPanel, gets a new write policy and assignment in LvPanel, and is expanded
 * after its drives grow. Then its second partition is removed in the partition table, and finally
 * it is deleted. The drives and the volume are static, and each test starts from the state the
 * previous one left, which is why the Order annotations are needed. Collected message texts are
 * shown when creation fails.
 */
package grm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;

/** Jobs 27-32 through CreateLvPanel and LvPanel, on one volume made of two logical drives. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VolumePanelTest extends RaidViewTestBase {
	static LogicalDrive[] ld = new LogicalDrive[2];
	static LogicalVolume lv;

	/** logical drives of 10000 and 15000 MB (5000 and 7500 MB of each drive), made through the Device as CreateLdPanel makes them */
	@BeforeAll
	static void twoDrives() {
		for (int i = 0; i < 2; i++)
			ld[i] = GrmFrame.ctlr.createLogicalDrive(new Disk[] { disk(1, i), disk(2, i) }, null, 2, 5000 + 2500 * i, (short) 0x10, 0);
		// Waits until both drives have navigation nodes and the second drive reports state 0, so
		// the create panel can list both.
		waitFor("the drives in RAID View", () -> node(ld[0]) != null && node(ld[1]) != null && ld[1].getState() == 0);
	}

	/**
	 * Selects the volume's node again each time, so a second call after an OK shows the values
	 * loaded back from the controller.
	 */
	static LvPanel lvPanel() throws Exception {
		return show(node(lv));
	}

	@Test
	@Order(1)
	void create() throws Exception {
		CreateLvPanel p = show(node("Logical Volume"));
		assertEquals(2, p.avaLdModel.size());
		edt(() -> p.avaLdList.setSelectionInterval(0, 1));
		click(p.addBut_createLv);
		edt(() -> p.writePolicy.setSelectedIndex(2));
		click(p.okBut_createLv);
		Vector v = GrmFrame.ctlr.getLogicalVolumeList();
		assertEquals(1, v.size(), messages.toString());
		lv = (LogicalVolume) v.elementAt(0);
		assertEquals(20000, lv.getCapacity());
		// Write-policy index 2 is stored as 0x60; in writePolicy, index 1 is stored as 0x40.
		assertEquals(0x60, lv.getWritePolicy());
		assertEquals(lv.getLogicalId(), ld[0].getLogicalVolumeId());
		assertNotNull(node(lv));
		assertTrue(view() instanceof CreateLvPanel);
	}

	@Test
	@Order(2)
	void writePolicy() throws Exception {
		LvPanel p = lvPanel();
		edt(() -> p.writePolicyCmb.setSelectedIndex(1));
		click(p.okBut_writePolicy);
		assertEquals(0x40, lv.getWritePolicy());
		assertEquals(1, lvPanel().writePolicyCmb.getSelectedIndex());
	}

	@Test
	@Order(3)
	void assignment() throws Exception {
		LvPanel p = lvPanel();
		edt(() -> p.lvAssignCmb.setSelectedIndex(1));
		click(p.okBut_ass);
		assertEquals(1, lv.getAssignment());
		assertEquals(1, lvPanel().lvAssignCmb.getSelectedIndex());
	}

	@Test
	@Order(4)
	void expandAfterItsDrivesGrew() throws Exception {
		for (LogicalDrive d : ld)
			assertEquals(0, d.expand(2500, true));
		waitFor("the drives' expansion", () -> ld[0].getCapacity() == 15000 && ld[1].getCapacity() == 20000);
		LvPanel p = lvPanel();
		assertEquals("5000", p.freeSize.getText());
		edt(() -> p.expSize.setText("5000"));
		click(p.okBut_exp);
		assertEquals(25000, lv.getCapacity());
		// The expansion adds a second partition for the new space, which partitionTable then
		// removes.
		assertEquals(2, lv.getPartition(false).length);
		assertEquals("2500", p.freeSize.getText());
	}

	@Test
	@Order(5)
	void partitionTable() throws Exception {
		LvPanel p = lvPanel();
		click(p.edit);
		edt(() -> {
			p.lvPartTable.changeSelection(0, 2, false, false);
			p.lvPartTable.editCellAt(0, 2);
		});
		edt(() -> {
			p.tf.setText("0");
			p.lvPartTable.getCellEditor().stopCellEditing();
		});
		assertEquals(1, lv.getPartition(false).length);
		// Entering size 0 for row 0 leaves a single partition that takes the whole 25000.
		assertEquals("25000", p.dtm.getValueAt(0, 2));
	}

	@Test
	@Order(6)
	void delete() throws Exception {
		click(lvPanel().okBut_delLv);
		assertEquals(0, GrmFrame.ctlr.getLogicalVolumeList().size());
		assertNull(node(lv));
		assertTrue(view() instanceof CreateLvPanel);
		// Deleting the volume releases its drives, whose volume id reads 0 again.
		assertEquals(0, ld[0].getLogicalVolumeId());
	}
}
