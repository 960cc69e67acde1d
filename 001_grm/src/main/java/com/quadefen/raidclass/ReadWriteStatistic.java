/*
 * Holds a timestamped sample of read and write counters. The diff methods subtract an earlier
 * sample to give the change between two samples.
 */
package com.quadefen.raidclass;

public class ReadWriteStatistic {
	long time = 0;
	long totalReadNumbers = 0;
	long totalWriteNumbers = 0;
	long totalReadNumbersOfRequests = 0;
	long totalWriteNumbersOfRequests = 0;
	
	/**
	 * The ints are read as unsigned 32-bit values, so -1 is stored as 4294967295; t is stored as
	 * given.
	 */
	void setAll(long t,int rn, int wn, int rr, int wr) {
		time = t;
		totalReadNumbers = rn & 0xffffffffL;
		totalWriteNumbers  = wn & 0xffffffffL;
		totalReadNumbersOfRequests = rr & 0xffffffffL;		
		totalWriteNumbersOfRequests = wr & 0xffffffffL;
	}
	
	public long getTotalReadNumbers() {
		return totalReadNumbers;
	}

	public long getTotalReadNumbersOfRequests() {
		return totalReadNumbersOfRequests;
	}

	public long getTotalWriteNumbers() {
		return totalWriteNumbers;
	}

	public long getTotalWriteNumbersOfRequests() {
		return totalWriteNumbersOfRequests;
	}
	
	public long diffTotalReadNumbers(ReadWriteStatistic r) {
		// Example: 1500 here against 1200 in r gives 300. A negative result means r holds the
		// larger count.
		return (totalReadNumbers-r.totalReadNumbers);
	}
	
	public long diffTotalReadNumbersOfRequests(ReadWriteStatistic r) {
		return (totalReadNumbersOfRequests-r.totalReadNumbersOfRequests);
	}
	
	public long diffTotalWriteNumbers(ReadWriteStatistic r) {
		return (totalWriteNumbers-r.totalWriteNumbers);
	}
	
	public long diffTotalWriteNumbersOfRequests(ReadWriteStatistic r) {
		return (totalWriteNumbersOfRequests-r.totalWriteNumbersOfRequests);
	}
		
	public long diffTime(ReadWriteStatistic r) {
		return (time-r.time);
	}
}
