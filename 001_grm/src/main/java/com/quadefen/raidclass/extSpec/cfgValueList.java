/*
 * Collects a value-list description field by field: format version, count, bytes per value, three
 * index bytes and a default value. parseValueList then reads that many 2-byte entries from a byte
 * array. The count must arrive through setByField before parsing. getValueList and getNumbers
 * return the results.
 */
package com.quadefen.raidclass.extSpec;

import com.quadefen.raidclass.Debug;
import com.quadefen.raidclass.message.IftMessageManager;

public class cfgValueList extends extSpecObject  {
	byte formatMajor;
	byte formatMinor;
	byte  baseIndex;
	byte  defaultIndex;
	byte  disableIndex;
	/**
	 * -1 marks that no count has been received yet, and parseValueList refuses to parse while it
	 * stays so.
	 */
	int   numbers=-1;
	int   bytesPerValue;
	int   defaultValue;
	short[] valueList;
	
	public final static int FD_FORMAT_MAJOR = 1<<1;
	public final static int FD_FORMAT_MINOR = 1<<2;
	public final static int FD_NUMBERS 		= 1<<3;
	public final static int FD_BYTES_PER_VALUE = 1<<4;
	public final static int FD_BASE_INDEX = 1<<5;
	public final static int FD_DEFAULT_INDEX = 1<<6;
	public final static int FD_DISABLE_INDEX = 1<<7;
	public final static int FD_DEFAULT_VALUE = 1<<8;

	public final static int[][] pattern = {
			//      Field(s)               Type 
			{FD_FORMAT_MAJOR ,1, 0},
			{FD_FORMAT_MINOR ,1, 0},
			{0              ,0 , 0},
			{FD_NUMBERS     ,0 , 0},
			{FD_BYTES_PER_VALUE, 1, 0},
			{FD_BASE_INDEX ,1 , 0},
			{FD_DEFAULT_INDEX,1 ,0},
			{FD_DISABLE_INDEX,1 ,0},
			{FD_DEFAULT_VALUE,0 ,0}
	};	
	
	public void setByField(int n, int v) {
		switch(n) { 
			case FD_NUMBERS: numbers = v; break;
			case FD_DEFAULT_VALUE: defaultValue = v; break;
			// Unknown ids are only logged and not handed to extSpecObject, so their values are
			// dropped.
			default:Debug.stdout("cfgValueList::setByField-Not Support id("+n+")");
		}
	}

	public void setByField(int n, byte b) {
		switch(n) { 
			case FD_FORMAT_MAJOR: formatMajor = b; break;
			case FD_FORMAT_MINOR: formatMinor = b; break;
			case FD_BYTES_PER_VALUE:	bytesPerValue = b; break;
			case FD_BASE_INDEX:	baseIndex = b;  break;
			case FD_DEFAULT_INDEX:	defaultIndex = b;  break;
			case FD_DISABLE_INDEX:	disableIndex = b;  break;
			default:Debug.stdout("cfgValueList::setByField-Not Support id("+n+")");
		}
	}

	public void setByField(int id, byte[] b) {
		Debug.stdout("cfgValueList::setByField-Not Support id("+id+")");
	}
	

	public Object getByField(int id) {
		return null;
	}
	
	/**
	 * Returns 4 when no count has arrived and 0 otherwise. Each entry takes 2 bytes, so with
	 * numbers = 3 and offset = 10 it reads positions 10, 12 and 14. A count of 0 gives an empty
	 * list, and any other negative count makes the allocation throw NegativeArraySizeException.
	 */
	public int parseValueList(byte[] value, int offset) {
		int rc=0;
		if (numbers == -1) {
			rc=4;
		} else {
			setPVersion(0,0);
			valueList = new short[numbers];
			
			for(int i=0;i<numbers;i++) {
				// The short cast keeps the low 16 bits, so 65535 becomes -1.
				valueList[i] = (short)IftMessageManager.getInt(value,2,offset); 
				offset+=2;
			}
		}
		return rc;		
	}
	
	public short[] getValueList() {
		return valueList;
	}

	public int getNumbers() {
		return numbers;
	}
}
