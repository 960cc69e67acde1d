/*
 * Parses a controller-query response header. It uses the same five leading rows as rspGeneral,
 * followed by one-byte fields paMajor, paMinor, page and subpage, which setByField stores.
 */
package com.quadefen.raidclass.extSpec;

public class rspGetController extends rsp
{
	int paMajor = 0;
	int paMinor = 0;
	int page = 0;
	int subpage = 0;
	extSpecObject cfg = null;

	static final int FD_PAMAJOR = 32;
	static final int FD_PAMINOR = 64;
	static final int FD_PAGE = 128;
	static final int FD_SUBPAGE = 256;

	/**
	 * Stores the four one-byte fields with ids 32 to 256; ids 1 to 16 and any others go to the
	 * parent.
	 */
	public void setByField(int fieldId, byte value )
	{
		switch (fieldId)
		{
			case FD_PAMAJOR:		paMajor		= value; break;
			case FD_PAMINOR:		paMinor		= value; break;
			case FD_PAGE:			page		= value; break;
			case FD_SUBPAGE:		subpage		= value; break;
			default: super.setByField(fieldId, value);
		}
	}
	public static final int SIZE = 12;

	public static final int[][] pattern = {
		{ 1             ,  1, 0 },
		{ 2             ,  1, 0 },
		{ 4             ,  0, 0 },
		{ 8             ,  0, 0 },
		{ 16            ,  0, 0 },
		{ FD_PAMAJOR    ,  1, 0 },
		{ FD_PAMINOR    ,  1, 0 },
		{ FD_PAGE       ,  1, 0 },
		{ FD_SUBPAGE    ,  1, 0 },
	};

	public int[][] getPattern() { return pattern; }

}
