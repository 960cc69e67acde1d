package com.quadefen.raidclass.job;

import com.quadefen.raidclass.Debug;
import com.quadefen.raidclass.message.messageHeader;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.IOException;

/**
* ioMonitor is job processor, it duels with the socket host for io operations,
* and calls the jobs to perform the operations. ioMonitor is run as a background thread
* which monitors the responses from storage arrays. When ioMonitor receives responses,
* it wakes the wait thread for the status of operations.
*/
public class ioMonitor2 extends ioMonitor {
	LockChangeProcessor lockChangeProcessor;

	public ioMonitor2(LockChangeProcessor lockChangeProcessor) {
		super(false);
		this.lockChangeProcessor = lockChangeProcessor;
	}
	
	public ioMonitor2(
		boolean debug, LockChangeProcessor lockChangeProcessor
	) {
		super(debug);
		this.lockChangeProcessor = lockChangeProcessor;
	}
	
	public static final int OP_LOCK_HOLDER_CHANGE = 0x3b;
	
	public void run() {
		messageHeader header=new messageHeader();
		int rc=0;
		int outputSize;
				
		Debug.stdout ("io monitor 2 is going up...");
		try {
			while (!Thread.currentThread().isInterrupted()) {
				//read package header block
				rc = ism.readHeader(headerBuffer, HEADER_SIZE, magicCode, TIME_OUT);
				// Unlike the base class, a server-down result ends this thread after waking the
				// waiting jobs.
				if (rc == 102) {
					//if server down
					jobs.signal(waitJobList.SIG_SERVER_DOWN);
					break;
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
						break;
					}
					else if (rc == 0) {
						//handle the notifier and out of band message.
						if (header.getMessageType() == MESSAGE_REPONSE) {
							if (checkCRC(headerBuffer, dataBuffer)) {
								int op = header.getOpCommand();
								if (debug)
									System.out.println ("getOpCommand="+op); 
								if (op == ioMonitor.OP_EVENT_NOTIFIER) {
									processEventNotifier(dataBuffer);
								}
								else if (op == ioMonitor2.OP_LOCK_HOLDER_CHANGE) {
									processLockHolderChange(dataBuffer);
								}
								else {
									processResponse(header.getRequestId(), header.getStatus(),
										dataBuffer);
								}
							}
							else {
								if (debug)
									System.out.println ("bad CRC");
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
			// An I/O failure is also reported as server down, so callers blocked in append wake up
			// and do not wait out their rounds.
			jobs.signal(waitJobList.SIG_SERVER_DOWN);
		}
		Debug.stdout("io monitor 2 is going down...");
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
		if ((run & 0x80000000) != 0) {
			run = run ^ 0x80000000;
		}

		// Unlike ioMonitor, 344 gets no special case here. It becomes status 3 with error 344,
		// which status2Rc maps to rc 11.
		if (run != 350) {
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
		if (dBuffer.length > 4) {
			opb = new byte[dBuffer.length - 4];
			System.arraycopy(dBuffer, 0, opb, 0, opb.length);
		}
		jobs.complete(requestId, runningStatus, runningError, opb);
	}
	
	void processLockHolderChange(byte[] buffer) {
		lockChangeProcessor.addRawLockChangeNotification(buffer);
	}
}
