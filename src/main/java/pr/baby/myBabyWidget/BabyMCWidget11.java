/*
 * Home-screen widget provider that draws one text line and a photo for the child bound to each
 * widget instance. An update broadcast is caught in onReceive, which stores the context and builds
 * dataMgrEX before it calls onUpdate. onUpdate builds the static BabyMCDataMgr and draws every
 * widget id. updateAppWidget reads through both managers, so it depends on that order. After birth
 * the text is days, age, months or weeks, chosen by a stored flag; before the due date it is a
 * countdown.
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

public class BabyMCWidget11 extends AppWidgetProvider {
		
	private static BabyMCDataMgr dataMgr;
	private static Context m_context;
	/**
	 * The language is read once, when the provider instance is built, and drives every language
	 * branch below; the comparisons are exact, so only the bare language code matches.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage();
	String KOREAN = "ko";
	private BabyDataMgrEX dataMgrEX = null;
	
	@Override 
	public void onEnabled(Context context) {
	}
	
	@Override 
	public void onDisabled(Context context) {}
	
	@Override 
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
	    // Update broadcasts are handled here instead of in the superclass, so m_context and
	    // dataMgrEX are set before onUpdate runs; the ids are looked up for this provider class,
	    // not taken from the intent.
	    if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
	    	AppWidgetManager am = AppWidgetManager.getInstance(context);
	    	m_context = context;
	    	dataMgrEX = new BabyDataMgrEX(m_context);
	    	this.onUpdate(context, am, am.getAppWidgetIds(new ComponentName(context, getClass())));
	    }else{
	        super.onReceive(context, intent);
	    }	
	}
		
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Nothing is drawn until the app has stored a nonzero AppStarted value; with the default 0
		// every widget keeps its previous look.
		SharedPreferences sharedPreferences = context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
		int nStarted = sharedPreferences.getInt("AppStarted", 0);
		if(nStarted==0)
			return;
				
		// A fresh data manager is created on each update and stored in the static field that
		// updateAppWidget reads.
		dataMgr = new BabyMCDataMgr(context);
		
		if(appWidgetIds==null)
			return;
		
		for(int appWidgetId : appWidgetIds){
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}
	
	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		
		// getBabyDataCircle returns null for a widget with no linked child, and such a widget is
		// left untouched.
		MyBabyData baby = dataMgr.getBabyDataCircle(appWidgetId);
		if(baby==null){
			return;
		}
				
		// The setting may be null; then the layout's own text colour is kept.
		WidgetData data = dataMgrEX.getWidgetSetting(baby.nChildId);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_11);
		
		boolean bBornedState = true;
		// A birth date still in the future selects the countdown branch below.
		if(PR.isFuture(baby.dBirthDate))
			bBornedState = false;
		
		if(bBornedState) {			
			// The flag defaults to 1: 1 shows days since birth, 2 shows age, 3 shows months, and
			// any other value shows weeks.
			int nFlagType = dataMgr.getFlagData(BabyMCDataMgr.FLAG_WIDGET11_TYPE, 1);
			
			if(nFlagType==1) {
				updateViews.setTextViewText(R.id.textView1, baby.nBornedDay + m_context.getString(R.string.day));
			}else if(nFlagType==2) {
				Calendar cal = Calendar.getInstance();
				if(languages.equals(KOREAN)) {
					// This count adds one to the difference of calendar years, so a child born in
					// the previous calendar year shows 2 whatever the month.
					int nAge = cal.get(Calendar.YEAR) - baby.dBirthDate.get(Calendar.YEAR) + 1;					
					updateViews.setTextViewText(R.id.textView1, nAge + m_context.getString(R.string.age));
				}else {
					// Full years: the year difference drops by one until the birthday's month and
					// day are reached. For example, a difference of 3 with today one day before
					// the birthday gives 2.
					int nAge = cal.get(Calendar.YEAR) - baby.dBirthDate.get(Calendar.YEAR);
					if(nAge > 0){
						if(cal.get(Calendar.MONTH) < baby.dBirthDate.get(Calendar.MONTH))
							nAge--;
						else if(cal.get(Calendar.MONTH) == baby.dBirthDate.get(Calendar.MONTH)){
							if(cal.get(Calendar.DAY_OF_MONTH) < baby.dBirthDate.get(Calendar.DAY_OF_MONTH))
								nAge--;
						}
					}
					updateViews.setTextViewText(R.id.textView1, nAge + PR.getYearString(context, nAge));
					// For Russian the text from getYearString is replaced with a suffix picked by
					// age range, and zero shows only the digit.
					if(languages.equals("ru")) {
		            	if(nAge==0)
		            		updateViews.setTextViewText(R.id.textView1, "0");	            	
		            	else if(nAge==1)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "год");
		            	else if(nAge<5)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "года");
		            	else if(nAge<21)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "лет");
		            	else if(nAge==21 || nAge==31 || nAge==41 || nAge==51 || nAge==61)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "год");
		            	else if(nAge<25)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "года");
		            	else if(nAge<31)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "лет");
		            	else if(nAge<35)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "года");
		            	else if(nAge<41)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "лет");
		            	else if(nAge<45)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "года");
		            	else if(nAge<51)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "лет");
		            	else if(nAge<55)
		            		updateViews.setTextViewText(R.id.textView1, nAge + "года");
			            else
			            	updateViews.setTextViewText(R.id.textView1, nAge + "лет");
					  }
				}					
			}else if(nFlagType==3) {
				SharedPreferences sharedPreferences = m_context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
				// CalMethod 1, the default, counts calendar months through PR; any other value
				// uses fixed 30-day months.
				int nMethod = sharedPreferences.getInt("CalMethod", 1);
				
				if(nMethod==1) {
					Calendar toDal = Calendar.getInstance();
					Calendar fromDar = Calendar.getInstance();
					// Only year, month and day are copied, so the time of day stays that of
					// Calendar.getInstance().
					fromDar.set(baby.dBirthDate.get(Calendar.YEAR), baby.dBirthDate.get(Calendar.MONTH), baby.dBirthDate.get(Calendar.DAY_OF_MONTH));
					
					int nIter = PR.getMonths(toDal, fromDar);
					
					Calendar cal = Calendar.getInstance();
					cal.set(baby.dBirthDate.get(Calendar.YEAR), baby.dBirthDate.get(Calendar.MONTH), baby.dBirthDate.get(Calendar.DAY_OF_MONTH));
					int nDays;
					// Within the first month the day count is simply nBornedDay.
					if(nIter==0)
						nDays = baby.nBornedDay;
					else
						nDays = PR.getMonthDays(toDal, cal, nIter);
					
					// An exact month shows only the month count. Otherwise Korean, Japanese and
					// Chinese show months and days with localized units, and other languages a
					// compact form such as 4m 12.
					if(nDays==0) {						
						updateViews.setTextViewText(R.id.textView1, nIter + PR.getMonthString(context, nIter));
					}else {
						if(languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh"))
							updateViews.setTextViewText(R.id.textView1, nIter + m_context.getString(R.string.amonth) + nDays + m_context.getString(R.string.day));
						else
							updateViews.setTextViewText(R.id.textView1, nIter + "m" + " " + nDays);
					}
				}else {
					if(baby.nBornedDay>=30) {
						// Fixed 30-day months: 75 days gives 2 months and 15 days.
						int nIter = baby.nBornedDay / 30;
						int nDays = baby.nBornedDay % 30;
						
						if(nDays==0) {
							updateViews.setTextViewText(R.id.textView1, nIter + m_context.getString(R.string.months));
						}else {
							if(languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh"))
								updateViews.setTextViewText(R.id.textView1, nIter + m_context.getString(R.string.amonth) + nDays + m_context.getString(R.string.day));
							else
								updateViews.setTextViewText(R.id.textView1, nIter + "m" + " " + nDays);
						}
					}else {
						// Under 30 days the text is a zero followed by the month word for a count
						// of 1.
						updateViews.setTextViewText(R.id.textView1, "0" + PR.getMonthString(context, 1));						
					}
				}
			}else {
				// Weeks and leftover days: 17 days gives 2 and 3, shown as 2+3 outside Korean,
				// Japanese and Chinese.
				int aju = baby.nBornedDay/7;
				int day = baby.nBornedDay%7;
				
				if(languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh"))
					updateViews.setTextViewText(R.id.textView1, aju + m_context.getString(R.string.aju) + day + PR.getDayString(context, day));
				else
					updateViews.setTextViewText(R.id.textView1, aju + "+" + day);
			}
		}else {
			
			// start of pregnancy: 280 days before the due date
			Calendar date = Calendar.getInstance();
			date.set(Calendar.YEAR, baby.dBirthDate.get(Calendar.YEAR));
			date.set(Calendar.MONTH, baby.dBirthDate.get(Calendar.MONTH));
			date.set(Calendar.DAY_OF_MONTH, baby.dBirthDate.get(Calendar.DAY_OF_MONTH));
			// Clearing the time fields puts the start date at midnight.
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.add(Calendar.DAY_OF_MONTH, -280);
			
			// Days left until the due date, as computed by BabyMCCalculator.
			int nRemainDay = BabyMCCalculator.getBornDay(baby.dBirthDate);
			
			// The +1 turns Calendar's zero-based month into the form passed to getPassDay. The
			// result minus one is split into weeks and days, so 45 gives 6 weeks and 3 days.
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

			int nFlagPregann = dataMgr.getFlagData(BabyMCDataMgr.FLAG_WIDGET11_TYPE, 1);
			
			// The countdown is the only text before birth; French uses a J- prefix and any
			// language not listed uses D-.
			if(languages.equals(KOREAN))
				updateViews.setTextViewText(R.id.textView1, "출산" + nRemainDay + "일전");
			else if(languages.equals("ja"))
				updateViews.setTextViewText(R.id.textView1, "出産" + nRemainDay + "日前");
			else if(languages.equals("zh") || languages.equals("zh-rTW"))
				updateViews.setTextViewText(R.id.textView1, "分娩前" + nRemainDay + "天");
			else 
				if(languages.equals("fr")) {
					updateViews.setTextViewText(R.id.textView1, "J-" + nRemainDay);
				}else {
					updateViews.setTextViewText(R.id.textView1, "D-" + nRemainDay);
				}
		}
		
		// The colour comes from the child's widget setting.
		if(data!=null)
			updateViews.setTextColor(R.id.textView1, data.nWordColor);
		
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
