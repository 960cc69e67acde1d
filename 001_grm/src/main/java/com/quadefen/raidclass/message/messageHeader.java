/*
 * Holds the parsed fields of a message header and exposes them through numeric field ids (the
 * parsingTarget interface) as well as typed getters. Field ids are distinct bit values from 0x01
 * to 0x40. Each id is routed to one field by the setByField overload that matches its value type:
 * six ids take int values, MESSAGE_TYPE takes a byte, and long or byte[] values are never stored.
 * Unknown ids only print a debug line and leave the header unchanged.
 */
package com.quadefen.raidclass.message;

import com.quadefen.raidclass.Debug;
import com.quadefen.raidclass.util.parsingTarget;

public class messageHeader
    implements parsingTarget{
    
    /**
     * Long values are ignored for every field id, without even a debug message.
     */
    public void setByField(int fieldId, long value){
        
    }

    public void setByField(int fieldId, int value){
        switch(fieldId){
            case MAGIC_CODE:{
                this.magicCode = value;
                break;
            }
            case HEADER_SIZE:{
                this.headerSize = value;
                break;
            }
            case OP_COMMAND:{
                this.opCommand = value;
                break;
            }
            case REQUEST_ID:{
                this.requestId = value;
                break;
            }
            case AGENT_STATUS:{
                this.agentStatus = value;
                break;
            }
            case OUTPUT_SIZE:{
                this.outputSize = value;
                break;
            }
            default:{
                Debug.stdout("non-supported fieldId");
                break;
            }
        }
    }

    /**
     * MESSAGE_TYPE is accepted only here. Passing it to the int overload falls into the default
     * branch, and the value is dropped.
     */
    public void setByField(int fieldId, byte value){
        switch(fieldId){
            case MESSAGE_TYPE:{
                this.messageType = value;
                break;
            }
            default:{
                Debug.stdout("non-supported fieldId");
                break;
            }
        }
    }

    public void setByField(int fieldId, byte[] value){
        Debug.stdout("non-supported fieldId");
    }
    
    /**
     * Returns a boxed copy of the field: Integer for the six int fields and Byte for the message
     * type. An unknown id returns null after a debug message, so callers must cast and null-check.
     */
    public Object getByField(int fieldId){
        Object rc = null;
        switch(fieldId){
            case MAGIC_CODE:{
                rc = new Integer(this.magicCode);
                break;
            }
            case HEADER_SIZE:{
                rc = new Integer(this.headerSize);
                break;
            }
            case OP_COMMAND:{
                rc = new Integer(this.opCommand);
                break;
            }
            case REQUEST_ID:{
                rc = new Integer(this.requestId);
                break;
            }
            case AGENT_STATUS:{
                rc = new Integer(this.agentStatus);
                break;
            }
            case OUTPUT_SIZE:{
                rc = new Integer(this.outputSize);
                break;
            }
            case MESSAGE_TYPE:{
                rc = new Byte(this.messageType);
                break;
            }
            default:{
                Debug.stdout("non-supported fieldId");
                break;
            }
        }
        return(rc);
    }

    public int getMagicCode(){
        return(this.magicCode);
    }

    public int getHeaderSize(){
        return(this.headerSize);
    }

    public int getOpCommand(){
        return(this.opCommand);
    }

    public int getRequestId(){
        return(this.requestId);
    }

    public int getOutputSize(){
        return(this.outputSize);
    }

    /**
     * Returns agentStatus, the field set through the AGENT_STATUS id.
     */
    public int getStatus(){
        return(this.agentStatus);
    }

    public byte getMessageType(){
        return(this.messageType);
    }
//
//   Data Members
//
    int magicCode;
    int headerSize;
    int opCommand;
    byte messageType;
    int requestId;
    int agentStatus;
    int outputSize;
//
//   Final Variables
//
    public static final int MAGIC_CODE = 0x01;
    public static final int HEADER_SIZE = 0x02;
    public static final int OP_COMMAND = 0x04;
    public static final int MESSAGE_TYPE = 0x08;
    public static final int REQUEST_ID = 0x10;
    public static final int AGENT_STATUS = 0x20;
    public static final int OUTPUT_SIZE = 0x40;
    
    /**
     * Values 1 and 0 for response and request; nothing in this class reads them.
     */
    public static final int MESSAGE_RESPONSE = 1;
    public static final int MESSAGE_REQUEST = 0;
    
}
