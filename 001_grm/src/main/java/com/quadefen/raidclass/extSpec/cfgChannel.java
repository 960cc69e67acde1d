/*
 * Holds one channel's configuration, filled field by field: a caller passes a field id with an
 * int, byte or byte-array value to the matching setByField overload, and ids not handled here go
 * on to extSpecObject. The pattern tables list a field id, a data type and a length for each entry
 * of the common, network, fiber host and fiber drive layouts. For network channels the length and
 * offset fields must be set before parseVariablePart runs, because it uses them to pull the
 * mechanism list and the address blocks out of a buffer.
 */
package com.quadefen.raidclass.extSpec;

public class cfgChannel extends extSpecObject {
    /**
     * Four bytes, filled whole by setByField with FD_OPTION1. The accessors below read and write
     * byte 0 as the logical channel number, byte 1 as the physical channel number and byte 2 as
     * the channel type.
     */
    byte[] option1 = new byte[4];
    /**
     * Keeps only the top three bits of the byte given with FD_FIBER_HOST_IDBASE, so it ranges from
     * 0 to 7.
     */
    byte fiberHostIdBase = 0;
    /**
     * channelId1 and channelId2 are shared by the common, fiber host and fiber drive layouts, and
     * getIdMap chooses between them.
     */
    int maxId, maxLun, mode, channelId1, channelId2;
    
    /**
     * Six bytes, although the network pattern reserves 8 for FD_MAC, so setByField copies only the
     * first 6.
     */
    byte[] mac = new byte[6];
    byte supportedTranspeed, supportedIpMechanism, aliasIpNumber, negoTranspeed, chipStatus,
        curNegoTranspeed;
    int ipMechanismLen, ipMechanismOff; // dynamic ip address assign mechanism
    int ipAddrLen, ipAddrOff; // static ip address entry
    int assIpAddrLen, assIpAddrOff; // dynamic assigned ip address
    /**
     * Stays null until parseVariablePart sees a positive ipMechanismLen, and is then sized to that
     * length.
     */
    byte [] ipMechanism;    // supported list
    /**
     * Filled by parseVariablePart from consecutive 4-byte slots. The getters hand out these arrays
     * themselves, so writing into a returned array changes this object.
     */
    byte[] ip = new byte[4], mask = new byte[4], gateway = new byte[4];
    byte[] assIp = new byte[4], assMask = new byte[4], assGateway = new byte[4];
    int dynamicIpMech;
    /**
     * Sixteen bytes. Slots 0 to 11 hold the transfer values indexed by getTransferData, and slots
     * 13 and 14 hold the tag counts.
     */
    public byte[] option2 = new byte[16];
    
    public int bitmap;
    // Indices used with getTransferData/setTransferData...
    public static final int
        MAX     = 0,
        MIN     = 1,
        DEFAULT = 2,
        CURRENT = 3;
    /**
     * Object ids for getTransferData and setTransferData. Each id selects a run of four option2
     * bytes, one each for MAX, MIN, DEFAULT and CURRENT.
     */
    public static final int
        PERIOD  = 0,
        OFFSET  = 1,
        WIDTH   = 2;
    public static final int
        TYPE_SCSI       = 0,
        TYPE_PCI        = 1,
        TYPE_FIBER      = 2,
        TYPE_IDE        = 3,
        TYPE_SATA       = 4,
        TYPE_NETWORK    = 0x11,
        TYPE_COMMUNICATION = 0x40;
    public static final int
        CHL_DRIVE   = 0,
        CHL_HOST    = 1;
    // Data start position...
    public static final int FIBER_DATA_START = rsp.sizeof()+10;
    // Data length...
    public static final int FIBER_DATA_LEN = 14;
    // Fiber Channel Fields
    static final int
        FD_OPTION1      = 0x00000004,
        FD_MAXID        = 0x00000008,
        FD_MAXLUN       = 0x00000010,
        FD_MODE         = 0x00000020,
        FD_CHANNELID1   = 0x00000040,
        FD_CHANNELID2   = 0x00000080,
        FD_OPTION2      = 0x00000100,
        FD_BITMAP       = 0x00000200,
        FD_FIBER_HOST_IDBASE = 0x00000400,
        FD_FIBER_HOST_PRIMARYID = 0x00000800,
        FD_FIBER_HOST_SECONDARYID = 0x00001000,
        FD_FIBER_DRIVE_PRIMARYID = 0x00002000,
        FD_FIBER_DRIVE_SECONDARYID = 0x00004000,
        
