/*
 * Keeps fixed pools of preallocated data objects, indexed by kind and slot, and tracks each slot's
 * state through its protocol version: (-1,-1) means free, anything else means in use. The
 * constructor fills the pools, getFreeNode claims a slot by stamping (0,0), and freeNode and
 * freeAllNode mark slots free again. The search methods scan the disk and channel pools for in-use
 * entries that match. setRawData replaces a pooled object and raises an update flag that the next
 * getRawData lowers. A separate pool of SAFTE logical units and their devices is built on request
 * and dropped by freeAllNode.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.Debug;
import com.quadefen.raidclass.safte.SAFTERsp22;
import com.quadefen.raidclass.safte.SAFTERsp2a;

/**
 *this class will maitain all information of raw data. it will take care of
 *the acquire and free of raw data
 */
public class rawDataManager {
	/**
	 * Ten kinds, matching the KIND_ constants 0 to 9; each inner array is sized in the
	 * constructor.
	 */
	extSpecObject[][] rawDataPool=new extSpecObject[10][];
	/**
	 * Raised by setRawData, lowered by the next getRawData of any kind, read by checkUpdated.
	 */
	boolean isUpdated=false;
	static final String packageName="com.quadefen.raidclass.extSpec.";
	/**
	 * These counts change only through the setters and the increment and decrement methods below,
	 * and freeAllNode resets both to 0.
	 */
	int logicalDriveCount=0;
	int logicalVolumeCount=0;

	public static int KIND_CONFIGURE=0;
	public static int KIND_PERIPHERAL=1;
	public static int KIND_CHANNEL=2;
	public static int KIND_DISK=3;
	public static int KIND_LOGICAL_DRIVE=4;
	public static int KIND_LOGICAL_VOLUME=5;
	public static int KIND_VALUE_LIST=6;
	public static int KIND_NVRAM_SETTING=7;
	public static int KIND_SAFTE_LOGICALUNIT=8;
	public static int KIND_DISK_VALUE_LIST=9;

