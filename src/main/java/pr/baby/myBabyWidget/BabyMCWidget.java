/*
 * Renders a home-screen widget for each stored baby profile and keeps related widget providers and
 * alarms in step. An update broadcast goes to onReceive, which first refreshes per-baby bar
 * alarms, stores the Context in a static field and then calls onUpdate with every widget id of
 * this provider. onUpdate exits until the app has recorded a start, forwards an update broadcast
 * to five other widget providers, then builds each widget's RemoteViews in updateAppWidget. That
 * method picks a layout from the stored colour settings and fills in either a pregnancy countdown
 * or the baby's age, zodiac, constellation and photo. The static Context and data manager set
 * earlier in this chain are read later in it, so the call order matters.
 */
package pr.baby.myBabyWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * App-widget receiver for this widget size; Android creates it from the manifest, so per-instance
 * fields are rebuilt for each broadcast it handles.
 */
public class BabyMCWidget extends AppWidgetProvider {

	static boolean DEBUG = true;
	/**
	 * Shared across instances; updateAppWidget reads strings and preferences through it, so it
	 * must be set (in onReceive) before onUpdate runs.
	 */
	private static Context m_context;
	/**
	 * Reassigned in barAlarmUpdate, onDeleted and onUpdate; updateAppWidget uses whichever
	 * instance onUpdate last stored.
	 */
	private static BabyMCDataMgr dataMgr;
	static int alramCallCnt = 0;

	/**
	 * The language code is captured once when the instance is built, so a locale change only takes
	 * effect on the next broadcast.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";

	static boolean bFirst = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the update action is handled here; every other action, such as delete, goes to the
		// base class, which dispatches to onDeleted and the other callbacks.
		final String action = intent.getAction();
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			// Alarms are refreshed before any drawing, and on every update broadcast, even when
			// onUpdate later returns early.
			barAlarmUpdate(context);

			// 전역변수로 설정
			m_context = context;

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			ComponentName thisWidget = new ComponentName(context,
					getClass());

			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

			// The ids in the incoming intent are ignored; all ids currently bound to this provider
			// are redrawn.
			onUpdate(context, appWidgetManager, appWidgetIds);
		} else
			super.onReceive(context, intent);
	}

	/**
	 * Walks every stored baby and, unless its widget settings opt out, asks PR to schedule that
	 * baby's bar alarm.
	 */
	public void barAlarmUpdate(Context context) {

		dataMgr = new BabyMCDataMgr(context);
		BabyDataMgrEX dataMgrEX = new BabyDataMgrEX(context);

		ArrayList<MyBabyData> aBabys = dataMgr.getBabyData(
				dataMgrEX, false);
		for (int j = 0; j < aBabys.size(); j++) {
			MyBabyData babyData = aBabys.get(j);

			WidgetData widgetData = dataMgrEX
					.getWidgetSetting(babyData.nChildId);
			// A baby with no settings row gets a default WidgetData saved now, so later lookups
			// for that child find one.
			if (widgetData == null) {
				widgetData = new WidgetData(babyData.nChildId);
				dataMgrEX.addWidgetSetting(widgetData); // 아직 전용 DB에 없다면
														// 추가해준다.
			}

			// Per the note, an nEtc2Color of 10 means the bar alarm is switched off, so no alarm
			// is set for that baby.
			if (widgetData.nEtc2Color != 10) // 10이면 사용안함
				PR.barAlarm(context, babyData);
		}
	}

	/**
	 * Shows a long toast, then re-shows the same Toast from a background thread so the message
	 * stays visible for a long time.
	 */
	public void debugToast(Context context, String str) {

		final Toast t = Toast.makeText(context, str, Toast.LENGTH_LONG);

		t.show();

		// show the toast again every 2 seconds, at most 100 times
		Thread thd = new Thread(new Runnable() {
			public void run() {
				int nCount = 0;
				// Re-shows every 2000 ms, for up to 100 times (about 200 seconds); an interrupt
				// ends the loop early.
				while (nCount < 100) {
					try {
						Thread.sleep(2000);
						t.show();
						nCount++;
					} catch (InterruptedException ignored) {
						break;
					}
				}
			}
		});

		thd.start();
	}

