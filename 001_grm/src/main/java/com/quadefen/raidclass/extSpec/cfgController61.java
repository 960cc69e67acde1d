/*
 * Holds a controller's queued-I/O and LUN option limits. setByField stores the mode and an 8-byte
 * option block, and getOption picks one byte out of that block by object and limit.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController61 extends extSpecObject {
	
	public int mode;
	public byte[] option = new byte[8];
	
	public static final int MAX 		= 0x00;
	public static final int MIN 		= 0x01;
	public static final int DEFAULT 	= 0x02;
	public static final int CURRENT 	= 0x03;
	
	
	public static final int QUEUED_IO	= 0x00;
	public static final int LUN			= 0x01;
	
	
	static final int FD_MODE 	= 0x04;
	static final int FD_OPTION 	= 0x08; 
	
	public static final int [][] pattern = { {1, 				1, 	0} , 
											 {2, 				1, 	0} , 
											 {0, 				3, 	2} , 
											 {FD_MODE, 			2, 	0} , 
											 {FD_OPTION, 		3,  8}
											};
	
	/*
	 * for dynamic set data
	 */
	public void  setByField( int fieldId, byte[]value)
	{
		byte[] rc = null;
		switch(fieldId)
		{
			case FD_OPTION:
				rc = option;
				break;
			default:
				super.setByField( fieldId, value);
				break;
		}
		// For FD_OPTION this copies exactly 8 bytes, so value must hold at least that many.
		System.arraycopy( value, 0, rc, 0, rc.length);
	}

	public void  setByField( int fieldId, int value)
	{
		switch(fieldId)
		{
			case FD_MODE:		
				mode = (int)value; 				
				break;
			default:
				super.setByField( fieldId, value);
				break;
		}
	}	
	
	public byte getOption( byte obj, byte limit)
	{
		// Four limits per object: e.g. LUN with DEFAULT gives 1*4+2 = index 6. obj 0-1 with limit
		// 0-3 keeps the index within 0-7.
		int index = ( obj * 4) + limit;
		return option[index];
	}
}
