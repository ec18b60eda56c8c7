package pr.baby.myBabyWidget;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

/** The host's part of a phone: storage mounted, storage permissions granted, the data dir at its fixed path. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void host() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
		Path link = Paths.get("/data/data/pr.baby.myBabyWidget");
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, app.getDataDir().toPath());
		// Robolectric hands a broadcast naming its class (setClass) to every provider whose filter
		// matches; on a phone only the named one gets it, and the providers' relays would loop.
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.broadcastReceiver instanceof AppWidgetProvider)
				w.intentFilter = new IntentFilter();
	}

	/** MainActivity stops its slideshow timer in onDestroy, which no test reaches. */
	@After
	public void stopMain() {
		if (PR.mMainAct != null && PR.mMainAct.mMainPager != null)
			PR.mMainAct.mMainPager.mTimer.cancel();
		PR.mMainAct = null;
	}

	/** Stores a baby as BabyEditPopup does: the Child row with its anniversaries, then babyEX (sex + ABO * 10). */
	protected int addBaby(String name, int year, int month0, int day, int sex, int abo) {
		MyBabyData b = new MyBabyData();
		b.sName = name;
		b.dBirthDate.set(year, month0, day);
		new BabyMCDataMgr(app).addBaby(new ArrayList<MyBabyData>(), b);
		new BabyDataMgrEX(app).addBabyEX(b.nChildId, 0, 0, sex + abo * 10);
		return b.nChildId;
	}

	/** MainActivity as a later start opens it: first run and tutorial already done. */
	protected MainActivity startMain() {
		app.getSharedPreferences("babywidget", Context.MODE_PRIVATE).edit()
				.putInt("AppStarted", 1).putInt("VerCheck", PR.Version).commit();
		new BabyMCDataMgr(app).setFlagData(BabyMCDataMgr.FLAG_TUTORIAL, 1);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