	/**
	 * Each row of kindOfRawData supplies two page digits naming one configuration-controller
	 * class, and the row count sets the size of kind 0.
	 */
	public rawDataManager (byte[][] kindOfRawData){
		int i=0,j=0,size=0;
		for (i=0;i<rawDataPool.length;i++){
			if (i==0) size=kindOfRawData.length;
			else if (i==2) size=32;//CHANNEL
			else if (i==3) size=128;//DISK
			else if (i==4) size=32;//LOGICAL_DRIVE
			else if (i==5) size=32;//LOGICAL_VOLUME
			else if (i==6) size=4; //VALUE_LIST
			else if (i==7) size=32; //NVRAM_SETTING
			else if (i==8) size=1; 	   //KIND_SAFTE_LOGICALUNIT
			else size=1;

			// Kinds 1 and 9 take one slot from the fallback size. Kind 8 also has one slot, but
			// the switch leaves it null, and freeAllNode's null check passes over it.
			extSpecObject[] aa=rawDataPool[i]=new extSpecObject[size];
			switch (i){
				case 0:
					// class name is cfgController followed by the two page digits
					StringBuffer className=new StringBuffer(packageName+"cfgController00");
					int offset=className.length()-2;
					try {
						for (j=0;j<size;j++){

							// For example, row {1,5} turns the name into
							// com.quadefen.raidclass.extSpec.cfgController15.
							className.setCharAt(offset,(char) (kindOfRawData[j][0]+'0'));
							className.setCharAt(offset+1,(char)(kindOfRawData[j][1]+'0'));
							// A reflection failure ends the loop after logging, so this slot and
							// every later kind-0 slot stay null.
							aa[j]=(extSpecObject)Class.forName(className.toString()).newInstance();
							// Every new object starts free at (-1,-1).
							aa[j].setPVersion(-1,-1);
						}
					}
					catch (ClassNotFoundException ce){
						Debug.stdout("Class("+className+") Not Found");
					}
					catch (IllegalAccessException ie){
						Debug.stdout("Class("+className+")illegalAccess Exception");
					}
					catch (InstantiationException  ie1){
						Debug.stdout("Class("+className+")instantiation Exception");
					}
					break;
				case 1: aa[0]=new cfgPeripheral();
								aa[0].setPVersion(-1,-1);break;
				case 2:
					for (j=0;j<32;j++){
						aa[j]=new cfgChannel();
						aa[j].setPVersion(-1,-1);
					}
					break;
				case 3:
					for (j=0;j<128;j++) {
						aa[j]=new rspDisk();
			            aa[j].setPVersion(-1,-1);
					}
					break;
				case 4:
					for (j=0;j<32;j++) {
						aa[j]=new cfgLogicalDrive();
			            aa[j].setPVersion(-1,-1);
					}
					break;
				case 5:
					for (j=0;j<32;j++){
						aa[j]=new cfgLogicalVolume();
						aa[j].setPVersion(-1,-1);
					}
					break;
				case 6:
					for (j=0;j<4;j++){
						aa[j]=new cfgValueList();
						aa[j].setPVersion(-1,-1);
					}
					break;
				case 7:
					for (j=0;j<size;j++) {
						aa[j]=new cfgChannel();
						aa[j].setPVersion(-1,-1);
					}
					break;
				case 9:
					for (j=0;j<1;j++) {
						aa[j]=new rspDiskValidValueList();
						aa[j].setPVersion(-1,-1);
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * The indices are not checked, and the update flag is cleared on any read.
	 */
	public synchronized Object getRawData(int whatKind,int whatNum)	{
		Object rc=null;
		rc=rawDataPool[whatKind][whatNum];
		if(isUpdated) isUpdated=false;
		return rc;
	}

	/**
	 * Claims the first free slot by stamping (0,0), so the next call skips it, and returns -1 when
	 * the pool is full. Every slot of the kind must be non-null.
	 */
	public synchronized int getFreeNode(int whatKind) {
		int rc=-1;
		extSpecObject[] aa=rawDataPool[whatKind];
		for (int i=0;i<aa.length;i++){
			if (aa[i].getPMajor()==-1&&aa[i].getPMinor()==-1){
				aa[i].setPVersion(0,0);
				rc=i;
				break;
			}
		}
		return rc;
	}

	/**
	 * Scans strictly after start, so -1 begins at slot 0 and passing the previous result continues
	 * the walk; returns -1 at the end.
	 */
	public synchronized int getDataNode(int whatKind,int start) {
		int rc=-1;
		extSpecObject[] aa=rawDataPool[whatKind];
		for (int i=start+1;i<aa.length;i++){
			if (aa[i].getPMajor()!=-1&&aa[i].getPMinor()!=-1){
				rc=i;
				break;
			}
		}
		return rc;
	}

	public synchronized void freeNode(extSpecObject aObject) {
		aObject.setPVersion(-1,-1);
	}

	public synchronized void freeNode(int whatKind,int whatNum)	{
		rawDataPool[whatKind][whatNum].setPVersion(-1,-1);
	}



	public synchronized void freeAllNode() {
		for (int i=0;i<rawDataPool.length;i++) {
			for (int j=0;j<rawDataPool[i].length;j++) {
				if (rawDataPool[i][j]!=null) rawDataPool[i][j].setPVersion(-1,-1);
			}
		}
		logicalVolumeCount=0;
		logicalDriveCount=0;
		freeAllSafteNode();
	}

	public synchronized int setRawData(int whatKind,int whatNum,extSpecObject rawData) {
		int rc=1;
		// whatNum must be non-negative. An unknown kind or too large a slot returns 1 and changes
		// nothing.
		if (whatKind>=0&&whatKind<rawDataPool.length&&whatNum<rawDataPool[whatKind].length){
			rc=0;
			// The caller's object becomes the slot itself, replacing the preallocated one.
			rawDataPool[whatKind][whatNum]=rawData;
			if (!isUpdated) isUpdated=true;
		}
		return rc;
	}

	/**
	 * Filters in-use disks by SCSI id and LUN, then compares the logical or physical channel id.
	 * Returns the first matching slot or -1, and expects every disk slot to hold a rspDisk.
	 */
	public synchronized int searchRspDisk(int channel,int ScsiId,int Lun,boolean isLogical) {
		extSpecObject[] disks=rawDataPool[3];
		int rc=-1;
		for (int i=0;i<128;i++){
			rspDisk disk=(rspDisk)disks[i];
			if (disk.getPMajor()!=-1&&disk.getPMinor()!=-1&&disk.getScsiId()==ScsiId&&disk.getScsiLun()==Lun){
				int ichl=(isLogical)?(int)disk.getLogicalChannelId():(int)disk.getPhysicalChannelId();
				if (ichl==channel){
					rc=i;break;
				}
			}
		}
		return rc;

	}

	public synchronized int searchRspDisk(int channel,int ScsiId,int Lun) {
		return searchRspDisk(channel,ScsiId,Lun,true);

	}

	/**
	 * Scans from start+1 and matches on the logical channel id alone.
	 */
	public synchronized int searchRspDiskOnChannel(int channel,int start) {
		extSpecObject[] disks=rawDataPool[3];
		int rc=-1;
		for (int i=start+1;i<128;i++){
			rspDisk disk=(rspDisk)disks[i];
			if (disk.getLogicalChannelId()==channel){
				rc=i;
				break;
			}
		}
		return rc;
	}


	/**
	 * For physical lookups modeN stays -1, so the first matching channel wins. For logical lookups
	 * the scan goes on past matches whose low mode bit differs. If slots 3 and 5 are both logical
	 * channel 0 with mode bits 0 and 1, mode 0 gives 3 and mode 1 gives 5. When no match has the
	 * requested mode, the last matching slot is returned.
	 */
	public synchronized int searchCfgChannelById(int target,boolean physical,int mode) {
		int rc=-1,targetN=-1;
		int modeN=-1;
		for (int i=0;i<32;i++){
			cfgChannel channel=(cfgChannel)rawDataPool[2][i];
			if (channel.getPMajor()!=-1&&channel.getPMinor()!=-1){
				targetN=(physical)?channel.getPhysicalChannelNo():channel.getLogicalChannelNo();
				if (!physical) modeN=channel.getMode()&1;
				if (target==targetN){
					rc=i;
					if (modeN==-1||modeN==mode) break;
				}
			}
		}
		return rc;
	}

	/**
	 * A null start scans from slot 0 and an Integer k resumes at k+1; any other type returns null.
	 * Otherwise returns the next in-use disk's slot boxed, or null.
	 */
	synchronized public Integer getRspDisk(Object startObject) {
		Integer aInteger=null;
		int index=-1;
		if (startObject==null) index=0;
		else if (startObject instanceof Integer){
			index=((Integer)startObject).intValue();
			index++;
		}
		if (index!=-1){
			extSpecObject[] disks=rawDataPool[3];
			for (int i=index;i<128;i++){
				if (disks[i].getPMajor()!=-1&&disks[i].getPMinor()!=-1){
					aInteger=new Integer(i);
					break;
				}
			}
		}
		return aInteger;
	}

	/**
	 * Same test as getDataNode: both version parts must differ from -1.
	 */
	public static boolean isDataNode(extSpecObject aObject) {
		boolean rc;
		if (aObject.getPMajor()!=-1&&aObject.getPMinor()!=-1)rc=true;
		else rc=false;
		return rc;
	}
	synchronized public boolean checkUpdated() {
		return   isUpdated;
	}

	synchronized public int getLogicalDriveCount() {
		return logicalDriveCount;
	}

	synchronized public int getLogicalVolumeCount() {
		return logicalVolumeCount;
	}

	/**
	 * Returns the count before incrementing, so a count of 0 returns 0 and leaves 1.
	 */
	synchronized public int getAndIncLogicalDriveCount() {
		return logicalDriveCount++;
	}

	synchronized public int getAndIncLogicalVolumeCount() {
		return logicalVolumeCount++;
	}

	synchronized public void setLogicalDriveCount(int n) {
		logicalDriveCount=n;
	}
	synchronized public void setLogicalVolumeCount(int n) {
		logicalVolumeCount=n;
	}
	synchronized public void incLogicalVolumeCount() {
		logicalVolumeCount++;
	}
	synchronized public void decLogicalVolumeCount() {
		Debug.stdout("incLogicalVolumeCount:"+logicalDriveCount);
		logicalVolumeCount--;
	}
	synchronized public void incLogicalDriveCount() {
		Debug.stdout("incLogicalDriveCount:"+logicalDriveCount);
		logicalDriveCount++;
	}
	synchronized public void decLogicalDriveCount() {
		Debug.stdout("decLogicalDriveCount:"+logicalDriveCount);
		logicalDriveCount--;
	}




	//*******************************************
	// the following code are for SAFTE LOGICAL POOLING
	SAFTERsp22[] safteLogicalUnits=null;
	SAFTERsp2a[][] safteDevices=null;

	/**
	 * Creates one unit per requested count, each tagged with its array index, and leaves every
	 * device row null until initializeSafteDevice fills it. This must run before the other SAFTE
	 * calls; it returns 0.
	 */
	public int initializeSafteLogicalUnit (int totalSafteLogicalUnits) {
		int rc=6;
		safteLogicalUnits=new SAFTERsp22[totalSafteLogicalUnits];
		if (safteLogicalUnits!=null) {
			safteDevices=new SAFTERsp2a[totalSafteLogicalUnits][];
			if (safteDevices==null) {
				safteLogicalUnits=null;
				return rc;
			}
			for (int i=0;i<totalSafteLogicalUnits;i++) {
				SAFTERsp22 aunit=safteLogicalUnits[i]=new SAFTERsp22();
				aunit.setRawDataIndex(i);
			}
			rc=0;
		}
		else rc=6;
		return rc;
	}

	/**
	 * Also run by freeAllNode; afterwards getSafteLogicalUnitCount reports 0.
	 */
	synchronized public void freeAllSafteNode() {
		safteLogicalUnits=null;
		int i,j;
		for (i=0;safteDevices!=null&&i<safteDevices.length;i++) {
			for (j=0;safteDevices[i]!=null&&j<safteDevices[i].length;j++) safteDevices[i][j]=null;
		}
		safteDevices=null;
		System.gc();
	}

	/**
	 * The scan includes current's own index, so current comes back again until its descriptor and
	 * sequence number are set. A null current starts the scan at 0.
	 */
	public SAFTERsp22 getFreeSafteLogicalUnit(SAFTERsp22 current) {
		SAFTERsp22 rc=null,aunit=null;
		int i=0;
		i=(current!=null)?current.getRawDataIndex():0;
		for (;i<safteLogicalUnits.length;i++){
			aunit=safteLogicalUnits[i];
			if (!aunit.IsSetDescriptorAndSequenceNumber()){
				rc=aunit;
				break;
			}
		}
		return rc;
	}

	public SAFTERsp22 getSafteLogicalUnit(int i) {
		return safteLogicalUnits[i];
	}
	public int getSafteLogicalUnitCount() {
		return (safteLogicalUnits==null)?0:safteLogicalUnits.length;
	}

	/**
	 * Fills the row at the unit's index with devices tagged by position and linked back to the
	 * unit, replacing any row already there.
	 */
	public int initializeSafteDevice(int totalSafteDevice,SAFTERsp22 aUnit) {
		int rc=0;
		int index =aUnit.getRawDataIndex();

		SAFTERsp2a[] device=new SAFTERsp2a[totalSafteDevice];
		if (device==null) {
			rc=6;
		}
		else {
			for (int i=0;i<totalSafteDevice;i++) {
				SAFTERsp2a currentSafteDevice=device[i]=new SAFTERsp2a();
				currentSafteDevice.setRawDataIndex(i);
				currentSafteDevice.setContainer(aUnit);
			}
			safteDevices[index]=device;
		}
		return rc;
	}
	/**
	 * Resumes at current's own index, as for units. A null aUnit gives null, and the unit's row
	 * must already be initialized.
	 */
	public SAFTERsp2a getFreeSafteDevice(SAFTERsp2a current,SAFTERsp22 aUnit) {
		SAFTERsp2a rc=null;
		if (aUnit!=null) {
			int i;
			SAFTERsp2a[] device=safteDevices[aUnit.getRawDataIndex()];
			i=(current!=null)?current.getRawDataIndex():0;
			SAFTERsp2a asafteDevice=null;
			for (;i<device.length;i++) {
				asafteDevice=device[i];
				if (!asafteDevice.IsSetDescriptorAndSequenceNumber()){
					rc=asafteDevice;break;
				}
			}
		}
		return rc;
	}
	/**
	 *return safteDevices[aUnit.getRawDataIndex][i]<br>
	 *@param i the index of cfgIndex to this safteDevice
	 */

	public SAFTERsp2a getSafteDevice(int i,SAFTERsp22 aUnit) {
		return safteDevices[aUnit.getRawDataIndex()][i];
	}
	/**
	 * Returns 0 when the pool, the unit or its device row is absent.
	 */
	public int getSafteDeviceCount(SAFTERsp22 aUnit) {
		int rc=0;
		if (safteDevices!=null&&aUnit!=null) {
			int index= aUnit.getRawDataIndex();
			if (safteDevices[index]!=null) rc=safteDevices[index].length;
		}
		return rc;
	}
	/*
	* Get Disk Slot Num
	*/
	public int getDiskSlotNum(int ch,int scsi_id){
		// Returns the slot number of the first in-use disk on the given physical channel and SCSI
		// id, testing only the major version, or 0 when none match.
		int slot = 0;
		for (int m=0;m<rawDataPool[3].length;m++){
			if (rawDataPool[3][m]==null || rawDataPool[3][m].getPMajor()==-1) continue;
			rspDisk dd=(rspDisk)rawDataPool[3][m];
			if (dd.getPhysicalChannelId()==ch && dd.getScsiId()==scsi_id){
				slot = dd.getSlotNo();
				break;
			}
		}
		return slot;
	}
}
