/*
 * Serialises map-related commands into a caller's byte buffer, using command code 81 plus opKind.
 * Each constructor leaves cmdMapMode at the value that selects one of four payload layouts, and
 * copyByteArray(buffer, offset) dispatches on that value. Every layout first lets
 * super.copyByteArray fill the buffer at offset, and continues only when that returns 0. The
 * payload is built in memory through an OutputCdataStream over a ByteArrayOutputStream, then
 * copied in one block starting four bytes past offset. The third super argument is 1 for the
 * constructors that carry an entry range (modes 1 to 4) and 0 otherwise.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.Debug;
import com.quadefen.raidclass.Partition;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class cmdMap extends cmd {
	/**
	 * In modes 0 to 4 only opKind 1 adds mapping data; with other values, modes 1 to 4 send the
	 * four address bytes plus startEntIdx and desCnt, and mode 0 sends just the four address
	 * bytes.
	 */
	byte opKind;
	int	 chl;	
	int scsiId;
	int scsiLun;
	/**
	 * Read only for opKind 1: a non-array value is cast to Partition, a byte[] is written
	 * verbatim, and any other array type only logs a debug message and adds nothing.
	 */
	Object mappedObject;	
	
	byte[] hostId;
	byte[] idMask;
	byte[] gname;
	byte[] wname;
	int	filterType;
	int	accessMode;
	byte desMode = 0;
	/**
	 * Selects the layout: 0 plain map, 1 descriptor with gname, hostId and idMask, 2 and 4 the
	 * wname/hostId form, 3 entry range only, 5 sequence query; any other value falls to the mode-0
	 * body.
	 */
	public int cmdMapMode = 0;
		
	int	startEntIdx, desCnt;
	int seqNum, idCnt, startIdx;
	
	boolean ifcontroller = false;
	
	public cmdMap(int opKind, int chl, int seqNum, int idCnt, int startIdx){
		super(81 + opKind, 0x0, 0x0);
		this.chl = chl;	
		this.seqNum = seqNum;
		this.idCnt = idCnt;
		this.startIdx = startIdx;
		this.cmdMapMode = 5;
		this.opKind = (byte)opKind;
	}
	
	/**
	 * ifcontroller sets bit 0x80 on the channel byte, so chl 3 is sent as 0x83.
	 */
	public cmdMap(int opKind, int chl, int seqNum, int idCnt, int startIdx, boolean ifcontroller){
		super(81 + opKind, 0x0, 0x0);
		this.ifcontroller = ifcontroller;
		this.chl = chl;	
		this.seqNum = seqNum;
		this.idCnt = idCnt;
		this.startIdx = startIdx;
		this.cmdMapMode = 5;
		this.opKind = (byte)opKind;
	}

	public cmdMap(int opKind, int chl, int scsiId, int scsiLun, Object container){
		super(81 + opKind, 0x0, 0x0);
		this.chl = chl;	
		this.scsiId = scsiId;
		this.scsiLun = scsiLun;
		this.opKind = (byte)opKind;
		this.mappedObject = container;
	}
	
	/**
	 * gname, hostId and idMask are written as given, so their lengths set the descriptor size;
	 * with opKind 1, a Partition container and desCnt other than -1, gname must be non-null.
	 */
	public cmdMap(int opKind, int chl, int scsiId, int scsiLun, Object container, byte[] gname, byte[] hostId, byte[] idMask, int filterType, int accessMode, int startEntIdx, int desCnt){
		super(81 + opKind, 0x0, 0x1);
		this.chl = chl;	
		this.scsiId = scsiId;
		this.scsiLun = scsiLun;
		this.opKind = (byte)opKind;
		this.gname = gname;
		this.hostId = hostId;
		this.idMask = idMask;
		this.filterType= filterType;
		this.accessMode= accessMode;
		
		this.startEntIdx = startEntIdx;
		this.desCnt = desCnt;
		this.cmdMapMode	= 1;
		
		this.mappedObject = container;
	}
	
	public cmdMap(int opKind, int chl, int scsiId, int scsiLun, Object container, int startEntIdx, int desCnt){
		super(81 + opKind, 0x0, 0x1);
		this.chl = chl;	
		this.scsiId = scsiId;
		this.scsiLun = scsiLun;
		this.opKind = (byte)opKind;

		this.startEntIdx = startEntIdx;
		this.desCnt = desCnt;
		this.cmdMapMode	= 3;
		
		this.mappedObject = container;
	}

	public cmdMap(int opKind, byte[] wname, byte[] hid, int startEntIdx, int desCnt){
		super(81 + opKind, 0x0, 0x1);
		this.opKind = (byte)opKind;
		
		this.wname = wname;
		this.hostId = hid;
		
		this.startEntIdx = startEntIdx;
		this.desCnt = desCnt;
		
		if (wname == null && hid == null)
			this.cmdMapMode	= 4;
		else
			this.cmdMapMode	= 2;
	}

	/**
	 * Returns chunk i of name as 8 zero-padded bytes; cnt above zero means a later chunk follows,
	 * so a full 8 bytes is copied, while the last chunk copies only what remains, e.g. a 12-byte
	 * name at i = 1 yields 4 name bytes and 4 zeros.
	 */
	byte[] getName(byte[] name, int cnt, int i){
			byte[] b = new byte[8];
			//clear name
			for (int k=0; k<8; k++)
				b[k] = 0;
				
			if (cnt > 0)
				System.arraycopy(name, i * 8, b, 0, 8);
			else
				System.arraycopy(name, i * 8, b, 0, Math.min(Array.getLength(name) - i * 8, 8));
			
			return b;
	}
	
	/**
	 * Serialises modes 1 and 3: the four address bytes, then for opKind 1 either the bare range
	 * when desCnt is -1, a Partition descriptor followed by name entries, or raw bytes. Returns
	 * the super result, or 3 when the stream throws.
	 */
	public int copyByteArray(byte[] buffer, int offset, int entIdx, int desCnt){
		int rc = 0;
		
		rc = super.copyByteArray(buffer, offset);
		
		if (rc == 0){
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out= new OutputCdataStream(bs);
			try{	
				out.writeCChar(this.chl);
				out.writeCChar(this.scsiId);
				out.writeCChar(this.scsiLun);	
				out.writeCChar(0);
					
				if (this.opKind == 1){
					if (desCnt == -1){
						out.writeCInt(startEntIdx);						
						out.writeCInt(desCnt);	
					}
					else
					if (this.mappedObject == null){
						Debug.stdout("cmdMap::copyToByte-No device to be mapped");
					}
					else{
						if (!this.mappedObject.getClass().isArray()){
							// The name is split into at most two 8-byte entries: length 0 gives 0,
							// 5 gives 1, 12 gives 12/8+1 = 2, 8 gives 2 with the second all zeros,
							// and 20 gives 2 with the bytes past 16 not sent.
							int gnameLen = Array.getLength(this.gname), nameCnt;
							if (gnameLen <= 0)
								nameCnt = 0;
							else
							if (gnameLen >= 16)
								nameCnt = 2;
							else
								nameCnt = gnameLen / 8 + 1;	
																	
							out.writeCInt(startEntIdx);	
							// The count sent includes the name entries, e.g. desCnt 1 with a
							// 12-byte gname sends 3.
							out.writeCInt(desCnt + nameCnt);						
	
							// Rebuilt on each call; filterType 1 with accessMode 0 gives 0x02 |
							// 0x08 = 0x0A.
							desMode = 0;
							
							if (this.filterType == 1)
								desMode |= 0x02;
							if (this.accessMode == 1)
								desMode |= 0x04;

							desMode |= 0x08;											

							
							out.writeCChar(desMode);	
							out.write((byte)0x00, 3);	//due to 3 reserved char					
							
							Partition container = (Partition)this.mappedObject;
							
							out.writeCLong(container.getContainer().getLogicalId());
							out.writeCChar(container.getIndex());
							out.write((byte)0x00, 3);
							out.write(this.hostId);
							
							if (nameCnt > 0)
								out.writeCChar(8);	
							else
								out.writeCChar(0);	
							
							out.write((byte)0x00, 11);
							out.write(this.idMask);
							int i = 0;
							
							// The post-decrement tags each entry 9 while more follow and 1 on the
							// last one, and it makes getName copy the earlier chunks in full.
							while (nameCnt-- > 0){
								if (nameCnt > 0)
									out.writeCChar(9);
								else
									out.writeCChar(1);
										
								out.write((byte)0, 11);
								out.write(getName(this.gname, nameCnt, i++));	
							}
						}		
						else
						if (this.mappedObject.getClass().getComponentType() != byte.class){
							Debug.stdout("cmdMap::copyToByte-Invalid nondisk device");
						}
						else{
							byte[] rawBytes = (byte[])this.mappedObject;
							out.write(rawBytes);
						}
					}
				}
				else{
					out.writeCInt(startEntIdx);	
					out.writeCInt(desCnt);												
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
	
	/**
	 * Serialises modes 2 and 4 with address bytes 0xff, 0, 0xff, 0. For opKind 1 it sends tag 8, 3
	 * zeros and hostId, then wname chunks split by the same 0/1/2 rule as gname, each padded by 3
	 * bytes instead of 11.
	 */
	public int copyByteArray(byte[] buffer, int offset, int entIdx){
		int rc = 0;
		
		rc = super.copyByteArray(buffer, offset);
		
		if (rc == 0){
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out= new OutputCdataStream(bs);
			try{	
				out.writeCChar(0xff);
				out.writeCChar(0);
				out.writeCChar(0xff);	
				out.writeCChar(0);
					
				if (this.opKind == 1){
					if (desCnt == -1){
						out.writeCInt(startEntIdx);						
						out.writeCInt(desCnt);	
					}
					else{
						int gnameLen = Array.getLength(this.wname), nameCnt;
						if (gnameLen <= 0)
							nameCnt = 0;
						else
						if (gnameLen >= 16)
							nameCnt = 2;
						else
							nameCnt = gnameLen / 8 + 1;	
																	
						out.writeCInt(startEntIdx);	
						out.writeCInt(desCnt + nameCnt);						
	
						out.writeCChar(8);											
						out.write((byte)0x00, 3);	//due to 3 reserved char					
							
						out.write(this.hostId);
						
						int i = 0;
						while (nameCnt-- > 0){
							if (nameCnt > 0)
								out.writeCChar(9);
							else
								out.writeCChar(1);								
							out.write((byte)0, 3);
							out.write(getName(this.wname, nameCnt, i++));	
						}
					}				
				}
				else{
					out.writeCInt(startEntIdx);	
					out.writeCInt(desCnt);												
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

	
	/**
	 * Mode 5 layout: the channel byte, 3 pad bytes, then seqNum, idCnt and startIdx. The
	 * parameters shadow the fields, which the dispatcher passes in.
	 */
	public int copyByteArray(byte[] buffer, int offset, int seqNum, int idCnt, int startIdx){
		int rc = 0;
		
		rc = super.copyByteArray(buffer, offset);
		if (rc == 0){
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out= new OutputCdataStream(bs);
			try{	
				if(ifcontroller==true){
					out.writeCChar((0x0080  |this.chl));
				}
				else{
					out.writeCChar(this.chl);
				}
				out.write((byte)0, 3);
				
				out.writeCLong(seqNum);
				out.writeCLong(idCnt);
				out.writeCLong(startIdx);	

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

	/**
	 * Modes 1 to 5 return from a helper; only mode 0 and unknown values reach the body below,
	 * which for opKind 1 adds a Partition's logical id and index, or raw bytes, after the address.
	 */
	public int copyByteArray(byte[] buffer, int offset){
		if (this.cmdMapMode == 1)
			return copyByteArray(buffer, offset, this.startEntIdx,  this.desCnt);
		else
		if (this.cmdMapMode == 2)
			return copyByteArray(buffer, offset, this.startEntIdx);		
		else
		if (this.cmdMapMode == 3)
			return copyByteArray(buffer, offset, this.startEntIdx,  this.desCnt);
		else
		if (this.cmdMapMode == 4)
			return copyByteArray(buffer, offset, this.startEntIdx);	
		else
		if (this.cmdMapMode == 5)
			return copyByteArray(buffer, offset, this.seqNum, this.idCnt, this.startIdx);	
		
		int rc = 0;
		rc = super.copyByteArray(buffer, offset);
		
		if (rc == 0){
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out= new OutputCdataStream(bs);
			try{	
				out.writeCChar(this.chl);
				out.writeCChar(this.scsiId);
				out.writeCChar(this.scsiLun);	
				out.writeCChar(0);
					
				if (this.opKind == 1){
					if (this.mappedObject == null)
						Debug.stdout("cmdMap::copyToByte-No device to be mapped");
					else
					if (!this.mappedObject.getClass().isArray()){
						Partition container = (Partition)this.mappedObject;						
						out.writeCLong(container.getContainer().getLogicalId());
						out.writeCChar(container.getIndex());
						out.write((byte)0x00, 3);	//due to 3 reserved char					
					}	
					else
					if (this.mappedObject.getClass().getComponentType() != byte.class)
						Debug.stdout("cmdMap::copyToByte-Invalid nondisk device");
					else{
						byte[] rawBytes = (byte[])this.mappedObject;
						out.write(rawBytes);
					}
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
