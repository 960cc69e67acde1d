/*
 * Drives storage devices behind a remote agent over one TCP connection: init builds the
 * components, connect opens the socket, logs on and builds deviceManager from the
 * get-all-communication reply, and the other synchronized methods each send requests and parse the
 * replies. Requests are job objects run synchronously by jobRunner, which writes to the socket,
 * while a daemon thread runs ioMonitor on the socket input; both are handed the same waitJobList.
 * Most device requests go through sendCmdAndWait as pass-through messages built by
 * IftMessageManager, or through get and set configure pages, and parsed results land in
 * rawDataManager slots addressed by kind and index. lock reads a device's configuration pages,
 * channels, disks, logical drives and volumes, value lists and SAFTE units in that order, then
 * sets up event notification or polling, and sends an unlock again if a later step fails. Results
 * are integer codes with 0 meaning success.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;
import com.quadefen.raidclass.extSpec.Datablock;
import com.quadefen.raidclass.extSpec.StatisticCacheParameterTargetQualifier;
import com.quadefen.raidclass.extSpec.StatisticHostParameterTargetQualifier;
import com.quadefen.raidclass.extSpec.StatisticsDriveParameterTargetQualifier;
import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.cfgController18;
import com.quadefen.raidclass.extSpec.cfgController23;
import com.quadefen.raidclass.extSpec.cfgController31;
import com.quadefen.raidclass.extSpec.cfgController52;
import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cfgLogicalVolume;
import com.quadefen.raidclass.extSpec.cfgMap;
import com.quadefen.raidclass.extSpec.cfgPartition;
import com.quadefen.raidclass.extSpec.cfgPeripheral;
import com.quadefen.raidclass.extSpec.cfgValueList;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdDateTime;
import com.quadefen.raidclass.extSpec.cmdDisk;
import com.quadefen.raidclass.extSpec.cmdDownload;
import com.quadefen.raidclass.extSpec.cmdDownloadUploadConfiguration;
import com.quadefen.raidclass.extSpec.cmdGetChannel;
import com.quadefen.raidclass.extSpec.cmdGetController;
import com.quadefen.raidclass.extSpec.cmdGetEvent;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.cmdMap;
import com.quadefen.raidclass.extSpec.cmdMiscellanea;
import com.quadefen.raidclass.extSpec.cmdPartition;
import com.quadefen.raidclass.extSpec.cmdPassword;
import com.quadefen.raidclass.extSpec.cmdRestoreDefault;
import com.quadefen.raidclass.extSpec.cmdSetChannel;
import com.quadefen.raidclass.extSpec.cmdSetController;
import com.quadefen.raidclass.extSpec.cmdStatistic;
import com.quadefen.raidclass.extSpec.extSpecObject;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rsp;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import com.quadefen.raidclass.extSpec.rspDateTime;
import com.quadefen.raidclass.extSpec.rspDisk;
import com.quadefen.raidclass.extSpec.rspDiskValidValueList;
import com.quadefen.raidclass.extSpec.rspEvent;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.extSpec.rspGetController;
import com.quadefen.raidclass.extSpec.rspParser;
import com.quadefen.raidclass.job.ioMonitor;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.job.waitJobList;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.safte.SAFTECmd12;
import com.quadefen.raidclass.safte.SAFTECmd21;
import com.quadefen.raidclass.safte.SAFTECmd22;
import com.quadefen.raidclass.safte.SAFTECmd29;
import com.quadefen.raidclass.safte.SAFTECmd2a;
import com.quadefen.raidclass.safte.SAFTECmd2c;
import com.quadefen.raidclass.safte.SAFTECmd;
import com.quadefen.raidclass.safte.SAFTERsp22;
import com.quadefen.raidclass.safte.SAFTERsp2a;
import com.quadefen.raidclass.util.Bits32;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.IntegerVector;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/*
 * Sends commands to a device and reads back disk, channel, logical drive,
 * logical volume configuration and event data.
 */
public class Agent
{
	/** scsi Driver channel exist ? If no, we can't get scsi drive*/
	boolean scsiDrvChlExist=false;
	/**
	 * Passed to the jobRunner, ioMonitor and EventProcessor constructors; as a static final false
	 * it fixes their debug flag for every Agent.
	 */
	static final boolean debug = false;
	/**
	 * Static, so dumpVersion prints the library version only for the first Agent built in the JVM,
	 * not once per instance.
	 */
	static boolean versionIsNotShown = true;
	String ip;
	int portNumber;
	/**
	 * Opened by initializeComponent with the stored ip and portNumber and closed and set to null
	 * by closeTCP; getSocket returns the live reference.
	 */
	Socket so;
	boolean shouldStopTimer = false;
	/**
	 * Three slots allocated by init: [1] holds the connection status and [2] the error code, both
	 * written only through setError, while [0] is set to 0 and not read here. connect proceeds
	 * only while [1] is 0; disconnect only when it is neither 0 nor 1.
	 */
	int[] callbackData = null;
	/**
	 * IftMessageManager instance for message format related stuff
	 */
	IftMessageManager manager;
	/**
	 * Built by createController from the get-all-communication reply; getAllComm enumerates it, so
	 * discovery must have run before that call.
	 */
	deviceManager deviceManager;
	static final int JOB_TIMEOUT = 300;
	/**
	 * Identifies this client in the logon and logoff requests built by createLogonJob and
	 * createLogoffJob.
	 */
	static final int GUI_ID = 4;
	/**
	 * Passed as the protocol flag when sendGetPageAndWait builds a get-configure message; the
	 * other direct get-configure callers pass the literal 1 in the same position.
	 */
	static final int ENABLE_PAGE_PROTOCOL = 1;
	static final int RSP_HEADER_SIZE = 28; 
	/**
	 * Request header length: logoff and get-all-communication messages are exactly this long,
	 * logon adds 16 bytes, and sendCmdAndWait sizes pass-through messages as 8 + command length +
	 * 44.
	 */
	static final int REQ_HEADER_SIZE = 44;
	static final int READ_TIMEOUT = 10;
	static final int INTERNAL_WAIT_LOGON = 1;
	static final int INTERNAL_GET_CONTROLCOUNT = 2;
	static final int INTERNAL_GET_CONTROL = 3;
	static final int INTERNAL_GET_SERIALNO= 4;
	static final int INTERNAL_LOCK = 5;
	static final int INTERNAL_LOCK2 = 6;
	/**
	 * jobRunner instance for running job
	 */
	jobRunner jobRunner=null;
	/**
	 * Reader side of the connection, run on the monitor thread; initializeComponent gives it the
	 * input stream, the waitJobList shared with jobRunner, and notifierList.
	 */
	public ioMonitor ioMonitor= null;
	/** store notifier, will call by each agent */
	EventNotifierList notifierList;
	/**
	 * Started on processorT the first time lock registers a device for event notification, after
	 * init hands it notifierList and eventDevices.
	 */
	EventProcessor processor=null;
	/**
	 * Holds the same noregeventDevices vector that lock appends polled devices to and unlock
	 * removes them from.
	 */
	NonRegEventProcessor nonRegProcessor = null;
	/**
	 * Created and started at most once, by the first lock that registers a device; unlock
	 * interrupts it when eventDevices has no entry left.
	 */
	Thread processorT = null;
	/**
	 * Thread for nonRegProcessor, created and started at most once by the first lock that falls
	 * back to polling; unlock interrupts it when noregeventDevices is empty.
	 */
	Thread processorN = null;
	int rs232VectorIndex = 0;
	Thread eventProcessorT = null;
	/**
	 * Daemon thread running ioMonitor, started by initializeComponent; closeTCP interrupts it
	 * while it is alive.
	 */
	Thread monitor = null;
	/** locked device count */
	int lockedDeviceCount = 0;
	/** devices registered for event processing */
	registeredDeviceTable eventDevices = null;
	/** for store the devices from which get no regist event */
	Vector noregeventDevices = new Vector();
	/**
	 * Protocol version, 2.3 by default and changed by setpversion; the seven-argument
	 * sendCmdAndWait uses the nondestructive pass-through request only when pmajor is 3 or more.
	 */
	int pmajor = 2;
	int pminor = 3;
	/**
	 * Counter consumed by the cfgPages initializer below: field initializers run in textual order,
	 * so the rows get indexes 0 through 9 and the counter ends at 10. Column 2 of each row
	 * therefore equals its row position, which getControllerConfigSize relies on when it uses
	 * getCfgPageIndex's result as a row number. Sizes in column 3 are bytes, so they must stay at
	 * most 127.
	 */
	byte cfgPageIndex = 0;
	// {page, subpage, index, response size (-1: default)}
	final byte[][] cfgPages = {{0, 0, cfgPageIndex++, 108}, {1, 8, cfgPageIndex++, -1}, {3, 1, cfgPageIndex++, -1},
			{4, 1, cfgPageIndex++, -1}, {5, 1, cfgPageIndex++, 24}, {5, 2, cfgPageIndex++, 108},
			{6, 1, cfgPageIndex++, -1}, {6, 2, cfgPageIndex++, -1}, {2, 1, cfgPageIndex++, 24},
			{2, 3, cfgPageIndex++, -1}};

	/**
	 * Keyed on a static flag, so the version line appears once per JVM rather than once per Agent.
	 */
	public void dumpVersion(){
	  if (versionIsNotShown)
	  {
	     System.out.println(LibInfo.getVersion());
	     versionIsNotShown = false;
	  }
	}
	/**
	 * Only channel mode 0 can report true; scsiDrvChlExist is set by getPhysicalComponents when it
	 * reads a drive channel of type 0 or 2, and nothing in this class clears it.
	 */
	public boolean isScsiChannelExist(int chlMode) {
		if (chlMode==0) return scsiDrvChlExist;
		return false;
	}
	/**
	 * Raising pmajor to 3 or more makes sendCmdAndWait with passThruCmd false switch to the
	 * nondestructive pass-through request; the new pair is also printed.
	 */
	public void setpversion(int major, int minor) {
	   pmajor = major;
	   pminor = minor;
		System.out.println(pmajor + ":" + pminor);
	  	return;
	}
	public int getpversionmajor(){
	   return pmajor;
	}
	public int getpversionminor(){
	   return pminor;
	}
	
	/**
	 * Builds every component but opens no socket; initializeComponent does that during connect.
	 * Only the (ip, port) constructor calls this, so an Agent made with the no-argument
	 * constructor has none of these objects.
	 */
	private void init(String ip,int portNumber)
	{
		dumpVersion();
		this.ip=ip;
		this.portNumber = portNumber;
		jobRunner = new jobRunner(Agent.debug);
		eventDevices = new registeredDeviceTable();
		ioMonitor = new ioMonitor(Agent.debug);
		notifierList = new EventNotifierList();
		processor = new EventProcessor(Agent.debug);
		nonRegProcessor = new NonRegEventProcessor(noregeventDevices);
		manager = new IftMessageManager();
		// Starting values {0, 0, 350}: status 0 is what connect requires before it tries
		// startConnect.
		callbackData = new int[3];
		callbackData[0] = 0;
		callbackData[1] = 0;
		callbackData[2] = 350;
	} 
	/**
	 * Status goes to callbackData[1] and error to callbackData[2]; the request helpers set (1,
	 * 350) before running a job and copy the job's own status and error afterwards.
	 */
	protected void setError(int statusCode,int errorCode) {
		callbackData[1] = statusCode;
		callbackData[2] = errorCode;
	}
	protected int getStatus() {
		return callbackData[1];
	}
	protected int getError() {
		return callbackData[2];
	}
	/**
	 * Returns 0 once the socket is open and the reader thread is running, 3 when opening the
	 * socket or its streams throws IOException.
	 */
	int initializeComponent()
	{
		// One waitJobList is given to both jobRunner and ioMonitor, so the writer and the reader
		// work on the same job list.
		waitJobList jobs = new waitJobList();
		int rc = 2;
		try {
		   so = new Socket(ip,portNumber);
		   // A timeout of 0 makes reads block without limit, so the ioMonitor thread waits for
		   // input until the socket is closed.
		   so.setSoTimeout(0);
		   jobRunner.initialize(jobs,new BufferedOutputStream(so.getOutputStream(),(int)4096));
		   ioMonitor.initialize(new BufferedInputStream(so.getInputStream(),(int)4096),jobs,notifierList);
		   // The thread starts only after both sides are initialized, and as a daemon it does not
		   // keep the JVM alive.
		   monitor = new Thread(ioMonitor,"ioMonitor");
			monitor.setDaemon(true);
		   monitor.start();
		   rc = 0;
		}
		catch (java.io.IOException e)
		{
			rc = 3;
		}
		return rc;
	}
	/**
	 * Interrupts the reader thread and closes the socket; a close failure is only printed, and the
	 * socket field is cleared only when close succeeds.
	 */
	private void closeTCP() {
		if(monitor!=null && monitor.isAlive()) {
			monitor.interrupt();
		}
		try {
			if(so != null) {
				so.close();
				so=null;
			}
			System.runFinalization();
			System.gc();
		}catch(java.io.IOException e) {
System.err.println ("Agent::closeTCP-close socket fails");
		}
	}
	/**
	 * Returns null when the logon request cannot be built; the request id comes from the new job
	 * itself.
	 */
	job createLogonJob()
	{
		job job = null;
		try
		{
			// Logon message is the 44-byte header plus 16 bytes of body.
			byte[]bytes = new byte[REQ_HEADER_SIZE + 16];
			job = new job(bytes,bytes.length);
			manager.createLogonRequest(bytes,bytes.length,job.getRequestId(),GUI_ID);
		}
		catch (java.io.IOException e)
		{
			job = null;
		}
		return job;
	}
	public Socket getSocket()
        {
                return so;
        }
	/**
	 * Logoff request is header only; returns null when building it throws IOException, which
	 * sendLogoffMessage turns into 6.
	 */
	private job createLogoffJob()
	{
		job job = null;
		try
		{
			byte[]bytes = new byte[REQ_HEADER_SIZE];
			job = new job(bytes,bytes.length);
			manager.createLogoffRequest(bytes,bytes.length,job.getRequestId(),GUI_ID);
		}
		catch (java.io.IOException e)
		{
			job = null;
		}
		return job;
	}
	/**
	 * Takes the three vectors filled by parseGetAllCommResponse and loads them into a new
	 * deviceManager. Always returns 0; when all three are empty no deviceManager is built and any
	 * earlier one stays in place.
	 */
	private int createController(Vector v[])
	{
		int size= v[0].size()+v[1].size()+v[2].size();
		if (size==0)
		{
			return 0;
		}
		// Capacity hint is half the total plus one, e.g. vectors of sizes 3, 1 and 0 give 4 / 2 +
		// 1 = 3.
		deviceManager =new deviceManager(size/2+1,this);
		if (v[1].size() != 0) {
			deviceManager.put(v[1]);
		}
		if (v[2].size() != 0) {
			deviceManager.put(v[2]);
		}
		// v[0] is added with put only when v[1] and v[2] were both empty; otherwise it goes
		// through putAndCheck after they are already in, so the order of these three calls
		// matters.
		if (v[0].size() != 0) {
			if (v[1].size() == 0 && v[2].size() == 0) {
				deviceManager.put(v[0]);
			}
			else {
				deviceManager.putAndCheck(v[0]);
			}
		}
		return 0;
	}
	// send the get-all-communication request, then read the controllers from its response
	private int getController(job job)
	{
		// Clears any message left on the reused job before building the get-all-communication
		// request with room for a 3072-byte reply.
		job.setMessage(null);
		try
		{
			int outputSize= 3072;
			byte[]bytes = new byte[REQ_HEADER_SIZE];
			manager.createGetAllCommRequest(bytes,REQ_HEADER_SIZE,job.getSetAndIncId(),outputSize);
			job.setMessage(bytes);
			jobRunner.run(job);
			// Parsing starts only when the job ran with result 0; any other result is returned
			// unchanged.
			int rc = job.status2Rc();
			if (rc == 0) rc = getSerialNo(job);
			return rc;
		}
		catch (java.io.IOException e)
		{
			// Records status 3 and error 3 and drops the job output before returning 3.
			setError(3,3);
			job.setOutput(null);
			return 3;
		}
	}
	// parse the get-all-communication response and create the device manager
	private int getSerialNo(job job)
	{
		// Returns 7 when the job produced no output.
		byte[]bytes= job.getOutput();
		if (bytes ==null) {
			return 7;
		}
		Vector []v = new Vector[3];
		for (int i= 0;i<v.length;i++)
		{
			v[i]= new Vector();
		}
		try
		{
			// The entry count passed is the reply length divided by 48, e.g. a 144-byte reply
			// gives 3; the output is released before the controllers are created.
			manager.parseGetAllCommResponse(bytes,bytes.length,bytes.length/48,v);
			job.setOutput(null);
			this.createController(v);
		}
		catch (java.io.IOException e)
		{
			setError(3,3);
			job.setOutput(null);
		}
		// Returns the job's result code even after a parse IOException, which only records status
		// and error 3.
		return job.status2Rc();
	}
	/**
	 * Returns the expected reply size for a configuration page: 96 unless the cfgPages row gives
	 * one. E.g. (0,0) maps to row 0 and gives 108, (1,8) has -1 and gives 96, and an unknown page
	 * such as (9,9) gets index -1 and also gives 96.
	 */
	private int getControllerConfigSize(int page, int subpage) {
		int size = 96;
		int index = getCfgPageIndex(page, subpage);
		if ((index != -1) && (cfgPages[index][3] != -1)) {
			size = cfgPages[index][3];
		}
		return size;
	}
	// send ScsiDiskList command
	private synchronized byte [][] getScsiDiskList(Device device) {
		byte [][] d= null;
		try {
			// A selector of -1 with zero arguments builds the disk-list command; the 12-byte
			// command allows a reply of up to 1024 bytes.
			cmdDisk cmddisk = new cmdDisk((byte) -1, (byte) 0, 0);             
			int rc = 2;
			byte []bytes = new byte[12];
			job jb = new job();
			rc = sendCmdAndWait(jb, cmddisk, bytes, bytes.length, 1024, device);
			if (rc == 0) {
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
				parser.run();
				if (rsp.getStatus() >= 0) {
					byte[] buf = jb.getOutput();
					// Disk count is the little-endian 16-bit word at bytes 8 and 9, clamped to the
					// 4-byte entries that fit after the 12-byte header, e.g. a 1024-byte reply
					// holds at most (1024 - 12) / 4 = 253 entries.
					int count = (((buf[9] & 0xff) << 8) | (buf[8] & 0xff));
					if (count > (buf.length - 12) / 4) count = (buf.length - 12) / 4;
					if (count <= 0)  return null;
					d = new byte[count][3];
					Debug.stdout("Agent::getScsiDiskList-count="+count+" ");
					for(int i=0; i<count; i++) {
						// Only the first three bytes of each 4-byte entry are kept.
						d[i][0] = buf[i*4+12];
						d[i][1] = buf[i*4+12+1];
						d[i][2] = buf[i*4+12+2];
						Debug.stdout("Agent::getScsiDiskList-("+d[i][0]+","+d[i][1]+","+d[i][2]+")");
					}	
					Debug.stdout(" ");
				}
			}
		} catch (java.io.IOException e) {
System.err.println ("Agent::getScsiDiskList-Exception Error!!");
			d = null;
		}
		return d;
	}

