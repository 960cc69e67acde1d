/*
 * Checks each settings tab of RaidView by filling its widgets on the event thread and calling the
 * tab's OK or Cancel handler directly. The result is then read back both from the Device the
 * connection opened and from the widgets. All tests share one RaidView and Device, set up once in
 * openRaidView, so controller state carries over from test to test. Effects that the Device does
 * not report, such as the beeper, shutdown and the firmware image, are read by reflection from the
 * agent's controller object.
 */
package grm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.extSpec.cfgChannel;

import standin.agent.RaidAgent;

/** Jobs 45-59: the controller's settings tabs of RAID View, each through its OK handler, read back from the controller. */
class RaidViewSettingsTest extends GrmTestBase {
	/**
	 * Shorthand for Device.CURRENT, passed to the getters below that take it as their first
	 * argument.
	 */
	static final int CUR = Device.CURRENT;
	static RaidView rv;
	static Device d;

	@BeforeAll
	static void openRaidView() throws Exception {
		connect();
		waitFor("RAID View, which the connection opens", () -> GrmFrame.rv != null);
		rv = GrmFrame.rv;
		d = GrmFrame.ctlr;
		// Checks that the tests start with contPanel shown, the panel whose fields they fill.
		assertSame(rv.contPanel, rv.contentScrollPane.getViewport().getView());
	}

	/**
	 * Runnable form of onEdt; it wraps the action in a Callable that returns null.
	 */
	static void edt(Runnable r) throws Exception {
		onEdt(() -> {
			r.run();
			return null;
		});
	}

	/**
	 * Selects the first item whose text equals the label exactly. If no item matches, the test
	 * fails, so a renamed choice shows up instead of leaving the old selection in place.
	 */
	static void choose(JComboBox c, String label) {
		for (int i = 0; i < c.getItemCount(); i++)
			if (c.getItemAt(i).toString().equals(label)) {
				c.setSelectedIndex(i);
				return;
			}
		fail("no item " + label);
	}

	/** a field of the stand-in's controller */
	static Object agentState(String name) throws Exception {
		// Reads the private field ctl of the RaidAgent held in server, then the named field of
		// that object. The read holds that object's monitor, so it is ordered with writes the
		// agent makes while synchronized on it.
		Field c = RaidAgent.class.getDeclaredField("ctl");
		c.setAccessible(true);
		Object ctl = c.get(server);
		Field x = ctl.getClass().getDeclaredField(name);
		x.setAccessible(true);
		synchronized (ctl) {
			return x.get(ctl);
		}
	}

	@Test
	void nameUniqueIdAndPassword() throws Exception {
		edt(() -> {
			rv.newName.setText("east");
			rv.uniqueId.setText("4661");
			rv.okBut_Name_actionPerformed(null);
			rv.newName.setText("typo");
			// Cancel after typing "typo" must reload the saved name "east" into the field, as the
			// first assertion checks.
			rv.canBut_Name_actionPerformed(null);
			rv.newPwd.setText("s3cret");
			rv.verPwd.setText("s3cret");
			rv.okBut_Pwd_actionPerformed(null);
		});
		assertEquals("east", rv.newName.getText());
		assertEquals("4661", rv.uniqueId.getText());
		assertEquals("east", d.getName());
		// checkSetPassword returns 0 on a match, so the new password passes and an empty one must
		// not.
		assertEquals(0, d.checkSetPassword(Device.DIR_CHECK_PASSWORD, "s3cret"));
		assertNotEquals(0, d.checkSetPassword(Device.DIR_CHECK_PASSWORD, ""));
	}

