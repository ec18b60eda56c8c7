/*
 * Tests the navigation drawer's rows, custom anniversaries, sharing, the exit flow and the
 * first-run tutorial. The drawer is opened with topBtn[0], and its slide is stepped by hand before
 * and after a row is tapped. Custom anniversary dialogs are filled with a date three days ahead,
 * which makes their D-day label D-3. Exit is checked with a baby stored, where a confirm alert
 * comes before an alarm and a widget update, and with none, where a rating dialog's End button
 * finishes the activity.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class MainScreenMenuTest extends AppTest {
	/** Runs the drawer's slide; Robolectric draws no frames, which is where it steps. */
	static void slide(MainActivity main) {
		// 40 steps of 16 ms give 640 ms of scheduler time, each followed by computeScroll so the
		// drawer advances.
		for (int i = 0; i < 40; i++) {
			idle(16);
			main.dLayout.computeScroll();
		}
	}

	/**
	 * row is a position in the drawer list; in the tests below, 6 opens the anniversary dialog and
	 * 2 starts sharing.
	 */
	static void menuRow(MainActivity main, int row) {
		main.topBtn[0].performClick();
		slide(main);
		((ListView) main.findViewById(R.id.slider)).performItemClick(null, row, 0);
		slide(main);
	}

	static void ok(String name) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.etAniName)).setText(name);
		// daysAgo of -3 is three days ahead.
		Calendar c = MainScreenBabyTest.daysAgo(-3);
		((DatePicker) d.findViewById(R.id.dpAniDate)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	/** Taps the custom anniversary row of the page list, then edit or delete. */
	static void tapCustom(MainActivity main, ArrayList<aniversaryData> list, int row) {
		// Every row whose nRepeatType is not -1 is tapped, and the latest dialog belongs to the
		// last one tapped.
		for (int i = 0; i < list.size(); i++)
			if (list.get(i).nRepeatType != -1)
				main.mMainPager.mPagerData[0].listview.performItemClick(null, i, 0);
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
	}

	@Test
	public void customAnniversaryIsAddedEditedAndDeleted() {
		int id = MainScreenBabyTest.addBaby(this, "Mia", 44);
		MainActivity main = startMain();
		menuRow(main, 6);
		ok("Trip");
		ArrayList<aniversaryData> rows = main.dataMgr.getAniversary2(id);
		assertEquals("Trip", rows.get(0).sName);
		assertEquals("D-3", rows.get(0).sDDay);
		ArrayList<aniversaryData> list = main.mMainPager.mPagerData[0].mList;
		// 36 generated rows plus the custom one give 37.
		assertEquals(37, list.size());

		tapCustom(main, list, R.id.textView6);
		assertEquals("Trip", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etAniName)).getText().toString());
		ok("Zoo");
		assertEquals("Zoo", main.dataMgr.getAniversary2(id).get(0).sName);
		// Editing replaces the row rather than adding a second one.
		assertEquals(1, main.dataMgr.getAniversary2(id).size());

		tapCustom(main, main.mMainPager.mPagerData[0].mList, R.id.textView7);
		assertEquals(0, main.dataMgr.getAniversary2(id).size());
		// Deleting returns the page list to the 36 generated rows.
		assertEquals(36, main.mMainPager.mPagerData[0].mList.size());
	}

	@Test
	public void shareSendsSummaryWithName() {
		MainScreenBabyTest.addBaby(this, "Mia", 44);
		MainActivity main = startMain();
		menuRow(main, 2);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text holds the name, a blank line, then the same day label the page shows.
		assertTrue(text, text.contains("Mia\n\nBorn 45 days"));
	}

	@Test
	public void backAsksThenSetsAlarmRefreshesWidgetsAndFinishes() {
		MainScreenBabyTest.addBaby(this, "Mia", 44);
		MainActivity main = startMain();
		main.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(d).getMessage().toString());
		// Back alone only opens the alert; finishing waits for its positive button.
		assertFalse(main.isFinishing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(main.isFinishing());
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		// The first broadcast sent is the widget update aimed at BabyMCWidget.
		Intent update = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(BabyMCWidget.class.getName(), update.getComponent().getClassName());
	}

	@Test
	public void backWithoutBabyShowsRatePopup() {
		MainActivity main = startMain();
		main.onBackPressed();
		Dialog rate = ShadowDialog.getLatestDialog();
		MainScreenBabyTest.byText(rate.getWindow().getDecorView(), "End").performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	@Config(qualifiers = "ko")
	public void tutorialShowsOnFirstUseInKorean() {
		MainScreenBabyTest.addBaby(this, "Mia", 44);
		// These preferences are set before launch; with them and the Korean qualifier, the
		// tutorial dialog is the latest dialog when setup returns.
		app.getSharedPreferences("babywidget", 0).edit().putInt("AppStarted", 1).putInt("VerCheck", PR.Version).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The first tap moves tutorialStep to 1; the second closes the dialog and stores
		// FLAG_TUTORIAL as 1.
		d.findViewById(R.id.button1).performClick();
		assertEquals(1, main.tutorialStep);
		d.findViewById(R.id.button1).performClick();
		assertFalse(d.isShowing());
		assertEquals(1, main.dataMgr.getFlagData(BabyMCDataMgr.FLAG_TUTORIAL, 0));
	}
}
