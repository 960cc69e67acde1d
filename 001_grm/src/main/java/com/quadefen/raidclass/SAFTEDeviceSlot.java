/*
 * Slot entry of a SAF-TE unit that reports channel and device id from the managed object's raw
 * data.
 */
package com.quadefen.raidclass;

public class SAFTEDeviceSlot extends SAFTEManagedObject {

	public SAFTEDeviceSlot(int cfgIndex, Device device, SAFTELogicalUnit p) {
		super(cfgIndex, device, p);
	}

	public int getChannelNumber() {
		return (getMyRawData().getDeviceSlotChannelNumber());
	}

	public int getDeviceId() {
		return (getMyRawData().getDeviceSlotDeviceId());
	}

	public String getDeviceString() {
		// The superclass string is fetched and then replaced, so the label is always "Device Slot
		// " plus the index.
		String rc = super.getDeviceString();
		rc = new String("Device Slot ".concat(String.valueOf(getDeviceIndex())));
		return rc;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer(getDeviceString());
		// A device id of 0xff is printed as not installed. Otherwise slot 3 on channel 1 with id 5
		// prints "Device Slot 3 : CHL=1 , ID=5".
		if (getDeviceId() == 0xff) {
			buffer.append(" : not Installed");
		} else {
			buffer.append(" : CHL=");
			buffer.append(getChannelNumber());
			buffer.append(" , ID=");
			buffer.append(getDeviceId());
		}
		return buffer.toString();
	}
}
