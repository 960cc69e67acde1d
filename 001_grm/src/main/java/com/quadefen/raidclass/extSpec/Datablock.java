/*
 * Holds an index, a mask, a value and an optional byte block whose length is set by value. getData
 * returns the internal array itself, not a copy.
 */
package com.quadefen.raidclass.extSpec;

public class Datablock {
    int index, mask, value;
    byte data[] = null;
    
    public Datablock(int index, int mask, int value, byte[] data) {
        this.index = index;
        this.mask = mask;
        this.value = value;
        // Only the first value bytes of data are copied into a new array. With null data the field
        // stays null, and data shorter than value makes arraycopy throw.
        if (data != null) {
            this.data = new byte[value];
            System.arraycopy(data, 0, this.data, 0, value);
        }
    }
    public int getIndex() {
        return index;
    }
    
    public int getMask() {
        return mask;
    }
    
    public int getValue() {
        return value;
    }
    
    public byte[] getData() {
        return data;
    }
}
