/*
 * Describes one partition by offset, size, name and size unit. It also keeps one partition list,
 * shared by every instance, in static fields. addToList replaces that list and its count together,
 * and getPartition and getPartitionCount read them back. The int and long accessors share the same
 * offset and size fields.
 */
package com.quadefen.raidclass.extSpec;

public class cfgPartition extends extSpecObject
{
	static int count = 0; // number of partition entries
	
	static cfgPartition[] partitions = null;
	
    long offset = 0;
    long size = 0;
    byte name[] = new byte[8]; // partition name
    byte sizeunit=0;
    
    public cfgPartition( int offset, int size)
    {
    	this.offset = offset;
    	this.size = size;
    }

	public cfgPartition() {	}
	
	public int getOffset()
	{
		// Truncates to the low 32 bits, e.g. 0x100000005 gives 5; getSize does the same.
		return (int)offset;
	}
	public void setOffset(int offset)
	{
		this.offset = offset;
	}
	public long getOffsetL()
	{
		return offset;
		
	}
	public void setOffsetL(long offset)
	{
		this.offset = offset;
	}
	public int getSize()
	{
		return (int)size;
	}
	
	public long getSizeL()
	{
		return size;
	}
	public void setSize(int size)
	{
		this.size = size;
	}
	
	public void setSizeL(long size)
	{
		this.size = size;
	}
	
	public byte[] getName()
	{
		return name;
	}
	public void setName(byte[] name)
	{
		this.name = name;
	}	
	
	public static int getPartitionCount()
	{
		return count;
	}
	
	public static cfgPartition[] getPartition()
	{
		return partitions;
	}
	
	
public static void addToList( int count, cfgPartition[] cfg)
	{
		partitions = cfg;
		cfgPartition.count = count;
	}

public byte getsizeunit()
{
	return sizeunit;
}

public void setsizeunit( byte sizeunit)
{
	this.sizeunit = sizeunit;
}

}