	@Test
	void cachingHostDriveAndRaidParameters() throws Exception {
		edt(() -> {
			rv.writeBackChk.setSelected(false);
			rv.sequentialChk.setSelected(true);
			rv.eccChk.setSelected(false);
			rv.okBut_Main_actionPerformed(null);
			choose(rv.queuedIoCmb, "32");
			choose(rv.lunCountCmb, "16");
			rv.okBut_Host_actionPerformed(null);
			rv.powerUpChk.setSelected(true);
			choose(rv.tagCountCmb, "32");
			rv.ioTimeoutCmb.setSelectedIndex(3);
			rv.okBut_Drive_actionPerformed(null);
			choose(rv.rebuildCmb, "High");
			rv.verifyInitChk.setSelected(true);
			rv.okBut_Raid_actionPerformed(null);
			// Ticking write-back and then cancelling must reset the box from the controller, which
			// still has write-back off.
			rv.writeBackChk.setSelected(true);
			rv.canBut_Main_actionPerformed(null);
		});
		assertFalse(d.isWriteBackCache());
		assertTrue(d.isSequentialOptimized());
		assertFalse(rv.writeBackChk.isSelected());
		assertEquals(0, d.getECCFunctionality());
		assertFalse(rv.eccChk.isSelected());
		assertEquals(32, d.getQueuedIoCount(CUR));
		assertEquals(16, d.getLunCount(CUR));
		assertTrue(d.getPowerUpReset());
		assertEquals(32, d.getTagCount(CUR));
		// The controller stores the timeout as ten times the listed value: entry 3 of the value
		// list, times 10.
		assertEquals(d.getAvailableValueList(Device.VL_SCSI_IO_TIMEOUT)[3] * 10, d.getScsiIoTimeout(CUR));
		assertEquals(3, rv.ioTimeoutCmb.getSelectedIndex());
		// The "High" rebuild choice reads back from the controller as 3.
		assertEquals(3, d.getRebuildPriority(CUR));
		assertTrue(d.isWriteVerifyOnInitializationWrite());
	}

	@Test
	void redundantControllerAndForcedFailure() throws Exception {
		edt(() -> {
			choose(rv.redCmb, "Primary Controller");
			rv.okBut_red_actionPerformed(null);
			rv.okBut_foce_actionPerformed(null);          // confirmed
		});
		assertEquals(1, d.getRedundantCfg());
		assertEquals("Primary Controller", rv.redCmb.getSelectedItem().toString());
		// The redundant status is refreshed first, returning 0, so the peripheral status reflects
		// the forced failure.
		assertEquals(0, d.refreshRedundantCtlrStatus());   // as the controller's panel view reads it
		assertEquals(0x3F, d.getPeripheralRedundantStatus(), "the partner failed");
	}

	@Test
	void rs232PortsAndPpp() throws Exception {
		edt(() -> {
			rv.portCmb.setSelectedIndex(1);
			choose(rv.baudCmb, "19200");
			rv.terminalChk.setSelected(true);
			rv.pppChk.setSelected(true);
			rv.okBut_rs232_actionPerformed(null);
			// Switching to port 0 reloads the widgets from that port's settings, which still hold
			// 9600 and no PPP. Switching back to port 1 then shows what the OK stored there.
			rv.portCmb.setSelectedIndex(0);
		});
		assertEquals("9600", rv.baudCmb.getSelectedItem().toString());
		assertFalse(rv.pppChk.isSelected());
		edt(() -> rv.portCmb.setSelectedIndex(1));
		assertEquals(19200, d.getRS232Baudrate());
		assertEquals("19200", rv.baudCmb.getSelectedItem().toString());
		assertTrue(rv.terminalChk.isSelected() && rv.pppChk.isSelected());

		edt(() -> {
			rv.pppName.setText("dialin");
			rv.pppPwd.setText("pw1");
			rv.okBut_ppp_actionPerformed(null);
		});
		assertEquals("dialin", d.getPPPName());
		assertEquals("pw1", d.getPPPPassword());
	}

	@Test
	void networkAddressAndDhcp() throws Exception {
		edt(() -> {
			rv.staticRBut.doClick();
			rv.ipField.setText("10.1.2.3");
			rv.maskField.setText("255.255.0.0");
			rv.gwField.setText("10.1.0.1");
			rv.setIp_okBut_actionPerformed(null);
		});
		// The addresses of the LAN channel that the panel edits come back as raw bytes.
		cfgChannel lan = rv.selectedLan();
		assertArrayEquals(new byte[] { 10, 1, 2, 3 }, lan.getIp());
		assertArrayEquals(new byte[] { 10, 1, 0, 1 }, lan.getGateway());
		assertEquals("255.255.0.0", rv.maskField.getText());
		edt(() -> {
			rv.dhcpRBut.doClick();
			rv.setIp_okBut_actionPerformed(null);
		});
		// Only bit 1 of the mode is checked.
		assertEquals(2, lan.getMode() & 2, "assigned by a server");
		assertTrue(rv.dhcpRBut.isSelected());
		// Choosing DHCP also makes the address field read-only.
		assertFalse(rv.ipField.isEditable());
	}

