/*
 * Wraps one channel entry of a Device, selected by cfgIndex, and reads every attribute live
 * through getCfgChannel instead of caching it. Getters decode the stored mode bits, ID maps and
 * clock bytes into numbers or display strings. The updateChannel overloads turn user strings into
 * numeric IDs and periods, validate them with checkParameter, and then pass them to the device.
 * The three static counters are shared by all instances and stay zero until setCount runs, and
 * convertLogical2PhysicalChannelId reads one of them. Disk lists come from walking the device's
 * response indexes.
 */
package com.quadefen.raidclass;

import com.quadefen.raidclass.extSpec.cfgChannel;

import java.util.Vector;

public class Channel {
  /**
   * Index into the device's channel table; equals and hashCode depend only on this field.
   */
  int cfgIndex;
  Device device;
  /**
   * Only setCount writes these counters, so they read 0 until it has been called.
   */
  static int totalChannelCount = 0; // total system channel count
  static int hostChannelCount = 0; // total host channel count
  static int driveChannelCount = 0; // total drive channel count

  public static final int TYPE_SCSI = 0;
  public static final int TYPE_PCI = 1;
  public static final int TYPE_FIBER = 2;
  public static final int TYPE_IDE = 3;
  public static final int TYPE_SATA = 4;
  public static final int TYPE_COMMUNICATION = 64;

  public static final int CHL_HOST = 1, CHL_DRIVE = 0;

  public static final int CTR_PRIMARY = 0, CTR_SECONDARY = 1;
  /**
   * Selector values passed as the type argument to getWide and getClock; CURRENT also changes how
   * getClockString treats a zero clock.
   */
  public static final int MAX = 0, MIN = 1, DEFAULT = 2, CURRENT = 3;
  public static final int MODE_DEFAULT = 0, MODE_HOST = 1, MODE_TERMINATED = 2, MODE_PARITIED = 4;
  public static final int WIDTH_WIDE = 1,
      WIDTH_NARROW = 0;

  /**
   * Fetched again on every call, so each getter sees the device's present data; ChannelSetting
   * overrides this to read another table, which redirects every inherited getter.
   */
  public cfgChannel getCfgChannel() {
    return device.getCfgChannel(2, cfgIndex);
  }

  public Device getDevice() {
    return device;
  }

  public Channel(int cfgIndex, Device device) {
    this.cfgIndex = cfgIndex;
    this.device = device;
  }

  public int hashCode() {
    // Agrees with equals, because both use only cfgIndex.
    return 32 - cfgIndex;
  }

  public int getLogicalChannelId() {
    return getCfgChannel().getLogicalChannelNo();
  }

  public int getPhysicalChannelId() {
    return getCfgChannel().getPhysicalChannelNo();
  }

  public byte getChannelType() {
    return getCfgChannel().getChannelType();
  }

  /**
   * Return mode of FC->host channel, SCSI host channel. only two mode currently, bit0: 0:Drive,
   * 1:Host
   */
  public byte getMode() {
    // Keeps only bit 0, so the result is MODE_DEFAULT (drive) or MODE_HOST; terminator and parity
    // bits are dropped here, and getMode1 keeps them.
    return (byte) (getCfgChannel().getMode() & 1);
  }

  /**
   * Return all mode bits of the channel.
   */
  public int getMode1() {
    return getCfgChannel().getMode();
  }

  /**
   * Turns 127 into "AUTO", skips 255, and renders anything else as "ID n"; for example {3, 127,
   * 255} gives ["ID 3", "AUTO"]. The result is empty, not null, when getAllId returns null.
   */
  public Vector getAllIdString(boolean isPrimary) {
    Vector v = null;
    int ids[] = getAllId(isPrimary);
    v = new Vector();
    if (ids != null) {
      for (int i = 0; i < ids.length; i++) {
        if (ids[i] == 127)
          v.addElement("AUTO");
        else if (ids[i] == 255)
          continue;
        else
          v.addElement(new String("ID ").concat(Integer.toString(ids[i], 10)));
      }
    }
    return v;
  }

