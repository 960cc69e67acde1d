/*
 * Writes a job's message to the output stream and then, if queued, blocks the caller in
 * waitJobList.append until the reply thread completes the job, the server-down signal arrives, or
 * the wait rounds run out. initialize must run first, either directly or through a two-argument
 * constructor; until then run and sendCheckAlive return at once. A caller blocked in run holds the
 * runner's lock, so other run, queue and sendCheckAlive calls wait behind it.
 */
package com.quadefen.raidclass.job;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
* jobRunner will hold the executed job in wait state until signal is received.
*/
public class jobRunner {
	waitJobList waitJobList;
	BufferedOutputStream oms;
	boolean ready=false;
	static int count=0;
	boolean debug=false;

	public jobRunner(waitJobList waitJobList,
		BufferedOutputStream oms, 
		boolean debug) 
	{
		initialize(waitJobList,oms);
		this.debug = debug;
	}
	
	public jobRunner(waitJobList waitJobList, BufferedOutputStream oms) 
	{
		initialize(waitJobList,oms);
		debug = false;
	}

	public jobRunner(boolean debug) {
		this.debug = debug;
	}
	
	public void initialize(waitJobList waitJobList, BufferedOutputStream oms) 
	{
		this.waitJobList = waitJobList;
		this.oms = oms;
		ready=true;
	}

	public synchronized int run(job currentJob) {
		return run(currentJob, true);
	}
	
	public synchronized int run(job currentJob, boolean queued) 
	{
		int id;

		// When not ready the job is neither indexed nor sent.
		if (!ready)
			return 0;

		//add this curreentJob to job queue;
		waitJobList.jobIndex.put(new Integer(currentJob.getRequestId()), currentJob);

		// The value returned to the caller is the class counter from job.getId, not this job's
		// request id, or 0 if the write failed.
		id = runDirect(currentJob);

		try {
			if (debug)
				System.out.println("ioRunner:wait on Job"+currentJob.getRequestId());
			// With queued false the job stays in jobIndex until something such as timeout removes
			// it.
			if (queued)
				waitJobList.append(currentJob);
			if (debug)
				System.out.println("ioRunner:wake on Job");
		}
		catch (IOException e) {
			// Server down or time out from append marks the job status 3, error 1, which status2Rc
			// turns into 9.
			currentJob.setError(3, 1);
		}
		return id;
	}

	public synchronized void queue(job currentJob){
		try {
			waitJobList.append(currentJob);
		}
		catch (IOException e) {
			currentJob.setError(3, 1);
		}
	}

	public synchronized void setCmdWaitTime(int min) {
		waitJobList.setCmdWaitTime(min);
	}

	public synchronized int getCmdWaitTime() {
		return waitJobList.getCmdWaitTime();
	}

	//send check alive
	public synchronized void sendCheckAlive(int requestId) {
		if (!ready)
			return;
		try {
			CRC32 crc;
			OutputCdataStream ocms;
			ByteArrayOutputStream bs;
			
			bs = new ByteArrayOutputStream();
			ocms = new OutputCdataStream(bs);
			crc = new CRC32();
			ocms.writeCInt(0xaefa);
			ocms.writeCInt(40);//bytes
			ocms.writeCInt(ioMonitor.OP_CHECK_ALIVE);
			ocms.writeCInt(0);
			ocms.writeCChar(1);
			ocms.write(0, 3);
			ocms.writeCLong(requestId);
			ocms.writeCInt(350);
			ocms.writeCInt(0);
			ocms.writeCLong(0);
			ocms.write(0, 16);
			
			// The CRC covers every byte written so far and is appended after them.
			crc.update(bs.toByteArray());
			ocms.writeCLong((int)crc.getValue());
			oms.write(bs.toByteArray());
			oms.flush();
		}
		catch (IOException e) {
			System.out.println("jobRunner:sendCheckAlive:IOException");
		}
	}
	
	private int runDirect(job currentJob) {
		int id;

		// Resetting to pending 1/350 before writing keeps a stale status from ending append's wait
		// early, since append waits only while the status is 1.
		currentJob.setTime(System.currentTimeMillis());
		currentJob.setError(1, 350);

		try {
			if (debug && currentJob.getDataLen() == 0) {
				System.out.println("jobRunner::runDirect-send zero length messages");
			}
			oms.write(currentJob.getMessage(), 0, currentJob.getDataLen());
			oms.flush();
			id = job.getId();
		}
		catch (IOException e) {
			// Status 3 makes append's loop exit at once instead of waiting for a reply that was
			// never requested.
			currentJob.setError(3, 1);
			id = 0;
		}
		return id;
	}

	//remove the job from the wait list; returns 0 if it was still waiting, 1 otherwise.
	public int timeout(job currentJob){
		int  rc;
		
		job removedJob = waitJobList.findAndRemove(currentJob.getRequestId());
		if (removedJob != null) {
			rc = 0;
		}
		else {
			rc = 1;
		}	
		return rc;
	}
}