	@Test
	void dateTimeAndZone() throws Exception {
		// getDateTime returns 0 after filling d.time and d.zone from the controller.
		assertEquals(0, d.getDateTime());
		// Worked example: t is one hour before the controller's clock. The field gets t plus 20 ×
		// 900 s (5 hours), written in GMT. With zone "GMT +05:00", which reads back as 20 steps of
		// 900 s, the controller should store t again.
		int t = d.time - 3600;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		edt(() -> {
			rv.dateTimeField.setText(fmt.format(new Date((t + 20 * 900L) * 1000)));
			choose(rv.timeZoneCmb, "GMT +05:00");
			rv.okBut_time_actionPerformed(null);
		});
		assertEquals(0, d.getDateTime());
		assertEquals(20, d.zone);
		// Two seconds of slack cover the clock running between the set and the read.
		assertTrue(Math.abs(d.time - t) <= 2);
		assertEquals("GMT +05:00", rv.timeZoneCmb.getSelectedItem().toString());
	}

	@Test
	void beeperShutdownAndReset() throws Exception {
		// Failing a disk turns the agent's beeper on, so the beeper button has something to
		// silence.
		assertTrue(server.failDisk(2, 2));
		assertEquals(true, agentState("beeping"));
		edt(() -> rv.beeperBut.doClick());
		assertEquals(false, agentState("beeping"));
		edt(() -> rv.shutdownBut_actionPerformed(null));
		assertEquals(true, agentState("shutDown"));

		// after a reset GRM exits (DownloadMessage1): keep this JVM, note that it asked to
		boolean[] exit = new boolean[1];
		// Permits everything except System.exit, which it records and refuses. This lets the exit
		// that follows a reset leave the test JVM running.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exit[0] = true;
				throw new SecurityException("exit");
			}
		});
		try {
			edt(() -> rv.resetBut_actionPerformed(null));
			waitFor("GRM's exit after the reset", () -> exit[0]);
		} finally {
			// Removed in finally so later tests run without it even if the wait fails.
			System.setSecurityManager(null);
		}
		// The reset also clears the shutdown state set earlier in this test.
		assertEquals(false, agentState("shutDown"), "running again");
	}

	@Test
	void firmwareDownloadAndConfigurationSaveRestore(@TempDir File dir) throws Exception {
		File fw = new File(dir, "fw.bin");
		// 3000 bytes of the pattern i mod 256, so reordering or truncation in the download shows
		// in the array comparison.
		byte[] image = new byte[3000];
		for (int i = 0; i < image.length; i++)
			image[i] = (byte) i;
		Files.write(fw.toPath(), image);
		edt(() -> {
			rv.fwFile.setText(fw.getPath());
			rv.okBut1_actionPerformed(null);
		});
		assertArrayEquals(image, (byte[]) agentState("fwImage"));

		// The name "saved" is written to a.cfg, renamed, restored from a.cfg and saved again to
		// b.cfg. Equal files show that the restore brought the saved configuration back.
		File a = new File(dir, "a.cfg"), b = new File(dir, "b.cfg");
		edt(() -> {
			rv.newName.setText("saved");
			rv.okBut_Name_actionPerformed(null);
			rv.cfgFile.setText(a.getPath());
			rv.okBut2_actionPerformed(null);
			rv.newName.setText("changed");
			rv.okBut_Name_actionPerformed(null);
			rv.restoreCfgRBut.setSelected(true);
			rv.okBut2_actionPerformed(null);
			rv.saveCfgRBut.setSelected(true);
			rv.cfgFile.setText(b.getPath());
			rv.okBut2_actionPerformed(null);
		});
		// ISO-8859-1 maps each byte to one char, so the name can be searched for in the binary
		// file.
		assertTrue(new String(Files.readAllBytes(a.toPath()), "ISO-8859-1").contains("saved"));
		assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()), "the restored configuration");
	}
}
