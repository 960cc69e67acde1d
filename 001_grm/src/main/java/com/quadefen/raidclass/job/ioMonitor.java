package com.quadefen.raidclass.job;

import com.quadefen.raidclass.Debug;
import com.quadefen.raidclass.event.EventNotifier;
import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.messageHeader;
import com.quadefen.raidclass.util.PackageInputStream;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
* ioMonitor is job processor, it duels with the socket host for io operations,
* and calls the jobs to perform the operations. ioMonitor is run as a background thread
* which monitors the responses from storage arrays. When ioMonitor receives responses,
* it wakes the wait thread for the status of operations.
*/
public class ioMonitor implements Runnable {
	PackageInputStream ism=null;
	public waitJobList jobs;
	EventNotifierList eventNotifiers;

	boolean ready=false;
	boolean debug=false;

	byte[] headerBuffer = new byte[40];
	byte[] magicCode = {(byte)0xFA,(byte)0xAE};
	int[][] headerPattern = {
		{0x0001, 0,0}, //magicCode
		{0x0002, 0,0}, //begDatacnt
		{0x0004, 0,0}, //opCommand
        {0x0000, 0,0}, //spare
		{0x0008, 1,0}, //messageType
		{0x0000, 3,3}, //spare
		{0x0010, 2,0}, //requestId
		{0x0020, 0,0}, //status
        {0x0000, 0,0}, //error
		{0x0040, 2,0}  //outputSize
	};

	int[][] eventPattern = {
		{0x0001, 2,0},//deviceId
		{0x0000, 1,0},//eventCount
		{0x0002, 1,0},
		{0x0004, 0,0},
		{0x0008, 2,0},//wwn									
		{0x0000, 2,0}, //wwn										
		{0x0010, 0,0},
		{0x0000, 0,0},
		{0x0020, 3,8},//deviceName
		{0x0040, 3,32}//sgpath
	};
	
	static final int HEADER_SIZE=40;
	static final int MESSAGE_REPONSE=1;
	static final int TIME_OUT=60; //60 seconds
	public static final int OP_CHECK_ALIVE = 53;
	public static final int OP_EVENT_NOTIFIER = 0x34;
	public static final int OP_HOST_DOWN = 68;

	public ioMonitor(BufferedInputStream ism,
		waitJobList jobs,
		EventNotifierList eventNotifiers, 
		boolean debug
	) {
		// The debug argument is not stored here, so this constructor leaves debug false.
		initialize(ism, jobs, eventNotifiers);
	}
	
	/**
	 * Leaves ready false and the streams and lists null until initialize is called. run must not
	 * start before that.
	 */
	public ioMonitor(
		boolean debug
	) {
		this.debug = debug;
	}
	
	public void initialize(BufferedInputStream ism,
		waitJobList jobs,
		EventNotifierList eventNotifiers
	) {
		this.ism = new PackageInputStream(ism);
		this.jobs = jobs;
		this.eventNotifiers = eventNotifiers;
		ready=true;
	}

	public void run() {
		messageHeader header=new messageHeader();
		int rc=0;
		int outputSize;
				
		Debug.stdout ("io monitor 1 is going up...");
		try {
			while (!Thread.currentThread().isInterrupted()) {
				//read package header block
				rc = ism.readHeader(headerBuffer, HEADER_SIZE, magicCode, TIME_OUT);
				// 102 from readHeader means the server is down. This class signals the waiting
				// jobs but keeps looping, while ioMonitor2 stops.
				if (rc == 102) {
					//if server down
					jobs.signal(waitJobList.SIG_SERVER_DOWN);
				}
				else if (rc == 0) {
					//read out the headerBuffer and store the fiels of header into header
					//if readHeader is ok
					parsingAgent parser = new parsingAgent(headerBuffer, headerPattern,
						header);
					parser.run();
					parser = null;
					outputSize = header.getOutputSize();

					//read datablock
					byte[] dataBuffer=new byte[outputSize+4]; //include the check sum

					rc = ism.readMessage(dataBuffer, outputSize+4, TIME_OUT);
					if (rc == 102) {
						jobs.signal(waitJobList.SIG_SERVER_DOWN);
					}
					else if (rc == 0) {
						//handle the notifier and out of band message.
						if (header.getMessageType() == MESSAGE_REPONSE) {
							if (checkCRC(headerBuffer, dataBuffer)) {
								if (debug)
									System.out.println ("getOpCommand "+header.getOpCommand()); 
								if (header.getOpCommand() == ioMonitor.OP_EVENT_NOTIFIER) {
									processEventNotifier(dataBuffer);
								}
								else {
									processResponse(header.getRequestId(), header.getStatus(),
										dataBuffer);
								}
							}
							else {
								if (debug)
									System.out.println ("ioMonitor::run-bad CRC");
							}
						}
						else if (header.getMessageType() == 0) {
							if (checkCRC(headerBuffer, dataBuffer)) {
								if (header.getOpCommand() == ioMonitor.OP_CHECK_ALIVE) {
									processCheckAlive(dataBuffer, header.getRequestId());
								}
							}
							else {
								if (debug)
									System.out.println ("bad CRC");
							}
						}
					}
					dataBuffer = null;
				}
				Thread.currentThread().yield();
			}
		}
		catch (IOException e) {
			System.out.println ("ioMonitor:run-catch ioexception");
		}
		Debug.stdout("io monitor 1 is going down...");
	}

