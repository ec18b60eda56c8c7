/*
 * Home-screen widget provider that draws two text lines and a photo for the child bound to each
 * widget instance. onReceive routes update broadcasts straight to onUpdate. onUpdate checks the
 * AppStarted flag, sets the shared m_context, dataMgr and dataMgrEX, then calls updateAppWidget
 * for every id; updateAppWidget relies on those fields being set first. After birth, TextView26
 * shows days, age or weeks chosen by the w21 preference, and textView1 shows months. Before the
 * due date they show the countdown and the pregnancy weeks, and onDeleted drops the stored entry
 * of each removed widget id.
 */
package pr.baby.myBabyWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Locale;

public class BabyMCWidget21 extends AppWidgetProvider {

	private static BabyMCDataMgr dataMgr;
	private BabyDataMgrEX dataMgrEX = null;
	private static Context m_context;
	/**
	 * The language is read once per provider instance; the comparisons are exact, so a
	 * region-qualified code matches only where it is spelled out.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	
	String KOREAN = "ko";
	
	@Override 
	public void onEnabled(Context context) {
	}
	
	@Override 
	public void onDisabled(Context context) {}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		
		// Each removed widget id has its stored entry deleted through a new data manager;
		// m_context and dataMgrEX are not touched here.
		final int N = appWidgetIds.length;
		
		dataMgr = new BabyMCDataMgr(context);

		for (int i = 0; i < N; i++) {

			dataMgr.deleteWidgetId(appWidgetIds[i]);
			
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
	    // Update broadcasts skip the superclass and call onUpdate with all ids of this provider
	    // class, not the ids carried in the intent.
	    if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
	    	AppWidgetManager am = AppWidgetManager.getInstance(context);
	    	this.onUpdate(context, am, am.getAppWidgetIds(new ComponentName(context, getClass())));
	    }else{
	        super.onReceive(context, intent);
	    }		
	}
		
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		// Until the app stores a nonzero AppStarted value, no widget is redrawn and the shared
		// fields keep their earlier values.
		SharedPreferences sharedPreferences = context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
		int nStarted = sharedPreferences.getInt("AppStarted", 0);
		if(nStarted==0)
			return;
		
		// These three fields must be set before the loop, because updateAppWidget reads all of
		// them.
		m_context = context;
		dataMgr = new BabyMCDataMgr(context);
		dataMgrEX = new BabyDataMgrEX(m_context);
				
		if (appWidgetIds == null)
			return;

		for (int appWidgetId : appWidgetIds) {			
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	public void updateAppWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {
		
		// Null means no child is linked to this widget id, and the widget is left as it is.
		MyBabyData baby = dataMgr.getBabyDataCircle(appWidgetId);
		if(baby==null){
			return;
		}
		
		WidgetData data = dataMgrEX.getWidgetSetting(baby.nChildId);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_21);
		
		// The babywidget preference file also holds w21, CalMethod and AppStarted, which are read
		// below and in onUpdate.
		SharedPreferences pref = m_context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
		
		// A future birth date selects the pregnancy branch.
		boolean bBornedState = true;
		if(PR.isFuture(baby.dBirthDate))
			bBornedState = false;
		
		if(bBornedState) {
						
			if(languages.equals(KOREAN)) {									

				// TextView26 first gets the day count. A w21 value of 0 or 2 overwrites it with
				// age or weeks, while the default 1 keeps the days.
				updateViews.setTextViewText(R.id.TextView26, + baby.nBornedDay + m_context.getString(R.string.day));
				
				int nWidgetFlag = pref.getInt("w21", 1);
				
				if(nWidgetFlag==0){
					Calendar cal = Calendar.getInstance();
					
					// Korean age counts the birth year as 1
					int nKoreanAge = cal.get(Calendar.YEAR) - baby.dBirthDate.get(Calendar.YEAR) + 1;
					// Full age drops by one until this year's birthday is reached. For example, a
					// year difference of 5 with today one day before the birthday gives 4.
					int nAge = cal.get(Calendar.YEAR) - baby.dBirthDate.get(Calendar.YEAR);
					if(nAge > 0){
						if(cal.get(Calendar.MONTH) < baby.dBirthDate.get(Calendar.MONTH))
							nAge--;
						else if(cal.get(Calendar.MONTH) == baby.dBirthDate.get(Calendar.MONTH)){
							if(cal.get(Calendar.DAY_OF_MONTH) < baby.dBirthDate.get(Calendar.DAY_OF_MONTH))
								nAge--;
						}
					}
					// Both ages are shown together; the two formats differ only by a space before
					// the parenthesis, used when the first age has one digit.
					if(nKoreanAge<10)
						updateViews.setTextViewText(R.id.TextView26, nKoreanAge + m_context.getString(R.string.age) + " (만" + nAge + "세)");
					else
						updateViews.setTextViewText(R.id.TextView26, nKoreanAge + m_context.getString(R.string.age) + "(만" + nAge + "세)");
				}else if(nWidgetFlag==2){
					int aju = baby.nBornedDay/7;
					int day = baby.nBornedDay%7;
					
					updateViews.setTextViewText(R.id.TextView26, aju + m_context.getString(R.string.aju) + " " + day + PR.getDayString(context, day));
				}
				
			}else if(languages.equals("ja") || languages.equals("zh"))
			{
				// Japanese and Chinese follow the Korean layout but show only the full age.
				updateViews.setTextViewText(R.id.TextView26, + baby.nBornedDay + m_context.getString(R.string.day));
				
				int nWidgetFlag = pref.getInt("w21", 1);
				
				if(nWidgetFlag==0){
					Calendar cal = Calendar.getInstance();
					
					int nAge = cal.get(Calendar.YEAR) - baby.dBirthDate.get(Calendar.YEAR);
					if(nAge > 0){
						if(cal.get(Calendar.MONTH) < baby.dBirthDate.get(Calendar.MONTH))
							nAge--;
						else if(cal.get(Calendar.MONTH) == baby.dBirthDate.get(Calendar.MONTH)){
							if(cal.get(Calendar.DAY_OF_MONTH) < baby.dBirthDate.get(Calendar.DAY_OF_MONTH))
								nAge--;
						}
					}
					updateViews.setTextViewText(R.id.TextView26, nAge + PR.getYearString(context, nAge));
				}else if(nWidgetFlag==2){
					int aju = baby.nBornedDay/7;
					int day = baby.nBornedDay%7;
					
					updateViews.setTextViewText(R.id.TextView26, aju + m_context.getString(R.string.aju) + " " + day + PR.getDayString(context, day));
				}
			}
			else {
				
				// Other languages show a bare number of days, and weeks in a compact form such as
				// 3 +2.
				updateViews.setTextViewText(R.id.TextView26, "" + baby.nBornedDay);
				
				int nWidgetFlag = pref.getInt("w21", 1);
					
					if(nWidgetFlag==0){
						Calendar cal = Calendar.getInstance();			
		
						int nAge = cal.get(Calendar.YEAR) - baby.dBirthDate.get(Calendar.YEAR);
						if(nAge > 0){
							if(cal.get(Calendar.MONTH) < baby.dBirthDate.get(Calendar.MONTH))
								nAge--;
							else if(cal.get(Calendar.MONTH) == baby.dBirthDate.get(Calendar.MONTH)){
								if(cal.get(Calendar.DAY_OF_MONTH) < baby.dBirthDate.get(Calendar.DAY_OF_MONTH))
									nAge--;
								}
							}
						updateViews.setTextViewText(R.id.TextView26, nAge + PR.getYearString(context, nAge));
						// For Russian the age text is replaced by a suffix chosen by age range,
						// and 0 shows only the digit.
						if(languages.equals("ru")) {
			            	if(nAge==0)
			            		updateViews.setTextViewText(R.id.TextView26, "0");	            	
			            	else if(nAge==1)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "год");
			            	else if(nAge<5)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "года");
			            	else if(nAge<21)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "лет");
			            	else if(nAge==21 || nAge==31 || nAge==41 || nAge==51 || nAge==61)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "год");
			            	else if(nAge<25)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "года");
			            	else if(nAge<31)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "лет");
			            	else if(nAge<35)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "года");
			            	else if(nAge<41)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "лет");
			            	else if(nAge<45)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "года");
			            	else if(nAge<51)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "лет");
			            	else if(nAge<55)
			            		updateViews.setTextViewText(R.id.TextView26, nAge + "года");
				            else
				            	updateViews.setTextViewText(R.id.TextView26, nAge + "лет");
						}
					}else if(nWidgetFlag==2){
						// For example, 23 days gives 3 weeks and 2 days.
						int aju = baby.nBornedDay/7;
						int day = baby.nBornedDay%7;
						
						updateViews.setTextViewText(R.id.TextView26, aju + " +" + day);
					}								
				}
			
			SharedPreferences sharedPreferences = m_context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);			
			// After birth textView1 always shows months; CalMethod 1, the default, uses calendar
			// months through PR, and other values use fixed 30-day months.
			int nMethod = sharedPreferences.getInt("CalMethod", 1);
			
			if(nMethod==1) {
				Calendar toDal = Calendar.getInstance();
				Calendar fromDar = Calendar.getInstance();
				// Only the date fields are copied, so the time of day is the current one.
				fromDar.set(baby.dBirthDate.get(Calendar.YEAR), baby.dBirthDate.get(Calendar.MONTH), baby.dBirthDate.get(Calendar.DAY_OF_MONTH));
				
				int nIter = PR.getMonths(toDal, fromDar);
				
				Calendar cal = Calendar.getInstance();
				cal.set(baby.dBirthDate.get(Calendar.YEAR), baby.dBirthDate.get(Calendar.MONTH), baby.dBirthDate.get(Calendar.DAY_OF_MONTH));
				int nDays;
				// In the first month nDays is the whole nBornedDay.
				if(nIter==0)
					nDays = baby.nBornedDay;
				else
					nDays = PR.getMonthDays(toDal, cal, nIter);
				
				// An exact month shows only the month count. With leftover days, only Korean,
				// Japanese and Chinese add them; other languages drop the days.
				if(nDays==0) {
					updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter));
				}else {
					if(languages.equals(KOREAN))
						updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter) + nDays + m_context.getString(R.string.day));
					else if(languages.equals("ja"))
						updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter) + nDays + m_context.getString(R.string.day));
					else if(languages.equals("zh"))
						updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter) + nDays + m_context.getString(R.string.day));
					else
						updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter) + "");
					
				}
			}else {
				if(baby.nBornedDay>=30) {					
					// Fixed months of 30 days: 95 days gives 3 months and 5 days.
					int nIter = baby.nBornedDay / 30;
					int nDays = baby.nBornedDay % 30;
					
					if(nDays==0) {
						updateViews.setTextViewText(R.id.textView1, nIter + m_context.getString(R.string.months));
					}else {						
						
						if(languages.equals(KOREAN))
							updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter)  + nDays + m_context.getString(R.string.day));
						else if(languages.equals("ja"))
							updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter) + nDays + m_context.getString(R.string.day));
						else if(languages.equals("zh"))
							updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter) + nDays + m_context.getString(R.string.day));
						else
							updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter) + "");
					}
				}else {
					// Before day 30 the text is a zero with the month word for a count of 1.
					updateViews.setTextViewText(R.id.textView1, "0" + PR.getMonthString(context, 1));
				}
			}						
		}else {

			// start of pregnancy: 280 days before the due date
			Calendar date = Calendar.getInstance();
			date.set(Calendar.YEAR, baby.dBirthDate.get(Calendar.YEAR));
			date.set(Calendar.MONTH, baby.dBirthDate.get(Calendar.MONTH));
			date.set(Calendar.DAY_OF_MONTH, baby.dBirthDate.get(Calendar.DAY_OF_MONTH));
			// Clearing the time of day puts the start date at midnight.
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.add(Calendar.DAY_OF_MONTH, -280);
			
			// Days until the due date, as returned by BabyMCCalculator.
			int nRemainDay = BabyMCCalculator.getBornDay(baby.dBirthDate);
			
			// The +1 turns Calendar's zero-based month into the form passed to getPassDay. The
			// result minus one is split below into weeks and days, so 45 gives 6 weeks and 3 days.
			int iToday = BabyMCCalculator.getPassDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH)+1, date.get(Calendar.DAY_OF_MONTH)) - 1;
			int aju = 0;
			int day = 0;
			int month = 0;
			if(iToday!=0) {
				aju = iToday/7;
				day = iToday%7;
			}
			
			if(aju>0){
				month = aju/4;
			}

			
			// Korean, Japanese and Chinese show the days left and pregnancy weeks plus days with
			// inline units. French uses J- and any other language D-, and both of these show only
			// whole weeks.
			if(languages.equals(KOREAN)) {
				updateViews.setTextViewText(R.id.TextView26, "출산 " + nRemainDay + "일전");
				updateViews.setTextViewText(R.id.textView1, "임신 " + aju + "주" + day + "일");
			}				
			else if(languages.equals("ja"))
			{
				updateViews.setTextViewText(R.id.TextView26, "出産 " + nRemainDay + "日前");
				updateViews.setTextViewText(R.id.textView1, "妊娠 " + aju + "週" + day + "日");
			}
			else if(languages.equals("zh") || languages.equals("zh-rTW"))
			{
				updateViews.setTextViewText(R.id.TextView26, "分娩前 " + nRemainDay + "天");
				updateViews.setTextViewText(R.id.textView1, "懷孕 " + aju + "周" + day + "天");
			}
			else if(languages.equals("fr")) {
				updateViews.setTextViewText(R.id.TextView26, "J-" + nRemainDay);
				updateViews.setTextViewText(R.id.textView1, aju + PR.getWeekString(context, aju));
			}				
			else {
				updateViews.setTextViewText(R.id.TextView26, "D-" + nRemainDay);
				updateViews.setTextViewText(R.id.textView1, aju + PR.getWeekString(context, aju));
			}
		}
		
		// Both text lines take the colour from the child's widget setting when one exists.
		if(data!=null) {
			updateViews.setTextColor(R.id.TextView26, data.nWordColor);
			updateViews.setTextColor(R.id.textView1, data.nWordColor);
		}
		
		// Without a stored picture the layout's default image stays.
		if(baby.bmPicture!=null)
			updateViews.setImageViewBitmap(R.id.ImageView01, baby.bmPicture);
		
		// Tapping the c13 view starts LoadingActivity; the request code and the flags are both 0.
		Intent viewIntent = new Intent(context, LoadingActivity.class);
		PendingIntent viewPendingIntent = PendingIntent.getActivity(context, 0,
				viewIntent, 0);
		updateViews.setOnClickPendingIntent(R.id.c13, viewPendingIntent);
		
		// The assembled views replace the widget's whole content for this id.
		appWidgetManager.updateAppWidget(appWidgetId, updateViews);
	}

}
