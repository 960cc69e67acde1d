/*
 * Growable list of int values backed by an array, with bounds-checked reads, a linear contains
 * search and a text dump for logging.
 */
package com.quadefen.raidclass.util;

import java.io.IOException;

public class IntegerVector {
	int size;
	int buffer[];
	final static int defaultBufferSize = 20;

	void init(int bufferSize) {
		size = 0;
		buffer = new int[bufferSize];
	}

	public IntegerVector() {
		init(defaultBufferSize);
	}

	public IntegerVector(int size) {
		init(size);
	}

	public void shrink() {
		int len = buffer.length;

		if(len > size) {
			int buffer1[] = new int[size];
			System.arraycopy(buffer, 0, buffer1, 0, size);
			buffer = buffer1;
		}
	}

	public void put(int value)  {
		int threshold = buffer.length-1;

		// Growth happens when size reaches length-1, doubling the array: with the default 20
		// slots, the 20th put finds size 19 and moves to 40 slots before storing.
		if(size == threshold) {
			int buffer1[] = new int[(threshold+1)*2];

			System.arraycopy(buffer, 0, buffer1, 0, size);
			buffer = buffer1;
		}

		buffer[size] = value;
		size ++;
	}

	public int get(int index) throws IOException {
		// Indexes at or past size throw IOException even when the array is longer.
		if(index>=size) {
			throw new IOException(); 
		}

		return buffer[index];
	}

	public boolean contains(int value) {
		for(int i = 0; i < size; i++) {
			if(buffer[i] == value) {
				return true;
			}
		}

		return false;
	}

	public int size() {
		return size;
	}

	/**
	 * Values 1, 2, 3 give IntegerVector::dump-size=3,[1,2,3]; an empty vector ends in [].
	 */
	public String dump() {
		StringBuffer contents = new StringBuffer("IntegerVector::dump-size=");

		contents.append(size);
		contents.append(",[");

		for(int i=0; i<size-1; i++) {
			contents.append(buffer[i]);
			contents.append(',');
		}

		if(size > 0) {
			contents.append(buffer[size-1]);
		}

		contents.append(']');

		return contents.toString();
	}
}
