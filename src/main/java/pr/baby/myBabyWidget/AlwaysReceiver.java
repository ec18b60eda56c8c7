package pr.baby.myBabyWidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class AlwaysReceiver extends BroadcastReceiver {

	/**
	 * Midnight alarm from PR.startOneDayAlarm: refreshes the notifications and the widgets, then
	 * re-arms the one-shot alarm for the next day.
	 */
	public void onReceive(Context context, Intent intent) {
		if ("UPDATE_ALARM".equals(intent.getAction())) {

			PR.barAlarmUpdate(context, new BabyMCDataMgr(context));

			AppWidgetManager m_widgetManager = AppWidgetManager.getInstance(context);
			Intent update_intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			// BabyMCWidget.onUpdate passes the update on to the other widget classes.
			update_intent.setClass(context, BabyMCWidget.class);
			int[] widgetIds = m_widgetManager.getAppWidgetIds(new ComponentName(context, BabyMCWidget.class));
			update_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);

			context.sendBroadcast(update_intent);

			PR.startOneDayAlarm(context);
		}
	}
}
