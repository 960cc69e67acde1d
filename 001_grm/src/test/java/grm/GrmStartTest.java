/*
 * Runs GRM's connection jobs in a fixed order over one shared GRM and agent, so each test starts
 * from the state the one before left: connected or not, and which client holds the controller's
 * lock. A second Agent4 client, kept in other, plays another GRM that locks, sets the password and
 * forces the lock away. lockAsAnotherClient probes with a third client whether anyone still holds
 * the lock. told starts a waiter for lock change notifications before the step that should raise
 * one, and answer is swapped per test to steer GRM's modal dialogs.
 */
package grm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.quadefen.raidclass.Agent;
import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.LockChangeNotification;
import com.quadefen.raidclass.job.waitJobList;

/** Jobs 1-6 of GRM: language, agent and controller list, lock (password, force), watchers, disconnect, exit. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GrmStartTest extends GrmTestBase {
	/**
	 * Stays connected from test 3 on, so tests 5 and 6 can force the lock away from GRM and change
	 * the password through it.
	 */
	static Device other; // the controller as a second client (another GRM) sees it

	/**
	 * Types the password "secret" only into the name and password dialog; every other dialog just
	 * gets OK or Yes.
	 */
	static boolean withPassword(java.awt.Window w) {
		if (w instanceof CtlrNamePasswd)
			((CtlrNamePasswd) w).passwd.setText("secret");
		return pressOk(w);
	}

	/** a lock attempt (and unlock) through a connection of its own; its rc */
	static int lockAsAnotherClient() {
		// Uses its own client address, so the probe is a third client beside GRM and other.
		Agent4 a = new Agent4("127.0.0.1", port, "127.0.0.3", 1);
		assertEquals(0, a.connect());
		Device d = (Device) a.getAllComm().elementAt(0);
		d.getControllerCfg(d.getMethod()[0]);
		d.setPassword("secret");
		int rc = d.lock(d.getMethod()[0], 0, new byte[4]);
		// Unlocks only after a successful lock, so the probe leaves the lock as it found it; a
		// refused lock returns its nonzero rc, such as 11 while GRM holds the lock.
		if (rc == 0)
			d.unlock();
		a.disconnect();
		return rc;
	}

	/** waits for the next lock change notification on a thread of its own, started before it returns */
	static FutureTask<LockChangeNotification> told() throws InterruptedException {
		FutureTask<LockChangeNotification> t = new FutureTask<>(() -> LockChangeNotification.getLockChangeNotification(20000));
		Thread th = new Thread(t);
		th.start();
		// Polls until the waiter thread sits in its timed wait of up to 20000 ms, so it is
		// listening before the caller triggers the lock change it waits for.
		while (th.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(10);
		return t;
	}

	@Test
	@Order(1)
	void startsInTheDefaultLanguageAndListsTheAgentsControllers() throws Exception {
		assertEquals(0, GrmApplet.langNo);
		assertEquals('w', GrmApplet.langType);
		assertEquals("On-Line", GrmApplet.messages.getString("On_Line")); // the English bundle in GRM's jar
		// The method node's parent holds the controller's Device, whose name the agent reports.
		Device d = (Device) ((javax.swing.tree.DefaultMutableTreeNode) methodNode().getParent()).getUserObject();
		assertTrue(d.toString().startsWith("Quadefen"), d.toString());
		// GRM writes the agent it used to the file ipport as ip:port followed by a semicolon.
		assertTrue(Files.readString(Path.of("ipport")).startsWith("127.0.0.1:" + port + ";"));
	}

	@Test
	@Order(2)
	void fileAgentOffersTheLastAgentAndReplacesTheConnection() throws Exception {
		Agent old = GrmInit.agent;
		String[] offered = new String[2];
		answer = w -> {
			if (w instanceof SearchCtlr) {
				offered[0] = (String) ((SearchCtlr) w).txtIp.getItemAt(0);
				offered[1] = ((SearchCtlr) w).txtPort.getText();
			}
			// Leaves the "Server is down" notice unanswered (false) instead of pressing OK on it;
			// every other dialog, the search dialog included, is answered as usual.
			return !message(w).startsWith("Server is down") && pressOk(w);
		};
		onEdt(() -> {
			f.menuFileAgent_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		assertEquals("127.0.0.1", offered[0]);
		assertEquals(String.valueOf(port), offered[1]);
		assertNotEquals(old, GrmInit.agent);
		assertNotNull(methodNode());
		// the replaced connection's reader ends as when an agent closes after the logoff: GRM goes on
		old.ioMonitor.jobs.signal(waitJobList.SIG_SERVER_DOWN);
		// Once the old connection's monitor thread ends, GRM's frame must still be open, shown by
		// the next assertion.
		waitFor("the old monitor to stop", () -> !Guirm.grminit.monitorServer.isAlive());
		assertTrue(f.isDisplayable());
	}

	@Test
	@Order(3)
	void connectsWithThePasswordAndForcesTheLockAnotherClientHolds() throws Exception {
		Agent4 a = new Agent4("127.0.0.1", port, "127.0.0.2", 1);
		assertEquals(0, a.connect());
		other = (Device) a.getAllComm().elementAt(0);
		assertEquals(0, other.getControllerCfg(other.getMethod()[0]));
		other.setPassword("");
		// other takes the lock with an empty password and then sets "secret", so GRM meets a lock
		// held by another client and a password it must give.
		assertEquals(0, other.lock(other.getMethod()[0], 0, new byte[4]));
		assertEquals(0, other.checkSetPassword(Device.DIR_SET_PASSWORD, "secret"));
		assertEquals(0, other.setTimeZone(34)); // GMT+08:30, in 15-minute steps
		answer = GrmStartTest::withPassword;
		FutureTask<LockChangeNotification> otherTold = told();
		connect(); // "locked by 127.0.0.1, force lock?" OK
		// other is told its lock changed, as GRM forced it away.
		assertNotNull(otherTold.get());
		assertEquals(11, lockAsAnotherClient());
		// After the forced lock GRM has read the controller's configuration, here 3 SCSI channels.
		assertEquals(3, GrmFrame.ctlr.getScsiChannelList().size());
		assertTrue(f.desktop.getAllFrames()[0] instanceof RaidView); // no enclosure model known
	}

	@Test
	@Order(4)
	void showsTheControllersClock() throws Exception {
		waitFor("the clock", () -> f.timeLab.getText().startsWith("Controller Time: "));
		// Skips the 17 characters of "Controller Time: " and parses the rest.
		LocalDateTime shown = LocalDateTime.parse(f.timeLab.getText().substring(17), DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
		// The shown time is read in the controller's zone: 34 steps of 15 minutes are 510 minutes,
		// +08:30.
		long off = shown.toEpochSecond(ZoneOffset.ofHoursMinutes(8, 30)) - System.currentTimeMillis() / 1000; // the zone set above
		assertTrue(Math.abs(off) < 5, "clock off by " + off + " s");
	}

	@Test
	@Order(5)
	void locksAgainWhenAnotherClientForcesTheLockAway() throws Exception {
		FutureTask<LockChangeNotification>[] otherTold = new FutureTask[1];
		answer = w -> {
			// The dialog is polled every 200 ms and may be seen again while it shows, so only the
			// first "forced unlock" notice starts a waiter.
			if (message(w).contains("forced unlock") && otherTold[0] == null)
				try {
					otherTold[0] = told();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			return withPassword(w);
		};
		other.setPassword("secret");
		assertEquals(0, other.forceLock(other.getMethod()[0], 0, new byte[4]));
		waitFor("GRM to lock again", () -> otherTold[0] != null && otherTold[0].isDone());
		assertNotNull(otherTold[0].get());
		assertEquals(11, lockAsAnotherClient());
		waitFor("the controller's data", () -> GrmFrame.ctlr.getScsiChannelList() != null && GrmFrame.ctlr.getScsiChannelList().size() == 3);
	}

	@Test
	@Order(6)
	void givesTheControllerUpWhenItCannotLockAgain() throws Exception {
		boolean[] passwordChanged = new boolean[1];
		Throwable[] painting = new Throwable[1];
		answer = w -> {
			// Until the password has changed, every dialog is left open (false); after it, OK
			// makes GRM try to lock again, which the new password makes fail.
			if (!message(w).contains("Force lock failed"))
				return passwordChanged[0] && pressOk(w); // lock again
			try {
				RaidView.naviTree.paintImmediately(RaidView.naviTree.getVisibleRect()); // under the dialog, its data gone
			} catch (Throwable t) {
				// The answer runs on the EDT from the answering thread, so a painting error there
				// would only be printed; keeping it lets the test fail on it.
				painting[0] = t;
			}
			return press(w, "Cancel");
		};
		assertEquals(0, other.forceLock(other.getMethod()[0], 0, new byte[4]));
		assertEquals(0, other.checkSetPassword(Device.DIR_SET_PASSWORD, "other"));
		passwordChanged[0] = true;
		waitFor("GRM to give up", () -> GrmFrame.ctlr == null);
		// Restores "secret" and frees the lock so the tests after this one can connect.
		assertEquals(0, other.checkSetPassword(Device.DIR_SET_PASSWORD, "secret"));
		assertEquals(0, other.unlock());
		assertNull(painting[0]);
		assertFalse(GrmAfterConnect.isConnected);
	}

	@Test
	@Order(7)
	void disconnectGivesTheLockBack() throws Exception {
		answer = GrmStartTest::withPassword;
		connect();
		onEdt(() -> {
			f.butDisconnect_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		assertFalse(GrmAfterConnect.isConnected);
		assertNull(GrmFrame.ctlr);
		assertTrue(GrmFrame.conTree.isShowing());
		// rc 0 shows the disconnect released GRM's lock.
		assertEquals(0, lockAsAnotherClient());
	}

	@Test
	@Order(8)
	void exitUnlocksAndDisconnects() throws Exception {
		connect();
		GrmApplet.isStandalone = false; // as started by GREM: myExit closes GRM but not the JVM
		onEdt(() -> {
			f.fileExit_actionPerformed(null);
			return null;
		});
		assertFalse(f.isDisplayable());
		// A third client can lock again, so Exit released the lock before closing.
		assertEquals(0, lockAsAnotherClient());
		assertNotEquals(0, GrmInit.agent.disconnect(), "already disconnected");
	}
}