  public int[] getAllId(boolean isPrimary) {
    int[] rc = null;
    int map = getCfgChannel().getIdMap(isPrimary);
    // Non-fiber channels, and fiber channels with mode bit 0 set, store a bitmask of IDs; a fiber
    // channel in drive mode stores one value in the low byte.
    if ((getCfgChannel().getChannelType() != TYPE_FIBER) ||
        ((getCfgChannel().getMode() & 1) != 0)) {
      int i = 0;
      // The first pass counts set bits to size the array; if no bit is set, rc stays null.
      for (int map1 = map; map1 != 0; map1 >>= 1) {
        if ((map1 & 1) != 0) {
          i++;
        }
      }
      if (i > 0) {
        int base = getCfgChannel().getFiberHostIdBase();
        rc = new int[i];
        i = 0;
        int v = 0;
        // Each set bit at position v becomes ID v + base*16; for example map 0x5 with base 1 gives
        // {16, 18}.
        while (map != 0) {
          if ((map & 1) != 0) {
            rc[i] = v + base * 16;
            i++;
          }
          map >>= 1;
          v++;
        }
      }
    }
    else { // Drive and FC channel
      rc = new int[1];
      // Can be 127 or 255, which getAllIdString shows as "AUTO" or skips.
      rc[0] = map & 0xFF;
    }
    return rc;
  }

  public boolean getTerminator() {
    return (getCfgChannel().getMode() & MODE_TERMINATED) != 0;
  }

  public boolean getParity() {
    return (getCfgChannel().getMode() & MODE_PARITIED) != 0;
  }

  /**
   * @return transfer width of given kind, WIDTH_WIDE or WIDTH_NARROW
   */
  public int getWide(int type) {
    return getCfgChannel().getTransferData(2, type);
  }

  /**
   * get top limit of Id range
   */
  public int getMaxId() {
    return getCfgChannel().getMaxId();
  }

  /**
   * get top limit of LUN range
   */
  public int getMaxLun() {
    return getCfgChannel().getMaxLun();
  }

  public int getClock(int type) {
    // Masked to the unsigned range 0..255.
    return getCfgChannel().getTransferData(0, type) & 0xFF;
  }

  public String getClockString(int type) {
    int clk = getClock(type);
    String rc = "";
    // A zero CURRENT clock gives an empty string, while a zero for other selectors is still
    // converted, for example to "Async" on SCSI.
    if ((clk != 0) || (type != CURRENT))
      rc = convertValue2Period(getChannelType(), clk);
    return rc;
  }

  public int scanDisk(int id) {
    int rc = 0;
    // Returns 4 without asking the device when the channel is not in drive mode.
    if (getMode() != MODE_DEFAULT) {
      rc = 4;
    }
    else
      rc = device.scanDisk(getLogicalChannelId(), id);
    return rc;
  }

  /**
   * Return scsi Disk list on SCSI channel.
   *
   * @return Vector of Disk instances. Empty if the channel is not on drive mode.
   */
  public Vector getScsiDiskList() {
    Vector v = new Vector();
    if (getMode() == MODE_DEFAULT) {
      int index, physicalChanelId = getCfgChannel().getPhysicalChannelNo();
      // Starting from -1, each device call returns the next disk index after the one given, and -1
      // ends the walk.
      for (index = device //
          .getRspDiskIndexByPhysicalChannelId(physicalChanelId, -1); index != -1;//
          index = device //
              .getRspDiskIndexByPhysicalChannelId(physicalChanelId, index)) {
        Disk disk = new Disk(index, this, device, getChannelType());
        v.addElement(disk);
      }
    }
    return v;
  }

  /**
   * Return scsi Device list of given type on SCSI channel.
   *
   * @return Vector of Disk instances. Empty if the channel is not on drive mode.
   */
  public Vector getScsiDeviceList(int type) {
    Vector v = new Vector();
    if (getMode() == MODE_DEFAULT) {
      int index, physicalChanelId = getCfgChannel().getPhysicalChannelNo();
      // Same walk as getScsiDiskList, but the device filters by the given type, and the Disk is
      // built without a channel type.
      for (index = device //
          .getRspDiskIndexByPhysicalChannelId(physicalChanelId, -1, type); index != -1;//
          index = device //
              .getRspDiskIndexByPhysicalChannelId(physicalChanelId, index, type)) {
        Disk disk = new Disk(index, this, device);
        v.addElement(disk);
      }
    }
    return v;
  }

