/*
 * Writes the fixed command header into a caller's buffer: protocol major, protocol minor, then the
 * op code. The subclasses here call it first and place their payload 4 bytes past the offset, the
 * size sizeof reports.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*********************************************************************
 *	class   name: cmd
 * description: To generate cmd data from parameter
 *
 * ******************************************************************
 */
public class cmd extends extSpecObject {
	int opCode;
	
	public cmd(int c) {
		opCode =c; 
	}
	
	public cmd(int c, int major, int minor) {
		super(major, minor);
		opCode =c; 
	}
	
	public int copyByteArray(byte[] buffer, int offset) {
		int rc=0;

		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		OutputCdataStream out=new OutputCdataStream(bs);

		try {
			out.writeCChar(protocolMajor);
			out.writeCChar(protocolMinor);
			out.writeCInt(opCode);
			byte[] b = bs.toByteArray();
			// Copies only what fits between offset and the buffer end, so a short buffer gets a
			// truncated header with no error code.
			System.arraycopy(b, 0, buffer, offset, Math.min(buffer.length - offset, b.length));
			b=null;bs=null;out=null;
		} catch (IOException e) {
			rc=1;
		}
		return rc;
	}
	
	/**
	 * Calls the two-argument form, so a subclass override of that form runs here as well.
	 */
	public int copyByteArray(byte[] buffer) {
		return copyByteArray(buffer, 0);
	}
	
	public static int sizeof() {
		return 4;
	}
}
