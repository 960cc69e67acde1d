/*
 * Builds the get-event command with op code 129 at the buffer start. It writes a fixed format of 0
 * and 2 in place of the protocol fields, then zero type, ignore and padding fields, and finally
 * the event index. An IOException yields 2.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdGetEvent extends cmd {
	int index;
	
	public cmdGetEvent(int i){
		super(129);
		index = i;
	}
	
	public int copyByteArray(byte[] buffer) {
		int rc=0;
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		OutputCdataStream out=new OutputCdataStream(bs);
		
		try{
		out.writeCChar(0);//format
		out.writeCChar(2);//format
		out.writeCInt(opCode);//opCode
		out.writeCChar(0);//type
		out.writeCChar(0);//IGNORE
		out.writeCInt(0);//padding
		out.writeCLong(index);
		
		byte[] b = bs.toByteArray();
		System.arraycopy(b, 0, buffer, 0, Math.min(buffer.length, b.length));
		b=null;bs=null;out=null;
		}catch(IOException e){
			rc=2;
		}
		return rc;
	}
}
