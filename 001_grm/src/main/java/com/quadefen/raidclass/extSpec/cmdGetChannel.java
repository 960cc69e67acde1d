/*
 * Builds the get-channel command with op code 17. It appends a channel number and a type as two
 * chars right after the 4-byte header. The four-argument constructor also sets the protocol
 * version.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdGetChannel extends cmd {
	byte channelNo;
	byte type;
	
	private void init(byte ch, byte t) {
		channelNo = ch;
		type		= t;
	}
	
	public cmdGetChannel(int ch, int t) {
		super(17);
		opCode = 17;
		
		// The casts keep the low 8 bits, so a channel of 300 becomes 44.
		init((byte)ch, (byte)t);
	}

	public cmdGetChannel(byte ch, byte t) {
		super(17);
		opCode = 17;
		
		init(ch, t);
	}
	
	public cmdGetChannel(int major, int minor, byte ch, byte t) {
		super(17, major, minor);
		init(ch, t);
	}

	public int copyByteArray(byte[] buffer, int offset) {
		int rc=0;
	    rc = super.copyByteArray(buffer, offset);
		if (rc == 0) {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out=new OutputCdataStream(bs);
	    
			try {
				out.writeCChar(channelNo);
				out.writeCChar(type);
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset+4, Math.min(buffer.length, b.length));
				b=null;bs=null;out=null;
			} catch (IOException e) {
				rc=1;
			}
		}
		return rc;
	}
}
