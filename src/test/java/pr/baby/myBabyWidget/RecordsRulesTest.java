/*
 * Checks the date and percentile rules as plain calls, without screens. The calls cover
 * BabyMCCalculator day counts, leap years, zodiac and constellation indexes, and PR.getMonths and
 * getMonthDays month arithmetic, including month-end clamping. They also cover BabyGrowDataMgr
 * percentile strings, read from the grow database that RecordsTest.growDb copies. BabyMCCalculator
 * takes one-based months, while dates built with day() use zero-based Calendar months.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Locale;

/** The date and percentile rules the records rest on. */
public class RecordsRulesTest extends AppTest {
	/**
	 * Only year, month and day are set, so the time of day stays at the current clock.
	 */
	private static Calendar day(int y, int m0, int d) {
		Calendar c = Calendar.getInstance();
		c.set(y, m0, d);
		return c;
	}

	@Test
	public void calculatorDaysMonthsZodiacConstellation() {
		assertEquals(29, BabyMCCalculator.getDays(2024, 2));
		// 2000 is divisible by 400 and so is a leap year; 1900 is divisible by 100 but not by 400,
		// so February has 28 days.
		assertEquals(29, BabyMCCalculator.getDays(2000, 2));
		assertEquals(28, BabyMCCalculator.getDays(1900, 2));
		assertEquals(30, BabyMCCalculator.getDays(2023, 4));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -10);
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
		// For a date ten days back, the three-argument form gives 11, one more than the form with
		// a trailing 1.
		assertEquals(11, BabyMCCalculator.getPassDay(y, m, d));
		assertEquals(10, BabyMCCalculator.getPassDay(y, m, d, 1));
		c.add(Calendar.DATE, 15);
		assertEquals(5, BabyMCCalculator.getBornDay(c));
		MyBabyData b = new MyBabyData();
		b.dBirthDate.set(2024, 2, 1, 0, 0, 0);
		b.dBirthDate.set(Calendar.MILLISECOND, 0);
		// getPassDayByBirth reads the static BabyMC.m_curBaby, so a baby born 2024-03-01 (Calendar
		// month 2) is installed first; March 3 then counts as day 3.
		BabyMC.m_curBaby = b;
		assertEquals(3, BabyMCCalculator.getPassDayByBirth(2024, 3, 3));
		// Months here are 30 days long: 75 = 2*30 + 15.
		assertEquals(2, BabyMCCalculator.getPassMonth(75));
		assertEquals(15, BabyMCCalculator.getPassDayMinusMonth(75));

