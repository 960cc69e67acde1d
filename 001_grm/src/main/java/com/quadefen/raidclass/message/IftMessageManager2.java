/*
 * Builds binary request packets and converts dotted IPv4 strings to and from four bytes. Each
 * builder wraps a new ByteArrayOutputStream in the inherited oms field, calls createHeader, writes
 * the payload, appends getCRC32 of everything written so far, and copies the result into the
 * caller's array. Because oms is replaced on every call, one instance must not build two packets
 * at the same time. getNewTypeEvent turns one incoming event type into an AgentSoftwareEvent.
 */
package com.quadefen.raidclass.message;

import com.quadefen.raidclass.event.AgentSoftwareEvent;
import com.quadefen.raidclass.event.RaidEvent;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;

public class IftMessageManager2 extends IftMessageManager {
	
    public final static int PTFLAG_NO_CHECK   = 1;
    public final static int PTFLAG_CHECK_LOCK = 0;
	
	public final static int OP_FLOCK        = 0x3a;
	public final static int OP_QUERYMODE    = 0x3c;
	
	/**
	 * Starts at PTFLAG_CHECK_LOCK (0). It is not range-checked, and only its low byte reaches the
	 * packet.
	 */
	int passthroughFlag = PTFLAG_CHECK_LOCK;
	
	public IftMessageManager2(){
	    super();
	}
	
	public IftMessageManager2(int flag){
	    passthroughFlag = flag;
	}
	
	public int getPassthroughFlag(){ return passthroughFlag; }
	
	public void setPassthroughFlag(int flag){ passthroughFlag = flag; }
	
	
    /**
     * A parse failure returns the nonzero code before anything is written, and a null ip sends
     * four zero bytes. The final createHeader argument, 8, equals the payload: four single-byte
     * fields plus four address bytes.
     */
    public int createLogonRequest(byte[] buffer, int bufferSize, int requestId, int clientId, String ip) throws java.io.IOException {
        byte[] ips = new byte[4];
        int rc = ipString2IpArray(ip, ips);
        if(rc != 0){
            ips = null;
            return rc;
        }       
        
        // bufferSize is only a starting capacity. The copy below stops at buffer.length, so a
        // short buffer gets a cut-off packet while 0 is still returned.
        ByteArrayOutputStream bs = new ByteArrayOutputStream(bufferSize);
        oms = new OutputCdataStream(bs);
            
        createHeader(requestId, 50, 0, 8);
        oms.writeCChar(clientId);
        oms.writeCChar(0);
        oms.writeCChar(2);
        oms.writeCChar(1);
        
        oms.write(ips);
        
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
    
    
    public int createForceLockMessage(byte[] buffer, int bufferSize, int requestId, int deviceId, int flag) throws java.io.IOException {
        
        ByteArrayOutputStream bs = new ByteArrayOutputStream(bufferSize);
        oms = new OutputCdataStream(bs);
            
        createHeader(requestId, OP_FLOCK, 0, 4);
        oms.writeCLong(deviceId);
        oms.writeCLong(getCRC32(bs.toByteArray()));
        
        byte[] packet = bs.toByteArray();
        System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));
        return 0;
    }
    
    
    public int createLockMessage(byte[] buffer, int bufferSize, int requestId, int deviceId, int flag) throws java.io.IOException {
        
        ByteArrayOutputStream bs = new ByteArrayOutputStream(bufferSize);
        oms = new OutputCdataStream(bs);
            
        createHeader(requestId, 54, 0, 4);
        oms.writeCLong(deviceId);
        oms.writeCLong(getCRC32(bs.toByteArray()));
        
        byte[] packet = bs.toByteArray();
        System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));
        return 0;
    }
    
    
    public int createUnlockMessage(byte[] buffer, int bufferSize, int requestId, int deviceId, int flag) throws java.io.IOException {
        
        ByteArrayOutputStream bs = new ByteArrayOutputStream(bufferSize);
        oms = new OutputCdataStream(bs);
            
        createHeader(requestId, 55, 0, 4);
        oms.writeCLong(deviceId);
        oms.writeCLong(getCRC32(bs.toByteArray()));
        
        byte[] packet = bs.toByteArray();
        System.arraycopy(bs.toByteArray(), 0, buffer, 0, Math.min(packet.length, buffer.length));
        return 0;
    }
    
    
    /**
     * Declares ibuf.length + 8 as the payload, because deviceId, the length field, the flag byte
     * and the reserved byte come before ibuf; a 10-byte ibuf declares 18. Only the first
     * buf.length bytes are copied into buf.
     */
    public int createPassThroughRequest(int requestId, int deviceId, byte[] buf, int outputSize, byte[] ibuf) throws java.io.IOException {
        
        int size = ibuf.length;
                
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        oms = new OutputCdataStream(bs);        
            
        createHeader(requestId, 3, outputSize, ibuf.length+8);
        oms.writeCLong(deviceId);
        oms.writeCInt(ibuf.length);
        oms.writeCChar((byte)passthroughFlag);
        oms.writeCChar((byte)0); // Reserved
        oms.write(ibuf);        
        oms.writeCLong(getCRC32(bs.toByteArray()));

        byte[] packet = bs.toByteArray();
        System.arraycopy(packet, 0, buf, 0, Math.min(packet.length, buf.length));
        
        return 0;
    }
    
    
    public RaidEvent getNewTypeEvent(int type, int code, InputCdataStream ims){
        AgentSoftwareEvent event = null;
        
        // Only type 81 is recognised; any other type returns null.
        if(type == 81){
            event = new AgentSoftwareEvent(type, code, ims);
        }
        
        return event;
    }
    
    
    /**
     * Returns 0 on success, or 0x05 when ipa is shorter than 4 or the string has fewer than three
     * dots. Parts are narrowed to bytes, so 200 is stored as -56, and a non-numeric part throws
     * NumberFormatException.
     */
    public static int ipString2IpArray(String ips, byte[] ipa){
        if(ips == null){
            ipa[3] = 0;
            ipa[2] = 0;
            ipa[1] = 0;
            ipa[0] = 0;
            return 0;
        }
        if(ipa.length < 4){
            return 0x05;
        }
        String target = ips;
        int i;
        for(i=0; i<4; i++){
            int index = -1;
            if((index = target.indexOf('.')) != -1){
                String values = target.substring(0, index);
                target = target.substring(index+1);
                ipa[i] = (byte)Integer.parseInt(values);
            }
            else{
                break;
            }
        }
        // With three dots, i ends at 3 and the text after the last dot becomes ipa[3]; with two
        // dots, i stays at 2.
        if(i < 3){
            return 0x05;
        }
        // An empty remainder, as after a trailing dot, leaves ipa[3] as it was.
        if(target != null && target.length() != 0){
            ipa[i] = (byte)Integer.parseInt(target);
        }
        return 0;
    }
    
    
    
    public static String ipArray2IpString(byte[] ipa){
        return ipArray2IpString(ipa, 0);
    }
    
    /**
     * ipa needs offset + 4 elements. Masking with 0xFF turns a signed byte such as -56 back into
     * 200.
     */
    public static String ipArray2IpString(byte[] ipa, int offset){
	 
	    StringBuffer buffer = new StringBuffer(); 
	    int value;
	    for(int i=0; i<4; i++){
	        value = ipa[i+offset] & 0xFF;
		    buffer.append(Integer.toString(value));
		    if(i != 3){ buffer.append('.'); }
	    }
	    
	    return buffer.toString();
    }
    


}
