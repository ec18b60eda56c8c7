/*
 * Draws one home-screen widget per widget id from a stored record (name, birth or due date, photo)
 * and per-record display settings, then pushes the result through AppWidgetManager. onReceive
 * turns each update broadcast into onUpdate over all ids of this provider. onUpdate stops until
 * the "AppStarted" preference is nonzero, then sets the static m_context and dataMgr and the
 * instance dataMgrEX, all of which updateAppWidget reads, so updateAppWidget needs onUpdate to
 * have run first. onDeleted drops deleted ids from the data manager.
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
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class BabyMCWidget52 extends AppWidgetProvider
{	
	/**
	 * Read once when the provider instance is created; the language code is compared with "ko",
	 * "ja", "zh", "fr", "de" and "ru" in updateAppWidget to choose text sizes, wording and which
	 * fields are shown.
	 */
	Locale lo = Locale.getDefault();
	String languages = lo.getLanguage(); ///< 설정된 언어
	String KOREAN = "ko"; ///< 한글 문자열
	
	/**
	 * Static and set in onUpdate; updateAppWidget uses it for string resources and preferences, so
	 * it must be assigned before any widget is drawn.
	 */
	private static Context m_context; ///< Context
			
	/**
	 * Static and replaced with a new instance on every onUpdate and onDeleted call.
	 */
	private static BabyMCDataMgr dataMgr; ///< 자료 관리	
	/**
	 * Created only in onUpdate after the id-array null check; updateAppWidget calls
	 * getWidgetSetting on it, so calling updateAppWidget without onUpdate would dereference null.
	 */
	private BabyDataMgrEX dataMgrEX = null; ///< 아기 상세 설정
		
	@Override
    public void onReceive(Context context, Intent intent) {
        Log.d("onReceive", "onReceive 호출!!");
        // Update broadcasts re-query every id registered for this provider class, so all instances
        // are redrawn even if the intent named only some; any other action goes to the default
        // AppWidgetProvider dispatch.
        if(intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int appWidgetIds[] = appWidgetManager.getAppWidgetIds(new ComponentName(context, this.getClass()));
            this.onUpdate(context, appWidgetManager, appWidgetIds);
        }else{
            Log.d("onReceive", "Action: " + intent.getAction());
            super.onReceive(context, intent);
        }
    }	
	
	/**
	 * 토스트 메시지를 반복해서 표시
	 * @param context Context
	 * @param sMsg	메시지
	 */
	public void debugToast(Context context, String sMsg)
	{
		// Shows the toast at once, then a background thread shows it again every 2 seconds up to
		// 100 more times, about 200 seconds in all, and stops early if interrupted.
		final Toast t = Toast.makeText(context, sMsg, Toast.LENGTH_LONG);
		t.show();
		Thread th = new Thread(new Runnable(){
			public void run(){
				int y = 0;
				while(y<100){
					try{
						Thread.sleep(2000);
						t.show();
						y++;
					} catch(InterruptedException ex){
						break;
					}
				}
			}
		});
		th.start();
	}
	
	/**
	 * 위젯 삭제
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		// A fresh data manager is created and each deleted id's stored entry is removed one by
		// one.
		int N = appWidgetIds.length;
		dataMgr = new BabyMCDataMgr(context);
		for (int i=0; i<N; i++) {
			dataMgr.deleteWidgetId(appWidgetIds[i]);
		}
	}
	
	/**
	 * Widget Update
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// 앱이 아직 실행되지 않았으면 갱신하지 않음
		SharedPreferences settings = context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
		// A missing key reads as 0, so no widget is drawn until the app has stored a nonzero
		// "AppStarted" in the "babywidget" preferences.
		if(settings.getInt("AppStarted", 0) == 0){
			return;
		}
		
		m_context = context;
		dataMgr = new BabyMCDataMgr(context);
		
		// A null id array returns after the static fields are set but before dataMgrEX is created.
		if(appWidgetIds == null) return;
		
		dataMgrEX = new BabyDataMgrEX(m_context);		
		final int N = appWidgetIds.length;
		for(int i=0; i<N; i++){
			updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
		}

	}
	
	/**
	 * 위젯 UI 그리기
	 * @param context Context
	 * @param appWidgetManager AppWidgetManager
	 * @param appWidgetId 위젯 id
	 */
	public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
	{		
		// A new manager is passed to getBabyData, while the widget settings below come from the
		// shared dataMgrEX field.
		BabyDataMgrEX dMgrEX = new BabyDataMgrEX(context);
		
		MyBabyData myBaby = dataMgr.getBabyData(appWidgetId, dMgrEX);
		// With no record for this id the method returns without calling updateAppWidget, so the
		// widget keeps its previous content.
		if(myBaby!=null){		
			WidgetData wData = dataMgrEX.getWidgetSetting(myBaby.nChildId);
			RemoteViews views=null;
		
		    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();
		    display.getWidth(); // 스크린폭
			
			// nBackColor 0 to 3 selects the b, w, g or o layout family, and nBackAlpha 20, 35, 50
			// or 65 selects that variant, with any other alpha falling to the 80 variant. For
			// example, color 2 with alpha 40 gives g80. Any other color uses the base layout, and
			// missing settings use b65.
			if(wData==null)
			{			
				views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b65);
			}else
			{
				if(wData.nBackColor==0)
				{
					if(wData.nBackAlpha==20) {
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b20);
					} else if(wData.nBackAlpha==35)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b35);
					}
					else if(wData.nBackAlpha==50) {
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b50);
					} else if(wData.nBackAlpha==65) {
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b65);
					} else views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_b80);
				} else if(wData.nBackColor==1)
				{
					if(wData.nBackAlpha==20) {
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w20);						
					} else if(wData.nBackAlpha==35)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w35);
					} else if(wData.nBackAlpha==50)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w50);
					} else if(wData.nBackAlpha==65)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w65);
					}  else views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_w80);
				} else if(wData.nBackColor==2)
				{
					if(wData.nBackAlpha==20) {
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g20);
					} else if(wData.nBackAlpha==35)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g35);
					} else if(wData.nBackAlpha==50)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g50);
					} else if(wData.nBackAlpha==65)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g65);
					}  else views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_g80);
				} else if(wData.nBackColor==3)
				{
					if(wData.nBackAlpha==20) {
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o20);
					} else if(wData.nBackAlpha==35)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o35);
					} else if(wData.nBackAlpha==50)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o50);
					} else if(wData.nBackAlpha==65)	{
						views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o65);
					}  else views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout_o80);
				}
				else views = new RemoteViews(context.getPackageName(), R.layout.baby_widget_layout);
			}			
						
			views.setTextViewText(R.id.textView3, myBaby.sName); ///< 아기 이름 설정
			// Korean, Japanese and Chinese get a 22 sp name and other languages 20; the three
			// detail lines are 14 in both cases.
			if( languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh")) ///< 한글, 일본어, 중국어
			{
				views.setFloat(R.id.textView3, "setTextSize", 22);
				views.setFloat(R.id.TextView04, "setTextSize", 14);
				views.setFloat(R.id.TextView06, "setTextSize", 14);
				views.setFloat(R.id.TextView05, "setTextSize", 14);
			}else
			{
				views.setFloat(R.id.textView3, "setTextSize", 20);
				views.setFloat(R.id.TextView04, "setTextSize", 14);
				views.setFloat(R.id.TextView06, "setTextSize", 14);
				views.setFloat(R.id.TextView05, "setTextSize", 14);
			}
			if(wData!=null)
				views.setTextColor(R.id.textView3, wData.nNameColor);
			/// 출산일 해석
			if(PR.isFuture(myBaby.dBirthDate) == true)
			{
				Calendar cPregnancyStart = Calendar.getInstance();
				cPregnancyStart.set(Calendar.YEAR, myBaby.dBirthDate.get(Calendar.YEAR));
				cPregnancyStart.set(Calendar.MONTH, myBaby.dBirthDate.get(Calendar.MONTH));
				cPregnancyStart.set(Calendar.DAY_OF_MONTH, myBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
				cPregnancyStart.set(Calendar.HOUR_OF_DAY, 0);
				cPregnancyStart.set(Calendar.MINUTE, 0);
				cPregnancyStart.set(Calendar.SECOND, 0);
				
				// 출산예정 구하기
				cPregnancyStart.add(Calendar.DATE, -280);
				// The count is shown in TextView04 as a localized countdown ("D-" plus the number
				// in the default case).
				int nDueDate = BabyMCCalculator.getBornDay(myBaby.dBirthDate);
				
				// 임신주, 임신개월 구하기			
				int nPreNatalMonth = 0;
				int nQuotient = 0;
				int nResidue = 0;
				
				// The day count from the pregnancy start, minus one, is split into whole weeks and
				// leftover days, and the month is weeks/4+1. For example, 100 gives 14 weeks 2
				// days and month 4. A count of 0 keeps 0 weeks and month 1. A negative count, such
				// as -10, gives weeks -1 and residue -3 through Java's truncating division, so the
				// month becomes 0.
				int nPreNatalDay = (BabyMCCalculator.getPassDay(cPregnancyStart.get(Calendar.YEAR), cPregnancyStart.get(Calendar.MONTH)+1, cPregnancyStart.get(Calendar.DAY_OF_MONTH)) - 1);
				if( nPreNatalDay != 0 )
				{
					nQuotient = nPreNatalDay/7;
					nResidue = nPreNatalDay%7;
				}			
				if(nQuotient > 0 )
					nPreNatalMonth = nQuotient/4 + 1;
				else if(nQuotient < 0 )
					nPreNatalMonth = 0;
				else nPreNatalMonth = 1;
				
				String sBornDay="";
				if(languages.equals(KOREAN))	
				{
					sBornDay = "출산"+nDueDate+"일전";
					views.setTextViewText(R.id.TextView05, "임신 "+ nQuotient +"주"+ nResidue +"일");		
					views.setTextViewText(R.id.TextView06, "임신 "+ nPreNatalMonth +"개월");		
				}else if(languages.equals("ja"))
				{
					sBornDay = "出産"+nDueDate+"日前";
					views.setTextViewText(R.id.TextView05, "妊娠 "+ nQuotient +"週"+ nResidue +"日");			
					views.setTextViewText(R.id.TextView06, "妊娠 "+ nPreNatalMonth +"ヶ月");			
				}else if(languages.equals("zh") || languages.equals("zh-rTW"))
				{
					sBornDay = "分娩前"+nDueDate+"天";
					views.setTextViewText(R.id.TextView05, "懷孕 "+ nQuotient +"周"+ nResidue +"天");	
					views.setTextViewText(R.id.TextView06, "懷孕 "+ nPreNatalMonth +"個月");	
				}else
				{
					// French uses a "J-" prefix and every other language uses "D-"; both build the
					// week, day and month text with PR suffix helpers so the plural forms come
					// from resources.
					if(languages.equals("fr"))
					{
						sBornDay = "J-"+nDueDate;
						views.setTextViewText(R.id.TextView05, nQuotient + PR.getWeekString(context, nQuotient) + nResidue + PR.getDayString(context, nResidue));
						views.setTextViewText(R.id.TextView06, nPreNatalMonth + PR.getMonthString(context, nPreNatalMonth));
					} else
					{
						sBornDay = "D-"+nDueDate;
						views.setTextViewText(R.id.TextView05, nQuotient + PR.getWeekString(context, nQuotient) + nResidue + PR.getDayString(context, nResidue));
						views.setTextViewText(R.id.TextView06, nPreNatalMonth + PR.getMonthString(context, nPreNatalMonth));					
					}																	
				}
				views.setTextViewText(R.id.TextView04, sBornDay);			
			} else /// 출생일 해석	
			{					
				// In the born case TextView04 shows the day count: German puts the number before
				// R.string.day, and other languages wrap it as births + number + days.
				if(languages.equals("de"))
					views.setTextViewText(R.id.TextView04, myBaby.nBornedDay + " " + m_context.getString(R.string.day));
				else
					views.setTextViewText(R.id.TextView04, m_context.getString(R.string.births)
							+ myBaby.nBornedDay + m_context.getString(R.string.days));		
				
				String sBornedDay="";					
				Calendar today = Calendar.getInstance();
				SharedPreferences settings = m_context.getSharedPreferences("babywidget", Context.MODE_PRIVATE);
				// A CalMethod of 1, which is also the default, counts calendar months with
				// PR.getMonths and leftover days with PR.getMonthDays; any other value uses fixed
				// 30-day months below.
				int nCalMethod = settings.getInt("CalMethod", 1);		
				if(nCalMethod==1)
				{
					Calendar birthDay1 = Calendar.getInstance();
					Calendar birthDay2 = Calendar.getInstance();
					birthDay1.set(Calendar.YEAR, myBaby.dBirthDate.get(Calendar.YEAR));
					birthDay1.set(Calendar.MONTH, myBaby.dBirthDate.get(Calendar.MONTH));
					birthDay1.set(Calendar.DAY_OF_MONTH, myBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
					int months = PR.getMonths(today, birthDay1);
					
					birthDay2.set(Calendar.YEAR, myBaby.dBirthDate.get(Calendar.YEAR));
					birthDay2.set(Calendar.MONTH, myBaby.dBirthDate.get(Calendar.MONTH));
					birthDay2.set(Calendar.DAY_OF_MONTH, myBaby.dBirthDate.get(Calendar.DAY_OF_MONTH));
					int days;
					// Before the first full month the whole day count since birth is used as the
					// days part.
					if(months==0)
						days = myBaby.nBornedDay;
					else
					{
						days = PR.getMonthDays(today, birthDay2, months);
					}
					if(days == 0)
					{
						sBornedDay = months + PR.getMonthString(context, months);
					} else
					{
						if(!languages.equals(KOREAN) && !languages.equals("ja") && !languages.equals("zh"))
							sBornedDay = months + PR.getMonthString(context, months) + days + PR.getDayString(context, days);				
						else
							sBornedDay = months + PR.getMonthString(context, months) + days + m_context.getString(R.string.day);
					}
				} else					
				{
					// Fixed months are 30 days: 75 days gives 2 months 15 days, and 60 gives "2"
					// plus the months string. Fewer than 30 days shows "0" with the month suffix
					// requested for 1.
					if(myBaby.nBornedDay>=30)
					{
						int nMonth = myBaby.nBornedDay/30;
						int nDay = myBaby.nBornedDay % 30;
						
						if(nDay==0)
						{								
							sBornedDay = nMonth + m_context.getString(R.string.months);
						}
						else
						{
							if(!languages.equals(KOREAN) && !languages.equals("ja") && !languages.equals("zh"))
								sBornedDay = nMonth +  PR.getMonthString(context, nMonth) + nDay + PR.getDayString(context, nDay);													
							else
								sBornedDay = nMonth +  PR.getMonthString(context, nMonth) + nDay + PR.getDayString(context, nDay);
						}
					}else sBornedDay = "0" + PR.getMonthString(context, 1);
				}
				// 주 구하기
				int nJu = myBaby.nBornedDay/7;
				// Weeks are shown only for ko, ja and zh; for example, 75 days is appended as 10
				// weeks 5 days after the month text.
				int nJuEx = myBaby.nBornedDay%7;
				
				// 한국어, 일본어, 중국어
				if(languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh")) 
				{
					sBornedDay = sBornedDay + ", " + nJu + m_context.getString(R.string.ju) + nJuEx + PR.getDayString(context, nJuEx);
					views.setTextViewText(R.id.TextView06, sBornedDay);
				}
				else				
					views.setTextViewText(R.id.TextView06, sBornedDay);						
						
				Calendar todays = Calendar.getInstance();
				// Korean shows two ages. nAge is the year difference plus one. nAgeMan is the year
				// difference minus one when this year's birthday has not yet come. For example, a
				// year difference of 3 with the birthday month still ahead gives 4 and 2.
				if(languages.equals(KOREAN)) 	
				{
					// 만나이 구하기
					int nAge = todays.get(Calendar.YEAR) - myBaby.dBirthDate.get(Calendar.YEAR) + 1;
					int nAgeMan = todays.get(Calendar.YEAR) - myBaby.dBirthDate.get(Calendar.YEAR);
					if(nAgeMan > 0)
					{
						if(todays.get(Calendar.MONTH) < myBaby.dBirthDate.get(Calendar.MONTH))
							nAgeMan = nAgeMan - 1;
						else if(todays.get(Calendar.MONTH) == myBaby.dBirthDate.get(Calendar.MONTH))
						{
							if(todays.get(Calendar.DAY_OF_MONTH) < myBaby.dBirthDate.get(Calendar.DAY_OF_MONTH))
								nAgeMan = nAgeMan - 1;
						}
					}
					String sAge = nAge + m_context.getString(R.string.age)
										+ " (만"+nAgeMan+"세)";
					views.setTextViewText(R.id.TextView05, sAge);
				}
				else {						
					// Other languages show only the completed-years age, using the same month and
					// day check, with a suffix from PR.getYearString.
					int nAge = todays.get(Calendar.YEAR) - myBaby.dBirthDate.get(Calendar.YEAR);	
					if(nAge > 0)
					{
						if(todays.get(Calendar.MONTH) < myBaby.dBirthDate.get(Calendar.MONTH))
							nAge = nAge - 1;
						else if(todays.get(Calendar.MONTH) == myBaby.dBirthDate.get(Calendar.MONTH))
						{
							if(todays.get(Calendar.DAY_OF_MONTH) < myBaby.dBirthDate.get(Calendar.DAY_OF_MONTH))
								nAge = nAge - 1;
						}
					}
					views.setTextViewText(R.id.TextView05, nAge + PR.getYearString(context, nAge));
					// Russian overrides that text by number. 0 shows nothing, and 1 gives "год". 2
					// to 4 give "года" and 5 to 20 give "лет". After that, 21, 31, 41, 51 and 61
					// give "год", the ranges 22–24, 32–34, 42–44 and 52–54 give "года", and the
					// rest give "лет".
					if(languages.equals("ru"))
					{
						if(nAge == 0)
							views.setTextViewText(R.id.TextView05, "");	
						else if(nAge==1)
							views.setTextViewText(R.id.TextView05, nAge + "год");	
						else if(nAge < 5)
							views.setTextViewText(R.id.TextView05, nAge + "года");	
						else
						{
							if(nAge < 21)
								views.setTextViewText(R.id.TextView05, nAge + "лет");
							else if(nAge == 21 || nAge == 31 || nAge == 41 || nAge == 51 || nAge == 61)
								views.setTextViewText(R.id.TextView05, nAge + "год");								
							else						
								if(nAge < 25)
									views.setTextViewText(R.id.TextView05, nAge + "года");
								else if(nAge < 31)
									views.setTextViewText(R.id.TextView05, nAge + "лет");
								else if(nAge < 35)
									views.setTextViewText(R.id.TextView05, nAge + "года");
								else if(nAge < 41)
									views.setTextViewText(R.id.TextView05, nAge + "лет");
								else if(nAge < 45)
									views.setTextViewText(R.id.TextView05, nAge + "года");
								else if(nAge < 51)
									views.setTextViewText(R.id.TextView05, nAge + "лет");
								else if(nAge < 55)
									views.setTextViewText(R.id.TextView05, nAge + "года");
								else
									views.setTextViewText(R.id.TextView05, nAge + "лет");
						}
					}
				}				
			}	
			
			// Text colors are applied only when saved settings exist; otherwise the colors from
			// the chosen layout remain.
			if( wData!=null) views.setTextColor(R.id.TextView04, wData.nWordColor);
			if( wData!=null) views.setTextColor(R.id.TextView05, wData.nWordColor);
			if( wData!=null) views.setTextColor(R.id.TextView06, wData.nWordColor);
								
			// Korean and Chinese show the zodiac and the constellation separated by a comma; other
			// languages show the constellation only.
			if( languages.equals(KOREAN) || languages.equals("zh")) ///< 한국어, 중국어
				views.setTextViewText(R.id.TextView07, context.getString(BabyMCCalculator.getZodiacStringId(myBaby.nZodiacSign))+", "+context.getString(BabyMCCalculator.getConstellationStringId(myBaby.nConstellation)));			
			else views.setTextViewText(R.id.TextView07, context.getString(BabyMCCalculator.getConstellationStringId(myBaby.nConstellation)));
			
			if( wData!=null) views.setTextColor(R.id.TextView07, wData.nEtc1Color);
		
			// A photo is loaded only when the path is longer than 4 characters; it is opened from
			// the app's private files. If opening fails, fd stays null and the image view keeps
			// the layout's image.
			if(myBaby.sImgPath!=null && myBaby.sImgPath.length()>4)
			{
				FileInputStream fis = null;
				FileDescriptor fd = null;
				try{
					fis = context.openFileInput(myBaby.sImgPath);
					fd = fis.getFD();
				} catch(IOException e){
					e.printStackTrace();
				}
			
				if(fd!=null)
				{
					myBaby.bmPicture = BitmapFactory.decodeFileDescriptor(fd);
					views.setImageViewBitmap(R.id.imageView1, myBaby.bmPicture);
				}
				// Closed only now: the descriptor is invalid once its stream is closed.
				if(fis!=null)
					try{ fis.close(); } catch(IOException e){ e.printStackTrace(); }
			}
	
			// 클릭 이벤트 설정
	        Intent intentClick = new Intent(context, LoadingActivity.class);
	        // Request code 0 and flags 0 make every widget share the same PendingIntent; a tap
	        // anywhere on the root view opens LoadingActivity.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentClick, 0);
	        views.setOnClickPendingIntent(R.id.widget, pendingIntent);
	        // Nothing set on views reaches the screen until this call pushes the full RemoteViews
	        // for this id.
	        appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	/**
	 * Both enable and disable hooks are empty, so the first and last widget instances need no
	 * setup or teardown here.
	 */
	@Override
    public void onDisabled(Context context){}
	
	@Override
    public void onEnabled(Context context){}
}
