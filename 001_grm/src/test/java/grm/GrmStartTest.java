package grm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class GrmStartTest extends GrmTestBase {
	@Test
	void listsTheAgentsControllerAndConnectsIt() throws Exception {
		assertEquals("Ethernet", methodNode().toString());
		connect();
		assertNotNull(GrmFrame.ctlr.getLogicalDriveList());
	}
}
