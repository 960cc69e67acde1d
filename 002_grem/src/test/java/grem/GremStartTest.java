/*
 * Checks the monitor from start-up to closing a host, in @Order sequence: the initial window,
 * reopening from the saved host history when a port has no agent, the help window, the about
 * dialog, and Close, which must run last because it removes the only host. Modal dialogs are
 * answered by GremTestBase's thread through the answer predicate, which a test replaces before the
 * menu click that opens them and restores afterwards.
 */
package grem;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.quadefen.raidclass.Device;

import grm.SearchCtlr;
import standin.agent.RaidAgent;

/** J0 start, J1 add an agent, J11 help, J12 about, J9 remove an agent (last: it drops the host). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GremStartTest extends GremTestBase {
	@Test
	@Order(1)
	void startsInTheOnlyLanguageAndListsTheAgentsController() {
		assertEquals(0, EvtWatch.langNo);                 // grm's IFTBundle_0.str alone: chosen without asking
		assertEquals("Event Monitor", ef.getTitle());
		assertTrue(ef.isShowing());
		assertEquals("IP : 127.0.0.1", node("Device").getParent().toString());
		assertTrue(ctlr().toString().contains("ID: " + ctlr().getMyId()));
		assertEquals("Connection successful", ef.statusBar1.getText());
	}

	@Test
	@Order(2)
	void openOffersTheLastAgentFromTheHistoryAndWarnsOfAPortWithoutAgent() throws Exception {
		// GremTestBase deletes ipport before starting, so the file holds only the agent chosen at
		// start, written as address:port followed by a semicolon.
		assertEquals("127.0.0.1:" + port + ";", new String(Files.readAllBytes(Paths.get("ipport"))));
		// Starting and then stopping an agent yields a port that nothing listens on.
		RaidAgent gone = new RaidAgent(0);
		int none = gone.start();
		gone.stop();
		String[] offered = new String[2];
		String[] warned = {""};
		answer = w -> {
			// The null check redirects only the first search dialog; after the failure warning the
			// dialog opens again and gets the default answer, the working agent.
			if (w instanceof SearchCtlr && offered[0] == null) {
				offered[0] = String.valueOf(find(w, JComboBox.class).getSelectedItem());
				offered[1] = find(w, JTextField.class).getText();
				find(w, JTextField.class).setText(String.valueOf(none)); // three tries, the warning; its OK asks again
				return press(w, "OK");
			}
			// Any modal dialog other than the search dialog is the warning, whose message is kept.
			if (!(w instanceof SearchCtlr))
				warned[0] = String.valueOf(find(w, JOptionPane.class).getMessage());
			return pressOk(w);
		};
		Device before = ctlr();
		onEdt(() -> {
			ef.menuItemOpen.doClick();
			return null;
		});
		answer = GremTestBase::pressOk;
		assertArrayEquals(new String[] {"127.0.0.1", "" + port}, offered);
		assertTrue(warned[0].startsWith("Connect to agent failed"), warned[0]);
		assertNotSame(before, ctlr());                     // the host was dropped and connected anew
		assertEquals(before.getMyId(), ctlr().getMyId());
		assertEquals("Ethernet", node("Device").getFirstChild().toString());
	}

	@Test
	@Order(3)
	void helpOpensAndClosesAgain() throws Exception {
		onEdt(() -> {
			ef.menuItemHelp.doClick();                     // em_help/ of the working directory, 001_grm
			return null;
		});
		// While help is open its menu item is disabled; the window-closing event must dispose it
		// and enable the item again.
		assertTrue(ef.ewHelp2.isShowing());
		assertTrue(ef.ewHelp2.helpPane.getPage().toString().endsWith("em_help/contents/toc.htm"));
		assertFalse(ef.menuItemHelp.isEnabled());
		onEdt(() -> {
			ef.ewHelp2.dispatchEvent(new WindowEvent(ef.ewHelp2, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertFalse(ef.ewHelp2.isDisplayable());
		assertTrue(ef.menuItemHelp.isEnabled());
	}

	@Test
	@Order(4)
	void aboutShowsTheVersionUntilOk() throws Exception {
		// The array lets the lambda hand out the dialog it answered.
		EWDialog[] shown = new EWDialog[1];
		answer = w -> {
			shown[0] = (EWDialog) w;
			return pressOk(w);
		};
		onEdt(() -> {
			ef.menuItemAbout.doClick();
			return null;
		});
		answer = GremTestBase::pressOk;
		// The text is read after OK disposed the dialog; the text area keeps it.
		assertTrue(shown[0].jtextArea1.getText().contains("Version: " + EWDialog.version));
		assertFalse(shown[0].isDisplayable());
	}

	@Test
	@Order(5)
	void closeDropsTheSelectedHost() throws Exception {
		// Connects first, so Close is tried on a host whose controller is watched and locked.
		connect();
		assertNotNull(ctlr().getWorkingMethod());         // read-only lock
		select(node("IP : 127.0.0.1"));
		assertTrue(ef.menuItemClose.isEnabled());
		onEdt(() -> {
			ef.menuItemClose.doClick();
			return null;
		});
		assertNull(node("IP : 127.0.0.1"));
		assertArrayEquals(new String[5], ef.eh.ip);
		assertArrayEquals(new EWCtlr[5], ef.eh.ec);
		assertFalse(ef.menuItemClose.isEnabled());
		// With no host left, the close item and category box are disabled and the table is empty.
		assertFalse(ef.selectBox1.isEnabled());
		assertEquals(0, ef.tableView.getRowCount());
	}
}
