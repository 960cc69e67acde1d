/*
 * Extends Agent2 to talk to the agent through IftMessageManager3. Its own init wires the same
 * components with the newer manager. After the logon job, logon reads the agent version and
 * platform tag from the reply. doAfterLogon also records a peer IP from the query-mode reply.
 * readOnlyLock loads controller information without sending any lock message, and sets passthrough
 * to 1.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.job.LockChangeProcessor;
import com.quadefen.raidclass.job.ioMonitor2;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.IftMessageManager2;
import com.quadefen.raidclass.message.IftMessageManager3;

import java.io.IOException;

// Agent that talks to the peer through IftMessageManager3
public class Agent3 extends Agent2{

	int[] agentVersion = new int[3];
	/**
	 * Stays 'w' until a logon reply carrying version data replaces it.
	 */
	byte agentPlatformTag = 'w';
	String peerIp = null;

	public Agent3()
	{
		// super() reaches Agent2's no-argument constructor, which does no wiring, so only this
		// class's init sets up the components.
		super();
	}

	public Agent3( String myIp)
	{
		super();
		init("127.0.0.1", 58632, myIp);
	}

	public Agent3( String agentIp, int port)
	{
		super();
		if (port == -1)
			port = 58632;
		init(agentIp, port, null);
	}

	public Agent3( String agentIp, int port, String myIp)
	{
		super();
		init(agentIp, port, myIp);
	}

	public int getAgentMajorVersion() {
		return agentVersion[0];
	}

	public int getAgentMinorVersion() {
		return agentVersion[1];
	}

	public int getAgentEngineeringVersion() {
		return agentVersion[2];
	}

	public char getAgentPlatformTag() {
		return (char)agentPlatformTag;
	}

	public String toString()
	{
		return "Agent3";
	}

	private void init(String agentIp, int port, String myIp)
	{
		dumpVersion();
		this.myIp = myIp;
		this.ip = agentIp;
		this.portNumber = port;
		this.jobRunner = new jobRunner(false);
		eventDevices = new registeredDeviceTable();
		lockChangeProcessor = new LockChangeProcessor(eventDevices);
		ioMonitor = new ioMonitor2(false,lockChangeProcessor);
		notifierList = new EventNotifierList();
		processor = new EventProcessor(false);
		manager = new IftMessageManager3();
		nonRegProcessor = new NonRegEventProcessor(noregeventDevices);
		this.callbackData = new int[3];
		callbackData[0] = 0;
		callbackData[1] = 0;
		callbackData[2] = 350;
	}

	job createLogonJob() {
		byte buffer[];
		job job1 = null;
		String ip = null;
		if (this.sendIpFlag) {
			ip = this.myIp;
		}
		try
		{
			// The logon request buffer is 68 bytes here, against 52 in Agent2.
			buffer = new byte[68];
			job1 = new job(buffer,buffer.length);
			((IftMessageManager3)manager).createLogonRequest(buffer,buffer.length,job1.getRequestId(),
					4, ip);

		}
		catch(IOException e)
		{
			job1 = null;
		}
		return job1;
	}

	int logon(){
		int rc;
		byte[] output;

		job logonJob = createLogonJob();
		this.jobRunner.run(logonJob);
		rc = logonJob.status2Rc();

		if(rc == 0){
			// get version information
			output = logonJob.getOutput();
			// A successful logon with no reply output keeps the version at zeros and the tag at
			// 'w', and still returns rc 0.
			if(output == null) {
				System.err.println("Not support Version");
			}
			else
			{
				// Each of the three version numbers is read at j = 4, 5, 6; for example, the
				// engineering version (i = 2) uses j = 6.
				for(int i = 0,j = 4;i < 3;i ++,j ++) {
					agentVersion[i] = IftMessageManager.getInt(output,
							1,
							j);
				}

				agentPlatformTag = output[7];
			}
		}

		return rc;
	}

	int doAfterLogon() {
		int rc = 6;
		try {
			byte[] buffer = new byte[44];
			job jb = new job(buffer, buffer.length);
			((IftMessageManager3)manager).createQueryModeMessage(buffer, buffer.length, jb.getRequestId());
			jobRunner.run(jb);
			buffer = null;
			rc = jb.status2Rc();
			if (rc == 0) {
				byte[] output = jb.getOutput();
				// peerIp is set only when getInt(output, 4, 4) is nonzero; an all-zero value
				// leaves it null.
				if (IftMessageManager.getInt(output, 4, 4) !=0)
					peerIp = IftMessageManager2.ipArray2IpString(output, 4);
			}
		} catch (IOException e) {
		}
		return rc;
	}

	/**
	 * Relies on lockChangeProcessorT, which initializeComponent creates, and starts it on first
	 * use.
	 */
	public int readOnlyLock(Device device, rawDataManager rawData){

		int rc;
		byte buffer[] = new byte[52];
		boolean lockHasBeenSent = false;


		Integer lockedDeviceId = new Integer(device.getWorkingMethod().getDeviceId());
		this.eventDevices.putRegisteredDevice(lockedDeviceId,
				new registeredDevice(device.getWorkingMethod().getDeviceId(), device));

		job jb = new job();

		try {
			// register locked device now
			if (!this.lockChangeProcessorT.isAlive())
				this.lockChangeProcessorT.start();
			// fetchControllerInformation restores the passthrough flag it saved, so passthrough is
			// set to 1 only afterwards, on success.
			if ((rc = fetchControllerInformation(jb, device, rawData)) == 0)
				setPassthroughFlag(1);
		}
		catch(IOException e) {
			rc = 3;
		}
		catch(IllegalAccessException e) {
			rc = 3;
		}
		catch(InterruptedException e) {
			rc = 3;
		}
		return rc;
	}


	public int readOnlyUnlock(Device device)
	{
		int rc;
		// Passthrough drops back to 0 only if the unlock returns 0.
		if ((rc = unlock(device, true)) == 0)
			setPassthroughFlag(0);
		return rc;
	}

}
