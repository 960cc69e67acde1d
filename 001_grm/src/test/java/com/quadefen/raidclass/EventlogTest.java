/*
 * Checks how Eventlog.remove finds the newest event: events are written, read back, the newest is
 * removed, and the first remaining agent event index is read. Events are ordered by their full
 * date and time, and within the same second by agent event index.
 */
package com.quadefen.raidclass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quadefen.raidclass.event.RaidEvent;
import org.junit.jupiter.api.Test;

class EventlogTest {
	/**
	 * Sets the agent event index twice, through init's fourth argument and through its setter,
	 * both times to the same value.
	 */
	static RaidEvent event(int agentIndex, int y, int m, int d, int h, int mi, int s) {
		RaidEvent e = new RaidEvent();
		e.init(1, 0, 1, agentIndex, y, m, d, h, mi, s);
		e.setAgentEventIndex(agentIndex);
		return e;
	}

	@Test
	void removeFindsTheNewestEventAcrossAYearBoundary() {
		Eventlog log = new Eventlog();
		RaidEvent newest = event(3, 2027, 1, 1, 0, 0, 1);
		log.writeEvent(new RaidEvent[] { newest, event(2, 2026, 12, 31, 23, 59, 59), event(1, 2026, 12, 31, 8, 0, 0) });
		log.readEvent();
		assertEquals(0, log.remove(newest));
		assertEquals(2, log.getFirstAgentEventIndex());
	}

	@Test
	void sameSecondIsOrderedByEventIndex() {
		Eventlog log = new Eventlog();
		RaidEvent later = event(8, 2026, 6, 1, 12, 0, 0);
		log.writeEvent(new RaidEvent[] { later, event(7, 2026, 6, 1, 12, 0, 0), event(6, 2026, 6, 1, 11, 59, 59) });
		log.readEvent();
		log.remove(later);
		assertEquals(7, log.getFirstAgentEventIndex());
	}
}
