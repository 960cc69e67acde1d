/*
 * Decodes a controller reply that reports how far background work on one logical drive has
 * progressed. Callers first set `ldStatus` and `state` through the byte `setByField`, and
 * `logicalid` through `setlogicalid`, then call `parseForStatus` with the reply bytes.
 * `parseForStatus` zeroes most counters and reads a run of values from the buffer through
 * `InputCdataStream`. The flag bits in `ldStatus` and `state` decide how many values are read and
 * which counters receive them, so those fields must be set before parsing. Getters return each
 * counter either as a `long` or as a truncated `int`.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.util.InputCdataStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Response holding the progress counters of a logical drive
**/
public class rspCompletedStatus extends rsp
{
    /**
     * Used only by `parseForMultipleStatus`: when the low state bit is set, 0 selects the three
     * media-check values and any other id selects the two rebuild values.
     */
    int logicalid;
    byte ldStatus, state;
    long totalExpandCount, completedExpandCount;
    long totalInitializingCount, completedInitializingCount;
    long totalRebuildCount, completedRebuildCount;
    long totalAddDriveCount, completedAddDriveCount;
    long totalCopyOrCloneCount, completedCopyOrCloneCount;
    long totalMediCheckCount, completedMediCheckCount;
    long iterationCount;
    static final int FD_LDSTATUS = 0x4;
    static final int FD_STATE = 0x8;
    static final int FD_TOTALCOUNT = 0x10;
    static final int FD_COMPLETEDCOUNT = 0x20;
    /**
     * Clears the counters before each parse, but leaves `totalMediCheckCount` and
     * `completedMediCheckCount` as they are.
     */
    private void init2()
    {
        totalInitializingCount = 0;
        completedInitializingCount = 0;
        totalRebuildCount = 0;
        completedRebuildCount = 0;
        totalExpandCount = 0;
        completedExpandCount = 0;
        totalAddDriveCount = 0;
        completedAddDriveCount = 0;
        totalCopyOrCloneCount = 0;
        completedCopyOrCloneCount = 0;
        iterationCount = 0;
    }
    private void init()
    {
        ldStatus = 0;
        state = 0;
        init2();
    }
    public void setlogicalid(int logicalid)
    {
        this.logicalid = logicalid;
    }
    public rspCompletedStatus()
    {
        init();
    }
    /** get logical drive status
    * @return logical drive status
    **/
    public byte getLdStatus()
    {
        return ldStatus;
    }
    /**
     * get state
     * @return state
    **/
    public byte getState()
    {
        return state;
    }
    /**
     * The `int` getters keep only the low 32 bits of the stored `long`, so 0x100000005 comes back
     * as 5; the `L` getters return the full value.
     */
    public int getTotalInitializingCount()
    {
        return (int)totalInitializingCount;
    }
    public int getCompletedInitializingCount()
    {
        return (int)completedInitializingCount;
    }
    public long getTotalInitializingCountL()
    {
        return totalInitializingCount;
    }
    public long getCompletedInitializingCountL()
    {
        return completedInitializingCount;
    }