    // ip network channel
        FD_MAC                                  = 0x00008000,
        FD_SUPPORTED_TRANSPEED                  = 0x00010000,
        FD_SUPPORTED_DYNAMIC_IP_ASSIGN_MECHANISM= 0x00020000,
        FD_ALIAS_IP_NUMBER                      = 0x00040000,
        FD_NEGOTIATE_TRANSPEED                  = 0x00080000,
        FD_CURRENT_CHIP_STATUS                  = 0x00100000,
        FD_CURRENT_NEGOTIATE_TRANSPEED          = 0x00200000,
        FD_DYNAMIC_IP_ASSIGN_MECHANISM_LENGTH   = 0x00400000,
        FD_DYNAMIC_IP_ASSIGN_MECHANISM_OFFSET   = 0x00800000,
        FD_STATIC_IP_ADDRESS_ENTRY_LENGTH       = 0x01000000,
        FD_STATIC_IP_ADDRESS_ENTRY_OFFSET       = 0x02000000,
        FD_DYNAMICALLY_ASSIGNED_IP_ADDRESS_LENGTH   = 0x04000000,
        FD_DYNAMICALLY_ASSIGNED_IP_ADDRESS_OFFSET   = 0x08000000;
    // The field definition of commmon channel definiton object...
    // Each entry: { field id, data type, length }
    public static int pattern[][] = {
        { FD_OPTION1, 3, 4 },
        { FD_MAXID, 0, 0 },
        { FD_MAXLUN, 1, 0 },
        { 0, 1, 0 },
        { FD_MODE, 0, 0 },
        { 0, 0, 0 },
        { FD_CHANNELID1, 0, 0 },
        { FD_CHANNELID2, 0, 0 },
        { 0, 3, 8 },
        { FD_OPTION2, 3, 16 },
        { FD_BITMAP, 2, 0 }
    };
    // The field definition of a network channel definiton object...
    public static int networkPattern[][] = {
        { FD_OPTION1, 3, 4 },
        { FD_MODE, 0, 0 },
        { 0, 0, 0 },
        { FD_MAC, 3, 8 }, // aligned to 4 byte
        { FD_SUPPORTED_TRANSPEED, 1, 0 },
        { FD_SUPPORTED_DYNAMIC_IP_ASSIGN_MECHANISM, 1, 0 },
        { FD_ALIAS_IP_NUMBER, 1, 0 },
        { 0, 3, 5 },
        { FD_NEGOTIATE_TRANSPEED, 1, 0 },
        { 0, 3, 7 },
        { FD_CURRENT_CHIP_STATUS, 1, 0 },
        { FD_CURRENT_NEGOTIATE_TRANSPEED, 1, 0 },
        { 0, 3, 6 },
        { FD_DYNAMIC_IP_ASSIGN_MECHANISM_LENGTH, 0, 0 },
        { FD_DYNAMIC_IP_ASSIGN_MECHANISM_OFFSET, 0, 0 },
        { FD_STATIC_IP_ADDRESS_ENTRY_LENGTH, 0, 0 },
        { FD_STATIC_IP_ADDRESS_ENTRY_OFFSET, 0, 0 },
        { FD_DYNAMICALLY_ASSIGNED_IP_ADDRESS_LENGTH, 0, 0 },
        { FD_DYNAMICALLY_ASSIGNED_IP_ADDRESS_OFFSET, 0, 0 },
    };
    // The field definition of a channel used by fiber host.
    public static int fiberHostPattern[][] = {
        { 0, 1, 0 },
        { FD_FIBER_HOST_IDBASE, 1, 0 },
        { FD_FIBER_HOST_PRIMARYID, 0, 0 },
        { FD_FIBER_HOST_SECONDARYID, 0, 0 },
        { 0, 3, 8 }
    };
    // The field definition of a channel used by fiber drive.
    public static int fiberDrivePattern[][] = {
        { 0, 1, 0 },
        { FD_FIBER_HOST_IDBASE, 1, 0 },
        { FD_FIBER_DRIVE_PRIMARYID, 1, 0 },
        { FD_FIBER_DRIVE_SECONDARYID, 1, 0 },
        { 0, 3, 10 }
    };
    
    /*************************************************************************
     * SET Functions
     *************************************************************************/
    public void setByField(int fieldId, int value) {
        // Handles the fields passed as ints. FD_CHANNELID1 and FD_FIBER_HOST_PRIMARYID both go to
        // channelId1, and the two secondary ids both go to channelId2. Any id with no case here, 0
        // among them, is passed to the superclass.
        switch (fieldId) {
        case FD_MAXID:
            maxId = value;
            break;
        case FD_MODE:
            mode = value;
            break;
        case FD_CHANNELID1: case FD_FIBER_HOST_PRIMARYID:
            channelId1 = value;
            break;
        case FD_CHANNELID2: case FD_FIBER_HOST_SECONDARYID:
            channelId2 = value;
            break;
        case FD_BITMAP:
            bitmap = value;
            break;
        case FD_DYNAMIC_IP_ASSIGN_MECHANISM_LENGTH:
            ipMechanismLen = value;
            break;
        case FD_DYNAMIC_IP_ASSIGN_MECHANISM_OFFSET:
            ipMechanismOff = value;
            break;
        case FD_STATIC_IP_ADDRESS_ENTRY_LENGTH:
            ipAddrLen = value;
            break;
        case FD_STATIC_IP_ADDRESS_ENTRY_OFFSET:
            ipAddrOff = value;
            break;
        case FD_DYNAMICALLY_ASSIGNED_IP_ADDRESS_LENGTH:
            assIpAddrLen = value;
            break;
        case FD_DYNAMICALLY_ASSIGNED_IP_ADDRESS_OFFSET:
            assIpAddrOff = value;
            break;
        default:
            super.setByField(fieldId, value);
            break;
        }
    }
    
