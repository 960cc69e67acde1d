/*
 * Writes little-endian integers of 2, 4 or 8 bytes, single bytes and runs of one repeated byte,
 * mirroring InputCdataStream's reads.
 */
package com.quadefen.raidclass.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OutputCdataStream extends FilterOutputStream {
	public OutputCdataStream(OutputStream out) {
		super(out);
	}

	public void writeCInt(int v)
	throws IOException {    
		int n = 0;
		byte b[] = new byte[2];

		// Only the low 16 bits go out: 0x1234 is written as 0x34 then 0x12.
		b[0] = (byte)(v & 0xff);
		b[1] = (byte)((v >> 8) & 0xff);

		out.write(b);
	}    
	
	public void writeCChar(int v)
	throws IOException {    
		out.write(v);
	}    

	public void writeCChar(byte v)
	throws IOException {    
		out.write(v);
	}    
	
	public void writeCLong(int v)
	throws IOException {    
		writeCLong((long)v);
	}    
	
	public void writeCLong(long v)
	throws IOException {    
		int i = 0;
		byte b[] = new byte[4];

		// Only the low 4 bytes are written, so the sign extension from the int overload does not
		// change the output.
		for (i = 0; i < 4; i++) {
			b[i] = (byte)(v & 0xff);
			v >>= 8; 
		}
		out.write(b);
	}    

	public void writeJLong(long v)
	throws IOException {    
		int i = 0;
		byte b[] = new byte[8];

		for (i = 0; i < 8; i++) {
			b[i] = (byte)(v & 0xff);
			v >>= 8; 
		}
		out.write(b);
	}    
	
	/**
	 * Same byte order as writeJLong, returned as an array instead of written.
	 */
	public static byte[] longToByteArray(long v) {
		int i = 0;
		byte b[] = new byte[8];

		for (i = 0; i < 8; i++) {
			b[i] = (byte)(v & 0xff);
			v >>= 8; 
		}

		return b;
	}    
	
	/**
	 * Writes len copies of the low byte of v, as used for padding.
	 */
	public void write(int v, int len)
	throws IOException {    
		byte b[] = new byte[len];

		for(int i=0; i<len; i++) {
			b[i] = (byte)v;
		}

		out.write(b);
	}    
    
}
