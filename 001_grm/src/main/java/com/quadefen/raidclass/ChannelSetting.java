package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgChannel;

import java.util.Vector;

/**
 * The same channel read from the settings table, kind 7, instead of kind 2. It has no disk-level
 * data.
 */
public class ChannelSetting
    extends Channel {

  public ChannelSetting(int cfgIndex, Device device) {
    super(cfgIndex, device);
  }

  public cfgChannel getCfgChannel() {
    return device.getCfgChannel(7, cfgIndex);
  }

  /**
   * There are no scsi level information in channel setting, Just return null;
   */
  public Vector getScsiDiskList() {
    // Returns null rather than an empty Vector, so callers must check for null.
    return null;
  }

  /**
   * There are no scsi level information in channel setting, Just return null;
   */
  public Vector getMemberDisksOf(LogicalDrive ld) {
    return null;
  }

  public String getClockString(int type) {
    String rc;
    rc = super.getClockString(type);
    return rc;
  }

  /**
   * Some firmware return special value 255 for FC automatic width in channel
   * settings. getWide() returns -1 for this special value.
   */
  public int getWide(int type) {
    int rc;
    // The value 255 in transfer data kind 1 (CURRENT) marks fiber auto data rate and is returned
    // as -1.
    if ((type == CURRENT) && (getCfgChannel().getTransferData(1, CURRENT) ==
        255)) {
      /** indicate fiber auto data rate */
      rc = -1;
    }
    else {
      rc = super.getWide(type);
    }
    return rc;
  }

  public int scanDisk(int id) {
    // Always 4, the same code Channel returns for host mode.
    return 4;
  }

}
