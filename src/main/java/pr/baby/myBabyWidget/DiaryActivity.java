/*
 * Shows a month grid for the current baby's diary. Each of 42 cells gets a day number, that day's
 * diary text and photo marker, a day-count or age label and any anniversary, and tapping a day
 * opens its diary entry or a new-entry screen. sltDate holds the shown year and 0-based month.
 * setDate derives the grid offset and length into iDate, setCalendarData loads that month's
 * diaries, birth-relative day count and anniversaries, and drawCalendar paints every cell from
 * those. Arrow buttons, a horizontal swipe over a cell and the date picker all run setDate
 * (directly or through setPreviousMonth/setNextMonth), then setCalendarData, drawCalendar and
 * setMonthText, in that order.
 */
package pr.baby.myBabyWidget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.DPIUtil;
import pr.lib.prapp.PRAd;

public class DiaryActivity extends PRAdActivity {
	/**
	 * Indexes into sltDate: YEAR holds the shown year and MONTH its 0-based Calendar month; slot 2
	 * (I_TODAY) holds the day of month taken when the screen was created.
	 */
	private static final int YEAR = 0;
	private static final int MONTH = 1;

	/**
	 * Indexes into iDate, filled by setDate: I_SDAY is the number of leading cells before day 1 (0
	 * when the month starts on Sunday), I_CDAY the number of days in the month, I_TODAY a copy of
	 * sltDate's day slot.
	 */
	private static final int I_SDAY = 0;
	private static final int I_CDAY = 1;
	private static final int I_TODAY = 2;

	/**
	 * Returned by getSelDay for cells outside the shown month; real days are 1 or more, so -1
	 * can't be mistaken for a day.
	 */
	private static final int INVALID_SEL = -1;
	/**
	 * Grid size of six rows of seven, enough for a 31-day month that starts in the last column (6
	 * leading cells + 31 days = 37 cells).
	 */
	private static final int SEL_MAX = 42;
	private static int nSelIdx;
	/**
	 * Static, so it is captured once when the class loads; checkToday compares against this value,
	 * not against a fresh Calendar.
	 */
	private static Calendar today_cal = Calendar.getInstance();

