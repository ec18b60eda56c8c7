// Stand-in for Google Mobile Ads' AdLoader: native ad requests that always fail with "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
	private final AdListener mListener;

	AdLoader(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null)
				mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		});
	}

	public static class Builder {
		private AdListener mListener;

		public Builder(Context context, String adUnitId) {
		}

		// No native ad ever arrives, so this listener is never called.
		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			mListener = listener;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(mListener);
		}
	}
}