	/**
	 * Removes the stored binding for each deleted widget id, one call per id, so the manager no
	 * longer maps it to a baby.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		int N = appWidgetIds.length;

		dataMgr = new BabyMCDataMgr(context);

		for (int i = 0; i < N; i++)
			dataMgr.deleteWidgetId(appWidgetIds[i]);
	}

	/**
	 * Gate, fan-out and redraw: nothing happens before the first app start, then sibling providers
	 * are told to update, then this provider's widgets are drawn.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		dataMgr = new BabyMCDataMgr(context);

		// 앱이 한 번도 시작되지 않았다면 업데이트하지 않는다.
		SharedPreferences widgetPrem = context.getSharedPreferences(
				"babywidget", Context.MODE_PRIVATE);
		// A missing "AppStarted" value reads as 0, so a freshly installed app leaves its widgets
		// untouched.
		int bStarted = widgetPrem.getInt("AppStarted", 0);
		if (bStarted == 0)
			return;

		{
			// Each block sends an explicit update broadcast to one sibling provider class,
			// carrying that class's own widget ids; five blocks cover five classes.
			AppWidgetManager appWidgetManager22 = AppWidgetManager
					.getInstance(context);
			Intent update = new Intent(
					AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			update.setClass(context, BabyMCWidget22.class);
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					appWidgetManager22
							.getAppWidgetIds(new ComponentName(context,
									BabyMCWidget22.class)));
			context.sendBroadcast(update);
		}

		{
			AppWidgetManager appWidgetManager52 = AppWidgetManager
					.getInstance(context);
			Intent update = new Intent(
					AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			update.setClass(context, BabyMCWidget52.class);
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					appWidgetManager52
							.getAppWidgetIds(new ComponentName(context,
									BabyMCWidget52.class)));
			context.sendBroadcast(update);
		}

		{
			AppWidgetManager appWidgetManager2 = AppWidgetManager
					.getInstance(context);
			Intent update2 = new Intent(
					AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			update2.setClass(context, BabyMCWidget21.class);
			update2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					appWidgetManager2
							.getAppWidgetIds(new ComponentName(context,
									BabyMCWidget21.class)));
			context.sendBroadcast(update2);
		}
		{
			AppWidgetManager appWidgetManager2 = AppWidgetManager
					.getInstance(context);
			Intent update2 = new Intent(
					AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			update2.setClass(context, BabyMCWidget11.class);
			update2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					appWidgetManager2
							.getAppWidgetIds(new ComponentName(context,
									BabyMCWidget11.class)));
			context.sendBroadcast(update2);
		}
		{
			AppWidgetManager appWidgetManager2 = AppWidgetManager
					.getInstance(context);
			Intent update2 = new Intent(
					AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			update2.setClass(context, CalendarWidget.class);
			update2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					appWidgetManager2
							.getAppWidgetIds(new ComponentName(context,
									CalendarWidget.class)));
			context.sendBroadcast(update2);
		}

		// Sibling broadcasts are already sent at this point, so a null id array only skips this
		// provider's own redraw.
		if (appWidgetIds == null)
			return;

		// Built from the static Context that onReceive set, not from the parameter.
		dataMgrEX = new BabyDataMgrEX(m_context);

		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * Set in onUpdate; updateAppWidget reads widget settings through it, so it must be called
	 * after onUpdate has assigned it.
	 */
	private BabyDataMgrEX dataMgrEX = null;

