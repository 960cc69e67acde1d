/*
 * Queues raw lock-holder-change payloads from a reader thread and handles them one at a time on
 * this runnable's own thread. Each payload's device id is looked up in the registered device
 * table, and the device and a four-byte lock holder go to LockChangeNotification. The vector is
 * both queue and monitor, and addRawLockChangeNotification wakes the consumer. Interruption is
 * checked before waiting on an empty queue and after each payload.
 */
package com.quadefen.raidclass.job;

import com.quadefen.raidclass.LockChangeNotification;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;
import com.quadefen.raidclass.message.IftMessageManager;

import java.util.Vector;

public class LockChangeProcessor implements Runnable {
	/**
	 * Holds byte arrays in arrival order and is taken from index 0, so payloads are handled first
	 * in, first out.
	 */
	Vector rawLockChangeNotification = new  Vector();
	
	registeredDeviceTable eventDevices = null;

	public LockChangeProcessor (registeredDeviceTable eventDevices) {
		this.eventDevices = eventDevices;
	}

	public void run() {
		try {
			while (true) {
				synchronized(rawLockChangeNotification) {
					if (rawLockChangeNotification.isEmpty()) {
						if (Thread.currentThread().isInterrupted()) {
							break;
						}
						rawLockChangeNotification.wait();
					}
					else {
						byte[] data = (byte[])rawLockChangeNotification.elementAt(0);
						rawLockChangeNotification.removeElementAt(0);
						// The payload is handled while the queue lock is still held, so producers
						// block until it finishes.
						receiveLockChange(data);
						if (Thread.currentThread().isInterrupted()) {
							break;
						}
					}
				}
			}
		}
		catch (InterruptedException e) {
			Thread t = Thread.currentThread();
			System.err.println (t.getName() + " " + "InterruptedException"); 
		}
	}
	
	public void addRawLockChangeNotification(byte[] buffer) {
		synchronized(rawLockChangeNotification) {
			rawLockChangeNotification.add(buffer);
			rawLockChangeNotification.notifyAll();
		}
	}

	public synchronized int receiveLockChange(
		byte[] data
	) {
		byte[] lockHolder = new byte[4];
		// The device id is read at offset 0 and the lock holder is bytes 4 to 7, so data shorter
		// than eight bytes makes arraycopy throw.
		int deviceId = IftMessageManager.getInt(data, 4, 0);
		System.arraycopy(data, 4, lockHolder, 0, lockHolder.length);
		return (receiveLockChange(deviceId, lockHolder));
	}
		
	synchronized int receiveLockChange (
		int deviceId,
		byte[] lockHolder
	) {
		// Stays 6 when the device id is not registered; otherwise it is what
		// LockChangeNotification.add returns.
		int rc = 6;
		registeredDevice rdevice = eventDevices.getRegisteredDevice(new Integer(deviceId));
		if (rdevice != null) {
			rc = LockChangeNotification.add(rdevice.getDevice(), lockHolder);
		}
		return rc;
	}
}
