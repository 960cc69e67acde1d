/*
 * Runs the event monitor applet through AppletHost with PrimaryInServer=yes and checks it watches
 * its code base's agent without asking.
 */
package grem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.AppletHost;
import example.AppletTestBase;
import org.junit.jupiter.api.Test;

class EvtWatchAppletTest extends AppletTestBase {
	@Test
	void appletStartWatchesItsCodeBasesAgentWithoutAsking() throws Exception {
		// No thread answers dialogs in these tests, so reaching the Ethernet node shows that no
		// search dialog was waited on.
		new AppletHost(codeBase, port, "PrimaryInServer=yes").run("grem.EvtWatch");
		assertTrue(EvtWatch.isPrimaryInServer);
		assertFalse(EvtWatch.isStandalone);
		waitFor("the controller's connection method", () -> shows(EvtWatch.frame.ctlrTree, "Ethernet"));
	}
}
