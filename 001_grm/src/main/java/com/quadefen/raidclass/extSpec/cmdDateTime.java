/*
 * Builds the date-and-time command, with op added to 5 to form the op code. With op 0 only the
 * header is sent. Any other op appends a parameter block chosen by whichever of SetDateTime or
 * setTimeZone ran last, since each one overwrites dataidx.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdDateTime extends cmd {
	int opKind=0;	//SubCmd: 0:get 1:set
	int zone=0;
	int time=0;	//set Date Time
	int dataidx=0;
	
	public cmdDateTime(int op) {
		super(5+op);
		opKind = op;
	}
	
	public void SetDateTime(int timearg){
		dataidx=4;
		time = timearg;
	}
	public void setTimeZone(int zonearg) {
		dataidx = 5;
		zone = zonearg;
	}

	public int copyByteArray(byte[] buffer, int offset) {
		int rc=0;
	    rc = super.copyByteArray(buffer, offset);
	    if (opKind == 0) {	// GET result( no parameter)
	    	return rc; 		// copy finished
	    }
	    
	    if (rc == 0) {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out=new OutputCdataStream(bs);
	    
			try {
				out.writeCInt(12);
				out.writeCChar(0);
				out.writeCChar(0);
				// dataidx stays 0 when neither setter ran, and then neither a time nor a zone
				// follows.
				out.writeCLong(dataidx);
				out.writeCLong(0);
				if (dataidx == 4)
					out.writeCLong(time);
				if (dataidx == 5)
				{
					// The zone takes one char, followed by three zero chars.
					out.writeCChar(zone);
					out.writeCChar(0);
					out.writeCChar(0);
					out.writeCChar(0);
				}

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
