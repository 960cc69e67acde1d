/*
 * Decodes the reply to command 0x22. Fixed fields (class code, capability, attribute and five
 * offsets) arrive through setByField; then parseForVariableField reads the variable part at those
 * offsets, so the offsets must be set first. Each offset, added to the offset passed in, points at
 * a two-byte length followed by data. The four strings become vendor id, logical unit id, hardware
 * version and software version; the UDCIO block gives a type code and, for SAFTE or SES managed
 * devices, a channel and device id.
 */
package com.quadefen.raidclass.safte;

import com.quadefen.raidclass.message.IftMessageManager;

public class SAFTERsp22 extends SAFTEResponse
{
    int classCode;
    int capability;
    int attribute;
    int offsetUDCIO;
    int offsetVIDO;
    int offsetLUIDO;
    int offsetHWRO;
    int offsetSWRO;
    
    /**
     * New ids run from FD_LAST << 1 = 32 up to 4096. Ids not handled here pass up to the base
     * class's int overload.
     */
    static final int FD_CLASSCODE	    	= (FD_LAST << 1) << 0;
    static final int FD_CAPABILITY	    	= (FD_LAST << 1) << 1;
    static final int FD_ATTRIBUTE			= (FD_LAST << 1) << 2;
    
    static final int FD_OFFSET_UDCIO		= (FD_LAST << 1) << 3;
    static final int FD_OFFSET_VIDO	    	= (FD_LAST << 1) << 4;
    static final int FD_OFFSET_LUIDO		= (FD_LAST << 1) << 5;
    static final int FD_OFFSET_HWRO			= (FD_LAST << 1) << 6;
    static final int FD_OFFSET_SWRO			= (FD_LAST << 1) << 7;
    
    /**
     * Each row starts with a field id: the base header fields first, then class code, capability
     * and attribute, then the five offsets. Rows whose id is 0 name no field.
     */
    public static final int pattern[][] =
    {
        {FD_CMDQUALIFIER, 0, 0}, { FD_CMDSET, 1, 0}, { FD_CMDCODE, 1, 0}, { FD_STATUS, 0, 0}, { FD_SUBSTATUS, 0, 0},
        {0, 3, 14},
                {FD_CLASSCODE, 0, 0},
        {FD_CAPABILITY, 0, 0},
        {FD_ATTRIBUTE, 0, 0},
        
        { 0, 3, 14},
                { FD_OFFSET_UDCIO, 0, 0 }, { FD_OFFSET_VIDO, 0, 0 }, { FD_OFFSET_LUIDO, 0, 0 }, { FD_OFFSET_HWRO, 0, 0}, { FD_OFFSET_SWRO, 0, 0}       
    };
    
    public void setByField(int fieldId, int value)
    {
        switch(fieldId)
        {
            case FD_CLASSCODE:	classCode = value; break;
            case FD_CAPABILITY: capability = value; break;
            case FD_ATTRIBUTE:  attribute = value;  break;
            case FD_OFFSET_UDCIO: offsetUDCIO = value; break;
            case FD_OFFSET_VIDO: offsetVIDO = value; break;
            case FD_OFFSET_LUIDO: offsetLUIDO = value; break;
            case FD_OFFSET_HWRO: offsetHWRO = value; break;
            case FD_OFFSET_SWRO: offsetSWRO = value; break;
            default:    super.setByField(fieldId, value);    
        }
    }
    public int 	getClassCode() { return classCode; }
    public int  getCapability() { return capability; }
    public int  getAttribute() { return attribute; }
    
    int channelId = -1;
    int deviceId = -1;
    
    String vendorId = null;
    String logicalUnitId = null;
    String hwVer = null;
    String swVer = null;
    