	// send disk list command for the given id
	public synchronized byte [][] getMemberDiskListByID(Device device, int id) {
		byte [][] d= null;
		try {
			cmdDisk cmddisk = new cmdDisk((byte) -1, (byte) 0, id);             
			int rc = 2;
			byte []bytes = new byte[12];
			job jb = new job();
			rc = sendCmdAndWait(jb, cmddisk, bytes, bytes.length, 1024, device);
			if (rc == 0) {
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
				parser.run();
				if (rsp.getStatus() >= 0) {
					byte[] buf = jb.getOutput();
					int count = (((buf[9] & 0xff) << 8) | (buf[8] & 0xff));
					if (count > (buf.length - 12) / 4) count = (buf.length - 12) / 4;
					if (count <= 0)  return null;
					d = new byte[count][4];
					Debug.stdout("Agent::getScsiDiskList-count="+count+" ");
					for(int i=0; i<count; i++) {
						d[i][0] = buf[i*4+12];
						d[i][1] = buf[i*4+12+1];
						d[i][2] = buf[i*4+12+2];
						d[i][3] = buf[i*4+12+3];
						Debug.stdout("Agent::getScsiDiskList-("+d[i][0]+","+d[i][1]+","+d[i][2]+","+d[i][3]+")");
					}	
					Debug.stdout(" ");
				}
			}
		} catch (java.io.IOException e) {
System.err.println ("Agent::getScsiDiskList-Exception Error!!");
			d = null;
		}
		return d;
	}
	// hook run after a successful logon
	int doAfterLogon()
	{
		return 0;
	}
	//active sending Logoff message
	int sendLogoffMessage() {
		job job = null;
		int rc = 0;
		job = createLogoffJob();
		if (job !=null)
		{
			jobRunner.run(job);
			rc = job.status2Rc();
		} else rc = 6;
		return rc;
	}
	//active sending Logon message
	int logon() {
		int rc;
		job job = createLogonJob();
		jobRunner.run(job);
		rc = job.status2Rc();
		return rc;
	}
	//active connect host
	private int startConnect() {
		int rc = 0;
		boolean HasLoginOk = false;
		job job = new job();
		// Marks status 1 for the whole attempt; it ends as 2 on success or 0 on failure.
		setError(1,0);
		// Each step runs only if the previous one returned 0: socket and reader thread, logon, the
		// doAfterLogon hook, then controller discovery.
		if ((rc=initializeComponent())==0) {
			if ((rc = logon()) == 0) {
				HasLoginOk = true;
				if ((rc= doAfterLogon())== 0) rc = getController(job);
			}
		}
		// A result of 1 is returned without closing the socket or changing the status.
		if (rc == 1) return rc;
		if(rc != 0)
		{
			// On any other failure the socket is closed and the status drops to 0 with the error
			// set to rc; if logon had succeeded, the logoff result then replaces rc.
			closeTCP();
			setError(0,rc);
			if (HasLoginOk) rc = sendLogoffMessage();
		} else setError(2,0);
		return rc;
	}
	//active disconnect host
	private int startDisconnect() throws InterruptedException
	{
		int rc = sendLogoffMessage();
		// The socket is closed only when the logoff succeeded; otherwise it stays open and the
		// logoff result is returned.
		if (rc == 0)
			closeTCP();
		return rc;
	}
	
	// unlocks after a failed step of a lock: keeps that step's error rc unless the unlock itself failed
	int sendUnlockKeepingError(job job,byte []buffer,Device device,int rc) throws InterruptedException, IOException
	{
		// E.g. a step that returned 2 followed by an unlock answering 13 or 14 still returns 2, an
		// unlock answering 5 returns 5, and an unlock answering 0 keeps 2.
		int unLockResult = sendUnlockAndWait(job, buffer, device);
		if (unLockResult != 0 && unLockResult != 13 &&
				unLockResult != 14)
			rc = unLockResult;
		return rc;
	}

	/**
	 * Sends an unlock for the device's working-method id in the caller's buffer, then copies the
	 * job's status and error into callbackData.
	 */
	int sendUnlockAndWait(job job,byte []buffer,Device device) throws InterruptedException, IOException
	{
		int rc =0;
		int deviceId = device.getWorkingMethod().getDeviceId();
		int id=job.getAndIncId();
		// Status 1 with error 350 marks the request as running until the job's own values replace
		// it.
		setError(1,350);
		manager.createUnlockMessage(buffer,buffer.length,id,deviceId,0);
		job.setMessage(buffer);
		job.setRequestId(id);
		jobRunner.run(job);
		setError(job.getStatus(),job.getError());
		rc = job.status2Rc();
		return rc;
	}

	/**
	 * Lock counterpart of sendUnlockAndWait; lock calls it first and reads the configuration only
	 * when it returns 0.
	 */
	int sendLockAndWait(job job,byte []buffer,Device device) throws InterruptedException, IOException
	{
		int rc =0;
		int deviceId = device.getWorkingMethod().getDeviceId();
		int id=job.getAndIncId();
		setError(1,350);
		manager.createLockMessage(buffer,buffer.length,id,deviceId,0);
		job.setMessage(buffer);
		job.setRequestId(id);
		jobRunner.run(job);
		setError(job.getStatus(),job.getError());
		rc = job.status2Rc();
		return rc;
	}
	
	/**
	 * Reads one configuration page into the kind 0 rawData object at dataId. The reply header is
	 * checked with rspGetController, then the body from offset 12 is parsed with the static
	 * pattern field of that object's class, found by reflection, and three pages get extra
	 * parsing.
	 */
	private int sendGetPageAndWait(job job,  Device device, int page, int subpage, rawDataManager rawData, int dataId) throws IllegalAccessException,InterruptedException, IOException {
		int rc =0;
		int deviceId = device.getWorkingMethod().getDeviceId();
		byte[] buffer =new byte[60];
		int id= job.getAndIncId();
		setError(1,350);
		// The expected reply size comes from the cfgPages table, e.g. 108 for page 0/0 and 96 for
		// page 1/8.
		manager.createGetConfigureMessage(buffer, id, deviceId,getControllerConfigSize(page, subpage), ENABLE_PAGE_PROTOCOL, page, subpage, null);
		job.setMessage(buffer);
		job.setRequestId(id);
		jobRunner.run(job);
		setError(job.getStatus(),job.getError());
		rc = job.status2Rc();
		if (rc != 0) return rc;
		byte[] bytes = job.getOutput();
		rspGetController target = new rspGetController();
		parsingAgent parser = new parsingAgent(bytes,rspGetController.pattern,target);
		parser.run();
		// A negative header status returns rc, which is 0 at this point, and leaves the object
		// unparsed.
		if(target.getStatus()<0) return rc;
		try {
			extSpecObject cfg = null;
			cfg = (extSpecObject)(rawData.getRawData(0, dataId));
			// Every class stored at kind 0 must declare a public static pattern field; a missing
			// one lands in the NoSuchFieldException handler and gives 6.
			int [][] pattern = (int [][])(cfg.getClass().getField("pattern").get(null));
			parser = new parsingAgent(bytes,12,bytes.length-12,pattern,cfg);
			parser.run();
			// Pages 1/8, 5/2 and 2/3 carry parts the pattern does not describe, so their objects
			// are cast to the matching class and parsed again from the raw reply.
			if (page == 1 && subpage == 8) {
				((cfgController18)(cfg)).parsingPrivateLogo(bytes, 0, bytes.length);
			}
			else if (page == 5 && subpage == 2) {
				((cfgController52)(cfg)).parseVariablePart(bytes, 12);
			}
			else if (page == 2 && subpage == 3) {
				((cfgController23)(cfg)).parsingPPPNameAndPW(bytes);
			}
			rc = job.status2Rc();
			job.setMessage(null);
		} catch (NoSuchFieldException e) {
			rc = 6;
		}
		return rc;
	}

	/**
	 * Returns the capability word rather than a result code: the 2-byte value at offset 32 when
	 * the request and header status succeed, otherwise 0; getAllSafteDevices tests bit 0.
	 */
	private int getSafteCapability(job job, Device device) throws IllegalAccessException,InterruptedException, IOException { 
		SAFTECmd12 cmd12 = new SAFTECmd12(0);
		int capabilities = 0;
		int rc = sendSAFTECmd(job, cmd12, 32, device);
		if (rc==0) {
			byte output[] = job.getOutput();
			rspGeneral rsp = new rspGeneral();
			parsingAgent parser = new parsingAgent(output,rspGeneral.pattern, rsp);
			parser.run();
			if (rsp.getStatus() >= 0) {
				capabilities = (int) IftMessageManager.getInt(output, 2, 32);
			}	
		}
		return capabilities;
	}
	/**
	 * Returns one {descriptor, sequence number} row per logical unit, or null when the request
	 * fails, the status is negative or the count is not positive.
	 */
	private int[][] getSafteLuSequenceNumbersList(job job, Device device) throws IllegalAccessException, InterruptedException, IOException{
		int [][] descriptors = null;
		SAFTECmd21 cmd21=new SAFTECmd21(1, 0);
		int rc = sendSAFTECmd(job, cmd21, 1012, device);
		if (rc==0) {
			byte[] output =job.getOutput();
			rspGeneral rsp = new rspGeneral();
			parsingAgent parser = new parsingAgent(output,rspGeneral.pattern, rsp);
			parser.run();
			if (rsp.getStatus() < 0) return descriptors;
			// Count is the 2-byte field at offset 30, clamped to the 8-byte entries after offset
			// 32, e.g. a 1044-byte reply allows (1044 - 32) / 8 = 126.
			int count =(int) IftMessageManager.getInt(output, 2, 30);
			if (count > (output.length - 32) / 8) count = (output.length - 32) / 8;
			if (count <= 0) return descriptors;
			descriptors = new int[count][2];
			if (descriptors != null) {
				for (int i = 0; i < count; i++) {
					descriptors[i][0] = (int) IftMessageManager.getInt(output, 4, 32+ i * 8);
					descriptors[i][1] = (int) IftMessageManager.getInt(output, 4, 32 +4+ i * 8);

				}
			}
		}
		return descriptors;
	}
	/**
	 * Parses the fixed part from offset 12 into lu and then its variable fields from offset 20; a
	 * negative parser status gives 2, otherwise the variable-field result is returned.
	 */
	private int getSafteLogicalUnitConfiguration(int descriptor,SAFTERsp22 lu, job job, Device device) throws IllegalAccessException, InterruptedException, IOException{
		SAFTECmd22 cmd22=new SAFTECmd22(0, descriptor);
		int rc = sendSAFTECmd(job, cmd22, 200, device);
		if (rc==0) {
			byte[] output =job.getOutput();
			rspParser parser = new rspParser(output,12,output.length-20,SAFTERsp22.pattern,lu);
			parser.run();
			if (parser.getRspStatus()<0) return 2;
			rc = lu.parseForVariableField(output, 20);
		}
		return rc;
	}
	/**
	 * Returns {descriptor, sequence number} rows for the devices of one logical unit, or null on
	 * any failure or a non-positive count.
	 */
	private int[][] getSafteDeviceSequenceNumber(int descriptors,int deviceQualifier, job job, Device device) throws IllegalAccessException, InterruptedException, IOException{
		SAFTECmd29 cmd29 = null;
		int[][] deviceList= null;
		cmd29 = new SAFTECmd29(1, descriptors,  deviceQualifier) ;
		byte [] output =job.getOutput();
		int rc = sendSAFTECmd(job, cmd29, 1036, device);
		if (rc == 0){
			rspGeneral rsp = new rspGeneral();
			parsingAgent parser = new parsingAgent(output,rspGeneral.pattern,rsp);
			parser.run();
			if(rsp.getStatus()>=0){
				output = job.getOutput();
				// Count is the 2-byte field at offset 34, clamped to the 8-byte entries from
				// offset 36, e.g. a 1060-byte reply allows (1060 - 36) / 8 = 128.
				int count = (int) IftMessageManager.getInt(output, 2, 34);
				if (count > (output.length - 36) / 8) count = (output.length - 36) / 8;
				if (count > 0) {
					deviceList = new int[count][2];
					
					if (deviceList != null) {
						for (int i = 0; i < count; i++) {
							deviceList[i][0] = (int) IftMessageManager.getInt(output, 4, 36 + 8*i);
							deviceList[i][1] =(int) IftMessageManager.getInt(output,4, 36 + 8 * i + 4);
						}
					}

				}
			}
		}
		return deviceList;
	}
	 /**
	  * Same shape as getSafteLogicalUnitConfiguration: fixed part from offset 12, variable fields
	  * from offset 20, and 2 for a negative parser status.
	  */
	 private int getSafteDeviceConfiguration(int type,int descriptor,SAFTERsp2a sdevice,  job job, Device device) throws IllegalAccessException, InterruptedException, IOException{
		SAFTECmd2a cmd2a = new SAFTECmd2a(0, descriptor);
		
		int rc = sendSAFTECmd(job, cmd2a, 256, device);
		if (rc == 0) {
			byte [] output = job.getOutput();
			rspParser parser = new rspParser(output,12,output.length-12,SAFTERsp2a.pattern,sdevice);
			parser.run();
			if (parser.getRspStatus()<0) return 2;
			rc = sdevice.parseForVariableField(output, 20);
		}
		return rc;
	 }
	 /**
	  * Reads the live status and, for some types, the value of one SAFTE device into sdevice. The
	  * device type code selects a row of the table below; out-of-range types and rows whose first
	  * column is -1 return 10 without sending anything.
	  */
	 private int getSafteDeviceStatusOrValue(int descriptor, SAFTERsp2a sdevice, job job, Device device) throws IllegalAccessException, InterruptedException, IOException{
		// indexed by device type code; -1 in the first column: not supported
		int[][] physicalPageCode_DataVersion = {
				{-1,0,0},//0
				{1,0,0},//1
				{2,0,1},//2
				{3,0,1},//3
				{4,0,0},//4
				{5,0,0},//5
				{6,0,0},//6
				{-1,0,0},//7
				{8,0,0},//8
				{9,0,0},//9
				{10,0,0},//A
				{11,0,0},//B
				{-1,0,0},//C
				{-1,0,0},//D
				{-1,0,0},//E
				{-1,0,0},//F
				{-1,0,0},//10
				{17,0,0}//11
			};
		byte[] output ;
		int rc;
	 	int type = sdevice.getDeviceTypeCode();
		// E.g. type 0x11 uses row 17 and is sent, type 7 has -1 and returns 10, and type 0x12 is
		// past the table and returns 10.
		if ((type >= 0)&&(type < physicalPageCode_DataVersion.length)&&(physicalPageCode_DataVersion[type][0]!=-1)) {
			SAFTECmd2c cmd2c = new SAFTECmd2c(descriptor);
			// Columns 1 and 2 of the row become the command's data version; types 2 and 3 pass (0,
			// 1), the other supported types (0, 0).
			cmd2c.setDataVersion(physicalPageCode_DataVersion[type][1],physicalPageCode_DataVersion[type][2]);
			rc=sendSAFTECmd(job, cmd2c, 96, device);
			if (rc == 0) {
				output = job.getOutput();
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(output,rspGeneral.pattern, rsp);
				parser.run();
				if (rsp.getStatus() < 0) return 2;
				// data_index 20 is added to a base of 20, so the fields read below sit at offsets
				// 40 to 44 of the reply.
				int data_index = 20;
				// Type 8 carries a length byte at 40, a status byte at 41 and a second status
				// spanning (len + 7) / 8 bytes from 42, e.g. len 12 reads 2 bytes.
				if(type==8){
					int len = (int) IftMessageManager.getInt(output, 1, 20+data_index);
					int stat = (int) IftMessageManager.getInt(output, 1, 20+data_index+1);
					sdevice.setStatus(stat);
					int status2 = (int) IftMessageManager.getInt(output, (len+7)/8, 20+data_index+2);
					sdevice.setStatus2(status2);
				}
				else{
				// status + Actual Data Value/Actual Data Value Report
					if((type==3)||(type==5)||(type==2)||(type==6)){
						// Types 2, 3, 5 and 6 also carry a 2-byte value at offset 44; every
						// supported type other than 8 takes its status from the byte at 40.
						int status = (int) IftMessageManager.getInt(output, 2, 20+data_index+4);
						sdevice.setValue(status);
					}
					int state = (int) IftMessageManager.getInt(output, 1,20+data_index);
					sdevice.setStatus(state);
				}
			}
		}else rc = 10;
		return rc;
	 }


	/**
	 * Wraps a SAFTE command in a get-configure request for page 1, subpage 1, with the serialized
	 * command bytes as the request data. Returns the copyByteArray code when serialization fails,
	 * otherwise the job's result code.
	 */
	private int sendSAFTECmd(job jb, SAFTECmd cmd, int outputSize, Device device)
		throws IllegalAccessException, InterruptedException, IOException {
		int rc = 5;
		int deviceId = device.getWorkingMethod().getDeviceId();
		// Message size is 16 + command size + 44; the reply size asked for is the caller's
		// outputSize plus 12.
		byte[] buffer = new byte[16 + cmd.sizeOf() + 44];
		byte[] cmdBuffer = new byte[cmd.sizeOf()];
		if (buffer != null && cmdBuffer != null && (rc = cmd.copyByteArray(cmdBuffer, 0)) == 0) {
			int requestId = job.getAndIncId();
			setError(1, 350);
			manager.createGetConfigureMessage(buffer, requestId, deviceId, outputSize + 12, 1, 1, 1, cmdBuffer);
			jb.setMessage(buffer);
			jb.setRequestId(requestId);
			jobRunner.run(jb);
			setError(jb.getStatus(), jb.getError());
			rc = jb.status2Rc();
			buffer = null;
			cmdBuffer = null;
		}
		return rc;
	}
	
	/**
	 * Reads one disk at (chl, id, lun) into the rspDisk at kind 3 slot cfgIndex, which must
	 * already exist; returns 2 when the parsed status is negative.
	 */
	private int sendGetDiskAndWait(int chl,int id,int lun,job jb, Device device, rawDataManager rawData,int cfgIndex) 
		throws InterruptedException, IOException {
			int rc;
			
		// The command takes signed bytes, so channel, id and lun are cut to their low 8 bits.
		cmdDisk cmd = new cmdDisk((byte)0,(byte)chl,(byte)id,(byte)lun,null); 
		byte[] b = new byte[8]; 
		rc = sendCmdAndWait(jb, cmd, b, b.length, 96,device);
		if (rc == 0) {			
			rspDisk rsp1 = (rspDisk)rawData.getRawData(3, cfgIndex);
			rspParser rparser = new rspParser(jb.getOutput(), rspDisk.pattern,rsp1);
			rparser.run();
			// The name is parsed from the raw reply before the status decides the result.
			rsp1.parseForName(jb.getOutput());
			if (rsp1.getStatus() >= 0 ) 
				rc = 0;
			else
				rc=2;	
		}				
		return rc;
	}   	

	/**
	 * Lists the disks and reads each one into kind 3 slot i, so the list order decides the slots.
	 * The result is that of the last disk read, e.g. a failure on disk 2 of 3 followed by a good
	 * disk 3 returns 0; with no disks the list result is returned.
	 */
	private int sendGetDiskAndWait(job job1,Device device, rawDataManager rawData)
		throws InterruptedException, IOException {
		cmdDisk cmd = new cmdDisk((byte)-1,(byte)0,0 );
		byte[] b = new byte[12]; 
		int rc = 2;
		rc = sendCmdAndWait(job1, cmd, b, b.length, 1024,device); 
		setError(job1.getStatus(),job1.getError());
        
		if (rc == 0) {
			rspGeneral rsp = new rspGeneral();
			parsingAgent parser = new parsingAgent(job1.getOutput(),rspGeneral.pattern,rsp);
			parser.run();	
			if (rsp.getStatus() >= 0) {
		        byte[] out = job1.getOutput();
		        int count = 0;

		        // disk count is a little-endian word, followed by 4-byte (channel, id, lun, -) entries
		        if (out != null && out.length >= 12) {
		        	// Same little-endian count at bytes 8 and 9 as getScsiDiskList, clamped to
		        	// (length - 12) / 4; replies shorter than 12 bytes give 0.
		        	count = ((out[9] & 0xff) << 8) | (out[8] & 0xff);
		        	int maxCount = (out.length - 12) / 4;
		        	if (count > maxCount)
		        		count = maxCount;
		        }
		        
		       	for (int i=0;i<count;i++){
		       		byte channel = out[12 + i*4];
		       		byte id = out[12 + i*4+1];
		       		byte lun = out[12 + i*4+2];
		       		
		       		rc = sendGetDiskAndWait(channel,id,lun,job1, device, rawData, i); 
		       	}
			}
			
		}
		return rc;
	}

