package grem;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.SAFTEDevice;

import grm.SearchCtlr;
import standin.agent.RaidAgent;

/** J2 connect and monitor, J3 new events, J4 one or merged, J5/J6 filters, J7 sort, J8 description, J13 exit (last). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GremEventsTest extends GremTestBase {
	/**
	 * Severity codes as stored in column 5 of ef.data; they also match the category combo indexes
	 * used in filtersByCategory.
	 */
	static final int CRITICAL = 3, INFO = 1;

	/** the controller's past: drive 2:0 fails (critical), then a RAID 1 made through the library (info: created, initialised) */
	@BeforeAll
	static void pastEventsThenConnect() throws Exception {
		assertTrue(server.failDisk(2, 0));
		// The library client must connect, read the configuration and take the lock before it may
		// create a logical drive.
		Agent4 a = new Agent4("127.0.0.1", port, "127.0.0.1", 1);
		assertEquals(0, a.connect());
		Device d = (Device) a.getAllComm().elementAt(0);
		d.getControllerCfg(d.getMethod()[0]);
		d.setPassword("");
		assertEquals(0, d.lock(d.getMethod()[0], 0, new byte[4]));
		Vector disks = null;
		// Takes the drive list of logical channel 1; if no channel has that id, disks stays null
		// and the next line throws.
		for (Object c : d.getScsiChannelList())
			if (((Channel) c).getLogicalChannelId() == 1)
				disks = ((Channel) c).getScsiDiskList();
		LogicalDrive ld = d.createLogicalDrive(new Disk[] {(Disk) disks.get(0), (Disk) disks.get(1)}, null, 3, 1000, (short) 0, 0);
		// The RAID is created asynchronously, so the test waits for status 0 before unlocking.
		waitFor("the drive's initialisation", () -> ld.getStatus() == 0);
		// Unlocking is attempted only once unlockCheck reports 0.
		waitFor("the events", () -> d.unlockCheck() == 0);
		assertEquals(0, d.unlock());
		a.disconnect();
		server.setDeviceStatus(2, 2, 0x06);                         // the IIC backplane's temperature sensor: hot warning
		connect();
		// Both properties are read while the second server is built and started, then cleared so
		// later servers start without them.
		System.setProperty("address", "127.0.0.2");                // a second host: a stand-in with a serial number of its own
		System.setProperty("serial", "5902901");
		RaidAgent other = new RaidAgent(0);
		int second = other.start();
		assertTrue(other.failDisk(1, 0));                           // its past
		System.clearProperty("address");
		System.clearProperty("serial");
		// The search dialog is pointed at the second host and its port, given as text; every
		// window, the dialog included, is then confirmed with OK.
		answer = w -> {
			if (w instanceof SearchCtlr) {
				find(w, JComboBox.class).setSelectedItem("127.0.0.2");
				find(w, JTextField.class).setText("" + second);
			}
			return press(w, "OK");
		};
		onEdt(() -> {
			ef.menuItemOpen.doClick();
			return null;
		});
		answer = GremTestBase::pressOk;
		// Afterwards the tree's selection rests on the second controller's first child.
		select((DefaultMutableTreeNode) secondCtlr().getFirstChild());
		click(ef.ctlrTree, 1, 1, 0, 2);
	}

	static DefaultMutableTreeNode secondCtlr() {
		return (DefaultMutableTreeNode) node("IP : 127.0.0.2").getFirstChild();
	}

	int rows() {
		return ef.tableView.getRowCount();
	}

	int count(int severity) {
		// Counts every row of ef.data, not the rows the table view shows, so callers take these
		// counts while the category filter is on All.
		int n = 0;
		for (Object[] r : ef.data)
			n += (Integer) r[5] == severity ? 1 : 0;
		return n;
	}

	/** clicks the host, then the controller: its log is shown anew */
	void showCtlr() throws Exception {
		select(node("IP : 127.0.0.1"));
		select(node("Device"));
	}

	@Test
	@Order(1)
	void connectLocksReadOnlyAndShowsPastEventsAndTheStatusTree() throws Exception {
		Device d = ctlr();
		assertNotNull(d.getWorkingMethod());
		assertTrue(ef.eh.isCtlrConnect(d.getMyId()));
		showCtlr();
		assertEquals(3, rows());
		assertEquals(1, count(CRITICAL));
		for (String n : new String[] {"Logical View", "Physical View", "Logical Drive", "Logical Volume", "SAF-TE Controllers", "IIC Bus"})
			assertNotNull(node(n), n);
		assertInstanceOf(LogicalDrive.class, ((DefaultMutableTreeNode) node("Logical Drive").getFirstChild()).getUserObject());
		assertInstanceOf(Channel.class, ((DefaultMutableTreeNode) node("Physical View").getFirstChild()).getUserObject());
		// getRowCount is read again on every pass, and it grows as rows expand, so nested levels
		// are opened too.
		onEdt(() -> {                                               // opened all the way: every node drawn
			for (int i = 0; i < ef.ctlrTree.getRowCount(); i++)
				ef.ctlrTree.expandRow(i);
			return null;
		});
		Enumeration e = ((DefaultMutableTreeNode) ef.ctlrTree.getModel().getRoot()).breadthFirstEnumeration();
		DefaultMutableTreeNode hot = null;
		// The first SAF-TE device named "Backplane", searched breadth-first.
		while (e.hasMoreElements() && hot == null) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof SAFTEDevice && ((SAFTEDevice) n.getUserObject()).getDeviceString().equals("Backplane"))
				hot = n;
		}
		DefaultMutableTreeNode sensor = hot;
		// Rendered as an expanded leaf in row 1. The label must carry the hot warning from status
		// 0x06 set in setup.
		JLabel l = onEdt(() -> (JLabel) ef.ctlrTree.getCellRenderer().getTreeCellRendererComponent(ef.ctlrTree, sensor, false, true, true, 1, false));
		assertTrue(l.getText().startsWith("Backplane (Hot temperature warning ("), l.getText());
	}

	@Test
	@Order(2)
	void newEventsFollowTheShownControllerOrMarkIt() throws Exception {
		showCtlr();
		// The row count and controller id are taken before the first new failure.
		int n = rows(), id = ctlr().getMyId();
		assertTrue(server.failDisk(2, 1));
		waitFor("the event in the table", () -> rows() == n + 1);
		// With the other controller shown, a failure on the first must mark its node, give it the
		// Ctlrh1a icon and show the status-bar text instead of adding a row.
		select(node("IP : 127.0.0.2"));                             // the other controller shown
		select(secondCtlr());
		assertTrue(server.failDisk(2, 2));
		waitFor("the mark", () -> ef.eh.hasNewEvent(id));
		JLabel l = onEdt(() -> (JLabel) ef.ctlrTree.getCellRenderer().getTreeCellRendererComponent(ef.ctlrTree, node("Device"), false, true, false, 1, false));
		assertTrue(((ImageIcon) l.getIcon()).getDescription().endsWith("grem/Ctlrh1a.GIF"));
		assertEquals("RAID controller " + id + " has new events", ef.statusBar1.getText());
		// Showing the controller again clears the mark, and both new failures are listed: n + 2
		// rows.
		showCtlr();
		assertFalse(ef.eh.hasNewEvent(id));
		assertEquals(n + 2, rows());
	}

	@Test
	@Order(3)
	void showsOneControllerOrSeveralMerged() throws Exception {
		showCtlr();
		int n = rows();
		select(secondCtlr());
		int m = rows();
		// With both controllers selected, displayCtlrNo is -1 and the table holds both logs.
		// Column 3 must then contain exactly the two controller ids, as strings.
		select(node("Device"), secondCtlr());                       // ctrl-click: the merged list of the selected controllers
		assertEquals(-1, ef.displayCtlrNo);
		assertEquals(n + m, rows());
		Set<Object> ids = new HashSet<>();
		for (int r = 0; r < rows(); r++)
			ids.add(ef.tableView.getValueAt(r, 3));
		assertEquals(Set.of("" + ctlr().getMyId(), "" + ((Device) secondCtlr().getUserObject()).getMyId()), ids);
	}

	@Test
	@Order(4)
	void filtersByCategory() throws Exception {
		showCtlr();
		int all = rows(), critical = count(CRITICAL), info = count(INFO);
		assertTrue(critical > 0 && info > 0);
		// Pairs of a category index and the row count expected. The loop ends on All, so later
		// tests see every row again.
		for (int[] c : new int[][] {{3, critical}, {1, info}, {2, 0}, {0, all}}) {   // Critical, Information, Warning, All
			choose(ef.selectBox1, c[0]);
			assertEquals(c[1], rows());
		}
	}

	@Test
	@Order(5)
	void filtersByTimeWindow() throws Exception {
		showCtlr();
		int all = rows();
		choose(ef.selectBox2, 1);                                   // From 1 January of this year
		choose(ef.startYearSelectBox, 1);
		choose(ef.startMonthSelectBox, 0);
		choose(ef.startDaySelectBox, 0);
		assertEquals(all, rows());
		choose(ef.startYearSelectBox, 0);                           // from next year
		assertEquals(0, rows());
		choose(ef.selectBox2, 2);                                   // Until next year
		choose(ef.stopYearSelectBox, 0);
		assertEquals(all, rows());
		choose(ef.stopYearSelectBox, 2);                            // until last year
		assertEquals(0, rows());
		choose(ef.selectBox2, 3);                                   // this year up to next year
		choose(ef.startYearSelectBox, 1);
		choose(ef.stopYearSelectBox, 0);
		assertEquals(all, rows());
		// Index 0 removes the time filter, bringing back every row.
		choose(ef.selectBox2, 0);
		assertEquals(all, rows());
	}

	@Test
	@Order(6)
	void sortsByTheClickedColumnAndKeepsTheOrderOnRefresh() throws Exception {
		showCtlr();
		// A click on the header sorts by category ascending, and a shift-click sorts it
		// descending. The descending order must survive the rebuild of the table and sorter.
		click(ef.tableView.getTableHeader(), 5, 5, 0, 1);                                       // Category, ascending
		assertSorted(1);
		click(ef.tableView.getTableHeader(), 5, 5, InputEvent.SHIFT_DOWN_MASK, 1);
		assertSorted(-1);
		choose(ef.selectBox1, 0);                                   // a new table and sorter
		assertSorted(-1);
	}

	void assertSorted(int order) {
		// Reads the severities in the order the sorter's indexes give. Each neighbouring
		// difference multiplied by order must be zero or more: for 1, 1, 3 with order 1 the
		// differences are 0 and 2.
		for (int r = 1; r < rows(); r++)
			assertTrue(order * ((Integer) ef.data[ef.sorter.indexes[r]][5] - (Integer) ef.data[ef.sorter.indexes[r - 1]][5]) >= 0);
		// The first and last rows must differ, so a table of one category cannot pass as sorted.
		assertNotEquals(ef.data[ef.sorter.indexes[0]][5], ef.data[ef.sorter.indexes[rows() - 1]][5]);
	}

	@Test
	@Order(7)
	void clickOnARowShowsItsFullDescription() throws Exception {
		showCtlr();
		int last = rows() - 1;
		onEdt(() -> {
			ef.tableView.setRowSelectionInterval(last, last);
			return null;
		});
		// The click height assumes rows 21 pixels high, placing it 5 pixels into the last row.
		click(ef.tableView, 5, last * 21 + 5, 0, 1);
		// The tooltip must equal the row's full description in column 4.
		assertEquals(ef.tableView.getValueAt(last, 4), ef.tableView.getToolTipText());
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void exitDropsTheControllersAndTheWindow() throws Exception {
		// The first controller slot is kept before exit so the test can check afterwards that its
		// controller and event entries are cleared.
		EWCtlr ec = ef.eh.ec[0];
		EvtWatch.isStandalone = false;                              // standalone, myExit ends in System.exit(0): left to a manual run
		onEdt(() -> {
			ef.menuItemExit.doClick();
			return null;
		});
		assertNull(ec.ctlr[0]);
		assertNull(ec.ep[0]);
		assertNull(EvtWatch.frame);
		assertFalse(ef.isDisplayable());
	}

	/**
	 * Selecting the index fires the combo's listeners, which rebuild the table before the assert
	 * reads it.
	 */
	static void choose(JComboBox box, int i) throws Exception {
		onEdt(() -> {
			box.setSelectedIndex(i);
			return null;
		});
	}
}