	/**
	 * Two-digit labels where index n holds day n + 1, so callers index it with a 1-based day minus
	 * one.
	 */
	public static final String dayString[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31",};

	/**
	 * Looked up as TextViews (selText2 in drawCalendar) that show the day's diary body; only the
	 * first 37 cells have one.
	 */
	public static final int selImageViewId[] = {R.id.TextView00, R.id.TextView01_1, R.id.TextView02_1, R.id.TextView03_1, R.id.TextView04_1, R.id.TextView05_1, R.id.TextView06_1, R.id.TextView07_1, R.id.TextView08, R.id.TextView09, R.id.TextView10, R.id.TextView11, R.id.TextView12, R.id.TextView13, R.id.TextView14, R.id.TextView15, R.id.TextView16, R.id.TextView17, R.id.TextView18, R.id.TextView19, R.id.TextView20, R.id.TextView21, R.id.TextView22, R.id.TextView23, R.id.TextView24, R.id.TextView25, R.id.TextView26, R.id.TextView27, R.id.TextView28, R.id.TextView29, R.id.TextView30, R.id.TextView31, R.id.TextView32, R.id.TextView33, R.id.TextView34, R.id.TextView35, R.id.TextView36,};

	/**
	 * Photo marker ImageViews for the first 37 cells, made visible by setMemo when the day's entry
	 * has a non-empty first image path.
	 */
	public static final int selCameraImageId[] = {R.id.selImageView1, R.id.selImageView2, R.id.selImageView3, R.id.selImageView4, R.id.selImageView5, R.id.selImageView6,
			R.id.selImageView7, R.id.selImageView8, R.id.selImageView9, R.id.selImageView10, R.id.selImageView11, R.id.selImageView12, R.id.selImageView13, R.id.selImageView14,
			R.id.selImageView15, R.id.selImageView16, R.id.selImageView17, R.id.selImageView18, R.id.selImageView19, R.id.selImageView20, R.id.selImageView21, R.id.selImageView22,
			R.id.selImageView23, R.id.selImageView24, R.id.selImageView25, R.id.selImageView26, R.id.selImageView27, R.id.selImageView28, R.id.selImageView29, R.id.selImageView30,
			R.id.selImageView31, R.id.selImageView32, R.id.selImageView33, R.id.selImageView34, R.id.selImageView35, R.id.selImageView36, R.id.selImageView37,};

	/**
	 * Day-number TextView for each of the 42 cells, in grid order row by row with the Sunday
	 * column first.
	 */
	public static final int selTextViewId[] = {R.id.selTextView1, R.id.selTextView2, R.id.selTextView3, R.id.selTextView4, R.id.selTextView5, R.id.selTextView6, R.id.selTextView7,
			R.id.selTextView8, R.id.selTextView9, R.id.selTextView10, R.id.selTextView11, R.id.selTextView12, R.id.selTextView13, R.id.selTextView14, R.id.selTextView15,
			R.id.selTextView16, R.id.selTextView17, R.id.selTextView18, R.id.selTextView19, R.id.selTextView20, R.id.selTextView21, R.id.selTextView22, R.id.selTextView23,
			R.id.selTextView24, R.id.selTextView25, R.id.selTextView26, R.id.selTextView27, R.id.selTextView28, R.id.selTextView29, R.id.selTextView30, R.id.selTextView31,
			R.id.selTextView32, R.id.selTextView33, R.id.selTextView34, R.id.selTextView35, R.id.selTextView36, R.id.selTextView37, R.id.selTextView38, R.id.selTextView39,
			R.id.selTextView40, R.id.selTextView41, R.id.selTextView42,};

	/**
	 * Three label views per cell for the first 37 cells: [0] the day-count or holiday label
	 * written by setDayCal, [1] a thin bar tinted by setAnniversary, [2] the anniversary name.
	 */
	public static final int selTextViewId2[][] = {{R.id.textView2, R.id.textView3, R.id.TextView07}, {R.id.textView2_2, R.id.textView3_2, R.id.TextView07_2},
			{R.id.textView2_3, R.id.textView3_3, R.id.TextView07_3}, {R.id.textView2_4, R.id.textView3_4, R.id.TextView07_4}, {R.id.textView2_5, R.id.textView3_5, R.id.TextView07_5},
			{R.id.textView2_6, R.id.textView3_6, R.id.TextView07_6}, {R.id.textView2_7, R.id.textView3_7, R.id.TextView07_7}, {R.id.textView2_8, R.id.textView3_8, R.id.TextView07_8},
			{R.id.textView2_9, R.id.textView3_9, R.id.TextView07_9}, {R.id.textView2_10, R.id.textView3_10, R.id.TextView07_10}, {R.id.textView2_11, R.id.textView3_11, R.id.TextView07_11},
			{R.id.textView2_12, R.id.textView3_12, R.id.TextView07_12}, {R.id.textView2_13, R.id.textView3_13, R.id.TextView07_13}, {R.id.textView2_14, R.id.textView3_14, R.id.TextView07_14},
			{R.id.textView2_15, R.id.textView3_15, R.id.TextView07_15}, {R.id.textView2_16, R.id.textView3_16, R.id.TextView07_16}, {R.id.textView2_17, R.id.textView3_17, R.id.TextView07_17},
			{R.id.textView2_18, R.id.textView3_18, R.id.TextView07_18}, {R.id.textView2_19, R.id.textView3_19, R.id.TextView07_19}, {R.id.textView2_20, R.id.textView3_20, R.id.TextView07_20},
			{R.id.textView2_21, R.id.textView3_21, R.id.TextView07_21}, {R.id.textView2_22, R.id.textView3_22, R.id.TextView07_22}, {R.id.textView2_23, R.id.textView3_23, R.id.TextView07_23},
			{R.id.textView2_24, R.id.textView3_24, R.id.TextView07_24}, {R.id.textView2_25, R.id.textView3_25, R.id.TextView07_25}, {R.id.textView2_26, R.id.textView3_26, R.id.TextView07_26},
			{R.id.textView2_27, R.id.textView3_27, R.id.TextView07_27}, {R.id.textView2_28, R.id.textView3_28, R.id.TextView07_28}, {R.id.textView2_29, R.id.textView3_29, R.id.TextView07_29},
			{R.id.textView2_30, R.id.textView3_30, R.id.TextView07_30}, {R.id.textView2_31, R.id.textView3_31, R.id.TextView07_31}, {R.id.textView2_32, R.id.textView3_32, R.id.TextView07_32},
			{R.id.textView2_33, R.id.textView3_33, R.id.TextView07_33}, {R.id.textView2_34, R.id.textView3_34, R.id.TextView07_34}, {R.id.textView2_35, R.id.textView3_35, R.id.TextView07_35},
			{R.id.textView2_36, R.id.textView3_36, R.id.TextView07_36}, {R.id.textView2_37, R.id.textView3_37, R.id.TextView07_37},};

	/**
	 * Clickable container for each of the 42 cells; setCalendarListener attaches the tap and swipe
	 * handlers to these.
	 */
	public static final int selLayoutId[] = {R.id.selLayout1, R.id.selLayout2, R.id.selLayout3, R.id.selLayout4, R.id.selLayout5, R.id.selLayout6, R.id.selLayout7, R.id.selLayout8, R.id.selLayout9,
			R.id.selLayout10, R.id.selLayout11, R.id.selLayout12, R.id.selLayout13, R.id.selLayout14, R.id.selLayout15, R.id.selLayout16, R.id.selLayout17, R.id.selLayout18, R.id.selLayout19,
			R.id.selLayout20, R.id.selLayout21, R.id.selLayout22, R.id.selLayout23, R.id.selLayout24, R.id.selLayout25, R.id.selLayout26, R.id.selLayout27, R.id.selLayout28, R.id.selLayout29,
			R.id.selLayout30, R.id.selLayout31, R.id.selLayout32, R.id.selLayout33, R.id.selLayout34, R.id.selLayout35, R.id.selLayout36, R.id.selLayout37, R.id.selLayout38, R.id.selLayout39,
			R.id.selLayout40, R.id.selLayout41, R.id.selLayout42};



	/**
	 * Cell currently highlighted as today; navigation handlers clear its background before
	 * redrawing, because the same cell views are reused for the next month and checkToday never
	 * removes a highlight.
	 */
	private TextView mTodayTextView = null;
	/**
	 * Working calendar that setDate, setCalendarData and onSelected move to the 1st of the shown
	 * month; the date picker opens at its fields.
	 */
	private Calendar cur_cal = Calendar.getInstance();
	/**
	 * Shown year, 0-based month and creation day, indexed by YEAR, MONTH and I_TODAY.
	 */
	int sltDate[] = new int[3];
	/**
	 * Grid layout of the shown month (leading cells, month length, day copy) written by setDate
	 * and read by getSelDay and drawCalendar.
	 */
	int iDate[] = new int[3];

	/**
	 * Diary entries loaded by setCalendarData for the current child; setMemo and onSelected match
	 * them by day of month and take the first match.
	 */
	ArrayList<Diary> mDataList = null;
	/**
	 * Day count of the 1st of the shown month from getPassDay (birth day is 1, before birth 0 or
	 * less); setDayCal adds day - 1 to get each day's count.
	 */
	int mPassDay = 0;
	/**
	 * Anniversaries of the shown month from the main pager, matched by day of month in
	 * setAnniversary.
	 */
	ArrayList<aniversaryData> aniList = null;
	/**
	 * Language code read once when the activity instance is built; it picks the layout, whether
	 * the holiday table is filled and which labels setDayCal and onSelected produce.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";

	private int nCalendarMode = 0;
	private int m_nChildId = 0;

	BabyMCDataMgr dataMgr = null;

	/**
	 * Fixed holiday and season table built by initAniver, keyed by year, 1-based month and day;
	 * empty for languages other than Korean.
	 */
	ArrayList<CalendarAniverData> mAniverList = null;

	PRAd prAd = null;

	// 스와이프로 월을 넘기기 위한 터치 시작/끝 X 좌표
	float startx = -1;
	/**
	 * endx is overwritten on every touch event, so at ACTION_UP it holds the lift position.
	 */
	float endx = -1;

	/**
	 * Rebuilds mAniverList from scratch. Only a Korean locale gets entries, and only for the few
	 * years listed, so other years and languages find no match in setDayCalAniversary. Entries
	 * with bHoliday true make the day number red, and a non-null description also becomes the
	 * cell's label. Must run before the first drawCalendar, which iterates this list through
	 * setDayCalAniversary.
	 */
	private void initAniver()
	{
		mAniverList = new ArrayList<CalendarAniverData>();
		if( languages.equals(KOREAN)) {
			CalendarAniverData data;

			//2017년
			data = new CalendarAniverData(2017, 12, 7, "대설", false); mAniverList.add(data);
			data = new CalendarAniverData(2017, 12, 22, "동지", false); mAniverList.add(data);
			data = new CalendarAniverData(2017, 12, 25, "성탄절", true); mAniverList.add(data);

			//2018년
			data = new CalendarAniverData(2018, 1, 1, "새해 첫날", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 2, 4, "입춘", false); mAniverList.add(data);
			// A null description with bHoliday true tints only the day number; setDayCalAniversary
			// returns false for it, so the usual day-count label still appears on that day.
			data = new CalendarAniverData(2018, 2, 15, null, true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 2, 16, "설날", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 2, 17, null, true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 2, 18, null, true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 3, 1, "삼일절", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 3, 2, "대보름", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 4, 5, "식목일", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 1, "근로자의날", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 5, "어린이날", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 7, "대체공휴일", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 8, "어버이날", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 10, "유권자의날", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 15, "스승의날", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 5, 22, "석가탄신일", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 6, 6, "현충일", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 6, 13, "지방선거", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 6, 18, "단오", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 6, 25, "한국전쟁", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 7, 17, "제헌절", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 7, 27, "중복", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 8, 7, "입추", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 8, 15, "광복절", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 8, 16, "말복", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 9, 24, "추석", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 9, 25, null, true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 9, 26, "대체공휴일", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 10, 3, "개천절", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 10, 9, "한글날", true); mAniverList.add(data);
			data = new CalendarAniverData(2018, 11, 7, "입동", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 12, 7, "대설", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 12, 22, "동지", false); mAniverList.add(data);
			data = new CalendarAniverData(2018, 12, 25, "성탄절", true); mAniverList.add(data);

			//2019년
			data = new CalendarAniverData(2019, 1, 1, "새해 첫날", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 2, 4, null, true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 2, 5, "설날", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 2, 6, null, true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 3, 1, "삼일절", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 3, 6, "조합장선거", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 3, 21, "춘분", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 4, 5, "식목일", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 4, 6, "한식", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 4, 20, "곡우", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 1, "근로자의날", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 5, "어린이날", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 6, "대체공휴일", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 8, "어버이날", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 10, "유권자의날", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 12, "부처님오신날", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 15, "스승의날", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 5, 21, "소만", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 6, 6, "현충일", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 6, 7, "단오", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 6, 25, "한국전쟁", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 7, 7, "소서", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 7, 17, "제헌절", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 7, 23, "대서", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 8, 8, "입추", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 8, 15, "광복절", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 8, 23, "처서", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 8, "백로", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 12, null, true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 13, "추석", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 14, null, true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 9, 23, "추분", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 10, 3, "개천절", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 10, 8, "한로", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 10, 9, "한글날", true); mAniverList.add(data);
			data = new CalendarAniverData(2019, 10, 24, "상강", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 11, 8, "입동", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 11, 22, "소설", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 12, 7, "대설", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 12, 22, "동지", false); mAniverList.add(data);
			data = new CalendarAniverData(2019, 12, 25, "성탄절", true); mAniverList.add(data);

		}
	}


	/**
	 * overridePendingTransition has to follow finish directly for this exit to use the hold/topout
	 * animations.
	 */
	public void onBackPressed() {
		// 화면 종료
		finish();
		overridePendingTransition(R.anim.hold, R.anim.topout);
	}

	/**
	 * Hands the ad container R.id.ad to ShowMeTheBonus inherited from PRAdActivity.
	 */
	public void AddAdam() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.ad);
		ShowMeTheBonus( rl );

	}

	public void setNationInit()
	{
		TextView yo1Text = (TextView)findViewById(R.id.yo1);
		TextView yo2Text = (TextView)findViewById(R.id.yo2);
		TextView yo3Text = (TextView)findViewById(R.id.yo3);
		TextView yo4Text = (TextView)findViewById(R.id.yo4);
		TextView yo5Text = (TextView)findViewById(R.id.yo5);
		TextView yo6Text = (TextView)findViewById(R.id.yo6);
		TextView yo7Text = (TextView)findViewById(R.id.yo7);
	}

	/**
	 * Scans the fixed table by year, 1-based month and day and applies only the first match. A
	 * match with a description writes it into dayText at 15dp high, red for holidays and grey
	 * otherwise, and returns true so setDayCal stops there. Any holiday match also turns the day
	 * number dayView red. Returns false when nothing matches or the match has no description, so a
	 * nameless holiday keeps its red number but still gets a day-count label.
	 */
	private Boolean setDayCalAniversary(TextView dayText, int year, int month, int day, TextView dayView)
	{
		Boolean bRet = false;

		for(int i=0; i < mAniverList.size(); i++) {
			CalendarAniverData data = mAniverList.get(i);
			if( year != data.year )
				continue;
			if( month != data.month )
				continue;

			if( day != data.day)
				continue;

			if( data.sDes != null )
			{
				dayText.setText(data.sDes);
				ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
				layoutParams.height = px15;
				dayText.setLayoutParams(layoutParams);

				if (data.bHoliday)
					dayText.setTextColor(Color.parseColor("#ec5564"));
				else
					dayText.setTextColor(Color.parseColor("#757575"));

				bRet = true;
			}
			// Applied whether or not sDes is set, and after checkToday in drawCalendar, so a
			// holiday that is also today gets this red number over the today highlight.
			if( data.bHoliday )
				dayView.setTextColor(Color.parseColor("#f65d68"));

			break;
		}

		return bRet;
	}


	/**
	 * Pixel equivalents of 15dp and 10dp, set in onCreate before the first draw; label heights
	 * switch between these and 0 to show or collapse a row.
	 */
	int px15 = 0;
	int px10 = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Korean, Japanese and Chinese get activity_main and every other language
		// activity_main_de; both layouts need every view id looked up in this class.
		if( languages.equals("ko") ||
			languages.equals("ja") ||
			languages.equals("zh") ||
			languages.equals("zh-rTW") )
			setContentView(R.layout.activity_main);
		else
			setContentView(R.layout.activity_main_de);

		// The loaders read the current baby from PR.mMainAct, so the screen closes instead of
		// drawing when it or its current baby is missing.
		if( PR.mMainAct == null || PR.mMainAct.mCurBaby == null )
		{
			finish();
			return;
		}

		// The holiday table here and the dp sizes below have to exist before drawCalendar, which
		// reads both.
		initAniver();

		AddAdam();
		setNationInit();
		px15 = (int)DPIUtil.getInstance().dp2px(15);
		px10 = (int)DPIUtil.getInstance().dp2px(10);
		TextView tvTitle  = (TextView)findViewById(R.id.TextView1);
		tvTitle.setBackgroundColor(PR.theme_color);
		Button leftButton = (Button)findViewById(R.id.leftBtn);
		Button rightButton = (Button)findViewById(R.id.rightBtn);
		yearTextView = (TextView)findViewById(R.id.textView1);
		monthTextView = (TextView)findViewById(R.id.TextView01);
		cal_view = (RelativeLayout)findViewById(R.id.cal_view);

		// Created before setCalendarData, which loads the month's diaries through it.
		dataMgr = new BabyMCDataMgr(this);
		((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Starts on the current month; the day goes into slot 2 and setDate copies it into iDate.
		sltDate[YEAR] = cur_cal.get(Calendar.YEAR);
		sltDate[MONTH] = cur_cal.get(Calendar.MONTH);
		sltDate[I_TODAY] = cur_cal.get(Calendar.DAY_OF_MONTH);



		// setDate fills iDate for getSelDay, setCalendarData loads the month's data, then
		// drawCalendar paints the cells and setMonthText the header; drawCalendar depends on both
		// earlier calls.
		setDate();
		setCalendarData();
		setMonthText();
		drawCalendar();
		setCalendarListener();

		// The arrow buttons step one month back or forward and then refresh in the same order as
		// onCreate.
		leftButton.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				// The old today highlight is cleared first because the cell view will show a
				// different date after the redraw.
				if(mTodayTextView != null)
					mTodayTextView.setBackgroundDrawable(null);
				setPreviousMonth();
				setCalendarData();
				drawCalendar();
				setMonthText();
			} });

		rightButton.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				if(mTodayTextView != null)
					mTodayTextView.setBackgroundDrawable(null);
				setNextMonth();
				setCalendarData();
				drawCalendar();
				setMonthText();
			} });
	}


	/**
	 * Reloads and repaints on every resume, so entries added or changed in DetailViewActivity or
	 * DiaryViewActivity show up on return.
	 */
	public void onResume() {
		setCalendarData();
		drawCalendar();
		super.onResume();
	}

	/**
	 * Loads the shown month's data from sltDate: diaries through dataMgr, the birth-relative count
	 * of the 1st into mPassDay and the pager's anniversaries. Leaves cur_cal on the 1st of that
	 * month.
	 */
	private void setCalendarData(){
		if( PR.mMainAct == null || PR.mMainAct.mCurBaby == null )
		{
			finish();
			return;
		}

		// Day 1 so that the diary query and mPassDay both refer to the start of the month.
		cur_cal.set(sltDate[YEAR], sltDate[MONTH], 1);
		mDataList = dataMgr.getDiaryData(PR.mMainAct.mCurBaby.nChildId, cur_cal);

		mPassDay = getPassDay(cur_cal.get(Calendar.YEAR),cur_cal.get(Calendar.MONTH)+1, cur_cal.get(Calendar.DAY_OF_MONTH));

		// getCalendarList takes a 1-based month, hence the + 1.
		aniList = PR.mMainAct.mMainPager.getCalendarList( cur_cal.get(Calendar.YEAR),cur_cal.get(Calendar.MONTH)+1);
	}

	/**
	 * Handles a tap on a real day. Builds an age text for that day, then opens the first diary
	 * entry on that day in DetailViewActivity, or, when there is none, DiaryViewActivity for a new
	 * entry with the date and ID 0. Both receive the age text as MONTHS; it stays empty for days
	 * before birth.
	 */
	private void onSelected(int day) {

		cur_cal.set(sltDate[YEAR], sltDate[MONTH], 1);

		int nViewYear =  sltDate[YEAR];
		int nViewMonth = sltDate[MONTH];

		SharedPreferences prefs = getSharedPreferences("babywidget", Context.MODE_PRIVATE);
		// CalMethod 1, which is also the default, uses calendar months from PR.getMonths and
		// PR.getMonthDays; any other value counts months as 30 days.
		int nMonthCalMethodIdx = prefs.getInt("CalMethod", 1);

		String sMonths = "";
		// Birth-relative count of the tapped day: 1 on the birth day, 0 or less before it.
		int day2 = getPassDay(cur_cal.get(Calendar.YEAR),cur_cal.get(Calendar.MONTH)+1, day);

		if( day2 > 0 ) {
			if( nMonthCalMethodIdx == 1 ) {
				Calendar mother_cal, child_cal;
				mother_cal = Calendar.getInstance();
				child_cal = Calendar.getInstance();
				mother_cal.set( nViewYear, nViewMonth, day);


				child_cal.set(	PR.mMainAct.mCurBaby.dBirthDate.get(Calendar.YEAR),
						PR.mMainAct.mCurBaby.dBirthDate.get(Calendar.MONTH),
						PR.mMainAct.mCurBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));

				// Whole months between birth and the tapped day per PR.getMonths; child_cal is
				// rebuilt afterwards so PR.getMonthDays receives a new instance set to the birth
				// date.
				int months = PR.getMonths(mother_cal, child_cal);

				child_cal = Calendar.getInstance();
				child_cal.set(	PR.mMainAct.mCurBaby.dBirthDate.get(Calendar.YEAR),
						PR.mMainAct.mCurBaby.dBirthDate.get(Calendar.MONTH),
						PR.mMainAct.mCurBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
				// In the first month the leftover days are the plain day count, e.g. day2 = 12
				// with months = 0 gives days = 12.
				int days = -1;
				if( months != 0 ) {
					days = PR.getMonthDays(mother_cal, child_cal, months);
				}
				else
					days = day2;

				// No leftover days gives the months with PR.getMonthString; otherwise Korean,
				// Japanese and Chinese append R.string.months, the days and PR.getDayString, while
				// other languages show the months only.
				if(days == 0)
					sMonths = ""+months+PR.getMonthString(this,months);
				else
				{
					if( !languages.equals(KOREAN) && !languages.equals("ja") && !languages.equals("zh"))
						sMonths = ""+months+PR.getMonthString(this,months);
					else
						sMonths = ""+months+getString(R.string.months)+days+PR.getDayString(this, days);
				}
			}
			else {
				// 30-day months: day2 = 45 gives months = 1 and days = 15; below 30 days the text
				// is 0 followed by R.string.months.
				if( day2 >= 30 ) {
					int months = day2 / 30;
					int days = day2 % 30;
					sMonths = ""+months+PR.getMonthString(this,months)+days+PR.getDayString(this,days);
				}
				else {
					sMonths = "0"+ getString(R.string.months);
				}
			}
		}

		// Entries are matched on day of month only, and the first match opens the detail screen.
		for( int i = 0 ; i < mDataList.size() ; i++ ) {
			Diary data = mDataList.get(i);
			if( day == data.dDate.get(Calendar.DAY_OF_MONTH) ) {
				Intent intent = new Intent(this, DetailViewActivity.class);
				intent.putExtra("ID", data.nId);
				intent.putExtra("MONTHS", sMonths);
				startActivity(intent);
				overridePendingTransition(R.anim.topin, R.anim.hold);
				return;
			}
		}

		// No entry that day: the new-entry screen gets the year, the 0-based month from sltDate,
		// the day and ID 0.
		Intent intent = new Intent(this, DiaryViewActivity.class);
		intent.putExtra("Year", nViewYear);
		intent.putExtra("Month", nViewMonth);
		intent.putExtra("Day", day);
		intent.putExtra("ID", 0);
		intent.putExtra("MONTHS", sMonths);

		startActivity(intent);

		overridePendingTransition(R.anim.topin, R.anim.hold);

	}

	/**
	 * Paints all 42 cells from sltDate, iDate, mDataList, mPassDay and aniList, so setDate and
	 * setCalendarData must run first. Cells outside the month show greyed previous- or next-month
	 * numbers with their extra views hidden. Cells inside get the day number coloured by column,
	 * the today highlight, diary text and photo marker, the day-count label and the anniversary
	 * row.
	 */
	private void drawCalendar(){
		int i=0, selDay;
		RelativeLayout selLayout;
		TextView selText, selText2;
		TextView selText4[];
		ImageView selImage;

		Calendar cal = Calendar.getInstance();
		int year = sltDate[YEAR];
		// Previous month, wrapped to the last month of the prior year, used only to number the
		// leading cells.
		int month = sltDate[MONTH]-1;

		if(month == -1){
			month = 11;
			year = year-1;
		}
		cal.set(year, month, 1);
		// Length of the previous month; a leading cell i shows day aDate - I_SDAY + i + 1, e.g. a
		// 30-day previous month with 3 leading cells gives 28, 29, 30.
		int aDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		while(i < SEL_MAX) {
			selText = (TextView)findViewById(selTextViewId[i]);
			selLayout = (RelativeLayout)findViewById(selLayoutId[i]);
			selText4 = new TextView[]{null, null, null};
			selImage = null;
			selText2 = null;

			// Only cells 0 to 36 have memo, photo and label views. Real days never reach cell 37,
			// because I_SDAY is at most 6 and a month has at most 31 days, so the last day sits at
			// index 36 or lower.
			if( i < 37) {
				selImage = (ImageView)findViewById(selCameraImageId[i]);
				selText2 = (TextView)findViewById(selImageViewId[i]);

				selText4[0] = (TextView)findViewById(selTextViewId2[i][0]);
				selText4[1] = (TextView)findViewById(selTextViewId2[i][1]);
				selText4[2] = (TextView)findViewById(selTextViewId2[i][2]);
			}
			selDay = getSelDay(i);

			if(selDay == INVALID_SEL) {
				if( i < iDate[I_SDAY]) {
					int nPos = (aDate - iDate[I_SDAY] )+i;
					selText.setText(dayString[nPos]);
				}
				else
				{
					// Trailing cells count on from 1: the first cell after the last day, at index
					// I_CDAY + I_SDAY, gets dayString[0].
					int nPos = i-(iDate[I_CDAY]+iDate[I_SDAY]);

					selText.setText(dayString[nPos]);
				}

				// Greyed out, with the cell's memo, photo and label views hidden so content drawn
				// there for another month doesn't show.
				selText.setTextColor(Color.parseColor("#dddddd"));
				if( selText2 != null ) {
					selText2.setVisibility(View.INVISIBLE);
					selText4[0].setVisibility(View.INVISIBLE);
					selText4[1].setVisibility(View.INVISIBLE);
					selText4[2].setVisibility(View.INVISIBLE);
				}
				if( selImage != null )
					selImage.setVisibility(View.INVISIBLE);
			}
			else {
				// Hidden first so setMemo only needs to reveal it when the day's entry has a
				// photo.
				if( selImage != null )
					selImage.setVisibility(View.INVISIBLE);


				selText.setText(dayString[selDay - 1]);
				// Column 0 is Sunday and column 6 Saturday, because I_SDAY comes from DAY_OF_WEEK
				// - 1.
				if(i % 7 == 0) {
					selText.setTextColor(Color.parseColor("#f65d68"));
				}
				else if(i % 7 == 6) {
					selText.setTextColor(Color.parseColor("#4dc2d6"));
				}
				else {
					selText.setTextColor(Color.parseColor("#474747"));
				}
				// Order matters: checkToday may replace this colour with white, and setDayCal
				// afterwards may turn the number red for a holiday.
				checkToday(selText, selDay);
				selText2.setVisibility(View.VISIBLE);
				selText4[0].setVisibility(View.VISIBLE);
				selText4[1].setVisibility(View.VISIBLE);
				selText4[2].setVisibility(View.VISIBLE);
				setMemo(selText2, selImage, selDay);
				setDayCal(selText4[0], selDay, selText);
				setAnniversary(selText4[1], selText4[2], selDay);
			}
			++i;
		}
	}

	/**
	 * Shows the first aniList entry whose day of month equals day: its name in red at 10sp in
	 * textView2, 15dp high, and textView as a 10dp bar in the theme colour. Without a match both
	 * rows collapse to height 0, which also hides whatever an earlier month left in the same cell.
	 */
	private void setAnniversary( TextView textView, TextView textView2, int day) {
		boolean bFound = false;

		for( int i = 0 ; i < aniList.size() ; i++ ) {
			aniversaryData data = aniList.get(i);
			if( day == data.dDate.get(Calendar.DAY_OF_MONTH) ) {
				textView2.setTextSize( TypedValue.COMPLEX_UNIT_SP,10);
				textView2.setTextColor(Color.parseColor("#f65d68"));
				textView2.setText(data.sName);
				textView.setBackgroundColor(PR.theme_color);
				ViewGroup.LayoutParams layoutParams0 = textView.getLayoutParams();
				layoutParams0.height = px10;
				textView.setLayoutParams(layoutParams0);
				ViewGroup.LayoutParams layoutParams = textView2.getLayoutParams();
				layoutParams.height = px15;
				textView2.setLayoutParams(layoutParams);
				bFound = true;
				break;
			}
		}
		if( bFound == false )
		{
			ViewGroup.LayoutParams layoutParams0 = textView.getLayoutParams();
			layoutParams0.height = 0;
			textView.setLayoutParams(layoutParams0);
			ViewGroup.LayoutParams layoutParams = textView2.getLayoutParams();
			layoutParams.height = 0;
			textView2.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Writes the cell's day label with this priority: a described entry of the fixed holiday
	 * table, then nothing for days before birth, then for Korean a few fixed-date names, then the
	 * day count. For Korean the count shows on odd counts, is replaced by a weeks label on
	 * multiples of 7 and by a months label on whole months, since later checks overwrite earlier
	 * ones. Other languages get only the odd counts.
	 */
	private void setDayCal( TextView dayText, int day, TextView dayView) {

		int nMonth = sltDate[MONTH];
		// Birth-relative count of this day built from the 1st's count, e.g. mPassDay = 10 makes
		// day 15 count 24.
		int day2 = mPassDay + day - 1;
		// Style reset first because the cell views are reused across months and earlier branches
		// may have recoloured them.
		dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
		dayText.setTextColor(Color.parseColor("#676767"));
		dayText.setBackgroundColor(Color.parseColor("#ffffff"));

		// setDayCalAniversary takes a 1-based month, while the fixed-date checks below compare
		// nMonth, which is 0-based.
		if( setDayCalAniversary( dayText, sltDate[YEAR], nMonth + 1, day, dayView) == true )
			return;

		// Days before birth get an empty, collapsed label.
		if( day2 <= 0 ) {
			dayText.setText("");
			ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
			layoutParams.height = 0;
			dayText.setLayoutParams(layoutParams);
			return;
		}
		else {
			if( languages.equals(KOREAN) ) {
				if( nMonth == 4 && day == 5 ) {
					dayText.setTextColor(Color.parseColor("#f65d68"));
					dayText.setText("어린이날");
					ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
					layoutParams.height = px15;
					dayText.setLayoutParams(layoutParams);
					return;
				}
					if( nMonth == 11 && day == 25 ) {
						dayText.setTextColor(Color.parseColor("#f65d68"));
						dayText.setText("크리스마스");
						ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
						layoutParams.height = px15;
						dayText.setLayoutParams(layoutParams);
						return;
					}
					if( nMonth == 10 && day == 11 ) {
						dayText.setTextColor(Color.parseColor("#f65d68"));
						dayText.setText("빼빼로데이");
						ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
						layoutParams.height = px15;
						dayText.setLayoutParams(layoutParams);
						return;
					}
					if( nMonth == 2 && day == 14 ) {
						dayText.setTextColor(Color.parseColor("#f65d68"));
						dayText.setText("화이트데이");
						ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
						layoutParams.height = px15;
						dayText.setLayoutParams(layoutParams);
						return;
					}
					if( nMonth == 1 && day == 14 ) {
						dayText.setTextColor(Color.parseColor("#f65d68"));
						dayText.setText("발렌타인");
						ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
						layoutParams.height = px15;
						dayText.setLayoutParams(layoutParams);
						return;
					}

					// Odd counts are labelled and even ones collapsed, e.g. 23 shows and 24 does
					// not.
					if( day2 % 2 == 1 ) {
						dayText.setText("" + day2 + getString(R.string.day));
						ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
						layoutParams.height = px15;
						dayText.setLayoutParams(layoutParams);
						dayText.setTextColor(PR.theme_color);
					}
					else {
						dayText.setText("");
						ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
						layoutParams.height = 0;
						dayText.setLayoutParams(layoutParams);
					}

					// Overwrites the previous step, so an even multiple of 7 still shows: 28
					// becomes 4 with the weeks suffix.
					if (day2 >= 7 && (day2 % 7 == 0)) {
						dayText.setText("" + (day2 / 7) + "주");
						ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
						layoutParams.height = px15;
						dayText.setLayoutParams(layoutParams);
						dayText.setTextColor(PR.theme_color);
					}
					SharedPreferences prefs = getSharedPreferences("babywidget", Context.MODE_PRIVATE);

					int nMonthCalMethodIdx = prefs.getInt("CalMethod", 1);
					// Calendar-month method: the months label appears only when PR.getMonthDays
					// reports 0 leftover days for a non-zero month count, replacing any day or
					// week label.
					if( nMonthCalMethodIdx == 1 ) {
						Calendar month_cal = Calendar.getInstance();
						month_cal.set(sltDate[YEAR], nMonth, day);
						int months = 0;

						Calendar babyCal = Calendar.getInstance();
						int nYear = PR.mMainAct.mCurBaby.dBirthDate.get(Calendar.YEAR);
						int nMonth2 = PR.mMainAct.mCurBaby.dBirthDate.get(Calendar.MONTH);
						int nDay = PR.mMainAct.mCurBaby.dBirthDate.get(Calendar.DAY_OF_MONTH);
						babyCal.set( nYear, nMonth2, nDay);
						months = PR.getMonths(month_cal, babyCal);

						// Rebuilt from the birth fields so PR.getMonthDays receives a new instance
						// set to the birth date.
						babyCal = Calendar.getInstance();
						babyCal.set( nYear, nMonth2, nDay);

						if( months != 0 ) {
							int days2 = PR.getMonthDays(month_cal,babyCal,months);
							if (days2 == 0) {
								dayText.setText("" + months + "개월");
								ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
								layoutParams.height = px15;
								dayText.setLayoutParams(layoutParams);
								dayText.setTextColor(PR.theme_color);
							}
						}
					}
					else {
						// 30-day method: exact multiples of 30 get the months label; e.g. 210 is
						// even, then 30 weeks, then 7 months, and the months label is what stays.
						if (day2 >= 30) {
							int months = day2 / 30;
							int days = day2 % 30;
							if (days == 0) {

								dayText.setText("" + months + "개월");
								ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
								layoutParams.height = px15;
								dayText.setLayoutParams(layoutParams);
								dayText.setTextColor(PR.theme_color);
							}
						}
					}
			}
			else {
				// Non-Korean: odd counts only, with no weeks, months or fixed-date names.
				if (day2 % 2 == 1) {
					dayText.setText("" + day2 + getString(R.string.day));
					ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
					layoutParams.height = px15;
					dayText.setLayoutParams(layoutParams);
					dayText.setTextColor(PR.theme_color);
				} else {
					dayText.setText("");
					ViewGroup.LayoutParams layoutParams = dayText.getLayoutParams();
					layoutParams.height = 0;
					dayText.setLayoutParams(layoutParams);
				}
			}


		}
	}

	/**
	 * Fills the memo line with the body of the first diary entry on that day, or an empty string,
	 * and shows the photo marker only when that entry's first image path is non-empty. Days
	 * without an entry keep the marker as drawCalendar left it, hidden.
	 */
	private void setMemo( TextView selText2, ImageView selImage, int day) {
		String sMemo = "";

		for( int i = 0 ; i < mDataList.size() ; i++ ) {
			Diary data = mDataList.get(i);
			if( day == data.dDate.get(Calendar.DAY_OF_MONTH) ) {
				sMemo = data.sBody;
				if( selImage != null ) {
					if( data.sImgPath[0] != null && data.sImgPath[0].length() > 0)
						selImage.setVisibility(View.VISIBLE);
					else
						selImage.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}

		selText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		selText2.setTextColor(Color.parseColor("#676767"));
		selText2.setText(sMemo);
	}

	/**
	 * Highlights the cell when the shown year and month and the given day match today_cal,
	 * remembering it in mTodayTextView so navigation can clear the background later; it never
	 * clears a highlight itself.
	 */
	private void checkToday(TextView todayTextView, int day) {
		int year = sltDate[YEAR];
		int month = sltDate[MONTH];

		int c_year = today_cal.get(Calendar.YEAR);
		int c_month = today_cal.get(Calendar.MONTH);
		int c_day = today_cal.get(Calendar.DAY_OF_MONTH);

		if(year == c_year && month == c_month && c_day == day) {
			mTodayTextView = todayTextView;
			mTodayTextView.setTextColor(Color.parseColor("#ffffff"));
			mTodayTextView.setBackgroundResource(R.drawable.body_high3_shape);
		}
	}

	private TextView yearTextView = null;
	private TextView monthTextView = null;

	/**
	 * Header shows the year and the month as 1-based, e.g. MONTH 0 is shown as 1.
	 */
	private void setMonthText() {
		yearTextView.setText("" + sltDate[YEAR]);
		monthTextView.setText("" + (sltDate[MONTH]+1));
	}

	RelativeLayout cal_view = null;

	/**
	 * Maps a grid index to a 1-based day of the shown month using iDate, or INVALID_SEL for
	 * leading and trailing cells. With 3 leading cells in a 30-day month, index 3 gives 1, index
	 * 32 gives 30 and index 33 gives INVALID_SEL.
	 */
	private int getSelDay(int idx) {
		int fday, currMonth, lastMonth;
		currMonth = iDate[I_CDAY];
		lastMonth = iDate[I_SDAY];

		if(idx < lastMonth || idx >= (currMonth+lastMonth)) {
			return INVALID_SEL;
		}
		else {
			fday = idx+1-lastMonth;
		}
		return fday;
	}

	/**
	 * Recomputes the grid layout for sltDate's month; it has to run after any change to sltDate
	 * and before getSelDay or drawCalendar are used. Also moves cur_cal to the 1st.
	 */
	private void setDate() {
		cur_cal.set(sltDate[YEAR], sltDate[MONTH], 1);
		int cMonth = 0;
		// Counts up to getActualMaximum, so I_CDAY equals the month's length, 28 to 31.
		for(int i=1; i <= cur_cal.getActualMaximum(Calendar.DAY_OF_MONTH); i++){
			cMonth++;
		}
		iDate[I_CDAY] = cMonth;
		// Calendar.SUNDAY is 1, so a month starting on Sunday gets 0 leading cells and one
		// starting on Saturday gets 6.
		iDate[I_SDAY] = cur_cal.get(Calendar.DAY_OF_WEEK)-1;
		iDate[I_TODAY] = sltDate[I_TODAY];
	}

	/**
	 * Steps forward with year carry, so month 11 becomes month 0 of the next year; callers still
	 * need setCalendarData, drawCalendar and setMonthText.
	 */
	public void setNextMonth(){
		sltDate[MONTH]++;
		if(sltDate[MONTH] == 12){
			sltDate[MONTH] = 0;
			sltDate[YEAR]++;
		}
		setDate();
	}

	/**
	 * Steps back with year carry, so month 0 becomes month 11 of the previous year, then refreshes
	 * iDate.
	 */
	public void setPreviousMonth(){
		sltDate[MONTH]--;
		if(sltDate[MONTH] == -1){
			sltDate[MONTH] = 11;
			sltDate[YEAR]--;
		}
		setDate();
	}

	/**
	 * Takes the year and 0-based month as given, without range checks, and refreshes iDate.
	 */
	public void setMonth(int s_year, int s_month){
		sltDate[YEAR] = s_year;
		sltDate[MONTH] = s_month;
		setDate();
	}

	/**
	 * Wires the date-picker button plus a tap handler and a swipe handler for each of the 42
	 * cells. Runs once from onCreate; the tap handlers call getSelDay at tap time, so they follow
	 * later month changes without being reattached.
	 */
	private void setCalendarListener() {
		Button btn = (Button)findViewById(R.id.button6);
		btn.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				// Opens at cur_cal, which setCalendarData leaves on the 1st of the shown month.
				new DatePickerDialog(DiaryActivity.this, m_DateSetListener, cur_cal.get(Calendar.YEAR), cur_cal.get(Calendar.MONTH), cur_cal.get(Calendar.DAY_OF_MONTH)).show();
			} });

		// Each cell handler below holds its own fixed grid index and resolves it through getSelDay
		// when tapped.
		RelativeLayout relativeLayout01 = (RelativeLayout)findViewById(selLayoutId[0]);
		relativeLayout01.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				// Taps on leading and trailing cells are ignored.
				int day = getSelDay(0);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout02 = (RelativeLayout)findViewById(selLayoutId[1]);
		relativeLayout02.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(1);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout03 = (RelativeLayout)findViewById(selLayoutId[2]);
		relativeLayout03.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(2);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout04 = (RelativeLayout)findViewById(selLayoutId[3]);
		relativeLayout04.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(3);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout05 = (RelativeLayout)findViewById(selLayoutId[4]);
		relativeLayout05.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(4);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout06 = (RelativeLayout)findViewById(selLayoutId[5]);
		relativeLayout06.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(5);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout07 = (RelativeLayout)findViewById(selLayoutId[6]);
		relativeLayout07.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(6);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout08 = (RelativeLayout)findViewById(selLayoutId[7]);
		relativeLayout08.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(7);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout09 = (RelativeLayout)findViewById(selLayoutId[8]);
		relativeLayout09.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(8);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout10 = (RelativeLayout)findViewById(selLayoutId[9]);
		relativeLayout10.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(9);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout11 = (RelativeLayout)findViewById(selLayoutId[10]);
		relativeLayout11.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(10);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout12 = (RelativeLayout)findViewById(selLayoutId[11]);
		relativeLayout12.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(11);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout13 = (RelativeLayout)findViewById(selLayoutId[12]);
		relativeLayout13.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(12);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout14 = (RelativeLayout)findViewById(selLayoutId[13]);
		relativeLayout14.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(13);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout15 = (RelativeLayout)findViewById(selLayoutId[14]);
		relativeLayout15.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(14);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout16 = (RelativeLayout)findViewById(selLayoutId[15]);
		relativeLayout16.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(15);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout17 = (RelativeLayout)findViewById(selLayoutId[16]);
		relativeLayout17.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(16);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout18 = (RelativeLayout)findViewById(selLayoutId[17]);
		relativeLayout18.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(17);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout19 = (RelativeLayout)findViewById(selLayoutId[18]);
		relativeLayout19.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(18);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout20 = (RelativeLayout)findViewById(selLayoutId[19]);
		relativeLayout20.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(19);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout21 = (RelativeLayout)findViewById(selLayoutId[20]);
		relativeLayout21.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(20);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout22 = (RelativeLayout)findViewById(selLayoutId[21]);
		relativeLayout22.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(21);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout23 = (RelativeLayout)findViewById(selLayoutId[22]);
		relativeLayout23.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(22);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout24 = (RelativeLayout)findViewById(selLayoutId[23]);
		relativeLayout24.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(23);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout25 = (RelativeLayout)findViewById(selLayoutId[24]);
		relativeLayout25.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(24);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout26 = (RelativeLayout)findViewById(selLayoutId[25]);
		relativeLayout26.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(25);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout27 = (RelativeLayout)findViewById(selLayoutId[26]);
		relativeLayout27.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(26);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout28 = (RelativeLayout)findViewById(selLayoutId[27]);
		relativeLayout28.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(27);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout29 = (RelativeLayout)findViewById(selLayoutId[28]);
		relativeLayout29.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(28);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout30 = (RelativeLayout)findViewById(selLayoutId[29]);
		relativeLayout30.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(29);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout31 = (RelativeLayout)findViewById(selLayoutId[30]);
		relativeLayout31.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(30);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout32 = (RelativeLayout)findViewById(selLayoutId[31]);
		relativeLayout32.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(31);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout33 = (RelativeLayout)findViewById(selLayoutId[32]);
		relativeLayout33.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(32);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout34 = (RelativeLayout)findViewById(selLayoutId[33]);
		relativeLayout34.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(33);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout35 = (RelativeLayout)findViewById(selLayoutId[34]);
		relativeLayout35.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(34);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout36 = (RelativeLayout)findViewById(selLayoutId[35]);
		relativeLayout36.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(35);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout37 = (RelativeLayout)findViewById(selLayoutId[36]);
		relativeLayout37.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(36);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout38 = (RelativeLayout)findViewById(selLayoutId[37]);
		relativeLayout38.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(37);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout39 = (RelativeLayout)findViewById(selLayoutId[38]);
		relativeLayout39.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(38);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout40 = (RelativeLayout)findViewById(selLayoutId[39]);
		relativeLayout40.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(39);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout41 = (RelativeLayout)findViewById(selLayoutId[40]);
		relativeLayout41.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(40);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		RelativeLayout relativeLayout42 = (RelativeLayout)findViewById(selLayoutId[41]);
		relativeLayout42.setOnClickListener(new Button.OnClickListener(){
			@Override public void onClick(View view) {
				int day = getSelDay(41);
				if(day != INVALID_SEL){
					onSelected(day);
				}
			} });

		// Gathered so the swipe logic can be attached to all 42 cells in one loop; each gets its
		// own listener instance, but all share startx and endx.
		RelativeLayout touch[] = { relativeLayout01, relativeLayout02, relativeLayout03, relativeLayout04, relativeLayout05, relativeLayout06, relativeLayout07,
				relativeLayout08, relativeLayout09, relativeLayout10, relativeLayout11, relativeLayout12, relativeLayout13, relativeLayout14, relativeLayout15, relativeLayout16,
				relativeLayout17, relativeLayout18, relativeLayout19, relativeLayout20, relativeLayout21, relativeLayout22, relativeLayout23, relativeLayout24, relativeLayout25,
				relativeLayout26, relativeLayout27, relativeLayout28, relativeLayout29, relativeLayout30, relativeLayout31, relativeLayout32, relativeLayout33, relativeLayout34,
				relativeLayout35, relativeLayout36, relativeLayout37, relativeLayout38, relativeLayout39, relativeLayout40, relativeLayout41, relativeLayout42
		};

		for(int i=0;i<SEL_MAX;i++)
		{
			touch[i].setOnTouchListener(new RelativeLayout.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Recorded for every event; only its value at ACTION_UP is used.
					endx = event.getX();

					Log.v("layout","onTouch");

					// getX is relative to the touched cell, and events after ACTION_DOWN go to
					// that same cell, so start and end share one coordinate frame.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						startx = event.getX();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						//100 이상 옆으로 움직였다면 월 이동
						if(Math.abs(startx-endx) > 100){
							Log.v("layout","slide success");
							// Finger moved right (startx smaller) shows the previous month; moved
							// left shows the next month.
							if(startx-endx<0) {
								if(mTodayTextView != null)
									mTodayTextView.setBackgroundDrawable(null);
								setPreviousMonth();
								setCalendarData();
								drawCalendar();
								setMonthText();
							}
							else {
								if(mTodayTextView != null)
									mTodayTextView.setBackgroundDrawable(null);
								setNextMonth();
								setCalendarData();
								drawCalendar();
								setMonthText();
							}
						}
						else
						{
							Log.v("layout","slide fail");
						}
					}

					// Not consuming the event lets the cell's own touch handling, and so its click
					// listener, run as well.
					return false;
				}

			});
		}
	}

	/**
	 * Date picker result: jumps to the chosen year and month, ignores the chosen day and refreshes
	 * in the same order as the arrow buttons.
	 */
	DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
			if(mTodayTextView != null)
				mTodayTextView.setBackgroundDrawable(null);
			cur_cal.set(Calendar.YEAR, year);
			cur_cal.set(Calendar.MONTH, monthOfYear);
			cur_cal.set(Calendar.DAY_OF_MONTH, 1);
			// sltDate is what setDate reads, so it is updated before setDate derives the grid for
			// the chosen month.
			sltDate[YEAR] = year;
			sltDate[MONTH] = monthOfYear;

			setDate();
			setCalendarData();
			drawCalendar();
			setMonthText();
		}
	};


	/**
	 * Counts days from the current child's birth to the given date (month 1-based), with the birth
	 * day as 1. Each call loads the child's record through a new BabyMCDataMgr and uses that
	 * record's birth date.
	 */
	public int getPassDay( int year, int month, int day ) {
		Calendar cal = Calendar.getInstance();
		BabyMCDataMgr dataMgr = new BabyMCDataMgr(this);
		MyBabyData curBaby = dataMgr.getBabyData( PR.mMainAct.mCurBaby.nChildId );
		// Birth set to 00:00:00 and the target to 23:59:59, so any date on or after the birth day
		// spans nearly a whole day more than the full days between them.
		curBaby.dBirthDate.set(Calendar.HOUR_OF_DAY, 0);
		curBaby.dBirthDate.set(Calendar.MINUTE, 0);
		curBaby.dBirthDate.set(Calendar.SECOND, 0);

		long nTimeA = curBaby.dBirthDate.getTimeInMillis();
		cal.set(year, month-1, day);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);

		long nTimeB = cal.getTimeInMillis();
		// Milliseconds in a day, 86,400,000.
		long nDay = 60*60*1000*24;
		int nPassDay = 0;
		// After birth: whole days plus one, e.g. the birth day itself gives 0 + 1 = 1 and the next
		// day 1 + 1 = 2.
		if( nTimeA < nTimeB) {
			nPassDay = (int) (((nTimeB - nTimeA) / nDay) + 1);
		}
		else {
			// Before birth the negative difference truncates toward zero: the day before birth
			// gives 0 and two days before gives -1; callers treat 0 or less as before birth.
			nPassDay = (int)((nTimeB - nTimeA)/nDay);
		}
		return nPassDay;
	}

}
