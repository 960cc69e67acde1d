/*
 * Holds the common fields of a SAFTE reply (qualifier, command set, code, status, substatus) and
 * lets a parser set and read them by bit-flag field id. It also keeps a descriptor and sequence
 * number pair and an index into raw data. The setByField overload that runs depends on the value's
 * Java type: int carries qualifier, status and substatus, byte carries command set and code, and
 * byte arrays are refused. Ids a method does not handle are logged through Debug.stdout and
 * otherwise ignored.
 */
package com.quadefen.raidclass.safte;

import com.quadefen.raidclass.Debug;
import com.quadefen.raidclass.extSpec.extSpecObject;

public class SAFTEResponse extends extSpecObject
{
    public void setByField( int fieldId, int value)
    {
        switch(fieldId)
        {
            case FD_CMDQUALIFIER:   cmdQualifier = value;   break;
            case FD_STATUS:         status = value;         break;
            case FD_SUBSTATUS:      subStatus = value;      break;
            default:    Debug.stdout("SAFTE Reponse Not support field Id " + String.valueOf(fieldId));
        }
    }
    
    /**
     * An int value for FD_CMDSET or FD_CMDCODE resolves to the int overload instead, lands in its
     * default branch and is only logged.
     */
    public void setByField(int fieldId, byte value)
    {
        switch(fieldId)
        {
            case FD_CMDSET: cmdSet = value; break;
            case FD_CMDCODE: cmdCode = value; break;
            default:    Debug.stdout("SAFTE Reponse Not support field Id " + String.valueOf(fieldId));
        }
    }
    
    public void setByField(int fieldId, byte[] value)
    {
        Debug.stdout("SAFTE Reponse Not support field Id " + String.valueOf(fieldId));
    }
    
    /**
     * Boxes the field in an Integer; an unknown id returns null.
     */
    public Object getByField(int fieldId)
    {
        Object rc = null;
        
        switch(fieldId)
        {
            case FD_CMDQUALIFIER: rc = new Integer(cmdQualifier); break;
            case FD_CMDSET: rc = new Integer(cmdSet); break;
            case FD_CMDCODE: rc = new Integer(cmdCode); break;
            case FD_STATUS: rc = new Integer(status); break;
            case FD_SUBSTATUS: rc = new Integer(subStatus); break;
            default:    Debug.stdout("SAFTE Reponse Not support field Id " + String.valueOf(fieldId));
        }
        
        return rc;
    }

    public void setDescriptorAndSequenceNumber(int descriptor, int number)
    {
        this.descriptor = descriptor;
        this.sequenceNumber = number;
    }
    
    public int  getDescriptor()         { return descriptor; }
    public int  getSequenceNumber()     { return sequenceNumber; }
    public int  getStatus()             { return status; }
    public int  getSubStatus()          { return subStatus; }
    
    /**
     * True only when both values have been changed from their -1 default.
     */
    public boolean IsSetDescriptorAndSequenceNumber()
    {
        boolean rc = false;
        if(descriptor != -1 && sequenceNumber != -1 ) rc = true;
        return rc;

    }
    
    public void setRawDataIndex(int index)
    {
        rawDataIndex = index;    
    }

    public int getRawDataIndex()
    {
        return rawDataIndex;    
    }

    
    
    
    int rawDataIndex = 0;
    
    int descriptor = -1;
    int sequenceNumber = -1;
    int cmdQualifier = 0;
    int cmdSet = 0;
    int cmdCode = 0;
    int status = 0;
    int subStatus = 0;
    
    /**
     * Ids are single bits 1, 2, 4, 8 and 16. FD_LAST is 16, so subclasses can start their own ids
     * at FD_LAST << 1 = 32 without clashing.
     */
    static final int FD_FIRST			= 1;
    static final int FD_CMDQUALIFIER	= FD_FIRST << 0;
    static final int FD_CMDSET			= FD_FIRST << 1;
    static final int FD_CMDCODE			= FD_FIRST << 2;
    static final int FD_STATUS			= FD_FIRST << 3;
    static final int FD_SUBSTATUS		= FD_FIRST << 4;
    static final int FD_LAST			= FD_SUBSTATUS;
        
}
