/*
 * Checks GMIDlet.checkDay, which returns the days between the current calendar and the last start
 * date. It covers month and year boundaries, and a capped value of 100 for long gaps.
 */
package com.tc.cssmzh;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** GMIDlet.checkDay：两次启动之间的天数，决定每日奖励何时重置 */
public class CheckDayTest {
	static int days(int y, int m, int d, int lastY, int lastM, int lastD) {
		// The month is given 1-based and converted to GregorianCalendar's 0-based month, so 12
		// becomes 11. The last date is passed 1-based, as the expected values require.
		return GMIDlet.checkDay(new GregorianCalendar(y, m - 1, d), lastY, lastM, lastD);
	}

	@Test
	public void countsDaysAcrossMonthsOfEachLength() {
		assertEquals(0, days(2026, 12, 10, 2026, 12, 10));
		assertEquals(1, days(2026, 12, 11, 2026, 12, 10));
		assertEquals(1, days(2026, 8, 1, 2026, 7, 31));
		assertEquals(2, days(2026, 7, 1, 2026, 6, 29));
		assertEquals(1, days(2026, 3, 1, 2026, 2, 28));
		assertEquals(1, days(2027, 1, 1, 2026, 12, 31));
	}

	@Test
	public void anAbsenceOfTwoMonthsOrMoreCountsAsMany() {
		// Two months apart gives 100 rather than the true count. A last date of 0/0/0 also gives
		// 100.
		assertEquals(100, days(2026, 12, 10, 2026, 10, 10));
		assertEquals(100, days(2026, 12, 10, 0, 0, 0));
	}
}
