/*
 * Converts between a year-month-day triple and the day count that the notes table stores. toInt
 * counts days from START, and the int constructor reverses it, so a round trip normalises
 * out-of-range days. The public fields go unchecked until toInt or toString reads them.
 */
package com.cynora.azinbow;

import java.time.LocalDate;

public class TDate {

	/**
	 * Stored dates count days from this one, so today's dates stay well below 36500.
	 */
	private static final LocalDate START = LocalDate.of(2000, 1, 1);

	public int year;
	public int month;
	public int day;

	public TDate(){
	}

	/**
	 * Month runs from 1 to 12, unlike Calendar's 0-based months, which is why callers add 1.
	 */
	public TDate(int y, int m, int d){
		this.year = y;
		this.month = m;
		this.day = d;
	}

	/**
	 * Converts a stored day count back into a real year, month and day, for example 0 becomes
	 * 2000, 1 and 1.
	 */
	public TDate(int date){
		LocalDate d = START.plusDays(date);
		this.year = d.getYear();
		this.month = d.getMonthValue();
		this.day = d.getDayOfMonth();
	}

	//将日期转成用于存储的int型
	public int toInt(){
		// A day past the month's end runs on into the next month, so 32 January counts as
		// 1 February.
		LocalDate d = LocalDate.of(this.year, this.month, 1).plusDays(this.day - 1);
		// Subtracting epoch days gives the difference directly; for example, 2000-01-02 minus
		// START is 1.
		return (int) (d.toEpochDay() - START.toEpochDay());
	}

//	重写toString用来在界面上显示日期
	@Override
	public String toString() {
		// Pads month and day below 10 with a zero, for example "2026 - 03 - 07".
		return this.year + " - " + (this.month < 10 ? "0" : "") + this.month
				+ " - " + (this.day < 10 ? "0" : "") + this.day;
	}
}
