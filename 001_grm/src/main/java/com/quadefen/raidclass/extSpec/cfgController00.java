/*
 * Stores a controller configuration record whose values are written and read by numeric field bit
 * through three setByField overloads (int, byte, byte array) and through getByField. Each of these
 * hands any id it does not handle to the superclass. In the pattern table, kind-3 rows line up
 * with the byte-array fields and their sizes, kind-1 rows with the byte setter, and kind-0 and
 * kind-2 rows with the int setter. Typed getters then decode the raw values: baud-rate indexes and
 * the delay are scaled, the clock period is unpacked from a packed int, version bytes become text,
 * and the CPU string is cut at the first space, NUL, tab, CR or LF.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController00 extends extSpecObject {

    int hwId = 0;
    int hwVer = 0;
    byte controllerclass = 0;
    public static final int MJ = 0;
    public static final int MN = 1;
    public static final int EN = 2;
    public static final int IN = 3;
    /**
     * Both arrays hold four bytes. getBrVersion and getFwVersion read bytes 0, 1 and 2 as major,
     * minor and a letter.
     */
    byte brVersion[] = new byte[4];
    byte fwVersion[] = new byte[4];
    int serialNo = 0;
    byte memoryType = 0;
    /**
     * Slot indexes into channelCount, read by getChannelCount, getHostChannelCount and
     * getDriveChannelCount.
     */
    public static final int TOTAL = 0;
    public static final int HOST = 1;
    public static final int DRIVE = 2;
    byte channelCount[] = new byte[3];
    int cacheSize;
    byte ECCFunctionality;
    int period;
    byte cpuString[] = new byte[16];
    int mode;
    /**
     * Slot indexes into options. DELAY selects the byte that getDelay and setDelay scale by 5.
     */
    static final int MAX_PASSWD_LEN = 0;
    static final int REDUNTDANT_STATUS = 1;
    static final int BASE1542 = 2;
    static final int DELAY = 3;
    public byte options[] = new byte[4];
    /**
     * Slot indexes into baudrateIndex. setMinBaudrate and getMinBaudrate use the SAVED slot.
     */
    static final int MAX = 0;
    static final int SAVED = 1;
    static final int CURRENT = 2;
    public byte baudrateIndex[] = new byte[4];
    public byte lvCount[] = new byte[4], ldCount[] = new byte[4], partionCount[] = new byte[4];
    public int maxDriveCount = 0;
    public int savedDriveCount = 0;
    public int currentDriveCount = 0;
    public int maxPartitionCount = 0;
    public int savedPartitionCount = 0;
    public int currentPartitionCount = 0;

    /**
     * Field bits in this class start at 1 << 2. Ids 1 << 0 and 1 << 1 are not matched by any
     * switch here, so they fall through to the superclass.
     */
    static final int FD_HWID = 1 << 2;
    static final int FD_HWVER = 1 << 3;
    static final int FD_CLASS = 1 << 4;
    static final int FD_BR = 1 << 5;
    static final int FD_FW = 1 << 6;
    static final int FD_SERIALNO = 1 << 7;
    static final int FD_MEM = 1 << 8;
    static final int FD_CHANNEL = 1 << 9;
    static final int FD_CACHE = 1 << 10;
    static final int FD_PERIOD = 1 << 11;
    static final int FD_CPU = 1 << 12;
    static final int FD_MODE = 1 << 13;
    static final int FD_OPTION = 1 << 14;
    static final int FD_BAUDRATE = 1 << 15;
    static final int FD_LVCOUNT = 1 << 16;
    static final int FD_LDCOUNT = 1 << 17;
    static final int FD_MAXPARTITIONCOUNT = 1 << 18;
    static final int FD_SAVEDPARTITIONCOUNT = 1 << 19;
    static final int FD_CURPARTITIONCOUNT = 1 << 20;
    static final int FD_MAXDRIVECOUNT = 1 << 21;
    static final int FD_SAVEDDRIVECOUNT = 1 << 22;
    static final int FD_CURDRIVECOUNT = 1 << 23;
    static final int FD_ECCFUNCTIONALITY = 1 << 24;

    /**
     * Each row holds three values: a field bit, a kind and a length. For example, {1 << 5, 3, 4}
     * matches the 4-byte brVersion and {1 << 9, 3, 3} the 3-byte channelCount. Rows whose first
     * value is 0 (0 << n evaluates to 0) carry no field bit.
     */
    public static final int[][] pattern = {
        {1 << 0, 1, 0},
        {1 << 1, 1, 0},
        {1 << 2, 0, 0},
        {1 << 3, 0, 0},
        {1 << 4, 1, 0},
        {0 << 5, 1, 0},
        {1 << 5, 3, 4},
        {1 << 6, 3, 4},
        {1 << 7, 2, 0},
        {1 << 8, 1, 0},
        {1 << 9, 3, 3},
        {1 << 10, 0, 0},
        {1 << 24, 1, 0},
        {0 << 24, 1, 0},
        {1 << 11, 2, 0},
        {1 << 12, 3, 16},
        {1 << 13, 2, 0},
        {1 << 14, 3, 4},
        {0 << 14, 3, 8},
        {1 << 15, 3, 4},
        {0 << 15, 3, 8},
        {1 << 16, 3, 4},
        {1 << 17, 3, 4},
        {1 << 18, 1, 0},
        {1 << 19, 1, 0},
        {1 << 20, 1, 0},
        {0 << 20, 3, 1},
        {1 << 21, 0, 0},
        {1 << 22, 0, 0},
        {1 << 23, 0, 0}};

    /**
     * Turns a stored index into 300 * 2^index. For example, index 6 gives 64 * 300 = 19200, and
     * index 0 gives 300.
     */
    private int index2Baudrate(byte index) {
        int i = 1;
        i <<= index;
        return i * 300;
    }

    /**
     * Inverse of index2Baudrate: it divides by 300 and takes the floor of log2. For example, 9600
     * / 300 = 32, which halves five times to 1, giving index 5. A rate that is not 300 times a
     * power of two rounds down to the nearest such index.
     */
    private byte baudrate2index(int baudrate) {
        // 14400 / 300 = 48 would floor to index 5 (9600). Remapping it first to 19200 makes it
        // land on index 6.
        if (baudrate == 14400) {
            baudrate = 19200;
        }
        baudrate = baudrate / 300;
        int i = 0;

        // Counts halvings until the value reaches 1. A baud rate below 600 therefore gives index
        // 0.
        while (baudrate > 1) {
            baudrate >>= 1;
            i++;
        }
        return (byte) i;
    }

    public int getMaxBaudrate() {
        return index2Baudrate(baudrateIndex[ MAX]);
    }

    public void setMaxBaudrate(int baudrate) {
        baudrateIndex[ MAX] = baudrate2index(baudrate);
    }

    public int getMinBaudrate() {
        return index2Baudrate(baudrateIndex[ SAVED]);
    }

    public void setMinBaudrate(int baudrate) {
        baudrateIndex[ SAVED] = baudrate2index(baudrate);
    }

    public int getCurrentBaudrate() {
        return index2Baudrate(baudrateIndex[ CURRENT]);
    }

    public void setCurrentBaudrate(int baudrate) {
        baudrateIndex[ CURRENT] = baudrate2index(baudrate);
    }

    /**
     * The delay is kept as a count of 5-unit steps in a signed byte. Stored values 0..127 read
     * back as 0..635, and a byte above 127 reads back negative.
     */
    public int getDelay() {
        return options[ DELAY] * 5;
    }

    /**
     * Integer division drops the remainder, so setDelay(12) stores 2 and getDelay returns 10.
     */
    public void setDelay(int delay) {
        options[ DELAY] = (byte) (delay / 5);
    }

    public float getClockTickPeriod() {
        // low 25 bits: mantissa (implicit leading 1), bits from 26 up: power-of-two exponent
        float f = ((float) ((period & 0x1ffffff) + 0x2000000) / 33554432) * (float) Math.pow(2, (period >> 26));
        return f;
    }

    /**
     * Handles the fields that are kept as int. Any other id goes to the superclass.
     */
    public void setByField(int fieldId, int value) {
        switch (fieldId) {
            case FD_HWID:
                hwId = value;
                break;
            case FD_HWVER:
                hwVer = value;
                break;
            case FD_SERIALNO:
                serialNo = value;
                break;
            case FD_CACHE:
                cacheSize = value;
                break;
            case FD_PERIOD:
                period = value;
                break;
            case FD_MODE:
                mode = value;
                break;
            case FD_MAXDRIVECOUNT:
                maxDriveCount = value;
                break;
            case FD_SAVEDDRIVECOUNT:
                savedDriveCount = value;
                break;
            case FD_CURDRIVECOUNT:
                currentDriveCount = value;
                break;
            default:
                super.setByField(fieldId, value);
                break;
        }
    }

    /**
     * Handles the fields that arrive as single bytes. The partition counts are int fields, so the
     * byte is sign-extended: 0xFF becomes -1.
     */
    public void setByField(int fieldId, byte value) {
        switch (fieldId) {
            case FD_CLASS:
                controllerclass = value;
                break;
            case FD_MEM:
                memoryType = value;
                break;
            case FD_MAXPARTITIONCOUNT:
                maxPartitionCount = value;
                break;
            case FD_SAVEDPARTITIONCOUNT:
                savedPartitionCount = value;
                break;
            case FD_CURPARTITIONCOUNT:
                currentPartitionCount = value;
                break;
            case FD_ECCFUNCTIONALITY:
                ECCFunctionality = value;
                break;
            default:
                super.setByField(fieldId, value);
                break;
        }
    }

    /**
     * Copies into the matching fixed-size array instead of keeping the caller's array. For an id
     * not listed here, des stays null and only the superclass call runs.
     */
    public void setByField(int fieldId, byte value[]) {
        byte des[] = null;
        switch (fieldId) {
            case FD_BR:
                des = brVersion;
                break;
            case FD_FW:
                des = fwVersion;
                break;
            case FD_CHANNEL:
                des = channelCount;
                break;
            case FD_CPU:
                des = cpuString;
                break;
            case FD_OPTION:
                des = options;
                break;
            case FD_BAUDRATE:
                des = baudrateIndex;
                break;
            case FD_LVCOUNT:
                des = lvCount;
                break;
            case FD_LDCOUNT:
                des = ldCount;
                break;
            default:
                super.setByField(fieldId, value);
        }
        if (des != null) {
            // Copies only as many bytes as both arrays hold. A shorter input leaves the trailing
            // bytes of the field unchanged, and a longer input is truncated.
            System.arraycopy(value, 0, des, 0, Math.min(value.length, des.length));
        }
    }

    /**
     * Scalar fields come back boxed. The byte-array fields are returned as the internal arrays
     * themselves, so a caller that writes into them changes this record.
     */
    public Object getByField(int fieldId) {

        Object des = null;
        switch (fieldId) {
            case FD_HWID:
                des = new Integer(hwId);
                break;
            case FD_HWVER:
                des = new Integer(hwVer);
                break;
            case FD_BR:
                des = brVersion;
                break;
            case FD_FW:
                des = fwVersion;
                break;
            case FD_SERIALNO:
                des = new Integer(serialNo);
                break;
            case FD_CHANNEL:
                des = channelCount;
                break;
            case FD_CACHE:
                des = new Integer(cacheSize);
                break;
            case FD_PERIOD:
                // Period is returned as a Long, while every other scalar in this switch is
                // returned as an Integer.
                des = new Long(period);
                break;
            case FD_CPU:
                des = cpuString;
                break;
            case FD_MODE:
                des = new Integer(mode);
                break;
            case FD_OPTION:
                des = options;
                break;
            case FD_BAUDRATE:
                des = baudrateIndex;
                break;
            case FD_LVCOUNT:
                des = lvCount;
                break;
            case FD_LDCOUNT:
                des = ldCount;
                break;
            case FD_MAXPARTITIONCOUNT:
                des = new Integer(maxPartitionCount);
                break;
            case FD_SAVEDPARTITIONCOUNT:
                des = new Integer(savedPartitionCount);
                break;
            case FD_CURPARTITIONCOUNT:
                des = new Integer(currentPartitionCount);
                break;
            case FD_MAXDRIVECOUNT:
                des = new Integer(maxDriveCount);
                break;
            case FD_SAVEDDRIVECOUNT:
                des = new Integer(savedDriveCount);
                break;
            case FD_CURDRIVECOUNT:
                des = new Integer(currentDriveCount);
                break;
            default:
                des = super.getByField(fieldId);
        }
        return des;
    }

    public int getChannelCount() {
        return channelCount[ TOTAL];
    }

    public int getHostChannelCount() {
        return channelCount[ HOST];
    }

    public int getDriveChannelCount() {
        return channelCount[ DRIVE];
    }

    /**
     * Scans the 16 bytes for the first space, NUL, CR, tab or LF and decodes only the bytes before
     * it with the platform default charset. With no terminator, all 16 bytes are used.
     */
    public String getCpuString() {
        int i;
        for (i = 0; i < cpuString.length; i++) {
            byte b = cpuString[i];
            if (b == 0x20 || b == 0
                    || b == 0x0D || b == '\t' || b == 0x0A) {
                break;
            }
        }
        return new String(cpuString, 0, i);
    }

    public int getMode() {
        return mode;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public byte getMemoryType() {
        return (byte) memoryType;
    }

    public int getMaxPartition() {
        return maxPartitionCount;
    }

    public byte getControllerClass() {
        return controllerclass;
    }

    public int getHwId() {
        return this.hwId;
    }

    public int getHwVer() {
        return this.hwVer;
    }

    /**
     * Reads bit 12 of mode (mask 0x1000) and shifts it down, so the result is 0 or 1.
     */
    public int getECCFunctionality() {
        return (mode & 0x1000) >> 12;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * Joins the major number and the minor number with a dot, then appends a letter for the third
     * value.
     */
    private static String VersionInteger2String(int major, int minor,
            int eng) {
        char base = 'A';

        // Adding eng and subtracting one maps 1 to 'A' and 2 to 'B'. For example, (2, 5, 3) gives
        // "2.5C", and eng = 0 gives '@'.
        base += eng;
        base--;

        return Integer.toString(major, 10) + "." + minor + base;
    }

    public String getBrVersion() {
        // The bytes are sign-extended to int, so a byte above 127 prints as a negative number.
        return VersionInteger2String(brVersion[0], brVersion[1], brVersion[2]);
    }

    public String getFwVersion() {
        return VersionInteger2String(fwVersion[0], fwVersion[1], fwVersion[2]);
    }
}
