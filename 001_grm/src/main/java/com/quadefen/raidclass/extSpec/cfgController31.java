/*
 * Holds a cache status record: a mode word, a block-size index and counts of total and dirty
 * blocks. These values are set by field bit through the int and byte setters. The getters decode
 * mode bits, turn the index into a block size in bytes and derive the cache size in MiB from the
 * block count.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController31 extends extSpecObject {
    int mode;
    byte cacheBlockSizeIndex;
    int totalBlocks;
    int totalDirtyBlocks;
    static final int FD_MODE = 1<<2;
    static final int FD_CACHEBLOCKSIZEINDEX = 1<<3;
    static final int FD_TOTALBLOCKS = 1<<4;
    static final int FD_TOTALDIRTYBLOCKS = 1<<5;
    /**
     * Mask for bit 8 of mode (value 256), tested by isSequentialOptimized.
     */
    static final int BIT8 = 1<<8;
    public static final int[][] pattern = {
        {1<<0, 1, 0},
        {1<<1, 1, 0},
        {0<<0, 0, 0},
        {1<<2, 2, 0},
        {1<<3, 1, 0},
        {0<<0, 3, 3},
        {1<<4, 2, 0},
        {1<<5, 2, 0}
    };

    public void setByField(int fieldId, int value) {
 	 switch( fieldId ) {
 	    case FD_MODE: mode = value; break;
 	    case FD_TOTALBLOCKS: totalBlocks = value; break;
 	    case FD_TOTALDIRTYBLOCKS: totalDirtyBlocks = value; break;
 	    default: super.setByField( fieldId, value);
 	 }
 }
 
  /**
   * Only the block-size index arrives as a single byte. Any other id goes to the superclass.
   */
  public void setByField(int fieldId, byte value) {
 	 switch( fieldId ) {
 	    case FD_CACHEBLOCKSIZEINDEX: cacheBlockSizeIndex = value; break;
 	    default: super.setByField( fieldId, value);
 	 }
 }
  
  public int getTotalBlocks() {
            return totalBlocks;
  }
  
   public int getTotalDirtyBlocks() {
            return totalDirtyBlocks;
  }
  
  public int getBlockSize() {
      // low 4 bits of the index: block size is 512 << index
      int rc = (int) cacheBlockSizeIndex;
      rc &= 0x0F;
      // For example, index 3 gives 512 * 8 = 4096 bytes. Index 0x13 is masked to 3 as well.
      rc = 512 * (1<<rc);
      return rc;
  }
  
  public boolean isWriteBack() {
            // True when bit 0 of mode is set.
            return (mode & 0x0001) == 1;
  }
  
  public boolean isSequentialOptimized() {
      return (mode & BIT8) == BIT8;
  }
  
  public long getCacheSize() {
            // The long cast keeps the product from overflowing before the shift. For example, 2048
            // blocks * 4096 bytes = 8388608, and shifting by 20 gives 8 MiB.
            return ((long) totalBlocks * getBlockSize()) >> 20;
  }
  
}
