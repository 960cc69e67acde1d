/*
 * Holds a controller's redundancy setting and fault-bus input values as they are filled in by
 * field id. The setByField overloads store the ids listed in pattern that they know and pass every
 * other id to the superclass; the getters read the stored values back.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController51 extends extSpecObject {

    byte redCfg = 0;
    byte fbMode = 0;
    int fbInputSupport = 0;
    int fbInputStatus = 0;
    int fbInputPolarity = 0;

	static final int FD_REDCFG = 0x04;
    static final int FD_FBMODE = 0x08;
    static final int FD_FBINPUTSUPPORT = 0x10;
    static final int FD_FBINPUTSTATUS = 0x20;
    static final int FD_FBINPUTPOLARITY = 0x40;
	
	/**
	 * Each row starts with a field id. Ids 1 and 2 match no case here and reach the superclass
	 * setters, REDCFG and FBMODE are taken by the byte setter, and the three fault-bus ids by the
	 * int setter.
	 */
	public static final int [][] pattern = { {1, 	1, 	0}, 
			{2, 	1, 	0}, 
			{FD_REDCFG, 	1, 	0}, 
			{FD_FBMODE, 	1, 	0}, 
			{FD_FBINPUTSUPPORT, 0,  0}, 
			{FD_FBINPUTSTATUS, 	0,  0}, 
			{FD_FBINPUTPOLARITY, 	0,  0}
			};
	
	/*
	 * for dynamic set data
	 */
	public void  setByField( int fieldId, int value)
	{
		switch(fieldId)
		{
			case FD_FBINPUTSUPPORT:		
				 fbInputSupport = value; 		
				break;
			case FD_FBINPUTSTATUS:		
				 fbInputStatus = value; 				
				break;	
			case FD_FBINPUTPOLARITY:		
				 fbInputPolarity = value; 		
				break;
			default:
				super.setByField(fieldId, value);
				break;
		}
	}
	
	public void  setByField( int fieldId, byte value)
	{
		switch(fieldId)
		{
			case FD_REDCFG:
				redCfg = value;
				break;
			case FD_FBMODE:
				fbMode = value;
				break;
			default:
				super.setByField(fieldId, value);
				break;
		}
		
	}
	
	public void  setByField( int fieldId, byte []value)
	{
		super.setByField(fieldId, value);
	}
	
	/*
	 * for dynamic get data
	 */
	public Object getByField( int fieldId)
	{
		Object rc = super.getByField( fieldId );
		
		return rc;
	}
	
	public byte getRedundentCfg() 
	{
		// Keeps only the low two bits, e.g. redCfg 0x07 gives 3; getRedundentCfg1 returns the
		// whole byte.
		return (byte) ((redCfg) & 3);
	}
	
	public byte getRedundentCfg1() 
	{
		return (byte) (redCfg);
	}
	
	public int getFaultBusSupport() 
	{
		return fbInputSupport;
	}
	
	public int getFaultBusStatus() 
	{
		return fbInputStatus;
	}
	
	public int getFaultBusPolarity() 
	{
		return fbInputPolarity;
	}
	
	public int getFaultBusMode() 
	{
		return fbMode;
	}
	

}
