/*
 * Checks the diary calendar opened from the main screen's diary button. It covers day numbers, the
 * age label and anniversary name under each day, and month changes by buttons, swipes and the date
 * picker. It also covers the age text a day tap hands on and the month query of BabyMCDataMgr.
 * Cells are addressed by index: iDate[0] is the cell of day 1, so day d sits at iDate[0] + d - 1.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class DiaryCalendarTest extends AppTest {
	private DiaryActivity openDiary() {
		MainActivity main = startMain();
		main.findViewById(R.id.diaryBtn).performClick();
		return Robolectric.buildActivity(DiaryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static String text(DiaryActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Label (kind 0) or anniversary name (kind 2) under a day of the shown month. */
	private static String under(DiaryActivity d, int day, int kind) {
		// For February 2020, iDate[0] is 6 and day 29 falls in cell 34.
		return text(d, DiaryActivity.selTextViewId2[d.iDate[0] + day - 1][kind]);
	}

	private static void swipe(View cell, float from, float to) {
		// A press at x = from and a release at x = to on the same row; 300 to 50 moves a month
		// forward, 50 to 300 moves one back.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 10, 0));
	}

	private static void assertMonth(DiaryActivity d, Calendar c, int add) {
		// Cloned so the caller's calendar stays unchanged; the month label is one-based.
		Calendar m = (Calendar) c.clone();
		m.add(Calendar.MONTH, add);
		assertEquals("" + m.get(Calendar.YEAR), text(d, R.id.textView1));
		assertEquals("" + (m.get(Calendar.MONTH) + 1), text(d, R.id.TextView01));
	}

	@Test
	public void monthCalendarShowsDaysLabelsAnniversariesAndChangesMonth() {
		Calendar now = Calendar.getInstance();
		now.set(Calendar.DAY_OF_MONTH, 1);
		// Born on the 1st of this month, so the labels count days from it.
		addBaby("Mia", now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, 1, 0);
		DiaryActivity d = openDiary();

		assertMonth(d, now, 0);
		assertEquals("01", text(d, DiaryActivity.selTextViewId[d.iDate[0]]));
		// Day 3 carries a day-count label and day 4 none; day 1 is named Birthday and day 10 is a
		// 10-day anniversary.
		assertEquals("3 days", under(d, 3, 0));
		assertEquals("", under(d, 4, 0));
		assertEquals("Birthday", under(d, 1, 2));
		assertEquals("10 days", under(d, 10, 2));

		d.findViewById(R.id.rightBtn).performClick();
		assertMonth(d, now, 1);
		// One right then two lefts leaves the calendar a month back.
		d.findViewById(R.id.leftBtn).performClick();
		d.findViewById(R.id.leftBtn).performClick();
		assertMonth(d, now, -1);
		// Any day cell takes the swipe; with iDate[0] at most 6, cell 20 is day 15 or later and
		// always inside the month.
		View cell = d.findViewById(DiaryActivity.selLayoutId[20]);
		swipe(cell, 300, 50);
		assertMonth(d, now, 0);
		swipe(cell, 50, 300);
		assertMonth(d, now, -1);

		d.findViewById(R.id.button6).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 1 is zero-based, so this is February 2020.
		picker.updateDate(2020, 1, 10);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("2020", text(d, R.id.textView1));
		assertEquals("2", text(d, R.id.TextView01));
		// February 2020 starts on a Saturday and has 29 days.
		assertEquals(6, d.iDate[0]);
		assertEquals("29", text(d, DiaryActivity.selTextViewId[6 + 28]));
		// The cell after the last day shows 01, the first of the following month.
		assertEquals("01", text(d, DiaryActivity.selTextViewId[6 + 29]));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanMonthLabelOnlyOnTheCellAtAWholeMonth() {
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.MONTH, -2);
		// Born on the 10th two months ago, so only that day of this month is a whole month of age.
		addBaby("Mia", birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), 10, 1, 0);
		DiaryActivity d = openDiary();

		ArrayList<String> found = new ArrayList<String>();
		// iDate[1] bounds the scan over the shown month's days.
		for (int day = 1; day <= d.iDate[1]; day++) {
			if (under(d, day, 0).endsWith("개월"))
				found.add(day + ":" + under(d, day, 0));
		}
		assertEquals("[10:2개월]", found.toString());
	}

	/** The age text a tap on a day hands to the next screen. */
	private static String age(DiaryActivity d, int day) {
		// Tapping the cell starts the next screen; its MONTHS extra is the age text.
		d.findViewById(DiaryActivity.selLayoutId[d.iDate[0] + day - 1]).performClick();
		return shadowOf(d).getNextStartedActivity().getStringExtra("MONTHS");
	}

	@Test
	public void ageTextOfTappedDayFollowsCalMethod() {
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.MONTH, -2);
		birth.set(Calendar.DAY_OF_MONTH, 10);
		addBaby("Mia", birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), 10, 1, 0);
		DiaryActivity d = openDiary();
		// The 10th is exactly two months after birth, giving the default text.
		assertEquals("2 months ", age(d, 10));

		// 30-day months count from the birth day as day 1.
		app.getSharedPreferences("babywidget", 0).edit().putInt("CalMethod", 0).commit();
		Calendar tap = Calendar.getInstance();
		tap.set(Calendar.DAY_OF_MONTH, 25);
		// One hour is added before the whole-day division so a day shortened by an hour still
		// counts, and the final plus one makes the birth day day 1; for 76 elapsed days n is 77,
		// giving 2 months 17 days.
		long n = (tap.getTimeInMillis() - birth.getTimeInMillis() + 3600000) / 86400000 + 1;
		assertEquals(n / 30 + " months " + n % 30 + " days", age(d, 25));

		for (int i = 0; i < 3; i++)
			d.findViewById(R.id.leftBtn).performClick();
		// Three months back, the tapped day precedes the birth, so no age text is passed.
		assertEquals("", age(d, 5));
	}

	private static void write(BabyMCDataMgr m, int child, int year, int month0, int day, String body) {
		Diary d = new Diary();
		d.nChildId = child;
		d.dDate.set(year, month0, day);
		d.sBody = body;
		// Stored in two steps as the editor does: an empty row, then its content.
		m.addDiaryEmpty(d);
		m.modifyDiary(d);
	}

	private static String bodies(ArrayList<Diary> list) {
		String s = "";
		for (Diary d : list)
			s += d.sBody + d.dDate.get(Calendar.DAY_OF_MONTH) + " ";
		return s;
	}

	@Test
	public void monthQueryKeepsOnlyThatChildAndMonthLatestDayFirst() {
		BabyMCDataMgr m = new BabyMCDataMgr(app);
		write(m, 1, 2015, 0, 5, "a");
		write(m, 1, 2015, 0, 25, "b");
		write(m, 1, 2015, 10, 6, "c");
		write(m, 1, 2016, 0, 7, "d");
		// Child 11, other months and other years must stay out of the child 1 queries.
		write(m, 11, 2015, 0, 8, "e");
		Calendar c = Calendar.getInstance();
		c.set(2015, 0, 1);
		// January 2015 for child 1 lists the 25th before the 5th; each part is the body followed
		// by the day.
		assertEquals("b25 a5 ", bodies(m.getDiaryData(1, c)));
		c.set(2015, 10, 1);
		assertEquals("c6 ", bodies(m.getDiaryData(1, c)));
		assertEquals("", bodies(m.getDiaryData(2, c)));
	}
}
