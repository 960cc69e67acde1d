/*
 * Holds one request's state: outgoing message and length, request id, status and error pair, reply
 * bytes and send time. Instance accessors are synchronized so a sending thread and a reply-reading
 * thread can share a job. A class-wide counter gives each new job its request id, and status2Rc
 * turns the status and error pair into a return code.
 */
package com.quadefen.raidclass.job;

public class job{
	/**
	 * Next request id to hand out, shared by all jobs; getId returns this next value, not the last
	 * one assigned.
	 */
	static int id = 1;
	boolean transactionStart=false;
	int count=0;
	/**
	 * Status 1 with error 350 is the pending state that setMessage and jobRunner restore before a
	 * send.
	 */
	int exeStatus=1;
	int exeError=350;
	int requestId=0;
	int dataLen=0;
	byte[] message=null;
	byte[] output=null;
	long exeTime=0;

	private void init() {
		requestId = id;
		id++;
	}

	public job() {
		init();
	}

	public job(byte[] message, int dataLen){
		this.dataLen = dataLen;
		this.message = message;
		init();
	}

	public synchronized void startTransaction(){
		transactionStart = true;
	}

	public synchronized void endTransaction(){
		transactionStart = false;
	}

	public synchronized boolean testTransactionBegin(){
		return transactionStart;
	}

	public synchronized void setError(int status, int error){
		exeStatus=status;
		exeError=error;
	}

	public synchronized void setError(int error){
		exeError=error;
	}

	public synchronized void setStatus(int status){
		exeStatus=status;
	}

	public synchronized int  getStatus(){
		return exeStatus;
	}

	public synchronized int  getError(){
		return exeError;
	}

	public synchronized byte[] getMessage() {
		return message;
	}

	public synchronized int getDataLen() {
		return dataLen;
	}	

	public synchronized void setDataLen(int v) {
		dataLen=v;
	}	

	public synchronized void setMessage(byte[] message){
		setError(1, 350);
		this.message = message;
		// A null message leaves dataLen at 0.
		dataLen = message==null ? 0:message.length;
	}

	public synchronized static int getId() {
		return id;
	}

	public synchronized static void setId(int id) {
		job.id = id;
	}

	public synchronized static int getAndIncId() {
		return id++;
	}

	/**
	 * Gives this job the counter's current value and advances it, the same as init does at
	 * construction.
	 */
	public synchronized int getSetAndIncId() {
		requestId = id++;
		return requestId;
	}

	public synchronized byte[] getOutput() {
		return output;
	}

	public synchronized void setOutput(byte[] b) {
		output = b;
	}

	public synchronized long getTime() {
		return exeTime;
	}

	public synchronized void setTime(long value) {
		exeTime = value;
	}

	public synchronized int getRequestId() {
		return requestId;
	}

	public synchronized void setRequestId(int id) {
		requestId = id;
	}
	
	public synchronized int status2Rc() {
		int rc;
		int run;
		int newstatus;
		
		// The top bit is cleared before comparing, so 0x80000002 counts as 2 and gives rc 0.
		run = exeStatus;
		if ((run & 0x80000000) != 0) {
			newstatus = run ^ 0x80000000;
		}
		else {
			newstatus = run;
		}
		if (newstatus == 2) {
			rc = 0;
		}
		else if (newstatus == 1) {
			rc = 1;
		}
		else if (newstatus == 3) {
			// Status 3 picks rc from the error, for example 344 gives 11 and 1 gives 9; any
			// unlisted error gives 2. Status 1 or 6 gives 1, and any other status gives 2.
			switch (exeError) {
				case 1:
				rc = 9;
				break;
				
				case 344:
				rc = 11;
				break;
				
				case 346:
				rc = 16;
				break;
				
				case 355:
				rc = 8;
				break;
				
				case 360:
				rc = 14;
				break;
				
				case 361:
				rc = 13;
				break;
				
				default:
				rc = 2;
			}
		}
		else if (newstatus == 6) {
			rc = 1;
		}
		else {
			rc = 2;
		}
		return rc;
	}
}