  /**
   * Find disks in scsi disk list which belong to given logical drive
   */
  public Vector getMemberDisksOf(LogicalDrive ld) {
    // Returns null, not an empty Vector, when the channel is not in drive mode.
    Vector v = null;
    if (getMode() == MODE_DEFAULT) {
      v = getScsiDiskList();
      if (v != null) {
        // filter out those do not belong to given logical drive
        Disk disk;
        // The counter advances only when a disk is kept, because a removal shifts later elements
        // down into slot i.
        for (int i = 0; i < v.size();) {
          disk = (Disk) v.elementAt(i);
          if (disk.getLogicalDriveId() != ld.getLogicalId()) {
            v.removeElement(disk);
            // no increment counter
          }
          else
            i++;
        }
      }
    }
    return v;
  }

  public String toString() {
    int physicalChannelId = getCfgChannel().getPhysicalChannelNo();
    return new String("Channel ").concat(String.valueOf(physicalChannelId));
  }

  public int getCfgIndex() {
    return cfgIndex;
  }

  /**
   * Return associate ChannelSetting instance of this Channel instance
   */
  public ChannelSetting getChannelSettings() {
    int mypid = getPhysicalChannelId();
    ChannelSetting setting = null;
    // Scans setting entries from the index equal to this channel's physical ID down to 0 and takes
    // the first whose physical channel number matches; returns null if none does.
    for (int i = mypid; i >= 0; i--) {
      if (device.getCfgChannel(7, i).getPhysicalChannelNo() == mypid) {
        setting = new ChannelSetting(i, device);
        break;
      }
    }
    return setting;
  }

  /**
   * Converts strings, then delegates to the int overload. "AUTO" becomes 127 only on a fiber
   * channel in drive mode, "N/A" becomes 255 on fiber, and any other unparsable ID returns 5. A
   * null period is passed on as -1.
   */
  public int updateChannel(ChannelMode mode, String ids[][], String period, int width) {
    int value = 0, rc = 0;
    int intIds[][] = null;
    if (ids != null) {
      intIds = new int[ids.length][];
      int ctype = getChannelType();
      outer:
      for (int i = 0; i < ids.length; i++) {
        // A null row stays null in intIds, which the int overload treats as no ID change for that
        // controller.
        if (ids[i] == null)
          continue;
        intIds[i] = new int[ids[i].length];
        for (int j = 0; (ids[i] != null) && (j < ids[i].length); j++) {
          // For example {"ID 3", "ID 17"} becomes {3, 17}.
          value = convertId2Value(ids[i][j]);
          if (value == -1) {
            if (ids[i][j].toUpperCase().equals("AUTO")) {
              if (((ctype == TYPE_FIBER) ||
                  ((ctype - TYPE_COMMUNICATION) == TYPE_FIBER)) &&
                  (getMode() == MODE_DEFAULT)) {
                value = 127;
              }
              else {
                rc = 5;
                break outer;
              }
            }
            else if (ids[i][j].toUpperCase().equals("N/A")) {
              // On a non-fiber channel "N/A" leaves value at -1, and the bitmask step later skips
              // -1 entries.
              if ((ctype == TYPE_FIBER) ||
                  ((ctype - TYPE_COMMUNICATION) == TYPE_FIBER)) {
                value = 255;
              }
            }
            else {
              rc = 5;
              break outer;
            }
          }
          intIds[i][j] = value;
        }
      }
    }
    if (rc == 0) {
      if (period == null)
        value = -1;
      else {
        value = convertPeriod2Value(getChannelType(), period);
        if (value == -1)
          rc = 5;
      }
      if (rc == 0)
        rc = updateChannel(mode, intIds, value, width);
    }
    return rc;
  }

