package com.quadefen.raidclass.extSpec;

/**
 * date time response
**/

public class rspDateTime extends rsp
{
    /**
     * Ids 4 and 8 equal rsp's FD_OPCODE and FD_STATUS, so in this class setByField with an int
     * sends them to ticktime and time and they never reach opCode or status.
     */
    static final int FD_TICKTIME=0x4;
    static final int FD_TIME=0x8;
    static final int FD_ZONE=0x10;
    private int ticktime;
    private int time;
    private int zone;
    public static final int[][] pattern =
    {
        {FD_TICKTIME,2,0},
        {0,3,4},
        {FD_TIME,2,0},
        {FD_ZONE,1,0}
    };
    /**
     * Holds the same rows as pattern; changing one leaves the other as it is.
     */
    public static final int[][] pattern_valid_value=
    {
        {FD_TICKTIME,2,0},
        {0,3,4},
        {FD_TIME,2,0},
        {FD_ZONE,1,0}
    };
    /**
     * set long int 
     * @see extSpecObject
     * @param field field id
     * @param i data
    **/
    public void setByField( int field,int i)
    {
        switch(field)
        {
            case FD_TICKTIME:
                ticktime = i;
                break;
            case FD_TIME:
                time = i;
                break;
            default:
                super.setByField(field,i);
                break;
        }
    }
    /**
     * set byte 
     * @see extSpecObject
     * @param field field id
     * @param b data
    **/
    public void setByField( int field,byte b)
    {
        switch(field)
        {
            case FD_ZONE:
                // The byte is sign-extended, so 0xFF gives a zone of -1.
                zone = b;
                break;
            default:
                super.setByField(field,b);
                break;
        }
    }
    /**
     * get tick time
     * @return ticktime
    **/
    public int getticktime()
    {
        return ticktime;
    }
    public int gettime()
    {
        return time;
    }
    public int getzone()
    {
        return zone;
    }
}
