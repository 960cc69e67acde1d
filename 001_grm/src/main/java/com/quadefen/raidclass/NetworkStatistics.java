/*
 * Holds seven network counters that setAll sets together, reading each int it receives as an
 * unsigned 32-bit value.
 */
package com.quadefen.raidclass;

public class NetworkStatistics {
	long transmissionSpeed = 0;
	long totalPacketsReceived = 0;
	long totalPacketsTransmitted = 0;
	long totalPacketsCollided = 0;
	long totalReceiveErrors = 0;
	long totalTransmitErrors = 0;
	long totalReceiveMissPackets = 0;

	/**
	 * Masking with 0xffffffffL stops negative ints from sign-extending, so -2 is stored as
	 * 4294967294 rather than -2.
	 */
	void setAll(int ts, int pr, int pt, int pc, int re, int te, int rm) {
		transmissionSpeed = ts & 0xffffffffL;
		totalPacketsReceived = pr & 0xffffffffL;
		totalPacketsTransmitted = pt & 0xffffffffL;
		totalPacketsCollided = pc & 0xffffffffL;
		totalReceiveErrors = re & 0xffffffffL;
		totalTransmitErrors = te & 0xffffffffL;
		totalReceiveMissPackets = rm & 0xffffffffL;

	}

	public long getTotalPacketsReceived(){
		return totalPacketsReceived;
	}
	
	public long getTotalPacketsTransmitted(){
		return totalPacketsTransmitted;
	}
	
	public long getTransmissionSpeed() {
		return transmissionSpeed;
	}

	public long getTotalPacketsCollided() {
		return totalPacketsCollided;
	}

	public long getTotalReceiveErrors() {
		return totalReceiveErrors;
	}

	public long getTotalTransmitErrors() {
		return totalTransmitErrors;
	}

	public long getTotalReceiveMissPackets() {
		return totalReceiveMissPackets;
	}

}
