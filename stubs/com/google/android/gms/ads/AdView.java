// Stand-in for Google Mobile Ads' AdView: an empty banner view; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener mListener;

	public AdView(Context context) {
		super(context);
	}

	// Size and unit id only matter to a real ad server.
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	// Reports "no fill" later on the main thread, once the caller has finished its setup.
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null)
				mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		});
	}

	// A destroyed view reports nothing more.
	public void destroy() {
		mListener = null;
	}
}
