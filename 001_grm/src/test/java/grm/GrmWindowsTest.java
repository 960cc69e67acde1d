/*
 * Runs the monitoring windows of a GRM client that connect() has already joined to a RaidAgent
 * server, one test after another in the order @Order gives. Later tests see what earlier ones left
 * behind: drives failed, an enclosure layout saved, the agent the client is joined to. Each test
 * drives the UI inside onEdt, either by calling a GrmFrame handler or by clicking a button. It
 * then finds the internal frame it opened with view and checks that frame's fields, using waitFor
 * where a value arrives later from sampling or events. The static helpers find tree nodes by their
 * user object, press Enter on them, and read back files kept on the controller.
 */
package grm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LockChangeNotification;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.event.RaidEvent;

import standin.agent.RaidAgent;

/** Jobs 8-16 of GRM: the monitoring windows of a connected GRM and RAID View's trees. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GrmWindowsTest extends GrmTestBase {
	/**
	 * Filled once in connectIt and used by the enclosure test to name the layout file.
	 */
	static String sn; // the controller's file name stem, s<hex serial number>

	@BeforeAll
	static void connectIt() throws Exception {
		connect();
		// The mask reads the serial number as an unsigned 32-bit value, so a serial that is
		// negative as an int gives eight hex digits and no sign-extended ones; a serial of 255
		// gives "sff". GrmFrame.ctlr is only read after connect().
		sn = "s" + Long.toHexString(GrmFrame.ctlr.getSerialNo() & 0xffffffffL);
	}

	/**
	 * Returns the first internal frame on the desktop, in getAllFrames order, that is an instance
	 * of c. It returns null when none is open, so a caller that uses the result at once fails with
	 * a NullPointerException.
	 */
	static <T> T view(Class<T> c) {
		for (JInternalFrame w : f.desktop.getAllFrames())
			if (c.isInstance(w))
				return c.cast(w);
		return null;
	}

	/**
	 * Closes the frame as the user would, so its own close handling runs; the statistics tests
	 * rely on this when they wait for their sampling threads to end afterwards.
	 */
	static void close(JInternalFrame w) throws Exception {
		onEdt(() -> {
			w.setClosed(true);
			return null;
		});
	}

	static Component content() throws Exception {
		// Whatever panel RaidView currently shows in its content scroll pane, which is what a tree
		// selection puts there.
		return onEdt(() -> GrmFrame.rv.contentScrollPane.getViewport().getView());
	}

	/** chooses the node of a tree and presses Enter on it, as RaidView's key listener passes it on */
	static Component enter(JTree tree, DefaultMutableTreeNode n) throws Exception {
		onEdt(() -> {
			tree.setSelectionPath(new TreePath(n.getPath()));
			// A bare Enter press with a timestamp of 0 and no modifiers; it is never dispatched
			// through AWT.
			KeyEvent k = new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
			// The event goes straight to RaidView's own handler. Any tree other than the
			// navigation tree is handed to the structure tree's handler.
			if (tree == RaidView.naviTree)
				GrmFrame.rv.naviTree_keyPressed(k);
			else
				GrmFrame.rv.structTree_keyPressed(k);
			return null;
		});
		// Read in a second onEdt call, after the handler has returned and replaced the content.
		return content();
	}

	static DefaultMutableTreeNode node(JTree tree, Predicate<Object> p) {
		// Breadth-first from the root, which is tested too, so the shallowest matching node wins.
		// Returns null when nothing matches, and callers that build a TreePath from the result
		// then fail with a NullPointerException.
		Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (p.test(n.getUserObject()))
				return n;
		}
		return null;
	}

	/** the library hands out new Disk objects: a drive is known by its channel and ID */
	static Predicate<Object> disk(int chl, int id) {
		// Any user object that is not a Disk, such as a label string or a Channel, is rejected
		// before the casts, so the predicate can be applied to every node of a tree.
		return o -> o instanceof Disk && ((Disk) o).getPhysicalChannelId() == chl && ((Disk) o).getScsiId() == id;
	}

	/** the controller's file, as GRM reads it back */
	static String controllerFile(String name) {
		// At most 4096 bytes from offset 0 are read, so a longer file comes back cut short. len[0]
		// is the count the call fills in, and the bytes are decoded with the platform's default
		// charset.
		byte[] b = new byte[4096];
		int[] len = new int[1];
		assertEquals(0, GrmFrame.ctlr.readFile(name, 0, b.length, b, len));
		return new String(b, 0, len[0]);
	}

	/**
	 * Presses Enter on every node of the navigation tree and checks the panel it shows: a Disk
	 * gets DrvSettingPanel, a Channel gets ChlSettingPanel, and a SAF-TE unit's panel is chosen by
	 * its type code (1, 3 or 4). Other nodes are looked up by their label in expected.
	 */
	@Test
	@Order(1)
	void raidViewShowsThePanelOfEachNode() throws Exception {
		RaidView rv = GrmFrame.rv; // opened on connect: no enclosure model known
		assertTrue(rv.isShowing());
		Map<String, Class<?>> expected = Map.of("Logical Drive", CreateLdPanel.class, "Logical Volume", CreateLvPanel.class,
				"All Drives", PhysicalViewPanel.class, "Fault Bus", FaultBusPanel.class);
		Enumeration e = ((DefaultMutableTreeNode) RaidView.naviTree.getModel().getRoot()).breadthFirstEnumeration();
		// Skips the root, which has no panel of its own.
		e.nextElement();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			Object o = n.getUserObject();
			Component c = enter(RaidView.naviTree, n);
			assertNotNull(c, n.toString());
			Class<?> want = o instanceof Disk ? DrvSettingPanel.class : o instanceof Channel ? ChlSettingPanel.class
					: o instanceof SAFTELogicalUnit ? Map.of(1, SaftePanel.class, 3, IicBusPanel.class, 4, SesManDevPanel.class)
							.get(((SAFTELogicalUnit) o).getTypeCode()) : expected.get(n.toString());
			// Nodes without an expected class, such as a SAF-TE unit of another type code or a
			// label not in the map, only need to show some panel.
			if (want != null)
				assertEquals(want, c.getClass(), n.toString());
			if (c instanceof ChlSettingPanel) // its settings read in full
				assertTrue(((ChlSettingPanel) c).modeCmb.getItemCount() >= 2, n.toString());
		}
		// a drive chosen in the structure tree of All Drives is shown through its node
		enter(RaidView.naviTree, node(RaidView.naviTree, "All Drives"::equals));
		assertEquals(DrvSettingPanel.class, enter(RaidView.structTree, node(RaidView.structTree, disk(2, 1))).getClass());
		assertTrue(disk(2, 1).test(((DefaultMutableTreeNode) RaidView.naviSelNode).getUserObject()));
		// The logical-view button swaps the content to LogicalViewPanel, and the RAID button moves
		// the navigation selection back to the controller's Device node.
		onEdt(() -> {
			rv.lviewBut.doClick();
			return null;
		});
		assertEquals(LogicalViewPanel.class, content().getClass());
		onEdt(() -> {
			rv.raidBut.doClick();
			return null;
		});
		assertTrue(((DefaultMutableTreeNode) RaidView.naviSelNode).getUserObject() instanceof Device);
		// The board reading arrives after the panel is shown, hence waitFor rather than a plain
		// assert.
		waitFor("the board sensors", () -> "45.0 C".equals(rv.boardTable.getValueAt(0, 1)));
	}

	/**
	 * Fails drives 2:0 and 2:1, which stay failed for every later test. The new-event flag must
	 * stay hidden while the log window is open and appear once it is closed.
	 */
	@Test
	@Order(2)
	void eventLogAndTheNewEventFlag() throws Exception {
		onEdt(() -> {
			f.butEvtlog_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		EvtLog el = view(EvtLog.class);
		assertFalse(f.butEvtFlag.isVisible());
		// The event count is taken before the failure, so the wait below needs only one more
		// entry.
		int before = GrmAfterConnect.evtVect.size();
		assertTrue(server.failDisk(2, 0));
		waitFor("the event in the log window", () -> el.evtListModel.size() > before);
		RaidEvent last = (RaidEvent) GrmAfterConnect.evtVect.lastElement();
		assertEquals(17, last.getType());
		// The log line carries more text before the event's own text, so only its end is compared.
		assertTrue(el.evtListModel.lastElement().toString().endsWith(last.toString()));
		assertFalse(f.butEvtFlag.isVisible(), "the log is open");
		close(el);
		assertTrue(server.failDisk(2, 1));
		waitFor("the new-event flag", () -> f.butEvtFlag.isVisible());
		onEdt(() -> {
			// Pressing the flag opens a log that lists every event collected so far and hides the
			// flag again.
			f.butEvtFlag_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		assertEquals(GrmAfterConnect.evtVect.size(), view(EvtLog.class).evtListModel.size());
		assertFalse(f.butEvtFlag.isVisible());
		close(view(EvtLog.class));
	}

	static float shown(javax.swing.JLabel l) {
		String t = l.getText();
		// Takes the number after the last space when the label ends in ": " and digits: "Read:
		// 40.5" gives 40.5. Any other text gives -1, which the tolerant assertEquals calls then
		// reject.
		return t.matches(".*: [0-9.]+") ? Float.parseFloat(t.substring(t.lastIndexOf(' ') + 1)) : -1;
	}

	@Test
	@Order(3)
	void cacheHitStatistics() throws Exception {
		onEdt(() -> {
			f.mnuCacheHit_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		StatisticsCache s = view(StatisticsCache.class);
		// Waits until the chart holds more than one sample, so the shown rates cover a whole
		// interval.
		waitFor("a whole sampling interval", () -> s.rwChart.count > 1);
		assertEquals(40, shown(s.read), 1); // the stand-in hits 2 reads in 5
		assertEquals(90, shown(s.write), 1); // and 9 writes in 10 with write-back caching
		close(s);
		// Closing the window must end the static sampling thread; this wait proves it does before
		// the next test opens another one.
		waitFor("the sampling to stop", () -> !StatisticsCache.cacheThread.isAlive());
	}

	@Test
	@Order(4)
	void diskReadWriteStatisticsAndTheirRange() throws Exception {
		onEdt(() -> {
			f.menuOpenStatisticsRw_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		StatisticsRw s = view(StatisticsRw.class);
		waitFor("a whole sampling interval", () -> s.rwChart.count > 1);
		assertEquals(12, shown(s.read), 0.5); // 24000 blocks a second
		assertEquals(8, shown(s.write), 0.5);
		// For the RwDialog only, range "160" is chosen before OK; every other window is just
		// confirmed. The next answer assignment restores plain OK for later dialogs.
		answer = w -> {
			if (w instanceof RwDialog)
				((RwDialog) w).range.setSelectedItem("160");
			return pressOk(w);
		};
		onEdt(() -> {
			s.adjBut.doClick();
			return null;
		});
		answer = GrmTestBase::pressOk;
		// With range 160 chosen, the chart's scale must read 32.
		assertEquals(32, s.rwChart.scale);
		close(s);
		waitFor("the sampling to stop", () -> !StatisticsRw.rwThread.isAlive());
	}

	static MouseEvent click(JComponent c) {
		// A single left-button click at (5, 5) with a timestamp of 0, given to handlers directly
		// or dispatched to the component.
		return new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false);
	}

	/**
	 * Edits the enclosure table layout and checks that it is written to the controller's sn.h file
	 * on close and read back when the window reopens.
	 */
	@Test
	@Order(6)
	void enclosureTableLayoutIsKeptOnTheController() throws Exception {
		onEdt(() -> {
			f.butEnclosure_mouseClicked(click(f.butEnclosure)); // no enclosure picture on the controller
			return null;
		});
		Enclosure en = GrmFrame.en;
		onEdt(() -> {
			en.editBut.doClick();
			// Selecting cell (1, 2) and clicking it makes that cell the target for the next add.
			Enclosure.hTable.changeSelection(1, 2, false, false);
			Enclosure.hTable.dispatchEvent(click(Enclosure.hTable));
			Enclosure.allDrvTree.setSelectionPath(new TreePath(node(Enclosure.allDrvTree, disk(1, 2)).getPath()));
			en.addBut.doClick();
			return null;
		});
		assertTrue(disk(1, 2).test(Enclosure.hTable.getValueAt(1, 2)));
		int last = Enclosure.hTable.getRowCount() - 1;
		onEdt(() -> { // two drives into the last row: the second has no row below it
			Enclosure.hTable.changeSelection(last, 2, false, false);
			Enclosure.hTable.dispatchEvent(click(Enclosure.hTable));
			for (Predicate<Object> d : List.of(disk(1, 3), disk(2, 1))) {
				Enclosure.allDrvTree.setSelectionPath(new TreePath(node(Enclosure.allDrvTree, d).getPath()));
				en.addBut.doClick();
			}
			return null;
		});
		assertTrue(disk(1, 3).test(Enclosure.hTable.getValueAt(last, 2)));
		close(en);
		// The layout is saved when the window is closed, so it is read back only after close(en).
		// Only drive 1:2's entry is checked.
		String saved = controllerFile(sn + ".h");
		assertTrue(saved.contains("Row:1") && saved.contains("Column:2") && saved.contains("Channel:1") && saved.contains("ID:2"), saved);
		// Reopening rebuilds the table from the saved file, so drive 1:2 must be back in cell (1,
		// 2).
		onEdt(() -> {
			f.butEnclosure_mouseClicked(click(f.butEnclosure));
			return null;
		});
		assertTrue(disk(1, 2).test(Enclosure.hTable.getValueAt(1, 2)));
		close(GrmFrame.en);
	}

	@Test
	@Order(7)
	void tileArrangesTheWindowsSideBySide() throws Exception {
		onEdt(() -> {
			f.butEvtlog_actionPerformed(new ActionEvent(f, 0, ""));
			// RAID View is first shrunk to a small corner, so tiling must resize it as well as
			// move it.
			GrmFrame.rv.setBounds(5, 5, 50, 50);
			f.butTile_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		Rectangle d = f.desktop.getBounds(), r = GrmFrame.rv.getBounds(), l = view(EvtLog.class).getBounds();
		// The integer halves can leave one column uncovered: a desktop 801 pixels wide gives two
		// windows of 400.
		assertEquals(new Rectangle(0, 0, d.width / 2, d.height), r); // RAID View first
		assertEquals(new Rectangle(d.width / 2, 0, d.width / 2, d.height), l);
		close(view(EvtLog.class));
	}

	@Test
	@Order(8)
	void helpContentsAndAbout() throws Exception {
		onEdt(() -> {
			f.menuHelpContents_actionPerformed(new ActionEvent(f, 0, "")); // javahelp/grmhelp.hs in the working directory
			return null;
		});
		// With the help set found, the help frame must show and hold its help object.
		assertTrue(GrmFrame.helpFrame.isShowing());
		assertNotNull(GrmFrame.helpFrame.jh);
		GrmFrame.helpFrame.dispose();
		// Once the help URL points elsewhere, the client must open helpFrame1 instead, an HTML
		// pane on the table of contents.
		GrmApplet.helpUrl = new java.net.URL("file", "localhost", "nohelp/grmhelp.hs");
		onEdt(() -> {
			f.menuHelpContents_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		assertTrue(GrmFrame.helpFrame1.isShowing());
		assertTrue(GrmFrame.helpFrame1.helpPane.getPage().toString().endsWith("help/contents/toc.htm"));
		GrmFrame.helpFrame1.dispose();
		// The one-element array lets the answer lambda hand back the window it was given, so the
		// test can check the dialog's type after OK.
		java.awt.Window[] about = new java.awt.Window[1];
		answer = w -> {
			about[0] = w;
			return pressOk(w);
		};
		onEdt(() -> {
			f.helpAbout_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		answer = GrmTestBase::pressOk;
		assertTrue(about[0] instanceof GrmFrame_AboutBox);
	}

	/** disconnects, starts a stand-in with the start option name=value, chooses it in File > Agent and connects */
	static void connectToAgentWith(String name, String value) throws Exception {
		onEdt(() -> {
			f.butDisconnect_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		// The property is set only while the new RaidAgent is built and started, and cleared
		// again, so later agents start without it.
		System.setProperty(name, value);
		port = new RaidAgent(0).start(); // the port the search dialog is answered with
		System.clearProperty(name);
		// Windows whose message starts with "Server is down" get false and no button pressed,
		// because && skips pressOk; every other window gets OK.
		answer = w -> !message(w).startsWith("Server is down") && pressOk(w);
		onEdt(() -> {
			f.menuFileAgent_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		answer = GrmTestBase::pressOk;
		connect();
	}

	@Test
	@Order(9)
	void enclosurePictureMapsDrivesToSlotsKeptOnTheController() throws Exception {
		connectToAgentWith("files", "../stubs/agent/files"); // the enclosure definition default.enc and its pictures
		onEdt(() -> {
			// Opens the enclosure popup and picks its first item.
			f.butEnclosure_mouseClicked(click(f.butEnclosure)); // the [ENC...] menu of default.enc
			((JMenuItem) f.encPopupMenu.getComponent(0)).doClick();
			return null;
		});
		Enclosure2 en = GrmFrame.en2;
		assertEquals("Stand-in Enclosure", en.jLabel3.getText());
		for (String p : List.of("encbg.gif", "drvok.gif")) // the pictures copied whole from the controller
			assertArrayEquals(Files.readAllBytes(Path.of("../stubs/agent/files", p)), Files.readAllBytes(Path.of(p)));
		onEdt(() -> {
			// Each drive is selected and clicked in the tree, then added, filling slot 0 and then
			// slot 1.
			for (Predicate<Object> d : List.of(disk(1, 3), disk(2, 0))) { // into the slot chosen, the first, then the next
				Enclosure2.allDrvTree.setSelectionPath(new TreePath(node(Enclosure2.allDrvTree, d).getPath()));
				Enclosure2.allDrvTree.dispatchEvent(click(Enclosure2.allDrvTree));
				en.addBut.doClick();
			}
			return null;
		});
		close(en);
		// Disconnecting and connecting again drops the window's state, so the slots checked below
		// can only come from what was saved on the controller.
		onEdt(() -> {
			f.butDisconnect_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		connect(); // the mapping is read back from the controller's s<serial number>.dat
		onEdt(() -> {
			f.butEnclosure_mouseClicked(click(f.butEnclosure));
			return null;
		});
		assertTrue(disk(1, 3).test(GrmFrame.en2.dp.diskAry[0]));
		assertTrue(disk(2, 0).test(GrmFrame.en2.dp.diskAry[1]));
		close(GrmFrame.en2);
	}

	@Test
	@Order(10)
	void panelViewOfTheFrontAndRearOpensForAKnownEnclosure() throws Exception {
		connectToAgentWith("model", "EonRAID 2510FS-4S"); // named by the controller's IIC backplane
		// The panel view is already open after connecting; it is only looked up, never opened.
		PanelView pv = view(PanelView.class);
		assertTrue(pv.frontTable.getValueAt(0, 0) instanceof ControllerPanel);
		assertTrue(pv.frontTable.getValueAt(0, 1) instanceof ChannelPanel);
		assertEquals("PSU 1", pv.psp[0].getSafteDevice().getDeviceString()); // of the IIC backplane
		assertEquals("Fan 1", pv.cfp[0].getSafteDevice().getDeviceString());
		// The first "forced unlock" message records the future from GrmStartTest.told(); later
		// ones skip that because told[0] is no longer null. InterruptedException is wrapped
		// because the answer lambda cannot throw a checked exception.
		FutureTask<LockChangeNotification>[] told = new FutureTask[1]; // another client forces the lock away, GRM locks again
		answer = w -> {
			if (message(w).contains("forced unlock") && told[0] == null)
				try {
					told[0] = GrmStartTest.told();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			return pressOk(w);
		};
		// A second library client, from another address, connects to the same port, reads the
		// configuration with an empty password and forces the lock away from GRM.
		Agent4 a = new Agent4("127.0.0.1", port, "127.0.0.2", 1);
		assertEquals(0, a.connect());
		Device other = (Device) a.getAllComm().elementAt(0);
		other.getControllerCfg(other.getMethod()[0]);
		other.setPassword("");
		assertEquals(0, other.forceLock(other.getMethod()[0], 0, new byte[4]));
		waitFor("GRM to lock again", () -> told[0] != null && told[0].isDone());
		// All three panel-view threads must still be running once the lock has moved back.
		waitFor("the panel view to go on", () -> PanelView.pvThread.isAlive() && PanelView.pvThread2.isAlive() && PanelView.pvThread3.isAlive());
		a.disconnect();
		answer = GrmTestBase::pressOk;
		// A second reconnect, this time to the controller's own model, must open PanelView1
		// instead.
		connectToAgentWith("model", "ES F16F"); // the controller's own model
		PanelView1 pv1 = view(PanelView1.class);
		assertEquals("PSU 1", pv1.psp[0].getSafteDevice().getDeviceString());
		assertEquals("Fan 1", pv1.cfp[0].getSafteDevice().getDeviceString());
	}
}
