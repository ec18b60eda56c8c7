/*
 * Static helpers and process-wide state for a baby-tracking widget app: theme lookups, calendar
 * arithmetic, unit labels that follow the locale, and one ongoing status-bar notification per
 * child. startAlarm schedules a broadcast to AlwaysReceiver just after midnight and then calls
 * barAlarmUpdate. barAlarmUpdate loads every child and calls barAlarm for each one whose widget
 * setting allows it. barAlarm fills a RemoteViews layout with the child's name and age, blood
 * type, and either pregnancy progress or elapsed time, then posts it under id 10000 plus the child
 * id, the same id barAlarmOff cancels. initTheme must set theme_num before setCheck, the colour
 * fields or theme_l_back_res reflect the stored theme.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Every member is static, so the fields act as state shared by every caller in the process, with
 * no synchronization around them.
 */
class PR {
    public static int Version = 367;

    public static int mAddCnt = 0;
    public static int mModifyCnt = 0;

    public static boolean bFullAd = false;

    public static String AD_ADAM = "YOUR_ADAM_UNIT_ID";
    public static String AD_ADMOB = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String ADMOB_FULL = "YOUR_ADMOB_FULL_UNIT_ID";
    public static String ADMOB_NATIVE = "YOUR_ADMOB_NATIVE_UNIT_ID";
    public static String ADMOB_NATIVE_CMP = "YOUR_ADMOB_NATIVE_CMP_UNIT_ID";
    public static boolean mbNativeAd = true;

    public static MainActivity mMainAct = null;

    public static boolean mAppEnd = true;

    public static ScreenOnReceiver screenOnReceiver;

    public static boolean bodyNoteOn = false;

    /**
     * Only values 1 to 16 match a branch in the theme lookups. Any other value, including this
     * initial 0, leaves the colour strings unchanged, makes getThemeBackIcon return 0 and makes
     * setCheck leave an enabled check image untouched.
     */
    public static int theme_num = 0;	//테마 종류
    /**
     * These start values equal theme 3's colours, and 3 is also the second argument initTheme
     * passes to getFlagData.
     */
    public static int theme_color = Color.parseColor("#a4489a");
    public static int theme_txt_color = Color.parseColor("#813879");

    /**
     * The string forms are kept in step with the int fields: getThemeColor and getThemeTxtColor
     * write the string first and then parse it into the int.
     */
    public static String s_theme_color = "#a4489a";
    public static String s_theme_txt_color = "#813879";

    /**
     * Set only by initTheme from getThemeBackIcon, so it holds 0 until initTheme runs or when
     * theme_num is outside 1 to 16.
     */
    public static int theme_l_back_res;	//테마별 백 아이콘

    public static BabyEditPopup mBabyEditPopup = null;

    //키보드가 올라온 상태인지
    public static boolean KEYBOARD_ON = false;


    /**
     * Recycles the diary's bitmaps and nulls each reference, so later code that checks for null
     * does not touch a recycled bitmap. A null diary is ignored.
     */
    public static void releaseDiary(Diary diary) {
        if (diary == null)
            return;

        if (diary.bmVideoPicture != null) {
            diary.bmVideoPicture.recycle();
            diary.bmVideoPicture = null;
        }
        // The bound is fixed at 10 rather than taken from the array, so bmPicture must hold at
        // least ten slots.
        for (int j = 0; j < 10; j++) {
            if (diary.bmPicture[j] != null) {
                diary.bmPicture[j].recycle();
                diary.bmPicture[j] = null;
            }
        }
    }

