/*
 * Renders a home-screen month calendar for the baby bound to each widget instance, filling a fixed
 * 42-cell grid through RemoteViews. An update broadcast goes through onReceive, which creates the
 * shared data manager and passes every placed widget id to onUpdate. onUpdate prepares pixel sizes
 * and the built-in list of dated labels. updateAppWidget then loads the baby, its diary entries
 * and this month's anniversaries, sets sltDate to today and lets setDate compute the grid position
 * in iDate before drawCalendar fills each cell. Each cell can show a memo, a day count since
 * birth, a built-in label and a user anniversary, with today's cell highlighted last. The header
 * shows either a countdown to the birth date or the baby's age, and tapping the calendar opens
 * LoadingActivity.
 */
package pr.baby.myBabyWidget;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class CalendarWidget extends AppWidgetProvider {
    /**
     * Six rows of seven columns, the number of cells drawCalendar visits; a 31-day month that
     * starts in the last column needs 6 + 31 = 37 of them.
     */
    private static final int SEL_MAX = 42;   // 달력
    /**
     * Returned by getSelDay for a cell outside the displayed month; drawCalendar tests for the
     * same value as a literal -1.
     */
    private static final int INVALID_SEL = -1;
    
    private static final int I_SDAY = 0;
    private static final int I_CDAY = 1;
    private static final int I_TODAY = 2;

    /**
     * Current date that checkToday uses to choose the highlighted cell; it is replaced with a
     * fresh instance on every updateAppWidget call.
     */
    private static Calendar today_cal = Calendar.getInstance();
    /**
     * Indexes into sltDate: slot 0 holds the year and slot 1 the zero-based month.
     */
    private static final int YEAR=0, MONTH=1;

    /**
     * Two-digit day labels where index n shows day n+1, so callers pass day-1 or an already
     * zero-based slot.
     */
    public static final String[] dayString = {
            "01", "02", "03", "04", "05", "06", "07", "08", "09",
            "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
            "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31",
    };

    /**
     * One memo view for each of the first 37 cells only, filled by setMemo.
     */
    public static final int[] selImageViewId = {
            R.id.TextView00, R.id.TextView01_1, R.id.TextView02_1, R.id.TextView03_1, R.id.TextView04_1, R.id.TextView05_1, R.id.TextView06_1, R.id.TextView07_1,
            R.id.TextView08, R.id.TextView09, R.id.TextView10, R.id.TextView11, R.id.TextView12, R.id.TextView13, R.id.TextView14, R.id.TextView15,
            R.id.TextView16, R.id.TextView17, R.id.TextView18, R.id.TextView19, R.id.TextView20, R.id.TextView21, R.id.TextView22, R.id.TextView23,
            R.id.TextView24, R.id.TextView25, R.id.TextView26, R.id.TextView27, R.id.TextView28, R.id.TextView29, R.id.TextView30, R.id.TextView31,
            R.id.TextView32, R.id.TextView33, R.id.TextView34, R.id.TextView35, R.id.TextView36
    };

    /**
     * Day-number views for all 42 grid cells in row-major order, where column 0 is Sunday because
     * setDate derives the start column from DAY_OF_WEEK-1.
     */
    public static final int[] selTextViewId = {
            R.id.selTextView1, R.id.selTextView2, R.id.selTextView3, R.id.selTextView4, R.id.selTextView5, R.id.selTextView6, R.id.selTextView7,
            R.id.selTextView8, R.id.selTextView9, R.id.selTextView10, R.id.selTextView11, R.id.selTextView12, R.id.selTextView13, R.id.selTextView14,
            R.id.selTextView15, R.id.selTextView16, R.id.selTextView17, R.id.selTextView18, R.id.selTextView19, R.id.selTextView20, R.id.selTextView21,
            R.id.selTextView22, R.id.selTextView23, R.id.selTextView24, R.id.selTextView25, R.id.selTextView26, R.id.selTextView27, R.id.selTextView28,
            R.id.selTextView29, R.id.selTextView30, R.id.selTextView31, R.id.selTextView32, R.id.selTextView33, R.id.selTextView34, R.id.selTextView35,
            R.id.selTextView36, R.id.selTextView37, R.id.selTextView38, R.id.selTextView39, R.id.selTextView40, R.id.selTextView41, R.id.selTextView42
    };

    /**
     * Three extra views for each of the first 37 cells: index 0 takes the day-count or built-in
     * label (setDayCal), index 1 the anniversary bar and index 2 the anniversary name
     * (setAnniversary).
     */
    public static final int[][] selTextViewId2 = {
            {R.id.textView2, R.id.textView3, R.id.TextView07},
            {R.id.textView2_2, R.id.textView3_2, R.id.TextView07_2},
            {R.id.textView2_3, R.id.textView3_3, R.id.TextView07_3},
            {R.id.textView2_4, R.id.textView3_4, R.id.TextView07_4},
            {R.id.textView2_5, R.id.textView3_5, R.id.TextView07_5},
            {R.id.textView2_6, R.id.textView3_6, R.id.TextView07_6},
            {R.id.textView2_7, R.id.textView3_7, R.id.TextView07_7},
            {R.id.textView2_8, R.id.textView3_8, R.id.TextView07_8},
            {R.id.textView2_9, R.id.textView3_9, R.id.TextView07_9},
            {R.id.textView2_10, R.id.textView3_10, R.id.TextView07_10},
            {R.id.textView2_11, R.id.textView3_11, R.id.TextView07_11},
            {R.id.textView2_12, R.id.textView3_12, R.id.TextView07_12},
            {R.id.textView2_13, R.id.textView3_13, R.id.TextView07_13},
            {R.id.textView2_14, R.id.textView3_14, R.id.TextView07_14},
            {R.id.textView2_15, R.id.textView3_15, R.id.TextView07_15},
            {R.id.textView2_16, R.id.textView3_16, R.id.TextView07_16},
            {R.id.textView2_17, R.id.textView3_17, R.id.TextView07_17},
            {R.id.textView2_18, R.id.textView3_18, R.id.TextView07_18},
            {R.id.textView2_19, R.id.textView3_19, R.id.TextView07_19},
            {R.id.textView2_20, R.id.textView3_20, R.id.TextView07_20},
            {R.id.textView2_21, R.id.textView3_21, R.id.TextView07_21},
            {R.id.textView2_22, R.id.textView3_22, R.id.TextView07_22},
            {R.id.textView2_23, R.id.textView3_23, R.id.TextView07_23},
            {R.id.textView2_24, R.id.textView3_24, R.id.TextView07_24},
            {R.id.textView2_25, R.id.textView3_25, R.id.TextView07_25},
            {R.id.textView2_26, R.id.textView3_26, R.id.TextView07_26},
            {R.id.textView2_27, R.id.textView3_27, R.id.TextView07_27},
            {R.id.textView2_28, R.id.textView3_28, R.id.TextView07_28},
            {R.id.textView2_29, R.id.textView3_29, R.id.TextView07_29},
            {R.id.textView2_30, R.id.textView3_30, R.id.TextView07_30},
            {R.id.textView2_31, R.id.textView3_31, R.id.TextView07_31},
            {R.id.textView2_32, R.id.textView3_32, R.id.TextView07_32},
            {R.id.textView2_33, R.id.textView3_33, R.id.TextView07_33},
            {R.id.textView2_34, R.id.textView3_34, R.id.TextView07_34},
            {R.id.textView2_35, R.id.textView3_35, R.id.TextView07_35},
            {R.id.textView2_36, R.id.textView3_36, R.id.TextView07_36},
            {R.id.textView2_37, R.id.textView3_37, R.id.TextView07_37},
    };

    public static final int[] selLayoutId = {
            R.id.selLayout1, R.id.selLayout2, R.id.selLayout3, R.id.selLayout4, R.id.selLayout5, R.id.selLayout6, R.id.selLayout7,
            R.id.selLayout8, R.id.selLayout9, R.id.selLayout10, R.id.selLayout11, R.id.selLayout12, R.id.selLayout13, R.id.selLayout14,
            R.id.selLayout15, R.id.selLayout16, R.id.selLayout17, R.id.selLayout18, R.id.selLayout19, R.id.selLayout20, R.id.selLayout21,
            R.id.selLayout22, R.id.selLayout23, R.id.selLayout24, R.id.selLayout25, R.id.selLayout26, R.id.selLayout27, R.id.selLayout28,
            R.id.selLayout29, R.id.selLayout30, R.id.selLayout31, R.id.selLayout32, R.id.selLayout33, R.id.selLayout34, R.id.selLayout35,
            R.id.selLayout36, R.id.selLayout37, R.id.selLayout38, R.id.selLayout39, R.id.selLayout40, R.id.selLayout41, R.id.selLayout42
    };

    /**
     * Set in onUpdate and used for string resources and shared preferences while drawing.
     */
    Context mContext;
    /**
     * Reset to now at the start of each update, then moved to day 1 of the displayed month by
     * setDate.
     */
    private Calendar cur_cal = Calendar.getInstance();
    /**
     * Holds the year, the zero-based month and the day; updateAppWidget fills it with today's
     * date.
     */
    int[] sltDate = new int[3];   // 선택된 날짜
    /**
     * setDate writes slot 0 as the grid column of day 1 (0 for Sunday) and slot 1 as the number of
     * days in the month.
     */
    int[] iDate = new int[3]; // 0 : 시작 day, 1:end day, 선택된 Day
    /**
     * The child's user anniversaries whose year and month match the current month, read by
     * setAnniversary.
     */
    ArrayList<aniversaryData> aniList = null;
    Locale lo = Locale.getDefault();
    /**
     * Language code read once when the object is created; every localized branch compares against
     * it.
     */
    String languages = lo.getLanguage();
    String KOREAN = "ko";
    private TextView yearTextView = null;
    private TextView monthTextView = null;
    RelativeLayout cal_view = null;
    View mView = null;

    float starty = -1;
    float endy = -1;

    /**
     * Pixel height of 14dp, used for the label text views.
     */
    int px15 = 0;
    /**
     * Pixel height of 9dp, used for the anniversary bar.
     */
    int px10 = 0;
    
    /**
     * Baby bound to the widget being drawn; getPassDay and the header text both depend on it being
     * non-null.
     */
    MyBabyData curBaby = null;
    /**
     * Day count since birth for day 1 of the current month, from getPassDay; setDayCal adds each
     * cell's day offset to it.
     */
    int mPassDay = 0;
    
    /**
     * Diary entries loaded for the child with cur_cal, searched by day of month in setMemo.
     */
    public static ArrayList<Diary> dataList;
    
    /**
     * Static and shared, created in onReceive and onDeleted; every method that reads it expects
     * one of those to have run first.
     */
    private static BabyMCDataMgr dataMgr;
    
    /**
     * Built-in dated labels from initAniver, using one-based months; the list stays empty unless
     * the language is Korean.
     */
    ArrayList<CalendarAniverData> mAniverList = null;

    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Update broadcasts are handled here rather than by the base class, so the data manager
        // exists before onUpdate runs.
        if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        {
            dataMgr = new BabyMCDataMgr(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            // Ids are looked up for this provider rather than read from the intent, so every
            // placed instance is refreshed.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));

            onUpdate(context, appWidgetManager, appWidgetIds);
        }
        else
        {
            // All other actions go to the base class, which dispatches them to callbacks such as
            // onDeleted.
            super.onReceive(context, intent);
        }
    }

    /**
     * Rebuilds the fixed list of dated Korean labels on each update; the boolean marks a holiday
     * shown in red.
     */
    private void initAniver() {
        mAniverList = new ArrayList<>();

        if ( languages.equals(KOREAN) ) {
            CalendarAniverData d1 = new CalendarAniverData( 2017, 12, 7, "대설", false);
            mAniverList.add( d1 );

            CalendarAniverData d2 = new CalendarAniverData( 2017, 12, 22, "동지", false);
            mAniverList.add( d2 );

            CalendarAniverData d3 = new CalendarAniverData( 2017, 12, 25, "성탄절", true);
            mAniverList.add( d3 );

            CalendarAniverData d4 = new CalendarAniverData( 2018, 1, 1, "새해 첫날", true);
            mAniverList.add( d4 );

            CalendarAniverData d5 = new CalendarAniverData( 2018, 2, 4, "입춘", false);
            mAniverList.add( d5 );

            // A null description only marks the date as a holiday: the day number turns red, but
            // setDayCal falls through to its own label logic.
            CalendarAniverData d6 = new CalendarAniverData( 2018, 2, 15, null, true);
            mAniverList.add( d6 );

            CalendarAniverData d7 = new CalendarAniverData( 2018, 2, 16, "설날", true);
            mAniverList.add( d7 );

            CalendarAniverData d8 = new CalendarAniverData( 2018, 2, 17, null, true);
            mAniverList.add( d8 );

            CalendarAniverData d9 = new CalendarAniverData( 2018, 2, 18, null, true);
            mAniverList.add( d9 );

            CalendarAniverData d10 = new CalendarAniverData( 2018, 3, 1, "삼일절", true);
            mAniverList.add( d10 );

            CalendarAniverData d11 = new CalendarAniverData( 2018, 3, 2, "대보름", false);
            mAniverList.add( d11 );

            CalendarAniverData d12 = new CalendarAniverData( 2018, 4, 5, "식목일", false);
            mAniverList.add( d12 );

            CalendarAniverData d13 = new CalendarAniverData( 2018, 5, 1, "근로자의날", false);
            mAniverList.add( d13 );

            CalendarAniverData d14 = new CalendarAniverData( 2018, 5, 5, "어린이날", true);
            mAniverList.add( d14 );

            CalendarAniverData d15 = new CalendarAniverData( 2018, 5, 7, "대체공휴일", true);
            mAniverList.add( d15 );

            CalendarAniverData d16 = new CalendarAniverData( 2018, 5, 8, "어버이날", false);
            mAniverList.add( d16 );

            CalendarAniverData d17 = new CalendarAniverData( 2018, 5, 10, "유권자의날", false);
            mAniverList.add( d17 );

            CalendarAniverData d18 = new CalendarAniverData( 2018, 5, 15, "스승의날", false);
            mAniverList.add( d18 );

            CalendarAniverData d19 = new CalendarAniverData( 2018, 5, 22, "석가탄신일", true);
            mAniverList.add( d19 );

            CalendarAniverData d20 = new CalendarAniverData( 2018, 6, 6, "현충일", true);
            mAniverList.add( d20 );

            CalendarAniverData d21 = new CalendarAniverData( 2018, 6, 13, "지방선거", true);
            mAniverList.add( d21 );

            CalendarAniverData d22 = new CalendarAniverData( 2018, 6, 18, "단오", false);
            mAniverList.add( d22 );

            CalendarAniverData d23 = new CalendarAniverData( 2018, 6, 25, "한국전쟁", false);
            mAniverList.add( d23 );

            CalendarAniverData d24 = new CalendarAniverData( 2018, 7, 17, "제헌절", false);
            mAniverList.add( d24 );

            CalendarAniverData d25 = new CalendarAniverData( 2018, 7, 27, "중복", false);
            mAniverList.add( d25 );

            CalendarAniverData d26 = new CalendarAniverData( 2018, 8, 7, "입추", false);
            mAniverList.add( d26 );

            CalendarAniverData d27 = new CalendarAniverData( 2018, 8, 15, "광복절", true);
            mAniverList.add( d27 );

            CalendarAniverData d28 = new CalendarAniverData( 2018, 8, 16, "말복", false);
            mAniverList.add( d28 );

            CalendarAniverData d29 = new CalendarAniverData( 2018, 9, 24, "추석", true);
            mAniverList.add( d29 );

            CalendarAniverData d30 = new CalendarAniverData( 2018, 9, 25, null, true);
            mAniverList.add( d30 );

            CalendarAniverData d31 = new CalendarAniverData( 2018, 9, 26, "대체공휴일", true);
            mAniverList.add( d31 );

            CalendarAniverData d32 = new CalendarAniverData( 2018, 10, 3, "개천절", true);
            mAniverList.add( d32 );

            CalendarAniverData d33 = new CalendarAniverData( 2018, 10, 9, "한글날", true);
            mAniverList.add( d33 );

            CalendarAniverData d34 = new CalendarAniverData( 2018, 11, 7, "입동", false);
            mAniverList.add( d34 );

            CalendarAniverData d35 = new CalendarAniverData( 2018, 12, 7, "대설", false);
            mAniverList.add( d35 );

            CalendarAniverData d36 = new CalendarAniverData( 2018, 12, 22, "동지", false);
            mAniverList.add( d36 );

            CalendarAniverData d37 = new CalendarAniverData( 2018, 12, 25, "성탄절", true);
            mAniverList.add( d37 );

            CalendarAniverData d38 = new CalendarAniverData( 2019, 1, 1, "새해 첫날", true);
            mAniverList.add( d38 );

            CalendarAniverData d39 = new CalendarAniverData( 2019, 2, 4, null, true);
            mAniverList.add( d39 );

            CalendarAniverData d40 = new CalendarAniverData( 2019, 2, 5, "설날", true);
            mAniverList.add( d40 );

            CalendarAniverData d41 = new CalendarAniverData( 2019, 2, 6, null, true);
            mAniverList.add( d41 );

            CalendarAniverData d42 = new CalendarAniverData( 2019, 3, 1, "삼일절", true);
            mAniverList.add( d42 );

            CalendarAniverData d43 = new CalendarAniverData( 2019, 3, 6, "조합장선거", false);
            mAniverList.add( d43 );

            CalendarAniverData d44 = new CalendarAniverData( 2019, 3, 21, "춘분", false);
            mAniverList.add( d44 );

            CalendarAniverData d45 = new CalendarAniverData( 2019, 4, 5, "식목일", false);
            mAniverList.add( d45 );

            CalendarAniverData d46 = new CalendarAniverData( 2019, 4, 6, "한식", false);
            mAniverList.add( d46 );

            CalendarAniverData d47 = new CalendarAniverData( 2019, 4, 20, "곡우", false);
            mAniverList.add( d47 );

            CalendarAniverData d48 = new CalendarAniverData( 2019, 5, 1, "근로자의날", false);
            mAniverList.add( d48 );

            CalendarAniverData d49 = new CalendarAniverData( 2019, 5, 5, "어린이날", true);
            mAniverList.add( d49 );

            CalendarAniverData d50 = new CalendarAniverData( 2019, 5, 6, "대체공휴일", true);
            mAniverList.add( d50 );

            CalendarAniverData d51 = new CalendarAniverData( 2019, 5, 8, "어버이날", false);
            mAniverList.add( d51 );

            CalendarAniverData d52 = new CalendarAniverData( 2019, 5, 10, "유권자의날", false);
            mAniverList.add( d52 );

            CalendarAniverData d53 = new CalendarAniverData( 2019, 5, 12, "부처님오신날", true);
            mAniverList.add( d53 );

            CalendarAniverData d54 = new CalendarAniverData( 2019, 5, 15, "스승의날", false);
            mAniverList.add( d54 );

            CalendarAniverData d55 = new CalendarAniverData( 2019, 5, 21, "소만", false);
            mAniverList.add( d55 );

            CalendarAniverData d56 = new CalendarAniverData( 2019, 6, 6, "현충일", true);
            mAniverList.add( d56 );

            CalendarAniverData d57 = new CalendarAniverData( 2019, 6, 7, "단오", false);
            mAniverList.add( d57 );

            CalendarAniverData d58 = new CalendarAniverData( 2019, 6, 25, "한국전쟁", false);
            mAniverList.add( d58 );

            CalendarAniverData d59 = new CalendarAniverData( 2019, 7, 7, "소서", false);
            mAniverList.add( d59 );

            CalendarAniverData d60 = new CalendarAniverData( 2019, 7, 17, "제헌절", false);
            mAniverList.add( d60 );

            CalendarAniverData d61 = new CalendarAniverData( 2019, 7, 23, "대서", false);
            mAniverList.add( d61 );

            CalendarAniverData d62 = new CalendarAniverData( 2019, 8, 8, "입추", false);
            mAniverList.add( d62 );

            CalendarAniverData d63 = new CalendarAniverData( 2019, 8, 15, "광복절", true);
            mAniverList.add( d63 );

            CalendarAniverData d64 = new CalendarAniverData( 2019, 8, 23, "처서", false);
            mAniverList.add( d64 );

            CalendarAniverData d65 = new CalendarAniverData( 2019, 9, 8, "백로", false);
            mAniverList.add( d65 );

            CalendarAniverData d66 = new CalendarAniverData( 2019, 9, 12, null, true);
            mAniverList.add( d66 );

            CalendarAniverData d67 = new CalendarAniverData( 2019, 9, 13, "추석", true);
            mAniverList.add( d67 );

            CalendarAniverData d68 = new CalendarAniverData( 2019, 9, 14, null, true);
            mAniverList.add( d68 );

            CalendarAniverData d69 = new CalendarAniverData( 2019, 9, 23, "추분", false);
            mAniverList.add( d69 );

            CalendarAniverData d70 = new CalendarAniverData( 2019, 10, 3, "개천절", true);
            mAniverList.add( d70 );

            CalendarAniverData d71 = new CalendarAniverData( 2019, 10, 8, "한로", false);
            mAniverList.add( d71 );

            CalendarAniverData d72 = new CalendarAniverData( 2019, 10, 9, "한글날", true);
            mAniverList.add( d72 );

            CalendarAniverData d73 = new CalendarAniverData( 2019, 10, 24, "상강", false);
            mAniverList.add( d73 );

            CalendarAniverData d74 = new CalendarAniverData( 2019, 11, 8, "입동", false);
            mAniverList.add( d74 );

            CalendarAniverData d75 = new CalendarAniverData( 2019, 11, 22, "소설", false);
            mAniverList.add( d75 );

            CalendarAniverData d76 = new CalendarAniverData( 2019, 12, 7, "대설", false);
            mAniverList.add( d76 );

            CalendarAniverData d77 = new CalendarAniverData( 2019, 12, 22, "동지", false);
            mAniverList.add( d77 );

            CalendarAniverData d78 = new CalendarAniverData( 2019, 12, 25, "성탄절", true);
            mAniverList.add( d78 );
        }
    }

    /**
     * Keeps the child's anniversaries whose year and month equal cur_cal, which updateAppWidget
     * has just set to now; dataMgr must already exist.
     */
    public ArrayList<aniversaryData> getAniversarys(int nChildId) {
        ArrayList<aniversaryData> arrObj = dataMgr.getAniversary(nChildId);
        ArrayList<aniversaryData> sltObj = new ArrayList<>();

        int len = arrObj.size();
        aniversaryData data = null;

        for (int i = 0; i < len; i++) {
            data = arrObj.get(i);
            // Calendar.MONTH is zero-based on both sides, so the comparison needs no adjustment.
            if (data.dDate.get(Calendar.YEAR) == cur_cal.get(Calendar.YEAR) &&
                    data.dDate.get(Calendar.MONTH) == cur_cal.get(Calendar.MONTH)) {
                sltObj.add(data);
            }
        }

        return sltObj;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // With no ids, or none placed, there is nothing to draw.
        if (appWidgetIds == null)
        {
            return;
        }

        int count = appWidgetIds.length ;
        if (count <= 0)
            return;

        // The DPI helper is initialized before any dp2px call, both below and in setMonthText.
        WidgetDPIUtil.getInstance().init(context);

        // Built before the loop because setDayCal reads it for every cell of every widget.
        initAniver();

        px15 = (int)WidgetDPIUtil.getInstance().dp2px(14);
        px10 = (int)WidgetDPIUtil.getInstance().dp2px(9);
        // Must be set before updateAppWidget, which reads preferences and strings through it.
        mContext = context;

        // Perform this loop procedure for each Calendar widget
        for (int i = 0; i < count; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    private void checkToday(RemoteViews updateViews, int id, int day) {
        int sltYear = sltDate[YEAR];
        int sltMonth = sltDate[MONTH];

        int tYear = today_cal.get(Calendar.YEAR);
        int tMonth = today_cal.get(Calendar.MONTH);
        int tDay = today_cal.get(Calendar.DAY_OF_MONTH);

        if (sltYear == tYear && sltMonth == tMonth && tDay == day ) {
            updateViews.setTextColor(id, Color.parseColor("#ffffff"));
            updateViews.setInt(id, "setBackgroundResource", R.drawable.body_high3_shape );
        } else {
            updateViews.setInt(id, "setBackgroundResource", R.drawable.body_none_shape );
        }
    }

    /**
     * Builds and pushes the whole widget for one id; the steps run in a fixed order because each
     * reads fields that the previous one set.
     */
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {

        // Both calendars restart at now, so the widget always shows the current month, whatever
        // month was shown before.
        cur_cal = Calendar.getInstance() ;
        today_cal = Calendar.getInstance() ;

        curBaby = dataMgr.getBabyDataNonImg(widgetId);
        // A widget id with no bound baby is left unchanged.
        if (curBaby == null ) {
            return;
        }
        // Loaded per widget, because the static list is overwritten for each baby.
        dataList = dataMgr.getDiaryData(curBaby.nChildId, cur_cal);
        aniList = getAniversarys(curBaby.nChildId);
        
        // The month is passed one-based because getPassDay subtracts one; the result is the day
        // count on the 1st, from which setDayCal derives every other day.
        mPassDay = getPassDay(cur_cal.get(Calendar.YEAR), cur_cal.get(Calendar.MONTH)+1, 1);				
        try {
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_calendar);
            
            // sltDate must be set before setDate, which reads it to place day 1 in the grid.
            sltDate[YEAR] = cur_cal.get(Calendar.YEAR);
            sltDate[MONTH] = cur_cal.get(Calendar.MONTH);
            sltDate[2] = cur_cal.get(Calendar.DATE);

            // Set the text
            updateViews.setTextViewText(R.id.rightBtn, curBaby.sName);
            
            // setDate must run before drawCalendar, because getSelDay reads the iDate values it
            // writes.
            setDate();
            setCalendarData();
            setMonthText(updateViews);

            drawCalendar(updateViews);

            // Before the birth date the header shows a countdown; after it, the baby's age.
            if (PR.isFuture(curBaby.dBirthDate)) {
                Calendar remain = Calendar.getInstance();
                remain.set(Calendar.YEAR, curBaby.dBirthDate.get(Calendar.YEAR));
                remain.set(Calendar.MONTH, curBaby.dBirthDate.get(Calendar.MONTH));
                remain.set(Calendar.DAY_OF_MONTH, curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
         
                remain.set(Calendar.HOUR_OF_DAY, 0 );
                remain.set(Calendar.MINUTE, 0 );
                remain.set(Calendar.SECOND, 0 );
                
                // Steps back 280 days, that is 40 weeks, from the birth date.
                remain.add(Calendar.DATE, -280);

                int diffDay = BabyMCCalculator.getBornDay(curBaby.dBirthDate);
                
                int rDay = BabyMCCalculator.getPassDay(remain.get(Calendar.YEAR), remain.get(Calendar.MONTH)+1, remain.get(Calendar.DAY_OF_MONTH));
                rDay--;
                int rWeek = 0;
                int rMonth = 0;
                int rM = 0;

                if (rDay != 0) {
                    rWeek = rDay / 7;

                    rM = rDay % 7;
                }

                if (rWeek > 0) {
                    rMonth = rWeek / 4;
                }

                // Korean, Japanese and Chinese get a phrase containing the day count; French gets
                // J-N and every other language D-N, for example D-12 with 12 days left.
                if (languages.equals(KOREAN) ) {
                    String rStr = "출산 " + diffDay + "일전";
                    updateViews.setTextViewText(R.id.rightBtn2, rStr);
                } else if (languages.equals("ja") ) {
                    String rStr = "出産 " + diffDay + "日前";
                    updateViews.setTextViewText(R.id.rightBtn2, rStr);
                } else if (languages.equals("zh") || languages.equals("zh-rTW")) {
                    String rStr = "分娩前 " + diffDay + "天";
                    updateViews.setTextViewText(R.id.rightBtn2, rStr);
                } else  if (languages.equals("fr")) {
                    String rStr = "J-"+diffDay;
                    updateViews.setTextViewText(R.id.rightBtn2, rStr);
                } else {
                    String rStr = "D-"+diffDay;
                    updateViews.setTextViewText(R.id.rightBtn2, rStr);
                }
            } else {
                // CalMethod chooses the age rule and defaults to 1 when it has never been stored.
                SharedPreferences pref = mContext.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
                int calMethod = pref.getInt("CalMethod", 1);
                if ( calMethod == 1) {
                    Calendar now = Calendar.getInstance();
                    Calendar birth = Calendar.getInstance();
                    // Only the date parts are set, so birth keeps the current time of day.
                    birth.set(curBaby.dBirthDate.get(Calendar.YEAR), curBaby.dBirthDate.get(Calendar.MONTH), curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));

                    int months = PR.getMonths(now, birth);

                    int monthDays = 0;

                    Calendar birth2 = Calendar.getInstance();
                    birth2.set(curBaby.dBirthDate.get(Calendar.YEAR), curBaby.dBirthDate.get(Calendar.MONTH), curBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
                    // In the first month the leftover days are simply nBornedDay; PR.getMonthDays
                    // is only consulted once at least one month has passed.
                    if(months == 0){
                        monthDays = curBaby.nBornedDay;
                    }else{
                        monthDays = PR.getMonthDays(now, birth2, months);
                    }

                    // Leftover days are appended only for Korean, Japanese and Chinese; other
                    // languages show whole months only.
                    if(monthDays == 0) {
                        updateViews.setTextViewText(R.id.rightBtn2, months + PR.getMonthString(context, months));
                    } else if (languages.equals(KOREAN)|| languages.equals("ja") || languages.equals("zh") ) {
                        updateViews.setTextViewText(R.id.rightBtn2, months + PR.getMonthString(context, months) + monthDays + mContext.getString(R.string.day));
                    } else {
                        updateViews.setTextViewText(R.id.rightBtn2, months + PR.getMonthString(context, months));
                    }
                } else {
                    // Uses fixed 30-day months: 75 days gives 2 months and 15 days, and 60 days
                    // gives just 2 months.
                    if (curBaby.nBornedDay >= 30) {
                        int months = curBaby.nBornedDay / 30;
                        int leftDays = curBaby.nBornedDay % 30;

                        if (leftDays == 0) {
                            updateViews.setTextViewText(R.id.rightBtn2, months + mContext.getString(R.string.months));
                        } else if (languages.equals(KOREAN)|| languages.equals("ja")  || languages.equals("zh") ) {
                            updateViews.setTextViewText(R.id.rightBtn2, months + PR.getMonthString(context, months) + leftDays + mContext.getString(R.string.day));
                        } else {
                            updateViews.setTextViewText(R.id.rightBtn2, months + PR.getMonthString(context, months));
                        }
                    } else {
                        // Under 30 days the text is 0 followed by the month word that
                        // PR.getMonthString returns for one month.
                        updateViews.setTextViewText(R.id.rightBtn2, "0"+PR.getMonthString(context, 1));
                    }
                }
            }
            
            // Tapping the calendar area opens LoadingActivity.
            Intent intent2 = new Intent(context, LoadingActivity.class);
            PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, intent2, 0);
            updateViews.setOnClickPendingIntent(R.id.cal_view, pendingIntent2);
            
            // Nothing reaches the home screen until this call; an exception before it leaves the
            // previous widget content in place.
            appWidgetManager.updateAppWidget(widgetId, updateViews);
            
        } catch (Exception e) { e.printStackTrace(); }
        
    }    

    /**
     * Moves the displayed month (zero-based) and recomputes iDate; drawing is left to a later
     * resetUI call.
     */
    public void setMonth( int year, int month ) {
        sltDate[YEAR] = year;
        sltDate[MONTH] = month;
        setDate();
    }
    
    /**
     * Positions the displayed month in the grid, moving cur_cal to day 1 of sltDate's month and so
     * overwriting the now value set in updateAppWidget.
     */
    private void setDate() {
        int endDay = 0;

        cur_cal.set( sltDate[YEAR], sltDate[MONTH], 1 );

        // Counts up to the month's actual maximum, so iDate[1] ends as 28 to 31.
        for ( int i = 1; i <= cur_cal.getActualMaximum(Calendar.DATE); i++ ) {
            endDay++;
        }

        iDate[1] = endDay;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so day 1 lands in column 0 to 6; a month starting
        // on a Wednesday gives 3.
        iDate[0] = cur_cal.get( Calendar.DAY_OF_WEEK )-1; // 시작일

        iDate[2] = sltDate[2];   // sltDay

    }

    /**
     * December (11) rolls over to January (0) of the next year before setDate runs.
     */
    public void setNextMonth() {
        sltDate[MONTH]++;

        if ( sltDate[MONTH] == 12 ) {
            sltDate[MONTH]=0;
            sltDate[YEAR]++;
        }

        setDate();
    }

    /**
     * January rolls back to December of the previous year before setDate runs.
     */
    public void setPreviousMonth() {
        sltDate[MONTH]--;
        if ( sltDate[MONTH] == -1 ) {
            sltDate[MONTH]=11;
            sltDate[YEAR]--;
        }
        setDate();
    }

    /**
     * Here startDay holds the first-day column and endDay the length of the month, as read from
     * iDate.
     */
    private int getSelDay( int nId ) {
        int endDay = iDate[1];
        int startDay = iDate[0];

        // Cell nId maps to day nId+1-startDay: with startDay 3 and 30 days, cell 3 is day 1 and
        // cell 32 is day 30, while cells 0 to 2 and 33 to 41 return INVALID_SEL.
        if ( nId >= startDay && nId < endDay+startDay ) {
            return nId+1-startDay;
        }

        return INVALID_SEL;
    }

    /**
     * Chinese, Japanese and Korean put the year in textView13 and the month, made one-based, in
     * TextView01. Other languages swap the two, enlarge the month to 20dp with the year at 14dp,
     * and pad the gap between them.
     */
    private void setMonthText(RemoteViews updateViews) {

        if ( languages.equals(KOREAN)|| languages.equals("ja") || languages.equals("zh") || languages.equals("zh-rTW") || languages.equals("zh-tTW") ) {
            updateViews.setTextViewText(R.id.textView13, ""+ sltDate[YEAR]);
            updateViews.setTextViewText(R.id.TextView01, "" + (sltDate[MONTH]+1));
        } else {
            updateViews.setTextViewText(R.id.textView13, ""+ (sltDate[MONTH]+1));
            updateViews.setTextViewText(R.id.TextView01, "" + sltDate[YEAR]);

            updateViews.setTextViewTextSize(R.id.textView13, COMPLEX_UNIT_DIP, 20);
            updateViews.setTextViewTextSize(R.id.TextView01, COMPLEX_UNIT_DIP, 14);

            updateViews.setViewPadding( R.id.textView13, 0, 0, (int)WidgetDPIUtil.getInstance().dp2px(4), 0 );
            updateViews.setViewPadding( R.id.TextView01, 0, (int)WidgetDPIUtil.getInstance().dp2px(6), 0, 0 );
        }

    }

    /**
     * Writes the body of the first diary entry whose day of month equals sltDay, or an empty
     * string, and shows the view either way; year and month are not compared here.
     */
    private void setMemo( RemoteViews updateViews, int tvId, int sltDay ) {
    	int len = dataList.size();
    	Diary iObj = null;
    	String sBody = "";
    	
    	for (int i = 0; i < len; i++) {
    		iObj = dataList.get(i);
    		if ( sltDay == iObj.dDate.get( Calendar.DAY_OF_MONTH) )  {
    			sBody = iObj.sBody;
    			break;
    		}
    	}
    	updateViews.setInt(tvId, "setVisibility", View.VISIBLE );
        updateViews.setTextViewTextSize(tvId, COMPLEX_UNIT_DIP, 9);
        updateViews.setTextColor(tvId, Color.parseColor("#676767"));

        updateViews.setTextViewText(tvId, sBody);
    }

    /**
     * Counts days from the birth date to the given date, with the birth day counted as day 1;
     * month is one-based. It reloads the baby from dataMgr, so curBaby must already be set.
     */
    public int getPassDay(int year, int month, int day) {
        Calendar sltCal = Calendar.getInstance();

        MyBabyData baby = dataMgr.getBabyData(curBaby.nChildId);
        // Birth moves to the start of its day and the target to the end of its day, so the
        // division floors to whole elapsed days.
        baby.dBirthDate.set(Calendar.HOUR_OF_DAY, 0);
        baby.dBirthDate.set(Calendar.MINUTE, 0);
        baby.dBirthDate.set(Calendar.SECOND, 0);

        long birthDayTime = baby.dBirthDate.getTimeInMillis();		//Returns the time in milliseconds
        long passDayTime = 0;

        sltCal.set(year, month-1, day);
        sltCal.set(Calendar.HOUR_OF_DAY, 23);
        sltCal.set(Calendar.MINUTE, 59);
        sltCal.set(Calendar.SECOND, 59);
        passDayTime = sltCal.getTimeInMillis();

        int userPassDay = 0;

        // Example: born March 1 with target March 10, 9 days plus 23:59:59 floors to 9, plus one
        // gives 10, and target March 1 gives 1. A target before birth truncates toward zero, so
        // the day before birth gives 0 and earlier days give negative counts.
        if (birthDayTime < passDayTime) {
            userPassDay = (int) ((passDayTime - birthDayTime) / (1000 * 60 * 60 * 24)) + 1;
        } else {
            userPassDay = (int) ((passDayTime - birthDayTime) / (1000 * 60 * 60 * 24));
        }

        return userPassDay;
    }
    	
    /**
     * Fills the label below a day number. userPassDay grows by one per day from mPassDay: with 100
     * on the 1st, the 15th gives 114.
     */
    private void setDayCal(RemoteViews updateViews, int tvId, int sltDay, int selDayViewId) {
        int sMonth = sltDate[MONTH];
        int userPassDay = 0;

        userPassDay = mPassDay + sltDay - 1;

        updateViews.setInt(tvId, "setVisibility", View.VISIBLE );
        updateViews.setTextViewTextSize(tvId, COMPLEX_UNIT_DIP, 9);
        updateViews.setTextColor(tvId, Color.parseColor("#676767"));
        // The base style is applied first; the branches below only override color, text and
        // height.
        updateViews.setInt(tvId, "setBackgroundColor", Color.parseColor("#ffffff"));	    	

        // A built-in entry with a description takes precedence over every other label.
        Boolean bFlag = setDayCalAniversary( updateViews, tvId, sltDate[YEAR], sMonth+1, sltDay, selDayViewId );
        if ( bFlag == true ) {
            return;
        }

        // Days before birth, and the day just before it, get no count; the view collapses to
        // height 1 and leaves the layout.
        if ( userPassDay <= 0 ) {
            updateViews.setTextViewText(tvId,  "");
            updateViews.setInt(tvId, "setHeight", 1 );
            updateViews.setInt(tvId, "setVisibility", View.GONE );
        } else if ( languages.equals(KOREAN) ) {
            if ( sMonth == 11 && sltDay == 14 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "허그데이");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 0 && sltDay == 14 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "일기장데이");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 11 && sltDay == 25 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "크리스마스");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 10 && sltDay == 11 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "빼빼로데이");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 5 && sltDay == 14 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "키스데이");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 10 && sltDay == 14 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "무비데이");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 9 && sltDay == 14 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "와인데이");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 6 && sltDay == 14 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "실버데이");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 4 && sltDay == 14 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "로즈데이");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 2 && sltDay == 14 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "화이트데이");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( sMonth == 1 && sltDay == 14 ) {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  "발렌타인");
                updateViews.setInt(tvId, "setHeight", px15 );
            } else if ( userPassDay%2 == 1 )  {
                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId,  userPassDay+""+mContext.getString(R.string.day));
                updateViews.setInt(tvId, "setHeight", px15 );
            } else {
                updateViews.setTextViewText(tvId,  "");
                updateViews.setInt(tvId, "setHeight", 1 );
                updateViews.setInt(tvId, "setVisibility", View.GONE );
            }
        } else if (userPassDay%2 == 1) {
            updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
            updateViews.setTextViewText(tvId,  userPassDay+""+mContext.getString(R.string.day));
            updateViews.setInt(tvId, "setHeight", px15 );
        } else {
            updateViews.setTextViewText(tvId,  "");
            updateViews.setInt(tvId, "setHeight", 1 );
            updateViews.setInt(tvId, "setVisibility", View.GONE );
        }
    }

    /**
     * Scans the built-in list for the first entry with this year, one-based month and day. A
     * described entry writes its label, red for holidays and gray otherwise, and returns true. A
     * holiday also turns the day number red, even without a description. Otherwise it returns
     * false and setDayCal continues.
     */
    private Boolean setDayCalAniversary(RemoteViews updateViews, int tvId, int year, int month, int sltDay, int selDayViewId) {
        int len = mAniverList.size();
        Boolean bFlag = false;

        for ( int i = 0 ; i<len ; i++ ) {
            CalendarAniverData obj = mAniverList.get(i);
            if ( year == obj.year && month == obj.month && sltDay == obj.day ) {

                if ( obj.sDes != null ) {
                    updateViews.setTextViewText(tvId, obj.sDes );
                    updateViews.setInt(tvId, "setHeight", px15 );
                    if ( obj.bHoliday == true )
                        updateViews.setTextColor(tvId, Color.parseColor("#ec5564"));
                    else
                        updateViews.setTextColor(tvId, Color.parseColor("#757575"));
                    bFlag = true;
                }

                if ( obj.bHoliday == true ) {
                    updateViews.setTextColor(selDayViewId, Color.parseColor("#f65d68"));
                }
                break;
            }
        }
        return bFlag;
    }


    /**
     * Redraws the grid for the current sltDate and iDate into the given views; the caller still
     * has to push them through AppWidgetManager.
     */
    public void resetUI(RemoteViews updateViews ) {
        setCalendarData();
        drawCalendar(updateViews);
    }

    private void setCalendarData() {

    }

    /**
     * Fills all 42 cells: days of the displayed month in full color with their labels, and days of
     * the neighboring months in light gray.
     */
    private void drawCalendar(RemoteViews updateViews) {
        Calendar tmpCal = Calendar.getInstance();

        int tmpYear = sltDate[YEAR];
        // The previous month, wrapping January back to December of the prior year, supplies the
        // numbers for the leading cells.
        int tmpMonth = sltDate[MONTH]-1;

        if (tmpMonth ==-1) {
            tmpMonth = 11;
            tmpYear--;
        }
        tmpCal.set(tmpYear, tmpMonth, 1);
        int lastDay = tmpCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        int j = 0;
        for (int i = 0; i< SEL_MAX; i++) {
            int selDayViewId = selTextViewId[i];
            updateViews.setTextViewTextSize(selDayViewId, COMPLEX_UNIT_DIP, 11);
            int selMemoViewId;
            int[] cntId = {-1, -1, -1};

            // only the first 37 cells have memo and anniversary views
            if ( i < 37) {
                selMemoViewId = selImageViewId[i];
                cntId[0] = selTextViewId2[i][0];
                cntId[1] = selTextViewId2[i][1];
                cntId[2] = selTextViewId2[i][2];
            } else {
                selMemoViewId = -1;
            }

            // In-month cells never pass index 36 (start column at most 6, plus 31 days, minus
            // one), so they always have memo and label views; only out-of-month cells can carry
            // the -1 ids.
            j = getSelDay(i);
            if (j == -1) {
                if ( i < iDate[0] ) {
                    // Leading cells count back from the previous month's last day: with 31 days
                    // and iDate[0] of 3, cells 0 to 2 take indexes 28 to 30 and show 29, 30 and
                    // 31.
                    int nSlotI = (lastDay-iDate[0])+i;
                    updateViews.setTextViewText(selDayViewId, dayString[nSlotI] );
                } else {
                    // Trailing cells restart at 01 in the first cell after the month ends.
                    int nSlotI = i-(iDate[1]+iDate[0]);
                    updateViews.setTextViewText(selDayViewId, dayString[nSlotI] );
                }

                // Out-of-month cells are grayed and given the plain background, and their extra
                // views, where present, are hidden.
                updateViews.setTextColor(selDayViewId, Color.parseColor("#dddddd"));
                updateViews.setInt(selDayViewId, "setBackgroundResource", R.drawable.body_none_shape );

                if ( selMemoViewId != -1 ) {
                    updateViews.setInt(selMemoViewId, "setVisibility", View.INVISIBLE);
                    updateViews.setInt(cntId[0], "setVisibility", View.INVISIBLE);
                    updateViews.setInt(cntId[1], "setVisibility", View.INVISIBLE);
                    updateViews.setInt(cntId[2], "setVisibility", View.INVISIBLE);
                }
            } else {
                updateViews.setTextViewText(selDayViewId, dayString[j-1] );
                // Column 0 is Sunday (red) and column 6 is Saturday (blue), because iDate[0] comes
                // from DAY_OF_WEEK-1.
                int nColumn = i%7;
                if ( nColumn == 0 ) {
                    updateViews.setTextColor(selDayViewId, Color.parseColor("#f65d68"));
                } else if ( nColumn == 6 ) {
                    updateViews.setTextColor(selDayViewId, Color.parseColor("#4dc2d6"));
                } else {
                    updateViews.setTextColor(selDayViewId, Color.parseColor("#474747"));
                }

                // Every extra view is hidden first; the three setters below show only those that
                // have content.
                updateViews.setInt(selMemoViewId, "setVisibility", View.INVISIBLE);
                updateViews.setInt(cntId[0], "setVisibility", View.INVISIBLE);
                updateViews.setInt(cntId[1], "setVisibility", View.INVISIBLE);
                updateViews.setInt(cntId[2], "setVisibility", View.INVISIBLE);

                setMemo(updateViews, selMemoViewId, j);
                setDayCal(updateViews, cntId[0], j, selDayViewId);
                setAnniversary(updateViews, cntId[1], cntId[2], j);

                // Runs last so today's white text and highlight override the column or holiday
                // color.
                checkToday(updateViews, selDayViewId, j);
            }
        }


    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removes the stored binding for each deleted widget id; dataMgr is created here because
        // no update may have set it yet.
        final int length = appWidgetIds.length;

        dataMgr = new BabyMCDataMgr(context);
        for (int i = 0; i < length; i++) {
            dataMgr.deleteWidgetId(appWidgetIds[i]);
        }
    }

    /**
     * Shows the first user anniversary on sltDay, matched by day of month only, as a colored bar
     * plus its name. The name shrinks with length: under 6 characters 9dp, 6 characters 8dp, 7 or
     * 8 characters 7dp, longer names 6dp.
     */
    private void setAnniversary( RemoteViews updateViews, int progId, int tvId, int sltDay) {
        int len = aniList.size();
        aniversaryData aObj = null;

        for (int i = 0; i < len; i++) {
            aObj = aniList.get(i);
            if (sltDay == aObj.dDate.get(Calendar.DAY_OF_MONTH)) {
                updateViews.setInt(progId, "setVisibility", View.VISIBLE);
                updateViews.setInt(tvId, "setVisibility", View.VISIBLE);

                if (aObj.sName.length() < 6)
                    updateViews.setTextViewTextSize(tvId, COMPLEX_UNIT_DIP, 9);
                else if (aObj.sName.length() < 7)
                    updateViews.setTextViewTextSize(tvId, COMPLEX_UNIT_DIP, 8);
                else if (aObj.sName.length() < 9)
                    updateViews.setTextViewTextSize(tvId, COMPLEX_UNIT_DIP, 7);
                else
                    updateViews.setTextViewTextSize(tvId, COMPLEX_UNIT_DIP, 6);

                updateViews.setTextColor(tvId, Color.parseColor("#a4489a"));
                updateViews.setTextViewText(tvId, aObj.sName);

                updateViews.setInt(progId, "setBackgroundColor", Color.parseColor("#a4489a"));

                updateViews.setInt(progId, "setHeight", px10);
                updateViews.setInt(tvId, "setHeight", px15);
                return;
            }
        }

        // With no anniversary that day, both views collapse to height 1 and leave the layout.
        updateViews.setInt(progId, "setHeight", 1);
        updateViews.setInt(tvId, "setHeight", 1);
        updateViews.setInt(progId, "setVisibility", View.GONE);
        updateViews.setInt(tvId, "setVisibility", View.GONE);
    }
}
