/*
 * Tests ChlSettingPanel against the channels of GrmFrame.ctlr. A panel is shown for a channel
 * node, and its lists and combo boxes are changed on the event thread as a user would change them.
 * OK is then clicked, and the result is checked both in the Channel's settings and in the panel
 * shown again.
 */
package grm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.quadefen.raidclass.Channel;

/** Setting a channel's parameters (mode, IDs, clock, width, termination) through ChlSettingPanel. */
class ChannelPanelTest extends RaidViewTestBase {
	/**
	 * Finds a channel by logical id in the controller's SCSI channel list, or returns null if none
	 * has that id.
	 */
	static Channel chl(int id) {
		for (Object o : GrmFrame.ctlr.getScsiChannelList())
			if (((Channel) o).getLogicalChannelId() == id)
				return (Channel) o;
		return null;
	}

	/** selects the ID in the list and presses the button, as a user does */
	static void move(javax.swing.JList from, String id, javax.swing.AbstractButton but) throws Exception {
		edt(() -> from.setSelectedValue(id, false));
		click(but);
	}

	@Test
	void driveChannelIdClockWidthTermination() throws Exception {
		ChlSettingPanel p = show(node(chl(1)));
		assertEquals("Drive", p.modeCmb.getSelectedItem());
		assertEquals("20 Mhz", p.clkCmb.getSelectedItem());
		// The list text must match exactly: channel 1's entries have two spaces after "ID" and
		// channel 0's have one, while getAllIdString returns one.
		move(p.pidList, "ID  7", p.remPidBut);
		move(p.idList, "ID  6", p.addPidBut);
		edt(() -> {
			p.clkCmb.setSelectedItem("10.0 Mhz");
			p.widCmb.setSelectedItem("Narrow");
			p.termCmb.setSelectedItem("Off");
		});
		click(p.okBut_chl);
		assertEquals(new Vector(java.util.List.of("ID 6")), chl(1).getChannelSettings().getAllIdString(true), messages.toString());
		assertFalse(chl(1).getChannelSettings().getTerminator());
		ChlSettingPanel q = show(node(chl(1)));
		// Both the panel that was used and a newly shown one must show the saved values.
		for (ChlSettingPanel r : new ChlSettingPanel[] { p, q }) {
			assertEquals("[ID  6]", r.pidModel.toString());
			assertEquals("10.0 Mhz", r.clkCmb.getSelectedItem());
			assertEquals("Narrow", r.widCmb.getSelectedItem());
			assertEquals("Off", r.termCmb.getSelectedItem());
		}
	}

	@Test
	void hostChannelIdsAndMode() throws Exception {
		ChlSettingPanel p = show(node(chl(0)));
		assertEquals("Host", p.modeCmb.getSelectedItem());
		move(p.idList, "ID 3", p.addPidBut);
		click(p.okBut_chl);
		assertEquals(new Vector(java.util.List.of("ID 0", "ID 3")), chl(0).getChannelSettings().getAllIdString(true));
		assertEquals("[ID 0, ID 3]", ((ChlSettingPanel) show(node(chl(0)))).pidModel.toString());

		ChlSettingPanel q = show(node(chl(2)));
		edt(() -> q.modeCmb.setSelectedItem("Host"));
		click(q.okBut_chl);
		// Only bit 0 of the mode is compared with MODE_HOST.
		assertEquals(Channel.MODE_HOST, chl(2).getChannelSettings().getMode() & 1);
	}
}
