/*
 * Represents one RAID controller to the rest of the program. It keeps the controller's
 * configuration pages in a rawDataManager cache, keeps tables of logical drives and logical
 * volumes keyed by logical id, and passes commands to an Agent along with itself and the cache so
 * that replies are stored in that cache. A caller locks the device for a Method through lock,
 * forceLock or readOnlyLock before commanding it; a successful lock builds the SAF-TE object tree,
 * and unlock or reinit tears that state down and empties the cache. Controller events given to
 * updateRawData refresh only the disk, logical drive or peripheral records they concern. Most
 * getters read one cached page and apply a bit mask or a scale factor, and most setters check
 * argument ranges first and return 5 on bad input.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.event.ControllerEvent;
import com.quadefen.raidclass.event.ControllerPower;
import com.quadefen.raidclass.event.ControllerTemperature;
import com.quadefen.raidclass.event.DriveEvent;
import com.quadefen.raidclass.event.LogicalDriveEvent;
import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.cfgController18;
import com.quadefen.raidclass.extSpec.cfgController21;
import com.quadefen.raidclass.extSpec.cfgController23;
import com.quadefen.raidclass.extSpec.cfgController31;
import com.quadefen.raidclass.extSpec.cfgController41;
import com.quadefen.raidclass.extSpec.cfgController51;
import com.quadefen.raidclass.extSpec.cfgController52;
import com.quadefen.raidclass.extSpec.cfgController61;
import com.quadefen.raidclass.extSpec.cfgController62;
import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cfgLogicalVolume;
import com.quadefen.raidclass.extSpec.cfgMap;
import com.quadefen.raidclass.extSpec.cfgPeripheral;
import com.quadefen.raidclass.extSpec.cfgValueList;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import com.quadefen.raidclass.extSpec.rspDisk;
import com.quadefen.raidclass.extSpec.rspDiskValidValueList;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.safte.SAFTERsp22;
import com.quadefen.raidclass.safte.SAFTERsp2a;
import com.quadefen.raidclass.util.Bits32;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.IntegerVector;
import com.quadefen.raidclass.util.OutputCdataStream;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Device {

	/**
	 * Stripe size tables indexed by RAID level and filled by setStripeSizeValidValueList. Every
	 * array has five slots, so only levels 0 to 4 can be used; any other level throws an index
	 * exception in both the getters and the setter.
	 */
	byte[][] ssValidList = new byte[5][];
	int[] ssDefaultVal = { 0, 0, 0, 0, 0 };
	int[] ssDefaultIdx = { 0, 0, 0, 0, 0 };
	int[] ssValidListSize = { 0, 0, 0, 0, 0 };
	int[] ssBaseIdx = { 0, 0, 0, 0, 0 };

	/**
	 * Methods registered on this device. The first element supplies the serial number used by
	 * getMyId and hashCode, and also the controller class, so at least one Method must be
	 * registered before those calls. Device(Agent) leaves this null until addConnectionMethod
	 * runs.
	 */
	Vector cmV = null;

	public Agent agent = null;

	/**
	 * Set while a lock is held. It is cleared when a lock attempt fails, and also by unlock and
	 * reinit. lock refuses with 5 while it is non-null.
	 */
	Method workingMethod = null; //"The" Method instance that can command

	Eventlog logs = new Eventlog();
	/**
	 * Stays -1 until setFirstOldAgentEventIndex is called. getEvent with a request index of -1
	 * starts reading from this value.
	 */
	int firstOldAgentEventIndex = -1;

	/**
	 * Taken from the static counter in init, so each instance gets the next number. This is
	 * separate from getMyId, which returns the first Method's serial number; unlock prints this
	 * value.
	 */
	int myid;
	static int nextmyid = 0;
	String logo = null; //서버상에서 보여지는 서버명(logo)
	String model = null; //서버상에서 보여지는 model명
	String vender = null; //서버상에서 보여지는 vender명
	String name = null; //현재 set되어있는 상태의 name
	String fw = null; //현재 fw version
	String passwd = null;
	/**
	 * Starting event index passed to the agent by sendGetEvent.
	 */
	int eventIndex = 0;

	//
	//
	// RAID GLOBAL INFORMATION
	//
	//
	rawDataManager rawDataArray[] = new rawDataManager[1];
	/**
	 * The cache array has a single slot. Every reader uses index 0 directly or uses wIndex, which
	 * the lock methods pass to the agent, so wIndex must stay 0.
	 */
	byte wIndex = 0, rIndex = -1;

	public int ticktime = 0;

	public int time = 0;

	public int zone = 0;

	/**
	 * Only setnoeventnotify changes this, and it sets it to true; getnoeventnotify returns it.
	 */
	private boolean noeventnotify = false;


	// ///////////////////////////////////
	// Constants
	// ///////////////////////////////////

	static public final int BS_INDEX = 9;
	//--------------------------
	// Min, Max, Default and Current Index
	//--------------------------
	static public final int MAX = 0;
	/**
	 * MAX, MIN, DEFAULT and CURRENT are passed as the mode argument of option getters such as
	 * getRebuildPriority. setRaidParameter reads the allowed range with MIN and MAX.
	 */
	static public final int MIN = 1;
	static public final int DEFAULT = 2;
	static public final int CURRENT = 3;

	//--------------------------
	// Value list kinds
	//--------------------------

	static final int VL_MIN = 4;
	/**
	 * getAvailableValueList reads each value-list kind from value-list node kind minus 4, so the
	 * SCSI I/O timeout is node 0 and the auto-swap check period is node 3. setDriveParameter
	 * checks its indices against the same node order.
	 */
	static public final int VL_SCSI_IO_TIMEOUT = 4;
	static public final int VL_DRIVE_CHECK_PERIOD = 5;
	static public final int VL_SAFTE_POLLING_TIME = 6;
	static public final int VL_AUTO_SWAP_CHECK_PERIOD = 7;

	//--------------------------
	// S.M.A.R.T. modes
	//--------------------------
	static public final int SMART_DISABLE = 0;
	/**
	 * These match the two-bit field that getSMARTMode extracts from bits 16 and 17 of the
	 * drive-mode word.
	 */
	static public final int SMART_DETECT_ONLY = 1;
	static public final int SMART_CLONE_ONLY = 2;
	static public final int SMART_CLONE_REPLACE = 3;

	// used in setControllerParameter for spin-up and power-up reset
	static public final int TRISTATE_DEFAULT = 0;
	/**
	 * ENABLE is 1 and DISABLE is 2. The setters therefore check tristate arguments against the
	 * range DEFAULT to DISABLE, which is 0 to 2.
	 */
	static public final int TRISTATE_DISABLE = 2;
	static public final int TRISTATE_ENABLE = 1;

	// used in checkSetPassword
	static public final int DIR_CHECK_PASSWORD = 0;
	static public final int DIR_SET_PASSWORD = 1;

	// hardware id
	static public final int HWID_3102U2G = 309;
	static public final int HWID_5200 = 370;
	static public final int HWID_IDE = 371;

	// controller class
	static public final int CCLASS_ADAPTER = 0;
	/**
	 * getControllerClass returns one of these values, and toString uses it as an index into its
	 * two-entry name table.
	 */
	static public final int CCLASS_NONADAPTER = 1;

	/**
	 * Lock-check flags; they are not referenced by the code in this class.
	 */
	static public final int PF_ALWAYS_CHECK_LOCK = 0;
	static public final int PF_NO_CHECK_LOCK = 1;

	/**
	 * Builds the cache from the agent's configuration pages, then takes an id from the static
	 * counter and advances the counter, so consecutive constructions get 0, 1, 2 and so on.
	 */
	private void init(Agent newAgent) {
		rawDataArray[0] = new rawDataManager(newAgent.getCfgPages());
		agent = newAgent;
		myid = nextmyid;
		nextmyid++;
	}

	/**
	 * Replaces the cache with a fresh one built from the given agent's pages. The logical drive
	 * tables, the SAF-TE pool and the agent field are left unchanged.
	 */
	public void initRawData(Agent newAgent) {
		rawDataArray[0] = new rawDataManager(newAgent.getCfgPages());

	}

	public rawDataManager getMyRawData() {
		return rawDataArray[0];
	}

	/**
	 * Only the listed controller event codes cause a full peripheral re-read from the controller,
	 * and that call's result is returned. Any other code returns 0 without contacting the
	 * controller.
	 */
	private int updatePeripherialFaultBusData(ControllerEvent raidEvent) {
		int rc = 0;
		int code = raidEvent.getCode();

		switch (code) {
		case 17:
		case 20:
		case 33:
		case 34:
		case 35:
		case 36:
		case 161:
		case 162:
		case 163:
		case 164:
			rc = agent.sendGetPeripheralAndWait(this, getMyRawData());
			break;
		default:
			break;
		}
		return (rc);
	}

	/**
	 * Power and temperature events whose source is 1 are filtered out and return 0. Every other
	 * controller event goes on to the fault-bus code check.
	 */
	private int updatePeripherialData(ControllerEvent raidEvent) {
		boolean fromOnBoardSensor = false;// if the event is from the on-board
		// sensor on the controller PCB

		if (raidEvent instanceof ControllerPower) {
			// power sensor location
			if (((ControllerPower) raidEvent).getPowerSource() == 1)
				fromOnBoardSensor = true;
		} else if (raidEvent instanceof ControllerTemperature) {
			// temperature location
			if (((ControllerTemperature) raidEvent).getTemperatureSource() == 1)
				fromOnBoardSensor = true;
		}

		int rc = 0;
		if (!fromOnBoardSensor) // OnboardSensor will not affect peripherial
			// statemachine status
			rc = updatePeripherialFaultBusData(raidEvent);
		return (rc);
	}

	/**
	 * Codes 2, 15 and 63 refresh every cached disk on the event's channel. Any other code
	 * refreshes only the disk addressed by channel, id and lun.
	 */
	private int updateDriveRawData(DriveEvent raidEvent) {
		int rc;
		int code = raidEvent.getCode();
		switch (code) {
		case 2:
		case 15:
		case 63:
			rc = updateDriveRawDataByChannel(raidEvent);
			break;
		default:
			rc = updateSingleDriveRawData(raidEvent);
			break;
		}
		return (rc);
	}

	/**
	 * The event carries a physical channel, but the cache is searched by logical channel, so the
	 * id is converted first. searchRspDiskOnChannel starts from -1 and returns the next matching
	 * order, or -1 when there are no more. The loop stops at the first failed fetch and returns
	 * that code; a channel with no disks returns 0.
	 */
	private int updateDriveRawDataByChannel(DriveEvent raidEvent) {
		int pchl = raidEvent.getChannel();
		int lchl = convertPhysical2LogicalChannelId(pchl);

		int id, lun;
		rawDataManager rawData = getMyRawData();

		int order = -1;
		int rc = 0;
		while ((order = rawData.searchRspDiskOnChannel(lchl, order)) != -1) {
			rspDisk disk = (rspDisk) rawData.getRawData(3, order);
			id = disk.getScsiId();
			lun = disk.getScsiLun();
			rc = agent.sendGetDiskAndWait(lchl, id, lun, this, rawData, order);
			if (rc != 0)
				break;
		}
		return (rc);
	}

	private int updateSingleDriveRawData(DriveEvent raidEvent) {

		int chl = raidEvent.getChannel();
		int id = raidEvent.getScsiId();
		int lun = raidEvent.getScsiLun();
		raidEvent.getLogicalDriveId();
		// 6 is returned when the disk is unknown and the event code is not 193, because no fetch
		// is attempted.
		int rc = 6;
		boolean shouldFree = false;
		raidEvent.getCode();
		rawDataManager rawData = getMyRawData();
		int cfgIndex = rawData.searchRspDisk(chl, id, lun, false);
		Debug.stdout("Device::cfgIndex=" + String.valueOf(cfgIndex));

		// An unknown disk gets a new cache node only when the event code is 193. shouldFree
		// records that the node was created here, so that a failed fetch releases it instead of
		// leaving an empty node behind.
		if (cfgIndex == -1) {
			if (raidEvent.getCode() == 193) {
				cfgIndex = rawData
						.getFreeNode(3);
				shouldFree = true;
			} else {
				Debug.stdout("Device::updateDriveRawData-New drive not found by scan");
			}
		}
		Debug.stdout(new StringBuffer("Device::updateDriveRawData-chl=")
				.append(chl).append(" id=").append(id).append(" lun=").append(
						lun).append("cfgIndex=")

		.append(cfgIndex).toString());

		Debug.stdout("Device::convertPhysical2LogicalChannelId="
				+ String.valueOf(convertPhysical2LogicalChannelId(chl)));
		if (cfgIndex != -1) {
			rc = agent.sendGetDiskAndWait(
					convertPhysical2LogicalChannelId(chl), id, lun, this,
					rawData, cfgIndex);
			// The node is released only if it was allocated above; a failed refresh of an already
			// known disk keeps its node and old data.
			if (rc != 0 && shouldFree)
				rawData.freeNode(3,
						cfgIndex);
		}
		return (rc);
	}

	/**
	 * Public locked entry point that refreshes every cached disk record.
	 */
	public synchronized void updateAllRspDisks() {
		updateAllRspDisk(getMyRawData());
	}

	/**
	 * Passing null to getRspDisk starts the walk, and each call returns the next disk index as an
	 * Integer, or null at the end. rc starts at 4, so a cache with no disks returns 4. The walk
	 * stops at the first failed update and returns its code.
	 */
	private int updateAllRspDisk(rawDataManager rawData) {
		Integer rspDiskIndex = null;
		int rc = 4;
		while ((rspDiskIndex = rawData.getRspDisk(rspDiskIndex)) != null) {
			rc = agent.updateRspDisk(rawData, rspDiskIndex.intValue(), this); //will update cfgDisk accordingly
			if (rc != 0) {
				Debug.stdout("Device::updateAllRspDisk-update Disk fails");
				break;
			}
		}
		return (rc);
	}

	/**
	 * Keeps a logical drive or volume event in step with the cache and with id2LogicalDrive. The
	 * result is 0 on success or when the event needs no action, and otherwise the code of the
	 * first failing step.
	 */
	private int updateLogicalDriveData(LogicalDriveEvent raidEvent) {
		int logicalDriveId = raidEvent.getLogicalDriveId();
		rawDataManager rawData = getMyRawData();
		// The map is filled lazily, so it is built here first; otherwise a drive that exists in
		// the cache would be treated as unknown.
		if (rawData.getLogicalDriveCount() != 0 && id2LogicalDrive.size() == 0)
			getLogicalDriveList();
		PartitionContainer pc = getPartitionContainer(logicalDriveId);
		int cfgIndex = -1;
		int rc = 2;
		int code = raidEvent.getCode();
		LogicalDrive ld = null;
		if (pc != null && pc instanceof LogicalDrive) { //exists
			ld = (LogicalDrive) pc;
			cfgIndex = ld.getCfgIndex();
			// Code 2 on a known drive releases its cache node, lowers the cached drive count and
			// removes the drive from the map. The disk list is then refetched because the member
			// disks change state.
			if (code == 2) {
				rawData.freeNode(4,
						cfgIndex);
				rawData.decLogicalDriveCount();
				rc = removePartitionContainer(ld);
				//refresh
				agent.refreshDiskListAndWait(this, rawData);
			} else {
				// Any other code on a known drive re-reads it into its existing node and then
				// refreshes every disk, since member disk states may follow the drive's change.
				rc = agent.sendGetLogicalDriveAndWaitOn(this, //don't free cfgIndex
						logicalDriveId, rawData, cfgIndex);
				if (rc == 0) {
					rc = updateAllRspDisk(rawData);
				}
			}
		} else if (code == 129
				|| code == 130) { //dont know this drive yet
			// An unknown drive with code 129 or 130 gets a new node. If the fetch and the disk
			// refresh both succeed, the count is raised and a LogicalDrive is registered; if
			// either fails, the node is released.
			cfgIndex = rawData.getFreeNode(4);
			rc = agent.sendGetLogicalDriveAndWaitOn(this, logicalDriveId,
					rawData, cfgIndex);
			if (rc == 0) {
				rc = updateAllRspDisk(rawData);
			}
			if (rc != 0) {
				System.err.println("Device::updateLogicalDriveData-fails");
				rawData.freeNode(4, cfgIndex);
			} else {
				rawData.getAndIncLogicalDriveCount();
				ld = new LogicalDrive(logicalDriveId, cfgIndex, this);
				putPartitionContainer(ld);
				rc = 0;
			}
		} else
			rc = 0;

		return (rc);
	}

	/**
	 * Null until a lock succeeds and finds at least one SAF-TE unit. reinit2 empties it and sets
	 * it back to null.
	 */
	SAFTELogicalUnit[] logicalUnitPool = null;

	/**
	 * Maps a SAF-TE device type code to its class; for example, code 3 builds a temperature
	 * sensor. An unsupported code prints a message and returns null, and the caller skips null
	 * results.
	 */
	private SAFTEDevice createSAFTEDevice(int deviceType, int index,
			Device device, SAFTELogicalUnit unit) {
		SAFTEDevice temp = null;

		switch (deviceType) {
		case 1:
		case 2:
		case 4:
		case 9:
		case 10:
		case 11:
			temp = new SAFTEManagedObject(index, this, unit);
			break;
		case 3:
			temp = new SAFTETemperatureSensor(index, this, unit);
			break;
		case 5:
			temp = new SAFTEVoltageSensor(index, this, unit);
			break;
		case 6:
			temp = new SAFTECurrentSensor(index, this, unit);
			break;
		case 8:
			temp = new SAFTETemperatureOutOfRange(index, this, unit);
			break;
		case 17:
			temp = new SAFTEDeviceSlot(index, this, unit);
			break;
		default:
			System.err.println(new StringBuffer(
					"Device::createSafteObject Not Support Type (").append(
					deviceType).append(")"));
		}
		return (temp);
	}

	/**
	 * For each unit index i, picks the unit class from the raw type code (1 or 4 select the
	 * management variants), sizes row i of devicePool by the unit's device count, and fills it
	 * through createSAFTEDevice. rc starts at 6 and becomes 0 only when some device is created, so
	 * a set of units with no buildable device returns 6.
	 */
	private int saveSafteObjectTo(rawDataManager rawData,
			SAFTELogicalUnit[] unitPool, SAFTEDevice[][] devicePool) {
		int rc = 6;

		int size = unitPool.length;
		for (int i = 0; i < size; ++i) {
			int deviceCount;
			SAFTELogicalUnit unit = null;
			SAFTERsp22 rawUnit = rawData.getSafteLogicalUnit(i);
			deviceCount = rawData.getSafteDeviceCount(rawUnit);

			//Create Management Device Mgr
			if (rawUnit.getTypeCode() == 1)
				unit = new SAFTEManagementDevice(i, this);
			else if (rawUnit.getTypeCode() == 4)
				unit = new SAFTESESManagementDevice(i, this);
			else
				unit = new SAFTELogicalUnit(i, this);

			devicePool[i] = new SAFTEDevice[deviceCount];
			if (unit == null || devicePool == null) {
				break;
			} else {
				unitPool[i] = unit;
				for (int j = 0; j < deviceCount; ++j) {
					SAFTERsp2a rawDevice = rawData.getSafteDevice(j, rawUnit);
					int deviceType = rawDevice.getDeviceTypeCode();
					SAFTEDevice temp;
					if ((temp = createSAFTEDevice(deviceType, j, this, unit)) != null) {
						devicePool[i][j] = temp;
						rc = 0;
					}
				}
			}
		}
		return (rc);
	}

	/**
	 * With no SAF-TE units it returns 0 and leaves logicalUnitPool unchanged. Otherwise the new
	 * pools are published only when saveSafteObjectTo returns 0, and each unit is then given its
	 * row of devices.
	 */
	private int createSafteObject() {
		int i;
		int rc = 0;

		rawDataManager rawData = getMyRawData();
		int size = rawData.getSafteLogicalUnitCount();
		SAFTELogicalUnit[] unitPool = null;
		SAFTEDevice[][] devicePool = null;
		if (size == 0)
			rc = 0;
		else {
			unitPool = new SAFTELogicalUnit[size];
			devicePool = new SAFTEDevice[size][];
			if (unitPool == null || devicePool == null)
				rc = 6;
			else {
				if ((rc = saveSafteObjectTo(rawData, unitPool, devicePool)) == 0) {
					logicalUnitPool = unitPool;
					for (i = 0; i < logicalUnitPool.length; ++i)
						logicalUnitPool[i].addDevice(devicePool[i]);
				}
			}
		}
		return (rc);
	}

	//
	//
	// PROTECTED CFG* RELATED METHODS
	//
	//
	cfgChannel getCfgChannel(int type, int logicalId) {
		return ((cfgChannel) getMyRawData().getRawData(type, logicalId));
	}

	/**
	 * Judging by the casts across this class, raw-data kind 0 holds controller pages, 1 the
	 * peripheral record, 2 and 7 cfgChannel records, 3 disks, 4 logical drives, 5 logical volumes,
	 * 6 value lists and 9 the disk valid-value list. Indices are cache node numbers.
	 */
	rspDisk getRspDisk(int index) {
		return ((rspDisk) getMyRawData().getRawData(3,
				index));
	}

	cfgLogicalDrive getCfgLogicalDrive(int id) {
		return ((cfgLogicalDrive) getMyRawData().getRawData(
				4, id));
	}

	cfgLogicalVolume getCfgLogicalVolume(int id) {
		return ((cfgLogicalVolume) getMyRawData().getRawData(
				5, id));
	}

	SAFTERsp22 getSafteLogicalUnit(int cfgIndex) {
		return getMyRawData().getSafteLogicalUnit(cfgIndex);
	}

	SAFTERsp2a getSafteDevice(int cfgIndex, SAFTERsp22 unit) {
		return getMyRawData().getSafteDevice(cfgIndex, unit);
	}

	//
	//
	// PUBLIC METHODS
	//
	//

	//get first event index from controller
	void setFirstOldAgentEventIndex(int v) {
		// getEvent reads this value when it is asked for all events with a request index of -1.
		firstOldAgentEventIndex = v;
	}

	/* The following methods getEvent() and getFirstEventIndex()
	 * should not be used at the same time!
	 * getFirstOldAgentEventIndex() is an internal use only method;
	 */
	public int getFirstOldAgentEventIndex() {
		return firstOldAgentEventIndex;
	}

	/**
	 * The agent fills the given array as an out parameter; the int return is the agent's status
	 * code.
	 */
	public int getFirstEventIndex(int index[]) {
		return agent.getFirstEventIndex(index, this);
	}

	/**
	 * Return a snapshot of SAFTE logical units.
	 */
	public SAFTELogicalUnit[] getSafteLogicalUnit() {
		// Returns the field itself rather than a copy, so a later reinit leaves the caller holding
		// units whose devices were removed. It is null before a successful lock.
		return logicalUnitPool;
	}

	/**
	 * Update Quadefen SAF-TE Devices' status from the controller
	 *
	 */
	public synchronized int refreshSafteDeviceStatus() {
		int rc = 0;
		try {
			// Maps the three checked exceptions the agent can throw to 3; any other result comes
			// from the agent.
			rc = agent.refreshSafteDevicesStatus(this, getMyRawData());
		} catch (IOException e) {
			rc = 3;
		} catch (InterruptedException e) {
			rc = 3;
		} catch (IllegalAccessException e) {
			rc = 3;
		}
		return (rc);
	}

	/**
	 * Update Quadefen SAF-TE Devices' status from the controller
	 *
	 */
	public synchronized int refreshSafteDeviceStatus(int luTypeCode,
			int flag) {
		int rc = 0;
		try {
			// Same as the no-argument refresh, except that the unit type code and the flag are
			// passed through to the agent.
			rc = agent.refreshSafteDevicesStatus(this, getMyRawData(),
					luTypeCode, flag);
		} catch (IOException e) {
			rc = 3;
		} catch (InterruptedException e) {
			rc = 3;
		} catch (IllegalAccessException e) {
			rc = 3;
		}
		return (rc);
	}

	/**
	 * Get redundant controller status from controller directly
	 */
	public synchronized int refreshRedundantCtlrStatus() {
		int rc = 0;
		try {
			// Re-reads the peripheral record, which holds the redundant controller fields. Any
			// exception becomes 3.
			rc = agent.sendGetPeripheralAndWait(this, getMyRawData());
		} catch (Exception e) {
			rc = 3;
		}
		return rc;
	}

	/**
	 * Get the hash code which is the Id of the instance
	 *
	 * @return The Id of the Device
	 */
	public int hashCode() {
		// Comes from the first registered Method's serial number, so it needs at least one Method
		// in cmV. equals is not overridden here, so this only affects hash buckets.
		return getMyId();
	}


	/**
	 * Registers the first Method before init, so getMyId works immediately after construction.
	 */
	public Device(Method cm, Agent newAgent) {
		cmV = new Vector();
		cmV.addElement(cm);
		init(newAgent);
	}

	/**
	 * Leaves cmV null; addConnectionMethod must be called before any method that reads the first
	 * Method.
	 */
	public Device(Agent newAgent) {
		init(newAgent);
	}

	/**
	 * Creates the vector on first use and appends without checking for duplicates. Only the first
	 * Method added supplies the id and the controller class.
	 */
	public synchronized void addConnectionMethod(Method cm) {
		if (cmV == null)
			cmV = new Vector();
		cmV.addElement(cm);
	}

	/**
	 * Convert a Logical Channel ID to a Physical Channel ID.
	 *
	 * @param lid
	 *            The Logical Channel ID
	 * @return The Physical Channel ID. -1 if the supplied logical channel ID is
	 *         not found.
	 */
	public synchronized int convertLogical2PhysicalChannelId(int lid) {
		// Example: a channel stored as logical 1 and physical 3 gives 3 for 1; an unknown id gives
		// -1.
		return (convertBetweenLogicalAndPhysicalChannelId(lid, true));
	}

	/**
	 * Convert a Physical Channel ID to a Logical Channel ID.
	 *
	 * @param pid
	 *            The Physical Channel ID
	 * @return A Logical Channel ID. -1 if the supplied physical channel ID is
	 *         not found.
	 */
	public synchronized int convertPhysical2LogicalChannelId(int pid) {
		return (convertBetweenLogicalAndPhysicalChannelId(pid, false));
	}

	/*
	 * Searches the channel configurations for the given channel number and
	 * returns its counterpart; -1 if no channel matches.
	 */
	synchronized int convertBetweenLogicalAndPhysicalChannelId(int chl,
			boolean isL2P) {
		rawDataManager rawData = null;
		int rc = -1;
		int chlCfgIndex = -1;

		if ((rawData = getMyRawData()) != null) {
			cfgChannel cfg;
			int ichl;
			// getDataNode(2, prev) returns the next channel node after prev, starting from -1, and
			// returns -1 when no nodes remain, which ends the search with -1. The loop compares
			// the logical number when converting logical to physical and the physical number
			// otherwise.
			do {
				chlCfgIndex = rawData.getDataNode(
						2, chlCfgIndex);
				if (chlCfgIndex == -1)
					return (rc);
				cfg = (cfgChannel) rawData.getRawData(
						2, chlCfgIndex);
				ichl = isL2P ? (int) cfg.getLogicalChannelNo()
						: (int) cfg.getPhysicalChannelNo();
			} while (ichl != chl);
			rc = isL2P ? (int) cfg.getPhysicalChannelNo()
					: (int) cfg.getLogicalChannelNo();
		}
		return (rc);
	}

	/**
	 * Forcefully lock the controller by the demands of a Method.
	 *
	 * @param method
	 *            The Method that demands the lock
	 * @return 0 upon success, an error code otherwise
	 */
	public synchronized int forceLock(Method method, int flag, byte[] lockHolder) {
		int rc = 4;
		//Note:We don't care if the instance has been,or is being,locked
		if (agent instanceof Agent2) {
			// Unlike lock, this skips the working-Method and locked-flag checks and never sets the
			// locked flag. An agent that is not an Agent2 leaves rc at 4.
			workingMethod = method;
			rc = ((Agent2) agent).forceLock(flag, lockHolder, this, rawDataArray[wIndex]);
			if (rc != 0)
				workingMethod = null;
		}
		if (rc == 0)
			rc = createSafteObject();
		return (rc);
	}

	/**
	 * Get all Methods who have demands upon this instance. Used to see who are
	 * capable of performing the order delivered by Device.
	 *
	 * @return The array of all Methods who have demands upon this instance.
	 *         Return null of no Methods have demands.
	 * @see Method
	 */
	public synchronized Method[] getMethod() {
		// Returns null when no Method is registered. It needs cmV to be non-null, which holds only
		// after a constructor with a Method or after addConnectionMethod.
		Method cmArray[] = null;
		int size = cmV.size();
		if (size != 0) {
			cmArray = new Method[size];
			for (int i = 0; i < size; ++i)
				cmArray[i] = (Method) cmV.elementAt(i);
		}
		return (cmArray);
	}


	/**
	 * Get controller type
	 *
	 * @return CCLASS_ADAPTER or CCLASS_NONADAPTER.
	 */
	public synchronized int getControllerClass() {
		// The class is read from the first registered Method, not from the cache.
		Method m = (Method) cmV.elementAt(0);
		return m.getControllerClass();
	}

	/**
	 * Obtain controller configuration from a Method.
	 *
	 * @param md
	 *            The Method the demands the data
	 */
	public synchronized int getControllerCfg(Method md) {

		// workingMethod is set only for the duration of the fetch and is always cleared
		// afterwards, even when an exception is printed and rc stays 2.
		int rc = 2;
		try {
			workingMethod = md;
			rc = agent.getControllerCfg(new job(), this, rawDataArray[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		workingMethod = null;
		return (rc);
	}

	/**
	 * Get string of the instance. Defined in java.lang.Object. The returned
	 * string gives information of this instance.
	 *
	 * @return The string of this Device instance
	 */
	public String toString() {
		// Two-entry name table indexed by the CCLASS value returned by getControllerClass.
		final byte[][] nameBytes = { { (byte) 'A', (byte) 'd',
			(byte) 'a', (byte) 'p', (byte) 't', (byte) 'e',
			(byte) 'r' }, { (byte) 'S', (byte) 't', (byte) 'a',
			(byte) 'n', (byte) 'd', (byte) '-', (byte) 'a',
			(byte) 'l', (byte) 'o', (byte) 'n', (byte) 'e' } };

		// getControllerClass must return 0 or 1; any other value throws an index exception here.
		String controllerClassName = new String(nameBytes[getControllerClass()]);

		// The serial is masked to an unsigned value so the id never prints with a minus sign; for
		// example, -1 prints as 4294967295.
		long serialNo = getMyId();
		serialNo = serialNo & 0xFFFFFFFFL;
		String serialText = Long.toString(serialNo, 10);

		// This has a side effect: a missing name is stored as "N/A" in the field itself, so later
		// calls see that value too.
		if (this.name == null) {
			this.name = "N/A";
		}

		// The detailed form is used only after getSetLogo, getSetModel and getSetVender have
		// cached all three strings. The firmware part comes from getSetFwVersion and prints as
		// null if that was never called.
		if (logo != null && model != null && vender != null) {
			return (new StringBuffer(String.valueOf(logo))
					.append("(Name: ")
					.append(name)
					.append(", ID: ")
					.append(serialText.toUpperCase())
					.append(", FW: ")
					.append(fw)
					.append(")").toString());
		} else {

			return (new StringBuffer(String.valueOf(controllerClassName))
					.append("(ID: ").append(serialText.toUpperCase()).append(
							")").toString());
		}
	}

	/**
	 * Get the Id of the instance. The Id is controller unique.
	 *
	 * @return The Id of this instance.
	 */
	public synchronized int getMyId() {
		// This reads the first Method's serial number, not the cached controller page that
		// getSerialNo reads.
		Method m = (Method) cmV.elementAt(0);
		return m.getSerialNo();
	}

	/**
	 * Reads the serial number from the cached page at group 0, item 0. It returns 0 only if there
	 * is no cache.
	 */
	synchronized public int getSerialNo() {
		int rc = 0;
		rawDataManager rawData;

		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController00) rawData.getRawData(
					0,
					agent.getCfgPageIndex(0, 0))).getSerialNo();
		}
		return (rc);
	}

	/**
	 * Lock the instance for the given Method. You should always lock before
	 * using the instance to command a controller.
	 *
	 * @param method
	 *            who demands the lock
	 * @return 0 upon success; 5 if a working Method is already set; 4 if the
	 *         instance is locked or locking is unsupported; other error codes
	 *         otherwise
	 */
	public synchronized int lock(Method method, int flag, byte[] lockHolder) {
		// Checks are done in order: a working Method already set gives 5, then the locked flag
		// gives 4. Neither check contacts the controller.
		if (workingMethod != null)
			return (5);
		if (isLocked())
			return (4);
		int rc = 4;
		if (agent instanceof Agent2) {
			workingMethod = method;
			// The flag and workingMethod are set before the agent call, and both are rolled back
			// if the call fails, so a failed lock leaves the device unlocked.
			setLocked(true);
			rc = ((Agent2) agent).lock(flag, lockHolder, this, rawDataArray[wIndex]);
			if (rc != 0) {
				workingMethod = null;
				setLocked(false);
			}
		}
		// Once the agent lock succeeds, the result of building the SAF-TE objects becomes the
		// return value, and the lock stays held even if that build fails.
		if (rc == 0)
			rc = createSafteObject();
		return (rc);
	}

	/**
	 * Works only with an Agent3; any other agent leaves rc at 4. This variant does not check
	 * workingMethod or the locked flag before taking the lock.
	 */
	synchronized public int readOnlyLock(Method method) {
		int rc = 4;
		if (agent instanceof Agent3) {
			workingMethod = method;
			setLocked(true);
			rc = ((Agent3) agent).readOnlyLock(this, rawDataArray[wIndex]);
			if (rc != 0) {
				workingMethod = null;
				setLocked(false);
			}
		}
		if (rc == 0)
			rc = createSafteObject();
		return (rc);
	}

	/**
	 * Same sequence as the flagged lock, except that any Agent is accepted and the plain
	 * agent.lock call is used.
	 */
	public synchronized int lock(Method method) {
		if (workingMethod != null)
			return (5);
		if (isLocked()) { /* is running or is being intialized */
			return (4);
		} else {
			setLocked(true);
			workingMethod = method;
			int rc = agent.lock(this, rawDataArray[wIndex]);
			if (rc != 0) {
				workingMethod = null;
				setLocked(false);
			}
			if (rc == 0){
				rc = createSafteObject();
			}
			return (rc);
		}
	}

	/**
	 * Not synchronized; callers may see a value that is changing under a concurrent lock or
	 * unlock.
	 */
	public Method getWorkingMethod() {
		return (workingMethod);
	}

	/**
	 * Sets the Method directly, without touching the locked flag.
	 */
	void setWorkingMethod(Method method) {
		workingMethod = method;
	}

	//
	// PUBLIC METHODS THAT REQUIRE MethodS HAVING COMMANDABILITY
	//

	/**
	 * Request the agent to obtain the partition table.
	 *
	 * @param logicalId
	 *            The Logical ID of the container whose table is obtained.
	 */
	synchronized public int getPartition(int logicalId) {
		// The partition table arrives through the agent; this returns only the status code.
		int rc = agent.getPartition(logicalId, this);
		return (rc);
	}

	/**
	 * Request the agent to obtain the partition table.
	 *
	 * @param logicalId
	 *            The Logical ID of the container whose table is obtained.
	 */
	synchronized public int getPartition(int logicalId, int identifier) {
		// Same as getPartition(int), with the identifier passed through to the agent.
		int rc = agent.getPartition(logicalId, identifier, this);
		return (rc);
	}

	// METHODS USED FOR ONE CONTROLLER

	/**
	 * The application demands a hardware reset of the controller. THIS ACTION
	 * MAY CRASH THE SYSTEM. EXTREME CAUTIONS ARE NEEDED.
	 */
	synchronized public int reset() {
		// Passes the reset request straight to the agent and returns its status code.
		int rc = agent.sendReset(this);
		return (rc);
	}

	/**
	 * The application demands a shutdown of the controller. The shutdown
	 * command is repeated until the agent reports completion (3).
	 *
	 * @return 0 upon completion; 3 if interrupted
	 */
	synchronized public int shutdown() {
		int rc;
		try {
			// Codes 0, 1 and 2 wait one second and then resend. Code 3 ends the loop and is
			// reported as 0. Any other code resends at once without waiting. An interrupt during
			// the wait returns 3.
			do {
				rc = agent.sendShutdown(this);
				if (rc == 0) {
					Thread.sleep(1000);
				} else if (rc == 1) {
					Thread.sleep(1000);
				} else if (rc == 2) {
					Thread.sleep(1000);
				}
			} while (rc != 3);
			rc = 0;
		} catch (InterruptedException e) {
			rc = 3;
		}
		return (rc);
	}

	/**
	 * Check or modify the settings of password of the controller
	 *
	 * @param dir
	 *            The action should be one of DIR_CHECK_PASSWORD or
	 *            DIR_SET_PASSWORD.
	 * @param password
	 *            The password to be checked or set
	 */
	synchronized public int checkSetPassword(int dir, String password) {
		// dir must be DIR_CHECK_PASSWORD or DIR_SET_PASSWORD; it is passed through unchecked.
		int rc = agent.checkSetPassword(dir, password, this, getMyRawData());
		return (rc);
	}

	//
	// METHODS USED FOR LOGICAL VOLUMES
	//

	/**
	 * Request to create a logical volume from given logical drives. None of
	 * the drives may have more than one partition.
	 *
	 * @return When success, the new LogicalVolume; when failure, null.
	 * @see LogicalVolume
	 */

	synchronized public LogicalVolume createLogicalVolume(LogicalDrive ld[],
			int flag) {
		// rc holds only internal progress; the caller learns of success solely through a non-null
		// result.
		int i;
		int rc = 0;
		int cfgIndex = 0;
		LogicalVolume lv = null;

		// A member drive with more than one partition sets rc to 5 and stops the scan, so nothing
		// is sent and null is returned.
		for (i = 0; i < ld.length; i++) {
			Partition[] p = null;
			p = ld[i].getPartition(false);
			if (p.length > 1) {
				rc = 5;
				break;
			}
		}

		if (rc == 0) {
			rawDataManager rawData = null;
			if ((rawData = getMyRawData()) != null) {
				cfgIndex = rawData
						.getFreeNode(5);
				// Only volume nodes below 32 are used; a free node of 32 or higher sends nothing
				// and leaves the result null.
				if (cfgIndex < 32) {
					int idArray[] = new int[ld.length];
					for (i = 0; i < ld.length; ++i) {
						idArray[i] = ld[i].getLogicalId();
					}
					rc = agent.sendCreateLogicalVolume(idArray, flag, rawData,
							cfgIndex, this);
					if (rc != 0)
						rawData
								.freeNode(5,
										cfgIndex);
					else {
						rawData.incLogicalVolumeCount();
						cfgLogicalVolume volume = (cfgLogicalVolume) rawData
								.getRawData(5,
										cfgIndex);
						// The LogicalVolume is built from the volume record the agent just wrote
						// into the new node.
						lv = new LogicalVolume(volume.getId(), cfgIndex, this);

						putPartitionContainer(lv);
					}
				}
			}
			// Each member drive is tagged with the new volume id, and then every member still in
			// the drive map is re-read from the controller.
			if (rc == 0 && lv != null) {
				for (i = 0; i < ld.length; ++i)
					ld[i].setLogicalVolumeId(lv.getLogicalId());
				rc = updateMemberLogicalDrive(cfgIndex);
				if (rc != 0)
					rc = 15;
			}
		}
		return (lv);
	}

	/**
	 * Request to delete a logical volume.
	 *
	 * @param lv
	 *            The logical volume to be deleted
	 */
	synchronized public int deleteLogicalVolume(LogicalVolume lv) {
		// The volume's cache node is handed to the agent, which uses it for the delete.
		rawDataManager rawData = null;
		int rc;
		int index = lv.getCfgIndex();
		rc = 6;
		if ((rawData = getMyRawData()) != null) {
			rc = agent.sendDeleteLogicalVolume(lv.getLogicalId(), rawData,
					index, this);
			if (rc == 0) {
				rc = removePartitionContainer(lv);
				// Member drives are reset to volume id 0 so they no longer report membership. This
				// runs even if removing the volume from the table returned 5.
				Vector ldv = lv.getLogicalDriveList();
				for (int i = 0; i < ldv.size(); ++i) {
					LogicalDrive ld = (LogicalDrive) ldv.elementAt(i);
					ld.setLogicalVolumeId(0);
				}
			}
		}
		return (rc);
	}

	/**
	 * Request to abort a logical drive.
	 *
	 * @param kind
	 *            kind of abort
	 * @param drive
	 *            The drive to be aborted.
	 */
	synchronized public int abortLogicalDrive(int kind, LogicalDrive drive) {
		// A logical drive with status 2 has its configuration removed as part of the abort and is
		// dropped from the table.
		rawDataManager rawData = getMyRawData();
		int rc = 0;
		try {
			boolean removeCfg = false;
			if (drive.getStatus() == 2)
				removeCfg = true;

			rc = agent.sendAbortLogicalDrive(kind, drive.getLogicalId(),
					rawData, drive.getCfgIndex(), this, removeCfg);

			if (rc == 0) {
				//update disks' status

				Debug.stdout(new StringBuffer(
						"Device::abortLogicalDrive-status ").append(
						drive.getStatus()).append(" state ").append(
						drive.getState()).toString());
				if (removeCfg) {
					rc = removePartitionContainer(drive);
				}
				// The method waits three seconds before refreshing the member disks. The break
				// only leaves the current channel's disk loop, so rc ends as the last refresh
				// result; an interrupt during the wait returns 3.
				Thread.sleep(3000);
				Vector chlv = drive.getScsiChannelList();
				Debug.stdout("Device:abort");
				for (int i = 0; i < chlv.size(); ++i) {
					Channel chl = (Channel) chlv.elementAt(i);
					Vector diskv = chl.getMemberDisksOf(drive);
					for (int j = 0; j < diskv.size(); ++j) {
						Disk disk = (Disk) diskv.elementAt(j);
						rc = agent.updateRspDisk(rawData, disk.getCfgIndex(),
								this);
						if (rc != 0)
							break;
					}
				}
			}
		} catch (InterruptedException e) {
			rc = 3;
		}
		return (rc);
	}

	//
	//
	//Controller Configuration
	//
	//
	/**
	 * Request to download boot record, firmware or bios files.
	 */
	synchronized public int download(String boot, String firmware, String bios) {
		// 5 is returned for every input rejection: firmware and bios given together, a named file
		// that is missing, unreadable or empty, or no file named at all.
		int rc = 5;
		int numbers = 0;
		int brLen = 0;
		boolean inProcess = false;
		File f[] = new File[3];
		String fn[] = { boot, firmware, bios };
		byte[] buf = new byte[1024];
		if (buf == null) {
			return (6);
		}

		// firmware and bios cannot be downloaded together
		if (firmware != null && bios != null) {
			return 5;
		}


		try {
			for (int i = 0; i < fn.length; ++i) {
				// Null names are skipped. Any named file must be a readable non-empty file, or the
				// whole download fails before any data is sent.
				if (fn[i] == null || fn.length == 0)
					continue;
				f[i] = new File(fn[i]);
				if (f[i] == null || !f[i].isFile() || !f[i].canRead()
						|| f[i].length() == 0)
					return (rc); //bad fail
				++numbers;
			}

			if (numbers == 0) {
				return (rc); //bad fail
			}
			if (f[0] != null)
				brLen = (int) f[0].length(); //bootrecord

			// The three lengths are announced first in boot record, firmware, bios order, with 0
			// for any file that was not given.
			rc = agent.setDownloadLen(brLen, f[1] == null ? 0 : (int) f[1]
					.length(), f[2] == null ? 0 : (int) f[2].length(), this);
			if (rc == 0) {
				// The offset is not reset between files. For example, a 1500-byte boot record goes
				// out as 1024 bytes at offset 0 and 476 bytes at offset 1024, and the firmware
				// then starts at offset 1500.
				int offset = 0;
				for (int i = 0; i < f.length; ++i) {
					if (f[i] == null)
						continue;
					FileInputStream fis = new FileInputStream(f[i]);
					while ((numbers = fis.read(buf)) != -1) {
						rc = agent.downloadData(numbers, offset, buf, this);
						if (rc != 0)
							break;
						Thread.yield();
						offset += numbers;
					}
					fis.close();
					fis = null;
					if (rc != 0)
						break;
				}
			}
			// When rc is 3 and the current thread is interrupted, the transfer is closed with a
			// zero-length call at offset -1, and rc becomes that call's result.
			if (rc == 3) {
				if (Thread.currentThread().isInterrupted()) {
					rc = agent.downloadData(0, -1, null, this);
				}
			}
		} catch (FileNotFoundException e) {
			// A file that disappears after the checks also gets the zero-length call at offset -1
			// and returns 3.
			agent.downloadData(0, -1, null, this);
			rc = 3;
		} catch (IOException e) {
			rc = 3;
		}
		return (rc);
	}

	/**
	 * A missing file reports length 0 through File.length and returns 5 before anything is sent.
	 * The length is announced first, but its result is not checked. The data then follows in
	 * 1024-byte chunks at a running offset, stopping at the first non-zero reply.
	 */
	synchronized public int downloadConfiguration(String cfgFile) {
		File f = new File(cfgFile);
		byte[] buf = new byte[1024];
		int rc = 2;
		if (f.length() == 0)
			rc = 5;
		else {
			try {
				agent.setDownloadUploadConfigurationLen((int) f.length(), this);
				FileInputStream fis = new FileInputStream(f);
				int numbers = 0;
				int offset = 0;
				while ((numbers = fis.read(buf)) != -1) {
					rc = agent.downloadUploadConfigurationData(numbers, offset,
							buf, this);
					if (rc != 0)
						break;
					Thread.yield();
					offset += numbers;
				}
				fis.close();
			} catch (FileNotFoundException e) {
				rc = 3;
			} catch (IOException e) {
				rc = 3;
			}
		}
		return (rc);
	}

	/**
	 * Upload the controller configuration into the given file.
	 */

	synchronized public int uploadConfiguration(String cfgFile) {
		// rc starts at 2, so the result is 2 only if the length query never runs.
		int rc = 2;
		try {
			int[] fileSize = { 0 };
			int[] arg = { 0, 0 };
			byte[] buf = new byte[1024];
			// fileSize[0] receives the total length. During the loop, arg[0] holds the byte count
			// of the latest chunk and arg[1] the running total.
			rc = agent.getUploadConfigurationLen(fileSize, this);

			// The output file is created or truncated even when the length query failed, in which
			// case it stays empty.
			FileOutputStream fos = new FileOutputStream(cfgFile);
			if (rc == 0) {
				// Chunks are appended until the running total reaches the announced size or a call
				// fails.
				while (rc == 0 && arg[1] < fileSize[0]) {
					rc = agent.uploadConfigurationData(arg, buf.length, buf,
							this);
					if (rc == 0)
						fos.write(buf, 0, arg[0]);

					arg[1] += arg[0];
				}
			}
			fos.close();
			fos = null;
		} catch (FileNotFoundException e) {
			rc = 3;
		} catch (IOException e) {
			rc = 3;
		}
		return (rc);
	}

	/**
	 * Scans disk slots index + 1 through 127 on the given physical channel, skipping slots that
	 * hold no data and disks whose lun is -1. The status filter decides which disk counts as a
	 * match, and the result is the first matching slot, or -1.
	 */
	int getRspDiskIndexByPhysicalChannelId(int physicalId, int index, int status) {
		int id_index = -1;
		boolean found = false;
		int i, id = 0;
		for (i = index + 1; id_index == -1 && i < 128; ++i) {
			rspDisk disk = getRspDisk(i);
			if (rawDataManager.isDataNode(disk)) {
				id = disk.getScsiLun();
				if (id != -1
						&& disk.getPhysicalChannelId() == physicalId) {
					// A status of -1 accepts any disk on the channel.
					if (status == -1) {
						found = true;
						id_index = i;
						break;
					} else if (status == 0) { // any status other SES
												// device
						int hibyte = ((disk.getStatus() >> 4) & 0x0F);
						int lobyte = (disk.getStatus() & 0x0F);
						if (hibyte != 0x08 || lobyte == 0x00) {
							found = true;
							id_index = i;
							break;
						}
					} else {
						// Any other status has bit 0x80 added and matches the first disk whose
						// status differs from it. For example, a status of 3 becomes 0x83, and a
						// disk at 0x83 is passed over.
						status |= 0x80;
						if (disk.getStatus() != status) {
							found = true;
							id_index = i;
							break;
						}
					}
				}
			}
		}
		// The break leaves i at the matching slot, so i is returned rather than id_index.
		return (found ? i : -1);
	}

	/**
	 * Uses status filter 0, so disks with statuses such as 0x83 are skipped.
	 */
	int getRspDiskIndexByPhysicalChannelId(int physicalId, int index) {
		return getRspDiskIndexByPhysicalChannelId(physicalId, index, 0);
	}

	/**
	 * Returns the first cached disk slot, from 0 to 127, whose logical channel, id and lun all
	 * match, or -1.
	 */
	int getRspDiskIndexByAddress(int logicalChannel, int id, int lun) {
		int index = -1;
		for (int i = 0; i < 128; ++i) {
			rspDisk disk = getRspDisk(i);
			if (rawDataManager.isDataNode(disk)
					&& disk.getScsiLun() == lun
					&& disk.getLogicalChannelId() == logicalChannel
					&& disk.getScsiId() == id) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Returns null rather than an empty vector when nothing matches. A logical drive id of 0 or a
	 * status of -1 always gives null.
	 */
	Vector getRspDiskByLogicalDriveIdAndStatus(int logicalDriveId, int status) {
		Vector bag = new Vector();
		for (int i = 0; i < 128; ++i) {
			rspDisk disk = getRspDisk(i);
			if (rawDataManager.isDataNode(disk) && logicalDriveId != 0
					&& status != -1
					&& disk.getLogicalDriveId() == logicalDriveId
					&& disk.getStatus() == status) {
				bag.add(new Integer(i));
			}
		}
		if (bag.size() == 0)
			bag = null;
		return bag;
	}

	/**
	 * Obtain list of logical channels from the controller
	 *
	 * @return The vector contains Channel's
	 * @see Channel
	 */
	public Vector getScsiChannelList() {
		// Returns null only if there is no cache; otherwise a vector of Channel wrappers in cache
		// node order.
		Vector v = null;
		int i;
		int channelCount = 0;
		rawDataManager rawData = null;
		if ((rawData = getMyRawData()) != null) {
			v = new Vector();
			cfgController00 controller = (cfgController00) rawData.getRawData(
					0, agent.getCfgPageIndex(0, 0));
			// Only host and drive channels are counted here. getNetworkChannelList uses the full
			// channel count, which also covers network channels.
			channelCount = controller.getHostChannelCount()
					+ controller.getDriveChannelCount();
			// The counts are passed to Channel through a static call before any Channel is built.
			Channel.setCount(controller.getChannelCount(), controller
					.getHostChannelCount(), controller.getDriveChannelCount());
			int cfgIndex = -1;

			for (i = 0; i < channelCount; ++i) {
				cfgIndex = rawData.getDataNode(
						2, cfgIndex);
				if (cfgIndex != -1) {
					Channel channel;
					channel = new Channel(cfgIndex, this);
					v.addElement(channel);
				}
			}
		}
		return (v);

	}

	//Network Channels
	public Vector getNetworkChannelList() {
		// Walks kind-7 channel nodes and keeps the raw cfgChannel records whose type is 17, not
		// Channel wrappers. The walk ends early at the first missing node.
		Vector v = null;
		int i;
		int channelCount = 0;
		rawDataManager rawData = null;
		if ((rawData = getMyRawData()) != null) {
			v = new Vector();
			cfgController00 controller = (cfgController00) rawData.getRawData(
					0, agent.getCfgPageIndex(0, 0));
			channelCount = controller.getChannelCount(); //including networks

			int cfgIndex = -1;

			for (i = 0; i < channelCount; ++i) {
				cfgIndex = rawData.getDataNode(
						7, cfgIndex);
				if (cfgIndex == -1) {
					return (v);
				}
				cfgChannel cfg = (cfgChannel) rawData.getRawData(
						7, cfgIndex);
				if (cfg.getChannelType() == 17) {
					v.addElement(cfg);
				}
			}
		}
		return (v);

	}

	/**
	 * Get the list of Channels available to build Raid channel.
	 */
	public Vector getRCCChannelList() {
		// A channel is kept only when mode bits 0x1 and 0x200 are both set, and it is wrapped as a
		// ChannelSetting on its kind-7 node.
		Vector v = null;
		int i;
		int channelCount = 0;
		rawDataManager rawData = null;
		if ((rawData = getMyRawData()) != null) {
			v = new Vector();
			cfgController00 controller = (cfgController00) rawData.getRawData(
					0, agent.getCfgPageIndex(0,0));
			channelCount = controller.getChannelCount();

			int cfgIndex = -1;

			for (i = 0; i < channelCount; ++i) {
				cfgIndex = rawData.getDataNode(
						7, cfgIndex);
				if (cfgIndex == -1) {
					return v;
				}
				cfgChannel cfg = (cfgChannel) rawData.getRawData(
						7, cfgIndex);
				int mode = cfg.getMode();
				if (((mode & 1) == 1)
						&& (mode & 0x200) == 0x200) {
					ChannelSetting chlset = new ChannelSetting(cfgIndex, this);
					v.addElement(chlset);
				}
			}
		}
		return (v);

	}

	/**
	 * Get the list of Channels available for configure
	 */
	public Vector getFibreChannelList() {
		// Keeps kind-7 channels whose type is 2, or 2 with 64 added (66).
		Vector v = null;
		int i;
		int channelCount = 0;
		rawDataManager rawData = null;
		if ((rawData = getMyRawData()) != null) {
			v = new Vector();
			cfgController00 controller = (cfgController00) rawData.getRawData(
					0, agent.getCfgPageIndex(0, 0));
			channelCount = controller.getChannelCount();

			int cfgIndex = -1;

			for (i = 0; i < channelCount; ++i) {
				cfgIndex = rawData.getDataNode(
						7, cfgIndex);

				if (cfgIndex == -1) {
					return v; 
				}
				cfgChannel cfg = (cfgChannel) rawData.getRawData(
						7, cfgIndex);
				int chlType = cfg.getChannelType();
				if (chlType == 2 || chlType - 64 == 2)
				{
					ChannelSetting chlset = new ChannelSetting(cfgIndex, this);
					v.addElement(chlset);
				}
			}
		}
		return (v);

	}

	// This hash map is hashed by logical id
	Hashtable id2LogicalDrive = new Hashtable(32);
	/**
	 * Keyed the same way as the drive map. getPartitionContainer checks the drive map first, so an
	 * id present in both tables resolves to the drive.
	 */
	Hashtable id2LogicalVolume = new Hashtable(32);

	//
	//
	// METHODS USED BY LogicalDrive AND LogicalVolume
	//
	//

	public void putPartitionContainer(PartitionContainer pc) {
		// Only LogicalDrive and LogicalVolume are stored; other container types are ignored.
		Hashtable bag = null;
		if (pc instanceof LogicalDrive) {
			bag = id2LogicalDrive;
		} else if (pc instanceof LogicalVolume) {
			bag = id2LogicalVolume;
		}
		if (bag != null) {
			Integer iobj = new Integer(pc.getLogicalId());
			// The first container registered for an id stays, and a later one with the same id is
			// dropped silently.
			if (bag.get(iobj) == null)
				bag.put(iobj, pc);
		}
	}

	/**
	 * Returns null when the id is in neither table.
	 */
	public PartitionContainer getPartitionContainer(int id) {
		Integer iobj = new Integer(id);
		PartitionContainer rc = null;
		rc = (PartitionContainer) id2LogicalDrive.get(iobj);
		if (rc == null)
			rc = (PartitionContainer) id2LogicalVolume.get(iobj);
		return (rc);
	}

	/**
	 * Removes the id from the drive table, or failing that from the volume table. It returns 5
	 * when the id is in neither.
	 */
	public int removePartitionContainer(PartitionContainer container) {
		int rc = 0;
		PartitionContainer target = null;
		Integer iobj = new Integer(container.getLogicalId());
		Debug.stdout("removePartitionContainer:"
				+ String.valueOf(iobj.intValue()));
		target = (PartitionContainer) id2LogicalDrive.remove(iobj);
		if (target == null) {
			Debug.stdout("remove LD ok");
			target = (PartitionContainer) id2LogicalVolume.remove(iobj);
			if (target == null) {
				Debug.stdout("remove lv ok");
				rc = 5;
			}
		}
		return (rc);
	}

	/**
	 * Get stripe size valid value list.
	 *
	 * @param raidlevel
	 *            The RAID level the demands the getting of this table.
	 * @return The byte array containing the valid stripe size values.
	 * @see nvram
	 */
	public byte[] getStripeSizeValidValueList(byte raidlevel) {
		// Returns null for a RAID level that has never been set.
		return (ssValidList[(byte) raidlevel]);
	}

	/**
	 * Parses a little-C-style record: a long constant, an int giving the list size, a padding
	 * char, then the base index, the default index, another padding char, the default value, and
	 * finally the list bytes.
	 */
	public void setStripeSizeValidValueList(byte raidlevel, byte[] b) {
		try {
			InputCdataStream ics = new InputCdataStream(
					new ByteArrayInputStream(b));
			ics.readCLong(); //constant
			ssValidListSize[(byte) raidlevel] = ics.readCInt();
			ics.readCChar(); //alignment data
			ssBaseIdx[(byte) raidlevel] = ics.readCChar();
			ssDefaultIdx[(byte) raidlevel] = ics.readCChar();
			ics.readCChar(); //alignment data
			ssDefaultVal[(byte) raidlevel] = ics.readCChar();
			// The list array is sized by the count field and filled with exactly that many bytes.
			// A parse error is printed and may leave this level partly filled.
			ssValidList[(byte) raidlevel] = new byte[ssValidListSize[(byte) raidlevel]];
			ics.read(ssValidList[(byte) raidlevel], 0,
					ssValidListSize[(byte) raidlevel]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get stripe size default value.
	 *
	 * @param raidlevel
	 *            The RAID level the demands the getting of this table.
	 * @return The integer value of default value
	 * @see nvram
	 */
	public int getStripeSizeDefaultValue(byte raidlevel) {
		// Returns 0 for a level that has never been set.
		return (ssDefaultVal[(byte) raidlevel]);
	}

	/**
	 * Get stripe size default index.
	 *
	 * @param raidlevel
	 *            The RAID level the demands the getting of this table.
	 * @return The integer value of default index
	 * @see nvram
	 */
	public int getStripeSizeDefaultIndex(byte raidlevel) {
		return (ssDefaultIdx[(byte) raidlevel]);
	}

	/**
	 * Get stripe size base index.
	 *
	 * @param raidlevel
	 *            The RAID level the demands the getting of this table.
	 * @return The integer value of base index
	 * @see nvram
	 */
	public int getStripeSizeBaseIndex(byte raidlevel) {
		return (ssBaseIdx[(byte) raidlevel]);
	}

	/**
	 * Get logical drive list
	 *
	 * @return a list Vector constructed by LogicalDrive's
	 * @see LogicalDrive
	 */
	public Vector getLogicalDriveList() {
		// Returns null only if there is no cache.
		Vector v = null;
		Enumeration e;
		int cfgIndex = -1;
		int logicalDriveCount;
		rawDataManager rawData;
		int i;
		if ((rawData = getMyRawData()) != null) {
			v = new Vector();
			// Only an empty map is rebuilt. It walks the cached drive count of kind-4 nodes from
			// -1, registers each drive, then walks the volumes and tags each listed member drive
			// with its volume id.
			if (id2LogicalDrive.size() == 0) {
				Debug.stdout("id2LogicalDrive zero size");
				logicalDriveCount = rawData.getLogicalDriveCount();
				Debug.stdout("logicalDriveCount:"
						+ String.valueOf(logicalDriveCount));
				for (i = 0; i < logicalDriveCount; ++i) {
					cfgIndex = rawData
							.getDataNode(
									4,
									cfgIndex);
					cfgLogicalDrive ld = (cfgLogicalDrive) rawData.getRawData(
							4, cfgIndex);
					LogicalDrive logicalDrive = new LogicalDrive(ld.getId(), cfgIndex, this);
					putPartitionContainer(logicalDrive);
					v.addElement(logicalDrive);
				}
				logicalDriveCount = rawData.getLogicalVolumeCount();
				cfgIndex = -1;
				for (i = 0; i < logicalDriveCount; ++i) {
					cfgIndex = rawData
							.getDataNode(
									5,
									cfgIndex);
					cfgLogicalVolume vol = (cfgLogicalVolume) rawData
							.getRawData(
									5,
									cfgIndex);
					// Member ids that are not in the drive map are skipped.
					int id[] = vol.getLogicalDriveIdList();
					int j = 0;
					for (; j < id.length; ++j) {
						LogicalDrive logicalDrive = (LogicalDrive) getPartitionContainer(id[j]);
						if (logicalDrive != null)
							logicalDrive.setLogicalVolumeId(vol.getId());
					}
				}
			} else {
				// A non-empty map is returned in Hashtable order, without re-reading the cache or
				// re-linking volumes.
				Debug.stdout("id2LogicalDrive nonzero size");
				e = id2LogicalDrive.elements();
				while (e.hasMoreElements()) {
					LogicalDrive ld = (LogicalDrive) e.nextElement();
					v.addElement(ld);
				}
			}
		}
		return (v);
	}

	/**
	 * Returns true when the cached volume count equals the volume table size, including when both
	 * are 0; returns false if there is no cache.
	 */
	boolean isCallGetLogicalVolumeList() {
		boolean rc = false;
		rawDataManager rawData = null;
		int count;
		if ((rawData = getMyRawData()) != null) {
			count = rawData.getLogicalVolumeCount();
			rc = (count == id2LogicalVolume.size());
		}
		return rc;
	}

	/**
	 * Get logical volume list
	 *
	 * @return a list Vector constructed by LogicalVolume's
	 * @see LogicalVolume
	 */
	public Vector getLogicalVolumeList() {
		// Builds the volume table from the cache only when it is empty; otherwise returns the
		// table's contents in Hashtable order.
		Vector v = null;
		int cfgIndex = -1;
		rawDataManager rawData = null;
		if ((rawData = getMyRawData()) != null) {
			v = new Vector();
			int count = rawData.getLogicalVolumeCount();
			int i;
			if (id2LogicalVolume.size() == 0) {
				for (i = 0; i < count; ++i) {
					cfgIndex = rawData.getDataNode(
							5, cfgIndex);
					cfgLogicalVolume volume = (cfgLogicalVolume) rawData
							.getRawData(5,
									cfgIndex);
					LogicalVolume lv = new LogicalVolume(volume.getId(),
							cfgIndex, this);
					putPartitionContainer(lv);
					v.addElement(lv);
				}
			} else {
				Enumeration e = id2LogicalVolume.elements();
				while (e.hasMoreElements()) {
					v.addElement(e.nextElement());
				}
			}
		}
		return (v);
	}

	/**
	 * Request to create a logical drive from given list of disks. All disks
	 * must have status 0 or 2.
	 *
	 * @return The newly-created Logical Drive, or null
	 */
	synchronized public LogicalDrive createLogicalDrive(Disk disk[],
			Disk sparedDrive[], int raidLevel, int capacity, short flag) {
		int cfgIndex = 0;
		LogicalDrive logicalDrive = null;
		byte[][] diskb = null;
		byte[][] sparediskb = null;
		boolean haslocate = false;

		// A null disk array or a capacity of 0 returns null at once. The spare array may be null.
		if (disk == null || capacity == 0) {
			return (null);
		}

		Debug.stdout("start createLogicalDrive");
		// Every member disk must have status 0 or 2; otherwise null is returned before any cache
		// change.
		for (int i = 0; i < disk.length; ++i) {
			int status = disk[i].getStatus();
			if (status != 0&&status!=2) {
				return (null);
			}
		}

		try {
			rawDataManager rawData;
			int rc;
			if ((rawData = getMyRawData()) != null) {
				// The node is reserved before the command is sent, and haslocate lets the
				// IOException handler release it.
				cfgIndex = rawData.getFreeNode(4);
				haslocate = true;
				if (cfgIndex >= 0) {
					diskb = new byte[disk.length][];
					for (int i = 0; i < disk.length; ++i)
						diskb[i] = disk[i].toByteArray();
					if (sparedDrive != null) {
						sparediskb = new byte[sparedDrive.length][];
						for (int i = 0; i < sparediskb.length; ++i)
							sparediskb[i] = sparedDrive[i].toByteArray();
					}
					rc = agent.sendCreateAndGetLogicalDrive(diskb, sparediskb,
							raidLevel, capacity, flag, rawData, cfgIndex,
							this);
					// On failure the node is released and null is returned.
					if (rc != 0) {
						rawData.freeNode(4,
								cfgIndex);
					} else {
						// On success the count is raised, the drive is registered, and the member
						// and spare disks are refreshed; the results of those refreshes are
						// ignored.
						rawData.getAndIncLogicalDriveCount();
						cfgLogicalDrive drive = (cfgLogicalDrive) rawData
								.getRawData(4,
										cfgIndex);
						logicalDrive = new LogicalDrive(true, drive.getId(),
								cfgIndex, this);
						putPartitionContainer(logicalDrive);
						//Refresh member and spare disks information
						for (int i = 0; i < disk.length; ++i) {
							agent.updateRspDisk(rawData, disk[i].getCfgIndex(),
									this);
						}
						if (sparedDrive != null) {
							for (int i = 0; i < sparedDrive.length; i++) {
								agent.updateRspDisk(rawData, sparedDrive[i]
										.getCfgIndex(), this);
							}
						}

					}
				}
			}
		} catch (IOException e) {
			// The reserved node is released when the agent throws, so the cache does not keep an
			// empty drive node.
			if (haslocate) {
				rawDataManager rawData = getMyRawData();
				rawData
						.freeNode(4,
								cfgIndex);
			}
			logicalDrive = null;
		}
		Debug.stdout("Exit createLogicalDrive");
		return (logicalDrive);
	}

	/**
	 * Request to create a logical drive from given list of disks with the
	 * given stripe size index. All disks must have status 0 or 2.
	 *
	 * @return The newly-created Logical Drive, or null
	 */
	synchronized public LogicalDrive createLogicalDrive(Disk disk[],
			Disk sparedDrive[], int raidLevel, int capacity, short flag,
			int stripeIdx) {
		// Same flow as createLogicalDrive without a stripe size, except that the stripe index is
		// passed to the agent and the new drive is printed.
		int cfgIndex = 0;
		LogicalDrive logicalDrive = null;
		byte[][] diskb = null;
		byte[][] sparediskb = null;
		if (disk == null || capacity == 0) {
			return (null);
		}

		Debug.stdout("start createLogicalDrive");
		for (int i = 0; i < disk.length; ++i) {
			int status = disk[i].getStatus();
			if (status != 0&&status!=2) {
				return (null);
			}
		}
		
		try {
			rawDataManager rawData;
			int rc;
			if ((rawData = getMyRawData()) != null) {
				cfgIndex = rawData.getFreeNode(4);
				if (cfgIndex >= 0) {
					diskb = new byte[disk.length][];
					for (int i = 0; i < disk.length; ++i)
						diskb[i] = disk[i].toByteArray();
					if (sparedDrive != null) {
						sparediskb = new byte[sparedDrive.length][];
						for (int i = 0; i < sparediskb.length; ++i)
							sparediskb[i] = sparedDrive[i].toByteArray();
					}
					rc = agent.sendCreateAndGetLogicalDrive(diskb, sparediskb,
							raidLevel, stripeIdx, capacity, flag,
							rawData, cfgIndex, this);
					if (rc != 0) {
						rawData.freeNode(4,
								cfgIndex);
					} else {
						rawData.getAndIncLogicalDriveCount();
						cfgLogicalDrive drive = (cfgLogicalDrive) rawData
								.getRawData(4,
										cfgIndex);
						logicalDrive = new LogicalDrive(true, drive.getId(),
								cfgIndex, this);
						System.out.println(logicalDrive.toString());
						putPartitionContainer(logicalDrive);
						
						for (int i = 0; i < disk.length; ++i) {
							agent.updateRspDisk(rawData, disk[i].getCfgIndex(),
									this);
						}

						if (sparedDrive != null) {
							for (int i = 0; i < sparedDrive.length; i++) {
								agent.updateRspDisk(rawData, sparedDrive[i]
										.getCfgIndex(), this);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			logicalDrive = null;
		}
		Debug.stdout("Exit createLogicalDrive");
		return (logicalDrive);
	}

	/**
	 * Request to delete a logical drive.
	 *
	 * @param ld
	 *            The drive to be deleted.
	 * @return 0 upon success; 5 if the logical drive belongs to a logical
	 *         volume; other error codes otherwise
	 */
	synchronized public int deleteLogicalDrive(LogicalDrive ld) {
		// 6 is returned only when there is no cache.
		rawDataManager rawData = getMyRawData();
		int rc;
		int index = ld.getCfgIndex();
		rc = 6;
		// A drive that belongs to a logical volume is refused with 5 and nothing is sent.
		if(ld.getLogicalVolumeId()!=0){
			rc=5;
		}
		else if (rawData != null) {
			rc = agent.sendDeleteLogicalDrive(ld.getLogicalId(), rawData,
					index, this);
			if (rc == 0) {
				rc = removePartitionContainer(ld);

				//
				//update disks' status
				//
				Vector chlv = ld.getScsiChannelList();
				for (int i = 0; i < chlv.size(); ++i) {
					Channel chl = (Channel) chlv.elementAt(i);
					Vector diskv = chl.getMemberDisksOf(ld);
					for (int j = 0; j < diskv.size(); ++j) {
						Disk disk = (Disk) diskv.elementAt(j);
						rc = agent.updateRspDisk(rawData, disk.getCfgIndex(),
								this);
						if (rc != 0)
							break;
					}
				}
			}
		}
		return rc;
	}

	/**
	 * Request to expand a logical drive.
	 */
	synchronized int expandLogicalDrive(int logicalId, long addedSize,
			int cfgIndex, boolean online) {
		// online is passed through to the agent, along with the drive's node and the added size.
		int rc = agent.expandLogicalDrive(logicalId, addedSize, cfgIndex,
				getMyRawData(), this, online);
		return (rc);
	}

	synchronized public int checkGenerateParity(int logicalId, int checkMode, int parityGenMode) {
		
		int rc;
		// any non-zero mode is sent as 8
		if (parityGenMode != 0) {
			parityGenMode = 8;
		}
		
		// logicalId and checkMode are passed through unchecked.
		rc = agent.checkGenerateParity(logicalId, checkMode, parityGenMode, this);
		return (rc);
	}
	
	/**
	 * Request to expand a logical volume.
	 */
	synchronized int expandLogicalVolume(int lvid, long ascol, int cfgIndex) {
		// The cached volume record at cfgIndex is handed to the agent along with the volume id and
		// the size argument.
		int ret;
		ret = agent.expandLogicalVolume(lvid, ascol, cfgIndex, getMyRawData(),this);
		return(ret);
	}

	/**
	 * Request to expand a logical volume with the given stripe size.
	 */
	synchronized int expandLogicalVolume(int lvid, long ascol, int cfgIndex,
			int stripeSize) {
		// Same as the other overload, with the stripe size added.
		int ret;
		ret = agent.expandLogicalVolume(lvid, ascol, cfgIndex, getMyRawData(),
				this, stripeSize);
		return (ret);
	}

	/**
	 * Add drives to a logical drive and refresh the added disks.
	 */
	synchronized int addScsiDrives(int id, byte[][] diskList, int cfgIndex,
			int[] diskCfgList) {
		// Passes the disk descriptors to the agent, then refreshes the cached records of the disks
		// that were added.
		int ret;
		ret = agent.addScsiDrives(id, diskList, cfgIndex, getMyRawData(), this);
		if (ret == 0) {
			// Without a caller-supplied list, the added disks are taken to be those of this drive
			// with status 6. Finding none returns 4.
			if (diskCfgList == null) {
				Vector addedDiskV = getRspDiskByLogicalDriveIdAndStatus(id, 6);
				if (addedDiskV == null || addedDiskV.size() == 0) {
					addedDiskV = null;
				} else { //convert to int[]
					diskCfgList = new int[addedDiskV.size()];
					for (int i = 0; i < addedDiskV.size(); ++i) {
						diskCfgList[i] = ((Integer) addedDiskV.elementAt(i))
								.intValue();
					}
				}
			}
			if (diskCfgList != null) {
				for (int i = 0; i < diskCfgList.length; ++i) {
					ret = agent.updateRspDisk(getMyRawData(), diskCfgList[i],
							this);
					if (ret != 0)
						break;
				}
				diskCfgList = null;
			} else {
				// Reached only when no disk nodes could be found to refresh.
				ret = 4;
			}
		}
		return (ret);
	}

	/**
	 * Request to create Partitions for a Logical Drive.
	 *
	 * @param The
	 *            Array containing the starting blocks.
	 * @param The
	 *            Array containing the partition sizes.
	 * @param The
	 *            Logical Drive to create partition on.
	 */
	synchronized int createPartitions(long[] startBlockArray,
			long[] sizeBlockArray, int driveId) {
		// The start-block and size arrays are passed through as given.
		int rc = agent.createPartition(startBlockArray, sizeBlockArray, driveId, this);
		return (rc);
	}

	//
	//
	// PUBLIC RAID GLOBAL ATTRIBUTES
	//
	//
	/**
	 * Obtain the redundant mode configuration.
	 *
	 * @return The mode.
	 * @see iController
	 */

	synchronized public int getRedundantCfg() {
		// Reads from the cached page at group 5, item 1. The redundant channel getters below read
		// group 5, item 2.
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController51) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 1)))
					.getRedundentCfg();
		}
		return (rc);
	}

	/**
	 * Obtain the supported redundant channel index bitmap array configuration.
	 *
	 * @see iController
	 */
	public synchronized int[] getSupportedRedChlIdxBitmapArray() {
		// Returns the same array as getSupportedRCChannelIndexBitmapArray.
		rawDataManager rawData = null;
		int[] rc = null;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController52) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 2)))
					.getChannelIndexBitmapArray();
		}
		return (rc);
	}

	//Obtain if the remote redundant mode is enabled
	public synchronized int getRemoteRedundantStatus() {
		int rc = 0;
		rawDataManager rawData = null;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController52) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 2)))
					.getRemoteRedundantStatus();
		}

		return (rc);
	}

	/**
	 * Obtain the WriteThroughSync.
	 *
	 * @return The mode.
	 * @see iController
	 */

	synchronized public int getWriteThroughSync() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController52) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 2)))
					.getWriteThroughSync();
		}
		return (rc);
	}

	/**
	 * Obtain the channel type for redundant controller communication
	 *
	 * @return The channel type.
	 * @see iController
	 */

	synchronized public int getRedundantChannelType() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController52) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 2)))
					.getRedundantChannelType();
		}
		return (rc);
	}

	/**
	 * Obtain the configurability for different redundant modes
	 *
	 * @return The config
	 * @see iController
	 */

	synchronized public int getRedModesConfigurability() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController52) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 2)))
					.getRCModesConfigurability();
		}
		return (rc);
	}

	/**
	 * Obtain the offset byte position to get the parameter for the redundant
	 * channel
	 *
	 * @return The offset
	 * @see iController
	 */

	synchronized public int getRedundantOffsetToParameter() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController52) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 2)))
					.getOffsetToParameter();
		}
		return (rc);
	}

	/**
	 * Obtain number of redundant channel type
	 *
	 * @return number
	 * @see iController
	 */

	synchronized public int getNumberOfRedundantChannelType() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController52) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 2)))
					.getNumberOfChannelType();
		}
		return (rc);
	}

	/**
	 * Obtain supported RC channel type bitmap
	 *
	 * @return bitmap
	 * @see iController
	 */

	synchronized public int getSupportedRCChannelTypeBitmap() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController52) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 2)))
					.getChannelTypeBitmap();
		}
		return (rc);
	}

	/**
	 * Obtain supported RC channel index bitmap array configuration.
	 *
	 * @see iController
	 */

	synchronized public int[] getSupportedRCChannelIndexBitmapArray() {
		rawDataManager rawData = null;
		int[] rc = null;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController52) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 2)))
					.getChannelIndexBitmapArray();
		}
		return (rc);
	}

	/**
	 * Obtain support bits for the fault bus
	 *
	 * @see iController
	 */
	synchronized public int getFaultBusSupport() {
		// The fault bus getters all read the cached page at group 5, item 1, and return 0 if there
		// is no cache.
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController51) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 1)))
					.getFaultBusSupport();
		}
		return (rc);
	}

	/**
	 * Obtain the current status of the fault bus.
	 *
	 * @see iController
	 */

	synchronized public int getFaultBusStatus() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController51) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 1)))
					.getFaultBusStatus();
		}
		return (rc);
	}

	/**
	 * Obtain polarity of the status of the fault bus.
	 *
	 * @see iController
	 */
	synchronized public int getFaultBusPolarity() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController51) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 1)))
					.getFaultBusPolarity();
		}
		return (rc);
	}

	/**
	 * Obtain the fault bus mode.
	 *
	 * @see iController
	 */

	synchronized public int getFaultBusMode() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController51) rawData.getRawData(
					0, agent.getCfgPageIndex(5, 1)))
					.getFaultBusMode();
		}
		return (rc);
	}

	/**
	 * Obtain the name of the controller.
	 *
	 * @return The controller name
	 * @see info
	 */

	synchronized public String getName() {
		// Returns the cached name without storing it; getSetName also keeps it for toString.
		rawDataManager rawData = null;
		String rc = null;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController18) rawData.getRawData(
					0,
					agent.getCfgPageIndex(1, 8))).getName();
		}
		return (rc);
	}

	/**
	 * Stores the name, or null if there is no cache, for toString to use.
	 */
	synchronized public String getSetName() {
		rawDataManager rawData = null;
		String rc = null;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController18) rawData.getRawData(
					0,
					agent.getCfgPageIndex(1, 8))).getName();
		}
		name = rc;
		return (rc);
	}

	/**
	 * The cached logo is one of the three fields toString needs for its detailed form.
	 */
	synchronized public String getSetLogo() {
		rawDataManager rawData = null;
		String rc = null;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController18) rawData.getRawData(
					0,
					agent.getCfgPageIndex(1, 8))).getLogo();
		}
		logo = rc;
		return (rc);
	}

	synchronized public String getSetVender() {
		rawDataManager rawData = null;
		String rc = null;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController18) rawData.getRawData(
					0,
					agent.getCfgPageIndex(1, 8))).getVendor();
		}
		vender = rc;
		return (rc);
	}

	synchronized public String getSetModel() {
		rawDataManager rawData = null;
		String rc = null;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController18) rawData.getRawData(
					0,
					agent.getCfgPageIndex(1, 8))).getModel();
		}
		model = rc;
		return (rc);
	}

	/**
	 * Values for the dir argument of getMaximumLength.
	 */
	static public final int MAX_LEN_NAME = 0;
	static public final int MAX_LEN_PASSWD = 1;
	static public final int MAX_LEN_LOGO = 2;
	static public final int MAX_LEN_ID = 3;

	/**
	 * Returns -1 if there is no cache; otherwise the length limit the controller page reports for
	 * dir.
	 */
	synchronized public int getMaximumLength(int dir) {
		rawDataManager rawData;
		int rc = -1;

		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController18) rawData.getRawData(
					0,
					agent.getCfgPageIndex(1, 8)))
					.getMaximumLength(dir);
		}
		return (rc);
	}

	synchronized public int getUniqueId() {
		rawDataManager rawData;
		int rc = -1;

		if ((rawData = getMyRawData()) != null) {
			byte[] b = ((cfgController18) rawData.getRawData(
					0,
					agent.getCfgPageIndex(1, 8))).getUniqueId();
			try {
				// The id bytes are read as an int over the whole array. Any exception gives 0, so
				// 0 cannot tell a failed read from a real zero.
				rc = IftMessageManager.getInt(b, b.length, 0);
			} catch (Exception e) {
				rc = 0;
			}

		}
		return (rc);
	}

	/**
	 * Determine if the cache write policy is write back.
	 *
	 * @return true if default cache mode is write back; false if write through.
	 */
	synchronized public boolean isWriteBackCache() {
		// Reads the cache page at group 3, item 1; the block size and optimization getters read
		// the same page.
		rawDataManager rawData = null;
		boolean rc = false;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController31) rawData.getRawData(
					0, agent
							.getCfgPageIndex(3, 1))).isWriteBack();
		}
		return (rc);
	}

	/**
	 * Returns the cache block size
	 *
	 * @see iController
	 */
	public int getCacheBlockSize() {
		rawDataManager rawData = null;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController31) rawData.getRawData(
					0, agent
							.getCfgPageIndex(3, 1))).getBlockSize();
		}
		return (rc);
	}

	/**
	 * Determine if the cache read-to-write ratio is optimized for sequential.
	 *
	 * @return true if optimized for sequential, false if optimized for random.
	 */
	synchronized public boolean isSequentialOptimized() {
		rawDataManager rawData = null;
		boolean rc = false;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController31) rawData.getRawData(
					0, agent
							.getCfgPageIndex(3, 1))).isSequentialOptimized();
		}
		return (rc);
	}

	/**
	 * Tests bit 0x40000 of the drive-mode word at group 6, item 2. The next two getters test bit 0
	 * for spin-up and bit 1 for power-up reset.
	 */
	synchronized public boolean getAutoAssignGlobalSpare() {
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2))).getMode()
					& 0x40000;
		}
		return (rc != 0);
	}

	synchronized public boolean getScsiMotorSpinUp() {
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2))).getMode()
					& 1;
		}
		return (rc != 0);
	}

	synchronized public boolean getPowerUpReset() {
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2))).getMode()
					& 2;
		}
		return (rc != 0);
	}

	/**
	 * return the maximum number of concurrent commands per drive.
	 *
	 * @see iController
	 */
	synchronized public int getTagCount(int mode) {
		// The option value is a power-of-two exponent offset by one, and 0 means none. For
		// example, a stored 4 gives 1 << 3 = 8.
		cfgController62 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2));
			rc = cfg.getOption((byte) 1, (byte) mode);
			if (rc != 0)
				rc = 1 << (rc - 1);
		}
		return (rc);
	}

	/**
	 * Get the disk latency
	 *
	 * @see iController
	 */
	synchronized public int getDiskAccessLatency(int mode) {
		cfgController62 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2));
			rc = cfg.getOption((byte) 0,
					(byte) mode);
			// The option is stored in units of 5, so a stored 6 gives 30. setDriveParameter
			// divides by 5 when writing.
			rc *= 5;
		}
		return (rc);
	}

	/**
	 * Slot 0 of the second option set, stored in units of 10. Its index limit is value-list node
	 * 0, as used by setDriveParameter.
	 */
	synchronized public int getScsiIoTimeout(int mode) {
		cfgController62 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2));
			rc = cfg.getOption1(0, mode);
			rc *= 10;
		}
		return (rc);
	}

	/**
	 * Slot 1 of the second option set, scaled by 10 like the I/O timeout.
	 */
	synchronized public int getDriveCheckPeriod(int mode) {
		cfgController62 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2));
			rc = cfg.getOption1(1, mode);
			rc *= 10;
		}
		return (rc);
	}

	/**
	 * Slot 2 of the second option set, scaled by 10.
	 */
	synchronized public int getSAFTEPollingPeriod(int mode) {
		cfgController62 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2));
			rc = cfg.getOption1(2, mode);
			rc *= 10;
		}
		return (rc);
	}

	synchronized public int getAutoSwapCheckPeriod(int mode) {
		cfgController62 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2));
			rc = cfg.getOption1(3,
					mode);
			// Integer arithmetic: a stored 500 gives 5000 / 1000 = 5, and any stored value below
			// 100 gives 0.
			rc = rc * 10 / 1000;
		}
		return (rc);
	}

	synchronized public int getSMARTMode() {
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController62) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 2))).getMode();
			// Bits 16 and 17 of the drive-mode word; for example, 0x30000 gives 3, which is
			// SMART_CLONE_REPLACE.
			rc = (rc >> 16) & 0x03;
		}
		return (rc);
	}

	// which is one of the VL_* kinds
	synchronized public short[] getAvailableValueList(int which) {
		short[] rc = null;
		rawDataManager rawData;
		if (which < 8
				&& which > 3) {
			if ((rawData = getMyRawData()) != null) {
				// Kinds outside 4 to 7 return null. Kind 6, the SAF-TE polling time, reads
				// value-list node 2.
				int cfgIndex = which - 4;
				rc = ((cfgValueList) rawData.getRawData(
						6, cfgIndex)).getValueList();
			}
		}
		return (rc);
	}

	/**
	 * Reads node 0 of raw-data kind 9, the same record getReservedSpaceData returns.
	 */
	synchronized public int[] getDiskAvailableValueList() {
		int[] rc = null;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			rc = ((rspDiskValidValueList) rawData.getRawData(
					9, 0))
					.getValueList();
		}
		return (rc);
	}

	/**
	 * return the maximum number of concurrent command per channel
	 *
	 * @see iController
	 */
	synchronized public int getQueuedIoCount(int mode) {
		cfgController61 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController61) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 1));
			// Same power-of-two encoding as getTagCount. The check for 0 keeps 1 << -1 from ever
			// being evaluated.
			rc = cfg
					.getOption((byte) 0, (byte) mode);
			if (rc == 0)
				rc = 0;
			else
				rc = 1 << (rc - 1);
		}
		return (rc);
	}

	/**
	 * Same encoding as getQueuedIoCount, read from slot 1 of the page at group 6, item 1.
	 */
	synchronized public int getLunCount(int mode) {
		cfgController61 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController61) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 1));
			rc = cfg.getOption((byte) 1, (byte) mode);
			if (rc == 0)
				rc = 0;
			else
				rc = 1 << (rc - 1);
		}
		return (rc);
	}

	/**
	 * Obtain the Fibre connection option
	 *
	 * @return The Fibre Connection option
	 * @see iController
	 */
	synchronized public int getFibreconnectionoption() {
		// Reads the page's public mode field directly rather than through an option slot.
		cfgController61 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController61) rawData
					.getRawData(0,
							agent.getCfgPageIndex(6, 1));
			rc = cfg.mode;
		}
		return (rc);
	}

	/**
	 * mode selects MAX, MIN, DEFAULT or CURRENT. setRaidParameter uses MIN and MAX from here as
	 * its allowed range.
	 */
	synchronized public int getRebuildPriority(int mode) {
		cfgController41 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController41) rawData
					.getRawData(0,
							agent.getCfgPageIndex(4, 1));
			rc = cfg.getOption((byte) 0, (byte) mode);
		}
		return (rc);
	}

	synchronized public int getWriteVerifyMode() {
		cfgController41 cfg;
		int rc = 0;
		rawDataManager rawData;
		if ((rawData = getMyRawData()) != null) {
			cfg = (cfgController41) rawData
					.getRawData(0,
							agent.getCfgPageIndex(4, 1));
			rc = cfg.getWriteVerifyMode();
		}
		return (rc);
	}

	/**
	 * Bit 1 covers normal writes, bit 2 initialization writes and bit 4 rebuild writes; each of
	 * the three getters re-reads the page.
	 */
	synchronized public boolean isWriteVerifyOnNormalWrite() {
		return ((getWriteVerifyMode() & 1) != 0);
	}

	synchronized public boolean isWriteVerifyOnInitializationWrite() {
		return ((getWriteVerifyMode() & 2) != 0);
	}

	synchronized public boolean isWriteVerifyOnRebuildWrite() {
		return ((getWriteVerifyMode() & 4) != 0);
	}

	/**
	 * Asks the agent to check the lock and returns its status code; local state is left unchanged.
	 */
	synchronized public int unlockCheck() {
		int rc = agent.unlockCheck(this);
		return (rc);
	}

	/**
	 * Codes 0 and 13 both count as unlocked. They clear all state, including the event log,
	 * through reinit2(1), then clear the locked flag. Other codes leave the device locked with its
	 * state intact.
	 */
	synchronized public int unlock() {
		int rc = agent.unlock(this);
		System.out.println("Device::unlock-rc=" + rc + " Device=" + myid);
		if (rc == 0
				|| rc == 13) {
			reinit2(1);
			setLocked(false);
		}
		return (rc);
	}

	synchronized public int readOnlyUnlock() {
		int rc = ((Agent3) agent).readOnlyUnlock(this);
		if (rc == 0
				|| rc == 13) {
			// Unlike unlock, this keeps the event log. The cast requires an Agent3 and throws
			// otherwise.
			reinit();
			setLocked(false);
		}
		return (rc);
	}

	/**
	 * reinitialize the configuration data in this instance
	 */
	synchronized public void reinit() {
		// Clears everything except the event log.
		reinit2(0);
	}

	private synchronized void reinit2(int iflags) {
		id2LogicalDrive.clear();
		id2LogicalVolume.clear();

		// Bit 1 of iflags also clears the event log; unlock passes 1 and reinit passes 0.
		if (Bits32.isSet(iflags, 1))
			logs.clear();

		// Each unit's devices are removed before the unit is dropped, so callers that still hold
		// the old array find it emptied.
		if (logicalUnitPool != null) {
			for (int i = 0; i < logicalUnitPool.length; ++i) {
				if (logicalUnitPool[i] != null) {
					logicalUnitPool[i].removeAllDevices();
					logicalUnitPool[i] = null;
				}
			}
			logicalUnitPool = null;
		}

		// workingMethod is cleared and every cache node is released before the agent resets its
		// own state for this device.
		workingMethod = null;
		getMyRawData().freeAllNode();
		agent.reinit(this);
		System.gc();
	}

	/**
	 * Obtain the reversion of the firmware code
	 *
	 * @return The reversion of the firmware code
	 * @see info
	 */
	synchronized public String getFwVersion() {
		// Returns the version without storing it; getSetFwVersion also keeps it for toString.
		rawDataManager rawData;
		String rc = null;
		if ((rawData = getMyRawData()) != null) {
			cfgController00 cfg = (cfgController00) rawData
					.getRawData(0,
							agent.getCfgPageIndex(0, 0));
			rc = cfg.getFwVersion();
		}
		return (rc);
	}

	/**
	 * Obtain the reversion of the firmware code
	 *
	 * @return The reversion of the firmware code
	 * @see info
	 */
	synchronized public String getSetFwVersion() {
		rawDataManager rawData;
		String rc = null;
		if ((rawData = getMyRawData()) != null) {
			cfgController00 cfg = (cfgController00) rawData
					.getRawData(0,
							agent.getCfgPageIndex(0, 0));
			rc = cfg.getFwVersion();
		}
		// Stores the value, or null if there is no cache, as the version shown by toString.
		fw = rc;
		return (rc);
	}

	/**
	 * Obtain the reversion of the boot record
	 *
	 * @return The reversion of the boot record
	 * @see info
	 */
	synchronized public String getBrVersion() {
		rawDataManager rawData;
		String rc = null;
		if ((rawData = getMyRawData()) != null) {
			cfgController00 cfg = (cfgController00) rawData
					.getRawData(0,
							agent.getCfgPageIndex(0, 0));
			rc = cfg.getBrVersion();
		}
		return (rc);
	}

	/**
	 * Obtain the ID of the hardware
	 *
	 * @return The ID
	 * @see iController
	 */
	public int getHardwareId() {
		// Compare the result with the HWID constants of this class.
		rawDataManager rawData;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController00) rawData.getRawData(
					0,
					agent.getCfgPageIndex(0, 0))).getHwId();
		}
		return (rc);
	}

	/**
	 * Obtain the local controller slot
	 */
	public int getControllerSlot() {
		// Bit 0x80 of the peripheral redundant configuration selects slot 1; when it is clear, the
		// slot is 0.
		if ((this.getPeripheralRedundantCfg() & 0x80) == 0x80)
			return 1;
		else
			return 0;
	}

	/**
	 * Obtain the type of the controller; always 0.
	 */
	public int getControllerType() {
		// Always returns 0.
		return 0;
	}

	/**
	 * Obtain the subsystem battery type and status.
	 */
	public int getBatteryStatus() {
		// Always returns 0, whatever the hardware reports.
		return 0;
	}

	/**
	 * Always returns true; the drive-side query below does the same.
	 */
	public boolean isHostBusy() {
		return true;
	}

	public boolean isDriveBusy() {
		return true;
	}

	/**
	 * Tell if scsi channel is of a particular mode
	 *
	 * @param chlMode
	 *            Channel.MODE_*
	 * @return boolean true if there is at least one channel that has this
	 *         mode, else, false
	 */
	public boolean isScsiChannelExist(int chlMode) {
		// Passes the mode to the agent, which answers for the whole controller.
		return (agent.isScsiChannelExist(chlMode));
	}

	/**
	 * Retrieve max number of logical partition from the controller
	 *
	 * @return int The max partition of the controller
	 */
	synchronized public int getMaxPartition() {
		// Read from the cached page at group 0, item 0, as are the memory, cache, ECC, CPU and
		// clock getters that follow.
		rawDataManager rawData;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController00) rawData.getRawData(
					0,
					agent.getCfgPageIndex(0, 0))).getMaxPartition();
		}
		return (rc);
	}

	/**
	 * Retrieve the type of the memory
	 *
	 * @return int The type of memory
	 */
	synchronized public int getMemoryType() {
		rawDataManager rawData;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController00) rawData.getRawData(
					0,
					agent.getCfgPageIndex(0, 0))).getMemoryType();
		}
		return (rc);
	}

	/**
	 * Retrieve the cache size
	 *
	 * @return long The size of cache
	 */
	synchronized public long getCacheSize() {
		rawDataManager rawData;
		long rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController00) rawData.getRawData(
					0,
					agent.getCfgPageIndex(0, 0))).getCacheSize();
		}
		return (rc);
	}

	/**
	 * Retrieve the ECC(Error Correction Code) functionality of the controller
	 *
	 * @return int The ECC funtionality
	 */
	synchronized public int getECCFunctionality() {
		rawDataManager rawData;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController00) rawData.getRawData(
					0,
					agent.getCfgPageIndex(0, 0))).getECCFunctionality();
		}
		return (rc);
	}

	/**
	 * Retrieve the type of the CPU
	 *
	 * @return String The type of CPU
	 */
	synchronized public String getCpuType() {
		rawDataManager rawData;
		String rc = null;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController00) rawData.getRawData(
					0,
					agent.getCfgPageIndex(0, 0))).getCpuString();
		}
		return (rc);
	}

	/**
	 * Retrieve the clock tick period
	 *
	 * @return The clock tick period
	 */
	synchronized public float getClockTickPeriod() {
		rawDataManager rawData;
		float rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgController00) rawData.getRawData(
					0,
					agent.getCfgPageIndex(0, 0))).getClockTickPeriod();
		}
		return (rc);
	}

	/**
	 * Obtain status of redundant controller configuration
	 *
	 * @see cfgPeripheral
	 */
	synchronized public int getPeripheralRedundantStatus() {
		// The peripheral getters read node 0 of raw-data kind 1, which refreshRedundantCtlrStatus
		// and peripheral events keep current.
		rawDataManager rawData;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgPeripheral) rawData.getRawData(
					1, 0)).getRedundantStatus();
		}
		return (rc);
	}

	/**
	 * Obtain bitmap that represents the present/missing peripheral
	 *
	 * @see cfgPeripheral
	 */
	synchronized public int getPeripheralDeviceMask() {
		rawDataManager rawData;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgPeripheral) rawData.getRawData(
					1, 0)).getDeviceMask();
		}
		return (rc);
	}

	/**
	 * Obtain the configuration of the redundant controller.
	 *
	 * @see cfgPeripheral
	 */
	synchronized public int getPeripheralRedundantCfg() {
		rawDataManager rawData;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgPeripheral) rawData.getRawData(
					1, 0)).getRedundantCfg();
		}
		return (rc);
	}

	/**
	 * Obtain the peripheral device status
	 *
	 * @see cfgPeripheral
	 */
	synchronized public int getPeripheralDeviceStatus() {
		rawDataManager rawData;
		int rc = 0;
		if ((rawData = getMyRawData()) != null) {
			rc = ((cfgPeripheral) rawData.getRawData(
					1, 0)).getDeviceStatus();
		}
		return (rc);
	}

	/**
	 * Returns the live event log; unlock clears it.
	 */
	public synchronized Eventlog getEventlog() {
		return logs;
	}

	/**
	 * Each byte is written low nibble first and the whole string is then reversed, which prints
	 * the bytes in reverse order. For example, {0x12, 0x34} builds "2143" and returns "3412".
	 */
	private String byteArrayToHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(Integer.toHexString(b[i] & 0x0F));
			sb.append(Integer.toHexString((b[i] & 0xF0) >> 4));
		}
		sb.reverse();
		return sb.toString().toUpperCase();
	}

	public synchronized Vector getHostIdList(int chl) {
		cfgMap cfg = new cfgMap();
		int rc;
		int i = 0;
		Vector hidList = new Vector();

		// The first call, with a zero sequence and count, only learns how many ids exist and the
		// sequence number. A failure at any stage returns an empty vector.
		rc = agent.getHostIdList(cfg, this, chl, 0, 0, 0);

		try {
			if (rc == 0) {
				int idCnt = cfg.getIdCnt();
				int seqNum = cfg.getSeqNum();

				if (idCnt != 0) {
					// The second call fetches idCnt descriptors of 20 bytes each into the data
					// stream.
					rc = agent.getHostIdList(cfg, this, chl, seqNum, idCnt, 0);
					if (rc == 0) {
						idCnt = cfg.getIdCnt();
						seqNum = cfg.getSeqNum();
						byte[] desc = cfg.getDataStream();
						byte[] buffer = new byte[20];
						// Each descriptor adds two strings, the node name and then the port name,
						// so the vector holds 2 × idCnt entries in pairs.
						for (i = 0; i < idCnt; ++i) {
							System.arraycopy(desc, i * 20, buffer, 0, 20);
							parsingAgent parser = new parsingAgent(buffer, cfgMap.pattern113, cfg);
							parser.run();
							parser = null;
							hidList.addElement(byteArrayToHexString(cfg.getNodeName()));
							hidList.addElement(byteArrayToHexString(cfg.getPortName()));
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (hidList);
	}

	/**
	 * Same two-step fetch as getHostIdList(int), with the controller flag passed to both agent
	 * calls.
	 */
	public synchronized Vector getHostIdList(int chl, boolean ifcontroller) {
		cfgMap cfg = new cfgMap();
		int rc;
		int i = 0;
		Vector hidList = new Vector();

		rc = agent.getHostIdList(cfg, this, chl, 0, 0, 0, ifcontroller);

		try {
			if (rc == 0) {
				int idCnt = cfg.getIdCnt();
				int seqNum = cfg.getSeqNum();

				if (idCnt != 0) {
					rc = agent.getHostIdList(cfg, this, chl, seqNum, idCnt, 0, ifcontroller);
					if (rc == 0) {
						idCnt = cfg.getIdCnt();
						seqNum = cfg.getSeqNum();
						byte[] desc = cfg.getDataStream();
						byte[] buffer = new byte[20];
						for (i = 0; i < idCnt; ++i) {
							System.arraycopy(desc, i * 20, buffer, 0, 20);
							parsingAgent parser = new parsingAgent(buffer, cfgMap.pattern113, cfg);
							parser.run();
							parser = null;
							hidList.addElement(byteArrayToHexString(cfg.getNodeName()));
							hidList.addElement(byteArrayToHexString(cfg.getPortName()));
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (hidList);
	}

	/**
	 * Obtain lun map for host I.D.
	 *
	 * @return Vector of Partition's
	 *
	 */
	public synchronized Vector getPartitionAt(int startEntIdx, int desCnt) {
		// Returns an empty vector when the map has no entries or any call fails.
		cfgMap cfg = new cfgMap();
		int i, j;
		int entCnt;
		int rc;
		int startIdx;
		Partition p = null;
		Vector pv = new Vector();
		rc = agent.getPartitionAt(cfg, this, startEntIdx, desCnt);
		try {
			if (rc == 0) {
				// A start index of 0xFFFF reported by the controller means there are no entries.
				if ((startIdx = cfg.getStartEntIdx()) != 0xFFFF) {
					desCnt = cfg.getDesCnt();
					if (desCnt != 0) {
						// The second request reuses the caller's start index, but with the
						// descriptor count the first request reported.
						rc = agent.getPartitionAt(cfg, this, startEntIdx,
								desCnt);
						if (rc == 0) {
							i = 0;
							j = 0;
							entCnt = cfg.getDesCnt();
							byte[] desc = cfg.getDataStream();
							byte[] buffer = new byte[12];
							// j counts only the entries where a host group starts, while i indexes
							// the 12-byte slots actually consumed. An entry without bit 8 is
							// skipped as a single slot.
							while ((++j) <= entCnt) {
								System.arraycopy(desc, i * 12, buffer, 0, 12);
								parsingAgent parser = new parsingAgent(buffer,
										cfgMap.pattern12, cfg);
								parser.run();
								parser = null;
								byte mode = cfg.getMode();
								if ((mode & 8) == 0) {
									++i;
									continue;
								}
								pv.addElement(p = new Partition(null));
								p.hid = cfg.getHostId();
								// For entries A and B with bit 8 and C without it, A starts the
								// Partition, and the names from B and C are both appended to
								// wwnName. i ends at 3, while j has advanced only once.
								do {
									++i;
									System.arraycopy(desc, i * 12, buffer, 0,
											12);
									parser = new parsingAgent(buffer,
											cfgMap.pattern13, cfg);
									parser.run();
									parser = null;
									mode = cfg.getMode();
									String gname = p.getGroupNameString(cfg
											.getIdMask());
									p.wwnName += gname;
								} while ((mode & 8) == 8);
								++i;
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (pv);
	}

	/**
	 * Obtain partition information of the specified logical channel.
	 *
	 * @return Vector of Partition's
	 *
	 */
	public synchronized Vector getPartitionAt(int logicalChannel,
			int physicalId, int lun, int startEntIdx, int desCnt) {
		// Returns an empty vector for an unusable channel or when a request fails.
		cfgMap cfg = new cfgMap();
		int i, j;
		int entCnt;
		int rc, type;
		int startIdx;
		Partition p = null;
		Vector pv = new Vector();
		// Only channel types 0 to 2 are accepted. The same check and id encoding are repeated in
		// every per-channel mapping method below.
		if ((type = getChannelTypeById(logicalChannel, false,
				1)) < 0
				|| type > 2) {
			System.err.println("Device::getPartitionAt-bad channel Id");
			return (pv);
		}

		// Type 1 keeps the id as given. Type 2 reduces it modulo 16 and sets bit 0x80, so 21
		// becomes 0x85. Type 0 only sets bit 0x80, so 3 becomes 0x83.
		switch (type) {
		case 1:
			break; //do nothing
		case 2:
			physicalId = physicalId % 16;
			physicalId |= 0x80;
			break;
		default:
			physicalId |= 0x80;
			break;
		}
		//
		rc = agent.getPartitionAt(logicalChannel, physicalId, lun, cfg, this,
				startEntIdx, desCnt);
		try {
			if (rc == 0) {
				if ((startIdx = cfg.getStartEntIdx()) != 0xFFFF) {
					desCnt = cfg.getDesCnt();
					if (desCnt != 0) {
						rc = agent.getPartitionAt(logicalChannel, physicalId,
								lun, cfg, this, startEntIdx, desCnt);
						// Descriptors are fetched page by page: after entCnt entries the start
						// index advances by that many, and the loop ends when the controller
						// reports zero descriptors. A failed page is skipped, but the next request
						// is still sent.
						for (entCnt = cfg.getDesCnt(); entCnt > 0; entCnt = cfg
								.getDesCnt()) {
							if (rc == 0) {
								i = 0;
								j = 0;
								byte[] desc = cfg.getDataStream();
								byte[] buffer = new byte[20];
								while ((++j) <= entCnt) {
									System.arraycopy(desc, i * 20, buffer, 0,
											20);
									parsingAgent parser = new parsingAgent(
											buffer, cfgMap.pattern2, cfg);
									parser.run();
									parser = null;
									int id = cfg.getLogicalId();
									p = null;
									PartitionContainer container;
									// The drive and volume tables are built lazily here. With none
									// cached, the entry yields no Partition, but its continuation
									// slots are still consumed.
									if (getMyRawData().getLogicalDriveCount() == 0
											&& getMyRawData()
													.getLogicalVolumeCount() == 0) {
										Debug
												.stdout("PartitionContainer::getPartitionAt-No raw logical drive count");
									} else {
										if (getMyRawData()
												.getLogicalDriveCount() != 0
												&& id2LogicalDrive.size() == 0) {
											getLogicalDriveList();
										}
										if (getMyRawData()
												.getLogicalVolumeCount() != 0
												&& id2LogicalVolume.size() == 0) {
											getLogicalVolumeList();
										}
										container = getPartitionContainer(id);
										if (container == null) {
											Debug
													.stdout("PartitionContainer::getPartitionAt-BadStatus");
										} else {
											// The container's partition is cloned, so the mapping
											// fields set below do not change the container's own
											// copy.
											p = (Partition) container
													.getPartition(true)[cfg
													.getPartNo()].clone();
											pv.addElement(p);
										}
									}
									// Bit 2 sets the filter type to 1, bit 4 sets the access mode
									// to 1, and bit 8 marks that continuation entries follow.
									byte mode = cfg.getMode();
									if (p != null) {
									if ((mode & 2) == 0) {
										p.ftype = 0;
									} else {
										p.ftype = 1;
									}
									if ((mode & 4) == 0) {
										p.amode = 0;
									} else {
										p.amode = 1;
									}
									p.hid = cfg.getHostId();
									}
									// In each continuation entry, bit 1 appends a group name;
									// otherwise the id mask replaces the Partition's mask. Without
									// a Partition, the entries are read and discarded.
									while ((mode & 8) == 8) {
										++i;
										System.arraycopy(desc, i * 20, buffer,
												0, 20);
										parsingAgent parser2 = new parsingAgent(
												buffer, cfgMap.pattern3, cfg);
										parser2.run();
										parser2 = null;
										mode = cfg.getMode();
										if (p == null) {
											continue;
										} else if ((mode & 1) == 1) {
											String gname = p
													.getGroupNameString(cfg
															.getIdMask());
											p.groupName += gname;
										} else {
											p.mask = cfg.getIdMask();
										}
									}
									++i;
								}
							}
							startEntIdx += entCnt;
							rc = agent.getPartitionAt(logicalChannel, physicalId,
									lun, cfg, this, startEntIdx, desCnt);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (pv);
	}

	/**
	 * Obtain the partition mapped at the specified channel, id and lun.
	 *
	 * @return The mapped Partition, or null
	 *
	 */
	synchronized public Partition getPartitionAt(int logicalChannel,
			int physicalId, int lun) {
		// Returns null for a bad channel, a failed request, or a slot with nothing mapped.
		cfgMap cfg = new cfgMap();
		int rc, index, type;
		Partition p = null;
		if ((type = getChannelTypeById(logicalChannel, false,
				1)) < 0
				|| type > 2) {
			System.err.println("Device::getPartitionAt-bad channel Id");
			return (p);
		}

		switch (type) {
		case 1:
			break; //do nothing
		case 2:
			physicalId = physicalId % 16;
			physicalId |= 0x80;
			break;
		default:
			physicalId |= 0x80;
			break;
		}
		//
		rc = agent.getPartitionAt(logicalChannel, physicalId, lun, cfg, this);
		// A logical id of 0 or 0xFFFF means nothing is mapped at this slot.
		if (rc == 0 && (index = cfg.getLogicalId()) != 0xFFFF
				&& index != 0) //exist
		{
			PartitionContainer container;
			if (getMyRawData().getLogicalDriveCount() == 0
					&& getMyRawData().getLogicalVolumeCount() == 0) {
				Debug
						.stdout("PartitionContainer::getPartitionAt-No raw logical drive count");
			} else {
				if (getMyRawData().getLogicalDriveCount() != 0
						&& id2LogicalDrive.size() == 0)
					getLogicalDriveList();
				if (getMyRawData().getLogicalVolumeCount() != 0
						&& id2LogicalVolume.size() == 0)
					getLogicalVolumeList();
				container = getPartitionContainer(index);
				if (container == null) {
					Debug.stdout("PartitionContainer::getPartitionAt-BadStatus");
				} else {
					// The container's own Partition is returned, not a clone, and it is picked by
					// the index the controller reported.
					p = container.getPartition(true)[cfg.getIndex()];
				}
			}
		}
		return (p);
	}

	/*
	 * @return int Config Array Index, -1 if not found
	 */
	public int getChannelIndexById(int chl, boolean isPhysicalId, int mode) {
		// Any negative search result is normalized to -1.
		int index = getMyRawData().searchCfgChannelById(chl, isPhysicalId, mode);
		if (index >= 0)
			return (index);
		return (-1);
	}

	/*
	 * @return cfgChannel
	 */
	private cfgChannel getChannelById(int chl, boolean isPhysicalId, int mode) {
		cfgChannel cfgchl = null;
		int index = getMyRawData().searchCfgChannelById(chl, isPhysicalId, mode);
		if (index >= 0)
			cfgchl = (cfgChannel) getMyRawData().getRawData(2,
					index);
		return (cfgchl);
	}

	/**
	 * Obtain logical channel type information
	 *
	 * @return int Logical Channel Type, -1 if not found
	 *
	 */
	private int getChannelTypeById(int chl, boolean isPhysicalId, int mode) {
		// Returns -1 when no cached channel matches. The mapping methods treat any value outside 0
		// to 2 as a bad channel.
		int index = getMyRawData().searchCfgChannelById(chl, isPhysicalId, mode);
		if (index >= 0) {
			cfgChannel cfgchl = (cfgChannel) getMyRawData().getRawData(
					2, index);
			return (cfgchl.getChannelType());
		}
		return (-1);
	}

	/**
	 * Set partition mapping of the specified logical channel.
	 *
	 * @return 0 upon success; 5 on bad channel type
	 *
	 */
	synchronized public int setPartitionAt(Partition p, int logicalChannel,
			int physicalId, int lun) {
		// A bad channel type returns 5 without contacting the controller.
		int type, rc;
		if ((type = getChannelTypeById(logicalChannel, false,
				1)) < 0
				|| type > 2) {
			System.err.println("Bad Channel Type");
			rc = 5;
		} else {
			switch (type) {
			case 1:
				break; //do nothing
			case 2:
				physicalId = physicalId % 16;
				physicalId |= 0x80;
				break;
			default:
				physicalId |= 0x80;
				break;
			}
			rc = agent.setPartitionAt(p, logicalChannel, physicalId, lun, this);
		}
		return (rc);
	}

	/**
	 * set partition information for the given host.
	 */
	synchronized public int setPartitionAt(byte[] wwnName, byte[] hid,
			int startEntIdx, int desCnt) {
		// Passes the host name and id bytes and the entry range through unchecked.
		int rc;
		rc = agent.setPartitionAt(wwnName, hid, startEntIdx, desCnt, this);
		return (rc);
	}

	/**
	 * Passes the entry range to the agent without any checks.
	 */
	synchronized public int setPartitionAt(int startEntIdx, int desCnt) {
		int rc;
		rc = agent.setPartitionAt(startEntIdx, desCnt, this);
		return (rc);
	}

	/**
	 * Set partition mapping of the specified logical channel with filter
	 * settings.
	 *
	 * @return 0 upon success; 5 on bad channel type
	 *
	 */
	synchronized public int setPartitionAt(Partition p, int logicalChannel,
			int physicalId, int lun, byte[] groupName, byte[] hid,
			byte[] idMask, int filterType, int accessMode, int startEntIdx,
			int desCnt) {
		// Filter type, access mode and the name, id and mask bytes are passed through unchecked
		// after the channel id is encoded.
		int type, rc;
		if ((type = getChannelTypeById(logicalChannel, false,
				1)) < 0
				|| type > 2) {
			System.err.println("Bad Channel Type");
			rc = 5;
		} else {
			switch (type) {
			case 1:
				break; //do nothing
			case 2:
				physicalId = physicalId % 16;
				physicalId |= 0x80;
				break;
			default:
				physicalId |= 0x80;
				break;
			}
			rc = agent.setPartitionAt(p, logicalChannel, physicalId, lun, this,
					groupName, hid, idMask, filterType, accessMode,
					startEntIdx, desCnt);
		}
		return (rc);
	}

	/**
	 * Delete partition mapping of the specified logical channel.
	 *
	 * @return 0 upon success; 5 on bad channel type
	 *
	 */
	synchronized public int deletePartitionAt(int logicalChannel,
			int physicalId, int lun) {
		// cfg serves only as a reply buffer and is discarded afterwards.
		cfgMap cfg = new cfgMap();
		int rc, type;
		if ((type = getChannelTypeById(logicalChannel, false,
				1)) < 0
				|| type > 2) {
			rc = 5;
		} else {
			switch (type) {
			case 1:
				break; //do nothing
			case 2:
				physicalId = physicalId % 16;
				physicalId |= 0x80;
				break;
			default:
				physicalId |= 0x80;
				break;
			}
			rc = agent
					.deletePartitionAt(logicalChannel, physicalId, lun, cfg, this);
		}
		return (rc);
	}

	/**
	 * Delete partition mapping entries of the specified logical channel.
	 *
	 * @return 0 upon success; 5 on bad channel type
	 *
	 */
	synchronized public int deletePartitionAt(int logicalChannel,
			int physicalId, int lun, int startEntIdx, int desCnt) {
		// Same as the three-slot delete, limited to the given entry range.
		cfgMap cfg = new cfgMap();
		int rc, type;
		if ((type = getChannelTypeById(logicalChannel, false,
				1)) < 0
				|| type > 2) {
			rc = 5;
		} else {
			switch (type) {
			case 1:
				break; //do nothing
			case 2:
				physicalId = physicalId % 16;
				physicalId |= 0x80;
				break;
			default:
				physicalId |= 0x80;
				break;
			}
			rc = agent.deletePartitionAt(logicalChannel, physicalId, lun, cfg,
					this, startEntIdx, desCnt);
		}
		return (rc);
	}

	/**
	 * ldCfgIndex is the logical drive's node, which the agent updates. cfgIndex is the spare
	 * disk's node, refreshed only after the add succeeds.
	 */
	synchronized public int addSpareDiskTo(int chl, int scsiId, int scsiLun,
			int logicalId, int cfgIndex, int ldCfgIndex) {
		int rc = agent.addSpareDiskTo(chl, scsiId, scsiLun, logicalId, this,
				ldCfgIndex, getMyRawData());
		if (rc == 0) {
			rc = agent.updateRspDisk(getMyRawData(), cfgIndex, this);
		}
		return (rc);
	}

	/**
	 * Rebuild a logical drive and refresh its member disks
	 *
	 * @return 0 upon success, an error code otherwise
	 */
	synchronized public int rebuild(LogicalDrive ld) {
		// After a successful rebuild request, every member disk's node on every channel is
		// gathered and all are refreshed with a single agent call. A drive with no channel list
		// returns the send result.
		int rc = agent.sendRebuild(ld.getLogicalId(), ld.getCfgIndex(),
				getMyRawData(), this);
		if (rc == 0) {
			Vector chlv = ld.getScsiChannelList();
			if (chlv != null) {
				Vector cfgIndexV = new Vector();
				for (int i = 0; i < chlv.size(); ++i) {
					Vector diskv = ((Channel) chlv.elementAt(i))
							.getMemberDisksOf(ld);
					for (int j = 0; diskv != null && j < diskv.size(); ++j) {
						Disk disk = (Disk) diskv.elementAt(j);
						cfgIndexV.addElement(new Integer(disk.getCfgIndex()));
					}
				}
				rc = agent.updateRspDiskList(getMyRawData(), cfgIndexV, this);
			}
		}
		return (rc);
	}

	/**
	 * Only the first element of src and of dst is refreshed, and each is treated as a disk node
	 * index. A null array is skipped, and any refresh failure is reported as 2.
	 */
	synchronized public int cloneOperation(int mode, int src[], int dst[]) {
		int rc = 2;
		int mydata[][] = { src, dst };
		rc = agent.cloneOperation(mode, src, dst, this);
		if (rc == 0) {
			for (int i = 0; i < 2; i++) {
				if (mydata[i] != null) {
					rc = agent.updateRspDisk(getMyRawData(), mydata[i][0],
							this);
					if (rc != 0) {
						rc = 2;
						break;
					}
				}
			}
		}
		return (rc);
	}

	/**
	 * Same as the overload without a priority, with the priority passed to the agent.
	 */
	synchronized public int cloneOperation(int mode, int src[], int dst[],
			int priority) {
		int rc = 2;
		int mydata[][] = { src, dst };
		rc = agent.cloneOperation(mode, src, dst, this, priority);
		if (rc == 0) {
			for (int i = 0; i < 2; i++) {
				if (mydata[i] != null) {
					rc = agent.updateRspDisk(getMyRawData(), mydata[i][0],
							this);
					if (rc != 0) {
						rc = 2;
						break;
					}
				}
			}
		}
		return (rc);
	}

	synchronized public int drvMediaCheckOperation(int mode, int src[],
			int priority) {
		int rc = 2;
		int mydata[][] = { src };
		rc = agent.drvMediaCheckOperation(mode, src, this, priority);
		if (rc == 0) {
			try {

				// The method waits five seconds before refreshing the source disk. An interrupt
				// only cuts the wait short.
				Thread.sleep(5000);
			} catch (Exception e) {
			}

			for (int i = 0; i < 1; i++) {
				if (mydata[i] != null) {
					rc = agent.updateRspDisk(getMyRawData(), mydata[i][0],
							this);
					if (rc != 0) {
						rc = 2;
						break;
					}
				}
			}
		}
		return (rc);
	}

	/**
	 * Get the completed status(migrated or replicated drive)
	 * Either logicalDriveId or scsiAddress should be zero and the other should
	 * not.
	 */
	synchronized int getCompletedStatus(int logicalDriveId,
			byte[] scsiAddress, rspCompletedStatus status) {
		// Exactly one of a logical drive id or a SCSI address must be given; none or both returns
		// 5.
		int rc;
		if ((logicalDriveId == 0 && scsiAddress == null)
				|| (logicalDriveId != 0 && scsiAddress != null))
			rc = 5;
		else
			rc = agent
					.sendGetCompletedStatus(logicalDriveId, scsiAddress,
							status, this);

		return (rc);
	}

	/**
	 * The logical id must already be in the drive or volume table, and the node index must be
	 * below 32, or 5 is returned without contacting the controller.
	 */
	synchronized int assignLogicalDrive(int logicalId, int type, int cfgi) {
		int rc;

		if (getPartitionContainer(logicalId) == null)
			rc = 5;
		else if (cfgi >= 32) {
			rc = 5;
		} else{
			rc = agent.sendSetLogicalDrive(logicalId, type,
					getMyRawData(), cfgi, this);
		}

		return (rc);
	}

	// 关于设置 LD Write Policy 的命令。
	synchronized int setLdWritePolicy(int logicalId, int type, int cfgIndex) {
		int rc;
		if (getPartitionContainer(logicalId) == null){
			rc = 5;
		} 
		else if (cfgIndex >= 32) {
			rc = 5;
		} else{                        
			// Same checks as assignLogicalDrive, with the type narrowed to a byte.
			rc = agent.sendSetLogicalDrive(logicalId, (byte) type, getMyRawData(), cfgIndex, this);
		}

		return (rc);
	}

	/**
	 * Same checks as setLdWritePolicy, sent through the logical volume command.
	 */
	synchronized int setLvWritePolicy(int logicalId, int type, int cfgIndex) {
		int rc;
		if (getPartitionContainer(logicalId) == null)
			rc = 5;
		else if (cfgIndex >= 32) {
			rc = 5;
		} else{
			rc = agent.sendSetLogicalVolume(logicalId, (byte) type,
					getMyRawData(), cfgIndex, this);
		}
		return (rc);
	}

	synchronized int assignLogicalVolume(int logicalId, int type, int cfgIndex) {
		int rc;
		if (getPartitionContainer(logicalId) == null)
			rc = 5;
		else if (cfgIndex >= 32) {
			rc = 5;
		} else {
			rc = agent.sendSetLogicalVolume(logicalId, type,
					getMyRawData(), cfgIndex, this);
			// A successful assignment re-reads the member drives in the table, and a failure of
			// that step is reported as 15.
			if (rc == 0) {
				rc = updateMemberLogicalDrive(cfgIndex);
				if (rc != 0)
					rc = 15;
			}
		}
		return (rc);
	}

	/**
	 * 5 means the arguments form no valid request. A maxCount of 0 is always refused, and so is
	 * any index below -1.
	 */
	public synchronized int getEvent(int requestEventIndex, int maxCount,
			Vector iftevents) {
		int rc = 5;

		if (requestEventIndex == -1) { //get all events
			if (maxCount > 0) {
				requestEventIndex = firstOldAgentEventIndex;
				rc = 0;
			}
		} else if (requestEventIndex >= 0) { //get events ranged from this number
			// For example, index 100 with maxCount -10 becomes a request for 10 events starting at
			// 90.
			if (maxCount < 0) { //get the last maxCount events
				requestEventIndex = requestEventIndex + maxCount;
				maxCount = -maxCount;
				rc = 0;
			} else if (maxCount > 0) { //get maxcount events from requestEventIndex
				rc = 0;
			}
		}
		if (rc == 0) {
			rc = agent.getEvent(requestEventIndex, maxCount, iftevents, this);
		}
		return rc;
	}

	/**
	 * Both arguments must be TRISTATE values from 0 to 2, or 5 is returned.
	 */
	public synchronized int setControllerParameter(int spinUp, int powerUp) {
		int rc;
		if (spinUp < TRISTATE_DEFAULT || spinUp > TRISTATE_DISABLE
				|| powerUp < TRISTATE_DEFAULT || powerUp > TRISTATE_DISABLE)
			rc = 5;
		else
			rc = agent.setControllerParameter(spinUp, powerUp, getMyRawData(),
					this);
		return rc;
	}

	/**
	 * Same check as the two-argument form, extended to the ECC setting.
	 */
	public synchronized int setControllerParameter(int spinUp, int powerUp,int ecc) {
		int rc;
		if (spinUp < TRISTATE_DEFAULT || spinUp > TRISTATE_DISABLE
				|| powerUp < TRISTATE_DEFAULT || powerUp > TRISTATE_DISABLE
				|| ecc < TRISTATE_DEFAULT || ecc > TRISTATE_DISABLE) {
			rc = 5;
		}
		else{
			rc = agent.setControllerParameter(spinUp, powerUp,ecc, getMyRawData(),this);
		}
		return rc;
	}
	
	/**
	 * Kept only in this object; nothing in this class sends it to the controller.
	 */
	public void setPassword(String passwd) {
		this.passwd = passwd;
	}

	public String getPassword() {
		return this.passwd;
	}

	public synchronized int setControllerString(String name, String stringId) {
		int rc = 0;
		int id;
		try {
			// A null id becomes -1 and is still passed to the agent. A numeric id must lie between
			// 0 and 0xFFFF, and any unparsable text returns 5.
			if (stringId != null) {
				id = Integer.parseInt(stringId);
				if (id > 0xFFFF || id < 0)
					rc = 5;
			} else {
				id = -1;
			}
			if (rc == 0) {
				rc = agent.setControllerString(name, id, getMyRawData(), this);
			}
		} catch (NumberFormatException e) {
			rc = 5;
		}
		return rc;
	}

	/**
	 * Both arguments must be TRISTATE values from 0 to 2.
	 */
	public synchronized int setCacheParameter(int writeBack,
			int optimizationMode) {
		int rc;

		if (writeBack < TRISTATE_DEFAULT || writeBack > TRISTATE_DISABLE
				|| optimizationMode < TRISTATE_DEFAULT
				|| optimizationMode > TRISTATE_DISABLE)
			rc = 5;
		else
			rc = agent.setCacheParameter(writeBack, optimizationMode,
					getMyRawData(), this);
		return rc;
	}

	public synchronized int setRaidParameter(int rebuildPriority,
			int writeVerify[]) {
		int rc;

		// -1 leaves the priority unchanged; any other value must lie within the cached MIN to MAX
		// range.
		if (rebuildPriority != -1
				&& (getRebuildPriority(MIN) > rebuildPriority || getRebuildPriority(MAX) < rebuildPriority))
			return 5;

		// Only the first three entries are checked, so the array must hold at least three, or the
		// check throws.
		if (writeVerify != null) {
			for (int i = 0; i < 3; ++i) {
				if (writeVerify[i] < TRISTATE_DEFAULT
						|| writeVerify[i] > TRISTATE_DISABLE)
					return 5;
			}
		}
		rc = 0;
		rc = agent.setRaidParameter(rebuildPriority, writeVerify,
				getMyRawData(), this);
		return (rc);
	}

	/**
	 * -1 leaves a field unchanged. When both arguments are -1, nothing is sent and 0 is returned;
	 * otherwise argc tells the agent how many fields are set.
	 */
	public synchronized int setFaultBusParameter(int status, int bits) { //yes, bits
		int rc;
		if (status < -1 || status > 15 || bits < -1 || bits > 32783)
			rc = 5;
		else {
			int argc = 0;
			if (status != -1)
				++argc;
			if (bits != -1)
				++argc;
			if (argc == 0)
				rc = 0;
			else
				rc = agent.setFaultBusParameter(argc, status, bits,
						getMyRawData(), this);
		}
		return (rc);
	}

	/**
	 * type must be below the cached number of redundant channel types, so with 0 types only -1
	 * passes. -1 leaves a field unchanged, and argc counts the fields that are set.
	 */
	public synchronized int setRedundantParameter(int mode, int type) {
		int rc;
		int argc = 0;
		int typeCnt = getNumberOfRedundantChannelType();
		if (mode < -1 || type < -1 || type >= typeCnt)
			rc = 5;
		else {
			if (mode != -1)
				++argc;
			if (type != -1)
				++argc;

			if (argc == 0)
				rc = 0;
			else
				rc = agent.setRedundantParameter(argc, mode, type, getMyRawData(), this);
		}
		return (rc);
	}
	
	
	/**
	 * Set the redundant controller parameters with an additional redundant
	 * mode argument. Each argument of -1 is left unchanged.
	 */
	public synchronized int setRedundantParameter(int mode, int type, int subid) {
		int rc;
		int argc = 0;
		int typeCnt = getNumberOfRedundantChannelType();
		if (mode < -1 || type < -1 || type >= typeCnt)
			rc = 5;
		else {
			if (mode != -1)
				++argc;
			if (type != -1)
				++argc;
			// subid has no range check; only -1 is treated as unchanged.
			if (subid != -1)
				++argc;

			if (argc == 0)
				rc = 0;
			else
				rc = agent.setRedundantParameter(argc, mode, type, subid,
						getMyRawData(), this);
		}
		return (rc);
	}
	
	/**
	 * Only negative counts are refused.
	 */
	public synchronized int setHostParameter(int lunCount) {
		int rc;
		if (lunCount < 0)
			rc = 5;
		else
			rc = agent.setHostParameter(lunCount, getMyRawData(), this);
		return rc;
	}

	/**
	 * n is passed through unchecked; count and lunCnt must not be negative.
	 */
	public synchronized int setHostParameter(int n, int count,
			int lunCnt) {
		int rc;
		if (count < 0 || lunCnt < 0)
			rc = 5;
		else {
			rc = agent.setHostParameter(n, count, lunCnt,
					getMyRawData(), this);
		}
		return rc;
	}

	/**
	 * Set the drive parameters. An argument of -1 is left unchanged.
	 */
	public synchronized int setDriveParameter(DriveMode driveMode,
			int latencyCount, int tagCount, int ioTimeoutIndex,
			int checkPeriodIndex, int safteIdx, int autoSwapIndex) {
		int rc = 5;
		int i, temp;

		// Spin-up, power-up reset and auto-spare must be TRISTATE values from 0 to 2. SMART may be
		// -1 to 3.
		if (driveMode != null) {
			if ((temp = driveMode.getSpinUp()) < TRISTATE_DEFAULT
					|| temp > TRISTATE_DISABLE)
				return (rc);
			if ((temp = driveMode.getPowerUpReset()) < TRISTATE_DEFAULT
					|| temp > TRISTATE_DISABLE)
				return (rc);
			if ((temp = driveMode.getSmart()) < -1 || temp > 3)
				return (rc);
			if ((temp = driveMode.getAutoSpare()) < TRISTATE_DEFAULT
					|| temp > TRISTATE_DISABLE)
				return (rc);
		}
		// Any argument below -1 returns 5, and -1 leaves that setting unchanged.
		int arg[] = { latencyCount, tagCount, ioTimeoutIndex, checkPeriodIndex,
				safteIdx, autoSwapIndex };
		for (i = 0; i < arg.length; ++i) {
			if (arg[i] < -1)
				return (rc);
			if (arg[i] != -1) {
				// Latency is divided by 5, the inverse of getDiskAccessLatency. The tag count
				// becomes its highest bit position plus one, the form getTagCount decodes with 1
				// << (v - 1).
				if (i == 0)
					arg[0] /= 5;
				else if (i == 1)
					arg[1] = Bits32.getHighestBitPosition(arg[1]) + 1;
				else {
					// Arguments 2 to 5 are value-list indices checked against the size of node i -
					// 2. For example, checkPeriodIndex is i = 3 and is checked against node 1, the
					// drive check period list.
					int numbers = ((cfgValueList) getMyRawData().getRawData(
							6, i - 2)).getNumbers();
					if (numbers < arg[i])
						return (rc);
				}
			}
		}
		rc = agent.setDriveParameter(driveMode, arg, getMyRawData(), this);
		return (rc);
	}

	/**
	 * Update channel parameters
	 */
	synchronized int updateChannel(ChannelMode m, int ids[], int start, int speedIndex,
	                int bitmode, int cfgIndex, boolean isFiber) {
		// Passes the channel node and every channel setting to the agent unchanged.
		int rc = agent.updateChannel(m, ids, start, speedIndex, bitmode,
				cfgIndex, getMyRawData(), this, isFiber);
		return (rc);
	}

	/**
	 * Update channel parameters of an IDE channel
	 */
	synchronized int updateChannelOnIDE(ChannelMode m, int speedIndex,
			int cfgIndex) {
		// IDE channels have no ids or bit mode, so null and -1 placeholders are sent with only the
		// speed index set.
		int rc = agent.updateChannel(m, null, -1, speedIndex, -1,
				cfgIndex, getMyRawData(), this, false);
		return (rc);
	}

	/**
	 * A logical channel number of -1 returns 2 without contacting the controller.
	 */
	public synchronized int setNetworkChannel(byte[] ip, byte[] mask,
			byte[] gw, int logicalChlNo, cfgChannel chl) {
		int rc = 0;
		int chlNo = logicalChlNo;
		if (chlNo == -1)
			return (2);
		rc = agent.setNetworkChannel(ip, mask, gw, chlNo, this, chl);
		return (rc);
	}

	synchronized int updateRawData(Vector iftevents, Vector errorEvents) {
		int i = 0;
		int count = 0;
		int rc = 2;

		count = iftevents.size();

		// Each event is routed by its class: drive events first, then logical drive and volume
		// events, then controller events. Any other class counts as handled.
		for (i = 0; i < count; ++i) {
			RaidEvent raidevent = (RaidEvent) iftevents.elementAt(i);
			if (raidevent instanceof DriveEvent) {
				rc = updateDriveRawData((DriveEvent) raidevent);
			} else if (raidevent instanceof LogicalDriveEvent) { //including logical volume events
				rc = updateLogicalDriveData((LogicalDriveEvent) raidevent);
			} else if (raidevent instanceof ControllerEvent) {
				rc = updatePeripherialData((ControllerEvent) raidevent);
			} else
				rc = 0; //regardless the event, if it doesn't belong on the above categories
			// Failed events are appended to errorEvents, when it is given, so the caller can retry
			// them.
			if (rc != 0 && errorEvents != null){
				errorEvents.add(raidevent);
			}
		}

		// The result is 2 whenever errorEvents is non-empty, including events the caller put there
		// before. An empty event list also returns 2, because rc keeps its initial value.
		if (errorEvents != null && errorEvents.size() != 0)
			rc = 2;

		return (rc);
	}

	/**
	 * Scans with lun fixed at 0, passing the disk's existing node when one is found.
	 */
	synchronized int scanDisk(int logicalChannelId, int id) {
		int rc, cfgIndex;
		int lun = 0;
		rawDataManager rawData = getMyRawData();
		if (rawData == null)
			rc = 4;
		else {
			cfgIndex = rawData.searchRspDisk(logicalChannelId, id, lun);
			rc = agent.sendScanScsiDevice(logicalChannelId, id, rawData, this,
					cfgIndex);
		}
		return rc;
	}

	/**
	 * Refreshes one disk node and returns the agent's status code; a failure is also logged.
	 */
	synchronized int refreshRspDisk(int cfgIndex) {
		int rc = agent.updateRspDisk(getMyRawData(), cfgIndex, this);
		if (rc != 0) {
			Debug.stdout("Device::refreshRspDisk-update Disk fails");
		}
		return (rc);
	}
	

	/**
	 * This and the statistics getters below pass their request straight to the agent and return
	 * its code.
	 */
	public synchronized int setStatistic(boolean on) {
	    int rc = agent.setStatistic(on, this);
	    return rc;
	}
	
	public synchronized int getCacheStatistic(CacheStatistic cache) {
	    int rc = agent.getCacheStatistic(cache, this);
	    return rc;
	}
	
	public synchronized int getNetworkStatistics(NetworkStatistics net) {
		int rc = agent.getNetworkStatistics(net, this);
		return rc;
	}
	
	public synchronized int getReadWriteStatistic(ReadWriteStatistic rws) {
		int rc = agent.getReadWriteStatistic(rws, this);
		return rc;
	}
	
	public synchronized int getDriveReadWriteStatistic(ReadWriteStatistic rws) {
		int rc = agent.getDriveReadWriteStatistic(rws, this);
		return rc;
	}
	
	/**
	 * Requests are refused with 5 for a negative length or offset, a null buffer, a length that is
	 * not a multiple of 4, or a name of 12 or more characters. A null name throws.
	 */
	public synchronized int readFile(String fileName, int offset, int dataLen, byte buffer[], int fileSize[]) {
		int rc = 0;
		if(dataLen < 0 || offset < 0 || buffer == null || dataLen % 4 != 0 || fileName.length() >= 12) {
			rc = 5;
		} else {
			rc = agent.readFile(fileName, offset, dataLen, buffer, fileSize);
		}
	    return rc;
	}
	
	/**
	 * Same argument checks as readFile.
	 */
	public synchronized int writeFile(String fileName, int offset, int dataLen, byte buffer[]) {
		int rc = 0;
		if(dataLen < 0 || offset < 0 || buffer == null || dataLen % 4 != 0 || fileName.length() >= 12) {
			rc = 5;
		} else {
			rc = agent.writeFile(fileName, offset, dataLen, buffer);
		}
	    return rc;
	}
	
	/**
	 * Passes the request straight to the agent and returns its status code.
	 */
	public synchronized int muteBeep() {
		int rc = agent.sendMuteBeep(this);
		return (rc);
	}

	/**
	 * mode is passed through unchecked.
	 */
	public synchronized int restoreDefault(int mode) {
		int rc = agent.sendRestoreDefault(mode, this);
		return (rc);
	}
	
	public synchronized int getDirtyCache(int[] dirtyCache) {
		int rc = agent.getDirtyCache2(dirtyCache, this);
		return rc;

	}

	public synchronized int getDirtyCacheBlock() {
		int rc = agent.getDirtyCacheBlock(this);
		return rc;
	}
	
	
	public synchronized int passthroughCmd(byte[] ibuf, byte[] obuf){
		int rc = agent.passthroughCmd(ibuf, obuf, this);
		return rc;
	}
	
	public synchronized int pollingAndUpdateLogicalDrive() {

		Debug.stdout("enter pollingAndUpdateLogicalDrive.....");
		int rc = 0;
		try {
			IntegerVector v = new IntegerVector();
			// The agent fills v with the logical drive ids that exist on the controller.
			rc = agent.sendGetLogicalDriveList(v, getMyRawData(), this);
			Debug.stdout("agent.sendGet.... returns");

			if (rc == 0) {
				Enumeration enumeration = id2LogicalDrive.elements();
				while (enumeration.hasMoreElements()) {
					LogicalDrive ld = (LogicalDrive) enumeration.nextElement();
					Debug.stdout("getLogicalId="+String.valueOf(ld.getLogicalId()));
					// A drive that is missing from the controller refreshes the disk list,
					// releases its node, lowers the cached count, leaves the map and is destroyed.
					if (!v.contains(ld.getLogicalId())) {
						// the logical drive no longer exists on the controller
						agent.refreshDiskListAndWait(this, getMyRawData());
						System.gc();
						getMyRawData().freeNode(4, ld.getCfgIndex());
						getMyRawData().decLogicalDriveCount();
						Integer ldid = new Integer(ld.getLogicalId());
						id2LogicalDrive.remove(ldid);
						ld.destroy();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			rc = 3;
		}
		Debug.stdout("exit pollingAndUpdateLogicalDrive.....");
		return (rc);
	}

	/**
	 * Refresh those LogicalDrive's that belong to the LogicalVolume at the
	 * given cfgIndex and are in the <code>id2LogicalDrive</code> hash table.
	 */
	public synchronized int updateMemberLogicalDrive(int cfgIndex) {
		// Walks the volume's member id list, re-reads each member that is in the drive table, and
		// stops at the first failure. Members that are not in the table are skipped.
		rawDataManager rawData = getMyRawData();
		cfgLogicalVolume cfglv = (cfgLogicalVolume) rawData.getRawData(
				rawDataManager.KIND_LOGICAL_VOLUME, cfgIndex);
		int[] ldList = cfglv.getLogicalDriveIdList();
		int rc = 0;
		System.out.println(ldList);
		for (int i = 0; i < ldList.length; ++i) {
			Integer id = new Integer(ldList[i]);
			LogicalDrive ld;
			if ((ld = (LogicalDrive) id2LogicalDrive.get(id)) != null) {
				rc = agent.sendGetLogicalDriveAndWaitOn(this, ld.getLogicalId(),
						getMyRawData(), ld.getCfgIndex());
				if (rc != 0) {
					break;
				}
			}
		}
		return (rc);
	}

	public synchronized int pollingAndUpdateLogicalVolume() {
		int rc;
		try {
			IntegerVector v = new IntegerVector();
			rc = agent.sendGetLogicalVolumeList(v, getMyRawData(), this);

			if (rc == 0) {
				Enumeration enumeration = id2LogicalVolume.elements();
				while (enumeration.hasMoreElements()) {
					LogicalVolume lv = (LogicalVolume) enumeration.nextElement();
					if (!v.contains(lv.getLogicalId())) {
						// the logical volume no longer exists on the controller
						Vector ldv = lv.getLogicalDriveList();
						// Before a vanished volume is dropped, its member drives are re-read. The
						// first failure returns at once and leaves the volume in the table.
						for (int i = 0; i < ldv.size(); ++i) {
							LogicalDrive ld = (LogicalDrive) ldv.elementAt(i);
							rc = agent.sendGetLogicalDriveAndWaitOn(this, ld
									.getLogicalId(), getMyRawData(), ld
									.getCfgIndex());
							if (rc != 0)
								return (rc);
						}
						
						getMyRawData().freeNode(5, lv.getCfgIndex());
						getMyRawData().decLogicalVolumeCount();
						Integer lvid = new Integer(lv.getLogicalId());
						id2LogicalVolume.remove(lvid);
						lv.destroy();
					}
				}
			}
		} catch (IOException e) {
			rc = 3;
		}
		return (rc);
	}

	final int RUNNING_STAT_LOCKED = 0x01;

	final int RUNNING_STAT_INIT = 0x00;

	/**
	 * Holds RUNNING_STAT_LOCKED while a lock is held, and RUNNING_STAT_INIT otherwise.
	 */
	int running_status = RUNNING_STAT_INIT;

	/**
	 * True only when the status equals the locked bit exactly.
	 */
	synchronized boolean isLocked() {
		return (running_status == RUNNING_STAT_LOCKED);
	}

	/**
	 * Sets or clears only the locked bit, leaving any other bits as they were.
	 */
	synchronized void setLocked(boolean on) {
		if (on)
			running_status |= RUNNING_STAT_LOCKED;
		else
			running_status &= ~RUNNING_STAT_LOCKED;
	}

	/**
	 * get the controller's time
	 */
	public int getDateTime() {
		// Not synchronized, unlike the setters. Any exception becomes 2.
		int rc = 2;
		try {
			rc = agent.sendGetDateTimeAndWaitOn(this);
		} catch (Exception e) {
			rc = 2;
		}
		return rc;
	}

	/**
	 * Selector 0 sets the time and selector 1 sets the zone, through the same agent call.
	 */
	synchronized public int setDateTime(int time)
	{
		int rc = 2;
		try {
			rc = agent.sendSetDateTimeAndWaitOn(this, 0, time);
		} catch (Exception e) {
			rc = 2;
		}
		return rc;
	}

	synchronized public int setTimeZone(int zone)
	{
		int rc = 2;
		try {
			rc = agent.sendSetDateTimeAndWaitOn(this, 1, zone);
		} catch (Exception e) {
			rc = 2;
		}
		return rc;
	}
	
	/**
	 * Exceptions are swallowed and rc stays 2.
	 */
	synchronized public int refreshLogicalComponent() {

		int rc = 2;
		job jb=new job();
		try {

			rc=agent.getLogicalComponents(jb, this, getMyRawData());
		} catch (InterruptedException e) {

		} catch (IOException e) {

		}
		return (rc);
	}

	/** reservedSpaceIndex*/
	synchronized public int getReservedSpaceDefaultIndex() {
		// These read node 0 of raw-data kind 9, the disk valid-value record.
		return (getReservedSpaceData().getDefaultIndex());
	}

	synchronized public int getReservedSpaceBaseIndex() {
		return (getReservedSpaceData().getBaseIndex());
	}

	synchronized public rspDiskValidValueList getReservedSpaceData() {
		return (rspDiskValidValueList) getMyRawData().getRawData(9, 0);
	}

	/**
	 * Channel, id and lun are narrowed to bytes, so values above 255 wrap around.
	 */
	synchronized public int setDiskReservedSpace(int chl, int scsiId, int lun,
			int resSize, int cfgIndex) {
		return (agent.sendSetDiskAndWait((byte) chl, (byte) scsiId, (byte) lun,
				resSize, getMyRawData(), cfgIndex, this));
	}

	/**
	 * Force the primary or secondary controller to fail
	 */
	synchronized public int forceControllerFailed(boolean isPrimary) {
		// Sends a single redundant setting, 195 for the primary or 196 for the secondary, with the
		// type left at -1.
		int cfg = isPrimary ? 195
				: 196;
		int rc = agent.setRedundantParameter(1, cfg, -1, getMyRawData(), this);
		return (rc);
	}

	/**
	 * onOff is passed through unchecked.
	 */
	synchronized public int setLogicalVolumeOnOffLine(int lvid, byte onOff) {
		int rc = agent.sendSetLogicalVolumeOnOffLine(lvid, onOff, this);
		return (rc);
	}

	/**
	 * Only an Agent4 can clear the log; any other agent returns 10. Any exception returns 3.
	 */
	public synchronized int clearLog(int wayTOClearLog) {
		int rc = 10;
		job jb=new job();
		byte[] buffer=new byte[52];
		try{
		if(agent instanceof Agent4){
		  rc=((Agent4)agent).sendClearLogAndWait(jb, buffer, this);
		  }
		}
		catch(Exception e){
			rc=3;
		}
		return(rc);
	}
	
	
	public synchronized int isPartitionMapped(int id, int slot, boolean[] isMapped){
		int rc;
		try {
			String fwVersion = getFwVersion();
			char afterDot = fwVersion.charAt(2);
			// The third character of the firmware version decides: "3.21" has '2' and returns 10
			// with false, while "3.31" goes on to ask the agent. A version that is too short or
			// null returns 3.
			if (afterDot <= '2') {
				isMapped[0] = false;
				return (10);
			}
			rc = agent.isPartitionMapped(id, slot, this, isMapped);
		} catch (Exception e) {
			rc = 3;
		}
		return (rc);
	}
	
	public synchronized int setRS232ConfigPage(byte terIndex){
		int rc=0;
		try
		{
			// Fetches the RS232 page at group 2, item 1 for the given terminal index; any
			// exception returns 3.
			rc = agent.sendGetRS232Config(new job(), this, getMyRawData(),agent.getCfgPageIndex(2, 1), terIndex);
			}
		catch (Exception e) {
			rc = 3;
		}
		return rc;
	}
	
	
	/**
	 * Build the data block used to change the RS232 terminal status and
	 * baudrate.
	 */
	public synchronized byte[] setRS232ConfigDataBlock(int terStatus,int contRoles,int rateIndex){
		// Writes six C longs: 1, the mask, the combined status word, 2, 0, and the rate index. An
		// IOException leaves a shorter array.
		ByteArrayOutputStream bs=new ByteArrayOutputStream();
		OutputCdataStream oms=new OutputCdataStream(bs);
		int mask=0x11;		//change baudrate and terminal emulator
		try {
			oms.writeCLong(1);
			oms.writeCLong(mask);
			int tempTS=0x0;
			// The role sits above the status nibble: a status of 1 with role 2 gives 0x21.
			tempTS|=terStatus;
			int tempContRole=contRoles<<4;
			tempTS|=tempContRole;
			oms.writeCLong(tempTS);
			oms.writeCLong(2);
			oms.writeCLong(0);
			oms.writeCLong(rateIndex);
		} catch (IOException e) {
		}
		return bs.toByteArray();
	}
	
	//GET RS232 Config data to know if 232 terminal emulation is enabled
	public synchronized int getRS232Baudrate() {
		// The RS232 getters read the cached page at group 2, item 1, which setRS232ConfigPage and
		// setRS232ConfigData refresh.
		return ((cfgController21)getMyRawData().getRawData(0, agent.getCfgPageIndex(2, 1))).getCurBaudrate();
	}
	
	public synchronized int getRS232TerEmuStatus() {
		return ((cfgController21)getMyRawData().getRawData(0, agent.getCfgPageIndex(2, 1))).getTerEmuStatus();
	}
	
	public synchronized int getRS232PPPStatus() {
		return ((cfgController21)getMyRawData().getRawData(0, agent.getCfgPageIndex(2, 1))).getPPPStatus();
	}
	
	public synchronized String getPPPName() {
		// The PPP name and password come from the cached page at group 2, item 3.
		return ((cfgController23)getMyRawData().getRawData(0, agent.getCfgPageIndex(2, 3))).getPPPName();
	}
	
	public synchronized String getPPPPassword() {
		return ((cfgController23)getMyRawData().getRawData(0, agent.getCfgPageIndex(2, 3))).getPPPPW();
	}
	

	
	/**
	 * The agent sends the data block and then re-reads the page at group 2, item 1 into the cache.
	 */
	public synchronized int setRS232ConfigData(byte terIndex,byte[] setData){
		int rc=agent.sendSetAndGetRS232Config(terIndex, this, getMyRawData(), setData,agent.getCfgPageIndex(2, 1));
		return rc;
	}
	
	/**
	 * Account name and password are passed to the agent unchecked.
	 */
	public synchronized int setPPPParameter(String accountName, String password) {
		int rc;
		rc = agent.setPPPParameter(accountName, password, this, getMyRawData());
		return(rc);
	}
	
	/**
	 * Sets the flag to true; this class has no call that sets it back.
	 */
	public synchronized void setnoeventnotify(){
		noeventnotify=true;
		return;
	}
	
	public boolean getnoeventnotify(){
	
		return noeventnotify;
	}
	
	/**
	 * Not synchronized; it starts from the eventIndex field.
	 */
	public int sendGetEvent(Vector iftevents){
		int rc;
		rc=agent.sendGetEvent(eventIndex,this,iftevents);
		return rc;
	}
	
	/**
	 * Not synchronized; the name bytes go out unchecked, along with the drive's node.
	 */
	public int sendSetLogicalDriveName(int logicalId,byte[] namebuf,int cfgIndex){
		int rc;
		rc=agent.sendSetLogicalDriveName(logicalId,namebuf,getMyRawData(),cfgIndex,this);
		return rc;
	}
	
	
	/**
	 * Reads slot 0 of the cache array directly, without the null guard the getters use.
	 */
	public int getDiskSlotNum(int chl, int id){
		return rawDataArray[0].getDiskSlotNum(chl, id);
	}
}
