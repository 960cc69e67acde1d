/*
 * Decodes a reply that lists the values a disk setting may take, plus indexes of its base,
 * default, unformatted and back-compatible entries. Header fields arrive through `setByField` in
 * the order of `pattern`. These include the count in `number` and the byte width in `unit`.
 * `parseValueList` must run after them, because it uses both to read the list that follows.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.message.IftMessageManager;

/***
* valid value list of a disk response
**/
public class rspDiskValidValueList extends extSpecObject
{
    byte formatMajor,formatMinor;
    /**
     * Byte width of each list value, taken from a signed byte; a zero or negative width makes
     * `availableValues` return 0.
     */
    int unit = 0;
    byte baseindex=0;
    byte defaultindex = 0;
    byte unformattedindex = 0;
    byte backcompatibleindex = 0;
    int number=0;
    int defaultvalue=0;
    int[] valuelist=null;

    static final int FD_FORMAT_MAJOR=0x00000004;
    static final int FD_FORMAT_MINOR=0x00000008;
    static final int FD_NUMVALUELIST=0x00000010;
    static final int FD_BYTEPERVALUE=0x00000020;
    static final int FD_BASEINDEX=0x00000040;
    static final int FD_DEFAULTINDEX=0x00000080;
    static final int FD_UNFORMATTEDINDEX = 0x00000100;
    static final int FD_BACKCOMPATIBLEINDEX = 0x00000200;


    public void setByField(int field,byte b)
    {
        switch(field)
        {
            case FD_BYTEPERVALUE:
                unit = b;
                break;
            case FD_BASEINDEX:
                baseindex = b;
                break;
            case FD_DEFAULTINDEX:
                defaultindex = b;
                break;
            case FD_UNFORMATTEDINDEX:
                unformattedindex = b;
                break;
            case FD_BACKCOMPATIBLEINDEX:
                backcompatibleindex = b;
                break;
            default:
                super.setByField(field,b);
                break;
        }
    }
    public void setByField(int field,int i)
    {
        switch(field)
        {
            case FD_NUMVALUELIST:
                number = i;
                break;
            default:
                super.setByField(field,i);
                break;
        }
    }


    // parse the value list from the response; returns 4 if there is no list
    public int parseValueList(byte[] b,int offset)
    {
        // Returns 0 on success and 4 when `number` is -1, negative, or larger than the values
        // present; on failure `valuelist` is left unchanged. A `number` of 0 succeeds with an
        // empty array.
        int rc=0;
        if( number == -1)
        {
            rc = 4;
        }
        else if( number < 0 || number > availableValues(b,offset))
        {
            rc = 4;
        }
        else
        {
            super.setPVersion(0, 0);
            int i,o=offset;
            valuelist = new int[number];
            // Reads `number` values, each `unit` bytes wide, moving `o` forward by `unit` after
            // each one.
            for(i=0;i<number;i++)
            {
                valuelist[i] = IftMessageManager.getInt(b,unit,o);
                o += unit;
            }
        }
        return rc;
    }

    // number of values of the current unit size that fit in the data after offset
    private int availableValues(byte[] b,int offset)
    {
        // Counts only whole values; e.g. `b.length` 20, offset 8 and `unit` 4 give 3, and `unit` 5
        // gives 2.
        if(b == null || unit <= 0 || offset < 0 || offset > b.length)
        {
            return 0;
        }
        return (b.length - offset) / unit;
    }

    public int getunit()
    {
        return unit;
    }
    public int[][] getPattern()
    {
        return pattern;
    }

    // return disk valid value list
    public int[] getValueList()
    {
        return valuelist;
    }
    // return default valid value index
    public int getDefaultIndex()
    {
        return defaultindex;
    }
    // return base index
    public int getBaseIndex()
    {
        return baseindex;
    }

    public static final int[][] pattern =
    {
        {FD_FORMAT_MAJOR,1,0},
        {FD_FORMAT_MINOR,1,0},
        {0,0,0},
        {FD_NUMVALUELIST,0,0},
        {FD_BYTEPERVALUE,1,0},
        {FD_BASEINDEX,1,0},
        {FD_DEFAULTINDEX,1,0},
        {FD_UNFORMATTEDINDEX,1,0},
        {FD_BACKCOMPATIBLEINDEX,1,0},
        {0,1,0}
    };
}
