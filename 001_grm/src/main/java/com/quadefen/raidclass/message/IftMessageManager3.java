/*
 * Variant whose logon packet passes 0x10 as the third createHeader argument and declares a 24-byte
 * payload. Query-mode packets keep the parent's layout: a header with no payload, followed by the
 * CRC.
 */
package com.quadefen.raidclass.message;

import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;

public class IftMessageManager3 extends IftMessageManager2 {
    
    /**
     * Differs from the parent in the header's third argument, in the fourth payload byte (0x03
     * instead of 1), and in write(0, 16). That call brings the payload to the declared 24: four
     * single-byte fields, four address bytes and sixteen filler bytes.
     */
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
        oms.writeCChar(2);
        oms.writeCChar(0x03);
        
        oms.write(ips);
        
        oms.write(0, 16);
        oms.writeCLong(getCRC32(bs.toByteArray()));
        
        System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(bs.size(), buffer.length));
        
        ips = null;
        return rc;
    }
    
    
    public int createQueryModeMessage(byte[] buffer, int bufferSize, int requestId) throws java.io.IOException {
        
        ByteArrayOutputStream bs = new ByteArrayOutputStream(bufferSize);
        oms = new OutputCdataStream(bs);
            
        createHeader(requestId, OP_QUERYMODE, 0, 0);
        oms.writeCLong(getCRC32(bs.toByteArray()));
        
        byte[] packet = bs.toByteArray();
        System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));
        return 0;
    }
	
	}
