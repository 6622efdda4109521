/*
 * Pins TDate's arithmetic without Android. roundTrip stores a date as its day count and reads it
 * back, which exposes the rollover of days past a month's end, leap years and the bound of the
 * stored range.
 */
package com.cynora.azinbow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TDateTest {

	/**
	 * Composes toInt with the int constructor and prints the result, so an overflowing day shows
	 * as the date it becomes.
	 */
	static String roundTrip(int year, int month, int day) {
		return new TDate(new TDate(year, month, day).toInt()).toString();
	}

	@Test
	public void aDayPastTheMonthsEndIsTheFirstOfTheNext() {
		assertEquals("2026 - 02 - 01", roundTrip(2026, 1, 32));
		assertEquals("2026 - 05 - 01", roundTrip(2026, 4, 31));
		// 2026 is not a leap year, so 29 February becomes 1 March; in 2028 it stays.
		assertEquals("2026 - 03 - 01", roundTrip(2026, 2, 29));
		assertEquals("2027 - 01 - 01", roundTrip(2026, 12, 32));
	}

	@Test
	public void leapDaysCount() {
		assertEquals("2028 - 02 - 29", roundTrip(2028, 2, 29));
		assertEquals(new TDate(2028, 2, 28).toInt() + 2, new TDate(2028, 3, 1).toInt());
		assertEquals(366, new TDate(2029, 1, 1).toInt() - new TDate(2028, 1, 1).toInt());
		assertEquals(365, new TDate(2027, 1, 1).toInt() - new TDate(2026, 1, 1).toInt());
	}

	@Test
	public void storedDatesAreDayCountsThatTurnBack() {
		assertEquals(1, new TDate(2026, 12, 16).toInt() - new TDate(2026, 12, 15).toInt());
		TDate back = new TDate(new TDate(2026, 12, 15).toInt());
		assertEquals(2026, back.year);
		assertEquals(12, back.month);
		assertEquals(15, back.day);
		assertEquals("2031 - 03 - 07", new TDate(2031, 3, 7).toString());
		// Dates up to the end of 2090 stay under 36500 days from 2000.
		assertEquals(true, new TDate(2090, 12, 31).toInt() < 36500);
	}
}
