// Stand-in for Kakao AdFit's BannerAdView: an empty banner view; every loadAd reports onAdFailed.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
	public static final int NO_AD = 3;

	private AdListener mListener;

	public BannerAdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	// Client id, refresh interval and unit size only matter to a real ad server.
	public void setClientId(String clientId) {
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAdUnitSize(String size) {
	}

	// Reports the failure later on the main thread, once the caller has finished its setup.
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null)
				mListener.onAdFailed(NO_AD);
		});
	}

	// No ad is shown, so there is nothing to pause or resume.
	public void resume() {
	}

	public void pause() {
	}

	// A destroyed view reports nothing more.
	public void destroy() {
		mListener = null;
	}
}
