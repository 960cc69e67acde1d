package com.quadefen.raidclass;
import com.quadefen.raidclass.extSpec.Datablock;
import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdDisk;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.cmdSetChannel;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;
import com.quadefen.raidclass.extSpec.rspDisk;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.util.parsingAgent;
import java.io.IOException;
import java.util.Vector;

public class Agent {

      String ip;

     synchronized int sendSetLogicalVolume(int logicalId, int which,
             rawDataManager rawData, int cfgIndex, Device device) {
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
     
     public int updateRspDisk(rawDataManager rawData, int cfgIndex, Device device) {
         job jb = new job();
         int rc = updateRspDisk(jb, rawData, cfgIndex, device);
         return rc;
     }
         
     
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
                         int count = rawData.getLogicalDriveCount();
                         int cfgIndex = -1;
                         jb.startTransaction();
                         for ( int i = 0; i < count; i++) {
                             cfgIndex = rawData.getDataNode(4, cfgIndex);
                             cfgLogicalDrive cfg = (cfgLogicalDrive)rawData.getRawData(4, cfgIndex);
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
         if ( kind < 0 || kind > 1 ) {
             return 5;
         }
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
                     rawData.freeNode(4, index);
                     rawData.decLogicalDriveCount();
                 }
             } catch (IOException e) {
                 rc = 3;
             }
         }
         return rc;
 
     }
 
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
     	 
     	 addedSize = addedSize << 11;
     	 
     	 addedSize = addedSize >> (stripesize-9);
 
     	 System.out.println( "agent:AddedSize " + String.valueOf(addedSize));
     	 
          cmdLogicalVolume cmd = new cmdLogicalVolume(logicalId, addedSize);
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
         int size = getDatablockCount(mode, ids, idBase, period, width);
         int[][] data= new int[size][3];
         int index = 0;
         if ( mode.getMode() != -1 ) {
             data[index][0] = 0x01;
             data[index][1] = 0x201;
             data[index][2] = mode.getMode();
             index++;
         }
         if ( mode.getTerminated() != -1 ) {
             data[index][0] = 0x01;
             data[index][1] = 0x02;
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
             data[index][2] = idBase << 5;
             index++;
         }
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
                 data[i++] = new Datablock(0x01,0x02,(spinUp & 0x01)<<1,null);
             }
             if ( powerUpReset != 0 ) {
                 data[i++] = new Datablock(0x01,0x04,(powerUpReset & 0x01)<<2,null);
             }
             rc = setGetPageAndWait (0,0, data, rawData, device);
         }
         return rc;
     }
 
 }