  /**
   * Returns 5 unless width is narrow, wide or -1 and period is at least -2; otherwise returns
   * checkData's code. On fiber, parity, terminator and width must all be -1, and a drive-mode
   * channel must also supply a primary ID row.
   */
  private int checkParameter(ChannelMode mode, int[][] ids, int period, int width) {
    int rc = 0;
    if ((width == WIDTH_NARROW) ||
        (width == WIDTH_WIDE) ||
        (width == -1)) {
      if (period >= -2) {
        if ((rc = mode.checkData()) == 0) {
          if ((getChannelType() == TYPE_FIBER) ||
              ((getChannelType() - TYPE_COMMUNICATION) == TYPE_FIBER)) {
            if ((mode.getParity() == -1) && (mode.getTerminated() == -1) && (width == -1)) {
              if ((getMode() == MODE_DEFAULT) && ((ids == null) || (ids[CTR_PRIMARY] == null))) {
                /*
                 * it is on drive mode while ID list input is null(disk ID not changed)
                 */
                rc = 5;
              }
              else {
                // just simple valid test...
                int i;
                for (i = CTR_PRIMARY; (ids != null) && (i <= CTR_SECONDARY); i++) {
                  if ((ids[i] != null)
                      && (ids[i].length > 1))
                    break;
                }
              }
            }
            else
              rc = 5;
          }
        }
      }
      else
        rc = 5;
    }
    else
      rc = 5;
    return rc;
  }

  /**
   * @param mode - change channel mode (filled by -1 for no change)
   * @param ids based 0(primary id), 1(Secondary id) (filled by null for no id change)
   */
  public int updateChannel(ChannelMode mode, int[][] ids, int period, int width) {
    int rc = 0;
    int idMap[] = null, idBase = -1, temp = -1;
    if ((rc = checkParameter(mode, ids, period, width)) == 0) {
      int modeSetting = mode.getMode();
      // A mode of -1 keeps the channel's current bit-0 mode.
      if (modeSetting == -1)
        modeSetting = getMode();
      int ctype = getChannelType();
      // The bitmask path serves non-fiber channels and fiber channels whose target mode has the
      // host bit; fiber channels in drive mode take the single-value path in the else branch.
      if (((ctype != TYPE_FIBER) &&
          ((ctype - TYPE_COMMUNICATION) != TYPE_FIBER)) //
          || ((modeSetting & MODE_HOST) != MODE_DEFAULT)) {
        // channel setting of non-fiber channels and of channels on target mode.
        if ((ctype == TYPE_IDE) || (ctype == TYPE_SATA)) {
          // IDE and SATA use a separate device call that receives only mode, period and cfgIndex;
          // IDs and width are not passed.
          rc = device.updateChannelOnIDE(mode, period, cfgIndex);
          return rc;
        }
        else {
          if ((ctype == TYPE_FIBER) ||
              ((ctype - TYPE_COMMUNICATION) == TYPE_FIBER)) {
            // check involved loop id are within maximum PER loop
            int i, j;
            idCheck:
            for (i = CTR_PRIMARY; i <= CTR_SECONDARY; i++)
              if ((ids != null) && (ids[i] != null)) {
                for (j = 0; j < ids[i].length; j++) {
                  if (ids[i][j] < 126) {
                    // Splits each ID in place into a loop base (id/16) and a position (id%16),
                    // changing the caller's array; for example 18 becomes base 1 and position 2.
                    // Every real ID must share one base.
                    temp = ids[i][j] / 16;
                    ids[i][j] %= 16;
                    if ((idBase != -1)
                        && (temp != -1)
                        && (idBase != temp)) {
                      /*
                       * wrong parameter, target id must not be found in two different loop
                       */
                      rc = 5;
                      break idCheck;
                    }
                    if ((idBase == -1) && (temp != -1))
                      idBase = temp;
                  }
                  else {
                    // auto id or non-existed id-
                    if (ids[i].length > 1) {
                      // error if mixes with auto id or n/a id with other real id
                      rc = 5;
                      break idCheck;
                    }
                  }
                }
              }
          }
        }
        if ((rc == 0) && (ids != null)) {
          idMap = new int[1];
          int i, j, map = 0;
          for (i = CTR_PRIMARY; i <= CTR_SECONDARY; i++)
            if (ids[i] != null) {
              // Primary IDs fill bits 0-15 and secondary IDs are shifted into bits 16-31; for
              // example primary {0, 2} and secondary {1} give 0x00020005. A row whose first value
              // is 126 or more adds no bits.
              if (ids[i][0] < 126) {
                /** generate idMap from given id array */
                for (j = 0, map = 0; j < ids[i].length; j++) {
                  if (ids[i][j] != -1)
                    map |= 1 << ids[i][j];
                }
                idMap[0] |= map << (i * 16);
              }
              else
                map = ids[i][0];
            }
        }
      }
      else {
        // channel setting of fiber channel on drive mode.
        idMap = new int[2];
        // -1 in either slot means no change; the secondary value is copied only when a primary
        // value exists and is not 127.
        idMap[CTR_PRIMARY] = -1;
        idMap[CTR_SECONDARY] = -1;
        if (ids[CTR_PRIMARY] != null)
          idMap[CTR_PRIMARY] = ids[CTR_PRIMARY][0];
        if ((ids[CTR_PRIMARY] != null) && (ids[CTR_PRIMARY][0] != 127))
          if (ids[CTR_SECONDARY] != null)
          idMap[CTR_SECONDARY] = ids[CTR_SECONDARY][0];
      }
      // idBase stays -1 unless fiber host IDs were split above; the last argument tells the device
      // whether the channel is fiber.
      if (rc == 0)
        rc = device.updateChannel(mode, idMap, idBase, period, width, cfgIndex,
            ((ctype == TYPE_FIBER) || ((ctype - TYPE_COMMUNICATION) == TYPE_FIBER))
                );
    }
    return rc;
  }

