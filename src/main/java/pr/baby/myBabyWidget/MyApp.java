/*
 * Keeps a static reference to the Application object. At startup it registers a ScreenOnReceiver,
 * stored in PR.screenOnReceiver, for screen-on broadcasts.
 */
package pr.baby.myBabyWidget;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

public class MyApp extends Application {
	private static MyApp myApp = null;
	
	public MyApp()
	{
		super();
		myApp = this;
	}

	public static MyApp Instance()
	{
		return myApp;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// SCREEN_ON reaches only receivers registered at run time.
		PR.screenOnReceiver = new ScreenOnReceiver();
		registerReceiver(PR.screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	}
}
