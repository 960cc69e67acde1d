/*
 * Holds a calendar time as six plain int fields that setDateTime sets together and compare orders
 * field by field.
 */
package com.quadefen.raidclass.event;

public class DateTime {
	int year, month, day, hour, minute, second;

	public DateTime() {
	}

	public void setDateTime(int y, int m, int d, int h, int mi, int s) {
		year = y;
		month = m;
		day = d;
		hour = h;
		minute = mi;
		second = s;
	}

	/** greater than 0 when this time is later than dt, 0 when equal, less than 0 when earlier */
	public int compare(DateTime dt) {
		int[] a = { year, month, day, hour, minute, second };
		int[] b = { dt.year, dt.month, dt.day, dt.hour, dt.minute, dt.second };
		// Fields are compared from year down to second, and the first difference is returned as
		// is: month 3 against month 5 gives -2.
		for (int i = 0; i < a.length; i++)
			if (a[i] != b[i])
				return a[i] - b[i];
		return 0;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}
}
