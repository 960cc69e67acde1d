/*
 * Logical drive event naming a member disk by channel, id and LUN. The values are stored as bytes
 * and the getters widen them to int, so 200 passed in reads back as -56.
 */
package com.quadefen.raidclass.event;

public class LogicalDriveDisk extends  LogicalDriveEvent {
	byte channel;
	byte scsiId;
	byte scsiLun;
	public LogicalDriveDisk(int logicalId, int channel, int scsiId, int scsiLun) {
	super(logicalId);
		this.channel = (byte) channel;
		this.scsiId =  (byte) scsiId;
		this.scsiLun =  (byte) scsiLun;
	}
	public int getChannel() {
	    return channel;
	}
	public int getScsiId() {
	    return scsiId;
	}
	public int getScsiLun() {
	    return scsiLun;
	}

}
