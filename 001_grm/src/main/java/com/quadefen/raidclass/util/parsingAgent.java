/*
 * Decodes a byte slice into a parsingTarget by walking a pattern table of {field id, type, length}
 * rows in order. Each row's value is read with InputCdataStream and handed to the matching
 * setByField overload. A field mask picks which rows are delivered, but every row is still
 * consumed so the rows after it stay aligned.
 */
package com.quadefen.raidclass.util;

import com.quadefen.raidclass.Debug;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class parsingAgent {
	int pattern[][];
	parsingTarget target = null;
	byte buffer[];
	int offset = 0, len = 0;

	final static int ID_COL = 0;
	final static int TYPE_COL = 1;
	final static int LENGTH_COL = 2;

	public final static int TYPE_CINT = 0;
	public final static int TYPE_CCHAR = 1;
	public final static int TYPE_CLONG = 2;
	public final static int TYPE_BYTE_ARRAY = 3;
	public final static int TYPE_CLONGL = 4;
	public final static int TYPE_JLONG = 5;

	public parsingAgent() {
	}

	/**
	 * Lets one agent be pointed at a new slice, pattern and target before another run.
	 */
	public void init(byte buffer[], int offset, int len, int pattern[][], parsingTarget target) {
		this.pattern = pattern;
		this.target = target;
		this.buffer = buffer;
		this.offset = offset;
		this.len = len;
	}

	public parsingAgent(byte buffer[], int pattern[][], parsingTarget target) {
		init(buffer, 0, buffer.length, pattern, target);
	}

	public parsingAgent(byte[] buffer, int offset, int len, int pattern[][], parsingTarget target) {
		init(buffer, offset, len, pattern, target);
	}

	public void run(int fieldMask)
	throws IOException {

		InputCdataStream ics = new InputCdataStream(new ByteArrayInputStream(buffer, offset, len));
		boolean shouldWrite = false;

		for(int i=0; i<pattern.length; i++) {

			// Rows with id 0 never match, so they act as skipped padding.
			shouldWrite = (fieldMask&pattern[i][ID_COL])!=0;

			switch(pattern[i][TYPE_COL]) {
			case TYPE_CINT:
				int value = ics.readCInt();
				if(shouldWrite)
					target.setByField(pattern[i][ID_COL], value);
				break;
			case TYPE_CCHAR:
				int value1 = ics.readCChar();
				if(shouldWrite)
					target.setByField(pattern[i][ID_COL], (byte)value1);
				break;
			case TYPE_CLONG:
				int value2 = ics.readCLong();
				if(shouldWrite)
					target.setByField(pattern[i][ID_COL], value2);
				break;
			case TYPE_BYTE_ARRAY:
				byte bi[] = new byte[pattern[i][LENGTH_COL]];
				ics.read(bi, 0, bi.length);
				if(shouldWrite)
					target.setByField(pattern[i][ID_COL], bi);
				bi = null;
				break;
			case TYPE_JLONG:
				long value4 = ics.readJLong();
				if(shouldWrite)
					target.setByField(pattern[i][ID_COL], value4);
				break;
			case TYPE_CLONGL:
				long value3 = ics.readCLongL();
				if(shouldWrite)
					target.setByField(pattern[i][ID_COL], value3);
				break;
			// An unknown type reads nothing, so later rows decode from a shifted position.
			default:
				System.out.println("parseAgent error");
				Debug.stdout("parseAgent:bad patern on Type-"+pattern[i][TYPE_COL]);
			}

		}
	}

	public void run()
	throws IOException {
		// -1 sets every mask bit, so all rows with a nonzero id are delivered.
		run(-1);
	}
}
