/*
 * Tests the fault bus, SAF-TE, IIC and SES panels and the controller's system panel. Each test
 * shows a node, changes combo boxes and clicks OK, then reads back the controller values, the
 * rendered tree rows and the table cells. rows() and cell() read trees and tables on the event
 * thread. Several checks wait for the panels' monitor threads, which refresh values after a panel
 * is shown.
 */
package grm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.SAFTEDevice;

/** Jobs 42-44: the fault bus, the SAF-TE, IIC and SES units and the controller's system panel. */
class EnclosureDevicesTest extends RaidViewTestBase {
	/** the rows of the tree as its renderer shows them, one a line */
	static String rows(JTree t) {
		// Each row is rendered unselected, expanded, not a leaf and without focus, and its label
		// text is trimmed, so the result matches the text the tree paints.
		return edt(() -> {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < t.getRowCount(); i++) {
				Component c = t.getCellRenderer().getTreeCellRendererComponent(t, t.getPathForRow(i).getLastPathComponent(), false, true, false, i, false);
				b.append(((JLabel) c).getText().trim()).append('\n');
			}
			return b.toString();
		});
	}

	static String cell(javax.swing.table.TableModel m, int r, int c) {
		// String.valueOf turns a null cell into "null" instead of failing.
		return edt(() -> String.valueOf(m.getValueAt(r, c)));
	}

	@Test
	void faultBusDevicesAndSignals() throws Exception {
		FaultBusPanel p = show(node("Fault Bus"));
		edt(() -> {
			p.fanCmb.setSelectedIndex(1);
			p.upsCmb.setSelectedIndex(1);
		});
		click(p.okBut_device);
		// Choosing index 1 for both fan and UPS gives a status of 2 | 8 = 10.
		assertEquals(2 | 8, GrmFrame.ctlr.getFaultBusStatus());
		assertEquals("Fault Bus\nFan  (Good)\nUPS  (Power OK)\n", rows(FaultBusPanel.fbTree));
		edt(() -> p.fActiveCmb.setSelectedIndex(1));
		click(p.okBut_signal);
		// Saving the signal changes only the polarity; the status stays at 10.
		assertEquals(2, GrmFrame.ctlr.getFaultBusPolarity());
		assertEquals(2 | 8, GrmFrame.ctlr.getFaultBusStatus());
		FaultBusPanel q = show(node("Fault Bus"));
		// A newly shown panel reads the saved values back; the power combo was not touched and
		// stays at 0.
		assertEquals(1, q.fanCmb.getSelectedIndex());
		assertEquals(0, q.powerCmb.getSelectedIndex());
		assertEquals(1, q.fActiveCmb.getSelectedIndex());
	}

	@Test
	void safteAndIicUnits() throws Exception {
		SaftePanel p = show(node("SAF-TE"));
		assertEquals("QUADEFEN|SAF-TE Enclosure|1.0|2.1", p.venderId.getText() + "|" + p.safteId.getText() + "|" + p.hwRev.getText() + "|" + p.swRev.getText());
		String s = rows(SaftePanel.safteTree);
		assertTrue(s.contains("PSU 2 (Power supply functioning normally)\nFan 1 (Fan functioning normally)\n") && s.contains("Enclosure (31.0 C)"), s);
		// The SAF-TE panel starts a monitor thread, and the IIC panel adds its own while the
		// SAF-TE one is still alive.
		waitFor("the SAF-TE monitor", () -> UpdateManagementDevicesPanel.progressThread.isAlive());
		show(node("IIC Bus"));
		assertEquals("IIC Bus Controller\nPSU 1 (Power supply functioning normally)\nFan 1 (Fan functioning normally)\nBackplane (31.0 C)\n+5V\n", rows(IicBusPanel.ibTree));
		waitFor("the IIC monitors", () -> IicBusPanel.iicThread.isAlive() && UpdateManagementDevicesPanel.progressThread.isAlive());
	}

	@Test
	void sesSlotsRefreshedByTheirThread() throws Exception {
		show(node("SES"));
		// getDevices()[7] is the eighth slot.
		SAFTEDevice slot8 = RaidView.ses.getDevices()[7];                // the empty slot of channel 2, ID 3
		assertEquals(17, slot8.getDeviceTypeCode());
		assertEquals(196, slot8.getStatus());
		String before = rows(SesManDevPanel.ibTree);
		for (Object c : GrmFrame.ctlr.getScsiChannelList())
			if (((Channel) c).getLogicalChannelId() == 2)
				assertEquals(0, ((Channel) c).scanDisk(3));
		// After scanDisk, the SES refresh thread changes the slot's status, not this test. The
		// tree text then differs from the copy taken before the scan.
		waitFor("the slot of the new drive", () -> slot8.getStatus() == 0);
		waitFor("the tree redrawn", () -> !rows(SesManDevPanel.ibTree).equals(before));
	}

	@Test
	void boardSensorsAndLanStatistics() throws Exception {
		show(node(GrmFrame.ctlr));
		// Sensor values come from a background read, so the first cell is awaited before the row
		// text is compared.
		waitFor("the board sensors", () -> "45.0 C".equals(cell(rv.btm, 0, 1)));
		assertEquals("CPU|Temperature within Safe Range", cell(rv.btm, 0, 0) + "|" + cell(rv.btm, 0, 2));
		assertEquals("+12V|12.0 V|Operation Normally", cell(rv.btm, 4, 0) + "|" + cell(rv.btm, 4, 1) + "|" + cell(rv.btm, 4, 2));
		waitFor("the LAN statistics", () -> "100MBits/sec".equals(cell(rv.btm1, 0, 1)));
		long tx = Long.parseLong(cell(rv.btm1, 1, 1));
		// The value in row 1 must grow past its first reading, which shows the statistics are
		// refreshed while the panel is shown.
		waitFor("their refresh", () -> Long.parseLong(cell(rv.btm1, 1, 1)) > tx);
		assertEquals("Receive Errors|0", cell(rv.btm1, 5, 0) + "|" + cell(rv.btm1, 5, 1));
	}
}
