/*
 * Decodes a controller's redundant-controller configuration in two steps. First, the setByField
 * overloads take the fixed fields listed in pattern. Then parseVariablePart uses the stored
 * offsetToParameter to read a variable-length tail from the same buffer: the mode configurability,
 * the channel type count and bitmap, and one 2-byte index bitmap per channel type.
 * parseVariablePart must therefore run after offsetToParameter has been set. It returns 0 on
 * success, 4 when the offset is zero and 5 when the buffer is too short for the index bitmaps.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.message.IftMessageManager;

public class cfgController52 extends extSpecObject {

    int currentCfg = 0;
    int currentMode = 0;
    int currentChannelType = 0;
    int currentChannelIndex = 0;
    int currentChannelIndexBitMap = 0;
    int offsetToParameter = 0;

	static final int FD_CURRENTCFG = 0x04;
    static final int FD_CURRENTMODE = 0x08;
    static final int FD_CURRENTCHANNELTYPE = 0x10;
    static final int FD_CURRENTCHANNELINDEX = 0x20;
    static final int FD_OFFSETTOPARAMETER = 0x40;
    static final int FD_CURRENTCHANNELINDEXBMAP = 0x80;

	
	public static final int [][] pattern = { {1, 	1, 	0}, 
			{2, 		1, 0}, 
			{0, 		3, 18}, 
			{FD_OFFSETTOPARAMETER, 		0, 0}, 
			{0, 		3, 2}, 
			{FD_CURRENTCFG, 	1, 	0}, 
			{0, 		3, 3}, 
			{FD_CURRENTMODE, 		0, 0}, 
			{0, 		0, 0}, 
			{FD_CURRENTCHANNELTYPE, 	1, 0}, 
			{0, 		1, 0}, 
			{FD_CURRENTCHANNELINDEXBMAP, 	0,0} 
			};

	/*
	 * for dynamic set data
	 */
	public void  setByField( int fieldId, int value)
	{
		switch(fieldId)
		{
			case FD_CURRENTMODE:		
				 currentMode = value; 							
				 break;
			case FD_OFFSETTOPARAMETER:		
				 offsetToParameter = value; 				
				 break;
			case FD_CURRENTCHANNELINDEXBMAP:		
				currentChannelIndexBitMap = value; 				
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
			case FD_CURRENTCFG:
				currentCfg = value;
				break;
			case FD_CURRENTCHANNELTYPE:
				currentChannelType = value;
				break;
			case FD_CURRENTCHANNELINDEX:
				currentChannelIndex = value;
				break;
			default:
				super.setByField(fieldId, value);
				break;
		}
		
	}

	public int getRedundantChannelType() {
		return currentChannelType;
	}
	
	public int getOffsetToParameter() {
		return offsetToParameter;
	}


    int numberOfChannelType = 0;
    int rcModesConfigurability = 0;
    int channelTypeBitMap = 0;
    int[] channelIndexBitmapArray; 

	public void setNumberOfChannelType(int number) {
		numberOfChannelType = number;		
	}

	public int getNumberOfChannelType() {
		return numberOfChannelType;		
	}

	
	public int getRCModesConfigurability() {
		return rcModesConfigurability;		
	}
	
	public void setChannelTypeBitmap(int bitMap) {
		channelTypeBitMap = bitMap;		
	}
	public void setRCModesConfigurability(int mode) {
		rcModesConfigurability = mode;		
	}
	
	public int getChannelTypeBitmap() {
		return channelTypeBitMap;		
	}
	
	public int getRemoteRedundantStatus() {
	    // Tests bit 2 of currentMode; e.g. currentMode 0x0C gives 1 here and also 1 from
	    // getWriteThroughSync, which tests bit 3.
	    return ( ((currentMode & 4) == 0) ? 0 : 1);
	}
	
	public int getWriteThroughSync() {
	    return ( ((currentMode & 8) == 0) ? 0 : 1);
	}
	
	public int setChannelIndexBitmapArray(byte[] output, int offset)
	{
		int rc = 0;
		// The length check applies only when there is at least one channel type; with a count of 0
		// the array becomes empty and 0 is returned. On a short buffer the previous array is kept
		// and 5 is returned.
		if ((numberOfChannelType != 0 )
       			&&
                 ((output.length) < (offset + (numberOfChannelType << 1))))
		{
			rc = 5;
		} else
		{
			channelIndexBitmapArray = new int[numberOfChannelType];
            int startOffset = offset;
            for (int i = 0; i < numberOfChannelType; i++) {
                channelIndexBitmapArray[i] = (int)IftMessageManager.getInt(output, 2,
                                                                         startOffset);
                startOffset += 2;
            }
		}
		
		
		return rc;
	}
	
	public int getChannelIndexBitmap() {
		return currentChannelIndexBitMap;
	}
	
	public int[] getChannelIndexBitmapArray()
	{
		return channelIndexBitmapArray;				
	}
	
	public int parseVariablePart( byte[] output, int offset )
	{
		int rc;
		// Zero means no offset was supplied, so nothing is read and 4 is returned.
		if (offsetToParameter == 0) {
			rc = 4;
		} else {
			// Worked layout for offset 10 and offsetToParameter 20: configurability is read from
			// bytes 30-31, the count from byte 34 and the type bitmap from 36-37, and the index
			// bitmaps start at 38, two bytes each.
			offset += this.offsetToParameter;
			this.setRCModesConfigurability( (int)IftMessageManager.getInt(output, 2, offset) );
			offset += 4;
			this.setNumberOfChannelType( (int)IftMessageManager.getInt(output, 1, offset) );
			offset += 2;
			this.setChannelTypeBitmap( (int)IftMessageManager.getInt(output, 2, offset) );
			offset += 2;
			rc = this.setChannelIndexBitmapArray(output, offset);
		}
		return(rc);
	}

	public int getCurrentCfg() {
		return currentCfg;
	}
}
