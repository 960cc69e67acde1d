/*
 * Describes one partition of a PartitionContainer: its index, offset, size, size unit and name,
 * plus group name, WWN, host id, id mask, filter type and access mode fields read through getters.
 * Offset and size are stored as long, and the int accessors truncate them.
 */
package com.quadefen.raidclass;

public class Partition implements Cloneable {

    PartitionContainer container;
    long offset;
    long size;
    int index; // the nth partition of a container
    byte[] name;
    
    byte []grpName;
    String groupName = "";
    String wwnName = "";
    byte hid[];
    /**
     * Defaults to eight 0xff bytes; getIdMask returns this same array, not a copy.
     */
    byte mask[] = {
            (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff
    };
    int ftype;
    int amode;
    byte sizeunit=0;
    
	public String getFilterTypeString() {
    	
    	// 0 maps to Include and any other value maps to Exclude.
    	if (ftype == 0)
    		return (new String ("Include"));
    	else
    		return (new String ("Exclude"));

    	}
	
	public String getAccessModeString() {
    	
    	// 0 maps to Read/Write and any other value maps to Read Only.
    	if (amode == 0)
    		return (new String ("Read/Write"));
    	else
    		return (new String ("Read Only"));

    	}
    
    public byte[] getGroupName(){
    	return (this.grpName);
    }
    
    public String getGroupNameTotal(){
    	return (this.groupName);
    }

    public String getWwnNameTotal(){
    	return (this.wwnName);
    }
   
    public String getGroupNameString(byte[] bytesPar) 
    {
    	
    	StringBuffer sb = new StringBuffer();
    	// Reads up to the first zero byte or the end of the array. Each byte is cast straight to
    	// char, so (byte)0xe9 becomes char 0xffe9, not 0xe9.
    	for (int i = 0; i < bytesPar.length; i++) {
    		if (bytesPar[i] == 0)
    			break;
    		sb.append((char)bytesPar[i]);
    	}
    		return (sb.toString());
    	
    }
    
    public byte[] getHostId(){
    	return (this.hid);
   }
    
    public  byte[] getIdMask(){
    	return (this.mask);
    }
    
    public int getFilterType(){
    	return(this.ftype);
    }
    
    public int getAccessMode(){
    	return(this.amode);     
    }
    
    public Object clone() {
        Object obj = new Object();
        try {
            // Object.clone makes a shallow copy, so the clone shares name, mask, hid and container
            // with the original.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * This int form leaves sizeunit at 0.
     */
    public Partition(int index, int offset, int size, byte[] name,
                     PartitionContainer container) {
        this.index = index;
        this.offset = offset;
        this.size = size;
        this.name = name;
        this.container = container;
    }

    public Partition(int index, long offset, long size, byte[] name, byte sizeunit, 
                     PartitionContainer container) {
        this.index = index;
        this.offset = offset;
        this.size = size;
        this.name = name;
        this.container = container;
        this.sizeunit = sizeunit;
    }

    /**
     * Leaves index and sizeunit at 0, with a zero offset and size.
     */
    public Partition(PartitionContainer container) {
        this.offset = 0;
        this.size = 0;
        this.name = null;
        this.container = container;
    }

    public int getSize() {
        // Narrowing cast: a size above Integer.MAX_VALUE wraps, so 2147483648 reads as
        // -2147483648.
        return (int) size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getSizeL() {
        return size;
    }

    public void setSizeL(long size) {
        this.size = size;
    }

    public int getOffset() {
        return (int) offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public long getOffsetL() {
        return offset;
    }

    public void setOffsetL(long offset) {
        this.offset = offset;
    }

    public byte[] getName() {
        return name;
    }

    public void setName(byte[] name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public PartitionContainer getContainer() {
        return container;
    }

    public String toString() {
        return (new String("Partition " + index));
    }

}
