/*
 * Drive parity event that adds a controller timestamp and an error number to the drive fields. It
 * has no toString of its own, so its text is the DriveEvent text for its code and neither new
 * field appears in it.
 */
package com.quadefen.raidclass.event;

import com.quadefen.raidclass.Device;

public class DriveParity extends  DriveEvent {

long dateTime;
int errorNumber;

public DriveParity(long dateTime,
                       int errorNumber,
                       int logicalId,
                       int channel,
                       int scsiId,
                       int scsiLun,
                       int sector,
                       Device device) {
super(logicalId, channel, scsiId, scsiLun, sector, device);
   this.dateTime = dateTime;
   this.errorNumber = errorNumber;
}

public long getControllerEventDateTime() {
  return dateTime;
}
public int getErrorNumber() {
  return errorNumber;
}
}
