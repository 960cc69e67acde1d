/*
 * Holds the attributes of one physical disk, filled field by field from a controller reply. The
 * decoder uses the id/type/length rows of `pattern` and calls the `setByField` overload matching
 * each value's type. The fixed-size arrays, `attribute`, `option` and `clonedInfo`, receive copied
 * bytes. `parseForName` then reads the model, firmware and serial strings. It finds them at the
 * lengths and offsets set earlier, counted from just after the 8-byte `rsp` header. Getters expose
 * channel, SCSI id and LUN, option bytes, clone source and capacity.
 */
package com.quadefen.raidclass.extSpec;

/****
 * device attributes here
*/
public class rspDisk extends extSpecObject
{
    /**
     * Each byte starts as 0xFF, so the channel, id and LUN getters return -1 until a reply sets
     * them.
     */
    byte[] attribute=
    {
        (byte)0xFF,
        (byte)0xFF,
        (byte)0xFF,
        (byte)0xFF
    };
    int logicalDriveId=0;
    int driveSize;
    byte sizeIndex;
    // 0: speed,
    // 1: offset,
    // 2: width,
    // 3: status
    // 4: state
    byte[] option=new byte[5];

    /**
     * Index 0 holds the logical channel, 1 the SCSI id and 2 the LUN of the clone source; the
     * getters return them as signed bytes.
     */
    byte[] clonedInfo=new byte[3];
    int slotNo;
    int modelLen;
    int modelOffset;
    int fwLen;
    int fwOffset;
    int serialNoLen;
    int serialNoOffset;
    /**
     * Receives an `int` through `setByField`, so the value is sign-extended when it is widened to
     * `long`.
     */
    long unformatedCapacity;
    String model;
    String firmware;
    String serialNo;
    int drvResvSpace;

    static final int FD_ATTRIBUTE=0x00000004;
    static final int FD_LDID=0x00000008;
    static final int FD_DRIVESIZE=0x00000010;
    static final int FD_SIZEINDEX=0x00000020;
    static final int FD_OPTION=0x00000040;
    static final int FD_SLOTNO=0x00000080;
    static final int FD_MODELLEN=0x00000100;
    static final int FD_MODELOFFSET=0x00000200;
    static final int FD_FWLEN=0x00000400;
    static final int FD_FWOFFSET=0x00000800;
    static final int FD_SERIALNOLEN=0x00001000;
    static final int FD_SERIALOFFSET=0x00002000;
    static final int FD_UNFORMATEDCAPACITY=0x00004000;
    static final int FD_CLONEDINFO=0x00008000;
    static final int FD_RESVSPACE=0x00010000;


    public void setByField(int field,byte i)
    {
        switch(field)
        {
            case FD_SIZEINDEX:
                sizeIndex = i;
                break;
            default:
                super.setByField(field,i);
                break;
        }

    }

    public void setByField(int field,int i)
    {
        switch(field)
        {
            case FD_LDID:
                logicalDriveId = i;
                break;
            case FD_DRIVESIZE:
                driveSize = i;
                break;
            case FD_SLOTNO:
                slotNo = i;
                break;
            case FD_MODELLEN:
                modelLen = i;
                break;
            case FD_MODELOFFSET:
                modelOffset = i;
                break;
            case FD_FWLEN:
                fwLen = i;
                break;
            case FD_FWOFFSET:
                fwOffset = i;
                break;
            case FD_SERIALNOLEN:
                serialNoLen = i;
                break;
            case FD_SERIALOFFSET:
                serialNoOffset = i;
                break;
            case FD_UNFORMATEDCAPACITY:
                unformatedCapacity = i;
                break;
            case FD_RESVSPACE:
                drvResvSpace = i;
                break;
            default:
                super.setByField(field,i);
                break;
        }
    }

    /**
     * Selects the matching fixed array and overwrites it in place; unknown ids go to the
     * superclass and copy nothing.
     */
    public void setByField(int field,byte[] b)
    {
        byte[] t = null;
        switch(field)
        {
            case FD_ATTRIBUTE:
                t = attribute;
                break;
            case FD_OPTION:
                t = option;
                break;
            case FD_CLONEDINFO:
                t = clonedInfo;
                break;
            default:
                super.setByField(field,b);
                break;
        }
        if(t != null)
        {
            // Copies exactly `t.length` bytes (4, 5 or 3), so `b` must have at least that many or
            // `arraycopy` throws `IndexOutOfBoundsException`.
            System.arraycopy(b,0,t,0,t.length);
        }
    }
    // return logical channel Id of source disk if cloned.
    public int getClonedLogicalChannelId()
    {
        return clonedInfo[0];
    }

    // return scsi Id of source disk if cloned.
    public int getClonedScsiId()
    {
        return clonedInfo[1];
    }

    // return scsi lun of source disk if cloned.
    public int getClonedScsiLun()
    {
        return clonedInfo[2];
    }

    public int getSlotNo()
    {
        return slotNo;
    }

    // return model string + firmware string
    public String getVendorString()
    {
        String foo= "";
        foo = model + firmware;
        return foo;
    }

    // return model string
    public String getModelString()
    {
        return model;
    }

