/*
 * Robolectric tests for the broadcasts that refresh the baby cards and widgets. They cover the bar
 * alarm posting one ongoing card per baby, and the one-day alarm that fires at the next midnight
 * and then redraws and rearms. They also cover package replacement and screen-on. Each test adds
 * babies through AddBaby in AppTest and reads the results from shadows of the notification and
 * alarm managers. A card's notification id is always 10000 plus the child id.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

public class ReceiverTest extends AppTest {
	private ShadowNotificationManager notes() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Inflates the card's RemoteViews into a throwaway FrameLayout and reads the name view
	 * TextView26; it throws if no card was posted for that child.
	 */
	private String cardName(int child) {
		Notification n = notes().getNotification(10000 + child);
		return ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.TextView26)).getText().toString();
	}

	@Test
	public void barAlarmPostsOngoingCardPerBabyThatOpensApp() {
		int ann = addBaby("Ann", 2020, 1, 1, 2, 1);
		int mia = addBaby("Mia", 2021, 2, 3, 1, 2);
		// Mia gets a widget setting with nEtc2Color 10, which is the value SettingsTest stores
		// when the card is switched off, so only Ann should get a card.
		WidgetData off = new WidgetData(mia);
		off.nEtc2Color = 10;
		new BabyDataMgrEX(app).addWidgetSetting(off);
		PR.barAlarmUpdate(app, new BabyMCDataMgr(app));
		assertEquals("Ann", cardName(ann));
		Notification n = notes().getNotification(10000 + ann);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(LoadingActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertNull(notes().getNotification(10000 + mia));
	}

	@Test
	public void midnightAlarmRedrawsWidgetAndCardThenRearms() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(BabyMCWidget.class, R.layout.baby_widget_layout_b65);
		int child = addBaby("Mia", 2021, 2, 3, 1, 2);
		new BabyMCDataMgr(app).addWidgetId(id, child);
		// WidgetTest shows that widgets are drawn with the baby only once AppStarted is 1 in the
		// "babywidget" prefs, so the redraw checked below needs it.
		app.getSharedPreferences("babywidget", Context.MODE_PRIVATE).edit().putInt("AppStarted", 1).commit();

		PR.startOneDayAlarm(app);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlwaysReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("UPDATE_ALARM", fired.getAction());
		// The expected trigger is tomorrow's day of year at exactly 00:00, so hour*60+minute must
		// come to 0.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DATE, 1);
		int tomorrow = at.get(Calendar.DAY_OF_YEAR);
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(tomorrow, at.get(Calendar.DAY_OF_YEAR));
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		// Arming the alarm posts nothing; the card appears only after the alarm fires.
		assertNull(notes().getNotification(10000 + child));

		alarms().fireAlarm(alarm);
		idle(100);
		assertEquals("Mia", cardName(child));
		assertEquals("Mia", ((TextView) widgets.getViewFor(id).findViewById(R.id.textView3)).getText().toString());
		// After firing, exactly one alarm is scheduled, so rearming replaces the fired alarm
		// rather than stacking a second one.
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	@Test
	public void appUpdateRefreshesOnlyForOwnPackage() {
		int child = addBaby("Mia", 2021, 2, 3, 1, 2);
		// A replace broadcast for another package's URI must leave no card and no alarm.
		new UpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
		assertTrue(notes().getAllNotifications().isEmpty());
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// This is sent as a real broadcast so that it reaches the receiver declared for it; it
		// must post the card and arm one alarm.
		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		idle(100);
		assertEquals("Mia", cardName(child));
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	@Test
	public void screenOnReachesReceiverRegisteredAtStart() {
		int child = addBaby("Mia", 2021, 2, 3, 1, 2);
		// No activity is started here, so the card can only come from a receiver registered in
		// code while the app starts.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(100);
		assertEquals("Mia", cardName(child));
	}
}
