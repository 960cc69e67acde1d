/*
 * Describes a host-side event: the inherited prefix, then channel, id and LUN, then a message
 * chosen by the event code. Channel, id and LUN are narrowed to bytes, so 200 prints as -56.
 */
package com.quadefen.raidclass.event;

public class HostEvent extends  RaidEvent {
      byte  channel;
      byte  scsiId;
      byte  scsiLun;
      public HostEvent(int channel, int scsiId, int scsiLun) {
           this.channel = (byte) channel;
           this.scsiId =  (byte) scsiId;
           this.scsiLun =  (byte) scsiLun;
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

public String toString()
{
  String des = super.toString().
               concat(" CHL=").concat(Integer.toString(channel)).
               concat(" ID=").concat(Integer.toString(scsiId)).
               concat(" LUN=").concat(Integer.toString(scsiLun)).
               concat(",");

  // Codes 1 to 5 have messages; any other code prints in decimal, e.g. 0x10 gives "Unknown
  // Events.(16)".
  switch (code) {
    case 0x01:
    	des += "SCSI Bus Reset";
    	break;
    case 0x02:
    	des += "SCSI Bus Device Reset";
    	break;
    case 0x03:
    	des += "Abort/Clear-Q/Abort-Tag received";
    	break;
    case 0x04:
    	des += "Parity Error";
    	break;
    case 0x05:
    	des += "Reselect Timeout";
    	break;
    default:
    	des += "Unknown Events.(" + Integer.toString(code) + ")";
    	break;
  }
  return des;

}
  }
