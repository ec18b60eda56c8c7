/*
 * Tests for the settings screens. BabySettingActivity's second list covers the theme, notification
 * colours, month method, widget text modes and the ad banner. BabySetting2Activity is reached by
 * tapping the baby row and covers a baby's widget look, card on/off, anniversary alarm and
 * notification icon. settings() adds a baby of a given age and starts MainActivity first, so tests
 * can check the repainted main screen, the posted card and the redrawn widgets. Values are read
 * back through dataMgr flags, prefs and widget settings.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class SettingsTest extends AppTest {
	/**
	 * The child id of the baby added by settings(); notice() looks up the card with it.
	 */
	int id;
	MainActivity main;

	private BabySettingActivity settings(int daysOld) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysOld);
		id = addBaby("Mia", c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 1, 3);
		main = startMain();
		// Built without an intent while MainActivity stays alive, so repaints of main can be
		// checked.
		return Robolectric.buildActivity(BabySettingActivity.class).setup().get();
	}

	private BabySetting2Activity setting2() {
		BabySettingActivity s = settings(100);
		ListView l1 = s.findViewById(R.id.ListView01);
		// Row 0 of the first list is the baby; tapping it starts BabySetting2Activity, which is
		// built from the captured intent.
		l1.performItemClick(l1.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(BabySetting2Activity.class, shadowOf(s).getNextStartedActivity()).setup().get();
	}

	/** Moves the open AmbilWarna dialog to black (bottom of its square) and presses OK. */
	private static void pickBlack() {
		idle(10);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View sq = d.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// Touching at x 0 and y equal to the square's height hits its bottom edge, which is zero
		// brightness, so the colour is black whatever the hue.
		sq.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, sq.getMeasuredHeight(), 0));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	private View notice() {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000 + id);
		// Returns null when no card is posted for id; otherwise the card is inflated with no
		// parent.
		return n == null ? null : n.contentView.apply(app, null);
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.textView2)).getText().toString();
	}

	@Test
	public void themeSwatchStoresFlagAndRepaintsMain() {
		BabySettingActivity s = settings(100);
		ListView l2 = s.findViewById(R.id.ListView02);
		l2.performItemClick(l2.getChildAt(0), 0, 0);
		// Swatch c5 must store theme flag 5, set PR.theme_color to #217dd0 and repaint main's
		// title and the settings header at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.c5).performClick();
		assertEquals(5, main.dataMgr.getFlagData(BabyMCDataMgr.FLAG_THEME, 0));
		assertEquals(Color.parseColor("#217dd0"), PR.theme_color);
		assertEquals(PR.theme_color, ((ColorDrawable) main.tvTitle.getBackground()).getColor());
		assertEquals(PR.theme_color, ((ColorDrawable) s.findViewById(R.id.TextView0111).getBackground()).getColor());
	}

	@Test
	public void themeSwatchWithoutMainActivity() {
		// No baby is added and main is not started, so the theme change must not depend on
		// MainActivity.
		BabySettingActivity s = Robolectric.buildActivity(BabySettingActivity.class).setup().get();
		ListView l2 = s.findViewById(R.id.ListView02);
		l2.performItemClick(l2.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.c5).performClick();
		assertEquals(5, s.dataMgr.getFlagData(BabyMCDataMgr.FLAG_THEME, 0));
		assertEquals(PR.theme_color, ((ColorDrawable) s.findViewById(R.id.TextView0111).getBackground()).getColor());
	}

	@Test
	@Config(qualifiers = "ko")
	public void keyboardChildRowIsListed() {
		BabySettingActivity s = settings(100);
		ListView l2 = s.findViewById(R.id.ListView02);
		// The last row of the Korean second list is the keyboard-baby choice.
		View last = l2.getAdapter().getView(l2.getCount() - 1, null, l2);
		assertEquals("키보드 상단에 보여줄 아기", ((TextView) last.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void adFitFailuresAddOneAdMobBanner() {
		PRAdActivity s = settings(100);
		RelativeLayout ad = new RelativeLayout(s);
		// Two load attempts must leave exactly two children in the container, so repeated failures
		// do not keep adding banners.
		s.ShowMeTheBonusByAdam(ad);
		idle(10);
		s.prAd.adamView.loadAd();
		idle(10);
		assertEquals(2, ad.getChildCount());
	}

	@Test
	public void notificationColoursStoredAndDrawn() {
		BabySettingActivity s = settings(100);
		ListView l2 = s.findViewById(R.id.ListView02);
		int[] flags = {BabyMCDataMgr.FLAG_TOPBAR_COLOR, BabyMCDataMgr.FLAG_TOPBAR_NAME_COLOR, BabyMCDataMgr.FLAG_TOPBAR_DATE_COLOR};
		// Rows 1 to 3 open colour pickers, stored in the order of flags: bar background, name and
		// date.
		for (int row = 1; row <= 3; row++) {
			l2.getChildAt(row).findViewById(R.id.textView1).performClick();
			pickBlack();
			assertEquals(Color.BLACK, s.dataMgr.getFlagData(flags[row - 1], 0));
		}
		View n = notice();
		// The posted card must use all three: the c13 background, the TextView26 name and the
		// textView1 date.
		assertEquals(Color.BLACK, ((ColorDrawable) n.findViewById(R.id.c13).getBackground()).getColor());
		assertEquals(Color.BLACK, ((TextView) n.findViewById(R.id.TextView26)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) n.findViewById(R.id.textView1)).getCurrentTextColor());
	}

	@Test
	@Config(qualifiers = "ko")
	public void monthMethodToggleRefreshesMainOnBack() {
		// At 400 days the 30-day count (13 months and 10 days) differs from calendar months, so
		// the refresh is visible.
		BabySettingActivity s = settings(400);
		// In the Korean list row 4 is the month-method toggle, whereas in the default-locale list
		// used by widgetTextModesCycle row 4 is the 1x1 widget mode.
		View row = s.m_adapter2.getView(4, null, s.findViewById(R.id.ListView02));
		row.findViewById(R.id.textView2).performClick();
		assertEquals(0, app.getSharedPreferences("babywidget", 0).getInt("CalMethod", 1));
		assertEquals("30일로 계산", text(row));
		// Main is refreshed only when settings is left; it then shows days/30 as months and
		// days%30 plus its suffix, for example 400 → 13 and 10.
		s.onBackPressed();
		idle(100);
		int days = main.mCurBaby.nBornedDay;
		MainPagerData d = main.mMainPager.mPagerData[0];
		assertEquals("" + days / 30, d.tvMonth[0].getText().toString());
		assertEquals(days % 30 + PR.getDayString(main, days % 30), d.tvMonth[2].getText().toString());
	}

	@Test
	public void widgetTextModesCycle() {
		BabySettingActivity s = settings(100);
		ListView l2 = s.findViewById(R.id.ListView02);
		// In the default-locale list, rows 4, 5 and 6 are the 1x1, 2x1 and 2x2 widget text modes.
		View w11 = s.m_adapter2.getView(4, null, l2), w21 = s.m_adapter2.getView(5, null, l2), w22 = s.m_adapter2.getView(6, null, l2);
		w11.findViewById(R.id.textView2).performClick();
		// The 1x1 mode is a dataMgr flag with default 1, and one tap makes it 2; the 2x1 mode
		// lives in the "w21" pref.
		assertEquals(2, s.dataMgr.getFlagData(BabyMCDataMgr.FLAG_WIDGET11_TYPE, 1));
		assertEquals(app.getString(R.string.age_view), text(w11));
		w21.findViewById(R.id.textView2).performClick();
		assertEquals(2, s.prefs.getInt("w21", 1));
		assertEquals(app.getString(R.string.ju_view), text(w21));
		// Starting from 0, the 2x2 option steps 1, 2, 3 and wraps back to 0 on the fourth tap.
		int[] opt = {1, 2, 3, 0};
		for (int o : opt) {
			w22.findViewById(R.id.textView2).performClick();
			assertEquals(o, s.prefs.getInt("widget22opt", -1));
		}
		assertEquals(app.getString(R.string.days_view), text(w22));
	}

	@Test
	public void widgetLookSavedOnBackAndWidgetRedrawn() {
		BabySetting2Activity s = setting2();
		ShadowAppWidgetManager wm = shadowOf(AppWidgetManager.getInstance(app));
		// A widget bound to the baby makes the redraw after back observable.
		int wid = wm.createWidget(BabyMCWidget.class, R.layout.baby_widget_layout_b65);
		main.dataMgr.addWidgetId(wid, id);
		// These taps set the background choice and alpha that are read back as 1 and 80;
		// nameColorTV opens the picker for black.
		s.findViewById(R.id.backColorTV).performClick();
		s.findViewById(R.id.textView9).performClick();
		s.findViewById(R.id.nameColorTV).performClick();
		pickBlack();
		// The look is saved and widgets redrawn on back: the name is drawn in black, and an update
		// is also broadcast to BabyMCWidget22.
		s.onBackPressed();
		idle(100);
		WidgetData w = main.dataMgrEX.getWidgetSetting(id);
		assertEquals(1, w.nBackColor);
		assertEquals(80, w.nBackAlpha);
		assertEquals(Color.BLACK, w.nNameColor);
		TextView name = wm.getViewFor(wid).findViewById(R.id.textView3);
		assertEquals("Mia", name.getText().toString());
		assertEquals(Color.BLACK, name.getCurrentTextColor());
		boolean to22 = false;
		// Scans every sent broadcast for one aimed at BabyMCWidget22's component.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			to22 |= new ComponentName(app, BabyMCWidget22.class).equals(i.getComponent());
		assertTrue(to22);
	}

	@Test
	public void notificationSwitchOffAndOn() {
		BabySetting2Activity s = setting2();
		ListView l = s.findViewById(R.id.ListView01);
		// Row 0 toggles the card: off stores nEtc2Color 10 and removes the card, and on stores 1
		// and posts it again.
		l.performItemClick(l.getChildAt(0), 0, 0);
		assertEquals(10, main.dataMgrEX.getWidgetSetting(id).nEtc2Color);
		assertNull(notice());
		l.performItemClick(l.getChildAt(0), 0, 0);
		assertEquals(1, main.dataMgrEX.getWidgetSetting(id).nEtc2Color);
		assertEquals("Mia", ((TextView) notice().findViewById(R.id.TextView26)).getText().toString());
	}

	@Test
	public void anniversaryAlarmChoiceStored() {
		BabySetting2Activity s = setting2();
		ListView l = s.findViewById(R.id.ListView01);
		l.performItemClick(l.getChildAt(1), 1, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Choice 2 is stored as nBodyFlag 2, the row shows the third anniversary label, and the
		// dialog closes by itself.
		shadowOf(d).clickOnItem(2);
		assertEquals(2, main.dataMgrEX.getWidgetSetting(id).nBodyFlag);
		assertEquals(app.getString(R.string.aniver3), text(l.getChildAt(1)));
		assertFalse(d.isShowing());
	}

	@Test
	public void notificationIconChosen() {
		BabySetting2Activity s = setting2();
		ListView l = s.findViewById(R.id.ListView01);
		l.performItemClick(l.getChildAt(2), 2, 2);
		// Button05 stores icon 5 in the child's flag and reposts the card with
		// PR.getNotiIconRes(5) as its small icon.
		ShadowDialog.getLatestDialog().findViewById(R.id.Button05).performClick();
		assertEquals(5, main.dataMgr.getChildFlagData(id, 0));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000 + id);
		assertNotNull(n);
		assertEquals(PR.getNotiIconRes(5), n.getSmallIcon().getResId());
	}
}
