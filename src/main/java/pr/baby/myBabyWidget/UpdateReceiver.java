package pr.baby.myBabyWidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class UpdateReceiver extends BroadcastReceiver{
	static PendingIntent pending;
	static AlarmManager mManager;
	private static BabyMCDataMgr dataMgr;
	
	/**
	 * Acts only on replace or restart broadcasts for this app's own package. It re-arms the bar
	 * alarm, refreshes every placed BabyMCWidget, then starts the daily alarm.
	 */
	public void onReceive(Context context, Intent intent) {
		// For package broadcasts the data is a "package:" URI, so the scheme-specific part is the
		// package name. MY_PACKAGE_REPLACED carries no data: it is always this app's own package.
		String sAction = intent.getAction();
		String appName = sAction.equals(Intent.ACTION_MY_PACKAGE_REPLACED) ? context.getPackageName()
				: intent.getData().getSchemeSpecificPart();
		
		if(sAction.equals(Intent.ACTION_PACKAGE_REPLACED) || sAction.equals(Intent.ACTION_PACKAGE_RESTARTED)
				|| sAction.equals(Intent.ACTION_MY_PACKAGE_REPLACED)){
			
			if( appName.equals("pr.baby.myBabyWidget") ) {

				PR.barAlarmUpdate(context, new BabyMCDataMgr(context));
				
				AppWidgetManager m_widgetManager = AppWidgetManager.getInstance(context);
				Intent update_intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				// The explicit class keeps the broadcast to this widget.
				update_intent.setClass(context, BabyMCWidget.class);
				int[] widgetIds = m_widgetManager.getAppWidgetIds(new ComponentName(context, BabyMCWidget.class));
				update_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
				
				context.sendBroadcast(update_intent);

				PR.startOneDayAlarm(context);
			}
		}
	}
}
