/*
 * Describes a channel failure and builds "CHL=n," followed by a base failure name and a suffix
 * chosen by subCode. scsiId and extra22 refine the redundant-path case; extra21 is stored but
 * never printed.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.Device;

public class DriveChannelFailEvent extends  DriveEvent {

	int subCode;
	int  extra21;
	int extra22;

public DriveChannelFailEvent (int subCode, int extra21, int extra22,
							  int logicalId, int channel, int scsiId, int scsiLun,
							  int sector, Device device)
{
	super(logicalId, channel, scsiId, scsiLun, sector, device);
	this.subCode = subCode;
	this.extra21 = extra21;
	this.extra22 = extra22;
}

public String toString()
{
	String des1 = "CHL=".concat(Integer.toString(channel)).concat(",");
        // deviceInfo[0] must be an Integer; hardware id 371 switches the base name to IDE.
        int hardwareId =((Integer) deviceInfo[0]).intValue();
        if (hardwareId!=371) {
	    // For other hardware, a subCode of 0 means SCSI and any other subCode means Fibre Channel.
	    if (subCode == 0)
            	des1 += "SCSI Channel Failure";
            else
            	des1 += "Fibre Channel Failure";
        }
        else
            des1 += "IDE Channel Failure";
	switch(subCode) {
        case 0:
            break;
        case 0x11:
            des1 += "-Fibre Loop Connection Failure";
          	break;
        case 0x21:
            des1 += "-Redundant Loop Connection Error";
            break;
        case 0x24:
            // scsiId and extra22 together choose among loop failure, missing path and path
            // failure.
            if (scsiId == 0xFF ) {
          	if(extra22 == 0xFF)
          		des1 += "-Redundant Loop Failure";
          	else
          		des1 += "-Redundant Path Expected but Not Found";
            }
            else
          	des1 += "-Redundant Path Failure!";
            break;
        case 0x3F:
            // Appends a second base name directly after the first, with no separator.
            if(hardwareId!=371)
		  des1 += "SCSI Channel Failure";

		  else
		  des1 += "IDE Channel Failure";
          	 break;
        case 0xA1:
            des1 += "-Fibre Loop Connection Restored";
            break;
        case 0xA4:
          des1 += "-Redundant Path Restored";
          break;

        default:

            // The subcode is shown in decimal, e.g. 0x30 prints (48).
            des1 += "Unknown Events.Event Subcode=("+ Integer.toString(subCode) + ")";
            break;
        }
     return des1;
}
}
