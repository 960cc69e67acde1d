/*
 * Holds a timestamped snapshot of four cache counters. setAll stores the 32-bit agent values as
 * unsigned longs, and each diff method subtracts an earlier snapshot's value to give the change
 * over an interval.
 */
package com.quadefen.raidclass;

public class CacheStatistic {

	long time;
	long readHitCount;
	long writeHitCount;
	long readRequestCount;
	long writeRequestCount;

	public CacheStatistic() {
		time = 0;
		readHitCount = 0;
		writeHitCount = 0;
		readRequestCount = 0;
		writeRequestCount = 0;
	}

	void setAll(long time,
			int readHitCount,
			int writeHitCount,
			int readRequestCount,
			int writeRequestCount)
	{
		this.time = time;
		// Masking treats the int as unsigned, so -1 becomes 4294967295 rather than -1.
		this.readHitCount = readHitCount & 0xFFFFFFFFL;
		this.writeHitCount = writeHitCount & 0xFFFFFFFFL;
		this.readRequestCount = readRequestCount & 0xFFFFFFFFL;
		this.writeRequestCount = writeRequestCount & 0xFFFFFFFFL;
	}

	public long getReadHitCount() {
		return readHitCount;
	}

	public long getWriteHitCount() {
		return writeHitCount;
	}

	public long getReadRequestCount() {
		return readRequestCount;
	}

	public long getWriteRequestCount() {
		return writeRequestCount;
	}

	public long diffReadHitCount(CacheStatistic before)
	{
		// If the 32-bit counter wrapped between snapshots, the result is negative, e.g. 5 minus
		// 4294967290 gives -4294967285.
		return readHitCount - before.readHitCount;
	}

	public long diffWriteHitCount(CacheStatistic before)
	{
		return writeHitCount - before.writeHitCount;
	}

	public long diffReadRequestCount(CacheStatistic before)
	{
		return readRequestCount - before.readRequestCount;
	}

	public long diffWriteRequestCount(CacheStatistic before)
	{
		return writeRequestCount - before.writeRequestCount;
	}

	public long diffTime(CacheStatistic before)
	{
		return time - before.time;
	}
}
