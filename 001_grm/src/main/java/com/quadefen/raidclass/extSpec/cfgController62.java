/*
 * Holds a controller's drive-side options: the mode bits, an 8-byte option block for delay time
 * and SCSI tag limits, and default and current values for four timing settings. The setByField
 * overloads take values by the field ids in pattern. The eight timing ids are routed through
 * setOption1 into option1, two slots per setting. getOption and getOption1 read the blocks back by
 * object and limit, and isMotorSpinUp and isPowerUpScsiReset test single bits of mode.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController62 extends extSpecObject {
	
	public int mode;
	public byte[] option = new byte[8];
	public int[] option1 = new int[9];
	
	public static final int MAX 		= 0x00;
	public static final int MIN 		= 0x01;
	public static final int DEFAULT 	= 0x02;
	public static final int CURRENT 	= 0x03;
	
	
	public static final int DELAY_TIME	= 0x00;  
	public static final int SCSI_TAG	= 0x01;  
	
	public static final int SCSI_TIMEOUT     	= 0x00;
	public static final int CHECK_PERIOD     	= 0x01;
	public static final int SAFTE_POLLING    	= 0x02;
	public static final int SWAP_CHECK_PERIOD	= 0x03;
    
	
	static final int FD_MODE 					= 0x04;
	static final int FD_OPTION 					= 0x08;
	static final int FD_DEF_SCSI_TIMEOUT 		= 0x10;
	static final int FD_CUR_SCSI_TIMEOUT 		= 0x20;
	static final int FD_DEF_CHECK_PERIOD 		= 0x40;
	static final int FD_CUR_CHECK_PERIOD 		= 0x80;
	static final int FD_DEF_SAFTE_POLLING 		= 0x100;
	static final int FD_CUR_SAFTE_POLLING 		= 0x200;
	static final int FD_DEF_SWAP_CHECK_PERIOD 	= 0x400;
	static final int FD_CUR_SWAP_CHECK_PERIOD 	= 0x800;
	
	/**
	 * After the option block, each timing setting appears as a row with id 0 followed by its
	 * default and current ids.
	 */
	public static final int [][] pattern = { {1, 				1, 	0} , 
											 {2, 				1, 	0} , 
											 {0, 				3, 	2} , 
											 {FD_MODE, 			2, 	0} , 
											 {FD_OPTION, 		3,  8},
											 {0, 	3,  4},
											 {FD_DEF_SCSI_TIMEOUT, 0,  0},  
											 {FD_CUR_SCSI_TIMEOUT, 0,  0},
											 
											 {0, 	3,  4},
				 							 {FD_DEF_CHECK_PERIOD, 0,  0},  
				 							 {FD_CUR_CHECK_PERIOD, 0,  0},
				 							 
				 							{0, 	3,  4},
				 							 {FD_DEF_SAFTE_POLLING, 0,  0},  
				 							 {FD_CUR_SAFTE_POLLING, 0,  0},
					
				 							{0, 	3,  4},
					 						 {FD_DEF_SWAP_CHECK_PERIOD, 0,  0},  
					 						 {FD_CUR_SWAP_CHECK_PERIOD, 0,  0}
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
		// For FD_OPTION exactly 8 bytes are copied, so value must hold at least 8.
		System.arraycopy( value, 0, rc, 0, rc.length);
	}
	

	public void  setByField( int fieldId, int value)
	{
		switch(fieldId)
		{
			case FD_MODE:		
				mode = (int)value; 				
				break;
			case FD_DEF_SCSI_TIMEOUT:
				setOption1( SCSI_TIMEOUT, DEFAULT, value);
				break;
			case FD_CUR_SCSI_TIMEOUT: 
				setOption1( SCSI_TIMEOUT, CURRENT, value);
				break;
			case FD_DEF_CHECK_PERIOD:
				setOption1( CHECK_PERIOD, DEFAULT, value);
				break;
			case FD_CUR_CHECK_PERIOD: 
				setOption1( CHECK_PERIOD, CURRENT, value);
				break;
			case FD_DEF_SAFTE_POLLING:
				setOption1( SAFTE_POLLING, DEFAULT, value);
				break;
			case FD_CUR_SAFTE_POLLING: 
				setOption1( SAFTE_POLLING, CURRENT, value);
				break;
			case FD_DEF_SWAP_CHECK_PERIOD:
				setOption1( SWAP_CHECK_PERIOD, DEFAULT, value);
				break;
			case FD_CUR_SWAP_CHECK_PERIOD: 
				setOption1( SWAP_CHECK_PERIOD, CURRENT, value);
				break;
			default:
				super.setByField( fieldId, value);
				break;
		}
	}	
	
	public int getOption1( int obj, int limit)
	{
		// limit must be DEFAULT or CURRENT, giving n of 0 or 1; e.g. CHECK_PERIOD with CURRENT
		// reads index 1*2+1 = 3.
		int n = limit - DEFAULT;
		int index = ( 2 * obj) + n ;
		return option1[index];
	}	
	public void setOption1( int obj, int limit, int value)
	{
		int n = limit - DEFAULT;
		int index = ( obj * 2) + n;
		// Only the low 16 bits are kept: 0x12345 is stored as 0x2345 and -1 as 65535.
		int lval = (int)value & 0xffff;
		option1[index] = lval ;
	}	
	public byte getOption( byte obj, byte limit)
	{
		int index = ( obj * 4) + limit;
		return option[index];
	}
	public boolean isMotorSpinUp()
	{
		// Tests bit 0 of mode; isPowerUpScsiReset tests bit 1, so mode 3 makes both true.
		return ((mode & 1) == 1);
	}
	public boolean isPowerUpScsiReset()
	{
		return ((mode & 2) == 2);
	}
	public int getMode()
	{
		return (int)mode;
	}
}
