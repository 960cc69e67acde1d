package grem;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import com.quadefen.raidclass.Device;

import grm.SearchCtlr;
import standin.agent.RaidAgent;

/**
 * Shared setup of GREM's job tests (a JVM for each test class): the stand-in agent on a free loopback
 * port, GREM started as a user starts it (EvtWatch.main), its first search dialog answered with that
 * agent, and the modal dialogs that follow answered with OK. A test that wants another answer sets {@link #answer}.
 */
abstract class GremTestBase {
	static RaidAgent server;
	static int port;
	static EWFrame ef;
	/**
	 * volatile because the tests write it and the dialogs thread reads it.
	 */
	static volatile Predicate<Window> answer = GremTestBase::pressOk;

	@BeforeAll
	static void startGrem() throws Exception {
		// Set before any agent is made, since each agent reads it once when built. Long operations
		// then take 300 ms instead of 4000.
		System.setProperty("opMillis", "300");
		// Starts from an empty connection history, so the search dialog and the ipport check see
		// only this agent.
		new File("ipport").delete();
		server = new RaidAgent(0);
		port = server.start();
		// Modal dialogs block the thread that shows them. This daemon thread answers them and does
		// not keep the JVM alive.
		Thread answering = new Thread(GremTestBase::answerDialogs, "dialogs");
		answering.setDaemon(true);
		answering.start();
		// main runs on its own thread because its modal dialogs block that thread until they are
		// answered.
		Thread main = new Thread(() -> EvtWatch.main(new String[0]), "grem-main");
		main.start();
		// the start ends by selecting the tree's first row
		waitFor("the agent's controller", () -> !main.isAlive() && EvtWatch.frame.selectBox1.isEnabled() && node("Ethernet") != null);
		ef = EvtWatch.frame;
	}

	@AfterAll
	static void stopAgent() throws Exception {
		server.stop();
	}

	/** the first node of the controller tree whose text is text (or, for "Device", whose object is a Device) */
	static DefaultMutableTreeNode node(String text) {
		// Breadth first, so the shallowest match wins; null when no node matches.
		Enumeration e = ((DefaultMutableTreeNode) EvtWatch.frame.ctlrTree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (text.equals("Device") ? n.getUserObject() instanceof Device : n.toString().equals(text))
				return n;
		}
		return null;
	}

	static Device ctlr() {
		return (Device) node("Device").getUserObject();
	}

	/** selects the nodes in the controller tree, as a click (and ctrl-clicks) do */
	static void select(DefaultMutableTreeNode... nodes) throws Exception {
		// Replaces the whole selection. The tree's listeners run on the event thread.
		TreePath[] p = new TreePath[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			p[i] = new TreePath(nodes[i].getPath());
		onEdt(() -> {
			ef.ctlrTree.setSelectionPaths(p);
			return null;
		});
	}

	/**
	 * Sends one synthetic MOUSE_CLICKED straight to c, with no press or release; count is the
	 * click count.
	 */
	static void click(Component c, int x, int y, int modifiers, int count) throws Exception {
		onEdt(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), modifiers, x, y, count, false));
			return null;
		});
	}

	/** double-clicks the controller's connection method (J2) */
	static void connect() throws Exception {
		select(node("Ethernet"));
		click(ef.ctlrTree, 1, 1, 0, 2);
	}

	/**
	 * Points the search dialog at the first agent, then presses OK, or Yes for a confirmation.
	 */
	static boolean pressOk(Window w) {
		if (w instanceof SearchCtlr) {
			find(w, JComboBox.class).setSelectedItem("127.0.0.1");
			find(w, JTextField.class).setText(String.valueOf(port));
		}
		return press(w, "OK") || press(w, "Yes");
	}

	/** the first component of type t in c, not looking inside combo boxes */
	static <T> T find(Container c, Class<T> t) {
		// Depth first, and null when nothing matches. Combo boxes are not searched inside, so a
		// JTextField search cannot land on an editable combo's editor.
		for (Component k : c.getComponents()) {
			if (t.isInstance(k))
				return (T) k;
			T r = k instanceof Container && !(k instanceof JComboBox) ? find((Container) k, t) : null;
			if (r != null)
				return r;
		}
		return null;
	}

	/**
	 * Only a showing button counts. Its label is matched trimmed and ignoring case.
	 */
	static boolean press(Container c, String label) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && k.isShowing() && label.equalsIgnoreCase(((AbstractButton) k).getText().trim())) {
				((AbstractButton) k).doClick();
				return true;
			}
			if (k instanceof Container && press((Container) k, label))
				return true;
		}
		return false;
	}

	/**
	 * Every 200 ms, each showing modal dialog is answered on the event thread. A dialog still open
	 * is answered again on the next pass. An exception is printed and does not end the loop.
	 */
	static void answerDialogs() {
		while (true) {
			try {
				Thread.sleep(200);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
						SwingUtilities.invokeAndWait(() -> answer.test(w));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must not be called on the event thread, where invokeAndWait throws. An exception from c is
	 * rethrown here, and the result cast is unchecked.
	 */
	static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] r = new Object[1];
		Exception[] x = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Exception e) {
				x[0] = e;
			}
		});
		if (x[0] != null)
			throw x[0];
		return (T) r[0];
	}

	/**
	 * Polls every 100 ms and fails after 60 s. An interrupt ends the wait with a RuntimeException.
	 */
	static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 60000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
