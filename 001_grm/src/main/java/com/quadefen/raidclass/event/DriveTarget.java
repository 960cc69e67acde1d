/*
 * Drive event carrying the SCSI status and the sense key, code and qualifier, each narrowed to a
 * byte. Its text is the DriveEvent text plus a bad-block note when the status is 2.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.Device;

public class DriveTarget extends  DriveEvent {

byte scsiStatus;
byte senseKey;
byte senseCode;
byte senseQualifier;

public DriveTarget(int scsiStatus,
                     int senseKey,
                     int senseCode,
                     int senseQualifier,
                     int logicalId,
                     int channel,
                     int scsiId,
                     int scsiLun,
                     int sector,
                     Device device) {
super(logicalId, channel, scsiId, scsiLun, sector, device);
this.scsiStatus = (byte) scsiStatus;
this.senseCode = (byte) senseCode;
this.senseKey = (byte) senseKey;
this.senseQualifier = (byte) senseQualifier;
}

public byte getScsiStatus() {
  return scsiStatus;
}
public byte getSenseKey() {
  return senseKey;
}

public byte getsenseCode () {
  return senseCode;
}

public byte getQualifier() {
  return senseQualifier;
}

public String toString() {
  String rc = super.toString();

  // Only status 2 adds the note; the sense fields never appear in the text.
  if (scsiStatus == 2)
    rc += " has bad block.";

  return rc;

}

} // DriveTarget
