package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.InputCdataStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Holds one logical volume's description as set by field id, plus the ids of the logical drives it
 * contains. The setByField overloads fill the fixed fields listed in pattern.
 * parseMyLogicalDriveId then reads logicalDriveCount drive ids from a buffer, so the count must be
 * set first. getCapacity scales the size by a power of two taken from sizeIndex.
 */
public class cfgLogicalVolume extends extSpecObject {

	int volumeId = 0;
	int volumeSize = 0;
	byte sizeIndex = 0;
	int mode = 0;
	public int logicalDriveCount = 0;
	public int[] logicalDriveIdArray;

 
	static final int FD_VOLUMEID 			= 0x04;
	static final int FD_VOLUMESIZE 			= 0x08;
	static final int FD_SIZEINDEX			= 0x10;
	static final int FD_MODE				= 0x20;
	static final int FD_LOGICALDRIVECOUNT	= 0x40;
	
		
	public static final int [][] pattern = { {FD_VOLUMEID, 		2, 	0}, 
											 {FD_VOLUMESIZE, 	2,   0}, 		
											 {0, 				2,   0},  
											 {FD_SIZEINDEX, 	1,  0},
											 {FD_MODE, 			1,  0},
											 {0, 				0,   0},
											 {FD_LOGICALDRIVECOUNT, 1,  0}										 
											 };
	
	/*
	 * for dynamic set data
	 */
	public void  setByField( int fieldId, int value)
	{
		switch(fieldId)
		{
			case FD_VOLUMEID:
				volumeId  = value;
				break;
			case FD_VOLUMESIZE:
				volumeSize = value;
				break;
			case FD_LOGICALDRIVECOUNT:
				logicalDriveCount = value;
				break;
			default:
				super.setByField( fieldId, value);
				break;
		}
	}	

	public void  setByField( int fieldId, byte value)
	{
		switch(fieldId)
		{
			case FD_SIZEINDEX:
				sizeIndex = value;
				break;
	    	case FD_MODE:
	    		// The byte is sign-extended, so 0x80 is stored as -128.
	    		mode  = value;
	    		break;
	    	// The count is accepted as a byte as well as through the int setter.
	    	case FD_LOGICALDRIVECOUNT:
				logicalDriveCount = value;
				break;
			default:
				super.setByField( fieldId, value);
				break;
		}
	}	
	
	public int parseMyLogicalDriveId( byte[] buffer, int offset)
	{
		int rc = 0;
	    // Builds a fresh array sized by the current count. On an IOException the ids read so far
	    // stay, the rest are 0, and 3 is returned instead of 0.
	    logicalDriveIdArray = new int[logicalDriveCount];
	    ByteArrayInputStream bs;
	    InputCdataStream    ics;
        bs = new ByteArrayInputStream(buffer, offset, buffer.length);
        ics = new InputCdataStream( bs );
	    try{
		    for( int i = 0; i < logicalDriveCount; i++) {
		    	logicalDriveIdArray[i] = (int)ics.readCLong();
		    }
	    } catch ( IOException x) {
	        rc = 3;
	    }
	  return rc;
	}
	
    public long getCapacity() {
		// volumeSize is widened before multiplying; e.g. 500 with sizeIndex 3 gives 4000.
		return (long)volumeSize * ( 1L << (long)sizeIndex);
	}
    public int getId() {
		return (int)volumeId;
	}
    public int[] getLogicalDriveIdList() {
		return logicalDriveIdArray;
	}
    public int getMode() {
		return (int)mode;
	}
    
    public byte getStripeIdx()
    {
    	// Also writes the size index to standard output on every call.
    	System.out.println("cfgvolume:"+sizeIndex);
    	return sizeIndex;
    }
}
