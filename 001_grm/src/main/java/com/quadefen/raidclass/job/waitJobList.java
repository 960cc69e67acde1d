package com.quadefen.raidclass.job;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* waitjoblist hold all the commands that are sent, but not yet replied by storage arrays.
* the append method removes the answered jobs out of the list.
* Since index is needed for efficent query, the data structure for this joblist is a hashTable.
*/
public class waitJobList {
	public int signal=0;
	public Hashtable jobIndex;
	static  final boolean debug=false;
	public static int SIG_SERVER_DOWN = 1; 
	int cmdWaitTime = 3;

	public waitJobList() {
		jobIndex = new Hashtable();
	}
	
	public synchronized void setCmdWaitTime(int min) {
		cmdWaitTime=min;
	}

	public synchronized int getCmdWaitTime() {
		return cmdWaitTime;
	}

	//append and wait operation is used by jobRunner when running a job. 
	//when job status state is in wexec, the thread equal to transaction is put in wait state.
	public synchronized void append(job j) throws IOException {
		// Waits at most cmdWaitTime rounds of one minute each. For example, 3 gives about 180 s.
		// Advancing roundStart by a fixed 60 s keeps early wakeups from stretching a round.
		int i=cmdWaitTime;
		long roundStart = System.currentTimeMillis();
		try {
			while (j.getStatus() == 1 && signal ==0 && i>0) {
				long left = 60000L - (System.currentTimeMillis() - roundStart);
				if (left <= 0) {
					i--;
					roundStart += 60000L;
					continue;
				}
				wait(left); //each round lasts one minute
			}

			// Reached on every non-interrupted exit, so the job always leaves the index here. An
			// interrupt skips this, sets status 6 and leaves the job in the index.
			remove(j);
			// The signal stays set until signal is called again, for example with 0. Until then
			// every append throws right after removing its job.
			if ((signal & SIG_SERVER_DOWN) != 0){
				System.out.println("Server down");
				throw new IOException ("server down");
			}
			// The runner turns this exception into status 3 and error 1, which status2Rc maps to
			// rc 9.
			if ((j.getStatus() == 1) && i==0) {
				System.err.println("Network breakdown\n");
				throw new IOException("time out");
			}
		}
		catch (InterruptedException e){
			j.setError(6, 350);
		}
	}
	
	
	
	//remove the job with the same request id from the index.
	public synchronized job remove(
		job removedJob
	) {
		Integer i=new Integer(removedJob.getRequestId());
		
		job result = (job)jobIndex.get(i);
		if (result != null) {
			jobIndex.remove(i);
		}	
		return result;
	}

	//transfer the hashtable to an array, waiting while it is empty.
	public synchronized job[] getWaitJobs() {
		int nJobs;
		
		// Blocks until at least one job is indexed. Interrupts are swallowed and the wait goes on.
		while ((nJobs = size()) == 0) {
			try {
				wait();
			}
			catch (InterruptedException e){
				;
			}
		}

		job[] jba = new job[size()];
		Enumeration e = jobIndex.elements();
		int i = 0;
		while (i < nJobs && e.hasMoreElements())  {
			jba[i] = (job)e.nextElement();
			i++;
		}
		return jba;
	}

	public synchronized int size() {
		return jobIndex.size();	
	}
	
	public synchronized job find(int requestId) {
		job found = (job)jobIndex.get(new Integer(requestId));
		return found;
	}
	
	public synchronized job findAndRemove(int requestId) {
		Integer key = new Integer(requestId);
		job removed = (job)jobIndex.get(key);
		jobIndex.remove(key);
		key = null;
		return removed;
	}
	
	//signal is used to broadcast the result to all wait jobs.
	public synchronized void signal(int signal) {
		this.signal=signal;
		notifyAll();
	}

	//complete is used by ioMonitor to change the status of a job.
	//ioMonitor will notify wait list to wake the wait junRunner.
	public synchronized void complete(int requestId,
		int status,
		int error,
		byte[] output
	)
	{
		job job = find(requestId);
		if (job == null) {
			System.out.println("waitjobList::complete:bad requestId-"+requestId);
		}
		else {
			job.setError(status,error);
			if (output != null)
				job.setOutput(output);
		}
		// Wakes every waiting appender, even for an unknown id. Each one rechecks its own job's
		// status.
		notifyAll();
	}
}
