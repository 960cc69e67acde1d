package com.quadefen.raidclass.extSpec;

/**
* base class for response objects
**/
public class rsp extends extSpecObject
{
    int opCode = 0;
    int status = 0;

    public int getStatus()
    {
        return unsigned2signed(status);
    }
    public int getStatus2()
    {
        return unsigned2signed(status2);
    }
    public void setStatus(int status)
    {
        this.status = status;
    }

    static final int FD_OPCODE = 0x004;
    static final int FD_STATUS = 0x008;
    static final int FD_STATUS2 = 0x010;

    int status2 = 0;

    public void setStatus2(int status2)
    {
        this.status2 = status2;
    }
    /**
     * set response information
     * @see extSpecObject
    **/
    public void setByField( int field,int i)
    {
        // Ids not matched here go on to extSpecObject.
        switch(field)
        {
            case FD_STATUS:
                status = i;
                break;
            case FD_OPCODE:
                opCode = i;
                break;
            case FD_STATUS2:
                status2 = i;
                break;
            default:
                super.setByField(field,i);
                break;
        }
    }
    public void setByField( int field, byte b)
    {
        super.setByField(field,b);
    }
    public static int sizeof()
    {
        // Header length in bytes; rspDisk adds it to every name offset, so those offsets count
        // from the end of this header.
        return 8;
    }
    /** transfer unsigned int to signed int
    * @return signed int value
     * @param i unsigned int value
    **/
    public static int unsigned2signed(int i)
    {
        // treat the value as a signed 16bit value
        short s = (short)i;
        // Only the low 16 bits count and bit 15 is the sign, so 0xFFFF gives -1, 0x1FFFE gives -2
        // and 0x7FFF stays 32767.
        i = s;
        return i;
    }
    public int[][] getPattern()
    {
        return null;
    }
}
