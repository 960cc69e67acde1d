package com.quadefen.raidclass.job;

import com.quadefen.raidclass.Agent4;

/**
* ioMonitor is job processor, it duels with the socket host for io operations,
* and calls the jobs to perform the operations. ioMonitor is run as a background thread
* which monitors the responses from storage arrays. When ioMonitor receives responses,
* it wakes the wait thread for the status of operations.
*/
public class ioMonitor3 extends ioMonitor2 {
	boolean first =true;
	int pmajor = 0;
	int pminor = 0;
	Agent4 agent;
	
	public ioMonitor3(LockChangeProcessor lockChangeProcessor, Agent4 agent) {
		super(lockChangeProcessor);
		pmajor=pmajor;
		pminor=pminor;
		this.agent = agent;
	}
	
	public ioMonitor3(
		boolean debug,
		LockChangeProcessor lockChangeProcessor,
		Agent4 agent
	) {
		super(debug, lockChangeProcessor);
		pmajor=pmajor;
		pminor=pminor;
		this.agent = agent;
	}

	/**
	 * Verification is turned off, so replies and check-alive messages are accepted whatever their
	 * trailing bytes hold.
	 */
	boolean checkCRC(byte[] hBuffer, byte[] dBuffer) {
		return true;
	}

	void processResponse(
		int requestId,
		int status,
		byte[] dBuffer) 
	{
		// Only the first response passes its first two bytes to agent.setpversion. Every response
		// then goes through the normal completion.
		if (first) {
			agent.setpversion(dBuffer[0], dBuffer[1]);
		}
		if (first)
			first = false;
		super.processResponse(requestId, status, dBuffer);
	}	
}
