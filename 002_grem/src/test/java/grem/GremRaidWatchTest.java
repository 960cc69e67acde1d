package grem;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

import grm.GrmAfterConnect;
import grm.GrmApplet;
import grm.GrmFrame;

/** J10: RAIDWatch (GRM) for the selected host, then for the selected controller, on the host's own port. */
class GremRaidWatchTest extends GremTestBase {
	/**
	 * True once GRM's connection tree goes more than one level deep and its first leaf is
	 * Ethernet.
	 */
	static boolean grmLists() {
		if (GrmFrame.conTree == null)
			return false;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) GrmFrame.conTree.getModel().getRoot();
		return root.getDepth() > 1 && ((DefaultMutableTreeNode) root.getFirstLeaf()).toString().equals("Ethernet");
	}

	/**
	 * Opened for a host, GRM only lists the controllers. Opened again for a watched controller, it
	 * replaces the first window and connects.
	 */
	@Test
	void opensRaidWatchForTheHostThenConnectedToTheController() throws Exception {
		select(node("IP : 127.0.0.1"));
		onEdt(() -> {
			ef.menuItemCtlr.doClick();
			return null;
		});
		waitFor("GRM's controller list", GremRaidWatchTest::grmLists);
		assertEquals(port, GrmApplet.port);
		assertFalse(GrmAfterConnect.isConnected);
		GrmFrame first = GrmApplet.f;

		connect();                                                   // GRM connects only a controller GREM watches
		select(node("Device"));
		onEdt(() -> {
			ef.menuItemCtlr.doClick();
			return null;
		});
		waitFor("GRM's connection", () -> GrmAfterConnect.isConnected);
		assertFalse(first.isDisplayable());                          // the previous RAIDWatch was closed
		assertNotSame(first, GrmApplet.f);
		assertEquals(ctlr().getMyId(), GrmFrame.ctlr.getMyId());
		assertTrue(ef.isShowing());
	}
}
