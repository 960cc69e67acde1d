/*
 * Builds command 65 + opKind for a logical drive; the payload always starts with logicalId, and
 * what follows depends on opKind. For opKind 1 it carries the partition count, usestripe and one
 * offset/size pair for each addPartition call. For other kinds it carries the identifier byte,
 * unless opKind is 0 and identifier is still -1, in which case logicalId is sent alone. The
 * payload is copied four bytes past offset, and only after the base header returns 0.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdPartition extends cmd {
	byte opKind;
	byte partitionCount = 0;
	int	 logicalId;
	long[] offsetArray = null;
	long[] sizeArray = null;
	byte usestripe = 0;
	int identifier = -1;
	
	public cmdPartition(int opKind, int logicalId){
		super(opKind + 65);
		this.opKind = (byte)opKind;
		this.logicalId = logicalId;
	}
	
	public cmdPartition(int opKind, int identifier, int logicalId){
		super(opKind + 65);
		this.opKind = (byte)opKind;
		this.logicalId = logicalId;
		this.identifier = identifier;
	}	
	
	/**
	 * The first call allocates room for 32 pairs; a 33rd call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addPartition(long offset, long size){	
		if (partitionCount == 0){
			offsetArray = new long[32];
			sizeArray = new long[32];
		}
		offsetArray[partitionCount] = offset;	
		sizeArray[partitionCount] = size;							
		partitionCount ++;		
	}
	
	public int copyByteArray(byte[] buffer, int offset){
		int rc = 0;
		
		rc = super.copyByteArray(buffer, offset);
		
		if (rc == 0){
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out= new OutputCdataStream(bs);
			try{	
				out.writeCLong(this.logicalId);	
				if (this.opKind == 1){
					out.writeCChar(this.partitionCount);	
					out.write((byte)0, 1);					
					out.write(usestripe, 1);										
					out.write((byte)0, 1);					
					if (partitionCount != 0){
						for (int i=0; i<partitionCount; i++){
							// An identifier other than -1 switches the pairs from writeCLong to
							// writeJLong.
							if (identifier == -1){
								out.writeCLong(this.offsetArray[i]);	
								out.writeCLong(this.sizeArray[i]);	
							}	
							else{
								out.writeJLong(this.offsetArray[i]);	
								out.writeJLong(this.sizeArray[i]);	
							}	
						}					
					}
				}
				else
				if (!(this.opKind == 0 && identifier == -1)){
					out.writeCChar(identifier);	
					out.write((byte)0, 3);					
				}
								
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset + 4, Math.min(buffer.length, b.length));
				b = null;
				bs = null;
				out = null;
			} catch(IOException e){
				rc = 3;
			}
		}
		return rc;
	}
	
	public int copyByteArray(byte[] buffer){
		return copyByteArray(buffer, 0);
	}	
}
