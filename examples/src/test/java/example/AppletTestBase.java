/*
 * Gives each applet test a new RaidAgent on a free loopback port and a temporary code base folder
 * holding IFTBundle_0.str copied from the classpath; the agent is stopped after every test. shows
 * and waitFor let a test poll until an applet's tree lists a node.
 */
package example;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.agent.RaidAgent;

/** The stand-in agent on a free loopback port and a code base folder holding the string bundle. */
public abstract class AppletTestBase {
	protected RaidAgent server;
	protected int port;
	@TempDir
	protected File codeBase;

	@BeforeEach
	protected void startAgent() throws Exception {
		server = new RaidAgent(0);
		port = server.start();
		// If the bundle is not on the classpath the stream is null and Files.copy throws, failing
		// setup.
		try (InputStream in = getClass().getResourceAsStream("/grm/IFTBundle_0.str")) {
			Files.copy(in, new File(codeBase, "IFTBundle_0.str").toPath());
		}
	}

	@AfterEach
	protected void stopAgent() throws Exception {
		server.stop();
	}

	/** true when the tree shows a node with this text */
	protected static boolean shows(JTree tree, String text) {
		// A null tree, or a root that is not a DefaultMutableTreeNode, reads as not shown, so
		// polling can begin before the applet has built its tree.
		if (tree == null || !(tree.getModel().getRoot() instanceof DefaultMutableTreeNode))
			return false;
		Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements())
			if (e.nextElement().toString().equals(text))
				return true;
		return false;
	}

	protected static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		// Polls every 100 ms for up to 60 s, then fails naming what was awaited.
		for (long end = System.currentTimeMillis() + 60000; !cond.getAsBoolean(); Thread.sleep(100))
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
	}
}
