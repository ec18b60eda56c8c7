/*
 * Korean-locale UI tests for the growth record screen, the monthly guide and food pages, the
 * checklist and vaccination pages, and the web and rate rows of MainActivity's side menu. Each
 * test adds a baby, starts MainActivity and clicks a side-menu row. It then builds whichever
 * activity that click started. Helpers walk dialog view trees, read rows straight from adapters
 * and fill the add/edit dialog. Results are checked both on screen and in the stores read back
 * through BabyDataMgrEX and BabyMCDataMgr.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Growth records, guide pages, checklist, vaccinations and the web/rate rows of the Korean side menu. */
@Config(qualifiers = "ko")
public class RecordsTest extends AppTest {
	/** The first view of class c under v (having the given text, if any). */
	static <T extends View> T find(View v, Class<T> c, String text) {
		// The search is depth-first in child order and checks the view itself first; a non-null
		// text casts to TextView, so it is only meaningful when c is a TextView type.
		if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())))
			return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c, text);
				if (t != null)
					return t;
			}
		return null;
	}

	static View latest() {
		// This is the most recent dialog of any kind; its decor view is the root that find
		// searches.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Text of view id in row pos as the list's adapter draws it. */
	static String row(ListView lv, int pos, int id) {
		// A fresh row view is built from the adapter, so the text does not depend on what the
		// ListView has laid out.
		return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
	}

	/** The first-run copy of BabyGrow.db, as LoadingActivity makes it. */
	static void growDb(Activity a) {
		BabyGrowDataMgr g = new BabyGrowDataMgr(a);
		g.getGrowData(1, 0);
		g.copydb(a);
	}

	/**
	 * Set by boy() or info(), and used by fromMenu to click its side menu.
	 */
	private MainActivity main;

	private <T extends Activity> T fromMenu(int pos, Class<T> c) {
		// The click passes a null view; the following line builds the activity that the click
		// started and fails if nothing was started.
		main.sideMenu.List.performItemClick(null, pos, pos);
		return Robolectric.buildActivity(c, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** A boy born 2024-01-15 on the main screen. */
	private int boy() {
		int id = addBaby("Mia", 2024, 0, 15, 0, 1);
		main = startMain();
		idle(100);
		return id;
	}

	private static void pick(BodyActivity a, int y, int m, int d) {
		// Tapping the date field opens an AlertDialog with a DatePicker; updateDate takes a
		// zero-based month, and the positive button writes the date back into the field.
		a.m_dialog.findViewById(R.id.EditText01).performClick();
		AlertDialog p = ShadowAlertDialog.getLatestAlertDialog();
		find(p.getWindow().getDecorView(), DatePicker.class, null).updateDate(y, m, d);
		p.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	private static String save(BodyActivity a, String tall, String weight, String memo) {
		Dialog d = a.m_dialog;
		((EditText) d.findViewById(R.id.childEditText1)).setText(tall);
		((EditText) d.findViewById(R.id.childEditText2)).setText(weight);
		((EditText) d.findViewById(R.id.editText1)).setText(memo);
		d.findViewById(R.id.childAddBtn).performClick();
		// Validation messages come back as toasts, so the most recent toast text is what the
		// callers assert on.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void growthAddThenEdit() {
		int id = boy();
		growDb(main);
		// Side-menu row 2 opens BodyActivity.
		BodyActivity body = fromMenu(2, BodyActivity.class);
		body.findViewById(R.id.addBtn).performClick();
		// Calendar month 2 makes this 2024-03-20.
		pick(body, 2024, 2, 20);
		save(body, "58.9", "5.6", "");
		ListView lv = body.findViewById(R.id.ListView01);
		// The row shows the date as 2024.3.20 and the age as 2 months 5 days (Jan 15 → Mar 20).
		// TextView01 shows the month-2 average height of 58.4 rather than the entered 58.9. The
		// height percentile is 60% and the weight percentile for 5.6 is 50%.
		assertEquals("2024.3.20", row(lv, 0, R.id.textView2));
		assertEquals("2개월 5일", row(lv, 0, R.id.textView8));
		assertEquals("58.4\u339d", row(lv, 0, R.id.TextView01));
		assertEquals("60%", row(lv, 0, R.id.TextView03));
		assertEquals("50%", row(lv, 0, R.id.TextView04));

		lv.performItemClick(null, 0, 0);
		// Tapping a row opens an options list: item 0 reopens the same m_dialog for editing, and
		// item 1 deletes (see growthDelete).
		find(latest(), ListView.class, null).performItemClick(null, 0, 0);
		save(body, "58.9", "6.9", "fever");
		// Raising the weight to 6.9 moves the weight percentile to 97%.
		assertEquals("97%", row(lv, 0, R.id.TextView04));
		BabyDataMgrEX ex = new BabyDataMgrEX(app);
		// The percentile and memo are stored, not only drawn, and the edit updated the existing
		// record rather than adding a second one.
		BodyAverData saved = ex.getBodyData2(ex.getBodyData(id), 0).get(0);
		assertEquals("97%", saved.sWeightPer);
		assertEquals("fever", saved.sMemo);
		assertEquals("6.9", ex.getBodyData(id).get(0).sWeight);
	}

	@Test
	public void growthBadInputToasts() {
		int id = boy();
		BodyActivity body = fromMenu(2, BodyActivity.class);
		body.findViewById(R.id.addBtn).performClick();
		((EditText) body.m_dialog.findViewById(R.id.EditText01)).setText("");
		// The checks run in this order: date, empty height, bad height, empty weight, bad weight,
		// and finally a date before the birthday.
		assertEquals("날짜를 입력하세요.", save(body, "58", "5", ""));
		// 2024-01-14 is one day before the Jan 15 birthday, so the last check rejects it, and
		// 2023-12-31 likewise.
		pick(body, 2024, 0, 14);
		assertEquals("키를 입력하세요.", save(body, "", "5", ""));
		assertEquals("키가 잘못입력되었습니다.", save(body, "5a", "5", ""));
		assertEquals("몸무게를 입력하세요.", save(body, "58", "", ""));
		assertEquals("몸무게가 잘못입력되었습니다.", save(body, "58", "x", ""));
		assertEquals("생일보다 작을수 없습니다.", save(body, "58", "5", ""));
		pick(body, 2023, 11, 31);
		assertEquals("생일보다 작을수 없습니다.", save(body, "58", "5", ""));
		// None of the rejected saves stored a record.
		assertEquals(0, new BabyDataMgrEX(app).getBodyData(id).size());
	}

	@Test
	public void growthDelete() {
		int id = boy();
		growDb(main);
		BodyData b = new BodyData();
		b.nChildId = id;
		b.sDate = "2024.3.20";
		b.sTall = "58.9";
		b.sWeight = "5.6";
		// The record goes straight into the store, so the screen must draw it on opening, with the
		// same 60% height percentile as an entered one.
		new BabyDataMgrEX(app).addBodyData(b);
		BodyActivity body = fromMenu(2, BodyActivity.class);
		ListView lv = body.findViewById(R.id.ListView01);
		assertEquals("60%", row(lv, 0, R.id.TextView03));

		lv.performItemClick(null, 0, 0);
		// Item 1 of the options list deletes; the list, the body store and the bodyInfo2 table
		// must all end up empty.
		find(latest(), ListView.class, null).performItemClick(null, 1, 1);
		assertEquals(0, lv.getAdapter().getCount());
		BabyDataMgrEX ex = new BabyDataMgrEX(app);
		assertEquals(0, ex.getBodyData(id).size());
		// The database opened here for counting is closed again after the check.
		SQLiteDatabase db = ex.getReadableDatabase();
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "bodyInfo2"));
		db.close();
	}

	/** BabyInfoActivity from the menu for a baby 5 months and 10 days old. */
	private BabyInfoActivity info() {
		// Subtracting 5 months and then 10 days from today gives a baby in its fifth month; the
		// zero-based Calendar month is passed on as boy() does.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -5);
		c.add(Calendar.DATE, -10);
		addBaby("Mia", c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 1, 1);
		main = startMain();
		idle(100);
		return fromMenu(0, BabyInfoActivity.class);
	}

	private static String text(View v, int id) {
		// An id of 0 means read v itself.
		return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
	}

	@Test
	public void guideAndFoodPagesForTheMonth() throws Exception {
		BabyInfoActivity info = info();
		assertEquals("5개월", text(info.tvTitle, 0));
		// Page 0 holds the month's guide text from asset info5_1.txt; page 1 is the early-weaning
		// food page from food1_1.txt.
		assertEquals(asset("info5_1.txt"), text(info.mPageView[0], R.id.textView4));
		assertEquals("64.0cm", text(info.mPageView[0], R.id.textView6));
		assertEquals("초기 이유식", text(info.mPageView[1], R.id.textView100));
		assertEquals(asset("food1_1.txt"), text(info.mPageView[1], R.id.textView4));
		// button2 advances to month 6 and reloads page 0 from info6_1.txt.
		info.findViewById(R.id.button2).performClick();
		assertEquals("6개월", text(info.tvTitle, 0));
		assertEquals(asset("info6_1.txt"), text(info.mPageView[0], R.id.textView4));
	}

	private String asset(String name) throws Exception {
		// The whole asset is read and decoded with the default charset, to compare with what the
		// page shows.
		return new String(app.getAssets().open(name).readAllBytes());
	}

	/** Fills the check popup: memo (if any), a tap on the tick, then save. */
	private static void checkPopup(String memo) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editText1)).setText(memo);
		// button3 toggles the tick and button1 saves; in tickToggledThenClosedKeepsSavedRecord,
		// button2 closes the popup instead.
		d.findViewById(R.id.button3).performClick();
		d.findViewById(R.id.button1).performClick();
	}

	@Test
	public void checklistTickWithMemo() {
		BabyInfoActivity info = info();
		// checkTap switches to the checklist; row 0 is the month header and row 1 the first item.
		info.findViewById(R.id.checkTap).performClick();
		idle(100);
		assertEquals("5개월 성장발달 체크리스트", row(info.lvCheckList, 0, R.id.textView1));
		assertEquals("뒤집기", row(info.lvCheckList, 1, R.id.textView4));
		info.lvCheckList.performItemClick(null, 1, 1);
		checkPopup("rolled over");
		// A single stored entry for month 5 is expected: the item with nDataId 17, ticked, with
		// the memo, which the row then shows in textView1.
		CheckListData saved = new BabyMCDataMgr(app).getCheckList(info.mChildId, 5).get(0);
		assertEquals(17, saved.nDataId);
		assertEquals(1, saved.nCheckFlag);
		assertEquals("rolled over", saved.sMemo);
		assertEquals("rolled over", row(info.lvCheckList, 1, R.id.textView1));
	}

	@Test
	public void vaccinationTickWithMemo() {
		BabyInfoActivity info = info();
		// Button03 switches to the vaccination list, whose first row has nDataId 1.
		info.findViewById(R.id.Button03).performClick();
		idle(100);
		info.lvInjection.performItemClick(null, 0, 0);
		checkPopup("left arm");
		assertEquals("left arm", row(info.lvInjection, 0, R.id.textView1));
		// Again: the stored row is updated, an empty memo keeps the old one.
		info.lvInjection.performItemClick(null, 0, 0);
		// The second toggle clears the tick, so the flag goes back to 0.
		checkPopup("");
		assertEquals(1, new BabyMCDataMgr(app).getInjection(info.mChildId).size());
		CheckListData saved = new BabyMCDataMgr(app).getInjection(info.mChildId).get(0);
		assertEquals(1, saved.nDataId);
		assertEquals(0, saved.nCheckFlag);
		assertEquals("left arm", saved.sMemo);
	}

	@Test
	public void tickToggledThenClosedKeepsSavedRecord() {
		BabyInfoActivity info = info();
		info.findViewById(R.id.Button03).performClick();
		idle(100);
		info.lvInjection.performItemClick(null, 0, 0);
		checkPopup("left arm");
		// A toggle followed by close (button2) must not change the saved record, so its flag stays
		// 1.
		info.lvInjection.performItemClick(null, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.button3).performClick();
		d.findViewById(R.id.button2).performClick();
		assertEquals(1, info.getRealCheckData(1, info.mInjectionList.get(0)).nCheckFlag);
	}

	@Test
	public void guideRowOpensWebPage() {
		boy();
		// Side-menu row 5 opens the web guide through a VIEW intent.
		main.sideMenu.List.performItemClick(null, 5, 5);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://blog.example/guide/220498236658", i.getDataString());
	}

	@Test
	public void rateRowOpensMarket() {
		boy();
		main.sideMenu.List.performItemClick(null, 6, 6);
		// Side-menu row 6 opens a dialog; its rating button opens the store page for the app's own
		// package.
		find(latest(), Button.class, "별점5점주기!").performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=pr.baby.myBabyWidget", i.getDataString());
	}
}
