/*
 * Holds one logical drive's description as set by field id: its id, a size, an 8-byte option
 * block, the size after an add, and where its name sits in the reply. pattern lists all of these,
 * while pattern_valid_value lists only the first four. The name text is not among the pattern
 * fields; parseLDName reads it from the reply once curNameLen and nameOffset are set. Sizes are
 * scaled by the shift held in option[0].
 */
package com.quadefen.raidclass.extSpec;

public class cfgLogicalDrive extends extSpecObject {

	int logicalId = 0;
	long usedSize = 0;
	byte[] option = new byte[8];
	long sizeAfterAdd = 0;
	
	
	String ldname="";
	int maxNameLen;
	int curNameLen;
	int nameOffset;
	
	
	public static final int TOTAL 		= 0x00;
	public static final int ONLINE 		= 0x01;
	public static final int SPARE 		= 0x02;
	public static final int FAILED 		= 0x03;
	
	static final int FD_LOGICALID 		= 0x04;
	static final int FD_UNUSEDSIZE 		= 0x08;
	static final int FD_OPTION 			= 0x10;
	static final int FD_SIZEAFTERADD	= 0x20;
	static final int FD_MAXNAMELEN		= 0x40;
	static final int FD_CURNAMELEN		= 0x80;
	static final int FD_NAMEOFFSET		= 0x100;
	

		
	public static final int [][] pattern = { {FD_LOGICALID, 	2, 	0} , 
											 {FD_UNUSEDSIZE, 		4,  0} ,  
											 {FD_OPTION, 		3,  8},
											 {FD_SIZEAFTERADD, 	4,  0},
											 {0,					2, 	0},
											 {FD_MAXNAMELEN, 	0,  0},
											 {FD_CURNAMELEN, 	0,  0},
											 {FD_NAMEOFFSET,	0,  0}
											};
	public static final int [][] pattern_valid_value = { {FD_LOGICALID, 	2, 			0} , 
		 										  		{FD_UNUSEDSIZE, 		4,  	0} ,  
		 										  		{FD_OPTION, 			3,  	8},
		 										  		{FD_SIZEAFTERADD, 		4,  	0}
		 										 		};	
	
	/*
	 * for dynamic set data
	 */
	public void  setByField( int fieldId, int value)
	{
		switch(fieldId)
		{
			case FD_LOGICALID:
				logicalId = (int)value;
				break;
			case FD_MAXNAMELEN:
				maxNameLen = (int)value;
				break;
			case FD_CURNAMELEN:
				curNameLen = (int)value;
				break;
			case FD_NAMEOFFSET:
				nameOffset = (int)value;
				break;
			
			default:
				super.setByField( fieldId, value);
				break;
		}
	}	

	public void  setByField( int fieldId, long value)
	{
		switch(fieldId)
		{
			case FD_UNUSEDSIZE:		
				usedSize = value; 				
				break;
			case FD_SIZEAFTERADD:
				sizeAfterAdd = value;
				break;
			
			default:
				super.setByField( fieldId, value);
				break;
		}
	}

	public void  setByField( int fieldId, byte[]value)
	{
		byte []des = null;
		switch(fieldId)
		{
			case FD_OPTION:
				des = option;
				break;
			default:
				super.setByField( fieldId, value);
				break;
		}

		// Copies as many bytes as the shorter array holds, so a 5-byte value replaces option[0..4]
		// and leaves the rest.
		System.arraycopy( value, 0, des, 0, Math.min(des.length, value.length));		
	}	

	public void  parseLDName( byte[]value)
	{
		ldname = "";
		// With no current length the name stays empty. Otherwise curNameLen bytes are read from
		// nameOffset + 8 and decoded with the platform default charset; e.g. offset 16 and length
		// 5 read bytes 24-28.
		if( curNameLen > 0) {
			byte[] b = new byte[curNameLen];
			System.arraycopy( value, nameOffset + 8, b, 0, b.length);
			ldname = new String(b);
		}
	}

    public int getId() {
		return (int)logicalId;
	}
    public String getName() {
		return (String)ldname;
	}
	public int getMaxNameLen() {
		return (int)maxNameLen;
	}
    public long getCapacity() {
		// Multiplies usedSize by 2 to the power option[0]; e.g. 1000 with option[0] = 11 gives
		// 2,048,000.
		return (long)usedSize* ((long)1L << (long)option[0]);
	}
    public byte getStripeIdx() {
		return (byte)option[0];
	}
    public byte getMode() {
		return (byte)option[1];
	}
    public byte getStatus() {
		return (byte)option[2];
	}
    public byte getState() {
		return (byte)option[3];
	}
    /**
     * kind runs from TOTAL to FAILED, so the counts sit in option[4] to option[7]; e.g. SPARE
     * reads option[6].
     */
    public byte getDriveCount( int kind) {
		return (byte)option[4+kind];
	} 
    public long getSizeAfterAction()
    {
    	return (sizeAfterAdd * ( 1L << (long)option[0]));
    } 
    
    public void setRaidLevel( int lev) {
    	// Keeps the high nibble and ORs in lev, e.g. 0x35 with lev 1 becomes 0x31. lev is not
    	// masked, so values above 0x0F also change the high bits.
    	option[1] = (byte)( option[1] & 0xf0);
    	option[1] = (byte)( option[1] | lev);
    }
}
