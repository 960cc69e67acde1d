/*
 * Extends miscellaneous op 17 with a direction byte and a length-prefixed password. setPassword
 * stores direction 1 and checkPassword direction 0; both only set state for the next
 * copyByteArray. After the parent writes its op slot, this class writes dir, a zero through
 * writeCInt, the length and the bytes from String.getBytes, starting at offset +
 * cmdMiscellanea.sizeof().
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdPassword extends cmdMiscellanea {
	int dir = 0;
	String password = null;
	
	private void init(int dir, String pw){
		this.dir = dir;
		this.password = pw;
	}

	public cmdPassword(int dir, String pw){
		super(17);
		init(dir, pw);		
	}

	public cmdPassword(int dir, String pw, int major, int minor){
		super(17, major, minor);
		init(dir, pw);		
	}
	
	public void setPassword(String pw){
		init(1, pw);
	}
	
	public void checkPassword(String pw){
		init(0, pw);
	}
		
	public int copyByteArray(byte[] buffer, int offset){
		int rc = 0;
		
		rc = super.copyByteArray(buffer, offset);
		if (rc == 0){			
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out= new OutputCdataStream(bs);
			try{
				out.writeCChar(this.dir);
				out.writeCInt(0);			
				
				// Null and empty passwords both send length 0, with no bytes following.
				if (password == null || (password != null && password.length() == 0))
					out.writeCChar(0);
				else{
					out.writeCChar(this.password.length());
					out.write(this.password.getBytes());
				}
								
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset + cmdMiscellanea.sizeof(), Math.min(buffer.length, b.length));
				b = null;
				bs = null;
				out = null;
			} catch(IOException e){
				rc = 3;
			}
		}
		return rc;
	}
	
	public static int sizeof(){
		return 11;
	}	
}
