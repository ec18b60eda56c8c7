/*
 * Tests the home-screen widgets. Index i of CONFIGURES, PROVIDERS and LAYOUTS belong together for
 * the first five entries; the sixth provider, BabyMCWidget52, is only drawn and tapped. The
 * configure activities must refuse when no baby exists and bind the tapped baby otherwise. The
 * providers must draw the baby only after AppStarted is set, and taps must open LoadingActivity.
 * The last test swaps in a recording widget service to check that pausing a configure activity
 * before a pick keeps its widget id.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WidgetTest extends AppTest {
	private static final Class[] CONFIGURES = {BabyMCConfigure.class, BabyMCConfigure11.class,
			BabyMCConfigure21.class, BabyMCConfigure22.class, BabyMCConfigure44.class};
	private static final Class[] PROVIDERS = {BabyMCWidget.class, BabyMCWidget11.class,
			BabyMCWidget21.class, BabyMCWidget22.class, CalendarWidget.class, BabyMCWidget52.class};
	private static final int[] LAYOUTS = {R.layout.baby_widget_layout_b65, R.layout.widget_11,
			R.layout.widget_21, R.layout.widget_22_b65, R.layout.widget_calendar, R.layout.baby_widget_layout_b65};

	private ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(app));
	}

	private Activity configure(int i, int widgetId) {
		Intent in = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// The widget id travels in the standard extra that the configure activity reads.
		return Robolectric.buildActivity((Class<? extends Activity>) CONFIGURES[i], in).setup().get();
	}

	private String text(int widgetId, int viewId) {
		return ((TextView) widgets().getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	@Test
	public void configureBindsWidgetToTappedBabyOrAsksForOne() {
		BabyMCDataMgr mgr = new BabyMCDataMgr(app);
		for (int i = 0; i < CONFIGURES.length; i++) {
			int id = widgets().createWidget((Class<? extends AppWidgetProvider>) PROVIDERS[i], LAYOUTS[i]);
			Activity a = configure(i, id);
			assertEquals(app.getString(R.string.first_register_your_baby), ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
			// -1 means no baby is bound to the widget.
			assertEquals(-1, mgr.getWidgetChildId(id));
		}
		addBaby("Ann", 2020, 1, 1, 2, 1);
		int child = addBaby("Mia", 2021, 2, 3, 1, 2);
		for (int i = 0; i < CONFIGURES.length; i++) {
			int id = widgets().createWidget((Class<? extends AppWidgetProvider>) PROVIDERS[i], LAYOUTS[i]);
			Activity a = configure(i, id);
			ListView list = a.findViewById(R.id.listView1);
			// Ann was added first, so Mia is row 1.
			View row = list.getChildAt(1);
			assertEquals("Mia", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
			list.performItemClick(row, 1, 1);
			assertEquals(child, mgr.getWidgetChildId(id));
			// The configure must answer RESULT_OK with the same widget id in its result intent.
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
			assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void providersDrawTheirBabyOnceStartedAndTapOpensApp() {
		Calendar born = Calendar.getInstance();
		born.add(Calendar.DATE, -100);
		int child = addBaby("Mia", born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DATE), 1, 1);
		int days = new BabyMCDataMgr(app).getBabyData(child).nBornedDay;
		int[] ids = new int[PROVIDERS.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = widgets().createWidget((Class<? extends AppWidgetProvider>) PROVIDERS[i], LAYOUTS[i]);
			new BabyMCDataMgr(app).addWidgetId(ids[i], child);
		}
		// Only BabyMCWidget is addressed, yet all six widgets are checked below, so its update
		// redraws the other providers too.
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BabyMCWidget.class);
		app.sendBroadcast(update);
		idle(100);
		// Without AppStarted the widget must not yet show the baby.
		assertNotEquals("Mia", text(ids[0], R.id.textView3));

		app.getSharedPreferences("babywidget", Context.MODE_PRIVATE).edit().putInt("AppStarted", 1).commit();
		app.sendBroadcast(update);
		idle(100);
		assertEquals("Mia", text(ids[0], R.id.textView3));
		// Each layout formats the 100-day age differently: "Born N days", "N days", a bare number,
		// or the name alone.
		assertEquals("Born " + days + " days", text(ids[0], R.id.TextView04));
		assertEquals(days + " days", text(ids[1], R.id.textView1));
		assertEquals("" + days, text(ids[2], R.id.TextView26));
		assertEquals(days + " days", text(ids[3], R.id.TextView26));
		assertEquals("Mia", text(ids[4], R.id.rightBtn));
		assertEquals("Mia", text(ids[5], R.id.textView3));

		// One tap target per provider, in PROVIDERS order.
		int[] tapViews = {R.id.widget, R.id.c13, R.id.c13, R.id.c13, R.id.cal_view, R.id.widget};
		for (int i = 0; i < ids.length; i++) {
			widgets().getViewFor(ids[i]).findViewById(tapViews[i]).performClick();
			assertEquals(LoadingActivity.class.getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void configurePausedBeforeAPickKeepsItsWidget() throws Exception {
		int child = addBaby("Mia", 2021, 2, 3, 1, 2);
		int id = widgets().createWidget(BabyMCWidget.class, LAYOUTS[0]);
		// The phone's widget service, as far as the app uses it: it notes each id deleted.
		List<Integer> deleted = new ArrayList<>();
		// AppWidgetHost's static service is replaced by a proxy that records the id argument of
		// deleteAppWidgetId and returns null for every call. The original service and its init
		// flag are put back in finally, so later tests see them unchanged.
		Class<?> service = Class.forName("com.android.internal.appwidget.IAppWidgetService");
		Object old = ReflectionHelpers.getStaticField(AppWidgetHost.class, "sService");
		boolean bound = ReflectionHelpers.getStaticField(AppWidgetHost.class, "sServiceInitialized");
		ReflectionHelpers.setStaticField(AppWidgetHost.class, "sServiceInitialized", true);
		ReflectionHelpers.setStaticField(AppWidgetHost.class, "sService", Proxy.newProxyInstance(
				service.getClassLoader(), new Class[] {service}, (p, m, args) -> {
					if (m.getName().equals("deleteAppWidgetId")) deleted.add((Integer) args[1]);
					return null;
				}));
		try {
			ActivityController<BabyMCConfigure> c = Robolectric.buildActivity(BabyMCConfigure.class,
					new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
			// Pausing and resuming before any pick is the case under test; after the pick and full
			// teardown, the widget must stay bound and no id may be deleted.
			c.pause().resume();
			ListView list = c.get().findViewById(R.id.listView1);
			list.performItemClick(list.getChildAt(0), 0, 0);
			c.pause().stop().destroy();
		} finally {
			ReflectionHelpers.setStaticField(AppWidgetHost.class, "sService", old);
			ReflectionHelpers.setStaticField(AppWidgetHost.class, "sServiceInitialized", bound);
		}
		assertEquals(child, new BabyMCDataMgr(app).getWidgetChildId(id));
		assertTrue(deleted.isEmpty());
	}
}
