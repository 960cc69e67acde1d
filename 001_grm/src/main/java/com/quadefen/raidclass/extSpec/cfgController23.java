/*
 * Holds PPP settings: length and offset values for a user name and a password, plus their
 * maximums. Those values are set by field bit through the int setter. parsingPPPNameAndPW then
 * uses them to cut the two strings out of a raw buffer, after which getPPPName and getPPPPW return
 * them.
 */
package com.quadefen.raidclass.extSpec;

public class cfgController23 extends extSpecObject {

    int maxNLAndPL, pppMaxNL, pppNL, pppNO, pppMaxPL, pppPL, pppPO;
    String pppName = null, pppPW = null;
    static final int FD_MAXNLANDPL = 1<<2;
    static final int FD_PPPMAXNL = 1<<3;
    static final int FD_PPPNL = 1<<4;
    static final int FD_PPPNO = 1<<5;
    static final int FD_PPPMAXPL = 1<<6;
    static final int FD_PPPPL = 1<<7;
    static final int FD_PPPPO = 1<<8;
    /**
     * The three rows starting with 0 carry no field bit. Two of them have kind 3 with lengths 4
     * and 10.
     */
    public static final int[][] pattern = {
        {1<<0, 1, 0},
        {1<<1, 1, 0},
        {0<<0, 0, 0},
        {0<<0, 3, 4},
        {0<<0, 3, 10},
        {1<<2, 0, 0},
        {1<<3, 0, 0},
        {1<<4, 0, 0},
        {1<<5, 0, 0},
        {1<<6, 0, 0},
        {1<<7, 0, 0},
        {1<<8, 0, 0}
    };

    // offsets are relative to the data area, which starts 12 bytes into the buffer
    public void parsingPPPNameAndPW(byte buffer[]) {
        // Each string is taken only when both its length and offset are nonzero. If the resulting
        // range runs past the buffer, the String constructor throws. Bytes are decoded with the
        // platform default charset.
        if ( pppNL != 0 && pppNO != 0 )
            pppName = new String( buffer, pppNO + 12, pppNL);
        if ( pppPL != 0 && pppPO != 0 )
            pppPW = new String( buffer, pppPO + 12, pppPL);
    }

    /**
     * The parse reads only pppNL, pppNO, pppPL and pppPO. The maximum-length values are stored
     * here but are not used by parsingPPPNameAndPW.
     */
    public void setByField(int fieldId, int value) {
 	 switch( fieldId ) {
 	    case  FD_MAXNLANDPL: maxNLAndPL = value; break;
 	    case  FD_PPPMAXNL: pppMaxNL = value; break;
 	    case  FD_PPPNL: pppNL = value; break;
 	    case  FD_PPPNO: pppNO = value; break;
 	    case  FD_PPPMAXPL: pppMaxPL = value; break;
 	    case  FD_PPPPL: pppPL = value; break;
 	    case  FD_PPPPO: pppPO = value; break;
 	    default: super.setByField( fieldId, value);
 	 }
 }
 
  public void setByField(int fieldId, byte value) {
     super.setByField( fieldId, value);
 }
 
  public void setByField(int fieldId, byte value[]) {
            super.setByField( fieldId, value);
}

  public String getPPPName() {
      return pppName;
  }
  
  public String getPPPPW() {
      return pppPW;
  }
}
