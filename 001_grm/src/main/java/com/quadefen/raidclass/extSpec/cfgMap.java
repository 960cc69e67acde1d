/*
 * Holds one host mapping entry and its related records, filled in by field id through several
 * layouts. pattern covers the fixed header, and pattern1 through pattern13 cover the partition,
 * sequence, host id, channel and id-mask variants. Field ids are reused across the byte, int and
 * byte-array setters, so which field a value lands in depends on the overload chosen. Byte-array
 * values are either kept by reference or reversed into fixed-size arrays, and the getters return
 * the stored values and arrays as they are.
 */
package com.quadefen.raidclass.extSpec;

public class cfgMap extends extSpecObject {

	int id = 0;
	byte byte12=0; 
	byte byte13=0; 
	byte byte14=0; 
	int startEntIdx=0; 
	int desCnt=0;
	byte[] nodeName = new byte[8]; 
	byte[] portName = new byte[8]; 
	byte[] nativeAddrId = new byte[3];  	
	byte[] data;
	byte[] hostId;
	byte[] idMask;
	byte[] grpName;
	byte mode;
	byte partno;
	byte logChlNo;
	int seqNum;
	int idCnt;
	int startIdx;
	  
	
	/**
	 * The ids overlap across the groups: 0x04 sets id through the int setter, mode through the
	 * byte setter and hostId through the byte-array setter.
	 */
	static final int FD_ID 						= 0x04;
	static final int LOGICAL_ID 				= 0x04;
	static final int SEQUENCE_NUMBER 			= 0X10;
	static final int IDENTIFIER_COUNT 			= 0X20;
	static final int START_ENTRY_INDEX			= 0X40;
	static final int DESCRIPTOR_COUNT			= 0X80;
	static final int START_INDEX				= 0x100;
	
	static final int MODE						= 0x04;
	static final int FD_BYTE12 					= 0x08;
	static final int FD_BYTE13 					= 0x10;
	static final int FD_BYTE14 					= 0x20;
	static final int PARTITION_INDEX			= 0x40;
	/**
	 * As an int, 0x80 sets desCnt and 0x40 sets startEntIdx, because the int setter checks
	 * DESCRIPTOR_COUNT and START_ENTRY_INDEX for those values.
	 */
	static final int LOGICAL_HOST_CHL_NO		= 0x80;
	static final int LOGICAL_CHL_NO				= 0x100;
	
	static final int HOST_ID 					= 0x04;
	static final int ID_MASK 					= 0x08;
	static final int NATIVE_ADDR_ID 			= 0x10;
	static final int NODE_NAME 					= 0x20;
	static final int PORT_NAME 					= 0x40;
	static final int DATA_STREAM 				= 0x100;
		
		
	public static int [][] pattern = { {FD_ID, 			2, 	0} , 		 
									   {FD_BYTE12, 		1,  0},  
									   {FD_BYTE13, 		1,  0},
									   {FD_BYTE14, 		1,  0}
									 };
	public static int [][] pattern1 = { {PARTITION_INDEX, 		0, 	0} , 		 
	 									{LOGICAL_HOST_CHL_NO, 	0, 	0} ,
	 									{DATA_STREAM, 	3, 	1280}
		 					 };
	public static int [][] pattern11 = { {PARTITION_INDEX, 		0, 	0} , 		 
											{LOGICAL_HOST_CHL_NO, 	0, 	0} ,
											{DATA_STREAM, 	3, 	768}
		 						 };
	public static int [][] pattern111 = { {SEQUENCE_NUMBER, 	2, 	0},
			{IDENTIFIER_COUNT, 	2, 	0},
			{START_INDEX, 	2, 	0},
			{DATA_STREAM, 	3, 	1280}
		 						 };
	public static int [][] pattern112 = { 
		{MODE, 			1,  0},
		{0, 			3,  11},
		{HOST_ID, 			3,  8}
	 						};
	public static int [][] pattern113 = { {LOGICAL_CHL_NO, 		1, 	0} , 		 
		{NATIVE_ADDR_ID, 		3,  3},
		{NODE_NAME, 	3, 	8} ,
		{PORT_NAME, 	3,  8}
					 };
	/**
	 * MODE and LOGICAL_ID both carry 0x04 here; the byte setter stores that id in mode and the int
	 * setter stores it in id.
	 */
	public static int [][] pattern2 = { {MODE, 			1,  0},
		 								{0, 			3,  3},
		 								{LOGICAL_ID, 	2, 	0} ,		 
		 								{PARTITION_INDEX, 		1,  0},
		 								{0, 			3,  3},			
		 								{HOST_ID, 		3,  8}
									 };
	public static int [][] pattern12 = { {MODE, 			1,  0},
		 								 {0, 			1,  0},
		 								 {LOGICAL_HOST_CHL_NO, 1,  0},
		 								 {0, 			1,  0},			
		 								 {HOST_ID, 3,  8}
									 };
	public static int [][] pattern3 = { {MODE, 			1,  0},
		 								{0, 			3,  11},
		 								{ID_MASK, 	3, 	8} 
									 };
	public static int [][] pattern13 = { {MODE, 			1,  0},
		 								{0, 			3,  3},
		 								{ID_MASK, 	3, 	8} 
									 };
	
   
	/*
	 * for dynamic set data
	 */
	public void  setByField( int fieldId, byte value)
	{
		switch(fieldId)
		{
			case MODE:
				mode = value;
				break;
			case FD_BYTE12:
				byte12 = value;
				break;
			case FD_BYTE13:
				byte13 = value;
				break;
			case FD_BYTE14:
				byte14 = value;
				break;
			case PARTITION_INDEX:
				partno = value;
				break;
			case LOGICAL_CHL_NO:
				logChlNo = value;
				break;
			default:
				super.setByField( fieldId, value);
				break;
		}
	}	

