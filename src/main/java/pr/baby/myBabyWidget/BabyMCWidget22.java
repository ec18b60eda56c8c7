/*
 * Keeps one widget layout up to date for each placed instance: a child's photo plus one line of
 * text giving age, a countdown or elapsed time. onReceive handles update broadcasts by collecting
 * every id of this provider and passing them to onUpdate. onUpdate does nothing until the
 * "AppStarted" preference is nonzero; after that it calls updateAppWidget once per id.
 * updateAppWidget loads the child's record, picks a layout from the stored background color and
 * alpha, formats the text from preferences and the device language, and pushes the views. Several
 * steps read the static m_context, which only an update broadcast in onReceive assigns.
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

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class BabyMCWidget22 extends AppWidgetProvider {
	
	/**
	 * Captured when the provider instance is created; languages holds the bare language code that
	 * every text branch below compares against.
	 */
	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage();
	String KOREAN = "ko";
    /**
     * Static, so the last manager built is shared across provider instances; each update path
     * replaces it before use.
     */
    private static BabyMCDataMgr dataMgr = null;
    private BabyDataMgrEX dataMgrEX = null;
    /**
     * Assigned only in onReceive's update branch, and read later by onUpdate and updateAppWidget
     * for managers, preferences and string resources.
     */
    private static Context m_context = null;

	@Override
	public void onReceive(Context context, Intent intent) {
	    // The update action is handled here instead of by the superclass, so the ids come from the
	    // component lookup below rather than from the intent's extras.
	    if (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    	m_context = context;
	    	
			ComponentName thisWidget = new ComponentName(context, getClass());
			// Covers every placed instance of this provider, so one broadcast refreshes all of
			// them.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			
			onUpdate(context, appWidgetManager, appWidgetIds);
	    } else {
	    	super.onReceive(context, intent);
	    }
	}
	
	
	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
		// Each deleted id is passed to the data manager so that its stored record for that widget
		// is removed.
		int deletedWidgets = appWidgetIds.length;
        dataMgr = new BabyMCDataMgr(context);
        
		
        for( int i = 0; i < deletedWidgets; i++){
        	dataMgr.deleteWidgetId(appWidgetIds[i]);
        }
	}

	@Override
	public void onEnabled(Context context) {
	

	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[]appWidgetIds){

		// Same preference file that updateAppWidget reads for "widget22opt" and "CalMethod".
		SharedPreferences preferences = context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
        
		// With the default of 0 the app has not marked itself started, so no widget is drawn yet.
		boolean initialized = (preferences.getInt("AppStarted", 0) != 0);
		
		if(initialized == false)
		{	
			return;
		}
        
        dataMgr = new BabyMCDataMgr(context);
		
		if(appWidgetIds == null)
			return;
		
		dataMgrEX = new BabyDataMgrEX(m_context);
		
		for(int  i=0; i < appWidgetIds.length; i++){
			int appWidgetId = appWidgetIds[i];
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * Builds the complete RemoteViews for one id and sends it; if no record exists for the id,
	 * nothing is sent and the widget keeps its current content.
	 */
	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId){
    	
    	// getBabyData receives a manager built on the caller's context, while widget settings are
    	// read through a manager built on m_context.
    	BabyDataMgrEX contextDataMgrEX = new BabyDataMgrEX(context);
    	dataMgr = new BabyMCDataMgr(m_context);
    	
    	dataMgrEX = new BabyDataMgrEX(m_context);

    	
    	MyBabyData data = dataMgr.getBabyData(appWidgetId, contextDataMgrEX);
    	
    	if(data != null){
    	
		// Settings are looked up by the child's id, not by the widget id.
		WidgetData wData = dataMgrEX.getWidgetSetting(data.nChildId);
		
	    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay(); 
        int width = display.getWidth();    // deprecated
        // Kept only when nBackColor is outside 0 to 3; every other case below replaces it.
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22);
        
		// With no stored settings the layout is widget_22_b65, the same as color 0 with alpha 65,
		// and the text color stays as the layout defines it.
		if(wData == null){
			updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_b65);
		}
		
		else if(wData.nBackColor == 0){	
			if(wData.nBackAlpha == 20){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_b20);
			}	
			else if(wData.nBackAlpha == 35){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_b35);
			}
			else if(wData.nBackAlpha == 50){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_b50);
			}
			else if(wData.nBackAlpha == 65){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_b65);
			}
			else {
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_b80);
			}
		}
		
		else if(wData.nBackColor == 1){	
			if(wData.nBackAlpha == 20){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_w20);
			}	
			else if(wData.nBackAlpha == 35){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_w35);
			}
			else if(wData.nBackAlpha == 50){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_w50);
			}
			else if(wData.nBackAlpha == 65){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_w65);
			}
			else {
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_w80);
			}
		}
		
		else if(wData.nBackColor == 2){	
			if(wData.nBackAlpha == 20){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_g20);
			}	
			else if(wData.nBackAlpha == 35){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_g35);
			}
			else if(wData.nBackAlpha == 50){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_g50);
			}
			else if(wData.nBackAlpha == 65){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_g65);
			}
			else {
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_g80);
			}
		}
		
		else if(wData.nBackColor == 3){	
			if(wData.nBackAlpha == 20){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_o20);
			}	
			else if(wData.nBackAlpha == 35){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_o35);
			}
			else if(wData.nBackAlpha == 50){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_o50);
			}
			else if(wData.nBackAlpha == 65){
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_o65);
			}
			else {
				updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22_o80);
			}
		}
		
		else
		updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_22);
		
		SharedPreferences preferences = m_context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);

		
		// 0 shows a day count, 1 shows months, 2 shows weeks and days, and any other value shows
		// age in years. A birth date in the future overrides all of these.
		int widget22opt = preferences.getInt("widget22opt", 0);
	
		
		   // A future date is treated as a due date, and only a countdown is shown.
		   if(PR.isFuture(data.dBirthDate)){
		    	
		    	Calendar pregnancyStart = Calendar.getInstance();
		    	
		    	// Copies the date with the time set to midnight, so the day arithmetic below
		    	// starts on a day boundary.
		    	Calendar born = Calendar.getInstance();
		    	born.set(Calendar.YEAR, data.dBirthDate.get(Calendar.YEAR));
		    	born.set(Calendar.MONTH, data.dBirthDate.get(Calendar.MONTH));
		    	born.set(Calendar.DAY_OF_MONTH, data.dBirthDate.get(Calendar.DAY_OF_MONTH));
		    	born.set(Calendar.HOUR_OF_DAY, 0);
		    	born.set(Calendar.MINUTE, 0);
		    	born.set(Calendar.SECOND, 0);
		    	
		    	// start of pregnancy: 280 days before the due date
		    	int nFixDays = 280;
		    	pregnancyStart.set(Calendar.YEAR, born.get(Calendar.YEAR));
		    	pregnancyStart.set(Calendar.MONTH, born.get(Calendar.MONTH));
		    	pregnancyStart.set(Calendar.DAY_OF_MONTH, born.get(Calendar.DAY_OF_MONTH));
		    	pregnancyStart.set(Calendar.HOUR_OF_DAY, 0);
		    	pregnancyStart.set(Calendar.MINUTE, 0);
		    	pregnancyStart.set(Calendar.SECOND, 0);
		    	// The pregnancy start is the due date moved back by nFixDays (280) days.
		    	pregnancyStart.add(Calendar.DAY_OF_MONTH, -1 * nFixDays);
		
		    	int reverseDay = BabyMCCalculator.getBornDay(data.dBirthDate);
		    	int pastDay = BabyMCCalculator.getPassDay( pregnancyStart.get(Calendar.YEAR), pregnancyStart.get(Calendar.MONTH) + 1, pregnancyStart.get(Calendar.DAY_OF_MONTH));
				
		    	pastDay -= 1;
		    	
		    	int pastDayW = 0;
				int pastDayM = 0;
		    	
		    	if(pastDay != 0){
					pastDayW = pastDay / 7;
					int week = pastDay % 7;
					
				}
				
				if(pastDayW > 0){
					pastDayM = pastDayW / 4;
				}
				
				// Only this value, from getBornDay, reaches the text; the values derived from
				// pregnancyStart do not.
				int nLeftDays = reverseDay;
		    	
		    	// Korean, Japanese and Chinese get localized wording around the number; French
		    	// uses a "J-" prefix and all other languages use "D-", e.g. "D-42".
		    	if(languages.equals(KOREAN)){
		    		updateViews.setTextViewText(R.id.TextView26, "출산" + (nLeftDays) + "일전");
		    	}
		    	else if(languages.equals("ja")){
		    		updateViews.setTextViewText(R.id.TextView26,  "出産" + (nLeftDays) + "日前");	
		    	}
		    	else if(languages.equals("zh") || languages.equals("zh-rTW")){
		    		updateViews.setTextViewText(R.id.TextView26,  "分娩前" + nLeftDays + "天");
		    	}
		    	else if(languages.equals("fr")){
		    		updateViews.setTextViewText(R.id.TextView26, "J-" + nLeftDays);
		    	}
		    	else {
		    		updateViews.setTextViewText(R.id.TextView26, "D-" + nLeftDays);
		    	}
				
		    }
		   else if(widget22opt == 0){
			          // Shows nBornedDay followed by the suffix that PR.getDayString returns for
			          // that count.
			          updateViews.setTextViewText(R.id.TextView26, (data.nBornedDay) + PR.getDayString(context, data.nBornedDay));
			          	
			    }
		           else if(widget22opt == 1){
		        	   // Default 1 counts calendar months through PR; 0 uses fixed 30-day months.
		        	   int nCalMethod = preferences.getInt("CalMethod", 1);
		        	   	if(nCalMethod == 1){
				        	   Calendar now = Calendar.getInstance();
				        	   Calendar original = Calendar.getInstance();
				        	   original.set(data.dBirthDate.get(Calendar.YEAR),
				        			   	data.dBirthDate.get(Calendar.MONTH),
				        			   	data.dBirthDate.get(Calendar.DAY_OF_MONTH));	  
				        	   	
				        	   	int monthDiff = PR.getMonths(now, original);
				        	   	int monthDays;
				        	   	
				        	   	Calendar original2 = Calendar.getInstance();
				        	   	original2.set(data.dBirthDate.get(Calendar.YEAR),
			        			   	data.dBirthDate.get(Calendar.MONTH),
			        			   	data.dBirthDate.get(Calendar.DAY_OF_MONTH));	
				        	   	
				        	   	// When no full month has passed, the leftover days are simply
				        	   	// nBornedDay.
				        	   	if(monthDiff==0){
				        	   		monthDays = data.nBornedDay;
				        	   	}
				        	   	else
				        	   	monthDays = PR.getMonthDays(now, original2, monthDiff);
				        		   	 		   	 
				        	   	
				        	   	// Exactly whole months show only the month count. Korean, Japanese
				        	   	// and Chinese add the leftover days. Other languages show months
				        	   	// only, with the suffix from PR.getMonthString.
				        	   	if(monthDays == 0){
				        	   		updateViews.setTextViewText(R.id.TextView26, monthDiff + m_context.getString(R.string.months));
				        	   	}
				        	   	else if(languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh")){
						        	updateViews.setTextViewText(R.id.TextView26, monthDiff + m_context.getString(R.string.months) + monthDays + m_context.getString(R.string.day));
				        	   	}
				        	   	else {
				        	   		updateViews.setTextViewText(R.id.TextView26, monthDiff + PR.getMonthString(context, monthDiff));
				        	   	}		 
		        	   	}
		        	   	
		        	   	else if(nCalMethod == 0){
		        	   		// Fixed 30-day months: 75 days gives 75/30 = 2 months and 75%30 = 15
		        	   		// days, so "2 months 15 days"; 60 days gives only "2 months"; fewer
		        	   		// than 30 days shows "0 months".
		        	   		if(data.nBornedDay >= 30){
					        	int monthD = data.nBornedDay / 30;
					        	int dayD = data.nBornedDay % 30;	
					        	if(dayD == 0)
					        	updateViews.setTextViewText(R.id.TextView26, monthD + m_context.getString(R.string.months));
					        	else
					        	updateViews.setTextViewText(R.id.TextView26, monthD + m_context.getString(R.string.months) + dayD + m_context.getString(R.string.day));
		        	   		}
		        	   	 	else {
		        	   	 		updateViews.setTextViewText(R.id.TextView26, "0" + m_context.getString(R.string.months));
		        	   	 	}
		        	   	}				        	  
		         }
		         
		           else if(widget22opt == 2){	        	
				        	// 17 days gives 17/7 = 2 weeks and 17%7 = 3 days. Korean, Japanese and
				        	// Chinese show both with localized units; other languages show "2 +3".
				        	int weeks = data.nBornedDay / 7;
				        	int days = data.nBornedDay % 7;	
				        	
				        	if(languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh"))
				        	updateViews.setTextViewText(R.id.TextView26, weeks + m_context.getString(R.string.aju) +  " " + days + PR.getDayString(context, days));
				        	else
				        	updateViews.setTextViewText(R.id.TextView26, weeks + " +" + days);	
		         }
		           else {
		        	   if(languages.equals(KOREAN)){	        		   
		        		   	Calendar now = Calendar.getInstance();
		        		   	// Korean display has two parts. age is the year difference plus one.
		        		   	// nManAge is the year difference, reduced by one while this year's
		        		   	// birthday has not yet come. Birth in October with a year difference
		        		   	// of 2, viewed in March, gives age 3 and nManAge 1.
		        		   	int age = now.get(Calendar.YEAR) - data.dBirthDate.get(Calendar.YEAR) + 1;
		        		   	int nManAge = now.get(Calendar.YEAR) - data.dBirthDate.get(Calendar.YEAR);
		        		   
		        		   	if(nManAge > 0){
		        		   		if(now.get(Calendar.MONTH) < data.dBirthDate.get(Calendar.MONTH))
		        		   			nManAge -= 1;
		        		   		else if(now.get(Calendar.MONTH) == data.dBirthDate.get(Calendar.MONTH)){
		        		   			if(now.get(Calendar.DAY_OF_MONTH) < data.dBirthDate.get(Calendar.DAY_OF_MONTH))
		        		   				nManAge -= 1;
		        		   		}
		        		   	}
		        		   	updateViews.setTextViewText(R.id.TextView26, age + m_context.getString(R.string.age) + " (만" + nManAge + "세)");
		        	   }
		        	   else {
		        		   Calendar now = Calendar.getInstance();
		        		   	// Full years: the year difference, minus one while this year's
		        		   	// birthday is still ahead (the month is earlier, or the same month and
		        		   	// an earlier day).
		        		   	int age = now.get(Calendar.YEAR) - data.dBirthDate.get(Calendar.YEAR);
		        		   	
		        		   	if(age > 0){
		        		   		if(now.get(Calendar.MONTH) < data.dBirthDate.get(Calendar.MONTH))
		        		   			age -= 1;
		        		   		else if(now.get(Calendar.MONTH) == data.dBirthDate.get(Calendar.MONTH)){
		        		   			if(now.get(Calendar.DAY_OF_MONTH) < data.dBirthDate.get(Calendar.DAY_OF_MONTH))
		        		   				age -= 1;
		        		   		}
		        		   	}
		        		   	
		        		   	updateViews.setTextViewText(R.id.TextView26, age + PR.getYearString(context, age));	
		        		   	
		        		   	// For Russian the text set just above is replaced by one chosen from
		        		   	// the age range. Age 0 shows "0", age 3 takes the under-5 branch, age
		        		   	// 7 the under-21 branch, and age 23 the 21–24 branch.
		        		   	if(languages.equals("ru")){
		        		   		
		        		   		if(age == 0) {
			        	   			updateViews.setTextViewText(R.id.TextView26, "0");
			  			  	   	}else if(age == 1){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"год");
			  			  	   	}else if(age < 5  && age < 21){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"года");
			  			  	   	}else if(age < 21 &&age<21){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"лет");
			  			  	   	}else if(age==21||age==31||age==41||age==51||age==61){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"год");
			  			  	   	}else if(age < 25&&age >= 21){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"года");
			  			  	   	}else if(age < 31&&age >= 25){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"лет");
			  			  	   	}else if(age < 35&&age >= 31){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"года");
			  			  	   	}else if(age < 41&&age >= 35){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"лет");
			  			  	   	}else if(age < 45&&age >= 41){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"года");
			  			  	   	}else if(age < 51&&age >= 45){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"лет");
			  			  	   	}else if(age < 55 &&age >= 51){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"года");
			  			  	   	}else if(age >= 55){
			  			  	   		updateViews.setTextViewText(R.id.TextView26, age+"лет");
			  			  	   	}
		        		   	}
		        		    
		         }
		  }
		   
		    // The stored word color applies only when settings exist; otherwise the chosen
		    // layout's own text color remains.
		    if(wData != null)
        	updateViews.setTextColor(R.id.TextView26, wData.nWordColor);
		  
		// The path must be longer than four characters before any image is loaded.
		if(data.sImgPath != null && data.sImgPath.length()>4){
				
			
	    	FileInputStream fis = null;
	    	FileDescriptor fd = null;
	    	
	    	try {
	    		// openFileInput opens the name inside the app's private files directory. On
	    		// failure the trace is printed and fd is set to null, so the layout's own image
	    		// stays in place.
	    		fis = context.openFileInput(data.sImgPath);
	    		fd = fis.getFD();
			} catch (IOException e) {
				e.printStackTrace();
				fd = null;
			}
			
			if(fd != null){
				// The decoded bitmap is also kept on the record before it is put into ImageView01.
				data.bmPicture = BitmapFactory.decodeFileDescriptor(fd);
				updateViews.setImageViewBitmap(R.id.ImageView01, data.bmPicture);
			}
			// Closed only now: the descriptor is invalid once its stream is closed.
			if(fis != null)
				try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		// Tapping view c13 opens LoadingActivity. Request code 0 and flags 0 are the same for
		// every widget id, so all ids share one PendingIntent.
		Intent active = new Intent(context, LoadingActivity.class);
		
		PendingIntent actionPendingIntent = PendingIntent.getActivity(context, 0, active, 0);
		updateViews.setOnClickPendingIntent(R.id.c13 , actionPendingIntent);
		// Replaces the whole view tree for this one id only; other ids are sent by their own calls
		// from onUpdate.
		appWidgetManager.updateAppWidget(appWidgetId, updateViews);
	}
	}
    
	@Override
    public void onDisabled(Context context){
		
		
    }
	

}
