/*
 * Adds a connection-type switch on the checksum, Device-based lock and force-lock overloads that
 * carry a password, a clear-log request, and a configuration query wrapped as a pass-through
 * payload. Because getCRC32 is overridden, every builder inherited from IftMessageManager2 and
 * IftMessageManager3 also ends its packet with 0 unless connecttype is 1. All builders share the
 * inherited oms stream, which is replaced at the start of each call.
 */
package com.quadefen.raidclass.message;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;

public class IftMessageManager4 extends IftMessageManager3 {
	
	private int connecttype;
	
	// The checksum is only computed for connection type 1; otherwise 0 is sent.
	protected long getCRC32(byte[] buffer) {
		if (connecttype != 1)
			return 0L;
		
		// For connection type 1, the standard CRC-32 of the packet so far is returned as an
		// unsigned value in the low 32 bits of a long.
		CRC32 crc = new CRC32();
		crc.update(buffer);
		long rc = crc.getValue();
		crc = null;
		return rc;
	}
	
	public IftMessageManager4(int connecttype){
		this.connecttype = connecttype;
	}
    
    /**
     * Builds an inner payload in ibuf and passes it, with requestId, deviceId, buffer and
     * outputSize, to createPassThroughRequestNondestructive, returning that result. ibuf holds 8
     * bytes for flag 1 and 4 otherwise, plus b.length when b is given. Written bytes are copied in
     * up to that size, so any excess is dropped and any shortfall stays zero.
     */
    public int createGetConfigureMessage(byte[] buffer, int requestId, int deviceId, int outputSize, int flag, int page, int subpage, byte[] b) throws java.io.IOException {

    	ByteArrayOutputStream bs = new ByteArrayOutputStream();
        int major = 0;
        int minor;
        int sn = 1;
        int ibufLen = (flag == 1) ? 8 : 4;
        if (b != null)
        	ibufLen += b.length;
        
    	byte[] ibuf = new byte[ibufLen];
        oms = new OutputCdataStream(bs);
        minor = (flag == 1) ? 1 : 0;
    	oms.writeCChar(major); // bMajor
        oms.writeCChar(minor); // bMinor
        oms.writeCInt(sn);
        if (flag == 1) {
        	// Pages (0, 0) and (5, 2) set the second of these two bytes to 1, and every other page
        	// sets both to 0. Only pages (1, 1) and (2, 1) append b.
        	if ((page == 0 && subpage == 0) || (page == 5 && subpage == 2)) {
        		oms.writeCChar(0);
        		oms.writeCChar(1);
        	} else {
        		oms.writeCChar(0);
        		oms.writeCChar(0);
        	}        	
            oms.writeCChar(page);
            oms.writeCChar(subpage);
            if (page == 1 && subpage == 1 && b != null) {
            	oms.write(b);
            }           
            if (page == 2 && subpage == 1 && b != null) {
            	oms.write(b);
            }
        } else {
        	// When flag is not 1, only page (1, 1) with a non-null b adds bytes: four filler
        	// bytes, b[0], a zero byte and a zero int. b must then hold at least one element.
        	if (page == 1 && subpage == 1 && b != null) {
        		oms.write(0, 4);
        		oms.writeCChar(b[0]);
        		oms.writeCChar(0);
        		oms.writeCInt(0);
        	}
        }
        
        byte[] packet = bs.toByteArray();
        System.arraycopy(packet, 0, ibuf, 0, Math.min(packet.length, ibuf.length));
        return createPassThroughRequestNondestructive(requestId, deviceId, buffer, outputSize, ibuf);
    }

    public int createLogonRequest(byte[] buffer, int bufferSize, int requestId, int clientId, String ip) throws java.io.IOException {
        byte[] ips = new byte[4];
        int rc = ipString2IpArray(ip, ips);
        if(rc != 0){
            ips = null;
            return rc;
        }
        
        ByteArrayOutputStream bs = new ByteArrayOutputStream(bufferSize);
        oms = new OutputCdataStream(bs);
        
        createHeader(requestId, 50, 0x10, 24);
        oms.writeCChar(clientId);
        oms.writeCChar(0);
        oms.writeCChar(3);
        oms.writeCChar(0x02);
        
        oms.write(ips);
        
        oms.write(0, 16);
        oms.writeCLong(getCRC32(bs.toByteArray()));
        
        System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(bs.size(), buffer.length));
        
        ips = null;
        return rc;
    }
    
    /**
     * Overloads, rather than overrides, the int-flag version. getPassword() must return non-null,
     * because it is used without a check. The payload is deviceId, a zero flag, the password
     * length as one byte, three filler bytes and then the password bytes, giving the declared 12 +
     * length; a 5-character ASCII password declares 17.
     */
    public int createForceLockMessage(byte[] buffer, int bufferSize, int requestId, int deviceId, Device ctlr) throws java.io.IOException {
        ByteArrayOutputStream bs = new ByteArrayOutputStream(bufferSize);
        oms = new OutputCdataStream(bs);
            
        createHeader(requestId, OP_FLOCK, 0, 12+ctlr.getPassword().length());
        oms.writeCLong(deviceId);
        oms.writeCLong(0);   // flag
        oms.writeCChar(ctlr.getPassword().length());
        oms.write(0, 3);
        oms.write(ctlr.getPassword().getBytes());
        oms.writeCLong(getCRC32(bs.toByteArray()));
        
        byte[] packet = bs.toByteArray();
        System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));
        return 0;
    }

    /**
     * A null password is accepted: the header declares 12, and a zero length is written with no
     * password bytes.
     */
    public int createLockMessage(byte[] buffer, int bufferSize, int requestId, int deviceId, Device ctlr) throws java.io.IOException {
        ByteArrayOutputStream bs = new ByteArrayOutputStream(bufferSize);
        oms = new OutputCdataStream(bs);
            
        if (ctlr.getPassword() != null)
            createHeader(requestId, 54, 0, 12+ctlr.getPassword().length());
        else
            createHeader(requestId, 54, 0, 12);
        oms.writeCLong(deviceId);
        oms.writeCLong(0);   // flag
        if (ctlr.getPassword() != null)
            oms.writeCChar(ctlr.getPassword().length());
        else
            oms.writeCChar(0);
        oms.write(0, 3);
        if (ctlr.getPassword() != null)
            oms.write(ctlr.getPassword().getBytes());
        oms.writeCLong(getCRC32(bs.toByteArray()));
        
        byte[] packet = bs.toByteArray();
        System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));
        return 0;
    }
	
    /**
     * The payload is deviceId followed by index, the 8 bytes declared under opcode 73.
     */
    public int createClearLogMessage(byte[] buffer, int bufferSize, int requestId, int deviceId, int index) throws java.io.IOException {
        ByteArrayOutputStream bs = new ByteArrayOutputStream(bufferSize);
        oms = new OutputCdataStream(bs);
            
        createHeader(requestId, 73, 0, 8);
        oms.writeCLong(deviceId);
        oms.writeCLong(index);
        oms.writeCLong(getCRC32(bs.toByteArray()));
        
        byte[] packet = bs.toByteArray();
        System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));
        return 0;
    }
}
