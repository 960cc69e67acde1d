/*
 * Holds a controller record with a mode byte array and four baud rates. The rates arrive as byte
 * indexes through the byte setter and are stored already converted to bits per second, so
 * getByField and the getters return rates, not indexes. The mode array comes in through the array
 * setter, and the status getters each read one bit of its first byte.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController21 extends extSpecObject {

    byte mode[];
    int maxBaudrate, minBaudrate, defBaudrate, curBaudrate;
    static final int FD_MODE = 1 << 2;
    static final int FD_MAXBAUDRATE = 1 << 3;
    static final int FD_MINBAUDRATE = 1 << 4;
    static final int FD_DEFBAUDRATE = 1 << 5;
    static final int FD_CURBAUDRATE = 1 << 6;
    public static final int[][] pattern = {
        {1 << 0, 1, 0},
        {1 << 1, 1, 0},
        {0 << 0, 0, 0},
        {1 << 2, 3, 4},
        {1 << 3, 1, 0},
        {1 << 4, 1, 0},
        {1 << 5, 1, 0},
        {1 << 6, 1, 0}
    };

    public void setByField(int fieldId, byte value) {
 	switch ( fieldId ) {
 	    // Converts the index to 300 * 2^value before storing. For example, 6 gives 19200 and 0
 	    // gives 300.
 	    case FD_MAXBAUDRATE: maxBaudrate = (1 << value) * 300; break;
 	    case FD_MINBAUDRATE: minBaudrate = (1 << value) * 300; break;
 	    case FD_DEFBAUDRATE: defBaudrate = (1 << value) * 300; break;
 	    case FD_CURBAUDRATE: curBaudrate = (1 << value) * 300; break;
 	    default: super.setByField( fieldId, value); break;
 	}
    }

    /**
     * This record has no int fields of its own, so every id goes to the superclass.
     */
    public void setByField(int fieldId, int value) {
 	super.setByField( fieldId, value);
    }

    public void setByField(int fieldId, byte value[]) {
 	switch ( fieldId ) {
 	    // The caller's array is kept by reference rather than copied, so later writes to it change
 	    // the mode bits seen here.
 	    case FD_MODE: mode = value; break;
 	    default: super.setByField( fieldId, value);
 	} 
    }

    /**
     * Returns the converted baud rates. The mode array and any other id go to the superclass.
     */
    public Object getByField(int fieldId) {
 	Object rc = null;
 	switch( fieldId ) {
 	    case FD_MAXBAUDRATE: rc = new Integer(maxBaudrate); break;
 	    case FD_MINBAUDRATE: rc = new Integer(minBaudrate); break;
 	    case FD_DEFBAUDRATE: rc = new Integer(defBaudrate); break;
 	    case FD_CURBAUDRATE: rc = new Integer(curBaudrate); break;
 	    default: rc = super.getByField( fieldId);
 	}
 	return rc;
   }


    public int getDefBaudrate(){
        return defBaudrate;
    }

    public int getCurBaudrate(){
        return curBaudrate;
    }

    /**
     * Needs mode to have been set through FD_MODE first. Otherwise mode is null and this throws.
     * The result is bit 0 of the first byte.
     */
    public byte getTerEmuStatus() {
        return (byte) (mode[0] & 0x01);
    }

    /**
     * Masks bit 4 (0x10) of the first mode byte and shifts it down to 0 or 1.
     */
    public byte getPPPStatus(){
        return (byte) ((mode[0] & 0x10) >> 4);
    }
}