    /**
     * All or nothing: a null buffer, or any field running past the buffer end, returns 5 and no
     * string changes. For example, offset 10 with offsetVIDO 20 reads the length at bytes 30 and
     * 31 and the text from 32, so the buffer needs at least 32 + length bytes.
     */
    private int parseForStrings(byte[] buffer, int offset)
    {
        int rc = 0;
        
        int offsetArray[] = { offsetVIDO, offsetLUIDO, offsetHWRO, offsetSWRO};
        String offsetString[] = { null, null, null, null };
        
        if(buffer != null)   
    	for(int i=0; i<offsetArray.length; ++i)
        {
            int start = offset + offsetArray[i];
            if (buffer.length <= start +2)
            {
                rc = 5;
                break;        
            }
	    int length = IftMessageManager.getInt(buffer, (byte) 2, start);
	    start += 2;
            
            if (buffer.length < start + length)
            {
                rc = 5;
                break;        
            }
            
            // Bytes become characters with the platform default charset.
            offsetString[i] = new String(buffer, start, length);
        }
        else rc = 5;
        
        if(rc == 0)
        {
            vendorId = spacingUndisplayableChar(offsetString[0]);
            logicalUnitId = spacingUndisplayableChar(offsetString[1]);
            hwVer = spacingUndisplayableChar(offsetString[2]);
            swVer = spacingUndisplayableChar(offsetString[3]);
        }
        
        return rc;
    }
    

    /**
     * Keeps only characters above 0x20 and below 0x7f; all others, including a space and NUL
     * padding, become spaces, so the length is kept. For example, "AB" followed by two NULs gives
     * "AB  ".
     */
    private String spacingUndisplayableChar(String in)
    {
        char[] inCh = in.toCharArray();
        char[] outCh = new char[inCh.length];
        
        for(int i=0,len=inCh.length; i< len; ++i)
            if(inCh[i] > 0x20 && inCh[i] < 0x7f) outCh[i] = inCh[i];
            else outCh[i] = ' ';
        
        return new String(outCh);
    }
    
    
    /**
     * After the two-byte length it skips two bytes and reads the type code. For SAFTE or SES
     * managed types it then reads channel and device id from the next two pairs; other types leave
     * both as they were, -1 by default.
     */
    public int parseForUDCIO(byte[] buffer, int offset)
    {
        int rc = 0;
        
        int start = offset + offsetUDCIO;
        if (buffer.length <= start+2)
            rc = 5;
        else
        {
            int length = IftMessageManager.getInt(buffer, (byte) 2, start);
            start += 2;
            
            if (buffer.length <= start + length)
                rc = 5;
            else
            {
                typeCode = IftMessageManager.getInt(buffer, (byte) 2, start + 2);
                if(typeCode == SAFTE_MANAGED || typeCode == SES_MANAGED)
                {
                    channelId = IftMessageManager.getInt(buffer, (byte) 2, start + 4);
                    deviceId = IftMessageManager.getInt(buffer, (byte) 2, start + 6);                    
                } 
            }
        }
        
        return rc;
    }

    /**
     * Strings are parsed first; the UDCIO step runs only if they succeed, which also keeps a null
     * buffer away from it.
     */
    public int parseForVariableField(byte[] buffer, int offset)
    {
        int rc = parseForStrings(buffer, offset);
        if(rc == 0) rc = parseForUDCIO(buffer, offset);
        return rc;
    }

    public String getVendorId()
    {
            return vendorId;
    }

    public String getLogicalUnitId()
    {
            return logicalUnitId;
    }

    public String getHwVer()
    {
            return hwVer;
    }

    public String getSwVer()
    {
            return swVer;
    }
    
    public int getTypeCode()
    {
        return typeCode;   
    }
    
    public int getChannelId()
    {
        return channelId;   
    }
    
    public int getDeviceId()
    {
        return deviceId;   
    }
    
    
    
    int typeCode;
    
    public static final int SAFTE_MANAGED				= 0x1;
    public static final int CONTROLLER_PERIPHERAL_MANAGED = 0x2;
    public static final int I2C_MANAGED					= 0x3;
    public static final int SES_MANAGED					= 0x4;

  
    
}
