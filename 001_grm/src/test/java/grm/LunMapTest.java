/*
 * Drives the host LUN map end to end: it builds a two-disk logical drive with two partitions
 * through the connected Device, selects the "ID 0" node under "Channel 0" in RaidView's navigation
 * tree, and maps partition 1 to LUN 2 with the panel's own controls. It checks the result in the
 * panel's table model and through the Device's getPartitionAt lookup, then deletes the mapping and
 * checks both again. Swing work runs on the event thread through onEdt, and Device checks run on
 * the test thread.
 */
package grm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

/** The host LUN map of a host channel's ID node in RAID View. */
class LunMapTest extends GrmTestBase {

	@Test
	void mapsAPartitionToALunAndDeletesTheMapping() throws Exception {
		connect();
		Device d = GrmFrame.ctlr;
		Vector disks = ((Channel) d.getScsiChannelList().elementAt(1)).getScsiDiskList();
		LogicalDrive ld = d.createLogicalDrive(new Disk[] { (Disk) disks.elementAt(0), (Disk) disks.elementAt(1) },
				null, 2, 10000, (short) 0, 0);
		// The partitions are created only once the new drive reports both status and state 0.
		waitFor("the initialisation", () -> ld.getStatus() == 0 && ld.getState() == 0);
		// The first array holds the start offsets {0, 5000} and the second the sizes {5000,
		// 15000}, which is why LUN 2's size column later reads 15000.
		assertEquals(0, ld.createPartition(new long[] { 0, 5000 }, new long[] { 5000, 15000 }));

		waitFor("RAID View, which the connection opens", () -> GrmFrame.rv != null);
		LunMapPanel p = onEdt(() -> {
			Enumeration e = ((DefaultMutableTreeNode) RaidView.naviTree.getModel().getRoot()).breadthFirstEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				// The whole tree is walked breadth first, and the parent check skips "ID 0" nodes
				// that belong to other channels.
				if ("ID 0".equals(n.getUserObject()) && n.getParent().toString().startsWith("Channel 0"))
					GrmFrame.rv.selectNaviNode(n);
			}
			return (LunMapPanel) GrmFrame.rv.contentScrollPane.getViewport().getView();
		});
		assertEquals(8, p.lunModel.getRowCount(), "LUNs 0-7");
		onEdt(() -> {
			p.lunCmb.setSelectedIndex(2);
			for (int i = 0; i < p.partCmb.getItemCount(); i++)
				if (p.partCmb.getItemAt(i).toString().contains("Partition 1"))
					p.partCmb.setSelectedIndex(i);
			p.mapBut.doClick();
			return null;
		});
		assertEquals("Partition 1", p.lunModel.getValueAt(2, 2));
		assertEquals(15000L, p.lunModel.getValueAt(2, 3));
		// The controller now places the partition with index 1 at LUN 2, which shows the mapping
		// reached it as well as the table.
		assertEquals(1, d.getPartitionAt(0, 0, 2).getIndex());

		onEdt(() -> {
			p.lunTable.setRowSelectionInterval(2, 2);
			p.delBut.doClick();
			return null;
		});
		assertNull(d.getPartitionAt(0, 0, 2));
		// Once the mapping is deleted, row 2 has an empty partition column.
		assertEquals("", p.lunModel.getValueAt(2, 1));
	}
}