    /**
     * Reads one logical volume by id into kind 5 slot index, then its member logical drive ids
     * from offset 28; the job output is released before returning in every case.
     */
    int sendGetLogicalVolumeAndWaitOn(job job1,Device device,int logicalId, rawDataManager rawData,int index) throws InterruptedException, IOException 
	{	int rc=2;
		int deviceId =  device.getWorkingMethod().getDeviceId();
		
		cmdLogicalVolume cmd = new cmdLogicalVolume(1,logicalId); 
		
		// 8-byte command in a 60-byte message, i.e. 8 + 8 + 44 as sendCmdAndWait sizes it, with
		// room for a 1024-byte reply.
		byte msg[] = new byte[8];
		byte[] ibuf = new byte[60];
		cmd.copyByteArray(msg);	

		int requestId = job.getAndIncId();
		manager.createPassThroughRequest(requestId,deviceId, ibuf,1024,msg);
		job1.setMessage(ibuf);
		job1.setRequestId(requestId);
        jobRunner.run(job1);
        setError(job1.getStatus(),job1.getError());
        ibuf = null;
        msg = null;
             
		rc = job1.status2Rc();
		if (rc==0) {
			cfgLogicalVolume cfg = (cfgLogicalVolume)rawData.getRawData(5,index);			
			rspParser rparser = new rspParser(job1.getOutput(), cfgLogicalVolume.pattern,cfg);
			rparser.run();
			if (rparser.getRspStatus()>=0) {
				cfg.parseMyLogicalDriveId(job1.getOutput(),28);
				rc=0;
			}
		}
		job1.setOutput(null);


		return rc;
	}
	
	/**
	 * Lists the logical volume ids, records their count and reads each volume into kind 5 slot i;
	 * the result is that of the last volume read, or the list result when there are none.
	 */
	int sendGetLogicalVolumeAndWait(job job1,Device device, rawDataManager rawData) throws InterruptedException, IOException 
	{
			int rc=0;
			int deviceId =  device.getWorkingMethod().getDeviceId();
			
			cmdLogicalVolume cmd = new cmdLogicalVolume(); 
			
	        // 4-byte command in a 56-byte message, 4 + 52, with a 256-byte reply limit.
	        byte msg[] = new byte[4];
	        byte[] ibuf = new byte[4+52];
			cmd.copyByteArray(msg);	
			
			int requestId = job.getAndIncId();
			manager.createPassThroughRequest(requestId,deviceId, ibuf,256,msg);
			job1.setMessage(ibuf);
			job1.setRequestId(requestId);
	        jobRunner.run(job1);
	        setError(job1.getStatus(),job1.getError());
	        ibuf = null;
	        msg = null;
			
			
	        rc = job1.status2Rc();
			if (rc==0) {
				byte[] out = job1.getOutput();
				// Count is the single signed byte at offset 8, so values above 127 read as
				// negative and no volume is read; ids follow from offset 12 as 4-byte values.
				int count=out[8];
				
				rawData.setLogicalVolumeCount(count);
											
				InputCdataStream cis = new InputCdataStream(new ByteArrayInputStream(out,12,out.length-12));
				for (int i=0;i<count;i++){
					rc=sendGetLogicalVolumeAndWaitOn(job1, device, cis.readCLong(), rawData,i);
				}				
			}
			
				
			return rc;
	}

    /**
     * Convenience form that uses a new job and turns IOException and InterruptedException into 3.
     */
    int sendGetLogicalDriveAndWaitOn( Device device,int logicalId, rawDataManager rawData,int index) {
		job jb = new job();	
		int rc = 2;
        try {
			rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId, rawData, index);
		} catch (IOException e) {
			rc = 3;
		} catch (InterruptedException e) {
			rc = 3;
		}
        return rc;
    }

	/**
	 * Reads one logical drive by id into kind 4 slot index, then its name; returns 4 for a null
	 * device, 2 for a negative parse status, and otherwise the request result.
	 */
	int sendGetLogicalDriveAndWaitOn(job job1,Device device,int logicalId, rawDataManager rawData,int index) 
		throws InterruptedException, IOException{
		int rc=2;
		if(device == null)
		{
			rc = 4;
			return rc;
		}
		device.getWorkingMethod().getDeviceId();
		
		cmdLogicalDrive cmd = new cmdLogicalDrive(1,logicalId,null); 
		
		
		byte[] ibuf = new byte[8];
		rc  = sendCmdAndWait(job1, cmd, ibuf, ibuf.length, 1024,device);
		setError(job1.getStatus(), job1.getError());
		if (rc==0) {
			// The kind 4 slot must already hold a cfgLogicalDrive for the cast to succeed.
			cfgLogicalDrive cfg = (cfgLogicalDrive)rawData.getRawData(4,index);	
			rspParser rparser = new rspParser(job1.getOutput(), cfgLogicalDrive.pattern,cfg);
			rparser.run();
			if (rparser.getRspStatus()>=0){
				cfg.parseLDName(job1.getOutput());
				rc = 0;
			}else
				rc=2;
			job1.setOutput(null);
		}
		
		return rc;
	}

	/**
	 * Stores the address and builds all components; the connection itself is made by connect.
	 */
	public Agent(String ip,int portNumber)
	{		
		init(ip,portNumber);		
	}
	/**
	 * Does not call init, so jobRunner, manager, callbackData and the other components stay null;
	 * setIp and setPortNumber only set the address.
	 */
	public Agent()
	{	
	}
	
	public void setIp(String ipaddr){
		ip=ipaddr;
	}
	public void setPortNumber(int portNumber){
		this.portNumber=portNumber;
	}
	
	public String getIp(){
		return ip;
	}
	
	public int getPortNumber(){
		return portNumber;
	}
	
	/**
	 * Delegates to jobRunner, which exists only after the (ip, port) constructor ran init.
	 */
	public synchronized void setCmdWaitTime(int min){
		jobRunner.setCmdWaitTime(min);
	}
	
	public synchronized int getCmdWaitTime(){
		return jobRunner.getCmdWaitTime();
	}
	

	/**
	 * Returns null, not an empty Vector, when deviceManager holds no device; otherwise a new
	 * Vector with every device in enumeration order.
	 */
	public synchronized Vector getAllComm()
	{
		Enumeration e=deviceManager.devices();
		Vector rc=null;
		
		if (e.hasMoreElements() == false) {
			return rc;
		}
		rc=new Vector();
		while (e.hasMoreElements()) {
			rc.addElement(e.nextElement());
		}	
		return rc;
		
	}
	
	/**
	 * Returns 4 unless the status in callbackData[1] is 0, e.g. after a successful connect the
	 * status is 2 and a second connect returns 4.
	 */
	public synchronized int connect() {
		int rc=0;
	    if (callbackData[1] != 0)
        	rc=4;
        else{
			rc=startConnect();
	    }

		return rc;
	}
	
	/**
	 * Returns 4 when not connected (status 0) or while connecting (status 1). Afterwards the
	 * status is 0 with error 0 on success, or 3 with the failing rc as error, so after a failed
	 * disconnect connect keeps returning 4 while disconnect may be tried again.
	 */
	public synchronized int disconnect(){
	    int rc=0;
	    if (callbackData[1] == 0 
                || callbackData[1] == 1) {	
            rc=4;
	    }else{
	    	setError(1,350);
	        try {
				rc=startDisconnect();
			} catch (InterruptedException e) {
				rc=3;
			}
	    }
	    if (rc==0)
    		setError(0,rc);
    	else
    		setError(3,rc);
	    return rc;
	}	
	
	/**
	 * Reads the valid-value list for one kind; lock calls it for kinds 4 to 7 with cfgIndex 0 to
	 * 3.
	 */
	synchronized int getAvailableValueList(int kind, Device device, rawDataManager rawData,int cfgIndex) {
		cmdSetController cmd = new cmdSetController(0,1,6,2);
		cmd.setParametersAndDataBlock(null,0,kind); 
		byte[] b = new byte[16];
        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 58, device);
        setError(jb.getStatus(),jb.getError());

		try {
			if (rc==0) {
				byte[] out = jb.getOutput();
				rspGetController rsp = new rspGetController();
				parsingAgent parser = new parsingAgent(out,rspGetController.pattern,rsp);
				if (rsp.getStatus() >= 0 ) {
					int offset=12;
					// The 4-byte word at offset 12 is skipped; the value-list header starts at 16
					// and the values at 28.
					IftMessageManager.getInt(out,4, offset);
					offset+=4;
			    	cfgValueList cfg=new cfgValueList();			         		    	
	        		parser = new parsingAgent(out,offset,out.length, cfgValueList.pattern, cfg);		        		
	        		parser.run();	  
	        		offset+=12;
	        		rc=cfg.parseValueList(out,offset);
		        	// rawData keeps the list at kind 6 slot cfgIndex only when parseValueList
		        	// returned 0; otherwise that parse result is returned.
		        	if (rc == 0) 
		    			rawData.setRawData(6, cfgIndex, cfg);
				}
			}
		} catch (IOException e) {
            rc = 3;
		}
		return rc;
	}
	
	/**
	 * Asks for the valid-value list of the first listed disk and stores it at kind 9 slot 0.
	 * Returns 2 when no disk is listed or the status is negative, 10 when the value list does not
	 * parse, 3 on IOException.
	 */
	synchronized  int getDiskAvailableValueList(Device device, rawDataManager rawData,int cfgIndex) {
		byte[][] diskPools = getScsiDiskList(device);
		if (diskPools==null){
			System.out.println("no disk");
			return 2;
		}
		// Only the first listed disk is queried, by its channel, id and lun.
		cmdDisk cmd = new cmdDisk((byte)1,diskPools[0][0],diskPools[0][1],diskPools[0][2],null); 
		byte[] b = new byte[16];
        job jb = new job();
        
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 58, device);
        setError(jb.getStatus(),jb.getError());
		try {
			if (rc==0) {
				byte[] out = jb.getOutput();
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(out,rspGeneral.pattern,rsp);
				int offset=8;
				if (rsp.getStatus() >= 0 ) {
			    	rspDiskValidValueList rsp1= new rspDiskValidValueList();         		    	
	        		parser = new parsingAgent(out,offset,out.length, rspDiskValidValueList.pattern, rsp1);		        		
	        		parser.run();	  
	        		// Values start after the 8-byte header, the 12-byte list header and the unit
	        		// count read from that header, e.g. a unit of 4 puts them at offset 24.
	        		offset+=12+rsp1.getunit();
	        		rc=rsp1.parseValueList(out,offset);
		        	if (rc == 0) 
		    			rawData.setRawData(9, 0, rsp1);		        		
		        	else 
		        		rc = 10;
				}else 
					rc=2;
			}
		} catch (IOException e) {
            rc = 3;
		}
		return rc ;		
	}
	
	/**
	 * Returns 6 for a null device; otherwise asks for zero events with a 52-byte message and
	 * stores the reported index in index[0].
	 */
	synchronized int getFirstEventIndex(int[] index,Device device){
		int rc;
		
		if (device==null){
			rc=6;
			return rc;}
		
		job jb = new job();
		byte[] b = new byte[52];
		rc = sendGetFirstEventIndex(jb,b,device,index);		
		return rc;
	}	

	
	/**
	 * Returns 6 for a null device; otherwise fetches logCount events of logSize into eventV
	 * through sendGetEventAndWait.
	 */
	synchronized int getEvent(int logSize,int logCount,Vector eventV,Device device) {
		int rc;

		if (device==null){
			rc=6;
			return rc;}

		job jb = new job();
		
		byte[] b = new byte[52];
			
		rc=sendGetEventAndWait(jb,b,logSize,logCount,eventV,device);		

		return rc;
	}
	
	/**
	 * Requests zero events, so only an 8-byte reply, 8 + 0 * 60, is accepted, and the value read
	 * at offset 4 becomes index[0]. A reply of another length leaves index untouched and still
	 * returns 0; no output gives 6.
	 */
	synchronized int sendGetFirstEventIndex(job jb,byte[] b,Device device,int index[])
	{
		int rc;
		int firstEventIdx;
		int deviceId = device.getWorkingMethod().getDeviceId();

		try {
			int requestId = job.getAndIncId();
			int logCount = 0;
			int logSize = 0;

			manager.createGetEventMessage(b, b.length,logSize,logCount,deviceId,requestId);
			
			jb.setMessage(b);
			jb.setRequestId(requestId);
            jobRunner.run(jb);
            rc = jb.status2Rc();
            if (rc == 0) {
            	byte[] out = jb.getOutput();
            	if (out == null) {
            		rc = 6; 
            	} else if (out.length == 8 + (logCount * 60)) {
            		IftMessageManager.getInt(out, out.length, 0);
            		int lastIndex = IftMessageManager.getInt(out, out.length, 4);
            		firstEventIdx = lastIndex;
            		index[0]=firstEventIdx;
            		rc = 0;           		          		
            	}
            }
		}catch ( IOException e) {
            rc = 3;
			
		}
		return rc ;
		
	}
	
	  /**
	   * Each diskPools entry holds channel, id and lun in bytes 0 to 2 and its kind 3 slot in byte
	   * 3; when that address is absent from the current disk list the slot is freed. E.g. entry
	   * (1, 2, 0, 5) with no (1, 2, 0) listed frees slot 5. Returns 6 when the list cannot be
	   * read, else 0.
	   */
	  synchronized int checkAndFreeDiskNode(byte[][][] diskPools,Device device, rawDataManager rawData){
	    	int rc;
			byte[][] diskLists = getScsiDiskList(device);

			if (diskLists==null)
			{
				rc=6;
				return rc;
			}
			
			rc=0;
			int chl;
	    	int id;
	    	int lun;
			int i;
			int j;
			int k;
			Debug.stdout("Agent::checkAndFreeDiskNode-target:(");
			for (i=0;i<diskPools.length;i++)
			{
				Debug.stdout("len1="+diskPools[i]);
				for (j=0;j<diskPools[i].length;j++){
					Debug.stdout("len2="+diskPools[i][j].length);
					for (k=0;k<diskPools[i][j].length;k++){
						chl=diskPools[i][j][0];
						id =diskPools[i][j][1];
						lun=diskPools[i][j][2];

						Debug.stdout(chl+","+id+","+lun+")");
						int l;
						// Linear search of the current list; reaching its end means the disk is no
						// longer present.
						for (l=0;l<diskLists.length;l++){
							Debug.stdout("test:("+diskLists[l][0]+","+diskLists[l][1]+","+diskLists[l][2]+")");
							if ((chl ==diskLists[l][0]) &&
								(id ==diskLists[l][1]) &&
								(lun==diskLists[l][2]))
								break;
						}
						if (l==diskLists.length){
							rawData.freeNode(3,diskPools[i][j][3]);
							Debug.stdout("Agent::checkAndFreeDiskNode-remove ("+chl+","+id+","+lun+")");
						}
					}
				}
			}

	    	return rc;
	    }
	  
	  /**
	   * Turns an InterruptedException from the refresh into 3.
	   */
	  synchronized int refreshDiskListAndWait(Device device, rawDataManager rawData) {
		  int rc;
		  
		  try{
			  rc = refreshDiskListAndWait1( device, rawData);
		  } catch (InterruptedException e) {
			  rc = 3;
		  }
		  
		  return rc ;
	  }
	  
	  /**
	   * Walks every stored rspDisk, frees those whose address is no longer listed and re-reads the
	   * rest. Returns 6 when the list cannot be read; otherwise the last value set, which is 5 for
	   * an empty slot or an update result, while freed disks leave it unchanged, so with no stored
	   * disks it is 0.
	   */
	  synchronized int refreshDiskListAndWait1(Device device, rawDataManager rawData) throws InterruptedException {
			int rc;
			byte[][] list = getScsiDiskList(device);
			if (list == null) 
				return 6;		
			byte [][]diskLists = list; 
			rc = 0;
			Integer rspDiskIndex = null;
			rspDisk disk;
			byte chl;
			byte scsiId;
			byte scsiLun;
			int i;
			int cfgIndex;

			// getRspDisk takes the previous slot, starting from null, and returns the next one, or
			// null at the end.
			while((rspDiskIndex=rawData.getRspDisk(rspDiskIndex))!=null)
				{
				cfgIndex = rspDiskIndex;
				disk = (rspDisk)rawData.getRawData(3, cfgIndex);					
				if (disk==null){
					rc = 5;
					continue;
				}
				chl = disk.getLogicalChannelId();
				scsiId = disk.getScsiId();
				scsiLun = disk.getScsiLun();
					
				for (i=0;i<diskLists.length;i++)
					if (diskLists[i][0] ==chl &&
						diskLists[i][1]==scsiId &&
						diskLists[i][2]==scsiLun)
						break;

				if (i==diskLists.length)	/* remove */
					{
					rawData.freeNode(3,cfgIndex);	
					Debug.stdout("agent::refreshDiskListAndWait-chl="+chl+
								 " scsiId="+scsiId+" scsiLun="+scsiLun);
					continue;
					}
				
				rc = updateRspDisk( rawData, rspDiskIndex.intValue(), device);
				if (rc != 0) 
					{
					Debug.stdout("Device::refreshDiskListAndWait-fail("+
								 chl+","+scsiId+","+scsiLun+")");
					}
				}

		    return rc;
	  }
	    
	
	/**
	 * Accepts only a reply of exactly 8 + logCount * 60 bytes, e.g. 308 for 5 events, and appends
	 * the events translated from offset 8 to eventV. A reply of another length leaves eventV
	 * unchanged and still returns 0.
	 */
	synchronized int sendGetEventAndWait(job jb,byte[] b,int logSize,int logCount,Vector eventV,Device device) {
		int rc;
        Method method = device.getWorkingMethod();
        int deviceId = method.getDeviceId();
		
		try {
			int requestId = job.getAndIncId();
			manager.createGetEventMessage(b, b.length,logSize,logCount,deviceId,requestId);
			jb.setMessage(b);
			jb.setRequestId(requestId);
            jobRunner.run(jb);
            rc = jb.status2Rc();
            if (rc == 0) {
            	byte[] out = jb.getOutput();	            	
            	if (out == null) {
            		rc = 6; 
            	} else if (out.length == 8 + (logCount * 60)) {
            		IftMessageManager.getInt(out, out.length, 0);
            		int lastIndex = IftMessageManager.getInt(out, out.length, 4);
            		manager.parsingGetEventAndTranslate(out, out.length, 8, eventV, lastIndex, device);
            	}
            }
		}catch ( IOException e) {
            rc = 3;
			
		}
		return rc ;
	}
	
	  /**
	   * Reads the ten pages of cfgPages in table order into kind 0 slots 0 to 9, stopping at the
	   * first failing page since the loop condition re-checks rc.
	   */
	  synchronized int getControllerCfg(job jb,Device device, rawDataManager rawData) 
		throws InterruptedException, IllegalAccessException, IOException{
		  int rc = 0;
		  int i;

	     for (i=0;i<cfgPages.length && rc == 0 ;i++)
	    	 rc = sendGetPageAndWait(jb,device,cfgPages[i][0],
	    			 							cfgPages[i][1],rawData,cfgPages[i][2]);

	     return rc ;
	  }

	/**
	 * Convenience form with a new job; IOException and InterruptedException give 3.
	 */
	int sendGetDiskAndWait(int chl,int id,int lun, Device device, rawDataManager rawData,	int cfgIndex) 
	{
		job jb=new job();	
		int rc;
        try {
			rc=sendGetDiskAndWait(chl,id,lun, jb, device, rawData,cfgIndex);
		} catch (IOException e) {
			rc = 3;
		} catch (InterruptedException e) {
			rc = 3;
		}
        return rc;
	}

	/**
	 * Reads one channel into cfg; the first 58-byte reply gives the common fields. Fibre channels
	 * (type 2) are asked again with protocol version 1.1 and parsed with the host or drive
	 * pattern, while network channels (type 17) are asked again for more bytes and parsed with
	 * networkPattern plus a variable part.
	 */
	private int sendGetChannelAndWait(job jb,Device device,int type, int channel, cfgChannel cfg) 
		throws InterruptedException, IOException {
		byte[] b = new byte[6];        
       
        // type selects the channel list: getPhysicalComponents passes 0 for all channels, 1 for
        // drive and 2 for host channels.
        cmdGetChannel cmd = new cmdGetChannel(channel,type); 
        
        int rc = 0;     
        
        rc = sendCmdAndWait(jb, cmd, b, b.length, 58,device);
		setError(jb.getStatus(),jb.getError());
		if (rc == 0) {			
			rspParser rparser = new rspParser(jb.getOutput(),  cfgChannel.pattern, cfg);
			rparser.run();
			// A negative header status gives 2 and skips the type-specific reads.
			if (rparser.getRspStatus() < 0)
				rc = 2;		
			else if (cfg.getChannelType()== 2) {	// get Fiber channel
				// The same command object is re-sent, now with protocol version 1.1.
				cmd.setPVersion(1, 1);
				rc = sendCmdAndWait(jb, cmd, b, b.length, 58,device);
				if(rc == 0) {
					int[][] pattern = null;
					// Mode bit 0 set picks fiberHostPattern, clear picks fiberDrivePattern.
					if((cfg.getMode() & 1) == 1) {
						pattern = cfgChannel.fiberHostPattern;
					} else if((cfg.getMode() & 1) == 0){
						pattern = cfgChannel.fiberDrivePattern;
					}
					if(pattern == null) { 
						rc = 6;
					} else {
						// The fibre body is parsed from FIBER_DATA_START with a length of 14.
						rparser = new rspParser(jb.getOutput(), cfgChannel.FIBER_DATA_START, 14, pattern, cfg);
						rparser.run();
						if(rparser.getRspStatus()<0){
							rc = 2;
						}
						else {
							rc = 0;
						}
					}
				}
			}
			else if (cfg.getChannelType()== 17) {	// get IP channel
				// Asks for 30 more bytes than the common reply, 58 + 30 = 88.
				rc = sendCmdAndWait(jb, cmd, b, b.length, 58+30,device);
				if(rc == 0) {
					int[][] pattern = cfgChannel.networkPattern;
					if(pattern == null) {
						rc = 6;
					} else {
						rparser = new rspParser(jb.getOutput(), pattern, cfg);
						rparser.run();
						if(rparser.getRspStatus()<0){
							rc = 2;
						}
						else {
							rc = 0;
						}
					}
					
					if(rc == 0) {
						// The variable part is parsed from offset 8 and its result replaces rc.
						rc = cfg.parseVariablePart(jb.getOutput(), 8);
					}
				}
			
			}
		}
		return rc ;
	}
	/**
	 * Sends command 41 as a pass-through and parses the reply into the cfgPeripheral at kind 1
	 * slot 0; returns 2 for a negative parser status.
	 */
	private int sendGetPeripheralAndWait(job job1,Device device, rawDataManager rawData)
		throws InterruptedException, IOException
	{
        int rc;
        
        
        cmd cmd1 = new cmd(41); 
        byte[] b = new byte[4]; 
        byte[] mesg = new byte[56];
        int deviceId = device.getWorkingMethod().getDeviceId();
        
        cmd1.copyByteArray(b,0);
        int requestId=job.getAndIncId();
        // 4-byte command in a 56-byte message with a 48-byte reply limit.
        manager.createPassThroughRequest(requestId,deviceId, mesg,48,b);

        job1.setMessage(mesg);
        job1.setRequestId(requestId);
        jobRunner.run(job1);
        setError(job1.getStatus(),job1.getError());        
    	cmd1=null;
        if ((rc=job1.status2Rc())==0) {
        	cfgPeripheral cfg=(cfgPeripheral)rawData.getRawData(1,0);
			rspParser parser=new rspParser(job1.getOutput(),cfgPeripheral.pattern, cfg);
    		parser.run();
			if (parser.getRspStatus()<0)
				rc=2;
			else
				rc=0;
        }
    		mesg=null;
    	b=null;
    	
    	return rc; 
	}
	