  public static int getTotalChannelCount() {
    return totalChannelCount;
  }

  public static int getHostChannelCount() {
    return hostChannelCount;
  }

  public static int getDriveChannelCount() {
    return driveChannelCount;
  }

  /**
   * Convert logical channel id to physical channel id.
   *
   * @param lid logical channel id
   * @return physical channel id
   */

  public static int convertLogical2PhysicalChannelId(Device device, int lid) {
    int rc = -1;
    // Gives -1 for -1 or for any lid at or above the drive channel count; before setCount runs
    // that count is 0, so every lid gives -1.
    if ((lid != -1) && lid < getDriveChannelCount()) {
      rc = device.convertLogical2PhysicalChannelId(lid);
    }
    return rc;
  }

  /**
   * Convert channel clock string to hex value
   */
  public static int convertPeriod2Value(int type, String periodString) {
    int rc = -1, dividend = 0;
    // All later comparisons are case-insensitive because of this upper-casing.
    periodString = periodString.toUpperCase();
    if ((type != TYPE_FIBER)
        && ((type - TYPE_COMMUNICATION) != TYPE_FIBER)) {// SCSI
      // IDE and SATA use only this fixed table; an unlisted string leaves rc at -1, because
      // dividend stays 0.
      if ((type == TYPE_IDE) || (type == TYPE_SATA)) {
        if (periodString.toUpperCase().equals("AUTO"))
          rc = 0;
        else if (periodString.toUpperCase().equals("33 MHZ"))
          rc = 0x60;
        else if (periodString.toUpperCase().equals("44 MHZ"))
          rc = 0x48;
        else if (periodString.toUpperCase().endsWith("66 MHZ"))
          rc = 0x30;
        else if (periodString.toUpperCase().endsWith("100 MHZ"))
          rc = 0x20;
        else if (periodString.toUpperCase().endsWith("133 MHZ"))
          rc = 0x18;
        else if (periodString.toUpperCase().endsWith("150 MHZ"))
          rc = 0x15;
      }
      else if (periodString.toUpperCase().equals("ASYNC"))
        rc = 0x0;
      else if (periodString.toUpperCase().equals("1 MHZ"))
        rc = 0xfa;
      else if (periodString.toUpperCase().equals("160 MHZ"))
        rc = 0x08;
      else if (periodString.toUpperCase().equals("80 MHZ"))
        rc = 0x09;
      else if (periodString.toUpperCase().equals("40 MHZ"))
        rc = 0x0a;
      else if (periodString.toUpperCase().equals("33 MHZ"))
        rc = 0x0b;
      else if (periodString.toUpperCase().equals("20 MHZ"))
        rc = 0x0c;
      else if (periodString.endsWith("MHZ"))
        dividend = 250;
    }
    else { // FC
      if (periodString.toUpperCase().equals("1 GHZ"))
        rc = 0x20;
      else if (periodString.toUpperCase().equals("2 GHZ"))
        rc = 0x10;
      else if (periodString.toUpperCase().equals("AUTO"))
        rc = 0x0;
      else if (periodString.toUpperCase().endsWith("MHZ"))
        dividend = 32000;
    }
    try {
      if (dividend != 0) {
        // Text before "MHZ" that is not a number makes the result -1.
        String value = periodString.substring(0, periodString.indexOf("MHZ")).trim();
        rc = (int) (dividend / Float.valueOf(value).floatValue());
      }
    } catch (NumberFormatException e) {
      rc = -1;
    }
    return rc;
  }

