/*
 * Builds a configuration transfer command in four shapes: two length forms and two record forms,
 * each marked by an op2 value of 1 or 2. The chosen form sits in the downloads slot named by kind.
 * copyByteArray writes the cmdMiscellanea part built from 132 first, then writes that form 8 bytes
 * past the offset. Every form returns 3 when its stream write fails.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*****************************************************************************
 *     class name: cmdDownloadUploadConfiguration
 *     description: DownloadUploadConfiguration 
 * ***************************************************************************
 */
public class cmdDownloadUploadConfiguration extends cmdMiscellanea {

	class DownloadUploadConfigurationHeader{
		int op2=0;
		
		DownloadUploadConfigurationHeader(){}
		
		/**
		 * The base form writes nothing and returns 0; only the two subclasses produce bytes.
		 */
		public int copyByteArray(byte[] buffer, int offset) {
			int rc=0;
			return rc;
		}
	}
	
	class DownloadUploadLen extends DownloadUploadConfigurationHeader{
		int totalLength=0;
		/**
		 * op2 2 marks the form built with a total length, and op2 1 the form built without one.
		 */
		DownloadUploadLen(int totalLength){
			super();
			op2=2;
			this.totalLength=totalLength;
		}
		DownloadUploadLen() {
			super();
			op2=1;
		}
		
		public int copyByteArray(byte[] buffer, int offset) {
			int rc=0;

			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out=new OutputCdataStream(bs);
			
			try {
				out.writeCChar(op2);
				out.write(0, 3);//reserved
				// A total length of 0 is skipped, so DownloadUploadLen(0) sends op2 2 with no
				// length field after the reserved bytes.
				if(totalLength !=0){
					out.writeCLong(totalLength);
				}
				
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset, Math.min(buffer.length, b.length));
				b=null;bs=null;out=null;
			} catch (IOException e) {rc=3;}
			
			return rc;
		}
	}

	class DownloadUploadData extends DownloadUploadConfigurationHeader{
		int recordSize=0;
		int offset=0;
		byte data[];
		DownloadUploadData(int recordSize, int offset, byte[] data){
			super();
			this.recordSize=recordSize;
			this.offset=offset;
			this.data=data;
			op2=2;
		}
		DownloadUploadData(int recordSize, int offset){
			super();
			this.recordSize=recordSize;
			this.offset=offset;
			op2=1;
		}
		/**
		 * The parameter offset is the buffer position and shadows the field, which is why the
		 * record position is read as this.offset.
		 */
		public int copyByteArray(byte[] buffer, int offset) {
			int rc=0;

			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out=new OutputCdataStream(bs);
			
			try {
				out.writeCChar(op2);
				out.writeCChar(0);//reserved
				out.writeCInt(this.recordSize);
				out.writeCLong(this.offset);
				// The form built without data (op2 1) ends after the record position. With data,
				// recordSize bytes are taken from its start.
				if(data !=null) {
					out.write(data, 0, this.recordSize);
				}
				
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset, Math.min(buffer.length, b.length));
				b=null;bs=null;out=null;
			} catch (IOException e) {rc=3;}
			
			return rc;
		}

	}

	short kind=0;
	/**
	 * kind is 0 for the two length constructors and 1 for the two record constructors, and the
	 * unused slot stays null.
	 */
	DownloadUploadConfigurationHeader[] downloads=  new DownloadUploadConfigurationHeader[2];

	public cmdDownloadUploadConfiguration(int totalLength) {
		super( 132 );
		downloads[0] = new DownloadUploadLen(totalLength);
	}
	
	public cmdDownloadUploadConfiguration() {
		super( 132 );
		downloads[0] = new DownloadUploadLen();
	}
	
	public cmdDownloadUploadConfiguration(int recordSize, int offset, byte[] data) {
		super( 132 );
		downloads[1] = new DownloadUploadData(recordSize, offset, data);
		kind=1;
	}
	
	public cmdDownloadUploadConfiguration(int recordSize, int offset) {
		super( 132 );
		downloads[1] = new DownloadUploadData(recordSize, offset);
		kind=1;
	}
	
	public int copyByteArray(byte[] buffer, int offset) {
		int rc=0;
		
		rc= super.copyByteArray(buffer, offset);
		if (rc == 0) {			
			DownloadUploadConfigurationHeader di = downloads[kind];
			rc = di.copyByteArray(buffer, offset+8);
		}
		return rc;
	}
}