	public void  setByField( int fieldId, int value)
	{
		switch(fieldId)
		{
			case FD_ID:
				id = value;
				break;
			case SEQUENCE_NUMBER:
				seqNum = value;
				break;
			case IDENTIFIER_COUNT:
				idCnt = value;
				break;
			case START_INDEX:
				startIdx = value;
				break;
			case START_ENTRY_INDEX:
				startEntIdx = value;
				break;
			case DESCRIPTOR_COUNT:
				desCnt = value;
				break;
			default:
				super.setByField( fieldId, value);
				break;
		}
	}
	
	public void byteArrayReverse(  byte[] des, byte[] sour)
	{
		int len = sour.length;
		// Writes sour into des back to front: sour {1,2,3} gives des {3,2,1}. des must be at least
		// as long as sour, and a shorter sour fills only the front of des.
		for( int i=0, j=len-1; i< len; i++, j--)
		{
			des[i] = sour[j];
		}
	}
	
	public void  setByField( int fieldId, byte[]b)
	{
		switch(fieldId)
		{
			// Host id, id mask and data stream keep the caller's array itself, so later changes to
			// it show through here. The name and address arrays are reversed into this object's
			// own storage.
			case HOST_ID:
				hostId = b;
				break;
			case ID_MASK:
				idMask = b;
				break;
			case NATIVE_ADDR_ID:
				byteArrayReverse( nativeAddrId, b);
				break;
			case NODE_NAME:
				byteArrayReverse( nodeName, b);
				break;
			case PORT_NAME:
				byteArrayReverse( portName, b);
				break;
			case DATA_STREAM:
				data = b;
				break;
			// Unknown ids are ignored here rather than passed to the superclass.
			default:
				break;
		}
	}
	
    public int getLogicalId() {
		return id;
	}
    public int getSeqNum() {
		return seqNum;
	}
    
    public int getIdCnt() {
		return idCnt;
	}
    public int getStartIdx() {
		return startIdx;
	}
    public int getStartEntIdx() {
		return startEntIdx;
	}
    public int getDesCnt() {
		return desCnt;
	}
    public byte[] getDataStream()
    {
    	return data;
    }
    public byte[] getNodeName()
    {
    	return nodeName;
    }
    public byte[] getPortName()
    {
    	return portName;
    }
    public byte[] getNativeAddrId()
    {
    	return nativeAddrId;
    }
    public byte[] getHostId()
    {
    	return hostId;
    }
    public byte[] getIdMask()
    {
    	return idMask;
    }
    public byte getMode()
    {
    	return (byte)mode;
    }
    public int getIndex()
    {
    	// Turns the signed byte12 into 0-255, e.g. -1 gives 255.
    	if( byte12 >= 0)
    		return (byte12);
    	else
    		return (256 + byte12);
    }
    
    public int getPartNo()
    {
    	return partno;
    }
}