    // return firmware version
    public String getFwString()
    {
        return firmware;
    }

    // return serial number
    public String getSerialNumString()
    {
        return serialNo;
    }
    /**
     * option[0]:Speed
     * @return transfer speed
    **/
    public int getSpeed()
    {
        // Unlike the other option getters, this one does not mask with 0xFF, so a byte of 0x80
        // returns -128 rather than 128.
        return option[0];
    }
    /**
     * option[2]:DataWidth
     * @return data width
    **/
    public int getDataWidth()
    {
        return option[2]&0xFF;
    }
    /**
     * option[3]:Status
     * @return disk status
    **/
    public int getStatus()
    {
        return option[3]&0xFF;
    }
    /**
     * option[4]:State
     * @return disk state
    **/
    public int getState()
    {
        return option[4]&0xFF;
    }
    /**
     * transfer existing capacity to long type
     * @return disk capacity
    **/
    public long getCapacity()
    {
        // Shifts right by 20 minus `sizeIndex`; e.g. `driveSize` 1048576 with `sizeIndex` 0 gives
        // 1, and with `sizeIndex` 10 gives 1024.
        return driveSize>>(20-sizeIndex);
    }
    public int getLogicalDriveId()
    {
        return logicalDriveId;
    }
    /**
     * 0:LogicalChannelId
     * @return logical channel id
    **/
    public byte getLogicalChannelId()
    {
        return getAttribute(LOGICAL_CHANNEL);
    }
    /**
     * 1:PhysicalChannelId
     * @return Physical channel id
    **/
    public byte getPhysicalChannelId()
    {
        return getAttribute(PHYSICAL_CHANNEL);
    }
    /**
     * 2:SCSIId
     * @return scsi id
    **/
    public byte getScsiId()
    {
        return getAttribute(SCSIID);
    }
    /**
     * 3:SCSILUN
     * @return scsi lun
    **/
    public byte getScsiLun()
    {
        return getAttribute(SCSILUN);
    }

    /**
     * Index must be 0 to 3 (`LOGICAL_CHANNEL` through `SCSILUN`); any other value throws
     * `ArrayIndexOutOfBoundsException`.
     */
    public byte getAttribute(int i)
    {
        return attribute[i];
    }

    public void setAttribute(int i, byte v)
    {
        attribute[i] = v;
    }

    public byte getOption(int index)
    {
        return option[index];
    }

    public void setOption(int index, byte v)
    {
        option[index] = v;
    }

    public int getDrvResvSpace()
    {
        return drvResvSpace;
    }
    /** parse model, firmware and serial number strings from disk data.
     * @param b disk data
    **/
    public void parseForName(byte[] b)
    {
        // Each string is read only if its offset plus length is below `b.length`; otherwise the
        // field keeps its previous value, null at first.
        if(modelOffset+modelLen < b.length)
        {
            // Offsets from the reply are counted from after the 8-byte header returned by
            // `rsp.sizeof()`, so that amount is added when indexing `b`.
            model = new String(b,modelOffset+rsp.sizeof(),modelLen);
        }
        if(fwOffset+fwLen < b.length)
        {
            firmware = new  String(b,fwOffset+rsp.sizeof(),fwLen);
        }
        if(serialNoOffset+serialNoLen < b.length)
        {
            int i=0;
            // Stops at the first zero byte and shrinks `serialNoLen` to the text before it.
            // Example: offset 10, length 8, with a zero at index 13 after the header, gives
            // `serialNoLen` 3.
            for(i=serialNoOffset;i<serialNoOffset+serialNoLen;i++)
              if(b[i+rsp.sizeof()] == 0)
                break;
            serialNoLen=i-serialNoOffset;
            serialNo = new String(b,serialNoOffset+rsp.sizeof(),serialNoLen);
        }
    }
    public static final int LOGICAL_CHANNEL=0;
    public static final int PHYSICAL_CHANNEL=1;
    public static final int SCSIID=2;
    public static final int SCSILUN=3;
    public static final int SPEED       = 0;
    public static final int OFFSET      = 1;
    public static final int WIDTH       = 2;
    public static final int STATUS      = 3;
    /**
     * Each row holds a field id, a type code and a length. For type 3 the length equals the size
     * of the array that field fills. Rows with id 0 name no field of this class.
     */
    public static final int[][] pattern =
    {
        {FD_ATTRIBUTE,3,4},
        {FD_LDID,2,0},
        {FD_DRIVESIZE,2,0},
        {FD_SIZEINDEX,1,0},
        {FD_OPTION,3,5},
        {FD_SLOTNO,0,0},
        {FD_CLONEDINFO,3,3},
        {0,3,1},
        {FD_RESVSPACE,0,0},
        {0,3,2},
        {FD_MODELLEN,0,0},
        {FD_MODELOFFSET,0,0},
        {FD_FWLEN,0,0},
        {FD_FWOFFSET,0,0},
        {FD_SERIALNOLEN,0,0},
        {FD_SERIALOFFSET,0,0},
        {FD_UNFORMATEDCAPACITY,2,0}
     };
    public int[][] getPattern()
    {
        return pattern;
    }
}
