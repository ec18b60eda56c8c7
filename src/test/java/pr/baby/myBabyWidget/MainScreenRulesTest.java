/*
 * Checks rules that need no screen flow: the dates and D-day labels of generated anniversaries, a
 * page's shuffled picture order, and the progress labels of a baby not yet born.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class MainScreenRulesTest extends AppTest {
	@After
	public void english() {
		Locale.setDefault(Locale.US);
	}

	/**
	 * Rows are keyed by name, so if two rows shared a name only the last would be kept.
	 */
	HashMap<String, aniversaryData> byName(BabyMCDataMgr mgr, Calendar birth, int id) {
		mgr.initAniversary(birth, id);
		HashMap<String, aniversaryData> map = new HashMap<String, aniversaryData>();
		for (aniversaryData d : mgr.getAniversary(id))
			map.put(d.sName, d);
		return map;
	}

	@Test
	public void anniversariesFallOnBirthPlusDaysMinusOneAndWholeYears() {
		Calendar birth = Calendar.getInstance();
		// Month 1 is February, so the birth is on 29 Feb 2020, a leap day.
		birth.set(2020, 1, 29);
		HashMap<String, aniversaryData> a = byName(new BabyMCDataMgr(app), birth, 7);
		assertEquals(36, a.size());
		assertEquals("2020.02.29(Sat)", a.get(app.getString(R.string.birth_day)).sDate);
		// The birth day counts as day 1, so day 10 is birth plus 9: 29 Feb plus 9 days is 9 Mar.
		// Day 100 is birth plus 99, which is 7 Jun.
		assertEquals("2020.03.09(Mon)", a.get("10" + app.getString(R.string.day)).sDate);
		assertEquals("2020.06.07(Sun)", a.get("100" + app.getString(R.string.day)).sDate);
		assertEquals("2025.08.20(Wed)", a.get("2000" + app.getString(R.string.day)).sDate);
		assertEquals("2031.02.10(Mon)", a.get("4000" + app.getString(R.string.day)).sDate);
		// 2021 has no 29 Feb, so one year lands on 28 Feb; four years land back on 29 Feb 2024.
		assertEquals("2021.02.28(Sun)", a.get(app.getString(R.string.one_year)).sDate);
		assertEquals("2024.02.29(Thu)", a.get(app.getString(R.string.four_year)).sDate);
	}

	@Test
	public void dDayLabelsPerLanguage() {
		Calendar birth = MainScreenBabyTest.daysAgo(9);
		HashMap<String, aniversaryData> a = byName(new BabyMCDataMgr(app), birth, 7);
		String day = app.getString(R.string.day);
		// The birth was nine days ago, so the day-10 row falls today. Past rows get type 0 and D+,
		// today's row gets type 1 and the d_days label, and future rows get type 2 and D-.
		assertEquals("D+9", a.get(app.getString(R.string.birth_day)).sDDay);
		assertEquals(0, a.get(app.getString(R.string.birth_day)).nType);
		assertEquals(app.getString(R.string.d_days), a.get("10" + day).sDDay);
		assertEquals(1, a.get("10" + day).nType);
		assertEquals("D-20", a.get("30" + day).sDDay);
		assertEquals(2, a.get("30" + day).nType);

		Locale.setDefault(Locale.FRENCH);
		// A new id keeps these rows apart from id 7's rows, and under French the prefix becomes J.
		a = byName(new BabyMCDataMgr(app), birth, 8);
		assertEquals("J+9", a.get(app.getString(R.string.birth_day)).sDDay);
		assertEquals("J-20", a.get("30" + day).sDDay);
	}

	@Test
	public void shuffledPictureOrderVisitsEachOncePerCycle() {
		MainPagerData d = new MainPagerData();
		MainImgData mid = new MainImgData();
		// With no list, whether null or empty, both calls give -1.
		assertEquals(-1, d.makeRandomNumList(null));
		assertEquals(-1, d.makeRandomNumList(mid));
		assertEquals(-1, d.getNextPicIdx());

		mid.sImgPath[0] = "a";
		assertEquals(0, d.makeRandomNumList(mid));
		assertEquals(0, d.getNextPicIdx());

		for (int i = 1; i < 4; i++)
			mid.sImgPath[i] = "a";
		ArrayList<Integer> seen = new ArrayList<Integer>();
		seen.add(d.makeRandomNumList(mid));
		for (int i = 0; i < 4; i++)
			seen.add(d.getNextPicIdx());
		// The first four indexes cover all four pictures once each, and the fifth wraps to the
		// first index of that cycle.
		assertEquals(4, new HashSet<Integer>(seen.subList(0, 4)).size());
		assertEquals(seen.get(0), seen.get(4));
	}

	@Test
	public void progressOfBabyNotYetBornCountsFromPregnancyStart() {
		// A value of -30 puts the birth 30 days ahead.
		MainScreenBabyTest.addBaby(this, "Mia", -30);
		MainPagerData d = startMain().mMainPager.mPagerData[0];
		assertEquals("D-30", d.tvDayName.getText().toString());
		assertEquals(app.getString(R.string.birth_day) + "  D-30", d.tvPerInfo.getText().toString());
		assertEquals("89%", d.tvPercent.getText().toString());
	}
}
