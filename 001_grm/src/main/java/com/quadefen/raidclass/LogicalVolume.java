/*
 * Wraps one logical volume built from logical drives. Each call reads its configuration record
 * again from the Device by cfgIndex and decodes capacity, stripe, assignment and write-policy
 * fields the same way LogicalDrive does. Member drives are resolved through the Device from the
 * ids in that record.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgLogicalVolume;

import java.util.Vector;

public class LogicalVolume extends PartitionContainer {
	public LogicalVolume(int id, int cfgIndex, Device device) {
		super(false, id, device);
		this.cfgIndex = cfgIndex;
	}
	
	private cfgLogicalVolume getCfgLogicalVolume(){
		return(device.getCfgLogicalVolume(cfgIndex));
	}

	/**
	 * Equal cfgIndex values give equal hash codes; equals is not overridden, so identity still
	 * decides equality.
	 */
	public int hashCode() {
		return cfgIndex;
	}

	/* Set assignment */
	public static final int TO_PRIMARY = 0;
	public static final int TO_SECONDARY = 1;

	public long getCapacity() {
		cfgLogicalVolume logical = getCfgLogicalVolume();

		// Shifting right by 20 divides by 2^20, so 1073741824 yields 1024.
		return (logical.getCapacity() >> 20);
	}

	public Vector getLogicalDriveList() {
		Vector v = new Vector();
		if (v != null) {
			cfgLogicalVolume clv = getCfgLogicalVolume();
			int[] idList = clv.getLogicalDriveIdList();
			// A null id list gives an empty Vector; otherwise each id is resolved through
			// device.getPartitionContainer in record order.
			for (int i = 0; (idList != null) && (i < idList.length); i++) {
				v.addElement(device.getPartitionContainer(idList[i]));
			}

		}
		return v;

	}

	public String toString() {
		return (new String("LV " + cfgIndex));
	}

	public int getCfgIndex() {
		return cfgIndex;
	}

	public int expand(long addedSize) {

		// Sends the current stripe index with the request, with no state check, unlike
		// setAssignment. A zero result reloads the partitions from the device.
		int rc = device.expandLogicalVolume(logicalId, addedSize, cfgIndex, getStripeIdx());
		if (rc == 0) {
			getPartition(false);
		}
		return rc;

	}

	public int getWritePolicy() {
		int rc = (getCfgLogicalVolume().getMode() & 0x60);
		return rc;
	}

	
	
	public int getAssignment() {
		int rc = (getCfgLogicalVolume().getMode() >> 7);
		return (rc & 0x1);

	}

	public int setAssignment(int which) {
		int rc;
		// Same order as LogicalDrive: 5 for a value outside 0..1, then 4 when destroyed.
		if ((which < 0) || (which > TO_SECONDARY)) {
			rc = 5;
		} else if (state != STS_OK) {
			rc = 4;
		} else {
			rc = device.assignLogicalVolume(logicalId, which, cfgIndex);
		}
		return rc;
	}

	public int setLvWritePolicy(int which) {
		int rc;
		if (state != STS_OK) {
			rc = 4;
		} else {
			rc = device.setLvWritePolicy(logicalId, which, cfgIndex);
		}
		return rc;
	}

	public byte getStripeIdx() {
		return (getCfgLogicalVolume().getStripeIdx());
	}

	public int getStripeSize() {

		// Index 17 gives 1 << 7 = 128.
		return ((1 << ((getCfgLogicalVolume().getStripeIdx() - 10))));

	}

}
