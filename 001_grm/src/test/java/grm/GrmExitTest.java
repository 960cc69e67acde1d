/*
 * Checks that File > Exit still closes GRM and drops its agent connection after a connect whose
 * lock attempt failed. A second client first locks the controller, sets the password "secret",
 * unlocks and leaves. GRM's Connect then meets the lock with no password given, and the answer
 * cancels the "Lock controller failed" notice. Exit is called on the EDT right after, in the same
 * task as the Connect.
 */
package grm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;

/** File > Exit after a lock that failed: it ends GRM as after a disconnect. */
class GrmExitTest extends GrmTestBase {

	@Test
	void exitAfterAWrongPassword() throws Exception {
		Agent4 a = new Agent4("127.0.0.1", port, "127.0.0.2", 1);
		assertEquals(0, a.connect());
		Device d = (Device) a.getAllComm().elementAt(0);
		d.getControllerCfg(d.getMethod()[0]);
		d.setPassword("");
		assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
		assertEquals(0, d.checkSetPassword(Device.DIR_SET_PASSWORD, "secret"));
		assertEquals(0, d.unlock());
		a.disconnect();
		answer = w -> message(w).startsWith("Lock controller failed") ? press(w, "Cancel") : pressOk(w); // no password given
		onEdt(() -> {
			f.selNode = methodNode();
			f.butConnect_actionPerformed(new ActionEvent(f, 0, ""));
			GrmApplet.isStandalone = false; // myExit closes GRM but not the JVM
			f.fileExit_actionPerformed(null);
			return null;
		});
		assertFalse(f.isDisplayable());
		assertNotEquals(0, GrmInit.agent.disconnect(), "already disconnected");
	}
}
