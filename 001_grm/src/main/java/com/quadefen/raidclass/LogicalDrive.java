/*
 * Wraps one logical drive of a RAID device. Every read fetches the drive's configuration record
 * again from the Device by cfgIndex and decodes fields from it, so values reflect whatever the
 * Device holds at call time. Calls that change the drive first check the inherited state and
 * return 4 once the drive is destroyed; otherwise they forward logicalId and cfgIndex to the
 * Device and return its code. The PartitionContainer constructor loads the partitions, and a
 * successful expand reloads them. The owning volume is found through logicalVolumeId, which
 * package code sets.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.io.IOException;
import java.util.Vector;

public class LogicalDrive extends PartitionContainer {

	
	/**
	 * Looked up on each call rather than cached, so a record replaced inside Device is seen at
	 * once.
	 */
	private cfgLogicalDrive getCfgLogicalDrive(){
		return(device.getCfgLogicalDrive(cfgIndex));
	}

	/**
	 * Stays 0 until setLogicalVolumeId is called; getMyLogicalVolume uses it as the id to look up.
	 */
	int logicalVolumeId =0;

	public LogicalDrive(int logicalId, int cfgIndex, Device device) {
		super(false, logicalId, device);
		// Assigned after super() returns, so the partition load in the superclass constructor runs
		// while cfgIndex is still 0; that load uses only logicalId.
		this.cfgIndex = cfgIndex;
	}

	/**
	 * Passing noPartBit true skips the partition load in the superclass constructor, so the
	 * partition count stays 0 until getPartition is called.
	 */
	public LogicalDrive(boolean noPartBit,int logicalId, int cfgIndex, Device device) {
		super(noPartBit, logicalId, device);
		this.cfgIndex = cfgIndex;
	}

	/* Set assignment */
	public static final int GLOBAL_SPARE = 1;
	public static final int LOCAL_SPARE = 2;

	public static final int TO_PRIMARY = 0;
	public static final int TO_SECONDARY = 1;

	public long getCapacity() {
		// Shifting right by 20 divides by 1048576, so a raw value of 2147483648 yields 2048.
		return (getCfgLogicalDrive().getCapacity() >> 20);
	}

	public long getSizeAfterAction() {
		return (getCfgLogicalDrive().getSizeAfterAction() >> 20);
	}

	public byte getStripeIdx() {
		return (getCfgLogicalDrive().getStripeIdx());
	}

	public int getStripeSize() {

		// Treats the stripe index as a power of two scaled down by 2^10: index 16 gives 1 << 6 =
		// 64.
		return ((1 << ((getCfgLogicalDrive().getStripeIdx() - 10))));

	}

	public int getRaidLevel() {
		// Keeps the low four bits of the mode byte, so mode 0x85 gives 5.
		return (getCfgLogicalDrive().getMode() & 0xf);
	}

	public int getAssignment() {
		// Reads bit 7 of the mode: 0x85 >> 7 is 1, which matches TO_SECONDARY.
		int rc = (getCfgLogicalDrive().getMode() >> 7);
		return (rc & 0x1);

	}

	public String getName() {
		return (getCfgLogicalDrive().getName());
	}

	public int getWritePolicy() {
		// Bits 5 and 6 are kept in place, not shifted down, so mode 0x65 yields 0x60 and callers
		// compare against 0x00, 0x20, 0x40 or 0x60.
		int rc = (getCfgLogicalDrive().getMode() & 0x60);
		return rc;
	}

	public int setAssignment(int which) {
		int rc;
		// Range is checked before state, so an out-of-range value returns 5 even for a destroyed
		// drive.
		if ((which < 0) || (which > TO_SECONDARY)) {
			rc = 5;
		} else if (state != STS_OK) {
			rc = 4;
		} else {
			rc = device.assignLogicalDrive(logicalId, which, cfgIndex);
		}
		return rc;
	}

	public int setLdWritePolicy(int which) {
		int rc;

		if (state != STS_OK) {
			rc = 4;
		} else {
			rc = device.setLdWritePolicy(logicalId, which, cfgIndex);
		}
		return rc;
	}

	public int setLdName(String name) {

		// No state check is made here. getBytes uses the platform default charset, and a null name
		// throws NullPointerException.
		int rc = device.sendSetLogicalDriveName(this.logicalId, name.getBytes(), this.cfgIndex);
		
		return rc;
	}

	public int getStatus() {

		return (getCfgLogicalDrive().getStatus());
	}

	public int getState() {

		return (getCfgLogicalDrive().getState());
	}

	public int getMaxNameLen() {
		return (getCfgLogicalDrive().getMaxNameLen());
	}

	public int getDriveCount() {
		// Each of these four getters passes a different selector, 0 to 3, to the same count method
		// on the record.
		return (getCfgLogicalDrive().getDriveCount(0));
	}

	public int getOnlinDriveCount() {

		return (getCfgLogicalDrive().getDriveCount(1));
	}

	public int getSpareCount() {

		return (getCfgLogicalDrive().getDriveCount(2));
	}

	public int getFailedDriveCount() {

		return (getCfgLogicalDrive().getDriveCount(3));
	}

	public int expand(long addedSize, boolean online) {
		int rc;
		if (state != STS_OK) {
			rc = 4;
		} else {
			rc = device.expandLogicalDrive(logicalId, addedSize, cfgIndex, online);
			if (rc == 0) {
				// On success the table is reloaded from the device, bypassing the cache, so the
				// stored array matches the device after the size change.
				getPartition(false);
			}
		}
		return rc;
	}

	public int addScsiDrives(Disk[] disk) {
		int rc;
		byte[][] diskBytes = null;
		int[] cfgList = null;
		try {
			// A null array is passed on as null for both lists; otherwise diskBytes and cfgList
			// are parallel, with entry i describing disk i.
			if (disk != null) {
				diskBytes = new byte[disk.length][];
				cfgList = new int[disk.length];
				for (int i = 0; i < disk.length; i++) {
					diskBytes[i] = disk[i].toByteArray();
					cfgList[i] = disk[i].getCfgIndex();
				}
			}
			// Conversion runs before the state check, so an IOException from toByteArray returns 3
			// even when the drive is destroyed.
			if (state != STS_OK) {
				rc = 4;
			} else {
				rc = device.addScsiDrives(logicalId, diskBytes, cfgIndex, cfgList);
			}
		} catch (IOException ie) {
			rc = 3;
		}
		return rc;
	}

	public int logicalId() {
		return logicalId;
	}

	public String toString() {
		return (new String("LD " + cfgIndex));
	}

	public Vector getScsiChannelList() {
		if (state != STS_OK) {
			return null;
		}

		// Channels are removed from the Vector the device returns, so the result lists only
		// channels holding member disks of this drive; a destroyed drive gives null.
		Vector v = device.getScsiChannelList();
		int i = 0;
		try {
			// channels without member disks of this drive are removed; the index only advances past kept ones
			for (i = 0; i< v.size();) {
				Channel chl = (Channel) v.elementAt(i);
				Vector member = chl.getMemberDisksOf(this);
				if (member == null || member.size()==0) {
					v.removeElementAt(v.indexOf(chl));
				} else {
					i++;
				}

			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// An out-of-range index during removal makes the whole result null and logs the index
			// reached.
			v = null;
			System.err.println(new StringBuffer("Logical Drive::getScsiChannelList-outOfBoundsAt(").append(i).append(
					")"));
		}
		return v;
	}

	public int getCfgIndex() {
		return cfgIndex;
	}

	/**
	 * @return Returns the logicalVolumeId.
	 */
	public int getLogicalVolumeId() {
		return logicalVolumeId;
	}

	/**
	 * @return Returns the logicalVolume.
	 */
	public LogicalVolume getMyLogicalVolume() {
		LogicalVolume lv = null;
		PartitionContainer pc = null;
		Vector v = null;
		// The volume list is fetched only when the device reports isCallGetLogicalVolumeList
		// false; the lookup below runs either way.
		if (device.isCallGetLogicalVolumeList() == false) {
			v = device.getLogicalVolumeList();
		}
		pc = device.getPartitionContainer(getLogicalVolumeId());
		if (pc != null) {
			// The cast throws ClassCastException if the container under that id is not a
			// LogicalVolume; no container gives null.
			lv = (LogicalVolume) pc;
		}
		if (v != null) {
			v=null;
		}

		return lv;
	}

	/**
	 * @param volId
	 *            The logicalVolumeId to set.
	 */
	void setLogicalVolumeId(int volId) {
		this.logicalVolumeId = volId;
	}

	public int getCompletedStatus(rspCompletedStatus status) {
		// The status object is stamped with this drive's id before the device fills it; the second
		// argument is passed as null.
		status.setlogicalid(logicalId);
		int rc = device.getCompletedStatus(logicalId, null, status);
		return rc;
	}

	public boolean isLDCopyingAndReplace() {
		boolean rc = false;
		byte[][] disks;
		disks = device.agent.getMemberDiskListByID(device, this.logicalId);

		// Returns true as soon as any member entry has 19 in byte 3; an empty list gives false.
		for (int i = 0; i < disks.length; i++) {
			if (disks[i][3] == 19) {
				rc = true;
				break;
			}
		}

		return rc;
	}

}
