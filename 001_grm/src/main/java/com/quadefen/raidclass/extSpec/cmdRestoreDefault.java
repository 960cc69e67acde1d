/*
 * Sends miscellaneous op 129 followed by the low byte of mode (0 unless given) at offset +
 * cmdMiscellanea.sizeof(); rc 5 means the buffer has no room for that byte.
 */
package com.quadefen.raidclass.extSpec;

public class cmdRestoreDefault extends cmdMiscellanea {
	int mode = 0;
	
	public cmdRestoreDefault(int mode){
		super(129);
		this.mode = mode;
	}

	public cmdRestoreDefault(){
		super(129);
	}
		
	public int copyByteArray(byte[] buffer, int offset){
		int rc = 0;
		
		rc = super.copyByteArray(buffer, offset);
		if (rc == 0){			
			if (buffer.length < offset + cmdMiscellanea.sizeof() + 1)
				rc = 5;			
			else{
				buffer[offset + cmdMiscellanea.sizeof()] = (byte)(this.mode & 0xFF);
				rc = 0;
			}			
		}
		return rc;
	}
}
