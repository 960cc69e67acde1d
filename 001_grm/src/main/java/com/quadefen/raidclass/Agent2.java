/*
 * Connects to a RAID agent over a socket and drives it through IftMessageManager2 messages. init
 * builds the job runner, an ioMonitor2 that feeds a LockChangeProcessor, the event processors and
 * the message manager. initializeComponent then opens the socket and hands its buffered streams to
 * the runner and the monitor. Each request is a job whose message is built into a fixed-size
 * buffer, run by jobRunner, and turned into a return code by status2Rc. lock and forceLock
 * register the device, send the lock, and load controller data; unlock detaches event handling
 * before sending the unlock message.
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
import com.quadefen.raidclass.job.waitJobList;
import com.quadefen.raidclass.message.IftMessageManager2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

// Agent that talks to the peer through IftMessageManager2
public class Agent2 extends Agent{

	String myIp = null;
	/**
	 * Passthrough flag given by the caller of lock or forceLock; it is applied to the manager only
	 * after controller information loads with rc 0.
	 */
	int agentFlag = 0;
	LockChangeProcessor lockChangeProcessor = null;
	/**
	 * When true, the logon request carries myIp; otherwise it carries null.
	 */
	boolean sendIpFlag = false;
	/**
	 * Created in initializeComponent but not started there, so initializeComponent must run before
	 * lock, forceLock or readOnlyLock, which start it.
	 */
	Thread lockChangeProcessorT = null;

	public Agent2()
	{
		super();
	}

	public Agent2( String myIp)
	{
		super();
		// Without an agent address, the agent is reached on the local host at port 58632.
		init("127.0.0.1", 58632, myIp);
	}

	public Agent2( String agentIp, int port)
	{
		super();
		// -1 means "use the default port", 58632.
		if (port == -1)
			port = 58632;
		init(agentIp, port, null);
	}

	public Agent2( String agentIp, int port, String myIp)
	{
		super();
		init(agentIp, port, myIp);
	}

	public String getMyIp() {
		return myIp;
	}

	public void enableSendMyIpWhenLogon(boolean sendIpflag) {
		this.sendIpFlag = sendIpflag;
	}

	public synchronized int getPassthroughFlag() {
		return ((IftMessageManager2)manager).getPassthroughFlag();
	}

	public synchronized void setPassthroughFlag(int flag) {
		((IftMessageManager2)manager).setPassthroughFlag(flag);
	}

	public void setMyIp(String myIp) {
		this.myIp = myIp;
	}

	private void init(String agentIp, int port, String myIp){

		dumpVersion();

		this.myIp = myIp;

		this.ip = agentIp;
		this.portNumber = port;

		// The wiring order matters: the LockChangeProcessor must exist before ioMonitor2, which is
		// constructed around it, and eventDevices before both.
		jobRunner = new jobRunner(false);

		eventDevices = new registeredDeviceTable();

		lockChangeProcessor = new LockChangeProcessor(eventDevices);

		ioMonitor = new ioMonitor2(false,lockChangeProcessor);
		notifierList = new EventNotifierList();

		processor = new EventProcessor(false);
		nonRegProcessor = new NonRegEventProcessor(noregeventDevices);

		manager = new IftMessageManager2();

		this.callbackData = new int[3];
		callbackData[0] = 0;
		callbackData[1] = 0;
		callbackData[2] = 350;

	}


	/*
	 * package
	 * @see com.quadefen.raidclass.Agent#initializeComponent()
	 */
	int initializeComponent()
	{

		waitJobList jobs = new waitJobList();
		int rc = 2;
		try
		{

			this.so = new Socket(ip, portNumber);
			// rc turns 0 once the connection opens; an IOException from any later stream setup
			// still replaces it with 3.
			rc = 0;
			// A timeout of 0 makes reads on this socket block with no limit, so the monitor thread
			// waits for agent data indefinitely.
			this.so.setSoTimeout(0);
			this.jobRunner.initialize(jobs,new BufferedOutputStream(
					this.so.getOutputStream(), 4096));

			this.ioMonitor.initialize(
					new BufferedInputStream(this.so.getInputStream(),
							4096),
							jobs,
							notifierList);
			monitor = new Thread(ioMonitor,"ioMonitor");
			// Daemon threads do not keep the JVM alive after the application's own threads end.
			monitor.setDaemon(true);
			lockChangeProcessorT = new Thread(lockChangeProcessor, "LCN processor");
			lockChangeProcessorT.setDaemon(true);
			monitor.start();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			rc = 3;
		}
		return rc;
	}

	/**
	 * Builds a 52-byte logon request; it returns null when the message cannot be built, so callers
	 * must check for null before running it.
	 */
	job createLogonJob() {
		byte buffer[];
		job job1 = null;
		String ip = null;
		if (this.sendIpFlag) {
			ip = this.myIp;
		}
		try
		{
			buffer = new byte[52];
			job1 = new job(buffer,buffer.length);
			((IftMessageManager2)manager).createLogonRequest(buffer,buffer.length,job1.getRequestId(), 4, ip);
		}
		catch(IOException e)
		{
			job1 = null;
		}
		return job1;
	}

	int doAfterLogon() {
		// 6 is returned only if building the query-mode message throws; otherwise the job's status
		// decides the code.
		int rc = 6;
		try {
			byte[] buffer = new byte[44];
			job jb = new job(buffer, buffer.length);
			((IftMessageManager2)manager).createQueryModeMessage(buffer, buffer.length, jb.getRequestId());
			jobRunner.run(jb);
			buffer = null;
			rc = jb.status2Rc();
		} catch (IOException e) {
		}
		return rc;
	}

	public int fetchControllerInformation(
			job jb,
			Device device,
			rawDataManager rawData) throws IllegalAccessException, InterruptedException, IOException
			{
		boolean isRegistered = true;
		// The current passthrough flag is saved and forced to 1 while the configuration queries
		// run, then restored before returning.
		int iflag =  ((IftMessageManager2)manager).getPassthroughFlag();
		((IftMessageManager2)manager).setPassthroughFlag(1);

		int rc;
		// Short-circuit chain: the first query with a nonzero rc stops the rest, and the empty
		// statement skips all remaining steps with that rc.
		if (((rc = getControllerCfg(jb, device, rawData)) != 0) ||
				((rc = getPhysicalComponents(jb, device, rawData)) != 0) ||
				((rc = getLogicalComponents(jb, device, rawData)) != 0))

			;
		else {

			// Fetches four value lists, with list types 4 to 7 stored at indexes 0 to 3, and stops
			// at the first nonzero rc.
			for (int i=0;i<4;i++) {
				rc = getAvailableValueList(4+i, device, rawData, i);

				if (rc != 0) {

					break;
				}
			}

			rc = getDiskAvailableValueList(device, rawData, 0);
			// rc 3 from the SAF-TE query skips event setup entirely.
			if ((rc = getAllSafteDevices(jb, device, rawData)) == 3)
				;
			else if( device.getEvent(device.getFirstOldAgentEventIndex(), 1, new Vector()) != 0)
			{
				// the device does not deliver registered events: poll it instead

				device.getDateTime();
				// A device that fails the event read is switched to polling: pending events are
				// drained until sendGetEvent returns nonzero, and the device moves from
				// eventDevices to noregeventDevices.
				device.setnoeventnotify();

				Vector getEvents = new Vector();

				while (device.sendGetEvent(getEvents) == 0)
					getEvents.removeAllElements();

				noregeventDevices.addElement(device);
				eventDevices.removeRegisteredDevice(new Integer(device.getWorkingMethod().getDeviceId()));

				// The polling thread is started once and is shared by all polled devices.
				if(processorN == null) {
					processorN = new Thread(nonRegProcessor, "NotRegEventProcessor Thread");
					processorN.setDaemon(true);
					processorN.start();
				}
			}
			else if ((rc = eventRegisterOrUnregister(jb, isRegistered, device)) == 0) {
				// The event processor thread is likewise started only once, for the first device
				// whose registration succeeds.
				if (processorT == null) {
					processor.init(notifierList, eventDevices);
					processorT = new Thread(processor, "eventProcessor Thread");
					processorT.setDaemon(true);
					processorT.start();
				}
			}
			else if (rc == 12) {
				// On rc 12 the registration is undone, but the method still returns 12.
				isRegistered = false;
				eventRegisterOrUnregister(jb, isRegistered, device);
			}

		}

		((IftMessageManager2)manager).setPassthroughFlag(iflag);

		return rc;
			}

	// flag: the system wide passthrough flag
	/*package*/ synchronized int forceLock(int flag, byte[] lockHolder, Device device ,rawDataManager rawData){
		byte buffer[] = new byte[68];
		int rc;
		boolean lockHasBeenSent = false;

		agentFlag = flag;

		// The device goes into eventDevices before the lock is sent, so lock-change notifications
		// for it can be matched once the lock takes effect.
		Integer lockedDeviceId = new Integer(device.getWorkingMethod().getDeviceId());
		this.eventDevices.putRegisteredDevice(lockedDeviceId,
				new registeredDevice(device.getWorkingMethod().getDeviceId(), device));

		job jb = new job();

		try {
			rc = sendForceLockAndWait(jb, buffer, device);
			if (rc == 0) {
				// register locked device now
				if (!this.lockChangeProcessorT.isAlive())
					this.lockChangeProcessorT.start();

				lockHasBeenSent = true;
				// fill back the Lock Holder Identification

				byte out[] = jb.getOutput();
				// The lock holder ID is copied from reply offset 4, filling lockHolder to its full
				// length.
				System.arraycopy(out, 4,
						lockHolder, 0,
						lockHolder.length);


				if ((rc = fetchControllerInformation(jb, device, rawData)) == 0)
					((IftMessageManager2)manager).setPassthroughFlag(agentFlag);
			}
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

		try {

			// An unlock is sent only if the lock went out and the later step failed with a code
			// other than 11; sendUnlockKeepingError returns the value that becomes the result.
			if (rc != 0 &&
					rc != 0 &&
					rc != 11 &&
					lockHasBeenSent) {

				byte buffer1[] = new byte[48];
				rc = sendUnlockKeepingError(jb, buffer1, device, rc);
			}
		}
		catch(InterruptedException e) {
			rc = 3;
		}
		catch(IOException e) {
			rc = 3;
		}

		return rc;
	}

	// flag: the passthroughFlag of the device
	/*package*/ synchronized int lock(int flag, byte[] lockHolder, Device device ,rawDataManager rawData){

		byte buffer[] = new byte[68];
		int rc;
		boolean isRegistered = true;
		boolean lockHasBeenSent = false;

		agentFlag = flag;

		Integer lockedDeviceId = new Integer(device.getWorkingMethod().getDeviceId());
		this.eventDevices.putRegisteredDevice(lockedDeviceId,
				new registeredDevice(device.getWorkingMethod().getDeviceId(), device));

		job jb = new job();

		try {
			rc = sendLockAndWait(jb, buffer, device);
			if (rc == 0) {
				// register locked device now
				if (!this.lockChangeProcessorT.isAlive())
					this.lockChangeProcessorT.start();

				lockHasBeenSent = true;

				if ((rc = fetchControllerInformation(jb, device, rawData)) == 0)
					((IftMessageManager2)manager).setPassthroughFlag(agentFlag);
			}

			else {
				// fill back the Lock Holder Identification
				byte out[] = jb.getOutput();
				// On a refused lock, the holder ID is copied only when the reply has at least 8
				// bytes, so a missing or short reply leaves lockHolder unchanged.
				if(out != null && out.length >= 8) {
					System.arraycopy(out, 4, lockHolder, 0, lockHolder.length);
				}
			}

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

		try {

			if (rc != 0 &&
					rc != 0 &&
					rc != 11 &&
					lockHasBeenSent) {

				rc = sendUnlockKeepingError(jb, buffer, device, rc);
			}
		}
		catch(InterruptedException e) {
			rc = 3;
		}
		catch(IOException e) {
			rc = 3;
		}

		return rc;
	}

	int sendForceLockAndWait(job jb, byte buffer[], Device device) throws InterruptedException, IOException
	{
		int rc;
		int deviceId = device.getWorkingMethod().getDeviceId();

		// Each force-lock request takes a fresh ID from the shared job counter.
		int jid = job.getAndIncId();

		setError(1, 350);

		((IftMessageManager2)manager).createForceLockMessage(buffer,buffer.length,
				jid,
				deviceId, 0);


		jb.setMessage(buffer);
		jb.setRequestId(jid);
		jobRunner.run(jb);

		// The job's status and error are recorded, replacing the values set before sending.
		setError(jb.getStatus(), jb.getError());
		rc = jb.status2Rc();
		return rc;
	}

	/*package*/ synchronized int unlock(Device device)
	{
		int rc;
		try {

			byte buffer[] = new byte[48];
			job jb = new job();


			// A polled device has no event registration to undo, so it is only dropped from the
			// polling list and rc stays 0.
			if ( device.getnoeventnotify()) {

				rc = 0;

				if(this.noregeventDevices.size() == 0)
					this.processorN.interrupt();

				noregeventDevices.remove(device);

			}
			else {
				// When no registered devices remain, the event processor thread is interrupted
				// before this device is unregistered.
				if ((this.eventDevices.getRegisteredDeviceEnumeration().hasMoreElements() == false))
					this.processorT.interrupt();
				rc = eventRegisterOrUnregister(jb,false,device);
			}

			// The unlock message is sent only after event handling for the device has been torn
			// down without error.
			if(rc == 0) {


				rc = sendUnlockAndWait(jb, buffer, device);

			}
		}
		catch(InterruptedException e){
			rc = 3;
		}
		catch(IOException e){
			rc = 3;
		}

		return rc;
	}
}
