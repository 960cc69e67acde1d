/*
 * Turns the raw numbers of one enclosure or sensor event into a readable sentence. The
 * constructors only copy their arguments into fields. All lookup happens in toString, which reads
 * the fields in turn. The unit class and subclass may add a device-kind prefix, deviceType picks a
 * component family, code picks the message within that family, and deviceIndex supplies the
 * component number shown in the text.
 */
package com.quadefen.raidclass.event;

/**
 * Each instance holds one event as plain ints with package access. No value is range-checked, so
 * any number reaches toString, where unmatched values fall through to default branches.
 */
public class GeneralizedTargetEvent extends RaidEvent {
	int     logicalUnitDescriptor;
    int     safteDeviceDescriptor;
    /**
     * logicalUnitClass and logicalUnitSubClass together decide the prefix in toString; only class
     * 1 with subclass 1, 2, 4 or 49 produces one.
     */
    int     logicalUnitClass; 
    int     logicalUnitSubClass;
    int     deviceType;
    /**
     * code is matched only inside the table chosen by deviceType, so one number gives different
     * text per device type: 1 is a general failure for a power supply but an unlocked door for a
     * door lock.
     */
    int     code;
    int     deviceIndex;
    /**
     * channel and scsiId appear in the text only inside the SAF-TE and SES prefixes.
     */
    int     channel;
    int     scsiId;
    int     scsiLun;
	
	/**
	 * Leaves logicalUnitSubClass at its default of 0, so an event built this way never gets a
	 * device-kind prefix from toString, even when unitclass is 1.
	 */
	public GeneralizedTargetEvent(int logicalUnit,
								  int safteDevice,
								  int unitclass,
								  int deviceType,
								  int code,
								  int deviceIndex,
								  int channel,
								  int scsiId,
								  int scsiLun) {
		super();
		logicalUnitDescriptor = logicalUnit;
		safteDeviceDescriptor = safteDevice;
		logicalUnitClass      = unitclass;
		this.deviceType        = deviceType;
		this.code              = code;
		this.deviceIndex       = deviceIndex;
		this.channel           = channel;
		this.scsiId            = scsiId;
		this.scsiLun           = scsiLun;
		
	}
	
	/**
	 * Same as the constructor above, but also stores the subclass, which toString needs before it
	 * can add a SAF-TE, SES, IDE-RAID or I2C prefix.
	 */
	public GeneralizedTargetEvent(int logicalUnit,
								  int safteDevice,
								  int unitclass,
								  int unitsubclass,					   
								  int deviceType,
								  int code,
								  int deviceIndex,
								  int channel,
								  int scsiId,
								  int scsiLun) {
		super();
		logicalUnitDescriptor = logicalUnit;
		safteDeviceDescriptor = safteDevice;
		logicalUnitClass      = unitclass;
		logicalUnitSubClass   = unitsubclass;
		this.deviceType        = deviceType;
		this.code              = code;
		this.deviceIndex       = deviceIndex;
		this.channel           = channel;
		this.scsiId            = scsiId;
		this.scsiLun           = scsiLun;
		
	}
	