		assertEquals(0, BabyMCCalculator.getZodiac(1900, 1, 1));
		assertEquals(4, BabyMCCalculator.getZodiac(2024, 12, 31));
		assertEquals(R.string.DRAGON, BabyMCCalculator.getZodiacStringId(4));
		// The boundaries pinned are Jan 19 → 0 and Jan 20 → 1, Mar 20 → 2 and Mar 21 → 3, Nov 22 →
		// 10 and Nov 23 → 12, and Dec 24 → 12 and Dec 25 → 0.
		assertEquals(1, BabyMCCalculator.getConstellation(2024, 1, 20));
		assertEquals(2, BabyMCCalculator.getConstellation(2024, 3, 20));
		assertEquals(3, BabyMCCalculator.getConstellation(2024, 3, 21));
		assertEquals(10, BabyMCCalculator.getConstellation(2024, 11, 22));
		assertEquals(12, BabyMCCalculator.getConstellation(2024, 11, 23));
		assertEquals(12, BabyMCCalculator.getConstellation(2024, 12, 24));
		assertEquals(0, BabyMCCalculator.getConstellation(2024, 12, 25));
		assertEquals(0, BabyMCCalculator.getConstellation(2024, 1, 19));
	}

	@Test
	public void monthsAndLeftoverDays() {
		// From Jan 15, Mar 10 has not yet reached the 15th, so it is 1 month; Mar 15 is 2 months;
		// swapping the arguments gives the same result; Jan 5 to Jan 25 is 0 months.
		assertEquals(1, PR.getMonths(day(2024, 2, 10), day(2024, 0, 15)));
		assertEquals(2, PR.getMonths(day(2024, 2, 15), day(2024, 0, 15)));
		assertEquals(2, PR.getMonths(day(2024, 0, 15), day(2024, 2, 15)));
		assertEquals(0, PR.getMonths(day(2024, 0, 25), day(2024, 0, 5)));
		// Jan 15 plus two months is Mar 15, so Mar 20 leaves 5 days.
		assertEquals(5, PR.getMonthDays(day(2024, 2, 20), day(2024, 0, 15), 2));
		// Jan 31 plus a month is Feb 28; plus two is Mar 31
		assertEquals(1, PR.getMonths(day(2023, 1, 28), day(2023, 0, 31)));
		assertEquals(0, PR.getMonthDays(day(2023, 1, 28), day(2023, 0, 31), 1));
		assertEquals(1, PR.getMonths(day(2023, 2, 30), day(2023, 0, 31)));
		// One month from Jan 31 lands on Feb 28, and Mar 30 is still short of Mar 31, so the
		// leftover runs Feb 28 → Mar 30, which is 30 days.
		assertEquals(30, PR.getMonthDays(day(2023, 2, 30), day(2023, 0, 31), 1));
		// Across a year boundary, Dec 20 to Jan 25 is 1 month (to Jan 20) plus 5 days.
		assertEquals(1, PR.getMonths(day(2024, 0, 25), day(2023, 11, 20)));
		assertEquals(5, PR.getMonthDays(day(2024, 0, 25), day(2023, 11, 20), 1));
	}

	@Test
	public void percentilesFromTheGrowTables() {
		// The percentile lookups read the copied BabyGrow database, so it must exist before
		// BabyGrowDataMgr is queried.
		RecordsTest.growDb(Robolectric.buildActivity(Activity.class).create().get());
		BabyGrowDataMgr g = new BabyGrowDataMgr(app);
		// Kind 1 is height and kind 2 is weight, both for month 2 of age.
		BabyGrowData tall = g.getGrowData(1, 2), weight = g.getGrowData(2, 2);
		BodyAverData a = BabyGrowDataMgr.getAverData(tall, weight, "58.4", "5.65");
		// The averages carry the ㎝ and ㎏ unit characters; a height of 58.4 gives 50% and a weight
		// of 5.65 gives 55%.
		assertEquals("58.4\u339d", a.sAverTall);
		assertEquals("5.6\u338f", a.sAverWeight);
		assertEquals("50%", a.sTallPer);
		assertEquals("55%", a.sWeightPer);
		// Each pair is a height and its expected percentile; values below the lowest band stay at
		// 1% and values above the highest stay at 99%, with 53.8 → 1% and 53.9 → 3% marking one
		// step.
		String[][] cases = {{"50", "1%"}, {"53.8", "1%"}, {"53.9", "3%"}, {"57.36", "30%"}, {"57.5", "35%"},
				{"58.5", "55%"}, {"59.8", "75%"}, {"62.2", "97%"}, {"62.3", "99%"}, {"70", "99%"}};
		for (String[] c : cases)
			assertEquals(c[0], c[1], BabyGrowDataMgr.getAverData(tall, weight, c[0], "5.6").sTallPer);
		Locale l = Locale.getDefault();
		// Under a German locale the decimal separator is a comma, so re-reading the same row must
		// still parse the same number; the old locale is restored in finally so other tests are
		// unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(tall.fPer[7], g.getGrowData(1, 2).fPer[7], 0);
		} finally {
			Locale.setDefault(l);
		}
		// Every row of the four built-in tables must be non-decreasing from left to right.
		for (float[][] t : new float[][][] {babyDB.manTallDB, babyDB.womanTallDB, babyDB.manWeightDB, babyDB.womanWeightDB})
			for (float[] row : t)
				for (int i = 1; i < row.length; i++)
					assertTrue(row[i - 1] <= row[i]);
		// A month far past the table's end still returns a row, reporting 227 months; a negative
		// month or an unknown kind such as 5 returns null.
		assertEquals(227, g.getGrowData(3, 300).nMonths);
		assertNull(g.getGrowData(1, -1));
		assertNull(g.getGrowData(5, 2));
	}
}
