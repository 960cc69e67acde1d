package com.quadefen.raidclass;
import com.quadefen.raidclass.extSpec.StatisticCacheParameterTargetQualifier;
import com.quadefen.raidclass.extSpec.StatisticHostParameterTargetQualifier;
import com.quadefen.raidclass.extSpec.StatisticsDriveParameterTargetQualifier;
import com.quadefen.raidclass.extSpec.cfgController31;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdDateTime;
import com.quadefen.raidclass.extSpec.cmdDisk;
import com.quadefen.raidclass.extSpec.cmdGetEvent;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.cmdSetController;
import com.quadefen.raidclass.extSpec.cmdStatistic;
import com.quadefen.raidclass.extSpec.extSpecObject;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rspDateTime;
import com.quadefen.raidclass.extSpec.rspEvent;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.extSpec.rspGetController;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.util.parsingAgent;
import java.io.IOException;
import java.util.Vector;

public class Agent {
	/**
	 * IftMessageManager instance for message format related stuff
	 */
	IftMessageManager manager;

	/**
	 * jobRunner instance for running job
	 */
	jobRunner jobRunner = null;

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
  	          long time = IftMessageManager.getInt(
                                                                  jb.getOutput(),
                                                                  4,
                                                                  5 * 4)
                              |
                              (IftMessageManager.getInt(
                                                                       jb.getOutput(),
                                                                       4,
                                                                       6 * 4) << 16);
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

 byte[][] getCfgPages(){return cfgPages;}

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

     rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device, true);

     if (rc == 0)
     {
         rspGeneral rsp = new rspGeneral();

         parsingAgent parser = new parsingAgent(
         		jb.getOutput(), 
         		rspGeneral.pattern,
         		rsp);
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
       rc = target.getStatus(); 

       if (target.getStatus() >= 0)
       {
           try
           {
               extSpecObject cfg = null;

               cfg = (extSpecObject) rawData.getRawData(0, cfgIndex);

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
           rc = sendGetRS232Config(new job(),device, rawData, cfgIndex, portIndex);
         }
      }
     }
      catch(Exception e)
      { rc = 3; }
     
 	return rc;
 }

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

            device.eventIndex = rsp.getevtidx() + 1;
         }
       }
     }
     catch(Exception e)
     { rc = 3; }     
     
     return rc;
 }

}
