/*
 * Supplies the general response-header layout, five field-id rows, through getPattern.
 */
package com.quadefen.raidclass.extSpec;

public class rspGeneral extends rsp
{
	public static final int[][] pattern = {
		{ 1     ,  1, 0 },
		{ 2     ,  1, 0 },
		{ 4     ,  0, 0 },
		{ 8     ,  0, 0 },
		{ 16    ,  0, 0 },
	};

	public int[][] getPattern() { return pattern; }

}
