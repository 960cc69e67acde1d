package grm;

import java.awt.Component;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

/**
 * GRM connected to the stand-in agent with RAID View open, as the RAID View jobs start. Message boxes
 * are answered with OK as before, and their texts are kept in {@link #messages}.
 */
abstract class RaidViewTestBase extends GrmTestBase {
	static RaidView rv;
	static final List<String> messages = new CopyOnWriteArrayList<>();

	/**
	 * GrmTestBase's start (hidden here, so that it runs first), with long operations that last long enough
	 * to be aborted from a panel opened anew; then the connection and RAID View.
	 */
	@BeforeAll
	static void startGrm() throws Exception {
		// Set before GrmTestBase.startGrm so it is in place when GRM starts.
		System.setProperty("opMillis", "5000");
		GrmTestBase.startGrm();
		// Records the text only of a showing message box, and always presses OK.
		answer = w -> {
			JOptionPane op = find(w, JOptionPane.class);
			if (op != null && w.isShowing())
				messages.add(String.valueOf(op.getMessage()));
			return pressOk(w);
		};
		connect();
		// The connection may already have opened RAID View; the button is used only if it didn't.
		if (GrmFrame.rv == null)
			onEdt(() -> {
				f.butRaidView_actionPerformed(null);
				return null;
			});
		waitFor("RAID View", () -> GrmFrame.rv != null);
		rv = GrmFrame.rv;
	}

	/**
	 * Depth-first, including c itself. Returns the first match in component order, or null.
	 */
	static <T> T find(Component c, Class<T> cls) {
		if (cls.isInstance(c))
			return cls.cast(c);
		if (c instanceof java.awt.Container)
			for (Component k : ((java.awt.Container) c).getComponents()) {
				T t = find(k, cls);
				if (t != null)
					return t;
			}
		return null;
	}

	/** onEdt, for lambdas */
	static <T> T edt(java.util.concurrent.Callable<T> c) {
		try {
			// A call already on the EDT runs in place, since SwingUtilities.invokeAndWait cannot
			// be called from it.
			return SwingUtilities.isEventDispatchThread() ? c.call() : onEdt(c);
		} catch (Exception e) {
			// Checked exceptions are wrapped, so callers in lambdas need not declare them.
			throw new RuntimeException(e);
		}
	}

	/** the navigation node labelled l, or null */
	static DefaultMutableTreeNode node(String l) {
		return edt(() -> {
			// Preorder, so the first node with that label nearest the root wins.
			for (Enumeration e = rv.naviRoot.preorderEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				if (n.toString().equals(l))
					return n;
			}
			return null;
		});
	}

	/** the navigation node holding the item */
	static DefaultMutableTreeNode node(Object item) {
		return edt(() -> rv.findNaviNode(item));
	}

	/** shows the navigation node as a click on it does, and returns the panel then shown */
	static <T> T show(DefaultMutableTreeNode n) throws Exception {
		onEdt(() -> {
			rv.selectNaviNode(n);
			return null;
		});
		return view();
	}

	static <T> T view() {
		// Unchecked: a wrong T fails with a ClassCastException where the caller assigns the
		// result.
		return edt(() -> (T) rv.contentScrollPane.getViewport().getView());
	}

	/** clicks the button as a user does (its ConfirmDialog answered with OK) */
	static void click(AbstractButton b) throws Exception {
		onEdt(() -> {
			b.doClick();
			return null;
		});
	}

	/** opens the tab of this title, as a click on it does */
	static void open(JTabbedPane pane, String title) throws Exception {
		edt(() -> pane.setSelectedIndex(pane.indexOfTab(title)));
	}

	/** the titles of the tabs the panes show */
	static List<String> tabs(JTabbedPane... panes) {
		// Every pane needs a selected tab; getTitleAt(-1) throws.
		return edt(() -> java.util.Arrays.stream(panes).map(t -> t.getTitleAt(t.getSelectedIndex())).toList());
	}

	/**
	 * Uses invokeAndWait directly, so it must not be called from the EDT.
	 */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Matches the logical channel id. Returns null when no such drive exists.
	 */
	static Disk disk(int chl, int id) {
		for (Object c : GrmFrame.ctlr.getScsiChannelList())
			if (((Channel) c).getLogicalChannelId() == chl)
				for (Object d : ((Channel) c).getScsiDiskList())
					if (((Disk) d).getScsiId() == id)
						return (Disk) d;
		return null;
	}

	/** o is a Disk object of drive d (the library makes new objects on every read) */
	static boolean same(Object o, Disk d) {
		// Compares physical channel and SCSI id, never identity.
		return o instanceof Disk && ((Disk) o).getPhysicalChannelId() == d.getPhysicalChannelId() && ((Disk) o).getScsiId() == d.getScsiId();
	}

	static Vector<LogicalDrive> lds() {
		return GrmFrame.ctlr.getLogicalDriveList();
	}
}
