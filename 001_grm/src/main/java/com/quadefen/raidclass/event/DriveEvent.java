/*
 * Base class for drive events. It holds logical drive, channel, id, LUN, sector and the owning
 * Device, and builds its text from the inherited prefix, a location and a message chosen by the
 * event code. The location depends on the channel's configuration record fetched through the
 * device. toString therefore needs a non-null device whose raw data holds a cfgChannel for this
 * channel. Subclasses either extend this text or replace it.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.extSpec.cfgChannel;

public class DriveEvent extends RaidEvent {


 /**
  * channel, id and LUN are narrowed to bytes in the constructor, so values above 127 read back as
  * negative.
  */
 int    logicalDriveId;
 byte   channel;
 byte   scsiId;
 byte   scsiLun;
 int    sector;

 Device device;

 public DriveEvent(int logicalId, int channel, int scsiId, int scsiLun,
                       int sector, Device device) {
  this.logicalDriveId = logicalId;
   this.channel = (byte) channel;
   this.scsiId = (byte) scsiId;
   this.scsiLun = (byte) scsiLun;
   this.sector = sector;
   this.device = device;
}

public int getLogicalDriveId() {
  return logicalDriveId;
}
public byte getChannel() {
  return channel;
}
public byte getScsiId() {
  return scsiId;
}
public byte getScsiLun() {
  return scsiLun;
}
public int getSector() {
  return sector;
}

public String toString() {
  String des = null;
  int channelindex = device.getChannelIndexById(getChannel(), true, 0);
  // Group 2 of the raw data is read at the channel's index and cast to cfgChannel; any other type
  // there throws ClassCastException.
  cfgChannel cfg = (cfgChannel) device.getMyRawData().getRawData(2, channelindex);
  byte type = cfg.getChannelType();

  // channel types 3 and 4 are reported by slot number
  if (type == 3 ||
      type == 4
      ) {
    // The slot number is looked up from the device by channel and id, giving e.g. " SLOT= 4,".
    des = super.toString().concat(" SLOT= ").concat( Integer.toString( device.getDiskSlotNum(getChannel(), getScsiId())) ).concat(",");
  }
  else {
    des = super.toString().
        concat(" CHL=").concat(Integer.toString(channel)).
        concat(" ID=").concat(Integer.toString(scsiId)).
        concat(" LUN=").concat(Integer.toString(scsiLun)).
        concat(",");
  }

  switch (code) {

  case 0x01:
    des += "Select Timeout";
    break;
  case 0x02:
    des += "Gross Error on the Bus";
    break;
  case 0x03:
    des += "Unexpected Disconnect";
    break;
  case 0x04:
    des += "Negotiation Error";
    break;
  case 0x05:
    des += "Target Timeout";
    break;
  case 0x06:
    des += "Parity Error";
    break;
  case 0x07:
    des += "Data Under/Overrun";
    break;
  case 0x08:
    des += "Undefined Error";
    break;

  case 0x0f:
    des += "Bus Reset";
    break;
  case 0x11:
    des += "Not Ready";
    break;
  case 0x12:
    des += "Target Hw Error";
    break;
  case 0x13:
    des += "Target Media Error";
    break;
  case 0x14:
    des += "Unexpected Unit Attention";
    break;
  case 0x15:
    des += "Unexpected Sense Data";
    break;
  case 0x16:
    des += "Block Reassignment Failure";
    break;
  case 0x17:
    des += "Block Reassignment Succeeded";
    break;

  case 0x18:
    des += "SCSI Aborted Command";
    break;

  // Code 0x3F leaves only the prefix and location text.
  case 0x3F:
    // no description appended
    break;

  case 0x42:
  	des += "SMART Warning Detected";
	break;

  case 0xC1:
        // The scan-success wording uses the same channel-type test as the location choice.
        if ( type == 3 ||
	     type == 4
      	) {
            des += "Scan IDE Drive/Device Successful";
        }
	else {
	    des += "Scan SCSI Drive/Device Successful";
	}
    break;
  default:
    // Unknown codes are shown in decimal.
    des += "Unknown Event(" + code + ")";
    break;
  }
  return des;
}
}