    public void setByField(int fieldId, byte value) {
        // Handles the fields passed as single bytes. A byte is sign-extended when stored into an
        // int, so maxLun given 0xFF becomes -1. The fiber drive ids go into the same channelId1
        // and channelId2 that the int overload uses.
        switch (fieldId) {
        case FD_MAXLUN:
            maxLun = value;
            break;
        case FD_FIBER_HOST_IDBASE:
            // Masking to 0..255 before the shift stops a negative byte from sign-extending. For
            // example, 0xE0 gives 224 >> 5 = 7, while without the mask it would give -1.
            int temp = value & 0xff;
            temp >>= 5;
            fiberHostIdBase = (byte) temp;
            break;
        case FD_FIBER_DRIVE_PRIMARYID:
            channelId1 = value;
            break;
        case FD_FIBER_DRIVE_SECONDARYID:
            channelId2 = value;
            break;
        case FD_SUPPORTED_TRANSPEED:
            supportedTranspeed = value;
            break;
        case FD_SUPPORTED_DYNAMIC_IP_ASSIGN_MECHANISM:
            supportedIpMechanism = value;
            break;
        case FD_ALIAS_IP_NUMBER:
            aliasIpNumber = value;
            break;
        case FD_NEGOTIATE_TRANSPEED:
            negoTranspeed = value;
            break;
        case FD_CURRENT_CHIP_STATUS:
            chipStatus = value;
            break;
        case FD_CURRENT_NEGOTIATE_TRANSPEED:
            curNegoTranspeed = value;
            break;
        default:
            super.setByField(fieldId, value);
            break;
        }
    }
    
    public void setByField(int fieldId, byte[] value) {
        byte[] rc = null;
        
        // This switch only picks the destination array. For an unknown id the superclass takes the
        // value and rc stays null, so nothing is copied here.
        switch(fieldId) {
        case FD_OPTION1:
            rc = option1;
            break;
        case FD_OPTION2:
            rc = option2;
            break;
        case FD_MAC:
            rc = mac;
            break;
        default:
            super.setByField(fieldId, value);
            break;
        }
        if (rc != null) {
            // Copies the destination's length, not the length of value: 4 bytes for option1, 16
            // for option2 and 6 for mac. value must hold at least that many bytes, and any extra
            // bytes are ignored.
            System.arraycopy(value, 0, rc, 0, rc.length);
        }
        
    }
    
    /*************************************************************************
     * GET functions
     *************************************************************************/
    public byte getLogicalChannelNo() {
        // Reads byte 0 of option1, as filled by setByField with FD_OPTION1 or by
        // setLogicalChannelNo.
        return option1[0];
    }
    public byte getPhysicalChannelNo() {
        return option1[1];
    }
    public byte getChannelType() {
        return option1[2];
    }
    public void setLogicalChannelNo(byte v) {
        option1[0] = v;
    }
    public void setPhysicalChannelNo(byte v) {
        option1[1] = v;
    }
    public void setChannelType(byte v) {
        option1[2] = v;
    }
    // Data rate settings ...
    public byte getTransferData(int objid, int limit) {
        byte rc = 0;
        
        // Outside objid 0..2 or limit 0..3 the result is 0. Inside that range the index is objid*4
        // + limit, so each object owns four consecutive bytes from option2[0] to option2[11]. For
        // example, OFFSET (1) with CURRENT (3) reads option2[7].
        if ((objid < 3) && (limit < 4)) {
            // org="option2[(int)objid]"
            // limit = 0 -> MAX = 0 -> org+0
            // limit = 1 -> MIN = 1 -> org+1
            // limit = 2 -> DEFAULT = 2 -> org+2
            // limit = 3 -> CURRENT = 3 -> org+3
            int count = objid*4 + limit;
            rc = option2[count];
        }
        return rc;
    }
    public void setTransferData(int objid, int limit, byte v) {
        // Uses the same index rule as getTransferData, and does nothing when the indices are out
        // of range.
        if ((objid < 3) && (limit < 4)) {
            int count = objid*4 + limit;
            option2[count] = v;
        }
    }
    /**
     * Only MAX (0) and DEFAULT (2) have a slot, option2[13] and option2[14]. MIN and CURRENT
     * return 0.
     */
    public byte getTagCount(int limit) {
        byte rc = 0;
        if (limit == 0)
            rc = option2[13];
        else if (limit == 2)
            rc = option2[14];
        return rc;
    }
    /**
     * Writes the same two slots that getTagCount reads, and ignores any other limit.
     */
    public void setTagCount(int limit, byte v) {
        if (limit == 0)
            option2[13] = v;
        else if (limit == 2)
            option2[14] = v;
    }
    public int getMode() {
        return mode;
    }
    public int getMaxId() {
        return maxId;
    }
    public int getMaxLun() {
        return maxLun;
    }
    public int getIpAddressOffset() {
        return ipAddrOff;
    }
    public int getIdMap(boolean isPrimary) {
        return isPrimary ? channelId1 : channelId2;
    }
    public int getFiberHostIdBase() {
        return fiberHostIdBase;
    }
    
