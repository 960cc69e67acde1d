package grm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.agent.RaidAgent;

/**
 * Jobs 2-3 over SSL: first given a port where no agent listens, GRM makes its three tries and warns; its
 * OK asks again. The agent speaks TLS only, so GRM's plain try fails and its SSL try (Agent4 with the
 * rootca.pem, client.pem and random.pem of 001_grm) lists the controllers; connecting says so.
 */
class GrmSslTest extends GrmTestBase {
	static boolean warned;

	@BeforeAll
	static void startGrm() throws Exception {
		// Set before GRM starts.
		System.setProperty("tls", "true");
		RaidAgent gone = new RaidAgent(0);
		// Starting and stopping an agent gives a port on which nothing listens.
		int none = gone.start();
		gone.stop();
		answer = w -> {
			// Only the first search dialog gets the empty port; after the warning its OK goes
			// through unchanged.
			if (w instanceof SearchCtlr && !warned) {
				SearchCtlr s = (SearchCtlr) w;
				s.txtIp.setEditable(true);
				s.txtIp.setSelectedItem("127.0.0.1");
				s.txtPort.setText(String.valueOf(none));
				s.butOk.doClick();
				return true;
			}
			// Once true, it stays true for later dialogs.
			warned |= message(w).startsWith("Connect to agent failed");
			return pressOk(w);
		};
		GrmTestBase.startGrm();
	}

	@Test
	void warnsOfAPortWithoutAgentThenConnectsInASecureSession() throws Exception {
		assertTrue(warned);
		String[] said = new String[1];
		answer = w -> {
			if (w instanceof CtlrNamePasswd)
				said[0] = ((CtlrNamePasswd) w).jLabel1.getText();
			return pressOk(w);
		};
		connect();
		assertEquals("You are entering secure socket session", said[0]);
	}
}
