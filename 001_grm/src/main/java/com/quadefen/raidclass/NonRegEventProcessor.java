/*
 * Polls a set of devices in a background loop and writes events fetched from each device into that
 * device's event log.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.event.RaidEvent;

import java.util.Vector;

public class NonRegEventProcessor implements Runnable {
	Vector devices;

	public NonRegEventProcessor(Vector nonregDevices) {
		this.devices = nonregDevices;
	}

	public void run() {
		Vector getEvents = new Vector();
		Vector rawData = new Vector();

		// Loops until the thread is interrupted, polling every device in the shared Vector once
		// per pass and sleeping three seconds between passes. getEvents is cleared before each
		// device, and only the first fetched event is written.
		while (!Thread.currentThread().isInterrupted()) {
			for (int i = 0; i < devices.size(); i++) {
				Device device = (Device) devices.elementAt(i);
				device.getDateTime();
				getEvents.removeAllElements();
				if (device.sendGetEvent(getEvents) == 0) {
					// change the structure of getEvents to Rawdata
					device.updateRawData(getEvents, rawData);
					device.getEventlog().writeEvent((RaidEvent) getEvents.elementAt(0));
				}
			}// end for : poll device
			try {
				Thread.sleep(3000L);
			} catch (Exception e) {
			}
		}
	}
}
