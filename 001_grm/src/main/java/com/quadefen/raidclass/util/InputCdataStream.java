/*
 * Reads little-endian integers of 2, 4 and 8 bytes and single bytes from the wrapped stream, in
 * the layout OutputCdataStream writes; parsingAgent uses it to decode pattern rows.
 */
package com.quadefen.raidclass.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputCdataStream extends FilterInputStream {
	public InputCdataStream(InputStream in) {
		super(in);
	}

	public int readCInt()
	throws IOException {    
		int n = 0;
		byte b[] = new byte[2];

		in.read(b);

		// Unsigned 16-bit little-endian: bytes 0x34, 0x12 give 0x1234.
		n = b[1] & 0xff;
		n <<= 8;
		n |= b[0] & 0xff;

		return n;
	}    
	
	public int readCChar()
	throws IOException {    
		return in.read();
	}    
	
	public int readCLong()
	throws IOException {    
		// Values from 0x80000000 up come back negative after the cast.
		return (int)readCLongL();
	}    
	
	public long readCLongL()
	throws IOException {    
		int i = 0;
		long n = 0;
		byte b[] = new byte[4];

		in.read(b);
		
		for (i = 3; i >= 0; i--) {
			n <<= 8;
			n |= (long) b[i] & 0xff; 
		}
		return n;
	}    
	
	public long readJLong()
	throws IOException {    
		int i = 0;
		long n = 0;
		byte b[] = new byte[8];

		in.read(b);
		
		for (i = 7; i >= 0; i--) {
			n <<= 8;
			n |= (long) b[i] & 0xff; 
		}
		return n;
	}    
    
}
