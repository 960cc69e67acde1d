package com.quadefen.raidclass;
import com.quadefen.raidclass.extSpec.Datablock;
import com.quadefen.raidclass.extSpec.cmdDownload;
import com.quadefen.raidclass.extSpec.cmdDownloadUploadConfiguration;
import com.quadefen.raidclass.extSpec.cmdGetController;
import com.quadefen.raidclass.extSpec.cmdMiscellanea;
import com.quadefen.raidclass.extSpec.cmdPassword;
import com.quadefen.raidclass.extSpec.cmdRestoreDefault;
import com.quadefen.raidclass.extSpec.cmdStatistic;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.util.Bits32;
import com.quadefen.raidclass.util.parsingAgent;
import java.io.IOException;

public class Agent
{
	IftMessageManager manager;
	jobRunner jobRunner = null;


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
		data[i++]=new Datablock(2,0,(Bits32.getHighestBitPosition(count)+1),null);
		rc=setGetPageAndWait(6,1,data,rawData,device);
			
		return rc;
	}
	
	synchronized int setHostParameter(int n,int count,int lunCnt,rawDataManager rawData,Device device)
	{
		int rc;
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
						mask|=(1<<j);
						value|=((writeVerify[j]&1)<<j);
					}
				}
				if (mask!=0) data[i++]=new Datablock(3,mask,value,null);
			}
			rc=setGetPageAndWait(4,1,data,rawData,device);
		}
		return rc;
	}
	
	synchronized int setFaultBusParameter(int argc,int status,int polarity,rawDataManager rawData,Device device)
	{
		int rc;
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
		if ((rc==0)&&(cfg!=-1))
			rc=setGetPageAndWait(5,1,null,rawData,device);

		return rc;
	}
	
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
					mask|=0x30000;
					value|=temp<<16;
				}

				if (mask!=0) data[i++]=new Datablock(1,mask,value,null);
			}
			for(int j=0;j<arg.length;j++)
				if (arg[j]!=-1) data[i++]=new Datablock(2+j,0,arg[j],null);
			rc=setGetPageAndWait(6,2,data,rawData,device);
		}
		return rc;
	}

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
				rc=rsp.getStatus();
			}
			catch (IOException e){rc=3;}
		}
		return rc;
	}
	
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
		if (maxLen>buffer.length)
			rc=5;
		else
		{
			cmdDownloadUploadConfiguration cmd = new cmdDownloadUploadConfiguration(maxLen,arg[1]);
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
						System.arraycopy(out,16,buffer,0,Math.min(buffer.length,arg[0]));
					}
				}
				catch (IOException e){rc=3;}
			}
		}
		return rc;
	}
	
	synchronized int readFile(String fileName,int offset,int dataLen,byte[] buffer,int[] fileSize)
	{
		int size=16+16+8+4;
		byte[] b=null;
		int rc=2;
		try
		{
			size+=20;
			b = new byte[size];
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
}
