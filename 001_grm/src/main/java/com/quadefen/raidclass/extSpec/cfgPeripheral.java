/*
 * Holds one peripheral configuration record, filled through the setByField overloads. Each field
 * is keyed by one of the single-bit FD_ ids that also appear in the pattern table. Byte fields
 * arrive through the byte overload and int fields through the int overload, and any id not matched
 * here falls through to extSpecObject.
 */
package com.quadefen.raidclass.extSpec;

public class cfgPeripheral extends extSpecObject {
	byte currentRedCfg;
	byte redStatus;
	int  deviceMask;
	int  deviceFlag;
	int  secSerialNo;
	
	final static int FD_CURRENTREDCFG = 1<<2;
	final static int FD_REDSTATUS	  = 1<<3;
	final static int FD_DEVICEMASK	  = 1<<4;
	final static int FD_DEVICEFLAG	  = 1<<5;
	final static int FD_SECSERIALNO	  = 1<<6;
	
	/**
	 * Rows with field id 0 name no field of this class. Type 1 rows are the byte-setter fields,
	 * while the type 0 and type 2 rows both land in the int setter.
	 */
	public final static int[][] pattern = { 
			//      Field(s)		   Type  Arrays	  
			{0,         	      0 , 0},
			{FD_CURRENTREDCFG ,1  , 0},
			{FD_REDSTATUS	  ,1  , 0},
			{FD_DEVICEMASK	  ,0 , 0},
			{FD_DEVICEFLAG	  ,0 , 0},
			{0				  ,3 , 8},
			{FD_SECSERIALNO	  ,2 , 0}
	}; 
	
	public void setByField(int id, int val) {
		switch(id) {
			case FD_DEVICEMASK: deviceMask = val; 
							 	break;
			case FD_DEVICEFLAG:	deviceFlag = val; 
							   	break;
			case FD_SECSERIALNO: secSerialNo = val;
							     break;
			default:
				super.setByField(id, val);
								break;
		}
	}

	public void setByField(int id, byte b) {
		switch(id) {
			case FD_CURRENTREDCFG:	currentRedCfg = b; 
									break;
			case FD_REDSTATUS:	redStatus = b; 
								break;
			default:
				super.setByField(id, b);
								break;
		}
	}

	public void setByField(int id, byte[] data) {
		super.setByField(id, data);
	}
	
	public int getRedundantStatus() {
		// lower six bits hold the redundancy status flags
		return (redStatus&0x3f);
	}
	public int	getDeviceMask() {
		return deviceMask;
	}
	public int	getDeviceStatus() {
		return deviceFlag;
	}
	public int	getRedundantCfg() {
		// currentRedCfg is a signed byte, so a stored 0xFF comes back as -1.
		return currentRedCfg;
	}
	public int	getSecondarySerialNo() {
		return secSerialNo;
	}
	
}
