package com.quadefen.raidclass;
import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cfgLogicalVolume;
import com.quadefen.raidclass.extSpec.cfgPeripheral;
import com.quadefen.raidclass.extSpec.cfgValueList;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdDisk;
import com.quadefen.raidclass.extSpec.cmdGetChannel;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.cmdSetController;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rspDisk;
import com.quadefen.raidclass.extSpec.rspDiskValidValueList;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.extSpec.rspGetController;
import com.quadefen.raidclass.extSpec.rspParser;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.safte.SAFTECmd;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.parsingAgent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/*
 * Sends commands to a device and reads back disk, channel, logical drive,
 * logical volume configuration and event data.
 */
public class Agent {
	String ip;
	int portNumber;
	int[] callbackData = null;
	IftMessageManager manager;
	deviceManager deviceManager;	
	jobRunner jobRunner = null;

	private int sendSAFTECmd(job jb, SAFTECmd cmd, int outputSize, Device device)
		throws IllegalAccessException, InterruptedException, IOException {
		int rc = 5;
		int deviceId = device.getWorkingMethod().getDeviceId();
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
	
	private int sendGetDiskAndWait(int chl,int id,int lun,job jb, Device device, rawDataManager rawData,int cfgIndex) 
		throws InterruptedException, IOException {
			int rc;
			
		cmdDisk cmd = new cmdDisk((byte)0,(byte)chl,(byte)id,(byte)lun,null); 
		byte[] b = new byte[8]; 
		rc = sendCmdAndWait(jb, cmd, b, b.length, 96,device);
		if (rc == 0) {			
			rspDisk rsp1 = (rspDisk)rawData.getRawData(3, cfgIndex);
			rspParser rparser = new rspParser(jb.getOutput(), rspDisk.pattern,rsp1);
			rparser.run();
			rsp1.parseForName(jb.getOutput());
			if (rsp1.getStatus() >= 0 ) 
				rc = 0;
			else
				rc=2;	
		}				
		return rc;
	}   	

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
		        	count = out[9] << 8 | out[8];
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

    int sendGetLogicalVolumeAndWaitOn(job job1,Device device,int logicalId, rawDataManager rawData,int index) throws InterruptedException, IOException 
	{	int rc=2;
		int deviceId =  device.getWorkingMethod().getDeviceId();
		
		cmdLogicalVolume cmd = new cmdLogicalVolume(1,logicalId); 
		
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
	
	int sendGetLogicalVolumeAndWait(job job1,Device device, rawDataManager rawData) throws InterruptedException, IOException 
	{
			int rc=0;
			int deviceId =  device.getWorkingMethod().getDeviceId();
			
			cmdLogicalVolume cmd = new cmdLogicalVolume(); 
			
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
				int count=out[8];
				
				rawData.setLogicalVolumeCount(count);
											
				InputCdataStream cis = new InputCdataStream(new ByteArrayInputStream(out,12,out.length-12));
				for (int i=0;i<count;i++){
					rc=sendGetLogicalVolumeAndWaitOn(job1, device, cis.readCLong(), rawData,i);
				}				
			}
			
				
			return rc;
	}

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

	public Agent(String ip,int portNumber)
	{		
		init(ip,portNumber);		
	}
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
	
	public synchronized void setCmdWaitTime(int min){
		jobRunner.setCmdWaitTime(min);
	}
	
	public synchronized int getCmdWaitTime(){
		return jobRunner.getCmdWaitTime();
	}
	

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
	
	public synchronized int connect() {
		int rc=0;
	    if (callbackData[1] != 0)
        	rc=4;
        else{
			rc=startConnect();
	    }

		return rc;
	}
	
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
					IftMessageManager.getInt(out,4, offset);
					offset+=4;
			    	cfgValueList cfg=new cfgValueList();			         		    	
	        		parser = new parsingAgent(out,offset,out.length, cfgValueList.pattern, cfg);		        		
	        		parser.run();	  
	        		offset+=12;
	        		rc=cfg.parseValueList(out,offset);
		        	if (rc == 0) 
		    			rawData.setRawData(6, cfgIndex, cfg);
				}
			}
		} catch (IOException e) {
            rc = 3;
		}
		return rc;
	}
	
	synchronized  int getDiskAvailableValueList(Device device, rawDataManager rawData,int cfgIndex) {
		byte[][] diskPools = getScsiDiskList(device);
		if (diskPools==null){
			System.out.println("no disk");
			return 2;
		}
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
	  
	  synchronized int refreshDiskListAndWait(Device device, rawDataManager rawData) {
		  int rc;
		  
		  try{
			  rc = refreshDiskListAndWait1( device, rawData);
		  } catch (InterruptedException e) {
			  rc = 3;
		  }
		  
		  return rc ;
	  }
	  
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
	
	  synchronized int getControllerCfg(job jb,Device device, rawDataManager rawData) 
		throws InterruptedException, IllegalAccessException, IOException{
		  int rc = 0;
		  int i;

	     for (i=0;i<cfgPages.length && rc == 0 ;i++)
	    	 rc = sendGetPageAndWait(jb,device,cfgPages[i][0],
	    			 							cfgPages[i][1],rawData,cfgPages[i][2]);

	     return rc ;
	  }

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

	private int sendGetChannelAndWait(job jb,Device device,int type, int channel, cfgChannel cfg) 
		throws InterruptedException, IOException {
		byte[] b = new byte[6];        
       
        cmdGetChannel cmd = new cmdGetChannel(channel,type); 
        
        int rc = 0;     
        
        rc = sendCmdAndWait(jb, cmd, b, b.length, 58,device);
		setError(jb.getStatus(),jb.getError());
		if (rc == 0) {			
			rspParser rparser = new rspParser(jb.getOutput(),  cfgChannel.pattern, cfg);
			rparser.run();
			if (rparser.getRspStatus() < 0)
				rc = 2;		
			else if (cfg.getChannelType()== 2) {	// get Fiber channel
				cmd.setPVersion(1, 1);
				rc = sendCmdAndWait(jb, cmd, b, b.length, 58,device);
				if(rc == 0) {
					int[][] pattern = null;
					if((cfg.getMode() & 1) == 1) {
						pattern = cfgChannel.fiberHostPattern;
					} else if((cfg.getMode() & 1) == 0){
						pattern = cfgChannel.fiberDrivePattern;
					}
					if(pattern == null) { 
						rc = 6;
					} else {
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
						rc = cfg.parseVariablePart(jb.getOutput(), 8);
					}
				}
			
			}
		}
		return rc ;
	}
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
	
}
