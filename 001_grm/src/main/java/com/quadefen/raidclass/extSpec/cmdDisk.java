/*
 * Builds disk commands. The first constructor adds the kind (GET 0, SET 1, SCAN 2) to 34 to form
 * the op code, so SET becomes 35. The second constructor uses op code 33 with kind 3.
 * copyByteArray appends addressing fields after the header, and only SET adds a data block.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdDisk extends cmd {
	byte channel;
	byte id;
	byte lun;
	byte cmdKind;
	int	 dataLen;
	int[] data;
	
	byte type;
	int  driveId;
	
	final public static int GET =0;
	final public static int SET =1;
	final public static int SCAN=2;

	public cmdDisk(byte cKind, byte ch, byte idv, byte l, int[] d) {
		super(34+cKind);
		
		channel = ch;
		id      = idv;
		lun     = l;
		cmdKind = cKind;
		
		if (d != null) {
			// Counts 4 bytes per int, so three ints give a dataLen of 12, and an empty array also
			// yields 0.
			dataLen = d.length*4;
			data = d;
		} else {
			dataLen = 0;
		}
	}
	
	public cmdDisk(byte ch, byte t, int driveno) {
		super(33);
		
		cmdKind = 3;	// logical drive device command
		
		channel = ch;
		type    = t;
		driveId = driveno;
	}
	
	public int copyByteArray(byte[] buffer, int offset) {
		int rc=0;
		rc = super.copyByteArray(buffer, offset);
		if (rc == 0) {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out=new OutputCdataStream(bs);
			
			try {
				out.writeCChar(channel);
				if (cmdKind == 3) {
					out.writeCChar(type);
					out.writeCInt(0);
					out.writeCLong(driveId);
				} else {
					// GET and SCAN stop after channel, id and lun.
					out.writeCChar(id);
					out.writeCChar(lun);
					if (cmdKind == cmdDisk.SET) {
						out.writeCChar(0);
						out.writeCInt(dataLen);
						out.writeCInt(0);
						
						if (dataLen>0) {
							for(int i=0;i<data.length;i++) {
								out.writeCLong(data[i]);
							}
						} else {
							// With no data, a single value of 18 is written where the data block
							// would be.
							out.writeCLong(18);
						}
					}
				}
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset+4, Math.min(buffer.length, b.length));
				b=null;bs=null;out=null;
			}catch (IOException e) {rc=1;}
		}
		return rc;
	}
}