	/**
	 * Builds the text in three steps: an optional prefix, the index string, then a nested switch
	 * on deviceType and code. Each known device type has its own default branch, so an unlisted
	 * code still names the component and prints the raw code. For example, deviceType 1,
	 * deviceIndex 3 and code 99 give "Power Supply 2 Unknown Event Code(99)".
	 */
	public String toString() {
		// No separator is added here, so the prefix or message follows the superclass text
		// directly.
		String des = super.toString();
		String indexString;

		// Any other class, or class 1 with an unlisted subclass such as 0, adds nothing. For
		// example, subclass 2, channel 1 and scsiId 8 add "SES(Chl 1, Id 8) ", whose trailing
		// space separates it from the message.
		if(logicalUnitClass == 1) {
			switch(logicalUnitSubClass) {
			case 1:
				des += ("SAF-TE("+"Chl " + channel+", Id " + scsiId + ") " );
			break;
			case 2:
				des += ("SES("+"Chl " + channel+", Id " + scsiId + ") " );
			break;
			case 4:
				des += ("IDE-RAID ");
			break;
			case 49:
				des += ("I2C ");
			break;
			}
		}
		
		// deviceIndex is one-based; zero means the event carries no index
		if (deviceIndex == 0) {
			indexString = "";
		}
		else {
			// Shifts to zero-based numbering for display, so deviceIndex 1 prints as "0" and 3 as
			// "2". With deviceIndex 0 the empty string leaves two spaces between name and message,
			// as in "Power Supply  Not Present".
			indexString = Integer.toString(deviceIndex-1);			
		}		
		// There are seven families: 1 power supply, 2 cooling fan, 3 temperature, 4 UPS, 5
		// voltage, 6 current and 49 door lock. Their order in the switch does not matter because
		// the case labels are distinct.
		switch (deviceType) {
		  case 1 :
			  switch(code) {
			    case 1 :
			    	des += ("Power Supply " + indexString+" General Failure Detected");
			        break;
			    case 2 :
			    	des += ("Power Supply " + indexString+" DC Failure Detected");
			        break;
			    case 3 :
			    	des += ("Power Supply " + indexString+" AC Failure Detected");
			    	break;
			    case 17 :
			    	des += ("Power Supply " + indexString+" DC Over Voltage Warning");
			    	break;
			    case 18 :
			    	des += ("Power Supply " + indexString+" DC Under Voltage Warning");
			    	break;
			    case 19 :
			    	des += ("Power Supply " + indexString+" DC Over Voltage Critical");
			    	break;
			    case 20 :
			    	des += ("Power Supply " + indexString+" DC Under Voltage Critical");
			    	break;
			    case 21 :
			    	des += ("Power Supply " + indexString+" Not Present");
			    	break;
			    case 63 :
			    	des += ("Power Supply " + indexString+" Failure Detected");
			    	break;
			    case 129 :
			    	des += ("Power Supply " + indexString+" General Failure Condition Ended");
			        break;
			    case 130 :
			    	des += ("Power Supply " + indexString+" DC Failure Condition Ended");
			        break;
			    case 131 :
			    	des += ("Power Supply " + indexString+" AC Failure Condition Ended");
			    	break;
			    case 145 :
			    	des += ("Power Supply " + indexString+" DC Under Voltage Condition Ended");
			    	break;
			    case 146 :
			    	des += ("Power Supply " + indexString+" DC Over Voltage Condition Ended");
			    	break;
			    case 149 :
			    	des += ("Power Supply " + indexString+" Present");
			    	break;
			    case 223 :
			    	des += ("Power Supply " + indexString+" Back On-Line");
			    	break;
			    // Unlisted power supply codes still yield a message carrying the raw code, so they
			    // show up as numbers rather than being dropped.
			    default:
			    	des += ("Power Supply " + indexString+" Unknown Event Code("+ code +")");
			    	break;	
			  }
			  break;
		  // Unlike the power supply table, the fan table has no codes 2, 3, 130 or 131, so those
		  // values print as unknown codes for a fan.
		  case 2 :
			  switch(code) {
			   case 1 :
				   des += ("Cooling Fan " + indexString+" General Failure Detected");
				   break;
			   case 17 :
			       des += ("Cooling Fan " + indexString+" Low RPM Warning");
			       break;
			   case 18 :
			       des += ("Cooling Fan " + indexString+" High RPM Warning");
			       break;
			   case 19 :
				   des += ("Cooling Fan " + indexString+" Low RPM Critical");
				      break;
			   case 20 :
				   des += ("Cooling Fan " + indexString+" High RPM Critical");
				   break;
			   case 21 :
			       des += ("Cooling Fan " + indexString+" Not Present");
			       break;
			   case 63 :
				   des += ("Cooling Fan " + indexString+" Failure Detected");
				      break;
			   case 129 :
				   des += ("Cooling Fan " + indexString+" General Failure Condition Ended");
				   break;
			   case 145 :
				   des += ("Cooling Fan " + indexString+" Low RPM Condition Ended");
				   break;
			   case 146 :
				   des += ("Cooling Fan " + indexString+" High RPM Condition Ended");
				      break;
			   case 149 :
				   des += ("Cooling Fan " + indexString+" Present");
				      break;
			   case 223 :
				   des += ("Cooling Fan " + indexString+" Return To Normal");
				   break;
			   default:
			   		des += ("Cooling Fan " + indexString+" Unknown Event Code("+ code +")");
			    }
			   break;
		  // Same code set as the fan table: 1, 17 to 21, 63, 129, 145, 146, 149 and 223.
		  case 3 :
			  switch(code) {
			  case 1 :
			      des += ("Temperature Sensor " + indexString+" General Temperature Alert");
			      break;
			  case 17 :
			      des += ("Temperature Sensor " + indexString+" High Temperature Warning");
			      break;
			  case 18 :
				   des += ("Temperature Sensor " + indexString+" Low Temperature Warning");
				      break;
			  case 19 :
				   des += ("Temperature Sensor " + indexString+" High Temperature Critical");
				   break;
			  case 20 :
				   des += ("Temperature Sensor " + indexString+" Low Temperature Critical");
				      break;
			  case 21 :
				   des += ("Temperature Sensor " + indexString+" Not Present");
				      break;
			  case 63 :
				   des += ("Temperature Sensor " + indexString+" Temperature Alert");
				      break;
			  case 129 :
				   des += ("Temperature Sensor " + indexString+" General Temperature Alert Ended");
				      break;
			  case 145 :
				   des += ("Temperature Sensor " + indexString+"  High Temperature Condition Ended");
				      break;
			  case 146 :
				   des += ("Temperature Sensor " + indexString+" Low Temperature Condition Ended");
				      break;
			  case 149 :
				   des += ("Temperature Sensor " + indexString+" Present");
				   break;
			  case 223 :
			      des += ("Temperature Sensor " + indexString+" Temperature Return To Normal");
			      break;
			      
			  default:
				   des += ("Temperature Sensor " + indexString+" Unknown Event Code("+ code +")");
				   break;
			  }
			  break;
		  // The UPS table has codes 2 to 4 and 130 to 132 but none of 17 to 20, 145 or 146, so
		  // those values print as unknown codes for a UPS.
		  case 4 :
			  switch(code) {
			  case 1 :
			   des += ("UPS " + indexString+" General Failure Detected");
			   break;
			  case 2 :
				  des += ("UPS " + indexString+" AC Line Failure Detected");
				      break;
			  case 3 :
				  des += ("UPS " + indexString+" DC Line Failure Detected");
				      break;
			  case 4 :
				  des += ("UPS " + indexString+" Battery Failure Detected");
				      break;
			  case 21 :
				  des += ("UPS " + indexString+" Not Present");
				      break;
			  case 63 :
				  des += ("UPS " + indexString+" Failure Detected");
				      break;
			  case 129 :
				  des += ("UPS " + indexString+" General Failure Condition Ended");
				      break;
			  case 130 :
				  des += ("UPS " + indexString+" AC Line Failure Condition Ended");
				      break;
			  case 131 :
				  des += ("UPS " + indexString+" DC Line Failure Condition Ended");
				      break;
			  case 132 :
				  des += ("UPS " + indexString+" Battery Failure Condition Ended");
				      break;
			  case 149 :
			   	  des += ("UPS " + indexString+" Present");
			   	  break;
			  case 223 :
				  des += ("UPS " + indexString+" Return To Normal");
				  break;
			  default:
				  des += ("UPS " + indexString+" Unknown Event Code("+ code +")");	  
			  }
		   break;
		  // The door lock table recognises only six codes: 1, 21, 63, 129, 149 and 223.
		  case 49 :
			  switch(code) {
			  case 1 :
			   des += ("Door Lock " + indexString+" Door Is Unlocked");
			   break;
			  case 21 :
				  des += ("Door Lock " + indexString+" Not Present");
				      break;
			  case 63 :
				  des += ("Door Lock " + indexString+" Failure Detected");
				      break;
			  case 129 :
				  des += ("Door Lock " + indexString+" Door Is Now Locked");
				      break;
			  case 149 :
				  des += ("Door Lock " + indexString+" Present");
				      break;
			  case 223 :
			   	  des += ("Door Lock " + indexString+" Return To Normal");
			   	  break;
			  default:
				  des += ("Door Lock " + indexString+" Unknown Event Code("+ code +")");	  
			  }
			  break;
		  // The voltage table uses the same code set as the temperature table.
		  case 5 :
			  switch(code) {
			  case 1 :
			    des += ("Voltage Sensor "+indexString +" General Voltage Alert");
			    break;
			  case 17 :
				  des += ("Voltage Sensor "+indexString +" High Voltage Warning");
				      break;
			  case 18 :
				  des += ("Voltage Sensor "+indexString +" Low Voltage Warning");
				      break;
			  case 19 :
				  des += ("Voltage Sensor "+indexString +" High Voltage Critical");
				      break;
			  case 20 :
				  des += ("Voltage Sensor "+indexString +" Low Voltage Critical");
				      break;
			  case 21 :
				  des += ("Voltage Sensor "+indexString +" Not Present");
				      break;
			  case 63 :
				  des += ("Voltage Sensor "+indexString +" Voltage Alert");
				      break;
			  case 129 :
				  des += ("Voltage Sensor "+indexString +" General Voltage Alert Ended");
				      break;
			  case 145 :
				  des += ("Voltage Sensor "+indexString +"  High Voltage Condition Ended");
				      break;
			  case 146 :
				  des += ("Voltage Sensor "+indexString +" Low Voltage Condition Ended");
				      break;
			  case 149 :
				  des += ("Voltage Sensor "+indexString +" Present");
				      break;
			  case 223 :
			      des += ("Voltage Sensor "+indexString +" Voltage Return To Normal");
			      break;
			  default:
				  des += ("Voltage Sensor "+indexString +" Unknown Event Code("+ code +")");
			  }
			  break;
		  // Only the high-side codes 17, 19 and 145 are listed here, so 18, 20 and 146 fall
		  // through to the default branch.
		  case 6 :
			  switch(code) {
			  case 1 :
			    des += ("Current Sensor "+indexString +" General Current Alert");
			    break;
			  case 17 :
				  des += ("Current Sensor "+indexString +" High Current Warning");
				      break;
			  case 19 :
				  des += ("Current Sensor "+indexString +" High Current Critical");
				      break;
			  case 21 :
				  des += ("Current Sensor "+indexString +" Not Present");
				      break;
			  case 63 :
				  des += ("Current Sensor "+indexString +" Current Alert");
				      break;
			  case 129 :
				  des += ("Current Sensor "+indexString +" General Current Alert Ended");
				      break;
			  case 145 :
				  des += ("Current Sensor "+indexString +"  High Current Condition Ended");
				      break;
			  case 149 :
				  des += ("Current Sensor "+indexString +" Present");
				      break;
			  case 223 :
			      des += ("Current Sensor "+indexString +" Current Return To Normal");
			      break;
			  	
			  default:
				  des += ("Current Sensor "+indexString +" Unknown Event Code("+ code +")");
			  }
			  break;
			  
		  	// For an unknown deviceType, neither the index nor a component name is used; only
		  	// deviceType and code are printed as numbers. For example, deviceType 7 with code 5
		  	// shows both values in parentheses.
		  	default:
		  		des += ("Unknown Device Type(" + deviceType + ")"
		  				+ " With Unkown Event Code(" + code +")");	  
		}
		
		// Every path through the outer switch appends a message, including its default, so the
		// result is never just the superclass text.
		return des;
	}
	

}