  /**
   * Convert channel clock value of hex to string
   */
  static public String convertValue2Period(int type, int value) {
    String rc = null;
    // Held as a float so the fallback divisions below keep their fraction.
    float v = value;
    if ((type == TYPE_FIBER)
        || ((type - TYPE_COMMUNICATION) == TYPE_FIBER)) {
      if (value == 0x20)
        rc = new String("1 Ghz");
      else if (value == 0x10)
        rc = new String("2 Ghz");
      else if (value == 0x0)
        rc = new String("Auto");
      else
        v = 32000 / v;
    }
    else if ((type == TYPE_IDE)
        || (type == TYPE_SATA)) {
      if (value == 0x60)
        rc = new String("33 Mhz");
      else if (value == 0x48)
        rc = new String("44 Mhz");
      else if (value == 0x30)
        rc = new String("66 Mhz");
      else if (value == 0x20)
        rc = new String("100 Mhz");
      else if (value == 0x18)
        rc = new String("133 Mhz");
      else if (value == 0x15)
        rc = new String("150 Mhz");
      else if (value == 0x0)
        rc = new String("Auto");
      else
        v = 3200 / v;
    }
    else { // SCSI
      if (value == 0)
        rc = new String("Async");
      else if (value == 250)
        rc = new String("1 Mhz");
      else if (value == 8)
        rc = new String("160 Mhz");
      else if (value == 9)
        rc = new String("80 Mhz");
      else if (value == 0x0a)
        rc = new String("40 Mhz");
      else if (value == 0x0b)
        rc = new String("33 Mhz");
      else if (value == 0x0c)
        rc = new String("20 Mhz");
      else
        v = 250 / v;
    }
    if (rc == null) {
      // Truncates to one decimal place instead of rounding; for example 250/3 = 83.333 becomes
      // "83.3 Mhz".
      v *= 10;
      v = (int) v / 10f;
      rc = new Float(v).toString().concat(" Mhz");
    }
    return rc;
  }

  /**
   * Convert id string which devices should provide to real value
   *
   * @param id id string
   * @return id value, -1 if error occurs
   */
  static int convertId2Value(String id) {
    id = id.toUpperCase();
    String target = "ID";
    // Parses whatever follows the first "ID"; for example "id 12" gives 12. "AUTO" and "N/A"
    // contain no "ID", so they give -1, which updateChannel then checks for by name.
    int rc, index = id.indexOf(target);
    if (index == -1)
      rc = -1;
    else {
      String valueString = id.substring(index + target.length(), id.length()).trim();
      try {
        rc = Integer.parseInt(valueString);
      } catch (NumberFormatException e) {
        rc = -1;
      }
    }
    return rc;
  }

  /**
   * Package-private; must run before the count getters or convertLogical2PhysicalChannelId return
   * useful values.
   */
  static void setCount(int total, int host, int drive) {
    totalChannelCount = total;
    hostChannelCount = host;
    driveChannelCount = drive;
  }

  public boolean equals(Object o) {
    // Because the test is instanceof, a ChannelSetting with the same cfgIndex also compares equal.
    return (o instanceof Channel) && ((Channel) o).cfgIndex == cfgIndex;
  }
}
