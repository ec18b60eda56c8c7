// Stand-in for Google Mobile Ads' InterstitialAd: never loads, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener mListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	// Reports "no fill" later on the main thread; the listener may be set after this call.
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null)
				mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		});
	}

	public boolean isLoaded() {
		return false;
	}

	// Nothing is ever loaded, so there is nothing to show.
	public void show() {
	}
}
