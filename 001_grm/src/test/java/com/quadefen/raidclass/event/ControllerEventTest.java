/*
 * Checks that SES power status text, given flags 2 and 4 together, comes from flag 2 before flag
 * 4.
 */
package com.quadefen.raidclass.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ControllerEventTest {
	@Test
	void sesPowerStatusReadsTheFirstFlagThatIsSet() {
		assertEquals("DC Under Voltage", ControllerEvent.getSESStatusString(2, 4));
		assertEquals("DC Over Current", ControllerEvent.getSESStatusString(2, 2 | 4));
	}
}
