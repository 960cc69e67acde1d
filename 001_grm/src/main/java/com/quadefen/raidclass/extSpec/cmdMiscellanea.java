/*
 * Serialises command 8 with one or two 4-byte option slots, each an op byte followed by three zero
 * bytes, placed right after the base header at offset + cmd.sizeof(). A nonzero op1 selects the
 * two-slot layout, while zero keeps the single slot, so op1 = 0 can't be sent in the two-slot
 * form. Subclasses call this class's copyByteArray(buffer, offset) first, then append their own
 * data at offset + sizeof().
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdMiscellanea extends cmd {
	int op = 0;
	int op1 = 0;
	
	public cmdMiscellanea(int op){
		super(8);
		setOp(op);
	}
	
	public cmdMiscellanea(int op, int major, int minor){
		super(8, major, minor);
		setOp(op);		
	}	
	
	public cmdMiscellanea(int op, int op1, int major, int minor){
		super(8, major, minor);
		setOp(op, op1);		
	}	
	
	public void setOp(int op){
		this.op = op;
	}

	public void setOp(int op, int op1){
		this.op = op;
		this.op1 = op1;
	}
		
	public int copyByteArray(byte[] buffer, int offset, int op1){
		int rc = 0;
		//op1 cannot be zero
		rc = super.copyByteArray(buffer, offset);
		if (rc == 0){			
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out= new OutputCdataStream(bs);
			try{
				out.writeCChar(op);
				out.write((byte)0, 3);				

				out.writeCChar(op1);
				out.write((byte)0, 3);				
								
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset + cmd.sizeof(), Math.min(buffer.length, b.length));
				b = null;
				bs = null;
				out = null;
			} catch(IOException e){
				rc = 3;
			}
		}
		return rc;
	}
	
	public int copyByteArray(byte[] buffer, int offset){
		if (this.op1 != 0) return copyByteArray(buffer, offset, this.op1);
		
		int rc = 0;
		
		rc = super.copyByteArray(buffer, offset);
		if (rc == 0){			
			
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out= new OutputCdataStream(bs);
			try{
				out.writeCChar(op);
				out.write((byte)0, 3);				
								
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset + cmd.sizeof(), Math.min(buffer.length, b.length));
				b = null;
				bs = null;
				out = null;
			} catch(IOException e){
				rc = 3;
			}
		}
		return rc;
	}	

	/**
	 * Calls the virtual two-argument form, so a subclass override runs here too.
	 */
	public int copyByteArray(byte[] buffer){
		return copyByteArray(buffer, 0);
	}	
	
	/**
	 * The fixed 8 that subclasses add to offset to place their own data.
	 */
	public static int sizeof(){
		return 8;
	}	
}
