/*
 * Serialises command 18 for one channel as the channelId and type bytes, a byte count through
 * writeCInt, then values written with writeCLong. copyByteArray(buffer, offset) chooses between a
 * table layout built from the data rows and an address layout built from ip, mask, gateway and
 * cfgchl. mask and gateway start as one-byte arrays, so constructors that never set them fall into
 * the table layout. Both layouts return 1, not 3, when the stream throws.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class cmdSetChannel extends cmd {
	int[][] data = null;
	int type = 0;
	int channelId = 0;
	byte[] ip;
	byte[] mask = new byte[1];
	byte[] gateway = new byte[1];
	cfgChannel cfgchl;
		
	public cmdSetChannel(int[][] data){
		super(18);
		this.data = data;		
	}   
	
	public cmdSetChannel(int type, int channelId, int[][] data){
		super(18);	
		this.channelId = channelId;			
		this.type = type;		
		this.data = data;		
	}

	public cmdSetChannel(int type, int channelId, byte[] ip, byte[] mask, byte[] gateway, cfgChannel cfgchl){
		super(18);	
		this.channelId = channelId;			
		this.type = type;		
		this.data = data;	
		this.ip = ip;
		this.mask = mask;
		this.gateway = gateway;
		this.cfgchl = cfgchl;
	}	
	
	public cmdSetChannel(int major, int minor, int[][] data, int dummy){
		super(18, major, minor);
		this.data = data;		
	}

	public cmdSetChannel(int major, int minor, int type,int channelId,  int[][] data){
		super(18, major, minor);
		this.channelId = channelId;			
		this.type = type;				
		this.data = data;		
	}

	public int copyByteArray(byte[] buffer, int offset){
		
		// The table layout needs no cfgchl; its count is 12 bytes per row, so two rows send 24
		// followed by six values.
		if(this.ip == null && (this.mask != null || this.gateway != null)){
			int rc = 0;
			
			rc = super.copyByteArray(buffer, offset);
			if (rc == 0){			
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				OutputCdataStream out= new OutputCdataStream(bs);
				try{
					out.writeCChar(this.channelId);
					out.writeCChar(this.type);
					out.writeCInt(3 * 4 * data.length);
					for (int i=0; i<data.length; i++){
						out.writeCLong(data[i][0]);
						out.writeCLong(data[i][1]);
						out.writeCLong(data[i][2]);						
					}				
					byte[] b = bs.toByteArray();
					System.arraycopy(b, 0, buffer, offset + 4, Math.min(buffer.length, b.length));
					b = null;
					bs = null;
					out = null;
				} catch(IOException e){
					rc = 1;
				}
			}
			
			return rc;
		}else{
			return copyByteArray(buffer, offset, this.ip);
		}
	}
	
	/**
	 * Requires cfgchl, whose getMode is read before anything is written; bit 0x02 of that mode
	 * picks the triple (1, 2, 0) or (0x15, 0xFFFFFFFF, 0).
	 */
	public int copyByteArray(byte[] buffer, int offset, byte[] ip){	
		int rc = 0;
		
		int flag = this.cfgchl.getMode();
		rc = super.copyByteArray(buffer, offset);
		if (rc == 0){			
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			OutputCdataStream out= new OutputCdataStream(bs);
			try{
				out.writeCChar(this.channelId);
				out.writeCChar(this.type);
				
				// With no address at all, a dynamicIpMech of -1 sends only the flag triple with
				// count 12. Any other value ignores the flag and sends (1, 2, 2) and (0x14, 1,
				// mechanism) with count 24.
				if(this.ip == null && mask == null && gateway == null){
					int dynamicIpMech = cfgchl.getDynamicIpMech();
					if(dynamicIpMech == -1){
						if((flag & 0x02) > 0){
							out.writeCInt(3 * 4);
							out.writeCLong(0x01);
							out.writeCLong(0x02);
							out.writeCLong(0x0);						
						}else{
							out.writeCInt(3 * 4);
							out.writeCLong(0x15);
							out.writeCLong(0xFFFFFFFF);
							out.writeCLong(0x0);								
						}
					}else{
						out.writeCInt(3 * 4 * 2);
						out.writeCLong(0x01);
						out.writeCLong(0x02);		
						out.writeCLong(0x02);
						out.writeCLong((0x14));
						out.writeCLong(0x01);
						out.writeCLong(dynamicIpMech);
					}
				}else{
					// Count 32 is written whatever the lengths of ip, mask and gateway, which
					// follow the flag triple and the pair 0x15, 0x01 as raw bytes.
					out.writeCInt(4 * 8);
					
					if((flag & 0x02) > 0){
						
						out.writeCLong(0x01);
						out.writeCLong(0x02);
						out.writeCLong(0x0);
						
					}else{
						
						out.writeCLong(0x15);
						out.writeCLong(0xFFFFFFFF);
						out.writeCLong(0x0);
								
					}
					
					out.writeCLong(0x15);
					out.writeCLong(0x01);
					out.write(ip);	
					
					
					
					
					out.write(mask);	
					out.write(gateway);		
					
				}
				byte[] b = bs.toByteArray();
				System.arraycopy(b, 0, buffer, offset + 4, Math.min(buffer.length, b.length));
				b = null;
				bs = null;
				out = null;
			} catch(IOException e){
				rc = 1;
			}
		}
		return rc;
	}
}
