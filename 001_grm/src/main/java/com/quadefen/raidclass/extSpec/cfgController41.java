/*
 * Holds a mode word and eight option bytes, set by field bit. The option bytes are grouped in
 * fours, one group per object. getOption picks a limit within a group, and getWriteVerifyMode
 * reads one fixed byte as an unsigned value.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController41 extends extSpecObject {
    public int mode;
    public byte option[] = new byte[ 8];
    /**
     * Position of a limit within a group of four options.
     */
    public static final int MAX = 0;
    public static final int MIN = 1;
    public static final int DEFAULT = 2;
    public static final int CURRENT = 3;
    /**
     * Object 0, so its limits occupy option[0..3].
     */
    public static final int REBUILD_PRIORITY = 0;
    static final int FD_MODE = 1<<2;
    static final int FD_OPTION = 1<<3;
    public static final int[][] pattern = {
        {1<<0, 1, 0}
        ,{1<<1, 1, 0}
        ,{0<<0, 3, 2}
        ,{1<<2, 2, 0}
    ,{1<<3, 3, 8}
    };

    public void setByField(int fieldId, byte value[]) {
        byte rc[] = null;

 	switch ( fieldId ) {
 	    case FD_OPTION: rc = option; break;
 	    default: super.setByField( fieldId, value);
 	}
        if (rc != null) {
            // Always copies 8 bytes (rc.length). An input shorter than 8 makes System.arraycopy
            // throw.
            System.arraycopy( value, 0, rc, 0, rc.length);
        }
    }

    public void setByField(int fieldId, int value) {
 	switch ( fieldId ) {
 	    case FD_MODE: mode = value; break;
 	    default: super.setByField( fieldId, value);
 	}
    }

    // options are grouped in fours per object: MAX, MIN, DEFAULT, CURRENT
    public byte getOption(byte obj, byte limit) {
        // For example, obj 1 with CURRENT (3) reads option[7]. Only objects 0 and 1 fit in the 8
        // bytes.
        int index = obj * 4 + limit;
        return option[ index];
    }
    
    public int getWriteVerifyMode() {
        // Index 4 is the slot getOption(1, MAX) reads. Masking with 0xFF yields 0..255 instead of
        // a signed byte.
        return (int) (option[4] & 0xFF);
    }
}