    /**
     * Schedules one UPDATE_ALARM broadcast to AlwaysReceiver. The PendingIntent always has request
     * code 0 and flags 0, so each call builds an equal PendingIntent, and AlarmManager replaces
     * the earlier alarm instead of adding a second one.
     */
    public static void startOneDayAlarm(Context context) {
        Intent intent = new Intent(context, AlwaysReceiver.class);
        intent.setAction("UPDATE_ALARM");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();

        // Only hour, minute and second are set, so the milliseconds of the current time remain.
        // With 500 ms left over, 23:59:59.500 plus 1001 ms fires at 00:00:00.501 the next day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        //오늘 자정 직후에 알람 실행
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23, setExactAndAllowWhileIdle is needed to fire on time while the device is
            // dozing. From API 19 to 22, setExact is used because plain set became inexact in API
            // 19. Before that, set is already exact.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+1001, sender);
        } else if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+1001, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+1001, sender);
        }
    }

    /**
     * theme_num must be assigned before the three lookups, because each of them reads it.
     */
    static public void initTheme(BabyMCDataMgr bmcdm) {
        theme_num = bmcdm.getFlagData(BabyMCDataMgr.FLAG_THEME, 3);

        getThemeColor();
        getThemeTxtColor();
        theme_l_back_res = getThemeBackIcon();
    }


    /**
     * An nWhich of 0 shows the disabled image, and any other value shows the enabled image for the
     * current theme. With theme_num outside 1 to 16, no branch matches and the view keeps its
     * previous image.
     */
    static public void setCheck(ImageView iv, int nWhich) {
        if (nWhich == 0)
            iv.setImageResource(R.drawable.check_disable);
        else {
            if (theme_num == 1)
                iv.setImageResource(R.drawable.red_check_enable);
            else if (theme_num == 2)
                iv.setImageResource(R.drawable.pink_check_enable);
            else if (theme_num == 3)
                iv.setImageResource(R.drawable.default_check_enable);
            else if (theme_num == 4)
                iv.setImageResource(R.drawable.blue_check_enable);
            else if (theme_num == 5)
                iv.setImageResource(R.drawable.b_check_enable);
            else if (theme_num == 6)
                iv.setImageResource(R.drawable.teal_check_enable);
            else if (theme_num == 7)
                iv.setImageResource(R.drawable.check_enable);
            else if (theme_num == 8)
                iv.setImageResource(R.drawable.green_check_enable);
            else if (theme_num == 9)
                iv.setImageResource(R.drawable.yellow_check_enable);
            else if (theme_num == 10)
                iv.setImageResource(R.drawable.orange_check_enable);
            else if (theme_num == 11)
                iv.setImageResource(R.drawable.coffee_check_enable);
            else if (theme_num == 12)
                iv.setImageResource(R.drawable.gray_check_enable);
            else if (theme_num == 13)
                iv.setImageResource(R.drawable.black_check_enable);
            else if (theme_num == 14)
                iv.setImageResource(R.drawable.sky_check_enable);
            else if (theme_num == 15)
                iv.setImageResource(R.drawable.red2_check_enable);
            else if (theme_num == 16)
                iv.setImageResource(R.drawable.bam_check_enable);
        }
    }

    /**
     * Returns nothing in spite of its name. It writes s_theme_txt_color and theme_txt_color. An
     * unmatched theme keeps the previous string, so the parse simply repeats the last colour.
     */
    static public void getThemeTxtColor() {
        if (theme_num == 1)
            s_theme_txt_color = "#913129";
        else if (theme_num == 2)
            s_theme_txt_color = "#c94174";
        else if (theme_num == 3)
            s_theme_txt_color = "#813879";
        else if (theme_num == 4)
            s_theme_txt_color = "#2c4270";
        else if (theme_num == 5)
            s_theme_txt_color = "#1b67ab";
        else if (theme_num == 6)
            s_theme_txt_color = "#00796b";
        else if (theme_num == 7)
            s_theme_txt_color = "#2f9698";
        else if (theme_num == 8)
            s_theme_txt_color = "#3a863d";
        else if (theme_num == 9)
            s_theme_txt_color = "#be9e3b";
        else if (theme_num == 10)
            s_theme_txt_color = "#f57c00";
        else if (theme_num == 11)
            s_theme_txt_color = "#5f453b";
        else if (theme_num == 12)
            s_theme_txt_color = "#455a64";
        else if (theme_num == 13)
            s_theme_txt_color = "#454f5e";
        else if (theme_num == 14)
            s_theme_txt_color = "#3383af";
        else if (theme_num == 15)
            s_theme_txt_color = "#b44747";
        else if (theme_num == 16)
            s_theme_txt_color = "#683940";

        theme_txt_color = Color.parseColor(s_theme_txt_color);
    }

    /**
     * Works like getThemeTxtColor for the main colour. An unmatched theme_num re-parses whatever
     * s_theme_color already holds.
     */
    static public void getThemeColor() {
        if (theme_num == 1)
            s_theme_color = "#bd4036";
        else if (theme_num == 2)
            s_theme_color = "#ea4c88";
        else if (theme_num == 3)
            s_theme_color = "#a4489a";
        else if (theme_num == 4)
            s_theme_color = "#3b5997";
        else if (theme_num == 5)
            s_theme_color = "#217dd0";
        else if (theme_num == 6)
            s_theme_color = "#009688";
        else if (theme_num == 7)
            s_theme_color = "#3bbec0";
        else if (theme_num == 8)
            s_theme_color = "#4caf50";
        else if (theme_num == 9)
            s_theme_color = "#eac248";
        else if (theme_num == 10)
            s_theme_color = "#ff9800";
        else if (theme_num == 11)
            s_theme_color = "#825e51";
        else if (theme_num == 12)
            s_theme_color = "#607d8b";
        else if (theme_num == 13)
            s_theme_color = "#2e3641";
        else if (theme_num == 14)
            s_theme_color = "#3da1d8";
        else if (theme_num == 15)
            s_theme_color = "#dd5555";
        else if (theme_num == 16)
            s_theme_color = "#96525c";

        theme_color = Color.parseColor(s_theme_color);
    }

    /**
     * Returns the back-icon drawable for themes 1 to 16 and 0 for anything else.
     */
    static public int getThemeBackIcon() {
        if (theme_num == 1)
            return R.drawable.l1_back_icon;
        else if (theme_num == 2)
            return R.drawable.l2_back_icon;
        else if (theme_num == 3)
            return R.drawable.l3_back_icon;
        else if (theme_num == 4)
            return R.drawable.l4_back_icon;
        else if (theme_num == 5)
            return R.drawable.l5_back_icon;
        else if (theme_num == 6)
            return R.drawable.l6_back_icon;
        else if (theme_num == 7)
            return R.drawable.l7_back_icon;
        else if (theme_num == 8)
            return R.drawable.l8_back_icon;
        else if (theme_num == 9)
            return R.drawable.l9_back_icon;
        else if (theme_num == 10)
            return R.drawable.l10_back_icon;
        else if (theme_num == 11)
            return R.drawable.l11_back_icon;
        else if (theme_num == 12)
            return R.drawable.l12_back_icon;
        else if (theme_num == 13)
            return R.drawable.l13_back_icon;
        else if (theme_num == 14)
            return R.drawable.l14_back_icon;
        else if (theme_num == 15)
            return R.drawable.l15_back_icon;
        else if (theme_num == 16)
            return R.drawable.l16_back_icon;

        return 0;
    }

    /**
     * Counts whole calendar months between two dates in either order. For example, from 10 Jan to
     * 10 Mar it returns 2, while from 31 Jan to 15 Mar it returns 1, because 31 Jan plus two
     * months is 31 Mar, which is later than the 15th.
     */
    public static int getMonths(Calendar date1, Calendar date2) {
        // date1 시간 값
        long dt1 = date1.getTimeInMillis();
        // date2이 더 크면 풀어줌. 즉 달수 찾을때 큰 날짜가 앞에 와야하므로..
        if (date2.getTimeInMillis() > dt1) {
            // Swaps the arguments so that date1 is always the later one. This ensures the month
            // loop below moves forward and reaches date1's month.
            return getMonths(date2, date1);
        }

        // dateCal 로 하나씩 1달씩 증가시켜서 날짜 비교해가기 위한 변수
        Calendar dateCal = Calendar.getInstance();
        // Only the year, month and date fields are compared later, so this zeroes the time of day.
        // The milliseconds kept from getInstance do not affect the result.
        dateCal.set(date2.get(Calendar.YEAR), date2.get(Calendar.MONTH),  date2.get(Calendar.DATE), 0, 0, 0);  // date2 날짜. 시분초 0

        // date1 년월일 구해둠
        int nY = date1.get(Calendar.YEAR);
        int nM = date1.get(Calendar.MONTH);
        int nD = date1.get(Calendar.DATE);

        // 두 날짜의 년월 같으면 0 리턴
        if ( nY == dateCal.get(Calendar.YEAR) && nM == dateCal.get(Calendar.MONTH) )
            return 0;

        // There is no loop bound. Termination relies on date1 being later than date2 and in a
        // different month, so adding months eventually lands in date1's year and month.
        for (int i = 0; ; i++) {
            // Each pass rebuilds dateCal from date2 and adds i+1 months rather than adding one
            // month to the previous value. This way a clamp such as 31 Jan to 28 Feb does not
            // carry into later months: i=1 gives 31 Mar, not 28 Mar.
            dateCal.set(date2.get(Calendar.YEAR), date2.get(Calendar.MONTH),  date2.get(Calendar.DATE), 0, 0, 0);  // date2 날짜. 시분초 0
            dateCal.add(Calendar.MONTH, i+1);                      // 1달씩 증가
            if (nY == dateCal.get(Calendar.YEAR) && nM == dateCal.get(Calendar.MONTH)) {
                // 년월이 같으면 날짜가 지났는지 따져서 달수 결정
                if (nD >= dateCal.get(Calendar.DATE))
                    return i + 1;

                return i;
            }
        }
    }

    /**
     * Returns the number of days from date2 plus nMonths months up to date1, stepping one day at a
     * time. barAlarm passes the count from getMonths, so the start falls on or before date1. For
     * example, 31 Jan 2023 plus one month clamps to 28 Feb, and stepping to 15 Mar gives 15.
     */
    public static int getMonthDays(Calendar date1, Calendar date2, int nMonths) {
        Calendar dateCal = Calendar.getInstance();
        dateCal.set(date2.get(Calendar.YEAR), date2.get(Calendar.MONTH),  date2.get(Calendar.DATE), 0, 0, 0);  // date2 날짜. 시분초 0
        dateCal.add(Calendar.MONTH, nMonths);

        // date1 년월일 구해둠
        int nY = date1.get(Calendar.YEAR);
        int nM = date1.get(Calendar.MONTH);
        int nD = date1.get(Calendar.DATE);

        int i = 0;
        // The loop keeps stepping while any of year, month or date of date1 exceeds that field of
        // dateCal. From a start on or before date1, it stops on date1's own day.
        while (nY > dateCal.get(Calendar.YEAR) || (nM > dateCal.get(Calendar.MONTH) || (nD > dateCal.get(Calendar.DATE)))) {
            dateCal.add(Calendar.DATE, 1);
            i++;
        }

        return i;
    }

    /**
     * Schedules the next midnight refresh and then updates the bar notifications at once, so they
     * do not wait for the alarm.
     */
    static public void startAlarm(Activity act, BabyMCDataMgr bmcdm) {
        startOneDayAlarm(act);

        //달력 바 알람 업데이트
        barAlarmUpdate(act, bmcdm);
    }
    /**
     * Runs for each child that getBabyData returns. A child without a widget setting gets a new
     * WidgetData stored first, and that new record then goes through the same nEtc2Color check.
     * This loop only posts notifications; it never removes them, which is done through
     * barAlarmOff.
     */
    public static void barAlarmUpdate(Context context, BabyMCDataMgr bmcdm) {
        BabyDataMgrEX bdmex = new BabyDataMgrEX(context);
        ArrayList<MyBabyData> arrList = bmcdm.getBabyData(bdmex, false);

        for (int i = 0; i < arrList.size(); i++) {
            MyBabyData baby = arrList.get(i);

            WidgetData wData = bdmex.getWidgetSetting(baby.nChildId);
            if (wData == null) {
                wData = new WidgetData(baby.nChildId);
                bdmex.addWidgetSetting(wData);
            }

            //nEtc2Color가 10이 아니면 상단바 알림 표시
            if (wData.nEtc2Color != 10)
                barAlarm(context, baby);
        }
    }

    /**
     * For ko, ja and zh it always returns R.string.age. For other languages, R.string.age is used
     * only above 1, so 0 and negative values take R.string.ayear.
     */
    public static String getYearString(Context context, int nYear) {
        Locale lan = Locale.getDefault();
        String strUserLanguage =lan.getLanguage();
        // Locale.getLanguage returns an empty string when no language is set. That case falls
        // through to the same singular and plural rule that the non-CJK branch uses.
        if ( strUserLanguage != null && !strUserLanguage.equals("")) {
            if (strUserLanguage.equals("ko") || strUserLanguage.equals("ja") || strUserLanguage.equals("zh")) { //한국어, 일본어, 중국어일때
                return context.getString(R.string.age);
            } else {
                if (nYear > 1)    //복수형
                    return context.getString(R.string.age);
                else
                    return context.getString(R.string.ayear);
            }
        }

        if (nYear > 1)    //복수형
            return context.getString(R.string.age);
        else
            return context.getString(R.string.ayear);
    }

    /**
     * Uses the same rule as getYearString: R.string.months for ko, ja and zh or any count above 1,
     * and R.string.amonth otherwise, including 0.
     */
    public static String getMonthString(Context context, int nMonth) {
        Locale lan = Locale.getDefault();
        String strUserLanguage =lan.getLanguage();
        if ( strUserLanguage != null && !strUserLanguage.equals("")) {
            if (strUserLanguage.equals("ko") || strUserLanguage.equals("ja") || strUserLanguage.equals("zh")) { //한국어, 일본어, 중국어일때
                return context.getString(R.string.months);
            } else {
                if (nMonth > 1)    //복수형
                    return context.getString(R.string.months);
                else
                    return context.getString(R.string.amonth);
            }
        }

        if (nMonth > 1)    //복수형
            return context.getString(R.string.months);
        else
            return context.getString(R.string.amonth);
    }

    /**
     * Uses the same rule: R.string.day for ko, ja and zh or any count above 1, and R.string.aday
     * for 1, 0 or negatives elsewhere.
     */
    public static String getDayString(Context context, int nDay) {
        Locale lan = Locale.getDefault();
        String strUserLanguage =lan.getLanguage();
        if ( strUserLanguage != null && !strUserLanguage.equals("")) {
            if (strUserLanguage.equals("ko") || strUserLanguage.equals("ja") || strUserLanguage.equals("zh")) { //한국어, 일본어, 중국어일때
                return context.getString(R.string.day);
            } else {
                if (nDay > 1)    //복수형
                    return context.getString(R.string.day);
                else
                    return context.getString(R.string.aday);
            }
        }

        if (nDay > 1)    //복수형
            return context.getString(R.string.day);
        else
            return context.getString(R.string.aday);
    }

    /**
     * Uses the same rule for weeks, with R.string.ju as the plural or CJK form and R.string.aju
     * otherwise.
     */
    public static String getWeekString(Context context, int nWeek) {
        Locale lan = Locale.getDefault();
        String strUserLanguage =lan.getLanguage();
        if ( strUserLanguage != null && !strUserLanguage.equals("")) {
            if (strUserLanguage.equals("ko") || strUserLanguage.equals("ja") || strUserLanguage.equals("zh")) { //한국어, 일본어, 중국어일때
                return context.getString(R.string.ju);
            } else {
                if (nWeek > 1)    //복수형
                    return context.getString(R.string.ju);
                else
                    return context.getString(R.string.aju);
            }
        }

        if (nWeek > 1)    //복수형
            return context.getString(R.string.ju);
        else
            return context.getString(R.string.aju);
    }

    //달력 바 알람 끄기
    public static void barAlarmOff(Context context, int nChildId) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id must equal the one barAlarm passes to notify, 10000 plus the child id. Otherwise
        // the ongoing notification stays.
        notificationManager.cancel(nChildId+10000);
    }

    //임신 또는 출산 예정인지
    public static boolean isFuture(Calendar dBirthDate) {
        Calendar currentCalendar = Calendar.getInstance();
        int nYear = currentCalendar.get(Calendar.YEAR);
        int nMonth = currentCalendar.get(Calendar.MONTH);
        int nDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

        if ( dBirthDate.get(Calendar.YEAR) >= nYear ) {
            if ( dBirthDate.get(Calendar.YEAR) > nYear )
                return true;

            if (dBirthDate.get(Calendar.MONTH) == nMonth) {
                if (dBirthDate.get(Calendar.DAY_OF_MONTH) > nDay)
                    return true;
            }
            else if (dBirthDate.get(Calendar.MONTH) > nMonth) {
                return true;
            }
        }

        return false;
    }

    /**
     * From API 26, a notification without a channel is not shown. This creates the silent channel
     * "777855" with no badge, lights or vibration and assigns it to the builder. On older versions
     * both objects stay untouched. It must run before builder.build().
     */
    public static void createNotiChannel(NotificationManager notificationManager, NotificationCompat.Builder builder) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("777855", "BabyWidget", importance);
            mChannel.setDescription("channel description");
            mChannel.setSound(null, null);
            mChannel.setShowBadge(false);
            mChannel.enableLights(false);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId("777855");
        }
    }

    //달력 바 알람
    public static void barAlarm(Context context, MyBabyData baby) {
        Locale lan = Locale.getDefault();
        String strUserLanguage =lan.getLanguage();

        try {
            //달력 바 띄우기
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            BabyMCDataMgr bmcdm = new BabyMCDataMgr(context);
            MyBabyData mbd = bmcdm.getCircleImg(baby.nChildId, true);

            Intent intent = new Intent(context, LoadingActivity.class);

            // CLEAR_TOP with SINGLE_TOP reuses an existing LoadingActivity at the top instead of
            // stacking another copy.
            intent.setFlags(  Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Every child uses the same request code 0 and an equal intent, so all the bar
            // notifications share one PendingIntent.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            //해당 색상 받기
            int nBack = bmcdm.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_COLOR, Color.parseColor("#ffffff"));

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.noti_layer);

            contentView.setInt(R.id.c13, "setBackgroundColor", nBack);

            // Ongoing and not auto-cancelled, so the notification stays until barAlarmOff cancels
            // it. The small icon comes from the child's flag through getNotiIconRes, and the group
            // key is the same number as the notify id.
            NotificationCompat.Builder mbuilder =
                    new NotificationCompat.Builder(context)
                            .setAutoCancel(false)
                            .setLocalOnly(true)
                            .setOngoing(true)
                            .setSmallIcon(getNotiIconRes(bmcdm.getChildFlagData(baby.nChildId, 0)))
                            .setContentIntent(pIntent)
                            .setSound(null).setVibrate(null)
                            .setGroup("" + (10000 + baby.nChildId))
                            .setWhen(System.currentTimeMillis())
                            .setContent(contentView)
            ;

            createNotiChannel(notificationManager, mbuilder);

            contentView.setTextViewText(R.id.TextView26, mbd.sName);

            String strAge = "";

            // Korean output shows the counting age, which is the year difference plus 1, followed
            // by the full age in brackets. For a birth on 15 Aug 2020 with today at 10 May 2024,
            // age is 5 and fakeAge drops from 4 to 3, because May is before August.
            if (strUserLanguage.equals("ko")) {
                // Calculate age when bornage
                // - If it's smaller than birthday, must be -1
                {
                    Calendar today = Calendar.getInstance();
                    int age = today.get(Calendar.YEAR) - baby.dBirthDate.get(Calendar.YEAR) + 1;
                    int fakeAge = today.get(Calendar.YEAR) - baby.dBirthDate.get(Calendar.YEAR);
                    // If birthday is not passed yet, -1
                    if (fakeAge > 0) {
                        if (today.get(Calendar.MONTH) < baby.dBirthDate.get(Calendar.MONTH)) {
                            fakeAge--;
                        } else if (today.get(Calendar.MONTH) == baby.dBirthDate.get(Calendar.MONTH) &&
                                today.get(Calendar.DAY_OF_MONTH) < baby.dBirthDate.get(Calendar.DAY_OF_MONTH)) {
                            fakeAge--;
                        }
                    }

                    strAge = age
                            + context.getString(R.string.age) +" "+ "(" + "만" + fakeAge
                            + "세" + ")"
                            + "   "
                    ;
                }
            } else {
                // Other languages show only the full age, reduced by one when this year's birthday
                // has not arrived yet.
                Calendar today = Calendar.getInstance();
                int age = today.get(Calendar.YEAR) - baby.dBirthDate.get(Calendar.YEAR);
                // If birthday is not passed yet, -1
                if (age > 0) {
                    if (today.get(Calendar.MONTH) < baby.dBirthDate.get(Calendar.MONTH)) {
                        age--;
                    } else if (today.get(Calendar.MONTH) == baby.dBirthDate.get(Calendar.MONTH) &&
                            today.get(Calendar.DAY_OF_MONTH) < baby.dBirthDate.get(Calendar.DAY_OF_MONTH)) {
                        age--;
                    }
                }

                strAge = age + getYearString(context, age) + "   ";
            }

            String myABO = "";
            // Values 1 to 4 map to A, B, O and AB. Any other value leaves the blood-type letters
            // empty.
            if (baby.nABO == 1) {
                myABO = "A";
            } else if (baby.nABO == 2) {
                myABO = "B";
            } else if (baby.nABO == 3) {
                myABO = "O";
            } else if (baby.nABO == 4) {
                myABO = "AB";
            }

            if (strUserLanguage.equals("ko") ||
                    strUserLanguage.equals("ja") || strUserLanguage.equals("zh") || strUserLanguage.equals("zh-rTW")) {
                // CJK text puts the blood-type letters before the ABO_TYPE label. Other languages
                // put the label first, followed by a space and the letters.
                contentView.setTextViewText(R.id.textView2, strAge + myABO + context.getString(R.string.ABO_TYPE));
            } else {
                contentView.setTextViewText(R.id.textView2, strAge + context.getString(R.string.ABO_TYPE)
                        + " " + myABO);
            }

            BabyDataMgrEX bdmex = new BabyDataMgrEX(context);
            WidgetData wData = bdmex.getWidgetSetting(baby.nChildId);

            // Both the name line and the second line use this colour. The default passed is the
            // theme 3 text colour.
            int nTxtColor = bmcdm.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_NAME_COLOR, Color.parseColor("#813879"));

            contentView.setTextColor(R.id.TextView26, nTxtColor);
            contentView.setTextColor(R.id.textView2, nTxtColor);

            // Treats a birth date after today as a due date and shows pregnancy progress instead
            // of elapsed age.
            if (isFuture(baby.dBirthDate)) {
                if (strUserLanguage.equals("ko") ||
                        strUserLanguage.equals("ja") || strUserLanguage.equals("zh") || strUserLanguage.equals("zh-rTW")) {
                    contentView.setTextViewText(R.id.textView2, myABO + context.getString(R.string.ABO_TYPE));
                } else {
                    contentView.setTextViewText(R.id.textView2, context.getString(R.string.ABO_TYPE)
                            + " " + myABO);
                }

                // 출산 예정일 280일 전 (임신 시작일)
                Calendar todayC = Calendar.getInstance();
                // Copies the due date at midnight and then moves back 280 days. A due date of 10
                // Oct 2024 gives 4 Jan 2024.
                todayC.set(baby.dBirthDate.get(Calendar.YEAR), baby.dBirthDate.get(Calendar.MONTH),
                        baby.dBirthDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                todayC.set(Calendar.HOUR_OF_DAY, 0);
                todayC.set(Calendar.MINUTE, 0);
                todayC.set(Calendar.SECOND, 0);
                todayC.add(Calendar.DATE, -280);

                // 태어나기 까지 남은 날
                int bornedDay = BabyMCCalculator.getBornDay(baby.dBirthDate);

                // Calendar.MONTH counts from 0, so +1 passes a 1-based month to getPassDay.
                int nGiyangDay = BabyMCCalculator.getPassDay(todayC.get(Calendar.YEAR), todayC.get(Calendar.MONTH)+1, todayC.get(Calendar.DAY_OF_MONTH)) - 1;
                int nGiyangWeek = 0;
                int nGiyangWeek2 = 0;	//주 단위로 나누고 남은 일
                int nMonthCnt = 0;
                if (nGiyangDay != 0) {
                    // Splits days into whole weeks and leftover days. 100 days gives 14 weeks and
                    // 2 days. Java's remainder takes the sign of the dividend, so -10 gives -1
                    // week and -3 days.
                    nGiyangWeek = nGiyangDay / 7;
                    nGiyangWeek2 = nGiyangDay % 7;
                }

                // The month count is weeks/4 + 1 for positive weeks, so 14 weeks gives month 4.
                // Negative weeks give 0, and 0 weeks gives 1.
                if (nGiyangWeek > 0) {
                    nMonthCnt = (nGiyangWeek / 4) + 1;
                } else if (nGiyangWeek < 0) {
                    nMonthCnt = 0;
                }
                else {
                    nMonthCnt = 1;
                }

                // ko, ja and zh get fixed sentences with days, weeks and months on the first line
                // and days until birth on the second. fr uses a "J-" prefix and other languages
                // use "D-", with the month count moved to the second line.
                if (strUserLanguage.equals("ko")) {
                    contentView.setTextViewText(R.id.textView1, "임신 " + nGiyangDay +"일, "+ nGiyangWeek + "주 " + nGiyangWeek2 + "일, "+ nMonthCnt + "개월");
                    contentView.setTextViewText(R.id.textView2, "태어나기까지 앞으로 "+bornedDay+"일");
                } else if (strUserLanguage.equals("ja")) {
                    contentView.setTextViewText(R.id.textView1, "妊娠" + nGiyangDay + "日, " + nGiyangWeek + "週" + nGiyangWeek2 + "日, " + nMonthCnt + "ヶ月");
                    contentView.setTextViewText(R.id.textView2, "生まれるまであと、" + bornedDay + "日");
                } else if (strUserLanguage.equals("zh") || strUserLanguage.equals("zh-rTW")) {
                    contentView.setTextViewText(R.id.textView1, "懷孕 " + nGiyangDay + "天, " + nGiyangWeek + "周" + nGiyangWeek2 + "天, " + nMonthCnt + "個月");
                    contentView.setTextViewText(R.id.textView2, "分娩前 " + bornedDay + "天");
                } else if (strUserLanguage.equals("fr")) {
                    contentView.setTextViewText(R.id.textView1, "J-" + bornedDay + ", " + nGiyangWeek + getWeekString(context, nGiyangWeek) +" "+ nGiyangWeek2 +getDayString(context, nGiyangWeek2));
                    contentView.setTextViewText(R.id.textView2, nMonthCnt +getMonthString(context, nMonthCnt));
                } else {
                    contentView.setTextViewText(R.id.textView1, "D-" + bornedDay + ", " + nGiyangWeek + getWeekString(context, nGiyangWeek) +" "+ nGiyangWeek2 +getDayString(context, nGiyangWeek2));
                    contentView.setTextViewText(R.id.textView2, nMonthCnt +getMonthString(context, nMonthCnt));
                }
            } else {
                // The text starts with the total days lived. CJK languages add weeks and leftover
                // days, while others add whole weeks only.
                String strBorn = baby.nBornedDay + getDayString(context, baby.nBornedDay) + "    ";
                int nWeek = baby.nBornedDay / 7;
                int nDay = baby.nBornedDay % 7;

                if (strUserLanguage.equals("ko") ||
                        strUserLanguage.equals("ja") || strUserLanguage.equals("zh")) {
                    strBorn += nWeek + getWeekString(context, nWeek) + nDay + getDayString(context, nDay) + "    ";
                } else {
                    strBorn += nWeek + getWeekString(context, nWeek) + "   ";
                }

                SharedPreferences prefs = context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
                // The stored method defaults to 1, which counts calendar months through getMonths
                // and getMonthDays. Any other value counts fixed 30-day months.
                int nCalMethod = prefs.getInt("CalMethod", 1);
                if (nCalMethod == 1) {
                    Calendar today = Calendar.getInstance();
                    Calendar birthDay = Calendar.getInstance();
                    // The three-field set keeps the current time of day, but getMonths compares
                    // only the year, month and date fields, so that time does not change the month
                    // count.
                    birthDay.set(baby.dBirthDate.get(Calendar.YEAR),
                            baby.dBirthDate.get(Calendar.MONTH),
                            baby.dBirthDate.get(Calendar.DAY_OF_MONTH));
                    // The argument order does not matter here, because getMonths swaps them so
                    // that the later date comes first.
                    int nMonth = PR.getMonths(today, birthDay);
                    //일수 구한다
                    Calendar positionDate = Calendar.getInstance();
                    positionDate.set(baby.dBirthDate.get(Calendar.YEAR),
                            baby.dBirthDate.get(Calendar.MONTH),
                            baby.dBirthDate.get(Calendar.DAY_OF_MONTH));
                    int nMonthDays = 0;
                    // Under one full month, the leftover days equal all days lived, so
                    // getMonthDays is skipped.
                    if (nMonth == 0)
                        nMonthDays = baby.nBornedDay;
                    else {
                        nMonthDays = PR.getMonthDays(today, positionDate, nMonth);
                    }

                    // With no leftover days only the months appear. Otherwise only CJK languages
                    // add the days, and other languages still show months alone.
                    if (nMonthDays == 0)
                        strBorn += (nMonth + getMonthString(context, nMonth));
                    else {
                        if (strUserLanguage.equals("ko") ||
                                strUserLanguage.equals("ja") || strUserLanguage.equals("zh")) {
                            strBorn += (nMonth + context.getString(R.string.months) + nMonthDays + getDayString(context, nMonthDays));
                        } else {
                            strBorn += (nMonth + getMonthString(context, nMonth));
                        }
                    }
                } else {
                    // 30-day months: 75 days gives 2 months and 15 days. Under 30 days, the text
                    // is 0 followed by the months string.
                    if (baby.nBornedDay >= 30) {
                        int nTheMonth = baby.nBornedDay / 30;
                        int nTheDay = (baby.nBornedDay % 30);
                        strBorn += (nTheMonth + getMonthString(context, nTheMonth) + nTheDay + getDayString(context, nTheDay));
                    }
                    else
                        strBorn += ("0" + context.getString(R.string.months));
                }

                contentView.setTextViewText(R.id.textView1, strBorn);
            }

            int nDateTxtColor = bmcdm.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_DATE_COLOR, Color.parseColor("#777777"));
            contentView.setTextColor(R.id.textView1, nDateTxtColor);

            // Without a picture, the layout keeps its own default image.
            if (mbd.bmPicture != null) {
                contentView.setImageViewBitmap(R.id.ImageView01, mbd.bmPicture);
            }

            //알림 표시
            notificationManager.notify(10000 + baby.nChildId, mbuilder.build());
        } catch (Exception e){
        }
    }

    /**
     * bTime only appends the weekday in brackets and adds no clock time. In Korean, Tuesday 5 Mar
     * 2024 gives "2024. 03. 05" followed by the yo_wha string in brackets. ja and zh use
     * "2024/03/05".
     */
    public static String getDisplayYMDY(Context context, Calendar date, boolean bTime) {
        Locale lan = Locale.getDefault();
        String strUserLanguage =lan.getLanguage();

        //요일 처리
        String[] dayOfWeek = {
                "(" + context.getString(R.string.yo_il) + ")",
                "(" + context.getString(R.string.yo_wal) + ")",
                "(" + context.getString(R.string.yo_wha) + ")",
                "(" + context.getString(R.string.yo_su) + ")",
                "(" + context.getString(R.string.yo_mog) + ")",
                "(" + context.getString(R.string.yo_kim) + ")",
                "(" + context.getString(R.string.yo_to) + ")",
        };

        String strDate = "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // from yo_il to yo_to.
        String strDayOfWeek = dayOfWeek[date.get(Calendar.DAY_OF_WEEK) - 1];

        if (strUserLanguage.equals("ko") ||
                strUserLanguage.equals("ja") || strUserLanguage.equals("zh") || strUserLanguage.equals("zh-rTW")
                || strUserLanguage.equals("zh-tTW")) {
            int nYear = date.get(Calendar.YEAR);
            int nMonth = date.get(Calendar.MONTH) + 1;
            int nDay = date.get(Calendar.DAY_OF_MONTH);

            String spliter = ". ";
            // Korean separates the parts with a dot and a space, and the other CJK languages use a
            // slash. The month and day are padded to two digits.
            if (!strUserLanguage.equals("ko"))
                spliter = "/";
            strDate = nYear + spliter;
            if (nMonth < 10)
                strDate += "0" + nMonth + spliter;
            else
                strDate += nMonth + spliter;

            if (nDay < 10)
                strDate += "0" + nDay;
            else
                strDate += nDay;

            if (bTime)
                strDate += strDayOfWeek;
        }
        else {
            // Other languages get the text returned by FileDateUtil.getModifiedDate, with the
            // weekday optionally added.
            if (bTime)
                return FileDateUtil.getModifiedDate(date.getTimeInMillis()) + strDayOfWeek;
            else
                return FileDateUtil.getModifiedDate(date.getTimeInMillis());
        }

        return strDate;
    }

    //데이터 버전 업데이트 따른 DB sync 작업
    public static void CheckDBSync(Activity act) {
        CheckDataMgr cdm = new CheckDataMgr(act);
        if (cdm.getVersion() != 1)
            return;

        BabyMCDataMgr bmcdm = new BabyMCDataMgr(act);
        BabyDataMgrEX bdmex = new BabyDataMgrEX(act);

        ArrayList<MyBabyData> arrBaby = bmcdm.getBabyData(bdmex, false);
        if (arrBaby != null && arrBaby.size() != 0) {
            ArrayList<CheckListData> checkList = cdm.getCheckListAll();
            for (int i = 0; i < checkList.size(); i++) {
                //기존 첫 아이에게
                CheckListData checkListData = checkList.get(i);
                bmcdm.addCheckList(BabyMCDataMgr.initCheckListData(checkListData, arrBaby.get(0).nChildId));
            }

            //예방 접종 건
            ArrayList<CheckListData> arrInjection = cdm.getInjection();
            for (int i = 0; i < arrInjection.size(); i++) {
                //기존 첫 아이에게
                CheckListData checkListData = arrInjection.get(i);
                bmcdm.addInjection(BabyMCDataMgr.initCheckListData(checkListData, arrBaby.get(0).nChildId));
            }
        }

        cdm.copydb(act);
    }

    /**
     * 해당 날짜를 반복 달 간격으로 늘려 오늘 이후의 다음 반복 날짜 계산
     * @param myDate 해당 날짜. 계산된 날짜로 바뀜
     * @param nTerm 반복 달
     * @return 다음 반복 날짜
     */
    public static Calendar getRepeatMonthDate(Calendar myDate, int nTerm) {
        Calendar today = Calendar.getInstance();
        Calendar midToday = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // midToday sits at 00:00:01 and today at 00:00:00. Whatever milliseconds either kept, a
        // date equal to today is therefore not counted as past and is returned as is.
        midToday.set(myDate.get(Calendar.YEAR), myDate.get(Calendar.MONTH),
                myDate.get(Calendar.DAY_OF_MONTH), 0, 0, 1);

        int nMonthDays = myDate.get(Calendar.DAY_OF_MONTH);

        //현재 날짜가 midnight_today 보다 크면
        int nMonth = nTerm;
        while (today.getTimeInMillis() > midToday.getTimeInMillis()) {
            midToday.set(myDate.get(Calendar.YEAR), myDate.get(Calendar.MONTH),
                    myDate.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
            midToday.add(Calendar.MONTH, nMonth);

            nMonth += nTerm;
        }

        // myDate is written only after the loop, because every pass reads its original fields. The
        // set call keeps myDate's own time of day, while the returned copy is at 00:00:01.
        myDate.set(midToday.get(Calendar.YEAR), midToday.get(Calendar.MONTH), midToday.get(Calendar.DAY_OF_MONTH));
        return midToday;
    }
    /**
     * Works like getRepeatMonthDate, but steps by whole years from the original date. For 29 Feb
     * 2020 with today at 10 May 2024, the loop passes through 29 Feb 2024 and returns 28 Feb 2025,
     * because add clamps the day in years without 29 February.
     */
    public static Calendar getRepeatYearDate(Calendar myDate) {
        Calendar today = Calendar.getInstance();
        Calendar midToday = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        midToday.set(myDate.get(Calendar.YEAR), myDate.get(Calendar.MONTH),
                myDate.get(Calendar.DAY_OF_MONTH), 0, 0, 1);

        //현재 날짜가 midnight_today 보다 크면
        int nYear = 1;
        while (today.getTimeInMillis() > midToday.getTimeInMillis()) {
            midToday.set(myDate.get(Calendar.YEAR), myDate.get(Calendar.MONTH),
                    myDate.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
            midToday.add(Calendar.YEAR, nYear);
            nYear += 1;
        }

        myDate.set(midToday.get(Calendar.YEAR), midToday.get(Calendar.MONTH), midToday.get(Calendar.DAY_OF_MONTH));
        return midToday;
    }

    /**
     * Values 0 to 35 map to noti1 to noti36, each one number higher. Any other value, including
     * negatives, falls back to noti1, the same as 0.
     */
    public static int getNotiIconRes(int nColor) {
        if (nColor == 0) {	//noti1
            return R.drawable.noti1;
        }
        else if (nColor == 1) {	//noti2
            return R.drawable.noti2;
        }
        else if (nColor == 2) {
            return R.drawable.noti3;
        }
        else if (nColor == 3) {
            return R.drawable.noti4;
        }
        else if (nColor == 4) {
            return R.drawable.noti5;
        }
        else if (nColor == 5) {
            return R.drawable.noti6;
        }
        else if (nColor == 6) {
            return R.drawable.noti7;
        }
        else if (nColor == 7) {
            return R.drawable.noti8;
        }
        else if (nColor == 8) {
            return R.drawable.noti9;
        }
        else if (nColor == 9) {
            return R.drawable.noti10;
        }
        else if (nColor == 10) {
            return R.drawable.noti11;
        }
        else if (nColor == 11) {
            return R.drawable.noti12;
        }
        else if (nColor == 12) {
            return R.drawable.noti13;
        }
        else if (nColor == 13) {
            return R.drawable.noti14;
        }
        else if (nColor == 14) {
            return R.drawable.noti15;
        }
        else if (nColor == 15) {
            return R.drawable.noti16;
        }
        else if (nColor == 16) {
            return R.drawable.noti17;
        }
        else if (nColor == 17) {
            return R.drawable.noti18;
        }
        else if (nColor == 18) {
            return R.drawable.noti19;
        }
        else if (nColor == 19) {
            return R.drawable.noti20;
        }
        else if (nColor == 20) {
            return R.drawable.noti21;
        }
        else if (nColor == 21) {
            return R.drawable.noti22;
        }
        else if (nColor == 22) {
            return R.drawable.noti23;
        }
        else if (nColor == 23) {
            return R.drawable.noti24;
        }
        else if (nColor == 24) {
            return R.drawable.noti25;
        }
        else if (nColor == 25) {
            return R.drawable.noti26;
        }
        else if (nColor == 26) {
            return R.drawable.noti27;
        }
        else if (nColor == 27) {
            return R.drawable.noti28;
        }
        else if (nColor == 28) {
            return R.drawable.noti29;
        }
        else if (nColor == 29) {
            return R.drawable.noti30;
        }
        else if (nColor == 30) {
            return R.drawable.noti31;
        }
        else if (nColor == 31) {
            return R.drawable.noti32;
        }
        else if (nColor == 32) {
            return R.drawable.noti33;
        }
        else if (nColor == 33) {
            return R.drawable.noti34;
        }
        else if (nColor == 34) {
            return R.drawable.noti35;
        }
        else if (nColor == 35) {
            return R.drawable.noti36;
        }
        return R.drawable.noti1;
    }
}
