package com.quadefen.raidclass.util;

public class Bits32 {
	/** true when any bit of mask is set in value */
	public static boolean isSet(int value, int mask) {
		return (value & mask) != 0;
	}

	/** position (0..31) of the highest bit set in value, -1 when none is set */
	public static int getHighestBitPosition(int value) {
		return 31 - Integer.numberOfLeadingZeros(value);
	}
}