	/**
	 * Looks up the baby bound to the widget id, picks a layout, writes the name, date lines, sign
	 * text and photo, attaches a launch tap action and pushes the views.
	 */
	public void updateAppWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {

		RemoteViews views;
		// widget id로 대상을 가져온다.
		BabyDataMgrEX babyDataMgrEX = new BabyDataMgrEX(context);

		// A widget with no bound baby is left as it is; no views are pushed.
		MyBabyData babyData = dataMgr.getBabyData(appWidgetId,
				babyDataMgrEX);
		if (babyData == null)
			return;

		// 전용DB에 세팅데이터가 없다면 아직 지정 안된 위젯임..
		WidgetData widgetData = dataMgrEX
				.getWidgetSetting(babyData.nChildId);

		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int iWidth = display.getWidth();

		// layout chosen by background color and alpha
		if (widgetData == null) {
			// No saved settings: fall back to the same layout used for colour 0 with alpha 65.
			views = new RemoteViews(context.getPackageName(),
					R.layout.baby_widget_layout_b65);
		} else if (widgetData.nBackColor == 0) {
			// Alpha values 20, 35, 50 and 65 each have their own layout; any other value, for
			// example 40, uses the 80 variant.
			if (widgetData.nBackAlpha == 20)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_b20);
			else if (widgetData.nBackAlpha == 35)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_b35);
			else if (widgetData.nBackAlpha == 50)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_b50);
			else if (widgetData.nBackAlpha == 65)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_b65);
			else
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_b80);
		} else if (widgetData.nBackColor == 1) {
			if (widgetData.nBackAlpha == 20)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_w20);
			else if (widgetData.nBackAlpha == 35)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_w35);
			else if (widgetData.nBackAlpha == 50)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_w50);
			else if (widgetData.nBackAlpha == 65)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_w65);
			else
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_w80);
		} else if (widgetData.nBackColor == 2) {
			if (widgetData.nBackAlpha == 20)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_g20);
			else if (widgetData.nBackAlpha == 35)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_g35);
			else if (widgetData.nBackAlpha == 50)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_g50);
			else if (widgetData.nBackAlpha == 65)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_g65);
			else
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_g80);
		} else if (widgetData.nBackColor == 3) {
			if (widgetData.nBackAlpha == 20)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_o20);
			else if (widgetData.nBackAlpha == 35)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_o35);
			else if (widgetData.nBackAlpha == 50)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_o50);
			else if (widgetData.nBackAlpha == 65)
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_o65);
			else
				views = new RemoteViews(context.getPackageName(),
						R.layout.baby_widget_layout_o80);
		} else {
			// A background colour outside 0 to 3 uses the base layout regardless of alpha.
			views = new RemoteViews(context.getPackageName(),
					R.layout.baby_widget_layout);
		}

		views.setTextViewText(R.id.textView3, babyData.sName);

		// Korean, Japanese and Chinese get a larger name (22 versus 20); the three detail lines
		// are 14 in both cases.
		if (languages.equals(KOREAN) || languages.equals("ja")
				|| languages.equals("zh")) {
			views.setFloat(R.id.textView3, "setTextSize", 22);
			views.setFloat(R.id.TextView04, "setTextSize", 14);
			views.setFloat(R.id.TextView06, "setTextSize", 14);
			views.setFloat(R.id.TextView05, "setTextSize", 14);
		} else {
			views.setFloat(R.id.textView3, "setTextSize", 20);
			views.setFloat(R.id.TextView04, "setTextSize", 14);
			views.setFloat(R.id.TextView06, "setTextSize", 14);
			views.setFloat(R.id.TextView05, "setTextSize", 14);
		}

		// Without settings the layout's own text colours stay in effect; the same applies to the
		// other colour calls below.
		if (widgetData != null)
			views.setTextColor(R.id.textView3, widgetData.nNameColor);

		// A future birth date is treated as a due date: TextView04 shows the countdown, TextView05
		// weeks and days of pregnancy, TextView06 the pregnancy month.
		if (PR.isFuture(babyData.dBirthDate)) { // days until birth
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, babyData.dBirthDate.get(Calendar.YEAR));
			cal.set(Calendar.MONTH, babyData.dBirthDate.get(Calendar.MONTH));
			cal.set(Calendar.DATE, babyData.dBirthDate.get(Calendar.DATE));
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			// The reference start date is 280 days before the due date, at midnight, and is passed
			// to getPassDay below.
			cal.add(Calendar.DATE, -280);

			int nDayCnt = BabyMCCalculator.getBornDay(babyData.dBirthDate);

			// days passed since the start of pregnancy
			int nPreWeekMonth = BabyMCCalculator.getPassDay(
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DATE)) - 1;
			int nDistanceWeek = 0;
			int nPreDate = 0;
			// When the day count is 0 both week and day stay 0; otherwise, for example, 45 gives
			// week 6 and day 3.
			if (nPreWeekMonth != 0) {
				nDistanceWeek = nPreWeekMonth / 7;
				nPreDate = nPreWeekMonth % 7;

			}

			int nYpreWeekMonth = 0;
			// Each 4 weeks adds a month starting at 1: week 6 gives 6/4+1 = 2, week 0 gives 1, and
			// a negative week gives 0.
			if (nDistanceWeek > 0) {
				nYpreWeekMonth = nDistanceWeek / 4 + 1;
			} else if (nDistanceWeek < 0) {
				nYpreWeekMonth = 0;
			} else { // 0이라면 1개월로!!!!
				nYpreWeekMonth = 1;
			}

			// Default countdown text for languages not matched below; each branch overwrites it
			// with its own form.
			String sDday = "D-" + nDayCnt;
			if (languages.equals(KOREAN)) { // 한국어
				sDday = "출산" + nDayCnt + "일전";

				// 이달과 이번주~~~~~
				views.setTextViewText(R.id.TextView05, "임신 " + nDistanceWeek
						+ "주" + nPreDate + "일");

				views.setTextViewText(R.id.TextView06, "임신 " + nYpreWeekMonth
						+ "개월");

			} else if (languages.equals("ja")) { // 일본어
				sDday = "出産" + nDayCnt + "日前";

				// 이달과 이번주~~~~~
				views.setTextViewText(R.id.TextView05, "妊娠 " + nDistanceWeek
						+ "週" + nPreDate + "日");

				views.setTextViewText(R.id.TextView06, "妊娠 " + nYpreWeekMonth
						+ "ヶ月");

			} else if (languages.equals("zh") || languages.equals("zh-rTW")) { // 중국어(대만
																				// 포함)
				sDday = "分娩前" + nDayCnt + "天";

				// 이달과 이번주~~~~~
				views.setTextViewText(R.id.TextView05, "懷孕 " + nDistanceWeek
						+ "周" + nPreDate + "天");

				views.setTextViewText(R.id.TextView06, "懷孕 " + nYpreWeekMonth
						+ "個月");

			} else {
				// French uses a "J-" prefix; other languages keep "D-"; both build week, day and
				// month text from PR's plural helpers.
				if (languages.equals("fr")) { // 프랑스어
					sDday = "J-" + nDayCnt;

					// 이달과 이번주~~~~~
					views.setTextViewText(R.id.TextView05, nDistanceWeek
							+ PR.getWeekString(context, nDistanceWeek)
							+ nPreDate
							+ PR.getDayString(context, nPreDate));

					views.setTextViewText(R.id.TextView06, nYpreWeekMonth
							+ PR.getMonthString(context, nYpreWeekMonth));

				} else {
					sDday = "D-" + nDayCnt;

					// 이달과 이번주~~~~~
					views.setTextViewText(R.id.TextView05, nDistanceWeek
							+ PR.getWeekString(context, nDistanceWeek)
							+ nPreDate
							+ PR.getDayString(context, nPreDate));

					views.setTextViewText(R.id.TextView06, nYpreWeekMonth
							+ PR.getMonthString(context, nYpreWeekMonth));
				}
			}

			views.setTextViewText(R.id.TextView04, sDday);

		}

		// 이미 태어난 아기
		else { // 생일이 된 아기

			// Born baby: TextView04 shows days since birth; German puts the number first with a
			// space, others wrap it between two string resources.
			if (languages.equals("de"))
				views.setTextViewText(R.id.TextView04, babyData.nBornedDay
						+ " " + m_context.getString(R.string.day));
			else
				views.setTextViewText(R.id.TextView04,
						m_context.getString(R.string.births)
								+ babyData.nBornedDay
								+ m_context.getString(R.string.days));

			String sDate = "";
			SharedPreferences prefs = m_context.getSharedPreferences(
					"babywidget", Context.MODE_PRIVATE);
			// Month calculation mode: 1 (also the default when unset) uses calendar months via PR;
			// any other value uses fixed 30-day months.
			int nSetting = prefs.getInt("CalMethod", 1);
			if (nSetting == 1) {
				Calendar cur = Calendar.getInstance();
				Calendar born = Calendar.getInstance();
				born.set(babyData.dBirthDate.get(Calendar.YEAR),
						babyData.dBirthDate.get(Calendar.MONTH),
						babyData.dBirthDate.get(Calendar.DATE));

				int nMonth = PR.getMonths(cur, born);

				Calendar born2 = Calendar.getInstance();
				born2.set(babyData.dBirthDate.get(Calendar.YEAR),
						babyData.dBirthDate.get(Calendar.MONTH),
						babyData.dBirthDate.get(Calendar.DATE));

				int nDay = 0;
				// Under one month, the day part is simply the total days since birth.
				if (nMonth == 0)
					nDay = babyData.nBornedDay;
				else
					nDay = PR.getMonthDays(cur, born2, nMonth);

				// An exact month count drops the day part, for example "3" plus the month word.
				if (nDay == 0)
					sDate = nMonth + PR.getMonthString(context, nMonth);
				else {
					if (languages.equals(KOREAN) || languages.equals("ja")
							|| languages.equals("zh")) {
						sDate = nMonth + PR.getMonthString(context, nMonth)
								+ nDay + m_context.getString(R.string.day);
					} else {
						sDate = nMonth + PR.getMonthString(context, nMonth)
								+ nDay + PR.getDayString(context, nDay);
					}
				}
			} else { // 기존방식
				// Fixed 30-day months: 75 days gives 2 months and 15 days, 60 days gives just "2"
				// plus the months string, and under 30 days shows 0 months.
				if (babyData.nBornedDay >= 30) {
					int nMonth = babyData.nBornedDay / 30;
					int nDay = babyData.nBornedDay % 30;

					if (nDay == 0)
						sDate = nMonth + m_context.getString(R.string.months);
					else {
						if (languages.equals(KOREAN) || languages.equals("ja")
								|| languages.equals("zh")) {
							sDate = nMonth + PR.getMonthString(context, nMonth)
									+ nDay + PR.getDayString(context, nDay);
						} else {
							sDate = nMonth + PR.getMonthString(context, nMonth)
									+ nDay + PR.getDayString(context, nDay);
						}
					}
				} else
					sDate = 0 + PR.getMonthString(context, 1);
			}

			// weeks and days since birth
			int nJu = babyData.nBornedDay / 7;
			// Weeks and leftover days since birth, for example 45 days gives 6 weeks and 3 days.
			int nJuD = babyData.nBornedDay % 7;

			// Only Korean, Japanese and Chinese append the week count; other languages show the
			// month text alone.
			if (languages.equals(KOREAN) || languages.equals("ja")
					|| languages.equals("zh"))
				views.setTextViewText(R.id.TextView06, sDate + ", " + nJu
						+ m_context.getString(R.string.ju) + nJuD
						+ PR.getDayString(context, nJuD));
			else
				views.setTextViewText(R.id.TextView06, sDate);

			// age
			Calendar cal = Calendar.getInstance();
			if (languages.equals(KOREAN)) {
				// Korean shows two ages: nYear counts the birth year as 1, while nKorAge subtracts
				// one when this year's birthday has not yet come.
				int nYear = (cal.get(Calendar.YEAR) - babyData.dBirthDate
						.get(Calendar.YEAR)) + 1;
				int nKorAge = cal.get(Calendar.YEAR)
						- babyData.dBirthDate.get(Calendar.YEAR);
				// Worked case: a year difference of 3 with the current month before the birth
				// month gives nKorAge 2 and nYear 4.
				if (nKorAge > 0) {

					if (cal.get(Calendar.MONTH) < babyData.dBirthDate
							.get(Calendar.MONTH)) {
						nKorAge--;
					}

					else if (cal.get(Calendar.MONTH) == babyData.dBirthDate
							.get(Calendar.MONTH)) {
						if (cal.get(Calendar.DATE) < babyData.dBirthDate
								.get(Calendar.DATE)) {
							nKorAge--;
						}
					}
				}
				
				views.setTextViewText(R.id.TextView05, nYear
						+ m_context.getString(R.string.age) + " (만" + nKorAge
						+ "세)");

			} else {
				int nYear = cal.get(Calendar.YEAR)
						- babyData.dBirthDate.get(Calendar.YEAR);
				// Full years, reduced by one before the birthday in the current year; a baby under
				// one year shows 0.
				if (nYear > 0) {

					if (cal.get(Calendar.MONTH) < babyData.dBirthDate
							.get(Calendar.MONTH)) {
						nYear--;
					}

					else if (cal.get(Calendar.MONTH) == babyData.dBirthDate
							.get(Calendar.MONTH)) {
						if (cal.get(Calendar.DATE) < babyData.dBirthDate
								.get(Calendar.DATE)) {
							nYear--;
						}
					}
				}

				views.setTextViewText(R.id.TextView05,
						nYear + PR.getYearString(context, nYear));

				// 러시아어~~~~~~~~~~~
				if (languages.equals("ru")) {
					// Russian replaces the text with a suffix chosen by number range: 0 shows
					// nothing, 1, 21, 31, 41, 51 and 61 take the first form, 2 to 4 the second, 5
					// to 20 the third, with later ranges alternating up to 55.
					if (nYear == 0)
						views.setTextViewText(R.id.TextView05, "");
					else if (nYear == 1)
						views.setTextViewText(R.id.TextView05, nYear + "год");
					else if (nYear < 5)
						views.setTextViewText(R.id.TextView05, nYear + "года");
					else if (nYear < 21)
						views.setTextViewText(R.id.TextView05, nYear + "лет");
					else if (nYear == 21 || nYear == 31 || nYear == 41
							|| nYear == 51 || nYear == 61)
						views.setTextViewText(R.id.TextView05, nYear + "год");
					else if (nYear < 25)
						views.setTextViewText(R.id.TextView05, nYear + "года");
					else if (nYear < 31)
						views.setTextViewText(R.id.TextView05, nYear + "лет");
					else if (nYear < 35)
						views.setTextViewText(R.id.TextView05, nYear + "года");
					else if (nYear < 41)
						views.setTextViewText(R.id.TextView05, nYear + "лет");
					else if (nYear < 45)
						views.setTextViewText(R.id.TextView05, nYear + "года");
					else if (nYear < 51)
						views.setTextViewText(R.id.TextView05, nYear + "лет");
					else if (nYear < 55)
						views.setTextViewText(R.id.TextView05, nYear + "года");
					else
						views.setTextViewText(R.id.TextView05, nYear + "лет");
				}
			}
		}

		// One word colour is applied to all three detail lines, after their text is set.
		if (widgetData != null) {
			views.setTextColor(R.id.TextView04, widgetData.nWordColor);
			views.setTextColor(R.id.TextView05, widgetData.nWordColor);
			views.setTextColor(R.id.TextView06, widgetData.nWordColor);
		}
		// Korean and Chinese show zodiac plus constellation; every other language shows only the
		// constellation.
		if (languages.equals(KOREAN) || languages.equals("zh")) {
			views.setTextViewText(R.id.TextView07,
					context.getString(BabyMCCalculator
							.getZodiacStringId(babyData.nZodiacSign))
							+ ", "
							+ context
									.getString(BabyMCCalculator
											.getConstellationStringId(babyData.nConstellation)));
		} else {
			views.setTextViewText(R.id.TextView07,
					context.getString(BabyMCCalculator
							.getConstellationStringId(babyData.nConstellation)));
		}

		if (widgetData != null) // 기타1 색상
			views.setTextColor(R.id.TextView07, widgetData.nEtc1Color);

		{
			// Paths of four characters or fewer are skipped; otherwise the image is read from the
			// app's private files directory.
			if (babyData.sImgPath != null && babyData.sImgPath.length() > 4) {
				FileInputStream fis = null;
				FileDescriptor fd = null;
				try {
					fis = context.openFileInput(babyData.sImgPath);
					fd = fis.getFD();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A null descriptor means opening failed, so the widget keeps the layout's default
				// image.
				if (fd != null) {
					babyData.bmPicture = BitmapFactory
							.decodeFileDescriptor(fd);
					views.setImageViewBitmap(R.id.imageView1,
							babyData.bmPicture);
				}
				// Closed only now: the descriptor is invalid once its stream is closed.
				if (fis != null)
					try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}

		// Create an intent to launch LoadingActivity
		Intent launchIntent = new Intent(context, LoadingActivity.class);
		// Request code 0 and no flags; tapping the widget root opens LoadingActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				launchIntent, 0);
		views.setOnClickPendingIntent(R.id.widget, pendingIntent);

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@Override
	public void onDisabled(Context context) {
		// do nothing
	}

	@Override
	public void onEnabled(Context context) {
		// do nothing
	}

}