	/**
	 * The CRC32 covers the 40-byte header plus the payload, without its trailing 4 bytes. The
	 * stored value is little-endian: trailing bytes 78 56 34 12 give 0x12345678. Both sides are
	 * compared as ints, so only the low 32 bits of getValue count.
	 */
	boolean checkCRC(byte[] hBuffer, byte[] dBuffer) {
		CRC32 crc = new CRC32();
		int i=0;
		int checkSum=0;

		// The last four bytes of the dBuffer is reserved as checksum, we accumulate 
		// the checksum here
		int datalen = dBuffer.length-4;
		crc.update(hBuffer, 0, hBuffer.length);
		if (datalen > 0)
			crc.update(dBuffer, 0, datalen);

		int j=3+datalen;
		for (i = 0; i < 4; i++) {
			checkSum = checkSum << 8;
			checkSum = checkSum | (0xff & dBuffer[j]);
			if (debug)
				System.out.println(Integer.toString(checkSum, 16));
			j--;
		}

		return ((int)checkSum == (int)crc.getValue());
	}

	/**
	 * The payload holds deviceId followed by eventCount. The notifier is queued, not handled on
	 * this thread.
	 */
	void processEventNotifier(
		byte[] dBuffer) 
	{
		EventNotifier en;
		
		if (debug) {
			if (dBuffer.length != 12) {
				System.out.println("processEventNotifier:too long");
			} 
		}
		int deviceId = 0;	
		deviceId = IftMessageManager.getInt(dBuffer, dBuffer.length, 0);
		int eventCount = IftMessageManager.getInt(dBuffer, dBuffer.length, 4);

		en = new EventNotifier(deviceId, eventCount);
		if (en == null) {
			if (debug) {
				System.out.println("fails to alloc event notifier");
			}
		}
		else {
			eventNotifiers.add(en);
		}
	}
	
	void processCheckAlive(
		byte[] dBuffer,
		int requestId
	) {
	}
	
	void processResponse(
		int requestId,
		int status,
		byte[] dBuffer) 
	{
		int runningStatus;
		int runningError;
		byte[] opb = null;

		int run = status;

		runningStatus = 2;
		runningError = 350;
		// The top bit of status is a flag. It is cleared before the value is compared.
		if ((run & 0x80000000) != 0) {
			run = run ^ 0x80000000;
		}

		// 344 is reported as finished (status 2) with error 344. Any other value except 350
		// becomes status 3, with the status value as the error.
		if (run == 344) {
			runningError = run;
			runningStatus = 2;
		}
		else if (run != 350) {
			if ((run & 0x80000000) != 0) {
				run = run ^ 0x80000000;
				if (run == 350) {
					runningError = 999;
					runningStatus = 2;
				}
				else {
					runningError = run;
					runningStatus = 3;
				}
			}
			else {
				runningError = run;
				runningStatus = 3;
			}
		}
		// The trailing CRC is dropped from the output. A reply with no payload passes null, and
		// complete then leaves the job's earlier output unchanged.
		if (dBuffer.length > 4) {
			opb = new byte[dBuffer.length - 4];
			System.arraycopy(dBuffer, 0, opb, 0, opb.length);
		}
		jobs.complete(requestId, runningStatus, runningError, opb);
	}
}
