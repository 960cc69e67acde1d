/*
 * Connects to a RAID management agent over a plain or SSL socket, logs on, lists its controllers,
 * and reads one controller's channels, peripherals, disks, logical drives and logical volumes into
 * a rawDataManager. Every request follows one pattern: a message is built by the message manager
 * and placed on a job, jobRunner.run sends it, and the job's status becomes a small return code
 * before the reply in job.getOutput() is parsed. jobRunner writes to the socket, and the ioMonitor
 * thread reads from it; both share one waitJobList, which initializeComponent creates. connect()
 * has to run before readOnlyLock or any fetch. In the return codes, 0 means success.
 */
package com.quadefen.raidclass;

import COM.claymoresystems.ptls.SSLContext;
import COM.claymoresystems.ptls.SSLSocket;

import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;
import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cfgLogicalVolume;
import com.quadefen.raidclass.extSpec.cfgPeripheral;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdDisk;
import com.quadefen.raidclass.extSpec.cmdGetChannel;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rsp;
import com.quadefen.raidclass.extSpec.rspDisk;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.extSpec.rspParser;
import com.quadefen.raidclass.job.LockChangeProcessor;
import com.quadefen.raidclass.job.ioMonitor3;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.job.waitJobList;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.IftMessageManager2;
import com.quadefen.raidclass.message.IftMessageManager4;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

 /**
  * Adds transport choice, logon, controller discovery and event registration to Agent3. It uses
  * inherited fields such as manager, jobRunner, ioMonitor and eventDevices, which init assigns.
  */
 public class Agent4 extends Agent3 {

    private final static String root = "rootca.pem";
    private final static String random = "random.pem";
    private final static String keyfile = "client.pem";
    // the key file's password: the setting keyPassword (-DkeyPassword=...), else the one client.pem is made with
    private final static String password = System.getProperty("keyPassword", "password");

    /**
     * Only one of the two sockets is used, chosen by connecttype; closeTCP sets both to null.
     */
    SSLSocket sslSo;
    Socket so;

    // 1 = plain socket, 2 = SSL socket
    private int connecttype=1;

    /**
     * This constructor does not call init, so no target address, message manager or job runner is
     * set up.
     */
    public Agent4(int connnecttype) {
      super();
      connecttype=connnecttype;
    }

    /**
     * Targets the agent on the local host at port 58632. myIp is kept so that createLogonJob can
     * send it when sendIpFlag is set.
     */
    public Agent4(String myIp,int connnecttype) {
      super();
      connecttype=connnecttype;
      init("127.0.0.1", 58632, myIp);
    }
    
    public Agent4(String agentIp, int port , int connnecttype){
      // Assigned before init, because init passes connecttype to the IftMessageManager4
      // constructor. A port of -1 selects 58632, so Agent4(host, -1, 2) opens an SSL connection to
      // port 58632.
      super();
      connecttype=connnecttype;
      int agentPort;
      if(port==-1) agentPort=58632;
      else agentPort=port;
      init(agentIp, agentPort,null);
    }

    public Agent4(String agentIp, int port,  String myIp,int connnecttype){
      super();
      connecttype=connnecttype;
      init(agentIp, port,myIp);
    }

    public int getconnecttype(){
      return connecttype;
    }


  	/**
  	 * Reads one channel's settings into cfg. The first reply is parsed with cfgChannel.pattern.
  	 * Channel type 2 sends the same cmd again with setPVersion(1, 1) and parses a second block
  	 * from FIBER_DATA_START. Type 17 sends it again for the network record. Any other type stops
  	 * after the first reply. The method returns the send code, 2 when parsing fails, or 6 when no
  	 * pattern is available.
  	 */
  	private int sendGetChannelAndWait(job jb, Device device, int id, int ch, cfgChannel cfg) throws InterruptedException, IOException {
		byte[] b = new byte[6];
		cmdGetChannel cmd;

		cmd = new cmdGetChannel(ch, id);
		int rc = sendCmdAndWait(jb, cmd, b, b.length, 0x3a, device, false);
		setError(jb.getStatus(), jb.getError());

		if (rc == 0) {
			rspParser rparser = new rspParser(jb.getOutput(), cfgChannel.pattern, cfg);
			rparser.run();

			if (rparser.getRspStatus() < 0)
				rc = 2;
			else {
				if (cfg.getChannelType() == 2) {
					cmd.setPVersion(1, 1);
					rc = sendCmdAndWait(jb, cmd, b, b.length, 0x3a, device, false);

					if (rc == 0) {
						int[][] pattern = null;
						// Bit 0 of the mode selects the layout: mode 3 uses fiberHostPattern and
						// mode 2 uses fiberDrivePattern.
						if ((cfg.getMode() & 1) == 1)
							pattern = cfgChannel.fiberHostPattern;
						else if ((cfg.getMode() & 1) == 0)
							pattern = cfgChannel.fiberDrivePattern;

						if (pattern == null)
							rc = 6;
						else {
							rparser = new rspParser(jb.getOutput(), cfgChannel.FIBER_DATA_START, 14, pattern, cfg);
							rparser.run();

							if (rparser.getRspStatus() < 0)
								rc = 2;
							else
								rc = 0;
						}
					}
				}
				else if (cfg.getChannelType() == 17) {
					rc = sendCmdAndWait(jb, cmd, b, b.length, 0x58, device, false);

					if (rc == 0) {
						int[][] pattern = cfgChannel.networkPattern;

						if (pattern == null)
							rc = 6;
						else {
							// The fixed part of the network reply is parsed first;
							// parseVariablePart then reads the rest of the reply from offset 8,
							// but only if that first parse did not fail.
							rparser = new rspParser(jb.getOutput(), pattern, cfg);
							rparser.run();

							if (rparser.getRspStatus() < 0)
								rc = 2;
							else
								rc = 0;

							// get network information record.
							if (rc == 0)
								rc = cfg.parseVariablePart(jb.getOutput(), 8);
						}
					}
				}
				else
					rc = 0;
			}
		}

		return rc;
	}
    
	/**
	 * Lists the logical drives, then queries each one. The count is the signed byte at out[8], and
	 * the IDs follow as C longs from offset 12. A count byte above 127 reads as negative, so no
	 * drive is queried. Only the code of the last per-drive query is returned, so an earlier
	 * failure is overwritten by a later success. For example, out[8] = 3 gives three queries that
	 * fill slots 0 to 2 of type 4.
	 */
	int sendGetLogicalDriveAndWait(job job, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		int rc = 0;
		
			device.getWorkingMethod().getDeviceId();
			cmdLogicalDrive cmd = new cmdLogicalDrive(0, 0, null);
			byte[] b = new byte[8];
			rc = sendCmdAndWait(job, cmd, b, b.length, 256, device, false);
			setError(job.getStatus(), job.getError());

			if (rc == 0) {
				  // get logical drives
				  byte[] out = job.getOutput();
				  int count = (int)out[8];
				  
				  rawData.setLogicalDriveCount(count);
				  InputCdataStream cis = new InputCdataStream(new ByteArrayInputStream(out, 12, (out.length - 12)));
	
				  for (int i = 0; i < count; i++) {
					  int id = cis.readCLong();
					  // The loop index i is also the rawData slot, so the entries keep the order
					  // of the IDs in the list.
					  rc = sendGetLogicalDriveAndWaitOn(job, device, id, rawData, i);
				  }
			}
		
		return rc;
	}

	/**
	 * Fetches one logical drive by ID into the cfgLogicalDrive in rawData slot (4, index), then
	 * reads the drive name from the same reply. Returns 0 on success, 2 when parsing fails, or the
	 * send code.
	 */
	int sendGetLogicalDriveAndWaitOn(job job, Device device, int logicalId, rawDataManager rawData, int index) throws InterruptedException, IOException {
		int rc = 2;
		if (device == null) {
			rc = 4;
		}

		device.getWorkingMethod().getDeviceId();
		cmdLogicalDrive cmd = new cmdLogicalDrive(1, logicalId, null);
		byte[] b = new byte[8];
		rc = sendCmdAndWait(job, cmd, b, b.length, 1024, device, false);
		setError(job.getStatus(), job.getError());

		if (rc == 0) {
			cfgLogicalDrive cfg = (cfgLogicalDrive) rawData.getRawData(4, index);
			rspParser rparser = new rspParser(job.getOutput(), cfgLogicalDrive.pattern, cfg);
			rparser.run();
			if (rparser.getRspStatus() >= 0) {
				rc = 0;
				cfg.parseLDName(job.getOutput());
			}
			else
				rc = 2;

			// The parsed reply is released here, because the same job object is reused for the
			// next drive in the caller's loop.
			job.setOutput(null);
		}

		return rc;
	}

	/** ********************************************************************************** */

	int sendGetLogicalVolumeAndWaitOn(job job, Device device, int logicalId, rawDataManager rawData, int index) throws InterruptedException, IOException {
		// Fetches one logical volume and builds the pass-through request by hand instead of
		// calling sendCmdAndWait. The reply fills the cfgLogicalVolume in slot (5, index), and the
		// volume's logical drive ID is then read from offset 28.
		int deviceId = 0;
		int rc = 2;

		deviceId = device.getWorkingMethod().getDeviceId();
		cmdLogicalVolume cmd = new cmdLogicalVolume(1, logicalId);
		byte[] b = new byte[8];
		byte[] mesg = new byte[60];

		cmd.copyByteArray(b);

		int jid = job.getAndIncId();

		// A pmajor below 3 selects createPassThroughRequest; any other value selects
		// createPassThroughRequestNondestructive. Both builders receive the same arguments.
		if (pmajor < 3)
		  manager.createPassThroughRequest(jid, deviceId, mesg, 1024, b);
		else
		  manager.createPassThroughRequestNondestructive(jid, deviceId, mesg, 1024, b);
		job.setMessage(mesg);
		job.setRequestId(jid);
		jobRunner.run(job);		
		setError(job.getStatus(), job.getError());

		mesg = null;
		b = null;
		// status2Rc converts the job status set by jobRunner.run into this method's return code.
		rc = job.status2Rc();
		if (rc == 0) {
			cfgLogicalVolume cfg = (cfgLogicalVolume)rawData.getRawData(5, index);
			rspParser rparser = new rspParser(job.getOutput(), cfgLogicalVolume.pattern, cfg);
			rparser.run();
			if (rparser.getRspStatus() >= 0) {
				cfg.parseMyLogicalDriveId(job.getOutput(), 28);
				rc = 0;
			}
		}

		job.setOutput(null);

		return rc;
	}

	/** ********************************************************************************** */

	int sendGetLogicalVolumeAndWait(job job, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		// Lists the logical volumes with the same reply layout as the drive list: the count is at
		// out[8] and the C-long IDs start at offset 12. Each ID is passed to
		// sendGetLogicalVolumeAndWaitOn along with slot i. Only the code of the last volume query
		// is returned.
		int deviceId = 0;
		int rc = 0;

		deviceId = device.getWorkingMethod().getDeviceId();
		cmdLogicalVolume cmd = new cmdLogicalVolume();
		byte[] b = new byte[4];
		byte[] mesg = new byte[56];

    cmd.copyByteArray(b);

    int jid = job.getAndIncId();

    if (pmajor < 3)
    	manager.createPassThroughRequest(jid, deviceId, mesg, 256, b);
    else
    	manager.createPassThroughRequestNondestructive(jid, deviceId, mesg, 256, b);
    job.setMessage(mesg);
    job.setRequestId(jid);
    jobRunner.run(job);		
    setError(job.getStatus(), job.getError());

    mesg = null;
    b = null;
    rc = job.status2Rc();
		if (rc == 0) {
		// get logical volumes
			byte[] out = job.getOutput();
			int count = (int) out[8];
			rawData.setLogicalVolumeCount(count);
			InputCdataStream cis = new InputCdataStream(new ByteArrayInputStream(out, 12, (out.length - 12)));
	
			for (int i = 0; i < count; i++) {
				rc = sendGetLogicalVolumeAndWaitOn(job, device, cis.readCLong(), rawData, i);
			}
		}
		return rc;
	}

	/** ****************************************************************************** */

	private int sendGetPeripheralAndWait(job job, Device device, rawDataManager rawData) throws InterruptedException, IOException {
    // Sends command 41 and parses the reply into the single cfgPeripheral at slot (1, 0). Returns
    // 2 when parsing fails and 0 on success. The request passes 256 as its size argument when
    // pmajor is below 3 and 48 otherwise.
    cmd cmd;
    byte[] b;
    byte[] mesg;

    cmd = new cmd(41);
    b = new byte[4];
    mesg = new byte[56];
    int deviceId = device.getWorkingMethod().getDeviceId();

    cmd.copyByteArray(b, 0);

    int jid = job.getAndIncId();

    if (pmajor < 3)
    	manager.createPassThroughRequest(jid, deviceId, mesg, 256, b);
    else
      	manager.createPassThroughRequestNondestructive(jid, deviceId, mesg, 48, b);
    job.setMessage(mesg);
    job.setRequestId(jid);
    jobRunner.run(job);		
    setError(job.getStatus(), job.getError());

    cmd = null;

    int rc;
    if ((rc = job.status2Rc()) == 0) {
        cfgPeripheral cfg = (cfgPeripheral)rawData.getRawData(1, 0);
        rspParser parser = new rspParser(job.getOutput(), cfgPeripheral.pattern, cfg);
        parser.run();

    	if (parser.getRspStatus() < 0)
    		rc = 2;
    	else
    		rc = 0;
    }

	mesg = null;
	b = null;

	return rc;
}

	/** ***************************************************************************** */

	private int sendGetDiskAndWait(job job, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		// Requests the disk list, checks its general status through rspGeneral, then queries each
		// listed disk. Each disk record goes into slot (3, i). Only the code of the last disk
		// query is returned.
		cmdDisk cmd = new cmdDisk((byte) -1, (byte) 0, 0);
		byte[] b = new byte[12];
		int rc = 2;

		rc = sendCmdAndWait(job, cmd, b, b.length, 1024, device, false);
		setError(job.getStatus(), job.getError());

		if (rc == 0) {
			// get disk list
			rspGeneral rsp = new rspGeneral();
			parsingAgent parser = new parsingAgent(job.getOutput(), rspGeneral.pattern, rsp);
			parser.run();

			if (rsp.getStatus() >= 0) {
				byte[] out = job.getOutput();
				// The count is a 16-bit little-endian value: out[8] = 0x02 and out[9] = 0x01 give
				// 258 entries. Each entry is 4 bytes starting at offset 12, and the fourth byte of
				// an entry is not read.
				int count = ((out[9] & 0xff) << 8) | (out[8] & 0xff);

				// each list element is 4 bytes: channel, id, lun
				for (int i = 0; i < count; i++) {
					byte channel = out[(i * 4) + 12];
					byte id = out[(i * 4) + 12 + 1];
					byte lun = out[(i * 4) + 12 + 2];

					rc = sendGetDiskAndWait(channel, id, lun, job, device, rawData, i);
				}
			}
		}

		return rc;
	}

	/** ******************************************************************************* */

	private int sendGetDiskAndWait(int chl, int id, int lun, job jb, Device device, rawDataManager rawData, int cfgIndex) throws InterruptedException, IOException {
		// Fetches one disk by channel, id and lun into the rspDisk at slot (3, cfgIndex).
		// parseForName runs before the status check, so the name is read even when the status is
		// negative.
		cmdDisk cmd = new cmdDisk((byte) 0, (byte) chl, (byte) id, (byte) lun, null);
		byte[] b = new byte[8];
		int rc = sendCmdAndWait(jb, cmd, b, b.length, 96, device, false);

		if (rc == 0) {
			rspDisk rsp1 = (rspDisk) rawData.getRawData(3, cfgIndex);
			rspParser rparser = new rspParser(jb.getOutput(), rspDisk.pattern, rsp1);
			rparser.run();

			rsp1.parseForName(jb.getOutput());
			if (rsp1.getStatus() >= 0)
				rc = 0;
			else
				rc = 2;
		}

		return rc;
	}


	/** ****************************************************************************** */

	int sendForceLockAndWait(job jb, byte[] buffer, Device device) throws InterruptedException, IOException {
		// Sends a force-lock message for the device. The error state is set to (1, 350) before
		// sending and is replaced by the job's own status and error once the run returns.
		int rc = 0;
		int deviceId = device.getWorkingMethod().getDeviceId();
		int jid = job.getAndIncId();

		setError(1, 350);
		( (IftMessageManager4) manager).createForceLockMessage(buffer, buffer.length, jid, deviceId, device);
		jb.setMessage(buffer);
		jb.setRequestId(jid);
		jobRunner.run(jb);		
	  setError(jb.getStatus(), jb.getError());
	  rc = jb.status2Rc();
		return rc;
	}


	/** ********************************************************************************** */

	public int fetchControllerInformation1(job jb, Device device, rawDataManager rawData) throws IllegalAccessException, InterruptedException, IOException {
		// Reads the controller configuration, then the physical components, then the logical
		// components. Each step runs only if the one before it returned 0. The SAFTE device step
		// runs only when all three succeed, and a result of 3 from it becomes the return code. The
		// pass-through flag is forced to 1 for the whole sequence and then set back to its saved
		// value.
		boolean isRegistered = true;
		int iflag, rc;

		iflag = ( (IftMessageManager2) manager).getPassthroughFlag();
		( (IftMessageManager2) manager).setPassthroughFlag(1);

		if ((rc = getControllerCfg(jb, device, rawData)) == 0)
		if ((rc = getPhysicalComponents(jb, device, rawData)) == 0) {
			rc =getLogicalComponents(jb, device, rawData);
		}
		if (rc == 0 && getAllSafteDevices(jb, device, rawData) == 3)
			rc = 3;

		( (IftMessageManager2) manager).setPassthroughFlag(iflag);

		return rc;
	}


	/** ********************************************************************************** */

	int sendGetLogicalDriveStripingSizeValidValueListAndWait(job job, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		// Fetches the valid stripe-size list for each of the indexes 0 to 4. Each list is 32 bytes
		// copied from offset 8 of the reply and stored on the device under its index. Only the
		// code of the last index is returned.
		int rc = 2;
		for(int i=0;i<5;i++){
			
			if (device == null)
			  rc = 4;
	
			device.getWorkingMethod().getDeviceId();
			cmdLogicalDrive cmd = new cmdLogicalDrive(6, 0,3,(byte)i);
			byte[] b = new byte[24];
			rc = sendCmdAndWait(job, cmd, b, b.length, 1024, device, false);
			setError(job.getStatus(), job.getError());
	
			if (rc == 0) {
				// get valid stripe size list
				byte[] out = job.getOutput();
				rsp rsp1 = new rspGeneral();
				parsingAgent parser = new parsingAgent(out, rsp1.getPattern(), rsp1);
				parser.run();
				// Unlike the other parsers here, which accept any status of 0 or more, this check
				// requires a status of exactly 0.
				if(rsp1.getStatus()==0){					
					byte[] out1= new byte[ 32 ];
					System.arraycopy(out, 8, out1, 0, 32);
					device.setStripeSizeValidValueList((byte)i, out1);
					rc=0;
				}else{
					System.out.println(rsp1.getStatus());
					rc=2;
				}
				job.setOutput(null);
			}
		}	
		return rc;
	}
	
	
	
	/** ********************************************************************************** */
	
	synchronized int getLogicalComponents(job jb, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		// get logical drive
		int rc = 2;
		// Volumes are read only after the drives succeed. The stripe-size lists are fetched
		// regardless of that result, and their return code is discarded.
		if ((rc = sendGetLogicalDriveAndWait(jb, device, rawData)) == 0)
			if ((rc = sendGetLogicalVolumeAndWait(jb, device, rawData)) == 0) {				
			}
		sendGetLogicalDriveStripingSizeValidValueListAndWait(jb, device, rawData);	
		return rc;
	}
	
	/**
	   * fabricated a cfgChannel instances from cfgController00's information.
	   * put them into rawDataManager's cfgChannel list (if available)
	   */
	synchronized int getPhysicalComponents(job jb, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		// Each row of counts holds {number of channels, rawData type}. Row 0 is for all channels
		// (type 7), row 1 for drive channels (type 2), and row 2 for host channels (type 2). The
		// controller record supplies the three counts, so 4 channels, 2 drive and 2 host channels
		// become {{4,7},{2,2},{2,2}}. Channels found in the first pass but missing from the drive
		// and host lists are copied into type 2 nodes at the end. Peripheral and disk data are
		// fetched only when rc is 0 at that point.
		int rc = 2;
		int[][] counts= {
			{0,7},
			{0,2},
			{0,2},
		};
		
		// The controller record has to be in slot (0, 0) already, because the three channel counts
		// are read from it.
		cfgController00 cfg = (cfgController00) rawData.getRawData(0, 0);
		if (counts == null){
			return 6;
    }

		counts[0][0] = cfg.getChannelCount();
    counts[1][0] = cfg.getDriveChannelCount();
    counts[2][0] = cfg.getHostChannelCount();
    int[] pidArray = new int[counts[0][0]];

    // -1 means the physical channel needs no copy. 1 means it has type bit 0x40 and has not yet
    // appeared in the drive or host lists.
    for (int i = 0; i < pidArray.length; i++) {
    	pidArray[i] = -1;
    }

	  int cfgIndex = -1;

    for (int i = 0; i < counts[0][0]; i++) {
    		// Each channel takes a free type 7 node, and the node is freed again if its query
    		// fails. Running out of nodes stops the loop with rc 6.
    		cfgIndex = rawData.getFreeNode(counts[0][1]);
    		if (cfgIndex == -1) {
    	  	  rc = 6;
    	  	  break;
    	  }

    	  cfgChannel cfgchl = (cfgChannel)rawData.getRawData(counts[0][1], cfgIndex);
    	  rc = sendGetChannelAndWait(jb, device, 0, i, cfgchl);

    	  if (rc == 0) {
    		  // Bit 0x40 of the channel type marks a channel: type 0x42 is marked, type 0x02 is
    		  // not.
    		  if ((cfgchl.getChannelType() & 0x40) > 0)
            	pidArray[i] = 1;
      }else
    	  rawData.freeNode(counts[0][1], cfgIndex);
    }

    // a failed channel ends its group; running out of free nodes ends all groups
    groups:
    for (int i = 1; i < counts.length; i++) {
    	for (int j = 0; j < counts[i][0]; j++) {
        cfgIndex = rawData.getFreeNode(counts[i][1]);

        if (cfgIndex == -1) {
          rc = 6;
          break groups;
        }

        cfgChannel cfgchl = (cfgChannel)rawData.getRawData(counts[i][1], cfgIndex);
        rc = sendGetChannelAndWait(jb, device, i, j, cfgchl);

        if (rc == 0) {
          // The physical channel number indexes pidArray, so a marked channel that reappears here
          // is unmarked and will not be copied later.
          pidArray[cfgchl.getPhysicalChannelNo()] = -1;

          byte chlType = cfgchl.getChannelType();
          
          if (i == 1) {
            // Only drive channels of type 0 or 2 set scsiDrvChlExist; host channels never set it.
            if ((chlType == 0) || (chlType == 2))
            	Agent4.this.scsiDrvChlExist = true;
          }
        }else{
        	break;
        }        
      }
    }


    cfgIndex = -1;

    // A marked entry i is copied from type 7 node i, so this relies on the first loop having taken
    // nodes 0, 1, 2 and so on in channel order.
    for (int i = 0; i < pidArray.length; i++) {
      if (pidArray[i] != -1) {
        cfgIndex = rawData.getFreeNode(counts[1][1]);

        if (cfgIndex == -1) {
        	rc = 6;
        	break;
      	}

        cfgChannel cfgchl = (cfgChannel)rawData.getRawData(counts[1][1], cfgIndex);
        cfgChannel source = (cfgChannel)rawData.getRawData(counts[0][1], i);
        
        source.copyTo1(cfgchl);
      }
    }
    
        
    pidArray = null;

    if (rc == 0) {	    
    	rc =sendGetPeripheralAndWait(jb, device, rawData);

	    if (rc == 0) {
	    	// The disk scan's return code is ignored, so a disk failure does not change the
	    	// result.
	    	sendGetDiskAndWait(jb, device, rawData);
	    }
    }

    return rc;
	}

	
	/**
	 * Locks a device for monitoring. The device is first added to eventDevices under its ID, then
	 * the controller data is fetched. If the getEvent probe returns nonzero, the device's pending
	 * events are drained, and the device moves to the unregistered list, which a daemon thread
	 * polls. Otherwise the device is registered for events, and the first registered device starts
	 * the event processor thread. I/O, access and interrupt exceptions all map to 3.
	 */
	public int readOnlyLock(Device device, rawDataManager rawData) {

		int rc = 0;
		byte[] buffer = new byte[52];
		boolean lockHasBeenSent = false;
		Integer lockedDeviceId;
		lockedDeviceId = new Integer(device.getWorkingMethod().getDeviceId());

		eventDevices.putRegisteredDevice(lockedDeviceId, new registeredDevice(device.getWorkingMethod().getDeviceId(), device));
	
		job jb = new job();		
		try {
			// The lock-change thread is created in initializeComponent, so connect must run first.
			// The isAlive check keeps later calls from starting it a second time.
			if (!lockChangeProcessorT.isAlive()) {
		    lockChangeProcessorT.start();
			}
			if ((rc = fetchControllerInformation1(jb, device, rawData)) == 0) {
				setPassthroughFlag(1);
				if (device.getEvent(device.getFirstOldAgentEventIndex(), 1, new Vector()) != 0) {

					device.getDateTime();
					device.setnoeventnotify();
					Vector getEvents = new Vector();
					// Calls sendGetEvent repeatedly while it returns 0. The vector is cleared on
					// each pass, so only the current batch is held.
					while (device.sendGetEvent(getEvents) == 0) {
						getEvents.removeAllElements();
					}
					noregeventDevices.addElement(device);

					eventDevices.removeRegisteredDevice(new Integer(device.getWorkingMethod().getDeviceId()));
					// processorN is created once and then reused for every device that falls back
					// to polling.
					if (processorN == null) {
						processorN = new Thread(nonRegProcessor, "NotRegEventProcessor Thread");
						processorN.setDaemon(true);
						processorN.start();
					}
				}
				else if ((rc = eventRegisterOrUnregister(jb, true, device)) == 0) {
					// lockedDeviceCount is raised in eventRegisterOrUnregister. It equals 1 only
					// after the first registration, or again after every device has unregistered
					// and a new one registers, so a new processor thread is started only in those
					// cases.
					if (Agent4.this.lockedDeviceCount==1) {
				    processor.init(notifierList, eventDevices);
						processorT = new Thread(processor, "eventProcessor Thread");
						processorT.setDaemon(true);
						processorT.start();

					}
				}
			}

		} catch (IOException ioex) {
			rc = 3;
		} catch (IllegalAccessException illex) {
			rc = 3;
		} catch (InterruptedException iex) {
			rc = 3;
		}

		return rc;
	}

	/** *************************************************************************************** */

	int sendLockAndWait(job jb, byte[] buffer, Device device) throws InterruptedException, IOException {
		// Sends a lock message and follows the same steps as sendForceLockAndWait, but uses
		// createLockMessage.
		int rc = 0;
		int deviceId = device.getWorkingMethod().getDeviceId();
		int jid = job.getAndIncId();

		setError(1, 350);
		( (IftMessageManager4) manager).createLockMessage(buffer, buffer.length, jid, deviceId, device);
		jb.setMessage(buffer);
		jb.setRequestId(jid);
		jobRunner.run(jb);		
	  setError(jb.getStatus(), jb.getError());
	   rc = jb.status2Rc();

		return rc;
	}

	/**
	 * Wires the components together. lockChangeProcessor and the event tables share one
	 * eventDevices table. ioMonitor receives lockChangeProcessor and this agent. The message
	 * manager is built for the chosen connection type. callbackData starts as {0, 0, 350}, and
	 * connect and disconnect test callbackData[1].
	 */
	private void init(String agentIp, int port,  String myIp) {
		dumpVersion();
		this.myIp = myIp;
		ip = agentIp;
		portNumber = port;
		jobRunner = new jobRunner(false);
		eventDevices = new registeredDeviceTable();
    lockChangeProcessor = new LockChangeProcessor(eventDevices);
		ioMonitor = new ioMonitor3(false, lockChangeProcessor, this);

		notifierList = new EventNotifierList();
		processor = new EventProcessor(false);
	  manager = new IftMessageManager4(connecttype);
	  nonRegProcessor = new NonRegEventProcessor(noregeventDevices);
	  callbackData = new int[3];
	  callbackData[0] = 0;
	  callbackData[1] = 0;
	  callbackData[2] = 350;
	}


	/**
	 * Builds the 68-byte logon request. The caller's IP is included only when sendIpFlag is set;
	 * otherwise null is passed. The request id comes from the new job. Returns null if building
	 * the message throws IOException.
	 */
	job createLogonJob() {
		job job1 = null;
		String ip = null;
		if (sendIpFlag)
			ip = myIp;
		try {
			byte [] buffer = new byte[68]; 
			job1 = new job(buffer, buffer.length);
			( (IftMessageManager4) manager).createLogonRequest(buffer,buffer.length, job1.getRequestId(), 4, ip);
						
		}
		catch (IOException e){
			job1 = null;
		}
		return job1;
	}

	/**
	 * Registers or unregisters the device for events. A reply is accepted only if it has the
	 * expected length, 24 bytes for a register and 4 for an unregister, and its first int equals
	 * the device ID. On register, the second int becomes the device's first old-agent event index
	 * and is stored in eventDevices, and lockedDeviceCount goes up. Unregister sets the index to
	 * -1 and lowers the count. Returns 5 for a null device or method, 6 for a bad reply and 3 on
	 * IOException. The method is synchronized, so count updates from two calls cannot interleave.
	 */
	synchronized int eventRegisterOrUnregister(job jb, boolean isRegister, Device device) {
		byte[] buffer = new byte[56];
		int count = 0;
		int id;
		int rc;

		if (device == null) {
			System.err.println("Agent::eventRegisterOrUnregister-Bad Device.(device=" + device + ")");
			rc = 5;
		}
		else {
			Method method;

			if ( (method = device.getWorkingMethod()) == null) {
				System.err.println("Agent::eventRegisterOrUnregister-Null method");
				rc = 5;
			}
			else {
				int deviceId = method.getDeviceId();

				try {
					int jid = job.getAndIncId();
					manager.createEventRegisterOrUnregister(buffer, buffer.length, isRegister, deviceId, jid);
					jb.setMessage(buffer);
					jb.setRequestId(jid);

					jobRunner.run(jb);		
					rc = jb.status2Rc();

					if (rc == 0) {
						byte[] out = jb.getOutput();

						// Examples: a register reply of 4 bytes, or an unregister reply of 24
						// bytes, gives rc 6.
						if ( (out == null) || ( !isRegister && (out.length != 4)) || (isRegister && (out.length != 24))) {
							rc = 6;
              System.out.println("int error");

						}
						else {
							id = IftMessageManager.getInt(out, 4, 0);

							if (id != deviceId) {
								System.err.println("agent::eventRegisteredOrUnregister-bad id");
								rc = 6;
							}
							else { // no errors
								if (isRegister) {
									count = IftMessageManager.getInt(out, 4, 4);
									device.setFirstOldAgentEventIndex(count);
									eventDevices.putRegisteredDevice(new Integer(deviceId), new registeredDevice(deviceId, count, device));
									lockedDeviceCount++;
								}
								else {
									device.setFirstOldAgentEventIndex(-1);
									eventDevices.removeRegisteredDevice(new Integer(deviceId));
									lockedDeviceCount--;
								}
							}
						}
					}
					jb.setOutput(null);
					buffer = null;
				}
				catch (IOException ioex) {
					rc = 3;  
          System.out.println("int error exception");
				}
			}
		}

		return rc;
	}

	/**
	 * Interrupts the ioMonitor thread, closes only the socket that matches connecttype, and sets
	 * both socket fields to null, so a second call closes nothing. A close failure is only logged.
	 */
	private void closeTCP() {
		if (monitor != null && monitor.isAlive()) {
			monitor.interrupt();
		}
		try {
			if(connecttype==2){
				if (sslSo != null)
					sslSo.close();
      }else{
				if (so != null)
					so.close();
			}
			sslSo = null;
	    so = null;
  	  System.runFinalization();
      System.gc();

		}
		catch (IOException ex) {
			System.err.println("Agent4::closeTCP-close ssl socket failed!");
		}

	}


	public Socket getSocket() {
		if(connecttype==2){
			return sslSo;
    }else{
			return so;
		}	
	}

	/**
	 * Sizes the deviceManager at half the total entry count plus one: lists of 3, 1 and 0 entries
	 * give 4 / 2 + 1 = 3. Lists 1 and 2 are added first. List 0 is added with put only when the
	 * other two are empty and with putAndCheck otherwise. Returns 0 even when every list is empty.
	 */
	private int createController(Vector[] v) {
		int size = v[0].size() + v[1].size() + v[2].size();
		if (size == 0) {
			return 0;
		}
		deviceManager = new deviceManager(size / 2 + 1, this);
		if (v[1].size() != 0) {
			deviceManager.put(v[1]);
		}
		if (v[2].size() != 0) {
			deviceManager.put(v[2]);
		}
		if (v[0].size() != 0) {
			if (v[1].size() == 0 && v[2].size() == 0) {
				deviceManager.put(v[0]);
			}else{
			    deviceManager.putAndCheck(v[0]);
			}
		}
		return 0;
	}

	/**
	 * Treats the reply as 48-byte records, so a 144-byte reply is parsed as 3 entries sorted into
	 * the three vectors. The output is released whether or not parsing succeeds. The job's status
	 * code is returned, not createController's result; a null output gives 7.
	 */
	private int getSerialNo(job job1) {
		byte[] out = job1.getOutput();

		if (out == null) {
			return 7;
		}
		else {
			Vector[] v = new Vector[3];
			for (int i = 0; i < v.length; i++) {
				v[i] = new Vector();
	    }

			try {
				int response_size = out.length / 48;
				manager.parseGetAllCommResponse(out, out.length, response_size, v);
				job1.setOutput(null); // to release the out - byte[]
				createController(v);
			}
			catch (IOException ex) {
				setError(3, 3);
				job1.setOutput(null); // to release the out - byte[]
			}
		}
		return job1.status2Rc();

	}

	/**
	 * Sends the get-all request with a 44-byte message and an output size of 3072, then parses the
	 * reply into controllers only when the run succeeds. getSetAndIncId supplies the request id
	 * that is set on the job.
	 */
	private int getController(job job1) {
		job1.setMessage(null);
		int rc;
		try {
			int buffer_size = 44;
			int outputSize = 3072;
			byte[] buffer = new byte[buffer_size];
			manager.createGetAllCommRequest(buffer, buffer_size, job1.getSetAndIncId(), outputSize);
			job1.setMessage(buffer);
			jobRunner.run(job1);		
			rc = job1.status2Rc();
			if (rc == 0) {
			rc = getSerialNo(job1);
			}
		}
		catch (IOException ex) {
			setError(3, 3);
			rc = 3;
			job1.setOutput(null);
		}
		return rc;

	}

	/**
	 * Returns 4 without connecting when callbackData[1] is nonzero. Synchronized with disconnect,
	 * so only one of them runs at a time.
	 */
	public synchronized int connect() {
      	
		int rc = 0;

		if (callbackData[1] != 0) {
			rc = 4;
		} else {
			rc = startConnect();
		}

		return rc;
	}

	public synchronized int disconnect(){
      	
		int rc = 0;
		// Disconnect runs only when callbackData[1] is neither 0 nor 1; otherwise rc is 4. In
		// either case the error state ends as (0, rc) on success or (3, rc) on failure.
		if (callbackData[1] != 0 && callbackData[1] != 1) {
			setError(1, 350);
			try {
				rc = startDisconnect();
			}
			catch (InterruptedException ex) {
				rc = 3;
			}

		}
		else {
		  rc = 4;
		}

	      if (rc == 0) {
	      	setError(0, rc);
	      }
	      else {
	      	setError(3, rc);
	      }

	      return rc;

	}

	/**
	 * Opens the socket, logs on, runs the post-logon step, then fetches the controller list; each
	 * step runs only if the one before it returned 0. rc 1 is returned as is, without a logoff or
	 * close here. Any other failure sets the error to (0, rc), sends a logoff if logon had
	 * succeeded, and closes the connection. In that case the logoff result replaces rc. Success
	 * sets the error state to (2, 0).
	 */
	private int startConnect() {
		int rc = 0;
		boolean HasLoginOk = false;
		job logonJob = new job();
      	
		setError(1, 0);
		if(connecttype==2){
			System.out.println("SSL running");
    }
    else{
			System.out.println("SSL not running");
		}
			rc = initializeComponent(connecttype);
			if (rc == 0) {
				rc = logon();
				if (rc == 0) {
					HasLoginOk = true;
					rc = doAfterLogon();
					if (rc == 0) {
						rc = getController(logonJob);
      		}
				}
				else {
					// A plain-socket logon failure closes the socket here; closeTCP is called
					// again below unless rc is 1, and that second call does nothing because both
					// fields are now null.
					if(connecttype==1) closeTCP();
				}
			}


			if (rc == 1)  // connect agent but the agent mask is busy
				return rc; 
	
			if (rc != 0) {
				setError(0, rc);
				if (HasLoginOk) {
					rc = sendLogoffMessage();
				}
				closeTCP();
			}
			else {
				setError(2, 0);
			}
		return rc;
	}

	private int startDisconnect() throws InterruptedException {
		// The connection is closed only when the logoff succeeds, so a failed logoff leaves the
		// socket open.
		int rc = sendLogoffMessage();
		if (rc == 0) {
			closeTCP();
		}
		return rc;
	}

	 /**
	  * Opens the socket for the given type with no read timeout, so reads block until data
	  * arrives. jobRunner writes to it and ioMonitor reads from it through 4096-byte buffers, and
	  * both share one waitJobList. Only the monitor thread is started here; readOnlyLock starts
	  * the lock-change thread. Any exception gives 3; this includes a null SSL socket, whose first
	  * use throws.
	  */
	 int initializeComponent(int type) {
		waitJobList jobs;
		jobs = new waitJobList();
		int rc = 2;
		
	try {
		if(type==2){
			sslSo = initSSLSocket(ip, portNumber);
		    sslSo.setSoTimeout(0);
		    jobRunner.initialize(jobs, new BufferedOutputStream(sslSo.getOutputStream(), 4096));
		    ioMonitor.initialize(new BufferedInputStream(sslSo.getInputStream(), 4096), jobs, notifierList);
		}else{
			so = new Socket(ip, portNumber);
			so.setSoTimeout(0);
			jobRunner.initialize(jobs, new BufferedOutputStream(so.getOutputStream(), 4096));
			ioMonitor.initialize(new BufferedInputStream(so.getInputStream(), 4096), jobs, notifierList);
		}
			monitor = new Thread(ioMonitor, "ioMonitor");
			monitor.setDaemon(true);
			lockChangeProcessorT = new Thread(lockChangeProcessor, "LCN processor");
			lockChangeProcessorT.setDaemon(true);
			monitor.start();
			rc = 0;
		} catch (Exception ex) {
              rc = 3;
		}

		return rc;
	}
	/**
	 * Returns null when the context or connection cannot be set up with an IOException; the stack
	 * trace is printed.
	 */
	private SSLSocket initSSLSocket(String ip,int port){
		SSLSocket s = null;
    	try {

	    	SSLContext ctx = createSSLContext(keyfile, password);
        	s = sslConnect(ctx, ip, port);

    	}catch(java.io.IOException e) {
        	e.printStackTrace();
		}     
		return s;
	}

	/**
	 * Loads the root certificates, the client key file and the randomness file, passing the same
	 * password for the key and the randomness file. Any failure is rethrown as InternalError, an
	 * Error that is not caught by the IOException or Exception handlers on this path.
	 */
	private SSLContext createSSLContext(String keyfile, String password) {
	       
    	SSLContext ctx = new SSLContext();
		   
    	try{
        	ctx.loadRootCertificates(root);
        	ctx.loadEAYKeyFile(keyfile, password);
        	ctx.useRandomnessFile(random, password);

    	} catch (Exception e) {
	    	throw new InternalError(e.toString());
    	}
	    	
		return ctx;
 	}

	 /** 
	 * Returns a string representation of the class. 
	  */ 
    public String toString() {
		  return "Agent4"; 
	  }
	  
	/**
	 * Connects while constructing the SSLSocket. Any exception is printed and null is returned
	 * instead.
	 */
	public SSLSocket sslConnect(SSLContext ctx, String host,int port) throws IOException {
    	SSLSocket s = null;

    	try{
        	s = new SSLSocket(ctx, host, port);
    	}
    	catch( Exception e) {
			e.printStackTrace();
    	}
        return s;
	}


	 /**
	  * Sends a clear-log message for the device, passing 0 as the last argument, and follows the
	  * same steps as the lock methods.
	  */
	 int sendClearLogAndWait(job jb, byte[] buffer, Device device) throws InterruptedException, IOException {
		int rc = 0;
		int deviceId = device.getWorkingMethod().getDeviceId();
		int jid = job.getAndIncId();

		setError(1, 350);
		( (IftMessageManager4) manager).createClearLogMessage(buffer, buffer.length, jid, deviceId, 0);
		jb.setMessage(buffer);
		jb.setRequestId(jid);
		jobRunner.run(jb);		
	  setError(jb.getStatus(), jb.getError());
	  rc = jb.status2Rc();

		return rc;
	}


}
