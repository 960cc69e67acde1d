package com.quadefen.raidclass;

import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.event.registeredDeviceTable;
import com.quadefen.raidclass.extSpec.cfgController18;
import com.quadefen.raidclass.extSpec.cfgController23;
import com.quadefen.raidclass.extSpec.cfgController52;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdDisk;
import com.quadefen.raidclass.extSpec.extSpecObject;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rsp;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.extSpec.rspGetController;
import com.quadefen.raidclass.extSpec.rspParser;
import com.quadefen.raidclass.job.ioMonitor;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.job.waitJobList;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.safte.SAFTECmd12;
import com.quadefen.raidclass.safte.SAFTECmd21;
import com.quadefen.raidclass.safte.SAFTECmd22;
import com.quadefen.raidclass.safte.SAFTECmd29;
import com.quadefen.raidclass.safte.SAFTECmd2a;
import com.quadefen.raidclass.safte.SAFTECmd2c;
import com.quadefen.raidclass.safte.SAFTERsp22;
import com.quadefen.raidclass.safte.SAFTERsp2a;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public class Agent
{
	boolean scsiDrvChlExist=false;
	static final boolean debug = false;
	static boolean versionIsNotShown = true;
	String ip;
	int portNumber;
	Socket so;
	boolean shouldStopTimer = false;
	int[] callbackData = null;
	IftMessageManager manager;
	deviceManager deviceManager;
	static final int JOB_TIMEOUT = 300;
	static final int GUI_ID = 4;
	static final int ENABLE_PAGE_PROTOCOL = 1;
	static final int RSP_HEADER_SIZE = 28; 
	static final int REQ_HEADER_SIZE = 44;
	static final int READ_TIMEOUT = 10;
	static final int INTERNAL_WAIT_LOGON = 1;
	static final int INTERNAL_GET_CONTROLCOUNT = 2;
	static final int INTERNAL_GET_CONTROL = 3;
	static final int INTERNAL_GET_SERIALNO= 4;
	static final int INTERNAL_LOCK = 5;
	static final int INTERNAL_LOCK2 = 6;
	jobRunner jobRunner=null;
	public ioMonitor ioMonitor= null;
	EventNotifierList notifierList;
	EventProcessor processor=null;
	NonRegEventProcessor nonRegProcessor = null;
	Thread processorT = null;
	Thread processorN = null;
	int rs232VectorIndex = 0;
	Thread eventProcessorT = null;
	Thread monitor = null;
	int lockedDeviceCount = 0;
	registeredDeviceTable eventDevices = null;
	Vector noregeventDevices = new Vector();
	int pmajor = 2;
	int pminor = 3;
	byte cfgPageIndex = 0;
	// {page, subpage, index, response size (-1: default)}
	final byte[][] cfgPages = {{0, 0, cfgPageIndex++, 108}, {1, 8, cfgPageIndex++, -1}, {3, 1, cfgPageIndex++, -1},
			{4, 1, cfgPageIndex++, -1}, {5, 1, cfgPageIndex++, 24}, {5, 2, cfgPageIndex++, 108},
			{6, 1, cfgPageIndex++, -1}, {6, 2, cfgPageIndex++, -1}, {2, 1, cfgPageIndex++, 24},
			{2, 3, cfgPageIndex++, -1}};

	public void dumpVersion(){
	  if (versionIsNotShown)
	  {
	     System.out.println(LibInfo.getVersion());
	     versionIsNotShown = false;
	  }
	}
	public boolean isScsiChannelExist(int chlMode) {
		if (chlMode==0) return scsiDrvChlExist;
		return false;
	}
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
		callbackData = new int[3];
		callbackData[0] = 0;
		callbackData[1] = 0;
		callbackData[2] = 350;
	} 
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
	int initializeComponent()
	{
		waitJobList jobs = new waitJobList();
		int rc = 2;
		try {
		   so = new Socket(ip,portNumber);
		   so.setSoTimeout(0);
		   jobRunner.initialize(jobs,new BufferedOutputStream(so.getOutputStream(),(int)4096));
		   ioMonitor.initialize(new BufferedInputStream(so.getInputStream(),(int)4096),jobs,notifierList);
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
	job createLogonJob()
	{
		job job = null;
		try
		{
			byte[]bytes = new byte[REQ_HEADER_SIZE + 16];
			manager.createLogonRequest(bytes,bytes.length,job.getId(),GUI_ID);
			job = new job(bytes,bytes.length);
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
	private job createLogoffJob()
	{
		job job = null;
		try
		{
			byte[]bytes = new byte[REQ_HEADER_SIZE];
			manager.createLogoffRequest(bytes,bytes.length,job.getId(),GUI_ID);
			job = new job(bytes,bytes.length);
		}
		catch (java.io.IOException e)
		{
			job = null;
		}
		return job;
	}
	private int createController(Vector v[])
	{
		int size= v[0].size()+v[1].size()+v[2].size();
		if (size==0)
		{
			return 0;
		}
		deviceManager =new deviceManager(size/2+1,this);
		if (v[1].size() != 0) {
			deviceManager.put(v[1]);
		}
		if (v[2].size() != 0) {
			deviceManager.put(v[2]);
		}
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
		job.setMessage(null);
		try
		{
			int outputSize= 3072;
			byte[]bytes = new byte[REQ_HEADER_SIZE];
			manager.createGetAllCommRequest(bytes,REQ_HEADER_SIZE,job.getId(),outputSize);
			job.setMessage(bytes);
			job.getSetAndIncId();
			jobRunner.run(job);
			int rc = job.status2Rc();
			if (rc == 0) rc = getSerialNo(job);
			return rc;
		}
		catch (java.io.IOException e)
		{
			setError(3,3);
			job.setOutput(null);
			return 3;
		}
	}
	// parse the get-all-communication response and create the device manager
	private int getSerialNo(job job)
	{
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
			manager.parseGetAllCommResponse(bytes,bytes.length,bytes.length/48,v);
			job.setOutput(null);
			this.createController(v);
		}
		catch (java.io.IOException e)
		{
			setError(3,3);
			job.setOutput(null);
		}
		return job.status2Rc();
	}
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
					int count = (((buf[9] & 0xff) << 8) | (buf[8] & 0xff));
					if (count > (buf.length - 12) / 4) count = (buf.length - 12) / 4;
					if (count <= 0)  return null;
					d = new byte[count][3];
					Debug.stdout("Agent::getScsiDiskList-count="+count+" ");
					for(int i=0; i<count; i++) {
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
		setError(1,0);
		if ((rc=initializeComponent())==0) {
			if ((rc = logon()) == 0) {
				HasLoginOk = true;
				if ((rc= doAfterLogon())== 0) rc = getController(job);
			}
		}
		if (rc == 1) return rc;
		if(rc != 0)
		{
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
		if (rc == 0)
			closeTCP();
		return rc;
	}
	
	int sendUnlockAndWait(job job,byte []buffer,Device device) throws InterruptedException, IOException
	{
		int rc =0;
		int deviceId = device.getWorkingMethod().getDeviceId();
		int id=job.getAndIncId();
		setError(1,350);
		manager.createUnlockMessage(buffer,buffer.length,id,deviceId,0);
		job.setMessage(buffer);
		job.setRequestId(id);
		jobRunner.run(job);
		setError(job.getStatus(),job.getError());
		rc = job.status2Rc();
		return rc;
	}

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
	
	private int sendGetPageAndWait(job job,  Device device, int page, int subpage, rawDataManager rawData, int dataId) throws IllegalAccessException,InterruptedException, IOException {
		int rc =0;
		int deviceId = device.getWorkingMethod().getDeviceId();
		byte[] buffer =new byte[60];
		int id= job.getAndIncId();
		setError(1,350);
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
		if(target.getStatus()<0) return rc;
		try {
			extSpecObject cfg = null;
			cfg = (extSpecObject)(rawData.getRawData(0, dataId));
			int [][] pattern = (int [][])(cfg.getClass().getField("pattern").get(null));
			parser = new parsingAgent(bytes,12,bytes.length-12,pattern,cfg);
			parser.run();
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
		if ((type >= 0)&&(type < physicalPageCode_DataVersion.length)&&(physicalPageCode_DataVersion[type][0]!=-1)) {
			SAFTECmd2c cmd2c = new SAFTECmd2c(descriptor);
			cmd2c.setDataVersion(physicalPageCode_DataVersion[type][1],physicalPageCode_DataVersion[type][2]);
			rc=sendSAFTECmd(job, cmd2c, 96, device);
			if (rc == 0) {
				output = job.getOutput();
				rspGeneral rsp = new rspGeneral();
				parsingAgent parser = new parsingAgent(output,rspGeneral.pattern, rsp);
				parser.run();
				if (rsp.getStatus() < 0) return 2;
				int data_index = 20;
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

   }
