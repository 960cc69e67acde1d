/*
 * Builds the download command in one of two forms, chosen at construction. The length form writes
 * a zero and then three lengths. The record form writes a record size, the record's position and
 * that many data bytes. Each form fills one slot of downloads and kind names that slot, so
 * copyByteArray writes the superclass part and then the chosen form 8 bytes past the offset.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdDownload  extends cmdMiscellanea {
	//Download Command Wrapper
	interface DownloadDataInterface {
		int copyByteArray(byte[] buffer, int offset);
	};
		
	//Download Wrapper Data Length.
	class DownloadDataLen  implements DownloadDataInterface {
		int brLen=0, fwLen=0, bsLen=0;
		
		DownloadDataLen(int br, int fw, int bs) {
			brLen = br; fwLen = fw; bsLen =bs;
		}

		
		public int copyByteArray(byte[] buffer, int offset) {
			int rc=0;

			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out=new OutputCdataStream(bs);
			
			try {
				out.writeCLong(0);
				out.writeCLong(brLen);
				out.writeCLong(fwLen);
				out.writeCLong(bsLen);
				
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset, Math.min(buffer.length, b.length));
				b=null;bs=null;out=null;
			} catch (IOException e) {rc=3;}
			
			return rc;
		}
	}
	
	
	//Download Wrapper Data .
	class DownloadData  implements DownloadDataInterface {
		int  recordSize=0;
		/**
		 * This is the record's position, written into the command, and is unrelated to the buffer
		 * position passed as offs.
		 */
		int  offset=0;
		byte[] data=null;

		DownloadData(int size,int offs, byte[] d) {
			recordSize = size; offset = offs; data =d;
		}
		
		
		public int copyByteArray(byte[] buffer, int offs) {
			int rc=0;

			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out=new OutputCdataStream(bs);
			
			try {
				out.writeCLong(recordSize);
				out.writeCLong(offset);
				// Takes recordSize bytes from the start of data, so data must hold at least that
				// many.
				out.write(data, 0, recordSize);
				
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offs, Math.min(buffer.length, b.length));
				b=null;bs=null;out=null;
			} catch (IOException e) {rc=3;}
			
			return rc;
		}
	}
	
	
	short kind=0;
	/**
	 * Only the slot named by kind is filled, and the other stays null.
	 */
	DownloadDataInterface[] downloads= new DownloadDataInterface[2];

	//Miscellanea->Download->Specify the data lengths.
	public cmdDownload(int br, int fw, int bs) {
		super(130);
		downloads[0] = new DownloadDataLen(br,fw,bs);
	}
	
	//Miscellanea->Download->Specify the data record and its offset.
	public cmdDownload(int size, int offset, byte[] d) {
		super(130);
		downloads[1] = new DownloadData(size,offset,d);
		kind=1;
	}
	
	public int copyByteArray(byte[] buffer, int offset) {
		int rc=0;
		
		rc= super.copyByteArray(buffer, offset);
		if (rc == 0) {			
			DownloadDataInterface di = downloads[kind];
			rc = di.copyByteArray(buffer, offset+8);
		}
		return rc;
	}
}
