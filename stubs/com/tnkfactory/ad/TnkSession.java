// Stand-in for Tnk's TnkSession: no interstitial ever loads; every prepare reports onFailure.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TnkSession {
	public static final int NO_AD = 3;

	// There is no ad server to tell about the start.
	public static void applicationStarted(Context context) {
	}

	// Reports the failure later on the main thread, as a network answer would come.
	public static void prepareInterstitialAd(Activity activity, String placement, final TnkAdListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(NO_AD));
	}

	// Nothing is ever prepared, so there is nothing to show.
	public static void showInterstitialAd(Activity activity) {
	}
}