    /**
     * Copies the fixed channel fields into dest and then lets the superclass copy its own. The
     * network fields and the address arrays are not copied.
     */
    public void copyTo(cfgChannel dest) {
        System.arraycopy(option1, 0, dest.option1, 0, dest.option1.length);
        dest.fiberHostIdBase = fiberHostIdBase;
        dest.maxId = maxId;
        dest.maxLun = maxLun;
        dest.mode = mode;
        dest.channelId1 = channelId1;
        dest.channelId2 = channelId2;
        System.arraycopy(option2, 0, dest.option2, 0, option2.length);
        dest.bitmap = bitmap;

        super.copyTo(dest);
    }
    /**
     * Copies the same fields as copyTo, but finishes with the superclass copyTo1 instead of
     * copyTo.
     */
    public void copyTo1(cfgChannel dest) {
        System.arraycopy(option1, 0, dest.option1, 0, dest.option1.length);
        dest.fiberHostIdBase = fiberHostIdBase;
        dest.maxId = maxId;
        dest.maxLun = maxLun;
        dest.mode = mode;
        dest.channelId1 = channelId1;
        dest.channelId2 = channelId2;
        System.arraycopy(option2, 0, dest.option2, 0, option2.length);
        dest.bitmap = bitmap;
        
        super.copyTo1(dest);
    }
    
    public byte[] getMac() {
        return mac;
    }
    
    public byte[] getIp() {
        return ip;
    }
    
    public byte[] getMask() {
        return mask;
    }
    
    public byte[] getGateway() {
        return gateway;
    }
    
    public byte[] getAssIp() {
        return assIp;
    }
    
    public byte[] getAssMask() {
        return assMask;
    }
    
    public byte[] getAssGateway() {
        return assGateway;
    }
    
    public int getIpAddrLen() {
        return ipAddrLen;
    }
    
    public int getAssIpAddrLen() {
        return assIpAddrLen;
    }
    
    /**
     * The stored byte is sign-extended, so 0x80 comes back as -128.
     */
    public int getSupportedIpMechanisms() {
        return supportedIpMechanism;
    }

    public int getIpMechLen() {
        return ipMechanismLen;
    }
    public byte [] getIpMechList() {
        return ipMechanism;
    }
    public void setDynamicIpMech(int value) {
        dynamicIpMech = value;
    }
    
    public int getDynamicIpMech() {
        return dynamicIpMech;
    }
    
    /**
     * Must run after setByField has set the three length and offset pairs, and each offset is
     * counted from off. For example, off 100 and ipAddrOff 40 put ip at bytes 140..143, mask at
     * 144..147 and gateway at 148..151. Always returns 0.
     */
    public int parseVariablePart(byte [] output, int off) {
        int rc = 0;
        
        // The dynamic ip address assign mechanism
        if (ipMechanismLen > 0) {
            ipMechanism = new byte[ipMechanismLen];
            int offset = off + ipMechanismOff;
            System.arraycopy(output, offset, ipMechanism, 0, ipMechanismLen);
        }
        // The static ip address
        if (ipAddrLen > 0) {
            int offset = off + ipAddrOff;
            System.arraycopy(output, offset, ip, 0, 4);
            offset += 4;
            System.arraycopy(output, offset, mask, 0, 4);
            offset += 4;
            System.arraycopy(output, offset, gateway, 0, 4);
        }
        // The dynamic ip address
        if (assIpAddrLen > 0) {
            int offset = off + assIpAddrOff;
            System.arraycopy(output, offset, assIp, 0, 4);
            offset += 4;
            System.arraycopy(output, offset, assMask, 0, 4);
            offset += 4;
            System.arraycopy(output, offset, assGateway, 0, 4);
        }
        return rc;
    }
}