//-------------------------------------------------------------------------
	int sendGetLogicalDriveStripingSizeValidValueListAndWait(job job, Device device, rawDataManager rawData) throws InterruptedException, IOException {
		int rc = 2;
		rsp parsedRsp;
		byte[] out;

		for (int i = 0; i < 5; i++) {

			// Checked inside the loop, so a null device returns 4 before any request.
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

	/**
	 * Appends the logical volume ids to v and records their count in rawData; the request id is
	 * the new job's own id from getId rather than one from getAndIncId.
	 */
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
		// Count is the signed byte at offset 8; ids follow from offset 12.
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
		// Parameter list length is 12 plus 12 per block plus the data length of blocks that carry
		// data, e.g. two blocks, one with 4 data bytes, give 12 + 12 + 12 + 4 = 40 and a 92-byte
		// message.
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
		// The length passed with the blocks is paraListLength - 12, i.e. without the list's own
		// 12-byte head.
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

	/**
	 * Common pass-through path: serializes command into ibuf, wraps it in a message of 8 + ibufLen
	 * + 44 bytes addressed to the device's working-method id with obufLen as the reply size, runs
	 * the job and returns its result code. An IOException is printed and returns 3.
	 */
	int sendCmdAndWait(job job, cmd command, byte[] ibuf, int ibufLen, int obufLen, Device device) {
		int rc = 3;
		byte[] mesg = new byte[8+ibufLen+44];

		// The request id is taken before the try, so it is consumed even when building the message
		// fails.
		int jid = job.getAndIncId();
		try {
		    // ibuf must be at least as long as the serialized command; each caller sizes it for
		    // the command it builds.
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
			// With the default pmajor of 2, false also gives the ordinary request.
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
		// Channel counts come from the page 0/0 object in kind 0 slot 0, so getControllerCfg must
		// have run first.
		cfgController00 cfg = (cfgController00) rawData.getRawData(0, 0);

		if (info == null) {
			return 6;
		}

		// Row 0 counts all channels, read into kind 7; rows 1 and 2 count drive and host channels,
		// read into kind 2.
		info[0][0] = cfg.getChannelCount();
		info[1][0] = cfg.getDriveChannelCount();
		info[2][0] = cfg.getHostChannelCount();

		// One mark per physical channel, -1 meaning nothing to copy; channels whose type has bit
		// 0x40 set are marked in the first pass.
		pidArray = new int[info[0][0]];

		for (int i = 0; i < pidArray.length; i++) {
			pidArray[i] = -1;
		}

		cfgChannel c;
		rawCfgChlIndex = -1;

		// First pass: every channel goes into a new kind 7 slot; running out of slots gives 6.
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
				// A failed read frees its slot and leaves rc nonzero, while later channels are
				// still read.
				rawData.freeNode(info[0][1], rawCfgChlIndex);
			}
		}

		// Second pass: drive channels, then host channels, into kind 2 slots; a failed read leaves
		// only the current inner loop, so the host pass still runs, while a lack of slots leaves
		// both loops with 6.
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
				// A channel read here clears its mark, so only marked channels missing from both
				// lists are copied later. E.g. with four channels where channel 3 has type 0x41
				// and is in neither list, channel 3 gets an extra kind 2 entry.
				pidArray[c.getPhysicalChannelNo()] = -1;
				// Only drive channels of type 0 or 2 set the flag that isScsiChannelExist reports.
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
		// Third pass: each still-marked channel gets a new kind 2 slot filled by copyTo1.
		for (int i = 0; i < pidArray.length; i++) {
			if (pidArray[i] != -1) {
				rawCfgChlIndex = rawData.getFreeNode(info[1][1]);
				if (rawCfgChlIndex == -1) {
					rc = 6;
					break;
				}

				c = (cfgChannel) rawData.getRawData(info[1][1], rawCfgChlIndex);

				// The source is the kind 7 record in slot i, the channel number itself.
				cfgChannel cfgP = (cfgChannel)rawData.getRawData(info[0][1], i);
				cfgP.copyTo1(c);
			}
		}

		pidArray = null;
		// The peripheral and disks are read only when the channel passes ended with 0; the disk
		// reading result does not change rc.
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

				// Sizes rawData for this many units before the free records are taken one by one
				// below.
				rawData.initializeSafteLogicalUnit(luSeqList.length);

				for (int i = 0 ; i < luSeqList.length; i++) {

					// Each call passes the previous record and returns the next free one, or null
					// when none is left.
					sluCfg = rawData.getFreeSafteLogicalUnit(sluCfg);
					if (sluCfg == null) {
						return 6;
					}

					sluCfg.setDescriptorAndSequenceNumber(luSeqList[i][0], luSeqList[i][1]);

					rc = getSafteLogicalUnitConfiguration(luSeqList[i][0], sluCfg, job, device);

					if (rc != 0) {
						return rc;
					}

					// Devices are listed with qualifier 0; a null list sets 10, but the loop goes
					// on and the next unit may replace it.
					if ((devSeqList = getSafteDeviceSequenceNumber(luSeqList[i][0], 0, job, device)) != null) {

						rawData.initializeSafteDevice(devSeqList.length, sluCfg);

						sdev = null;
						for (int j = 0 ; j < devSeqList.length; j++) {
							// Same chaining as for units, restarting from null for each unit and
							// scoped to sluCfg.
							sdev = rawData.getFreeSafteDevice(sdev, sluCfg);
							sdev.setDescriptorAndSequenceNumber(devSeqList[j][0], devSeqList[j][1]);
							rc = getSafteDeviceConfiguration(0, devSeqList[j][0], sdev, job, device);

							if (rc != 0) {
								return rc;
							}

							// A status failure is kept in rc but does not stop the loop; only
							// configuration failures return at once.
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

	/**
	 * Registers or unregisters the device for event notification. Returns 5 for a null device or
	 * working method, 6 when the reply has the wrong length or echoes another device id, 3 on
	 * IOException, otherwise the request result.
	 */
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

				// A register reply must be 8 bytes and an unregister reply 4; the first 4 bytes
				// must echo the device id.
				if (out != null && ((out.length == 4 && !register) || (out.length == 8 && register))) {
					int id = IftMessageManager.getInt(out, 4, 0);
					if (id != deviceId) {
						System.err.println("agent::eventRegisteredOrUnregister-bad id");
						rc = 6;
					} else {
				        if (register) {
				        	// The 4-byte value at offset 4 becomes the device's first old agent
				        	// event index and is stored with the device in eventDevices under its
				        	// id.
				        	count = IftMessageManager.getInt(out, 4, 4);

				        	device.setFirstOldAgentEventIndex(count);

						eventDevices.putRegisteredDevice(new Integer(deviceId), new registeredDevice(deviceId, count, device));

				        	// lockedDeviceCount rises by one per successful register and falls by
				        	// one per successful unregister.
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
			// The output is released whatever the outcome, except when an IOException skips this
			// line.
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
		// One 52-byte buffer serves both the lock message and any unlock sent at the end.
		byte[] mesg = new byte[52];

		// Set only after the lock request returned 0, so a refused lock is never followed by an
		// unlock.
		boolean lockHasBeenSent = false;

		job job = new job();

		try {
			// Each stage runs only when every earlier one returned 0: lock, the ten configuration
			// pages, channels and disks, drives and volumes, four value lists, the disk value
			// list, SAFTE units, then event setup.
			if ((rc = sendLockAndWait(job, mesg, device)) == 0) {
				lockHasBeenSent = true;
				if ((rc = getControllerCfg(job, device, rawData)) == 0) {
					if ((rc = getPhysicalComponents(job, device, rawData)) == 0) {

						if ((rc = getLogicalComponents(job, device, rawData)) == 0) {

							// Value-list kinds 4 to 7 go to kind 6 slots 0 to 3.
							for (int i = 0; i< 4; i++) {
								rc = getAvailableValueList(4+i, device, rawData, i);
								if (rc != 0) {
									break;
								}
							}
							if (rc == 0) {
								rc = getDiskAvailableValueList(device, rawData, 0);
							}

							// Any SAFTE result other than 3 still leads to event setup; on the
							// polling branch rc keeps that result, while on the register branch
							// the register result replaces it.
							if (rc == 0 && (rc = getAllSafteDevices(job, device, rawData)) != 3) {

								// The Device.getEvent probe with the stored first index and a
								// count of 1 chooses the mode: nonzero leads to polling, 0 to
								// registering for notification.
								if (device.getEvent(device.getFirstOldAgentEventIndex(), 1, new Vector()) != 0) {
									// the device does not notify events, so they are polled
									device.getDateTime();
									device.setnoeventnotify();
									Vector getEvents = new Vector();
									// Events already pending are drained by repeated sendGetEvent
									// calls until one returns nonzero, each batch being discarded.
									while(device.sendGetEvent(getEvents) == 0) {
										getEvents.removeAllElements();
									}

									// Added to the vector shared with nonRegProcessor; the polling
									// thread is created only once, by the first such device.
									noregeventDevices.addElement(device);
									if (processorN == null) {
										processorN = new Thread(nonRegProcessor, "NotRegEventProcessor Thread");

										processorN.setDaemon(true);
										processorN.start();

									}
								} else if ((rc = eventRegisterOrUnregister(job, calledEventRegister, device)) == 0) {
									// processor.init runs only before the thread is first started,
									// so later registrations reach it through the shared
									// eventDevices table.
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
			// Any failure after a granted lock sends the unlock; the step's error is kept unless
			// the unlock fails with a code other than 13 or 14.
			if (rc != 0 && rc != 0) {
				if (lockHasBeenSent) {
					rc = sendUnlockKeepingError(job, mesg, device, rc);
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

	/**
	 * Stops event handling for the device and sends the unlock.
	 */
	synchronized int unlock(Device device) {
		return unlock(device, false);
	}

	/**
	 * Returns 8 while any notifier is in notifierList, 0 when it is empty.
	 */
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

		    // A polled device is removed from noregeventDevices; the polling thread is interrupted
		    // when that vector is empty at the check, which runs before the removal.
		    if (device.getnoeventnotify()) {
			rc = 0;
			if (noregeventDevices.size() == 0) {
			    processorN.interrupt();
			}
			noregeventDevices.remove(device);
		    } else {
			  // For a registered device the event thread is interrupted when eventDevices has no
			  // entry at that point, and then the device is unregistered.
			  if (!eventDevices.getRegisteredDeviceEnumeration().hasMoreElements()) {
			    processorT.interrupt();
				}

				rc = eventRegisterOrUnregister(job, calledEventRegister, device);
		    }

			// The unlock is sent only when the event step returned 0 and needFree is false.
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
    /**
     * get Partition from at a cfg map
     *
     * @param chl - channel.
     * @param scsiId - the scsi id of the map.
     * @param scsiLun - the target lun.
     * @param map - the out parameter, return the get map
     * @return int status code, 0 on success
     */
    synchronized int getPartitionAt(int chl, int scsiId, int scsiLun,
            cfgMap map, Device device, int startEntIdx, int desCnt)
    {
        // Map query from entry startEntIdx for desCnt entries in a 12-byte command; the reply of
        // up to 1292 bytes is parsed into map with pattern1, and the job output is released
        // whatever the result.
        byte[] b = new byte[12];
        job jb = new job();
        cmdMap cmd = new cmdMap(0, chl, scsiId,
                scsiLun, null, null, null, null, -1, -1, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length,
                1292, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern1, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }

        }
        jb.setOutput(null);
        return rc;
    }

    /**
     * Map command 8 for the channel in a 20-byte command; the reply of up to 640 bytes is parsed
     * into map with pattern111, giving 2 for a negative parser status and 3 on IOException.
     */
    synchronized int getHostIdList(cfgMap map, Device device, int chl, int seqNum, int idCnt, int startIdx) {
        byte[] b = new byte[20];
        job jb = new job();
        cmdMap cmd = new cmdMap(8, chl, seqNum, idCnt,
                startIdx);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 640, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern111, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }

        }
        jb.setOutput(null);
        return rc;
    }

    // new get host id list commands include get controller info
    synchronized int getHostIdList(cfgMap map, Device device, int chl, int seqNum, int idCnt, int startIdx, boolean ifcontroller) {
        // Same request as the five-argument form, with ifcontroller passed into the command.
        byte[] b = new byte[20];
        job jb = new job();
        cmdMap cmd = new cmdMap(8, chl, seqNum, idCnt,
                startIdx, ifcontroller);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 640, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern111, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }

        }
        jb.setOutput(null);
        return rc;
    }

    /**
     * get the map entries starting at startEntIdx
     *
     * @param map - the out parameter, the parsed entries are put into it.
     * @return int status code, 0 on success
     */
    synchronized int getPartitionAt(cfgMap map, Device device, int startEntIdx, int desCnt)
    {
        // Map query without channel, id or lun, taking only the entry range; the reply of up to
        // 780 bytes is parsed with pattern11.
        byte[] b = new byte[12];
        job jb = new job();
        cmdMap cmd = new cmdMap(0, null, null,
                startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length,
                780, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern11, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int getPartitionAt(int chl, int scsiId, int scsiLun,
            cfgMap map, Device device)
    {
        // Shortest map query: 8-byte command and 16-byte reply, parsed with the plain pattern.
        byte[] b = new byte[8];
        job jb = new job();
        cmdMap cmd = new cmdMap(0, chl, scsiId,
                scsiLun, null);
        int rc = sendCmdAndWait(jb, cmd, b, b.length,
                16, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int setPartitionAt(Partition p, int chl, int scsiId,
            int scsiLun, Device device)
    {
        // Map operation 1 with the partition at (chl, scsiId, scsiLun) in a 16-byte command; the
        // 8-byte reply header decides 2 or the request result.
        byte[] b = new byte[16];
        job jb = new job();
        cmdMap cmd = new cmdMap(1, chl, scsiId,
                scsiLun, p);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern,
                        rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    synchronized int setPartitionAt(byte[] wname, byte[] hid, int startEntIdx, int desCnt,
            Device device)
    {
        // Operation 1 with name and host-id arrays and an entry range in a 48-byte command.
        byte[] b = new byte[48];
        job jb = new job();
        cmdMap cmd = new cmdMap(1, wname, hid, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern,
                        rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    // overloaded version of setPartitionAt()
    synchronized int setPartitionAt(int startEntIdx, int desCnt,
            Device device) {
        byte[] b = new byte[12];
        job jb = new job();
        // Operation 1 with null name and host-id arrays and only the entry range, in a 12-byte
        // command.
        cmdMap cmd = new cmdMap(1, null, null, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    synchronized int setPartitionAt(Partition p, int chl, int scsiId,
            int scsiLun, Device device, byte[] gname, byte[] hostId,
            byte[] idMask, int filterType, int accessMode, int startEntIdx, int desCnt)
    {
        // Full form of operation 1 with group name, host id, id mask, filter type and access mode
        // in a 92-byte command.
        byte[] b = new byte[92];
        job jb = new job();
        cmdMap cmd = new cmdMap(1, chl, scsiId,
                scsiLun, p, gname, hostId, idMask, filterType, accessMode, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    /**
     * delete a map.
     *
     * @param chl - channel.
     * @param scsiId - the scsi id of the map.
     * @param scsiLun - the target lun.
     * @param map - the to be deleted map.
     * @return int status code, 0 on success
     */
    synchronized int deletePartitionAt(int chl, int scsiId, int scsiLun,
            cfgMap map, Device device)
    {
        // Map operation 2 for (chl, scsiId, scsiLun) in an 8-byte command; only the reply header
        // is checked.
        byte[] b = new byte[8];
        job jb = new job();
        cmdMap cmd = new cmdMap(2, chl, scsiId,
                scsiLun, null);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 16,
                device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern,
                        rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;

                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    // overloaded version of deletePartitionAt()
    synchronized int deletePartitionAt(int chl, int scsiId, int scsiLun,
            cfgMap map, Device device, int startEntIdx, int desCnt)
    {
        // Unlike the five-argument form this sends operation code 1, the code of the
        // setPartitionAt forms, with a null partition and an entry range.
        byte[] b = new byte[12];
        job jb = new job();
        cmdMap cmd = new cmdMap(1, chl, scsiId,
                scsiLun, null, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length,
                8, device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    /**
     * Reads the partitions of a logical drive and adds them to the
     * cfgPartition list.
     *
     * @return int status code, 0 on success
     */
    synchronized int getPartition(int logicalId, Device device)
    {
        // Lists the partitions of a logical drive and adds them to the cfgPartition list; the
        // count is the signed byte at offset 8 and the size unit the byte at offset 10.
        cmdPartition cmd = new cmdPartition(0, logicalId);
        byte[] b = new byte[8];
        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 512,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspGeneral rsp = new rspGeneral();
            parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
            if (rsp.getStatus() < 0) {
                rc = 2;
            } else {
                int count = out[8];
                byte sizeunit = out[10];
                if (count > 0)
                {
                    // Entries start at offset 12, each an 8-byte offset, an 8-byte size and an
                    // 8-byte name; every entry gets the same size unit.
                    ByteArrayInputStream bs =
                            new ByteArrayInputStream(out, 12, out.length);
                    InputCdataStream ics = new InputCdataStream(bs);
                    byte[] name = new byte[8];
                    int i = 0;
                    cfgPartition cfg[] = new cfgPartition[count];
                    try {
                        for (i = 0; i < count; i++) {
                            cfg[i] = new cfgPartition();
                            if (cfg[i] != null)
                            {
                                cfg[i].setOffsetL(ics.readCLongL());
                                cfg[i].setSizeL(ics.readCLongL());
                                ics.read(name);
                                cfg[i].setName(name);
                                cfg[i].setsizeunit(sizeunit);
                            }
                        }
                        //carry to outside
                        cfgPartition.addToList(i, cfg);
                    }
                    catch (IOException e)
                    {
                        rc = 3;
                    }
                }
            }
        }
        return rc;
    }

    synchronized int getPartition(int logicalId, int identifier,
            Device device) {
        // Variant with an identifier: entries start at offset 16 and hold only an offset and a
        // size, each read with readJLong; no name or size unit is set.
        cmdPartition cmd = new cmdPartition(0, identifier,
                logicalId);
        byte[] b = new byte[12];
        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 512,
                device);

        if (rc == 0)
        {
            byte[] out = jb.getOutput();
            rspGeneral rsp = new rspGeneral();
            parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
            if (rsp.getStatus() < 0) {
                rc = 2;
            } else {
                int count = out[8];
                if (count > 0) {
                    ByteArrayInputStream bs = new ByteArrayInputStream(out,
                            16, out.length);
                    InputCdataStream ics = new InputCdataStream(bs);
                    int i = 0;
                    cfgPartition cfg[] = new cfgPartition[count];
                    try {
                        for (i = 0; i < count; i++) {
                            cfg[i] = new cfgPartition();
                            if (cfg[i] != null) {
                                cfg[i].setOffsetL(ics.readJLong());
                                cfg[i].setSizeL(ics.readJLong());
                            }
                        }
                        cfgPartition.addToList(i, cfg);
                    } catch (IOException e) {
                        rc = 3;
                    }
                }

            }
        }
        return rc;
    }

    /**
     * Checks whether a partition is mapped.
     *
     * @param logicalId the logical id
     * @param index the index of the partition within the logical id
     * @param isMap the 0th element of this array, returns whether the
     * partitions is a mapped partition(true) or not(false). Array using
     * approach here is to be consistent with other api method in this class.
     *
     * @return int rc, 0 on success, else error code
     */
    synchronized int isPartitionMapped(int logicalId, int index,
            Device device, boolean[] isMap) {
        // Asks for the single partition index + 1 of the logical drive, e.g. index 0 asks for
        // partition 1.
        cmdPartition cmd = new cmdPartition(0,
                index + 1, logicalId);
        byte[] b = new byte[12];
        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 0x20, device);
        if (rc == 0)
        {
            byte[] out = jb.getOutput();
            rspGeneral rsp = new rspGeneral();
            parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
            if (rsp.getStatus() < 0) {
                rc = 2;
            } else {
                // Bit 0x10 of the byte at offset 12 marks the partition as mapped, e.g. 0x14 gives
                // true and 0x04 false.
                if ((out[0xc] & 0x10) != 0) {
                    isMap[0] = true;
                } else {
                    isMap[0] = false;
                }
            }
        }
        System.out.println("rc "+String.valueOf(rc));
        return rc;
    }

    /*
     * Creates all partitions of the logicalId from the offsets and sizes kept
     * in the two arrays; each value is shifted left by 11 before it is sent.
     */
    synchronized int createPartition(long[] offsetArray, long[] sizeArray,
            int logicalId, Device device) {
        cmdPartition cmd = null;

        // newer firmware takes the command form with the extra size key
        if (device.getFwVersion().charAt(2) > '2') {
            // Chosen when the third character of the firmware version string is above '2';
            // otherwise the two-argument form below is used.
            cmd = new cmdPartition(1, 1, logicalId);
        } else {
            cmd = new cmdPartition(1, logicalId);
        }

        // 12 bytes plus 16 per partition, e.g. three partitions need 60.
        byte[] b = new byte[12 + 16 * offsetArray.length];
        int rc = 0;
        for (int i = 0; i < offsetArray.length; i++) {
            // A shift by 11 multiplies by 2048, e.g. an offset of 5 is sent as 10240.
            cmd.addPartition(offsetArray[i] << 11, sizeArray[i] << 11);
        }
        cmd.copyByteArray(b);
        job jb = new job();
        // Only the request result is returned; the reply body is not parsed.
        rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device);
        return rc;
    }

    /**
     * The sendCreateLogicalVolume method sends a create logical volume command
     * and then reads the new logical volume into rawData.
     */
    synchronized int sendCreateLogicalVolume(int[] idArray, int flag,
            rawDataManager rawData, int cfgIndex, Device device) {
        int rc = 0;
        cmdLogicalVolume cmd = new cmdLogicalVolume(0,
                idArray.length, idArray, flag);
        // 12 bytes plus 4 per member id, e.g. three ids need 24.
        int len = 12 + 4 * idArray.length;
        byte[] b = new byte[len];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length,
                12, device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                long newId = 0;
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    // The new volume id is the little-endian 32-bit value at bytes 8 to 11, e.g.
                    // bytes 07 00 00 00 give 7.
                    newId = (((long) out[11]) & 0xff) << 24 | (((long) out[10]) & 0xff) << 16 | (((long) out[9]) & 0xff) << 8 | (((long) out[8]) & 0xff);
                    // The created volume is read back into kind 5 slot cfgIndex; a negative
                    // creation status gives 4 instead.
                    rc = sendGetLogicalVolumeAndWaitOn(jb, device, (int) newId, rawData, cfgIndex);

                } else {
                    rc = 4;
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        }
        return rc;
    }

    /**
     * The sendDeleteLogicalVolume method sends a command to delete a logical
     * volume.
     */
    synchronized int sendDeleteLogicalVolume(int logicalId,
            rawDataManager rawData, int index, Device device) {
        cmdLogicalVolume cmd = new cmdLogicalVolume(3,
                logicalId);
        byte[] b = new byte[8];
        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device);
        if (rc == 0) {
            // On success the volume's kind 5 slot is freed and the stored volume count lowered by
            // one.
            rawData.freeNode(5, index);
            // free the deleted node here for it is not sync on.
            rawData.decLogicalVolumeCount();
        }
        return rc;
    }

    /**
     * The sendCreateAndGetLogicalDrive method sends a command to create a
     * logical drive and then reads it into rawData.
     */
    synchronized int sendCreateAndGetLogicalDrive(byte[][] diskb,
            byte[][] sparediskb, int raidLevel, int capacity, short sflag,
            rawDataManager rawData, int index, Device device) {
        int flag = 0;
        int rc = 0;
        flag = sflag;
        // Capacity is shifted left by 11 before sending, e.g. 10 becomes 20480.
        cmdLogicalDrive cmd = new cmdLogicalDrive(raidLevel, flag, capacity << 11,
                diskb, sparediskb);
        // 20 bytes plus 4 per member and spare disk, e.g. 3 disks and 1 spare need 36; a null
        // spare list counts as 0.
        int len = 20 + 4 * (diskb.length
                + (sparediskb != null ? sparediskb.length : 0));
        byte[] b = new byte[len];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 16,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    // The new drive id is the little-endian value at bytes 8 to 11.
                    long id = (out[8] & 0xff) | ((out[9] & 0xff) << 8) | ((out[10] & 0xff) << 16) | ((out[11] & 0xff) << 24);

                    rc = sendGetLogicalDriveAndWaitOn(jb, device, (int) id, rawData, index);
                    // After the read-back the stored drive's RAID level is set to the requested
                    // one.
                    cfgLogicalDrive cfg = (cfgLogicalDrive) rawData.getRawData(4, index);
                    cfg.setRaidLevel(raidLevel);
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            // A failed request returns 5 rather than the request's own result.
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    /**
     * The sendCreateAndGetLogicalDrive method sends a command to create a
     * logical drive and then reads it into rawData.
     */
    // overloaded version for specifying stripeIndex
    synchronized int sendCreateAndGetLogicalDrive(byte[][] diskb,
            byte[][] sparediskb, int raidLevel, int stripeIdx, int capacity, short sflag,
            rawDataManager rawData, int index, Device device) {
        int flag = 0;
        int rc = 0;
        flag = sflag;
        cmdLogicalDrive cmd = new cmdLogicalDrive(raidLevel, flag, capacity << 11,
                diskb, sparediskb, stripeIdx);
        // Same sizing as the other form; stripeIdx goes into the command, and the stored RAID
        // level is not set after the read-back.
        int len = 20 + 4 * (diskb.length
                + (sparediskb != null ? sparediskb.length : 0));
        byte[] b = new byte[len];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 16,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    long id = (out[8] & 0xff) | ((out[9] & 0xff) << 8) | ((out[10] & 0xff) << 16) | ((out[11] & 0xff) << 24);
                    rc = sendGetLogicalDriveAndWaitOn(jb, device, (int) id,
                            rawData, index);
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int sendSetLogicalDrive(int logicalId, int which,
            rawDataManager rawData, int cfgIndex, Device device)
    {
        // The selector is shifted into bit 7 and up, e.g. which 1 gives mode 128 and which 3 gives
        // 384.
        int mode = (which << 7);
        int rc = 0;
        cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, mode);
        byte[] b = new byte[24];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    // On a good status the drive is read back into kind 4 slot cfgIndex; a failed
                    // request returns 5.
                    rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId,
                            rawData, cfgIndex);
                } else {
                    rc = 2;
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int sendSetLogicalDriveName(int logicalId, byte[] namebuf,
            rawDataManager rawData, int cfgIndex, Device device) {
        int rc = 0;
        cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, namebuf);

        // 24 bytes plus the name length.
        byte[] b = new byte[24 + namebuf.length];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId,
                            rawData, cfgIndex);
                } else {
                    rc = 2;
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    // overloaded version using a byte argument instead of an int argument
    synchronized int sendSetLogicalDrive(int logicalId, byte ldOpMode,
            rawDataManager rawData, int cfgIndex, Device device) {
        int rc = 0;
        cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, ldOpMode);

        byte[] b = new byte[24];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId,
                            rawData, cfgIndex);
                } else {
                    rc = 2;
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int sendDeleteLogicalDrive(int logicalId,
            rawDataManager rawData, int index, Device device)
    {
        cmdLogicalDrive cmd = new cmdLogicalDrive(3,
                logicalId, null);
        byte[] b = new byte[8];

        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0)
        {
            // On success the drive's kind 4 slot is freed and the stored drive count lowered by
            // one.
            rawData.freeNode(4, index);
            rawData.decLogicalDriveCount();
        }
        return rc;
    }

     synchronized int sendSetLogicalVolume(int logicalId, int which,
             rawDataManager rawData, int cfgIndex, Device device) {
         // Same shift as sendSetLogicalDrive, e.g. which 1 gives 128; a 24-byte command with an
         // 8-byte reply, and on success the volume is read back into kind 5 slot cfgIndex.
         int mode = (which << 7);
         int rc = 0;
         cmdLogicalVolume cmd = new cmdLogicalVolume(logicalId, mode, 0);
         byte[] b = new byte[28-4];
         job jb = new job();
         rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
 
         if (rc == 0) {
             // parsing
             byte[] out = jb.getOutput();
             try {
                 rspGeneral rsp = new rspGeneral();
                 parsingAgent agent = new parsingAgent(out, rspGeneral.pattern, rsp);
                 agent.run();
                 if ( rsp.getStatus() < 0) {
                     rc = 2;
                 }
                 else {
                     // reload logical volume info
                     rc = sendGetLogicalVolumeAndWaitOn(jb, device, logicalId, rawData, cfgIndex);    
                 }
             } catch ( IOException e) {
                 rc = 3;
             } catch ( InterruptedException e) {
                 rc = 3;
             }
         }
         else {
             rc = 5;
         }
 // free JOB here
         jb.setOutput(null);
         return rc;
     }
 
     synchronized int sendSetLogicalVolume(int logicalId, byte which,
         rawDataManager rawData, int cfgIndex, Device device) {
     // Byte form: the value is used as the mode with no shift.
     byte mode = which;
     int rc = 0;
     cmdLogicalVolume cmd = new cmdLogicalVolume(logicalId, mode, 0);
     byte[] b = new byte[28-4];
     job jb = new job();
     rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);

     if (rc == 0) {
         // parsing
         byte[] out = jb.getOutput();
         try {
             rspGeneral rsp = new rspGeneral();
             parsingAgent agent = new parsingAgent(out, rspGeneral.pattern, rsp);
             agent.run();
             if ( rsp.getStatus() < 0) {
                 rc = 2;
             }
             else {
                 // reload logical volume info
                 rc = sendGetLogicalVolumeAndWaitOn(jb, device, logicalId, rawData, cfgIndex);    
             }
         } catch ( IOException e) {
             rc = 3;
         } catch ( InterruptedException e) {
             rc = 3;
         }
     }
     else {
         rc = 5;
     }
// free JOB here
     jb.setOutput(null);
     return rc;
 }

/////////////////////////////////////////////////////////////////////////////////////

     public int updateRspDisk(job jb, rawDataManager rawData, int cfgIndex, Device device) {
         int rc;
         rspDisk disk;
     	disk = (rspDisk) rawData.getRawData(3, cfgIndex);
     if(disk == null) {
     	rc = 5;    
 
     } else
     {
         int chl = disk.getLogicalChannelId();
         int scsiId = disk.getScsiId();
         int scsiLun = disk.getScsiLun();
         try {
             rc = sendGetDiskAndWait(chl, scsiId, scsiLun, jb, device, rawData, cfgIndex);
         } catch (InterruptedException e) {
             rc = 3;
         } catch (IOException e) {
             rc = 3;
         }
     }    
         return rc;
     }
     
     /**
      * Convenience form with a new job.
      */
     public int updateRspDisk(rawDataManager rawData, int cfgIndex, Device device) {
         job jb = new job();
         int rc = updateRspDisk(jb, rawData, cfgIndex, device);
         return rc;
     }
         
     
     /**
      * Re-reads each listed disk slot with one job, stopping at the first failure. The transaction
      * opens before the first request and closes just before the last one, e.g. for three slots:
      * start, disk 0, disk 1, end, disk 2. An empty list returns 5.
      */
     synchronized int updateRspDiskList(rawDataManager rawData, Vector cfgIndexV, Device device) {
         int loop, rc = 5;
         job jb = new job();
         loop = cfgIndexV.size();
 
         jb.startTransaction();
         for ( int i = 0; i < loop; i++) {
             if ( i == loop - 1 ) {
                 jb.endTransaction();
             }
             rc = updateRspDisk(jb, rawData, ((Integer) cfgIndexV.elementAt(i)).intValue(), device);
             if ( rc != 0 )
                 break;
         }
 
         return rc;
     }
     
 
 
     synchronized int addSpareDiskTo(int chl, int scsiId, int scsiLun, int logicalId,
             Device device,  int ldCfgIndex, rawDataManager rawData) {
     	 
         // 12-byte command adding the disk at (chl, scsiId, scsiLun) as a spare for logicalId.
         cmdLogicalDrive cmd = new cmdLogicalDrive(chl, scsiId, scsiLun, logicalId);
         byte[] b = new byte[12];
         cmd.copyByteArray(b);
 
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             rspGeneral rsp = new rspGeneral();
             new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
             try {
                 if ( rsp.getStatus() < 0 ) {
                     rc = 2;
                 }
                 else {
                     // reload LD_GROUP info
                 	if((logicalId == 0)||(logicalId == -1) ) { // a new group
                         // A logicalId of 0 or -1 re-reads every stored logical drive, walking the
                         // kind 4 data nodes from -1 and storing drive i into slot i; any other id
                         // re-reads just that drive into ldCfgIndex.
                         int count = rawData.getLogicalDriveCount();
                         int cfgIndex = -1;
                         jb.startTransaction();
                         for ( int i = 0; i < count; i++) {
                             cfgIndex = rawData.getDataNode(4, cfgIndex);
                             cfgLogicalDrive cfg = (cfgLogicalDrive)rawData.getRawData(4, cfgIndex);
                                         // The transaction closes just before the last drive's
                                         // request, as in updateRspDiskList.
                                         if ( i == count - 1 ) {
                                             jb.endTransaction();
                                         }
                                         rc = sendGetLogicalDriveAndWaitOn(jb, device, cfg.getId(), rawData, i);
                                         if (rc != 0 ) {
                                             return rc;
                                         }
                                     }
                    }
                    else {
                         rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId, rawData, ldCfgIndex);
                         }
                   }
             } catch ( InterruptedException e) {
                 rc = 3;
             } catch ( IOException e) {
                 rc = 3;
             }
         }
         return rc;
     }
 
     synchronized int expandLogicalDrive(int logicalId, long addedSize, int cfgIndex,
                                         rawDataManager rawData, Device device, boolean online) {
         // addedSize is shifted left by 11 before sending, e.g. 3 becomes 6144.
         cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, addedSize << 11, online);
         byte[] b = new byte[16];
         cmd.copyByteArray(b);
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             rspGeneral rsp = new rspGeneral();
             new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
             if ( rsp.getStatus() < 0 ) {
                 rc = 2;
             }
             else {
                 try {
                     rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId, rawData, cfgIndex);
                 } catch ( InterruptedException e) {
                     rc = 3;
                 } catch ( IOException e) {
                     rc = 3;
                 }
             }
         }
         return rc;
     }
 
     synchronized int checkGenerateParity(int logicalId, int opMode, int genEvt, Device device) {
         // Sub-operation 1 with the operation mode and event flag in a 12-byte command; only the
         // reply header is checked.
         cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, (byte)1, opMode, genEvt);
         byte[] b = new byte[12];
         cmd.copyByteArray(b);
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             rspGeneral rsp = new rspGeneral();
             new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
             if ( rsp.getStatus() < 0 ) {
                 rc = 2;
             }
         }
         return rc;
     }
 
     // diskList && element == null  -- a new group
     // diskList && element != null  -- add disks to logical drive
     synchronized int addScsiDrives(int logicalId, byte[][] diskList, int cfgIndex,
                     rawDataManager rawData, Device device) {
         cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, diskList);
         // 12 bytes plus 4 per disk, e.g. two disks need 20 and a null list 12.
         int len = (diskList!=null)?diskList.length*4:0;
         len += 12;
         byte[] b = new byte[len];
         cmd.copyByteArray(b);
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             rspGeneral rsp = new rspGeneral();
             new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
             if ( rsp.getStatus() < 0 ) {
                 rc = 2;
             }
             else {
                 try {
                     rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId, rawData, cfgIndex);
                 } catch ( InterruptedException e) {
                     rc = 3;
                 } catch ( IOException e) {
                     rc = 3;
                 }
             }
         }
         return rc;
     }
 
     synchronized int sendRebuild(int logicalId, int cfgIndex,
                                  rawDataManager rawData, Device device) {
         // Sub-operation 0 with no disk lists in a 9-byte command; only the reply header is
         // checked.
         cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, (byte)0, null, null);
         byte[] b = new byte[9];
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             try {
                 rspGeneral rsp = new rspGeneral();
                 parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
                 parser.run();
                 if ( rsp.getStatus() < 0 ) {
                     rc = 2;
                 }
             } catch (IOException e) {
                 rc = 3;
             }
         }
 
         return rc;
 
     }
 
     synchronized int sendAbortLogicalDrive(int kind, int logicalDriveId, rawDataManager rawData,
                                            int index, Device device, boolean removeCfg) {
         // Only kinds 0 and 1 are accepted; anything else returns 5 before sending.
         if ( kind < 0 || kind > 1 ) {
             return 5;
         }
         // Sub-operation 0x80 for kind 0 and 0x90 for kind 1.
         cmdLogicalDrive cmd = new cmdLogicalDrive(logicalDriveId, (byte)(0x80 + (kind * 0x10)), null, null);
         byte[] b = new byte[9];
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             try {
                 rspGeneral rsp = new rspGeneral();
                 parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
                 parser.run();
                 if ( rsp.getStatus() < 0 ) {
                     rc = 2;
                 }
                 else if ( removeCfg ) {
                     // With removeCfg the drive's kind 4 slot is freed and the stored count
                     // lowered after a good status.
                     rawData.freeNode(4, index);
                     rawData.decLogicalDriveCount();
                 }
             } catch (IOException e) {
                 rc = 3;
             }
         }
         return rc;
 
     }
 
     /**
      * Sends clone operation op from src to dest in a 20-byte command and checks only the reply
      * header.
      */
     synchronized int cloneOperation(int op, int[] src, int[] dest, Device device) {
         cmdLogicalDrive cmd = new cmdLogicalDrive(op, src, dest);
         byte[] b = new byte[20];
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             try {
                 rspGeneral rsp = new rspGeneral();
                 parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
                 parser.run();
                 if ( rsp.getStatus() < 0 ) {
                     rc = 2;
                 }
             } catch (IOException e) {
                 rc = 3;
             }
         }
         return rc;
     }
     
     /**
      * Same as the four-argument form with a priority added to the command.
      */
     synchronized int cloneOperation(int op, int[] src, int[] dest, Device device, int priority) {
         	  
     	 cmdLogicalDrive cmd = new cmdLogicalDrive(op, src, dest, priority);
         
         byte[] b = new byte[20];
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             try {
                 rspGeneral rsp = new rspGeneral();
                 parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
                 parser.run();
                 if ( rsp.getStatus() < 0 ) {
                     rc = 2;
                 }
             } catch (IOException e) {
                 rc = 3;
             }
         }
         return rc;
     }    
 
 
 
     /**
      * 16-byte command for operation op on src with a priority; only the reply header is checked.
      */
     synchronized int drvMediaCheckOperation(int op, int[]src, Device device, int priority) {
     	
 
         cmdLogicalDrive cmd = new cmdLogicalDrive(op, src, priority);
         
         byte[] b = new byte[16];
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             try {
                 rspGeneral rsp = new rspGeneral();
                 parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
                 parser.run();
                 if ( rsp.getStatus() < 0 ) {
                     rc = 2;
                 }
             } catch (IOException e) {
                 rc = 3;
             }
         }
         return rc;
     }
 
     synchronized int expandLogicalVolume(int logicalId, long addedSize, int cfgIndex,
             rawDataManager rawData, Device device) {
         // Size shifted left by 11 as in expandLogicalDrive; on a good status the volume is read
         // back into kind 5 slot cfgIndex.
         cmdLogicalVolume cmd = new cmdLogicalVolume(logicalId, addedSize << 11);
 
         byte[] b = new byte[16];
         cmd.copyByteArray(b);
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             rspGeneral rsp = new rspGeneral();
             new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
             if ( rsp.getStatus() < 0 ) {
                 rc = 2;
             }
             else {
                 try {
                     rc = sendGetLogicalVolumeAndWaitOn( jb, device, logicalId, rawData, cfgIndex);
                 } catch ( InterruptedException e) {
                     rc = 3;
                 } catch ( IOException e) {
                     rc = 3;
                 }
             }
         }
         return rc;
     }
     
      synchronized int expandLogicalVolume(int logicalId, long addedSize, int cfgIndex,
              rawDataManager rawData, Device device, int stripesize) {
     	
     	 System.out.println("agent:"+String.valueOf(stripesize-9));
     	 
     	 // The size is first shifted left by 11 and then right by stripesize - 9, e.g. addedSize 4
     	 // and stripesize 12 give 8192 >> 3 = 1024. stripesize must be at least 9, since Java
     	 // reduces a negative shift count on a long modulo 64.
     	 addedSize = addedSize << 11;
     	 
     	 addedSize = addedSize >> (stripesize-9);
 
     	 System.out.println( "agent:AddedSize " + String.valueOf(addedSize));
     	 
          cmdLogicalVolume cmd = new cmdLogicalVolume(logicalId, addedSize);
          // Sets protocol minor version 1 on this command only.
          cmd.setPMinor(1);
          
          byte[] b = new byte[16];
          cmd.copyByteArray(b);
          job jb = new job();
          int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
          if ( rc == 0 ) {
              rspGeneral rsp = new rspGeneral();
              new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
              if ( rsp.getStatus() < 0 ) {
                  rc = 2;
              }
              else {
                  try {
                      rc = sendGetLogicalVolumeAndWaitOn( jb, device, logicalId, rawData, cfgIndex);
                  } catch ( InterruptedException e) {
                      rc = 3;
                  } catch ( IOException e) {
                      rc = 3;
                  }
              }
          }
          return rc;
      }    
     
       synchronized int sendGetCompletedStatus(int logicalDriveId, byte[] scsiAddress,
                                          rspCompletedStatus rsp, Device device) {
 
         cmdLogicalDrive cmd;
         int cmdSize;
         // A nonzero id asks by logical drive in an 8-byte command; id 0 asks by the scsiAddress
         // bytes in a 12-byte command.
         if ( logicalDriveId != 0 ) {
             cmd = new cmdLogicalDrive(0x08, logicalDriveId, null);
             cmdSize=8;
         }
         else {
             cmd = new cmdLogicalDrive(scsiAddress);
             cmdSize=12;
         }
         byte[] b = new byte[cmdSize];
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 32, device);
         if ( rc == 0 ) {
             try {
                 parsingAgent parser = new parsingAgent(jb.getOutput(), rspCompletedStatus.pattern, rsp);
                 parser.run();
                 if ( rsp.getStatus() < 0 ) {
                     rc = 2;
                 }
                 else {
                     // The status fields after the header are parsed from offset 8.
                     rsp.parseForStatus(jb.getOutput(), 8);
                 }
             } catch (IOException e) {
                 rc = 3;
             }
         }
         return rc;
       }
 //////////////////////////////////////////////////
     synchronized int sendScanScsiDevice(int logicalChannel, int diskId,
                                         rawDataManager rawData, Device device, int cfgIndex) {
         // Operation 2 for the channel and id with lun 0; only after a good status is the disk
         // read into rawData.
         cmdDisk cmd = new cmdDisk((byte)0x02, (byte)logicalChannel, (byte)diskId, (byte)0, null);
         byte[] b = new byte[8];
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 32, device);
         if ( rc == 0 ) {
             rspGeneral rsp = new rspGeneral();
             try {
                 parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
                 parser.run();
                 if ( rsp.getStatus() < 0 ) {
                     rc = 2;
                 }
                 else {
                     // if do not assign cfgIndex for rspDisk, malloc one
                     if ( cfgIndex == -1 && (cfgIndex = rawData.getFreeNode(rawDataManager.KIND_DISK)) == -1) {
                         // A cfgIndex of -1 asks rawData for a free disk slot, 6 when none is
                         // left; if the read then fails that slot is freed, including one passed
                         // in by the caller.
                         rc = 6;
                     }
                     else {
                         rc = sendGetDiskAndWait(logicalChannel, diskId, 0, device, rawData, cfgIndex);
                         if ( rc != 0 ) {
                             rawData.freeNode(rawDataManager.KIND_DISK, cfgIndex);
                         }
                     }
                 }
             } catch (IOException e) {
                 rc = 3;
             }
         }
 
         return rc;
     }
 ////////////////////////////////////////////////////////
 
     private int getDatablockCount (ChannelMode mode, int[] ids, int idBase, int period, int width) {
         int[] data = { mode.getMode(), mode.getTerminated(), mode.getParity(),
                        idBase, period, width };
         int size=0;
         for (int i=0;i<data.length; i++ ) {
             if ( data[i] != -1 ){
                 size++;
             }
         }
 
         if ( ids != null ) {
             size++;
             if ( ids.length == 2 && ids[1] != -1) {
                 size++;
             }
 
         }
         return size;
     }
 
     // @ids : {primary,secondary, }
     synchronized int updateChannel(ChannelMode mode, int[] ids, int idBase, int period,
                                    int width, int cfgIndex,  // update global RspChannel Info
                                    rawDataManager rawData,
                                    Device device, boolean isFiber) {
         cfgChannel cfg = (cfgChannel)rawData.getRawData(2, cfgIndex);
         cfgChannel pcfg = null;
         cfg.getLogicalChannelNo();
         int physicalId = cfg.getPhysicalChannelNo();
         // Searches kind 7 slots downward from the physical channel number for a record with that
         // number and set protocol versions; the search ends at slot 0.
         for ( int i = physicalId; i >= 0; i-- ) {
             pcfg = (cfgChannel) rawData.getRawData(7, i);
             if ( pcfg!= null && pcfg.getPMajor() != -1 && pcfg.getPMinor() != -1 && pcfg.getPhysicalChannelNo() == physicalId ) {
                 break;
             }
             pcfg = null;
         }
 
         if ( pcfg == null) {
             return 5;
         }
         // The block array is sized by getDatablockCount, so the blocks added below must match
         // that count exactly.
         int size = getDatablockCount(mode, ids, idBase, period, width);
         int[][] data= new int[size][3];
         int index = 0;
         // Fields equal to -1 are left out; the order here fixes block order, with mode first and
         // idBase last.
         if ( mode.getMode() != -1 ) {
             data[index][0] = 0x01;
             data[index][1] = 0x201;
             data[index][2] = mode.getMode();
             index++;
         }
         if ( mode.getTerminated() != -1 ) {
             data[index][0] = 0x01;
             data[index][1] = 0x02;
             // Terminated goes into bit 1 and parity into bit 2, e.g. 1 gives values 2 and 4 under
             // masks 0x02 and 0x04.
             data[index][2] = mode.getTerminated() << 1;
             index++;
         }
         if ( mode.getParity() != -1 ) {
             data[index][0] = 0x01;
             data[index][1] = 0x04;
             data[index][2] = mode.getParity() << 2;
             index++;
         }
         if ( ids != null) {
             if ( ids.length >= 1 ) {
                 data[index][0] = 0x04;
                 data[index][1] = 0x00;
                 data[index][2] = ids[0];
                 index++;
                 if ( ids.length == 2  && ids[1] != -1) {
                     data[index][0] = 0x05;
                     data[index][1] = 0x00;
                     data[index][2] = ids[1];
                     index++;
                 }
             }
         }
         if ( period != -1 ) {
             data[index][0] = 0x0f;
             data[index][1] = 0x00;
             data[index][2] = period;
             index++;
         }
         if ( width != -1 ) {
             data[index][0] = 0x11;
             data[index][1] = 0x00;
             data[index][2] = width;
             index++;
         }
         if ( idBase != -1 ) {
             data[index][0] = 0x03;
             data[index][1] = 0x00;
             // idBase is shifted into bit 5 and up, e.g. 3 gives 96.
             data[index][2] = idBase << 5;
             index++;
         }
         // 8 bytes plus 12 per block, e.g. three blocks need 44.
         byte[] b = new byte[8+12*data.length];
         cmdSetChannel cmd = new cmdSetChannel(isFiber?1:0, 1, 0, physicalId, data);
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             try {
                 rspGeneral rsp = new rspGeneral();
                 parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
                 parser.run();
                 if ( rsp.getStatus() < 0  ) {
                     rc = 2;
                 }
                 else {
                     // The record found above is refreshed with the type 0 channel read for the
                     // physical channel.
                     rc = sendGetChannelAndWait(jb, device, 0, physicalId, pcfg);
                 }
             } catch (IOException e) {
                 rc = 3;
             } catch (InterruptedException e) {
                 rc = 3;
             }
         }
         return rc;
     }
 
     synchronized int setNetworkChannel(byte[] ip, byte[]mask, byte[]gateway,
                                        int chlno, Device device, cfgChannel chlcfg) {
         // 40-byte command: 4 + 4 + 8 + 4 + 4 + 16.
         byte[] b = new byte[4+4+8+4+4+16];
         cmdSetChannel cmd = new cmdSetChannel(0, chlno, ip, mask, gateway, chlcfg);
         job jb = new job();
         int rc = sendCmdAndWait(jb, cmd, b, b.length, 4+4, device);
         if ( rc == 0 ) {
             try {
                 rspGeneral rsp = new rspGeneral();
                 parsingAgent parser = new parsingAgent(jb.getOutput(), rspGeneral.pattern, rsp);
                 parser.run();
                 if ( rsp.getStatus() < 0  ) {
                     rc = 2;
                 }
                 else {
                     // On a good status chlcfg is re-read for the same channel number.
                     rc = sendGetChannelAndWait(jb, device, 0, chlno, chlcfg);
                 }
             } catch (IOException e) {
                 rc = 3;
             } catch (InterruptedException ee) {
                 rc = 3;
             }
         }
         return rc;
     }
 
     /**
      * Sends the blocks for one page when data is not null and then re-reads that page into its
      * kind 0 slot; a page missing from cfgPages returns 6 and the checked exceptions give 3.
      */
     private int setGetPageAndWait(int page, int subpage, Datablock[] data,
                                   rawDataManager rawData, Device device) {
         int rc=0;
         try {
             job jb = new job();
             if ( data != null ) {
                 rc = sendSetPageAndWait(jb, data, page, subpage, rawData, device);
             }
             if ( rc == 0 ) {
                 int dataIndex = getCfgPageIndex(page, subpage);
                 if ( dataIndex == -1 ) {
                    rc = 6;
                 }
                 else {
                     rc = sendGetPageAndWait(jb, device, page, subpage, rawData, dataIndex);
                 }
             }
         } catch (IOException e) {
             rc = 3;
         } catch (IllegalAccessException e) {
             rc = 3;
         } catch (InterruptedException e) {
             rc = 3;
         }
         return rc;
     }
 
     synchronized int setControllerParameter(int spinUp, int powerUpReset,
                                             rawDataManager rawData, Device device) {
         int rc;
         int size=0;
         // A zero argument leaves that setting out; only bit 0 of a given value is sent, so an
         // even value such as 2 sends 0.
         if ( spinUp != 0 ) {
             size++;
         }
         if ( powerUpReset != 0 ) {
             size++;
         }
         if ( size == 0 ) {
             rc = 0;
         }
         else {
             Datablock[] data = new Datablock[size];
             int i = 0;
             if ( spinUp != 0 ) {
                 // E.g. spinUp 1 gives block (1, 0x02, 0x02) and powerUpReset 1 gives (1, 0x04,
                 // 0x04).
                 data[i++] = new Datablock(0x01,0x02,(spinUp & 0x01)<<1,null);
             }
             if ( powerUpReset != 0 ) {
                 data[i++] = new Datablock(0x01,0x04,(powerUpReset & 0x01)<<2,null);
             }
             // Page 0/0; with no setting given nothing is sent and 0 is returned.
             rc = setGetPageAndWait (0,0, data, rawData, device);
         }
         return rc;
     }
 


	synchronized int setControllerParameter(int spinUp,int powerUpReset,int ecc,rawDataManager rawData,Device device)
	{
		int rc;
		int size=0;
		if (spinUp!=0) size++;
		if (powerUpReset!=0) size++;
		if (ecc!=0) size++;
		if (size==0)
			rc=0;
		else
		{
			Datablock[] data = new Datablock[size];
			int i=0;
			if (spinUp!=0) data[i++]=new Datablock(1,2,(spinUp&1)<<1,null);
			if (powerUpReset!=0) data[i++]=new Datablock(1,4,(powerUpReset&1)<<2,null);
			// ecc uses bit 12 under mask 4096, e.g. 1 gives value 4096.
			if (ecc!=0) data[i++]=new Datablock(1,4096,(ecc&1)<<12,null);
			rc=setGetPageAndWait(0,0,data,rawData,device);
		}
		return rc;
	}

	
	synchronized int setControllerString(String name,int id,rawDataManager rawData,Device device)
	{
		int rc;
		int size=0;
		if (name!=null) size++;
		if (id!=-1) size++;

		if (size==0)
			rc=0;
		else
		{
			Datablock[] data = new Datablock[size];
			int i=0;
			// Block 1 carries the name bytes; block 9 carries the id as two little-endian bytes,
			// e.g. 0x1234 becomes {0x34, 0x12}. Both go to page 1/8.
			if (name!=null) data[i++]=new Datablock(1,0,name.length(),name.getBytes());
			if (id!=-1)
			{
				byte[] a = new byte[2];
				a[0]=(byte)(id&0xff);
				a[1]=(byte)((id>>8)&0xff);
				data[i++]=new Datablock(9,0,2,a);
			}
			rc=setGetPageAndWait(1,8,data,rawData,device);
		}
		return rc;
	}

	synchronized int setCacheParameter(int writeBack,int random,rawDataManager rawData,Device device)
	{
		int rc;
		int size=0;
		// Both settings share one block with id 1: writeBack in bit 0 and random in bit 8, e.g.
		// both 1 give mask and value 0x101, while random 2 puts 0 in bit 8.
		if ((writeBack!=0)||(random!=0)) size++;
		if (size==0)
			rc=0;
		else
		{
			Datablock[] data = new Datablock[size];
			int i=0;
			int mask=0;
			int value=0;
		
			if (writeBack!=0)
			{
				mask|=1;
				value|=(writeBack&1);
			}
			if (random!=0)
			{
				mask|=0x100;
				value|=(random&1)<<8;
			}
			if (mask!=0) data[i++]=new Datablock(1,mask,value,null);
			// Page 3/1; with neither setting given nothing is sent and 0 is returned.
			rc=setGetPageAndWait(3,1,data,rawData,device);
		}
		return rc;
	}
		
	synchronized int setPPPParameter(String name,String pw,Device device,rawDataManager rawData)
	{
		int rc;
		int size=0;
		int index1=0;
		int index2=0;
		final int mask=0;
		// Only values that differ from those the device reports are sent: block 17 for the name
		// and 18 for the password, both with mask 0, to page 2/3.
		if (!(name.equals(device.getPPPName())))
		{
			size++;
			index1=17;
		}
		if (!(pw.equals(device.getPPPPassword())))
		{
			size++;
			index2=18;
		}
		if (size==0)
			rc=0;
		else
		{
			Datablock[] data = new Datablock[size];
			// Fills slots in order, the name first while index1 is set and then the password, e.g.
			// with only the password changed the single slot gets block 18.
			for(int i=0;i<size;i++)
			{
				if (index1!=0)
				{
					data[i]=new Datablock(index1,mask,name.length(),name.getBytes());
					index1=0;
				}
				else if (index2!=0)
					data[i]=new Datablock(index2,mask,pw.length(),pw.getBytes());
			}
			rc=setGetPageAndWait(2,3,data,rawData,device);
		}
		return rc;
	}
	
	synchronized int setHostParameter(int count,rawDataManager rawData,Device device)
	{
		int rc;
		Datablock[] data = new Datablock[1];
		int i=0;
		// The value sent is Bits32.getHighestBitPosition(count) + 1, in block 2 of page 6/1.
		data[i++]=new Datablock(2,0,(Bits32.getHighestBitPosition(count)+1),null);
		rc=setGetPageAndWait(6,1,data,rawData,device);
			
		return rc;
	}
	
	synchronized int setHostParameter(int n,int count,int lunCnt,rawDataManager rawData,Device device)
	{
		int rc;
		// Exactly two blocks are filled, so n must be 2; any extra slot stays null and
		// sendSetPageAndWait reads every slot.
		Datablock[] data = new Datablock[n];
		int i=0;
		data[i++]=new Datablock(2,0,(Bits32.getHighestBitPosition(count)+1),null);
		data[i++]=new Datablock(3,0,(Bits32.getHighestBitPosition(lunCnt)+1),null);
		rc=setGetPageAndWait(6,1,data,rawData,device);	
		return rc;
	}
	
	synchronized int setRaidParameter(int rebuildPriority,int[] writeVerify,rawDataManager rawData,Device device)
	{
		int rc;
		int size=0;
		if (rebuildPriority!=-1) size++;
		if (writeVerify!=null)
		{
			// Only the first three entries of writeVerify are read, so it needs at least three.
			for(int j=0;j<3;j++)
			{
				if (writeVerify[j]!=0)
				{
					size++;
					break;
				}
			}
		}

		if (size==0)
			rc=0;
		else
		{
			Datablock[] data = new Datablock[size];
			int i=0;
			int mask=0;
			int value=0;
			if (rebuildPriority!=-1) data[i++]=new Datablock(2,0,rebuildPriority,null);
			if (writeVerify!=null)
			{
				for(int j=0;j<3;j++)
				{
					if (writeVerify[j]!=0)
					{
						// Each nonzero entry j sets mask bit j and sends its own bit 0, e.g. {1,
						// 0, 2} gives mask 5 and value 1.
						mask|=(1<<j);
						value|=((writeVerify[j]&1)<<j);
					}
				}
				if (mask!=0) data[i++]=new Datablock(3,mask,value,null);
			}
			// rebuildPriority -1 leaves block 2 out; all blocks go to page 4/1.
			rc=setGetPageAndWait(4,1,data,rawData,device);
		}
		return rc;
	}
	
	synchronized int setFaultBusParameter(int argc,int status,int polarity,rawDataManager rawData,Device device)
	{
		int rc;
		// argc must equal the number of arguments not equal to -1; status goes in block 4 and
		// polarity in block 5, both with mask 0xffff, to page 5/1.
		Datablock[] data = new Datablock[argc];
		int i=0;
		if (status!=-1) data[i++]=new Datablock(4,0xffff,status,null);
		if (polarity!=-1) data[i++]=new Datablock(5,0xffff,polarity,null);
	
		rc=setGetPageAndWait(5,1,data,rawData,device);
		return rc;
	}
	
	synchronized int setRedundantParameter(int argc,int cfg,int channelType,int redMode,rawDataManager rawData,Device device)
	{
		int rc;
		Datablock[] data = new Datablock[argc];
		int i=0;
		if (cfg!=-1) data[i++]=new Datablock(2,0,cfg,null);
		if (channelType!=-1) data[i++]=new Datablock(9,0,channelType,null);
		if (redMode!=-1) data[i++]=new Datablock(6,0xc,redMode,null);
		
		rc=setGetPageAndWait(5,2,data,rawData,device);
		// Blocks 2, 9 and 6 with mask 0xc go to page 5/2, argc matching the arguments not equal to
		// -1; when cfg was sent, page 5/1 is re-read afterwards with no data.
		if ((rc==0)&&(cfg!=-1))
			rc=setGetPageAndWait(5,1,null,rawData,device);

		return rc;
	}
	
	/**
	 * Same as the six-argument form without the block 6 setting.
	 */
	synchronized int setRedundantParameter(int argc,int cfg,int channelType,rawDataManager rawData,Device device)
	{
		int rc;
		Datablock[] data = new Datablock[argc];
		int i=0;
		if (cfg!=-1) data[i++]=new Datablock(2,0,cfg,null);
		if (channelType!=-1) data[i++]=new Datablock(9,0,channelType,null);
		
		rc=setGetPageAndWait(5,2,data,rawData,device);
		if ((rc==0)&&(cfg!=-1))
			rc=setGetPageAndWait(5,1,null,rawData,device);

		return rc;
	}
	
	synchronized int setDriveParameter(DriveMode mode,int[] arg,rawDataManager rawData,Device device)
	{
		int rc;
		int size=0;
		// The mode counts as one block when any of its settings is given; each arg entry not equal
		// to -1 adds one more.
		if ((mode!=null)&&((mode.getSpinUp()!=0)||(mode.getPowerUpReset()!=0)||(mode.getAutoSpare()!=0)||(mode.getSmart()!=-1))) size++;
		for(int i=0;i<arg.length;i++) if (arg[i]!=-1) size++;
		if (size==0)
			rc=0;
		else
		{
			Datablock[] data = new Datablock[size];
			int i=0;
			if (mode!=null)
			{
				int mask=0;
				int value=0;
				int temp;
				if ((temp=mode.getSpinUp())!=0)
				{
					mask|=1;
					value|=temp&1;
				}
				if ((temp=mode.getAutoSpare())!=0)
				{
					mask|=0x40000;
					value|=(temp&1)<<18;
				}
				if ((temp=mode.getPowerUpReset())!=0)
				{
					mask|=2;
					value|=(temp&1)<<1;
				}
				if ((temp=mode.getSmart())!=-1)
				{
					// Bits: spinUp 0, powerUpReset 1, smart 16 and 17, autoSpare 18; e.g. smart 2
					// gives value 0x20000 under mask 0x30000.
					mask|=0x30000;
					value|=temp<<16;
				}

				if (mask!=0) data[i++]=new Datablock(1,mask,value,null);
			}
			// arg[j] becomes block 2 + j, e.g. {-1, 5} sends only (3, 0, 5); everything goes to
			// page 6/2.
			for(int j=0;j<arg.length;j++)
				if (arg[j]!=-1) data[i++]=new Datablock(2+j,0,arg[j],null);
			rc=setGetPageAndWait(6,2,data,rawData,device);
		}
		return rc;
	}

	/**
	 * Sends the miscellaneous command (1, 0, 0) in 8 bytes and checks only the reply header.
	 */
	synchronized int sendReset(Device device)
	{
		int rc;
		cmdMiscellanea cmd = new cmdMiscellanea(1,0,0);
		byte[] b = new byte[8];
		job jb=new job();

		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);

		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);

				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	synchronized int sendShutdown(Device device)
	{
		int rc;
		cmdMiscellanea cmd = new cmdMiscellanea(1,3,0,1);
		byte[] b = new byte[12];
		job jb=new job();
	
		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);
	
		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);
	
				parser.run();
				// Returns the parsed reply status itself rather than mapping it, so a negative
				// status comes back as is.
				rc=rsp.getStatus();
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	/**
	 * After a good header, 1 is returned when the one-byte total channel count at offset 33 or the
	 * two-byte cache size at offset 34 is zero.
	 */
	synchronized int pingController(Device device)
	{
		int rc;
		cmdGetController c = new cmdGetController(0,0);
		byte[] b = new byte[8];
		job jb=new job();
		rc=sendCmdAndWait(jb,c,b,b.length,60,device);
		
		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);
				parser.run();
				
				if (rsp.getStatus()<0) //failed
					rc=2;
				else
				{
					int totalChannelCount=IftMessageManager.getInt(jb.getOutput(),1,33);		
					int cacheSize=IftMessageManager.getInt(jb.getOutput(),2,34);
					if ((totalChannelCount==0)||(cacheSize==0))
					{
						rc=1;
					}
					else
						rc=0;
				}
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	synchronized int checkSetPassword(int dir,String password,Device device,rawDataManager rawData)
	{
		int rc;
		cmdPassword cmd = new cmdPassword(dir,password);
	
		// 12 bytes plus the password length padded up to a multiple of 4, a full 4 bytes being
		// added when already aligned: length 5 gives 20, length 8 gives 24.
		byte[] b = new byte[12+password.length()+(4-(password.length()%4))];
		job jb=new job();
		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);
		
		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);
		
				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
				else //success
				{
					// A good status re-reads page 1/8 into its kind 0 slot.
					int index = getCfgPageIndex(1,8);
					rc=sendGetPageAndWait(jb,device,1,8,rawData,index);
				}
			}
			catch (IOException e){rc=3;}
			catch (IllegalAccessException e){rc=3;}
			catch (InterruptedException e){rc=3;}
		}
		return rc;
	}
	
	
	/**
	 * Sends the three lengths in a 24-byte command and checks only the reply header.
	 */
	synchronized int setDownloadLen(int brLen,int fwLen,int bsLen,Device device)
	{
		int rc=0;
		cmdDownload cmd = new cmdDownload(brLen,fwLen,bsLen);
		byte[] b = new byte[24];
		job jb=new job();
	
		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);
	
		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);
	
				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	synchronized int downloadData(int recordLen,int offset,byte[] buffer, Device device)
	{
		if (buffer==null) return 5;
		int rc=2;
		cmdDownload cmd = new cmdDownload(recordLen,offset,buffer);
		// 20 bytes plus the data padded as in checkSetPassword, e.g. 1000 data bytes need 1024;
		// null data returns 5.
		byte[] b = new byte[20+buffer.length+(4-(buffer.length%4))];
		job jb=new job();
	
		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);
	
		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);
	
				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	/**
	 * Sends the configuration length in a 16-byte command and checks only the reply header.
	 */
	synchronized int setDownloadUploadConfigurationLen(int len,Device device)
	{
		int rc=0;
		cmdDownloadUploadConfiguration cmd = new cmdDownloadUploadConfiguration(len);
		byte[] b = new byte[16];
		job jb=new job();
	
		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);
	
		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);
	
				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	synchronized int downloadUploadConfigurationData(int numbers,int offset,byte[] buffer, Device device)
	{
		int rc=0;
		cmdDownloadUploadConfiguration cmd = new cmdDownloadUploadConfiguration(numbers,offset,buffer);
		// 16 bytes plus padded data, e.g. 10 data bytes give 16 + 10 + 2 = 28.
		byte[] b = new byte[16+buffer.length+(4-(buffer.length%4))];
		job jb=new job();
	
		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);
	
		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);
				
				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	synchronized int getUploadConfigurationLen(int[] fileSize,Device device)
	{
		int rc=0;
		cmdDownloadUploadConfiguration cmd = new cmdDownloadUploadConfiguration();
		byte[] b = new byte[12];
		job jb=new job();
	
		rc = sendCmdAndWait(jb,cmd,b,b.length,16,device);
	
		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);
	
				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
				else //success
				{
					 // The file size is the 4-byte value at offset 12 of the 16-byte reply.
					 fileSize[0]=IftMessageManager.getInt(jb.getOutput(),4,12);
					 rc=0;
				}
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	synchronized int uploadConfigurationData(int[] arg,int maxLen,byte[] buffer, Device device)
	{
		int rc=0;
		// maxLen may not exceed the buffer; arg[1] goes into the command and both arg entries are
		// overwritten from the reply.
		if (maxLen>buffer.length)
			rc=5;
		else
		{
			cmdDownloadUploadConfiguration cmd = new cmdDownloadUploadConfiguration(maxLen,arg[1]);
			// 16 bytes plus maxLen padded as before; the reply may hold maxLen + 16 bytes.
			byte[] b = new byte[16+maxLen+(4-(maxLen%4))];
			job jb=new job();
		
			rc = sendCmdAndWait(jb,cmd,b,b.length,(maxLen+16),device);
		
			if (rc==0)
			{
				try
				{
					rspGeneral rsp = new rspGeneral();
					parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);
		
					parser.run();
					if (rsp.getStatus()<0) //failed
						rc=2;
					else //success
					{
						byte[] out=jb.getOutput();
						arg[0]=IftMessageManager.getInt(out,2,10);		//transferred length
						arg[1]=IftMessageManager.getInt(out,4,12);	//file size					
						// Copies from offset 16 no more than the buffer holds.
						System.arraycopy(out,16,buffer,0,Math.min(buffer.length,arg[0]));
					}
				}
				catch (IOException e){rc=3;}
			}
		}
		return rc;
	}
	
	/**
	 * Reads part of a named file with a read-file request that carries no device id. The reply
	 * gives the file size, the data length and the data offset as 4-byte values at 0, 4 and 8, and
	 * the data is copied into buffer, which must hold that length.
	 */
	synchronized int readFile(String fileName,int offset,int dataLen,byte[] buffer,int[] fileSize)
	{
		// Message size is 16 + 16 + 8 + 4 + 20 = 64 bytes.
		int size=16+16+8+4;
		byte[] b=null;
		int rc=2;
		try
		{
			size+=20;
			b = new byte[size];
			// The request id comes from getId, not getAndIncId.
			int jid=job.getId();		
			manager.createReadFileRequest(jid,b,fileName,offset,dataLen);
			job jb=new job(b,b.length);
			jb.setRequestId(jid);
			jobRunner.run(jb);
			rc=jb.status2Rc();
			if (rc==0) //success
			{
				byte[] out=jb.getOutput();
				fileSize[0]=IftMessageManager.getInt(out,4,0);
				int len=IftMessageManager.getInt(out,4,4);
				int dataOffset=IftMessageManager.getInt(out,4,8);					
				// Returns 6 when the data would run past the reply, e.g. length 100 at offset 12
				// needs at least 112 bytes.
				if ((len+dataOffset)>(out.length))
					rc=6;
				else
				{
					System.arraycopy(out,dataOffset,buffer,0,len);
					rc=0;
				}
			}
		}
		catch (IOException e){rc=3;}

		return rc;
	}
	
	/**
	 * Writes buffer to a named file; the message is 44 + 24 + buffer.length bytes and only the
	 * request result is returned.
	 */
	synchronized int writeFile(String fileName,int offset,int dataLen,byte[] buffer)
	{
		int size=16+16+8+4;
		byte[] b=null;
		int rc=2;
		try
		{
			size+=24+buffer.length;
			b = new byte[size];
			
			int jid=job.getId();		
			manager.createWriteFileRequest(jid,b,fileName,offset,dataLen,buffer);
			job jb=new job(b,b.length);
			jb.setRequestId(jid);
			jobRunner.run(jb);
			rc=jb.status2Rc();
		}
		catch (IOException e){rc=3;}

		return rc;
	}
	
	/**
	 * Miscellaneous command 33 in 8 bytes; only the reply header is checked.
	 */
	synchronized int sendMuteBeep(Device device)
	{
		int rc;
		cmdMiscellanea cmd = new cmdMiscellanea(33);
		byte[] b = new byte[8];
		job jb=new job();

		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);

		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);

				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	/**
	 * Passes the restore mode in a 12-byte command; only the reply header is checked.
	 */
	synchronized int sendRestoreDefault(int mode,Device device)
	{
		int rc;
		cmdRestoreDefault cmd = new cmdRestoreDefault(mode);
		byte[] b = new byte[12];
		job jb=new job();

		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);

		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);

				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
	synchronized int setStatistic(boolean enable,Device device)
	{
		int rc;
		// Base mode 66, with bit 0x80 added to enable, so enabling sends 194.
		int mode=66;
		if (enable) mode|=0x80;
		cmdStatistic cmd = new cmdStatistic(0,0,1,0,mode,0,null,null);
		byte[] b = new byte[8];
		job jb=new job();

		rc = sendCmdAndWait(jb,cmd,b,b.length,8,device);

		if (rc==0)
		{
			try
			{
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(jb.getOutput(),rspGeneral.pattern,rsp);

				parser.run();
				if (rsp.getStatus()<0) //failed
					rc=2;
				else
					rc=0;
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}

	/**
	 * Reads the controller configuration and fills in the total and dirty cache block counts.
	 *
	 * @param dirtyCacheArray receives total blocks at [0] and dirty blocks at [1]
	 * @param device target device
	 * @return result code, 0 on success
	 */
	synchronized int getDirtyCache2(int[] dirtyCacheArray, Device device)
    {
        int rc=0;
        
        int deviceId = -1;
        /* find out device's deviceId */
        deviceId = device.getWorkingMethod().getDeviceId();
        
        // 60-byte get-configure message for page 3/1 with the reply size from cfgPages; the page
        // is parsed into a new cfgController31, not into rawData.
        byte [] buffer=new byte[8+8+4+40];
        int jid= job.getAndIncId();
        job jb = new job();
            
        try
        {
	        setError(1, 350);
	        // The request id is taken before the job is created and is set on it explicitly.
	        manager.createGetConfigureMessage(buffer, jid, deviceId,
	      	        getControllerConfigSize(3, 1),
	                1, 3, 1, null);
	        
	        jb.setMessage(buffer);
	        jb.setRequestId(jid);

			jobRunner.run(jb);
    		
			setError(jb.getStatus(), jb.getError());
			rc = jb.status2Rc();
			
			if (rc == 0) { 
				byte[]out=jb.getOutput();
            	rspGetController target = new rspGetController();
            	parsingAgent parser = new parsingAgent(out,rspGetController.pattern,target);
	        	parser.run();
	            if(target.getStatus() >= 0)
	            {
	            	cfgController31 cfg = new cfgController31();
	    	        parser=new parsingAgent(out,12,out.length-12,cfgController31.pattern,cfg);
	            	parser.run();

		            // Element 0 receives the total blocks and element 1 the dirty blocks, only
		            // when both checks pass; otherwise the array is left as it was.
		            dirtyCacheArray[0] = cfg.getTotalBlocks();
	                dirtyCacheArray[1] = cfg.getTotalDirtyBlocks();
	                jb.setMessage(null);
	    	        }
			}
        } catch (IOException e1){
        	rc = 3;
	}
        return rc; 
    }
	 
	/**
	 * Reads the controller configuration and returns the number of dirty cache blocks.
	 *
	 * @param device target device
	 * @return dirty cache block count, 0 if it could not be read
	 */
	synchronized int getDirtyCacheBlock(Device device)
    {
        // Returns s_rc, the dirty block count, not rc, so a failed request and a cache with no
        // dirty blocks both return 0.
        int rc=0, s_rc = 0;
        
        int deviceId = -1;
        /* find out device's deviceId */
        deviceId = device.getWorkingMethod().getDeviceId();
        
        byte [] buffer=new byte[8+8+4+40];
        int jid= job.getAndIncId();
        job jb = new job();
            
        try
        {
	        setError(1, 350);
	        manager.createGetConfigureMessage(buffer, jid, deviceId,
	      	        getControllerConfigSize(3, 1),
	                1, 3, 1, null);
	        
	        jb.setMessage(buffer);
	        jb.setRequestId(jid);

			jobRunner.run(jb);
    		
			setError(jb.getStatus(), jb.getError());
			rc = jb.status2Rc();
			
			if (rc == 0) { 
				byte[]out=jb.getOutput();
            	rspGetController target = new rspGetController();
            	parsingAgent parser = new parsingAgent(out,rspGetController.pattern,target);
	        	parser.run();
	            if(target.getStatus() >= 0)
	            {
	            	cfgController31 cfg = new cfgController31();
	    	        parser=new parsingAgent(out,12,out.length-12,cfgController31.pattern,cfg);
	            	parser.run();
		            s_rc = cfg.getTotalDirtyBlocks();
	                
	                jb.setMessage(null);
	    	        }
			}
        } catch (IOException e1){
        	rc = 3;
	}
        return s_rc; 
    }
	 
  /**
   * Sends ibuf unchanged as a pass-through asking for obuf.length reply bytes and copies that many
   * bytes from the start of the reply into obuf. Returns 3 when building the message throws
   * IOException.
   */
  synchronized int passthroughCmd(byte []ibuf, byte []obuf,  Device device)
   {
     int rc=3;
     int ibufLen=ibuf.length;
     int obufLen=obuf.length;
     
     int deviceId = -1;
     /* find out device's deviceId */
     deviceId = device.getWorkingMethod().getDeviceId();
     
     byte[] mesg = new byte[8+ibufLen+44];
     job jb = new job();
   
       // The request id is the new job's own id, and no setRequestId call follows.
       int jid=jb.getRequestId();	
         
      try {
           manager.createPassThroughRequest(jid,deviceId,mesg,obufLen,ibuf);     
           jb.setMessage(mesg);
           jobRunner.run(jb);
            
           rc = jb.status2Rc();
           if(rc!=0){return rc;}
           System.arraycopy(jb.getOutput() ,0, obuf, 0, obuf.length);
      }
      catch (IOException e1) { System.out.println("Agent::passthroughCmd-IOException");}
      return rc;
  }

 synchronized int getNetworkStatistics
  (NetworkStatistics statistics, Device device)
{
    byte[] dataQualifier = {(byte) 0x49, 0, 0, 0, 0, 0, 0, 0,
    		(byte)0x0F, 0, 0, 0, 0, 0, 0, 0};
    StatisticHostParameterTargetQualifier hptq = new StatisticHostParameterTargetQualifier();

    cmdStatistic cmd = new cmdStatistic(0,
                                        0, 0,
                                        2, 8,
                                        3, hptq,
                                        dataQualifier);
    byte [] b = new byte [32];
    job jb = new job();

    // 32-byte command with up to 256 bytes back; each counter below is a 4-byte value at a word
    // offset.
    int rc = sendCmdAndWait(jb, cmd, b, b.length, 
                                 256, 
                                 device);
    if (rc == 0)
    {
    	try
    	{
	        rspGeneral rsp = new rspGeneral();
	
	        // rc is 0, creation is ok.
	        parsingAgent parser = new parsingAgent(
	                                      jb.getOutput(), 
	                                      rspGeneral.pattern,
	                                      rsp
	                                      );
	        parser.run();
	        
	        if (rsp.getStatus() < 0)
	        {
        		rc = 2;
	        }
	        else
	        {
	            byte[] output = jb.getOutput();
	            // Word 9 (byte 36) is the speed, words 13 and 14 (bytes 52 and 56) the packet
	            // totals, and words 49 to 52 (bytes 196 to 208) the collision and error totals.
	            int transmissionSpeed = (int) IftMessageManager.getInt(output,
	            		4, 4 * 9);
	            
	            int totalPacketsReceived = (int) IftMessageManager.getInt(output,
	            		4, 4 * 13);
	            
	            int totalPacketsTransmitted=(int)IftMessageManager.getInt(output,
	            		4, 4 * 14);
	            
	            int totalPacketsCollided = (int) IftMessageManager.getInt(output,
	            		4, 4 * 49);
	            int totalReceiveErrors=(int)IftMessageManager.getInt(output,
	            		4, 4 * 50);
	            int totalTransmitErrors=(int)IftMessageManager.getInt(output,
	            		4, 4 * 51);
	            int totalReceiveMissErrors=(int)IftMessageManager.getInt(output,
	            		4, 4 * 52);
	            statistics.setAll(transmissionSpeed, totalPacketsReceived,
	            		totalPacketsTransmitted, totalPacketsCollided, totalReceiveErrors,
	            		totalTransmitErrors,totalReceiveMissErrors);
	            
	            rc = 0;
	        }          
    	}
        catch (IOException e1) { rc = 3; }
    }
    return rc;        
}
  
  /**
   * Send statistics cache command.
   *
   * @param statistic CacheStatistic to fill in
   * @param device Device object.
   * @return result code, 0 on success
   */
  synchronized int getCacheStatistic
  (CacheStatistic statistic, Device device)
  {
      byte[] dataQualifier = {(byte) 0x0F, 0, 0, 0, 0, 0, 0, 0};
      StatisticCacheParameterTargetQualifier cptq = new StatisticCacheParameterTargetQualifier(0);

      cmdStatistic cmd = new cmdStatistic(0,
                                          0, 0,
                                          4, 8,
                                          1, cptq,
                                          dataQualifier);
      byte [] b = new byte [24];
      job jb = new job();

      // 24-byte command with a reply of up to 88 bytes.
      int rc = sendCmdAndWait(jb, cmd, b, b.length, 
                                   88, 
                                   device);
      if (rc == 0)
      {
      	try
      	{
  	        rspGeneral rsp = new rspGeneral();
  	
  	        // rc is 0, creation is ok.
  	        parsingAgent parser = new parsingAgent(
  	                                      jb.getOutput(), 
  	                                      rspGeneral.pattern,
  	                                      rsp
  	                                      );
  	        parser.run();
  	        
  	        if (rsp.getStatus() < 0)
  	        {
          		rc = 2;
  	        }
  	        else
  	        {
  	          // time ORs the 4-byte value at byte 20 with the one at byte 24 shifted left 16, e.g.
  	          // 5 and 2 give 131077.
  	          long time = IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                  5 * 4)
                              |
                              (IftMessageManager.getInt(
                                                                       jb.getOutput(),
                                                                       4,
                                                                       6 * 4) << 16);
  	          // Requests are at bytes 36 and 40 and hits at 44 and 48; setAll takes them as time,
  	          // hits, then requests.
  	          int readRequest = IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                  9 * 4);
  	          
  	          int writeRequest = (int) IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                 10 * 4);
  	          int readHit = (int) IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                 11 * 4);
  	          int writeHit = (int) IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                 12 * 4);
  	          statistic.setAll(time, readHit, writeHit,
  	              readRequest, writeRequest);
  	          
  	          rc = 0;
  	        }          
      	}
          catch (IOException e1) { rc = 3; }
      }
      return rc;        
  }


  /**
   * Send host read/write statistics command.
   *
   * @param statistic ReadWriteStatistic to fill in
   * @param device Device object.
   * @return result code, 0 on success
   */
  synchronized int getReadWriteStatistic
  (ReadWriteStatistic statistic, Device device)
  {
      byte[] dataQualifier = {(byte) 0xE0, 1, 0, 0, 0, 0, 0, 0};
      StatisticHostParameterTargetQualifier hptq = new StatisticHostParameterTargetQualifier();

      cmdStatistic cmd = new cmdStatistic(0,
                                          0, 0,
                                          2, 8,
                                          1, hptq,
                                          dataQualifier);
      byte [] b = new byte [24];
      job jb = new job();

      int rc = sendCmdAndWait(jb, cmd, b, b.length, 
                                   256, 
                                   device);
      if (rc == 0)
      {
      	try
      	{
  	        rspGeneral rsp = new rspGeneral();
  	
  	        // rc is 0, creation is ok.
  	        parsingAgent parser = new parsingAgent(
  	                                      jb.getOutput(), 
  	                                      rspGeneral.pattern,
  	                                      rsp
  	                                      );
  	        parser.run();
  	        
  	        if (rsp.getStatus() < 0)
  	        {
          		rc = 2;
  	        }
  	        else
  	        {
  	          // Same reply layout as getCacheStatistic: time from bytes 20 and 24, request counts
  	          // at 36 and 40, totals at 44 and 48.
  	          long time = IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                  5 * 4)
                              |
                              (IftMessageManager.getInt(
                                                                       jb.getOutput(),
                                                                       4,
                                                                       6 * 4) << 16);
  	          int readNumberOfRequest = IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                  9 * 4);
  	          
  	       int writeNumberOfRequest = (int) IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                 10 * 4);
  	          int readNumber = (int) IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                 11 * 4);
  	          int writeNumber = (int) IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                 12 * 4);
  	          // setAll receives the read and write totals before the request counts.
  	          statistic.setAll(time, readNumber, writeNumber,
  	              readNumberOfRequest, writeNumberOfRequest);
  	          
  	          rc = 0;
  	        }          
      	}
          catch (IOException e1) { rc = 3; }
      }
      return rc;        
  }

  /**
   * Send drive read/write statistics command.
   *
   * @param statistic ReadWriteStatistic to fill in
   * @param device Device object.
   * @return result code, 0 on success
   */
  synchronized int getDriveReadWriteStatistic
  (ReadWriteStatistic statistic, Device device)
  {
      byte[] dataQualifier = {(byte) 0xF0, 0, 0, 0, 0, 0, 0, 0};
      
      StatisticsDriveParameterTargetQualifier hptq = new StatisticsDriveParameterTargetQualifier();

      // Drive form of getReadWriteStatistic with the drive target qualifier; the reply layout and
      // the order passed to setAll are the same.
      cmdStatistic cmd = new cmdStatistic(0,
                                          0, 0,
                                          3, 8,
                                          1, hptq,
                                          dataQualifier);
      byte [] b = new byte [24];
      job jb = new job();

     int rc = sendCmdAndWait(jb, cmd, b, b.length, 
                                  256, 
                                  device);
     if (rc == 0)
     {
    	 try
      	{
  	        rspGeneral rsp = new rspGeneral();
  	
  	        // rc is 0, creation is ok.
  	        parsingAgent parser = new parsingAgent(
  	                                      jb.getOutput(), 
  	                                      rspGeneral.pattern,
  	                                      rsp
  	                                      );
  	        parser.run();
  	        
  	        if (rsp.getStatus() < 0)
  	        {
          		rc = 2;
  	        }
  	        else
  	        {
  	          long time = IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                  5 * 4)
                              |
                              (IftMessageManager.getInt(
                                                                       jb.getOutput(),
                                                                       4,
                                                                       6 * 4) << 16);
  	          int readNumberOfRequest = IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                  9 * 4);
  	          
  	       int writeNumberOfRequest = (int) IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                 10 * 4);
  	          int readNumber = (int) IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                 11 * 4);
  	          int writeNumber = (int) IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                 12 * 4);
  	          statistic.setAll(time, readNumber, writeNumber,
  	              readNumberOfRequest, writeNumberOfRequest);
  	          
  	          rc = 0;
  	        }          
      	}
          catch (IOException e1) { rc = 3; }
      }
      return rc; 
  }

 /**
  * Returns the field itself, so changes made by a caller alter the table this Agent uses.
  */
 byte[][] getCfgPages(){return cfgPages;}

  /**
   * Returns column 2 of the first row matching page and subpage, or -1 when none does; e.g. (5, 2)
   * gives 5, (2, 1) gives 8 and (7, 0) gives -1.
   */
  int getCfgPageIndex(int page, int subpage)
  {
      int rc = -1;
      for(int i=0; i<cfgPages.length; i++)
          {
              if(cfgPages[i][0]==page)
                  {
                      if(cfgPages[i][1]==subpage)
                          {
                              rc = cfgPages[i][2];
                              break;
                          }
                  }
          }
      return rc;
  }

  /**
   * Reads the device clock, using the nondestructive form when pmajor is 3 or more. The 16 bytes
   * after the 8-byte header are parsed as rspDateTime and copied into the device's ticktime, time
   * and zone fields.
   */
  int sendGetDateTimeAndWaitOn(Device device) throws InterruptedException,IOException
  {
      int rc = 2;
      if(device==null ){ rc = 4;}

      cmdDateTime cmd = new cmdDateTime(0);
      job jb = new job();
      byte [] b = new byte[8];

      rc = sendCmdAndWait(jb, cmd, b, b.length, 
              32, 
              device, false);
      if (rc == 0)
      {
          rspGeneral rsp = new rspGeneral();

          parsingAgent parser = new parsingAgent(
              jb.getOutput(), 
              rspGeneral.pattern,
              rsp);
          parser.run();
          
          if (rsp.getStatus() < 0)
          {
              rc = 2;
          }
          else
          {
              byte[] out1 = new byte [16];
              rspDateTime target = new rspDateTime();
              System.arraycopy(jb.getOutput(), 8, out1, 0,16);

              parser = new parsingAgent(out1, rspDateTime.pattern, target);
              parser.run();

              if (target.getStatus() >= 0)
              {
                  rc = 0;
                 
                  device.ticktime=target.getticktime();
                  device.time=target.gettime();
                  device.zone=target.getzone();
              }
              else
              { 
                  rc =  2;
              }
          }
          
          jb.setOutput(null);
      }
      
      return rc;
  }

 /**
  * type 0 sets the date and time and type 1 the time zone; any other type sends the command with
  * neither. Only the request result is returned.
  */
 synchronized int sendSetDateTimeAndWaitOn(Device device, int type, int tvar) 
	throws InterruptedException, IOException
 {
     int rc = 2;
     if(device==null ){ rc = 4;}

     job jb = new job();
     byte [] b = new byte[2*8+4];
     
     cmdDateTime cmd = new cmdDateTime(1);
     if(type==0){cmd.SetDateTime(tvar);}
     if(type==1){cmd.setTimeZone(tvar);}
     rc = sendCmdAndWait(jb, cmd, b, b.length, 
                                   8, 
                                   device);
     return rc; 
 }

 /* Add these methods to support get/set Attribute commands. */
 
 synchronized int sendSetDiskAndWait(byte chl, byte scsiId, byte lun, 
                    int resSize, rawDataManager rawData, int cfgIndex,
                    Device device)
 	{
     int rc = 0;

     // The block {18, 0, resSize} goes into a 24-byte set-disk command for (chl, scsiId, lun).
     int [] data = new int [3];
     data[0] = 18;
     data[1] = 0;
     data[2] = resSize;

     cmdDisk cmd = new cmdDisk
                       ((byte) 1, 
                        chl, scsiId, lun, data);
     byte [] b = new byte [24];
     job jb = new job();

     rc = sendCmdAndWait (jb, cmd, b, b.length, 
                             8, 
                                        device);

	 // A failed request returns 5 unless resSize is 255, in which case the reply is still parsed.
	 if((rc != 0 ) && (resSize!= 255))
	 {
	        rc =  5;
     }
	 else
	 {
           byte[] out=jb.getOutput();

     try
     {
       rspGeneral rsp=new rspGeneral();
       parsingAgent agent = new parsingAgent(out, rspGeneral.pattern, rsp);
       agent.run();

       if (rsp.getStatus() >= 0) 
       {
          // give the controller a moment before reading the disk back
          Thread.currentThread().sleep(100);
          // The disk is read back into kind 3 slot cfgIndex with a fresh job.
          rc=sendGetDiskAndWait(chl, scsiId, lun, new job(), device, rawData, cfgIndex);
       } 
       else { rc = 2; }
     }
     catch(IOException e) { rc = 3; }
     catch(InterruptedException e) { rc = 3; }
	 }
 
     jb.setOutput(null);

     return rc;
	}
 
 synchronized int sendSetLogicalVolumeOnOffLine(int lvidx, byte setting, Device device)
 					{
     int rc = 2;
     
     cmdLogicalVolume cmd = new cmdLogicalVolume(lvidx, setting);

     job jb = new job();
     byte [] b = new byte [8];

     // passThruCmd true keeps the ordinary pass-through form whatever pmajor is.
     rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device, true);

     if (rc == 0)
     {
         rspGeneral rsp = new rspGeneral();

         parsingAgent parser = new parsingAgent(
         		jb.getOutput(), 
         		rspGeneral.pattern,
         		rsp);
          // A parse IOException returns 3 at once, before the job output is released.
          try { parser.run(); }
          catch (IOException ie) { return 3; }
          
          if (rsp.getStatus() < 0)
          {
              rc = 2;
          }
          else
          { rc = 0; }
     }
     jb.setOutput(null);
     return rc;
 }

 /**
  * Reads the page 2/1 settings of one serial port into the kind 0 object at cfgIndex, the port
  * index being the first of four data bytes. A negative header status is returned as is, and any
  * exception during the body parse gives 6.
  */
 synchronized int sendGetRS232Config
             (job jb, Device device, rawDataManager rawData, int cfgIndex,
              byte   portIndex)
                        throws InterruptedException,IOException
{
   int rc = 0;
   
   int deviceId = -1;    

   /* find out device's deviceId */
   deviceId = device.getWorkingMethod().getDeviceId();
   
   byte [] buffer = new byte [64];
   int jid = job.getAndIncId();
   
   byte [] data = {portIndex, 0, 0, 0};
 
    setError(1, 350);
    
   // The reply size comes from cfgPages for page 2/1, which is 24.
   manager.createGetConfigureMessage(buffer,
                                     jid, deviceId, 
                              getControllerConfigSize(2, 1),
                                     1,
                                     2, 
                                     1, data);

   jb.setMessage(buffer);
   jb.setRequestId(jid);
    
   jobRunner.run(jb);

   setError(jb.getStatus(), jb.getError());
   rc = jb.status2Rc();
   
   if (rc == 0)
   {  
       byte [] out = jb.getOutput();
       rspGetController target = new rspGetController();

       parsingAgent parser = new parsingAgent(
                                             out, 
                                             rspGetController.pattern,
                                             target);
       
       parser.run();
       // rc holds the header status until a good body parse replaces it with the job result.
       rc = target.getStatus(); 

       if (target.getStatus() >= 0)
       {
           try
           {
               extSpecObject cfg = null;

               cfg = (extSpecObject) rawData.getRawData(0, cfgIndex);

               // As in sendGetPageAndWait, the target class supplies its static pattern by
               // reflection.
               int [][] pattern = (int [][])
                                  cfg.getClass().getField("pattern").get(null);

               parser = new parsingAgent(
                                         out, 
                                         12, 
                                         out.length - 12,
                                         pattern, cfg
                                        );
               parser.run();
               
               rc = jb.status2Rc();
               
               jb.setMessage(null);     
           }    
           catch(Exception e)
           {
               rc = 6;
           }
       }
   }
   
   return rc;
}

 /**
  * Writes the port settings in dataBlock with set-controller (0, 1, 2, 1) and, when the reply
  * status is not negative, re-reads the port through sendGetRS232Config; any exception gives 3.
  */
 synchronized int sendSetAndGetRS232Config(byte portIndex, Device device, 
                       rawDataManager rawData, byte [] dataBlock, int cfgIndex)
 						{
     int rc = 2;
               
      cmdSetController cmd = new cmdSetController(0,
                                            1,
                                            2,
                                            1); 
      
     byte [] parameter  = {portIndex, 0, 0, 0};
                   
     cmd.setParametersAndDataBlock(parameter, parameter.length, dataBlock,
                                   dataBlock.length);
     byte [] b = new byte[40];
     
     job jb = new job();
     
     // 40-byte command with a 12-byte reply.
     rc = sendCmdAndWait(jb, cmd, b, b.length, 12, device);
     setError(jb.getStatus(), jb.getError());
     
     try
     { 
      if (rc == 0)
      {  
         byte [] out = jb.getOutput();
         rspGetController rsp = new rspGetController();
         
         new parsingAgent(
                          out, 
                          rspGetController.pattern,
                          rsp
                          );
         if(rsp.getStatus() >= 0)
         {
           // A new job is used for the read-back.
           rc = sendGetRS232Config(new job(),device, rawData, cfgIndex, portIndex);
         }
      }
     }
      catch(Exception e)
      { rc = 3; }
     
 	return rc;
 }

 /**
  * Fetches the event at evtidx. Returns 4 when the reply's event index is 0; otherwise the event
  * is parsed into evout and the device's eventIndex moves past the returned index.
  */
 synchronized int sendGetEvent(int evtidx, Device device, Vector evout)
 	{
     int rc = 2;
     
     cmdGetEvent cmd=new cmdGetEvent(evtidx);
     byte [] b=new byte[4*3];
     
     job jb=new job();
     
     rc= sendCmdAndWait(jb, cmd, b, b.length, 184,
                        device );

     setError(jb.getStatus(), jb.getError());
     
     try
     { 
       if (rc == 0)
       {
         // The 176 bytes after the 8-byte header are copied into a 184-byte buffer for the header
         // check, leaving its last 8 bytes zero.
         byte[] out = new byte [184];
        
         System.arraycopy(jb.getOutput(),8,out,0,176);
     
         rspEvent rsp = new rspEvent();
         
         parsingAgent parser = new parsingAgent(
                                                out, 
                                                rspEvent.pattern,
                                                rsp
                                                );
         parser.run(); 
         if(rsp.getStatus() >= 0)
         {
            int null_rc = rsp.getevtidx(); //get evtidx
            if(null_rc == 0){ return 4;}
        
            rsp.parsingEvent(jb.getOutput(),jb.getOutput().length,evout, device);

            // E.g. a returned index of 41 sets eventIndex to 42, so the next call asks for the
            // following event.
            device.eventIndex = rsp.getevtidx() + 1;
         }
       }
     }
     catch(Exception e)
     { rc = 3; }     
     
     return rc;
 }

}
