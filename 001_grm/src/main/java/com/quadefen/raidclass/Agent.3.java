package com.quadefen.raidclass;

import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;
import com.quadefen.raidclass.extSpec.Datablock;
import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rsp;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.safte.SAFTERsp22;
import com.quadefen.raidclass.safte.SAFTERsp2a;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.IntegerVector;
import com.quadefen.raidclass.util.parsingAgent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public class Agent {

	/** scsi Driver channel exist ? If no, we can't get scsi drive*/
	boolean scsiDrvChlExist = false;

	/** refer to it to decode message... */
	IftMessageManager manager;

	/** runs the jobs */
	jobRunner jobRunner = null;

	/** store notifier, will call by each agent */
	EventNotifierList notifierList;

	EventProcessor processor = null;

	NonRegEventProcessor nonRegProcessor = null;

	Thread processorT = null;

	Thread processorN = null;

	/** locked device count */
	int lockedDeviceCount = 0;

	/** devices registered for event processing */
	registeredDeviceTable eventDevices = null;

	/** for store the devices from which get no regist event */
	Vector noregeventDevices = new Vector();

	int pmajor = 2;

//-------------------------------------------------------------------------
	int sendGetLogicalDriveStripingSizeValidValueListAndWait(job job, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		int rc = 2;
		rsp parsedRsp;
		byte[] out;

		for (int i = 0; i < 5; i++) {

			if (device == null) { return 4; }
			device.getWorkingMethod().getDeviceId();

			cmdLogicalDrive cmd = new cmdLogicalDrive(6, 0, 3, (byte)i);
			byte[] b = new byte[24];
			rc = sendCmdAndWait(job, cmd, b, b.length, 1024, device);
			setError(job.getStatus(), job.getError());

			if (rc == 0) {
				out = job.getOutput();
				parsedRsp = new rspGeneral();
				parsingAgent pa = new parsingAgent(out, parsedRsp.getPattern(), parsedRsp);
				pa.run();
				if (parsedRsp.getStatus() == 0) {
					byte [] strps = new byte[32];
					System.arraycopy(out, 8, strps, 0, 32);
					device.setStripeSizeValidValueList((byte)i, strps);
					rc = 0;
				} else {
					rc =2;
				}
				job.setOutput(null);
			}
		}
		return rc;
	}

//	-------------------------------------------------------------------------
	int sendGetLogicalDriveList(IntegerVector v, rawDataManager rawData, Device device) throws IOException {
	    byte[] b;
	    byte[] out;
	    int i;
	    int rc = 0;

	    device.getWorkingMethod().getDeviceId();

	    cmdLogicalDrive cmd = new cmdLogicalDrive(0, 0, null);
	    b = new byte[8];

	    job job = new job();
	    rc = sendCmdAndWait(job, cmd, b,b.length, 256, device);
	    setError(job.getStatus(), job.getError());

	    if (rc == 0) {
		out = job.getOutput();
		int count = out[8];
		InputCdataStream cis = new InputCdataStream(new ByteArrayInputStream(out, 12, out.length-12));
		for (i = 0; i < count; i++) {
		    v.put(cis.readCLong());
		}
	    }
	    return rc;
	}

	int sendGetLogicalVolumeList(IntegerVector v, rawDataManager rawData, Device device) throws IOException {
	    byte[] b, mesg;
	    byte[] out;
	    int i;
	    int rc = 0;

	    int deviceId = device.getWorkingMethod().getDeviceId();

	    cmdLogicalVolume cmd = new cmdLogicalVolume();
	    b = new byte[4];
	    mesg = new byte[56];
	    cmd.copyByteArray(b);
	    job job = new job();
	    int jid = job.getId();
	    manager.createPassThroughRequest(jid, deviceId,
					    mesg, 256, b);
	    job.setMessage(mesg);
	    job.setRequestId(jid);
	    jobRunner.run(job);
	    setError(job.getStatus(), job.getError());
	    mesg = null;
	    b    = null;
	    rc = job.status2Rc();
	    if (rc == 0) {
		out = job.getOutput();
		int count = out[8];
		rawData.setLogicalVolumeCount(count);
		InputCdataStream cis = new InputCdataStream(new ByteArrayInputStream(out, 12, out.length-12));
		for (i = 0; i < count; i++) {
		    v.put(cis.readCLong());
		}
	    }
	    return rc;
	}

//-------------------------------------------------------------------------
	int sendGetLogicalDriveAndWait(job job, Device device, rawDataManager rawData) throws InterruptedException , IOException {
	    byte[] b;
	    byte[] out;
	    int i, rc;

	    device.getWorkingMethod().getDeviceId();

	    cmdLogicalDrive cmd = new cmdLogicalDrive(0, 0, null);
	    b = new byte[8];

	    rc = sendCmdAndWait(job, cmd, b,b.length, 256, device);
	    setError(job.getStatus(), job.getError());

	    if (rc == 0) {
		out = job.getOutput();
		int count = out[8];
		rawData.setLogicalDriveCount(count);
		InputCdataStream cis = new InputCdataStream(new ByteArrayInputStream(out, 12, out.length-12));
		for (i = 0; i < count; i++) {
		    int id = cis.readCLong();
		    rc = sendGetLogicalDriveAndWaitOn(job, device, id, rawData, i);
		}
	    }
	    return rc;
	}

//-------------------------------------------------------------------------
	/** return error. */
	int sendSetPageAndWait(job job, Datablock[] l, int pageCode, int pageIdentifier,
			       rawDataManager rawData, Device device) throws IllegalAccessException, InterruptedException, IOException {
		int rc = 0;

		int deviceId = device.getWorkingMethod().getDeviceId();
		int paraListLength = 12;
		for (int i=0; i<l.length; i++) {
			paraListLength += 12;
			if (l[i].getData() != null) {
				paraListLength += l[i].getValue();
			}
		}
		byte[] mesg = new byte[paraListLength+44+8];
		if (mesg == null) {
			return 6;
		}

		int jid = job.getAndIncId();
		manager.createSetConfigureMessage(mesg, jid, deviceId, 12, 1, pageCode, pageIdentifier,
						l, paraListLength-12);
		job.setMessage(mesg);
		job.setRequestId(jid);
		jobRunner.run(job);
		rc = job.status2Rc();

		if (rc == 0) {
			rspGeneral r = new rspGeneral();
			parsingAgent pa = new parsingAgent(job.getOutput(), rspGeneral.pattern, r);
			pa.run();
			if (r.getStatus() < 0) {
				rc = 2;
			}
		}
		return rc;
	}

//	-------------------------------------------------------------------------
	int sendGetPeripheralAndWait(Device device, rawDataManager rawData) {
	    int rc = 3;
		job job = new job();
	    try {
		    rc =  sendGetPeripheralAndWait(job, device, rawData);
	    } catch (IOException ie) {
		rc = 3;
	    } catch (InterruptedException e) {
		rc = 3;
	    }
	    return rc;
	}

	int sendCmdAndWait(job job, cmd command, byte[] ibuf, int ibufLen, int obufLen, Device device) {
		int rc = 3;
		byte[] mesg = new byte[8+ibufLen+44];

		int jid = job.getAndIncId();
		try {
		    command.copyByteArray(ibuf);

		    int deviceId = device.getWorkingMethod().getDeviceId();
			manager.createPassThroughRequest(jid, deviceId, mesg, obufLen, ibuf);
			job.setMessage(mesg);
			job.setRequestId(jid);
			jobRunner.run(job);

			rc = job.status2Rc();

		} catch (IOException ie) {
		    System.out.println("Agent::SendCmdAndWait-IOException");
		}

		return rc;
	}

	/**
	* Like the other sendCmdAndWait, but sends a nondestructive pass-through request
	* when passThruCmd is false and pmajor is at least 3.
	*/
	int sendCmdAndWait(job job, cmd command, byte[] ibuf, int ibufLen, int obufLen, Device device, boolean passThruCmd) {
		int rc = 3;
		byte[] mesg = new byte[8+ibufLen+44];

		int jid = job.getAndIncId();
		try {
		    command.copyByteArray(ibuf);

		    int deviceId = device.getWorkingMethod().getDeviceId();
			if (passThruCmd == false && pmajor >= 3) {
				manager.createPassThroughRequestNondestructive(jid, deviceId, mesg, obufLen, ibuf);
			} else {
				manager.createPassThroughRequest(jid, deviceId, mesg, obufLen, ibuf);
			}
			job.setMessage(mesg);
			job.setRequestId(jid);
			jobRunner.run(job);

			rc = job.status2Rc();

		} catch (IOException ie) {
		    System.out.println("Agent::SendCmdAndWait-IOException");
		}

		return rc;
	}

	/**  return error.
	  *  @see getPhysicalComponents
	 */
	synchronized int getLogicalComponents(job job, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		int rc = 2;

		if ((rc = sendGetLogicalDriveAndWait(job, device, rawData)) == 0) {
			if ((rc = sendGetLogicalVolumeAndWait(job, device, rawData)) == 0);
		}
		sendGetLogicalDriveStripingSizeValidValueListAndWait(job, device, rawData);

		return rc;
	}

	/** return error.
	 *  @see getLogicalComponents
	 */
	synchronized int getPhysicalComponents(job job, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		int rc = 2;
		// per row: channel count, raw data type
		int[][] info = {{0, 7}, {0, 2}, {0, 2}};
		int rawCfgChlIndex = -1;

		int [] pidArray = null;
		cfgController00 cfg = (cfgController00) rawData.getRawData(0, 0);

		if (info == null) {
			return 6;
		}

		info[0][0] = cfg.getChannelCount();
		info[1][0] = cfg.getDriveChannelCount();
		info[2][0] = cfg.getHostChannelCount();

		pidArray = new int[info[0][0]];

		for (int i = 0; i < pidArray.length; i++) {
			pidArray[i] = -1;
		}

		cfgChannel c;
		rawCfgChlIndex = -1;

		for(int i=0; i < info[0][0]; i++) {

			rawCfgChlIndex = rawData.getFreeNode(info[0][1]);
			if (rawCfgChlIndex == -1) {
				rc = 6;
				break;
			}

			c = (cfgChannel) rawData.getRawData(info[0][1], rawCfgChlIndex);
			if ((rc = sendGetChannelAndWait(job, device, 0, i, c)) == 0) {
				if ((c.getChannelType() & 0x40) > 0) {
					pidArray[i] = 1; // copied to a drive channel below unless found there
				}
			} else {
				rawData.freeNode(info[0][1], rawCfgChlIndex);
			}
		}

		channels:
		for (int i = 1; i < info.length ; i++) { // get drive channel (i = 1) and host channel
			for (int pid = 0; pid < info[i][0]; pid++) {
				rawCfgChlIndex = rawData.getFreeNode(info[i][1]);
				if (rawCfgChlIndex == -1) {
					rc = 6; // Error no raw buffer
					break channels;
				}

				c = (cfgChannel) rawData.getRawData(info[i][1], rawCfgChlIndex);
				if ((rc = sendGetChannelAndWait(job, device, i, pid, c)) != 0) {
					break;
				}
				pidArray[c.getPhysicalChannelNo()] = -1;
				if (i == 1) {
				    byte chlType = c.getChannelType();
				    if (chlType == 0 ||
					chlType == 2) {
					scsiDrvChlExist = true;
				    }
				}
			}
		}

		rawCfgChlIndex = -1;
		for (int i = 0; i < pidArray.length; i++) {
			if (pidArray[i] != -1) {
				rawCfgChlIndex = rawData.getFreeNode(info[1][1]);
				if (rawCfgChlIndex == -1) {
					rc = 6;
					break;
				}

				c = (cfgChannel) rawData.getRawData(info[1][1], rawCfgChlIndex);

				cfgChannel cfgP = (cfgChannel)rawData.getRawData(info[0][1], i);
				cfgP.copyTo1(c);
			}
		}

		pidArray = null;
		if (rc == 0) {
			if ((rc = sendGetPeripheralAndWait(job, device, rawData)) == 0) {
				sendGetDiskAndWait(job, device, rawData);
			}
		}
		return rc;
	}

	// ===========  For Safte ==================
	/** return error. */
	synchronized int getAllSafteDevices(job job, Device device, rawDataManager rawData) throws IllegalAccessException, InterruptedException, IOException {
		int rc = 2;

		int [][] luSeqList;
		int [][] devSeqList;
		SAFTERsp22 sluCfg = null;
		SAFTERsp2a sdev = null;

		if ((getSafteCapability(job, device) & 0x01) == 0) {
			rc = 10;
		} else {

			if ((luSeqList = getSafteLuSequenceNumbersList(job, device)) != null) {

				rawData.initializeSafteLogicalUnit(luSeqList.length);

				for (int i = 0 ; i < luSeqList.length; i++) {

					sluCfg = rawData.getFreeSafteLogicalUnit(sluCfg);
					if (sluCfg == null) {
						return 6;
					}

					sluCfg.setDescriptorAndSequenceNumber(luSeqList[i][0], luSeqList[i][1]);

					rc = getSafteLogicalUnitConfiguration(luSeqList[i][0], sluCfg, job, device);

					if (rc != 0) {
						return rc;
					}

					if ((devSeqList = getSafteDeviceSequenceNumber(luSeqList[i][0], 0, job, device)) != null) {

						rawData.initializeSafteDevice(devSeqList.length, sluCfg);

						sdev = null;
						for (int j = 0 ; j < devSeqList.length; j++) {
							sdev = rawData.getFreeSafteDevice(sdev, sluCfg);
							sdev.setDescriptorAndSequenceNumber(devSeqList[j][0], devSeqList[j][1]);
							rc = getSafteDeviceConfiguration(0, devSeqList[j][0], sdev, job, device);

							if (rc != 0) {
								return rc;
							}

							rc = getSafteDeviceStatusOrValue(devSeqList[j][0], sdev, job, device);

						}
					} else {
						rc = 10; // null
					}
				}

			} else {
				rc = 10; // null
			}
		}
		return rc;
	}

	// ===========  For Safte ==================
	/** return error. */
	synchronized int refreshSafteDevicesStatus(Device device, rawDataManager rawData ) throws IllegalAccessException, InterruptedException, IOException {
		int rc = 2;
		SAFTERsp22 x = null;
		int deviceCount;
		int luCount = 0;

		job job = new job();

		SAFTERsp2a sdev = null;

		if ((luCount = rawData.getSafteLogicalUnitCount()) != 0) {
			for (int i = 0; i < luCount; i++) {
				x = rawData.getSafteLogicalUnit(i);

				deviceCount = rawData.getSafteDeviceCount(x);
				sdev = null;
				for (int j = 0; j < deviceCount; j++) {
					sdev = rawData.getSafteDevice(j, x);

					rc = getSafteDeviceConfiguration(0, sdev.getDescriptor(), sdev, job, device);
					if (rc == 0) {
						rc = getSafteDeviceStatusOrValue(sdev.getDescriptor(), sdev, job, device);
					}
					if (rc != 0) {
						return rc;
					}
				}
			}
		} else {
			rc = 0;
		}
		return rc;
	}

	// ===========  For Safte ==================
	/**
	 *	refresh the status or value of the devices in the logical units of the given type;
	 *	mode 0 only for device types 2, 3, 5 and 6, mode 1 for all.
	 */
	synchronized int refreshSafteDevicesStatus(Device device, rawDataManager rawData, int type, int mode) throws IllegalAccessException, InterruptedException, IOException {
		int rc = 2;
		SAFTERsp22 x = null;
		int deviceCount;
		int luCount = 0;

		job job = new job();

		SAFTERsp2a sluc = null;

		int iType = -1;
		if ((luCount = rawData.getSafteLogicalUnitCount()) != 0) {
			for (int i = 0; i < luCount; i++) {
				x = rawData.getSafteLogicalUnit(i);

				if (x.getTypeCode() == type) {
					deviceCount = rawData.getSafteDeviceCount(x);
					sluc = null;
					for (int j = 0; j < deviceCount; j++) {
						sluc = rawData.getSafteDevice(j, x);
						iType = sluc.getDeviceTypeCode();
						if ((mode == 0 && (iType == 0x03 || iType == 0x05 || iType == 0x02 || iType == 0x06))
							|| (mode == 1)) {
							rc = getSafteDeviceStatusOrValue(sluc.getDescriptor(), sluc, job, device);
						} else {
							continue;
						}
						if (rc != 0) {
							return rc;
						}
					}
				}
			}
		} else {
			rc = 0; // pass
		}
		return rc;
	}

	synchronized int eventRegisterOrUnregister(job job, boolean register, Device device) {
		byte[] mesg = new byte[56];
		int rc = 0, count = 0, deviceId = 0;

		if (device == null) {
			System.err.println("Agent::eventRegisterOrUnregister-Bad Device.(device="+device+")");
			return 5;
		}
		Method workingMethod = device.getWorkingMethod();
		if (workingMethod == null) {
			System.err.println("Agent::eventRegisterOrUnregister-Null method");
			return 5;
		}
		deviceId = workingMethod.getDeviceId();

		try {
			int jid = job.getAndIncId();
			manager.createEventRegisterOrUnregister(mesg, mesg.length, register, deviceId, jid);
			job.setMessage(mesg);
			job.setRequestId(jid);
			jobRunner.run(job);

			rc = job.status2Rc();

			if (rc == 0) {
				byte[] out = job.getOutput();

				if (out != null && ((out.length == 4 && !register) || (out.length == 8 && register))) {
					int id = IftMessageManager.getInt(out, 4, 0);
					if (id != deviceId) {
						System.err.println("agent::eventRegisteredOrUnregister-bad id");
						rc = 6;
					} else {
				        if (register) {
				        	count = IftMessageManager.getInt(out, 4, 4);

				        	device.setFirstOldAgentEventIndex(count);

						eventDevices.putRegisteredDevice(new Integer(deviceId), new registeredDevice(deviceId, count, device));

				        	lockedDeviceCount ++;
				        } else {
							device.setFirstOldAgentEventIndex(-1);
							eventDevices.removeRegisteredDevice(new Integer(deviceId));
					        lockedDeviceCount --;
				        }
					}
				} else {
						rc = 6;
						System.out.println("int error");
				}
			}
			job.setOutput(null);
			mesg = null;
		} catch (IOException e) {
			rc = 3;
			System.out.println("int error exception");
		}
		return rc;
	}

	/** Locks the device, reads its configuration and components and sets up event processing.
	  * On failure after the lock was sent, the device is unlocked again.
	  */
	synchronized int lock(Device device, rawDataManager rawData) {
		boolean calledEventRegister = true;
		int rc = 0;
		byte[] mesg = new byte[52];

		boolean lockHasBeenSent = false;

		job job = new job();

		try {
			if ((rc = sendLockAndWait(job, mesg, device)) == 0) {
				lockHasBeenSent = true;
				if ((rc = getControllerCfg(job, device, rawData)) == 0) {
					if ((rc = getPhysicalComponents(job, device, rawData)) == 0) {

						if ((rc = getLogicalComponents(job, device, rawData)) == 0) {

							for (int i = 0; i< 4; i++) {
								rc = getAvailableValueList(4+i, device, rawData, i);
								if (rc != 0) {
									return rc;
								}
							}
							rc = getDiskAvailableValueList(device, rawData, 0);
							if (rc != 0) {
								return rc;
							}

							if ((rc = getAllSafteDevices(job, device, rawData)) != 3) {

								if (device.getEvent(device.getFirstOldAgentEventIndex(), 1, new Vector()) != 0) {
									// the device does not notify events, so they are polled
									device.getDateTime();
									device.setnoeventnotify();
									Vector getEvents = new Vector();
									while(device.sendGetEvent(getEvents) == 0) {
										getEvents.removeAllElements();
									}

									noregeventDevices.addElement(device);
									if (processorN == null) {
										processorN = new Thread(nonRegProcessor, "NotRegEventProcessor Thread");

										processorN.setDaemon(true);
										processorN.start();

									}
								} else if ((rc = eventRegisterOrUnregister(job, calledEventRegister, device)) == 0) {
									if (processorT == null) {
										processor.init(notifierList, eventDevices);
										processorT = new Thread(processor, "eventProcessor Thread");

										processorT.setDaemon(true);
										processorT.start();
									}
								}
							}
						}
					}
				}

			}
		} catch (IOException e) {
			rc = 3;
		} catch (IllegalAccessException e) {
			rc = 3;
		} catch (InterruptedException e) {
			rc = 3;
		}

		try {
			if (rc != 0 && rc != 0) {
				if (lockHasBeenSent) {
					rc = sendUnlockAndWait(job, mesg, device);
				}
			}
		} catch (InterruptedException e) {
			rc = 3;
		} catch (IOException e) {
			rc = 3;
		}

		return rc;
	}

	synchronized void reinit(Device device) {
		// nothing to do
	}

	synchronized int unlock(Device device) {
		return unlock(device, false);
	}

	synchronized int unlockCheck(Device device) {
		int rc = 8;

		if (notifierList.size() == 0) {
			rc = 0;
		}
		return rc;
	}

	/** Stops event handling for the device and, unless needFree is set, sends the unlock. */
	synchronized int unlock(Device device, boolean needFree) {
		int rc;
		boolean calledEventRegister = false;

		try {
		    byte[] mesg = new byte[52];

		    job job = new job();

		    if (device.getnoeventnotify()) {
			rc = 0;
			if (noregeventDevices.size() == 0) {
			    processorN.interrupt();
			}
			noregeventDevices.remove(device);
		    } else {
			  if (!eventDevices.getRegisteredDeviceEnumeration().hasMoreElements()) {
			    processorT.interrupt();
				}

				rc = eventRegisterOrUnregister(job, calledEventRegister, device);
		    }

			if (rc == 0 && !needFree) {
			    rc = sendUnlockAndWait(job, mesg, device);
			}
		} catch (InterruptedException e) {
			rc = 3;
		} catch (IOException e) {
			rc = 3;
		}

		return rc;
	}
}
