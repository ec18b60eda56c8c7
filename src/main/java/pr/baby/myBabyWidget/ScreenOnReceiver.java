/*
 * On each screen-on broadcast, runs PR.barAlarmUpdate with a new BabyMCDataMgr and then asks every
 * placed BabyMCWidget to redraw.
 */
package pr.baby.myBabyWidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenOnReceiver extends BroadcastReceiver {
    final static String BOOT_ACTION = Intent.ACTION_BOOT_COMPLETED;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ScreenOnReceiver", "onReceive()");

        // Any other action, including boot completed, is ignored here.
        if (!intent.getAction().equals(Intent.ACTION_SCREEN_ON)) return;

        Log.d("ScreenOnReceiver", "SCREEN_ON");

        BabyMCDataMgr bdm = new BabyMCDataMgr(context);
        PR.barAlarmUpdate(context, bdm);

        // Ask all BabyMCWidget instances to refresh
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The explicit target class keeps this update broadcast to BabyMCWidget, and the id array
        // tells it which instances to refresh; an empty array is sent if none are placed.
        updateIntent.setClass(context, BabyMCWidget.class);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, BabyMCWidget.class));
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(updateIntent);
    }
}