    public int getTotalExpandCount()
    {
        return (int)totalExpandCount;
    }
    public int getCompletedExpandCount()
    {
        return (int)completedExpandCount;
    }
    public long getTotalExpandCountL()
    {
        return totalExpandCount;
    }
    public long getCompletedExpandCountL()
    {
        return completedExpandCount;
    }
    public int getTotalRebuildCount()
    {
        return (int)totalRebuildCount;
    }
    public int getIterationCount()
    {
        return (int)iterationCount;
    }
    public int getCompletedRebuildCount()
    {
        return (int)completedRebuildCount;
    }
    public long getTotalRebuildCountL()
    {
        return totalRebuildCount;
    }
    public long getCompletedRebuildCountL()
    {
        return completedRebuildCount;
    }
    public int getTotalAddDriveCount()
    {
        return (int)totalAddDriveCount;
    }
    public int getCompletedAddDriveCount()
    {
        return (int)completedAddDriveCount;
    }
    public  long getTotalAddDriveCountL()
    {
        return totalAddDriveCount;
    }
    public long getCompletedAddDriveCountL()
    {
        return completedAddDriveCount;
    }
    public int getTotalCopyOrCloneCount()
    {
        return (int)totalCopyOrCloneCount;
    }
    public int getCompletedCopyOrCloneCount()
    {
        return (int)completedCopyOrCloneCount;
    }
    public long getTotalCopyOrCloneCountL()
    {
        return totalCopyOrCloneCount;
    }
    public long getCompletedCopyOrCloneCountL()
    {
        return completedCopyOrCloneCount;
    }
    public long getTotalMediCheckCountL()
    {
        return totalMediCheckCount;
    }
    public long getCompletedMediCheckCountL()
    {
        return completedMediCheckCount;
    }
    /**
     * set response information
     * @see extSpecObject
    **/
    public void setByField( int field,byte b)
    {

        // Ids 4 and 8 mean `ldStatus` and `state` only for byte values; an `int` value with the
        // same ids reaches `rsp`'s setter and sets `opCode` and `status` instead.
        switch(field)
        {
            case FD_LDSTATUS:
                ldStatus=b;
                break;
            case FD_STATE:
                state = b;
                break;
            default:
                super.setByField(field,b);
                break;
        }
    }
    private void parseForSingleStatus( byte[] out,int offset) throws IOException
    {
        // Reads exactly one total/completed pair and stores it as the copy-or-clone counters.
        ByteArrayInputStream bis = new ByteArrayInputStream(out,offset, out.length-offset);
        InputCdataStream ics = new InputCdataStream(bis);
        totalCopyOrCloneCount = ics.readCLongL();
        completedCopyOrCloneCount = ics.readCLongL();
    }
    /** transfer byte array to hex string
    * @return hex string value
     * @param b byte array
    **/
    public String rbyteArrayToHexString(byte[] b)
    {
        StringBuffer sb = new StringBuffer();
        // Walks from the last byte, appending the low nibble before the high nibble, then reverses
        // the whole buffer; e.g. {0x12,0x34} builds "4321", which reverses to "1234".
        for (int i = b.length - 1; i >= 0; i--)
        {
            sb.append(Integer.toHexString(0x0F & b[i]));
            sb.append(Integer.toHexString((0xF0 & b[i]) >> 4));
        }
        sb.reverse();
        return sb.toString().toUpperCase();
    }
    static public int[][] pattern =
    {
        {1,1,0},
        {2,1,0},

        {4,0,0},
        {8,0,0},

        {4,1,0},
        {8,1,0}
    };
    private void parseForMultipleStatus(byte[] out,int offset)
      throws IOException
    {
        ByteArrayInputStream bis = new ByteArrayInputStream(out,offset, out.length-offset);
        InputCdataStream ics = new InputCdataStream(bis);
        // Only the low three state bits drive the loop; each one, once handled, is cleared from
        // `current`.
        int current = state & 0x07;
        if(ldStatus == 2)
        {
            // Sets a bit outside the low three, so the loop is entered even when `state` is 0.
            current |= 0x100;
        }
        while( current != 0)
        {
            // With `ldStatus` 2, only the initializing pair is read and the loop ends at once; the
            // state bits are ignored.
            if( ldStatus == 2)
            {
                totalInitializingCount = ics.readCLongL();
                completedInitializingCount = ics.readCLongL();
                current &= (~2);
                break;
            }
            if((current & 1) != 0)
            {
                // Media check reads three values in the order total, completed and iteration
                // count; rebuild reads two.
                if(logicalid ==0)
                {
                    totalMediCheckCount = ics.readCLongL();
                    completedMediCheckCount = ics.readCLongL();
                    iterationCount = ics.readCLongL();
                }
                else
                {
                    totalRebuildCount = ics.readCLongL();
                    completedRebuildCount = ics.readCLongL();
                }
                current &= (~1);
            }
            if((current & 2) != 0)
            {
                // Expand progress is copied into the initializing counters as well, so both
                // getters report the same pair.
                totalExpandCount = totalInitializingCount = ics.readCLongL();
                completedExpandCount = completedInitializingCount = ics.readCLongL();
                current &= (~2);
            }
            // Example: state 0x05, `ldStatus` 0, `logicalid` 3 reads the rebuild pair and then the
            // add-drive pair, leaving `current` 0 after one pass.
            if((state & 4)!= 0)
            {
                totalAddDriveCount = ics.readCLongL();
                completedAddDriveCount = ics.readCLongL();
                current &= (~4);
                if((current & 0x40) != 0)
                {
                    current &= (~0x40);
                }
            }
            if(state==0)
            {
                completedInitializingCount = 0;
                totalInitializingCount = 0;

                completedRebuildCount = 0;
                totalRebuildCount = 0;

                completedAddDriveCount = 0;
                totalAddDriveCount = 0;
            }
        }
    }
    public void parseForStatus(byte[] out,int offset)
      throws IOException
    {
        // Bit 0x10 of `ldStatus` picks the single-pair layout; otherwise the state bits decide how
        // many values are read.
        init2();
        if((ldStatus & 0x10) != 0)
        {
            parseForSingleStatus(out,offset);
            return;
        }
        parseForMultipleStatus(out,offset);
    }
}
