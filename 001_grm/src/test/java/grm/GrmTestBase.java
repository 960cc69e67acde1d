package grm;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import standin.agent.RaidAgent;

/**
 * Shared setup of GRM's job tests (each test class runs in a JVM of its own): the stand-in agent on a
 * free loopback port, GRM started as a user starts it (GrmApplet.main), the search dialog answered with
 * that agent, and the modal dialogs that follow answered as a user who says OK. A test that wants
 * another answer sets {@link #answer}.
 */
abstract class GrmTestBase {
	static RaidAgent server;
	static int port;
	static GrmFrame f;
	/** answers a modal dialog that has just shown: true when it did */
	static volatile Predicate<Window> answer = GrmTestBase::pressOk;

	@BeforeAll
	static void startGrm() throws Exception {
		// An opMillis given on the command line is kept; otherwise 1500 is set, before GRM's main
		// runs.
		System.setProperty("opMillis", System.getProperty("opMillis", "1500"));
		// Port 0 lets the system choose a free port; start returns the port actually bound, which
		// pressOk types into the search dialog.
		server = new RaidAgent(0);
		port = server.start();
		// Started before GRM so the modal dialogs of GRM's start get answered. It is a daemon
		// because its loop never ends, and it must not keep the JVM alive after the tests.
		Thread answering = new Thread(GrmTestBase::answerDialogs, "dialogs");
		answering.setDaemon(true);
		answering.start();
		Thread main = new Thread(() -> GrmApplet.main(new String[0]), "grm-main");
		main.start();
		// the start ends by selecting the tree's root, which a Connect clicked before it would meet
		waitFor("the agent's controllers", () -> methodNode() != null && !main.isAlive());
		f = GrmApplet.f;
	}

	@AfterAll
	static void stopAgent() throws Exception {
		answer = w -> false; // GRM's "Server is down" notice would end the JVM (GrmApplet.myExit)
		server.stop();
	}

	/** the connection tree's method node (Ethernet) of the first controller, or null */
	static DefaultMutableTreeNode methodNode() {
		// Null until GRM has built its tree; waitFor calls this from another thread before that
		// happens.
		if (GrmFrame.conTree == null || !(GrmFrame.conTree.getModel().getRoot() instanceof DefaultMutableTreeNode))
			return null;
		Enumeration e = ((DefaultMutableTreeNode) GrmFrame.conTree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.toString().equals("Ethernet"))
				return n;
		}
		return null;
	}

	/** connects the first controller as the Connect button does, and waits until GRM shows it connected */
	static void connect() throws Exception {
		onEdt(() -> {
			f.selNode = methodNode();
			f.butConnect_actionPerformed(new ActionEvent(f, 0, ""));
			return null;
		});
		// The handler's return is not taken as the connection; the flag is polled instead.
		waitFor("the connection", () -> GrmAfterConnect.isConnected);
	}

	static boolean pressOk(Window w) {
		if (w instanceof SearchCtlr) {
			SearchCtlr s = (SearchCtlr) w;
			// A non-editable JComboBox ignores setSelectedItem for an item that is not in its
			// list, so the box is made editable before the address is typed.
			s.txtIp.setEditable(true);
			s.txtIp.setSelectedItem("127.0.0.1");
			s.txtPort.setText(String.valueOf(port));
			s.butOk.doClick();
			return true;
		}
		// Returns false when there is neither an OK nor a Yes button. The dialog then stays up and
		// is tried again on the next pass.
		return press(w, "OK") || press(w, "Yes");
	}

	/** clicks the button of the window whose text, trimmed, is label */
	static boolean press(Container c, String label) {
		for (Component k : c.getComponents()) {
			// Only showing buttons count, so a hidden button with the same label is never pressed.
			// Case and surrounding spaces are ignored.
			if (k instanceof AbstractButton && k.isShowing() && label.equalsIgnoreCase(((AbstractButton) k).getText().trim())) {
				((AbstractButton) k).doClick();
				return true;
			}
			if (k instanceof Container && press((Container) k, label))
				return true;
		}
		return false;
	}

	/** the message of the option pane in a dialog, or "" */
	static String message(Container c) {
		for (Component k : c.getComponents()) {
			String m = k instanceof JOptionPane ? String.valueOf(((JOptionPane) k).getMessage())
					: k instanceof Container ? message((Container) k) : "";
			if (!m.isEmpty())
				return m;
		}
		return "";
	}

	/**
	 * Runs every 200 ms for the life of the JVM. An exception is printed and the loop goes on, so
	 * one failed answer does not stop later ones.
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

	static <T> T onEdt(Callable<T> c) throws Exception {
		// The arrays carry the result and any exception out of the Runnable, which can neither
		// return a value nor throw a checked exception. invokeAndWait throws an Error when called
		// on the event thread, so this must be called from another thread.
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

	static void waitFor(String what, BooleanSupplier cond) {
		// Checks every 100 ms for up to 60 seconds. fail throws, which ends the loop.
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
