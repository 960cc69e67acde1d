package com.quadefen.raidclass.util;

public class extMath {
	/** true when the range [start, end) lies inside the len bytes that begin at offset */
	public static boolean bound(int start, int end, int offset, int len) {
		return start >= offset && end <= offset + len;
	}
}
