/*
 * Runs GRM's applet through AppletHost with the test agent's port and checks that it is not in
 * standalone mode, uses that port, and lists the controller's connection.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import grm.GrmApplet;
import grm.GrmFrame;
import org.junit.jupiter.api.Test;

class GrmAppletTest extends AppletTestBase {
	@Test
	void appletStartListsTheControllersOfItsCodeBasesAgent() throws Exception {
		// No parameters are given: the port reaches the applet only through the code base URL.
		new AppletHost(codeBase, port).run("grm.GrmApplet");
		assertFalse(GrmApplet.isStandalone);
		assertEquals(port, GrmApplet.port);
		waitFor("the controller's connection method", () -> shows(GrmFrame.conTree, "Ethernet"));
	}
}
