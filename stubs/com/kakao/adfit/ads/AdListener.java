// Stand-in for Kakao AdFit's AdListener: banner ad events.
package com.kakao.adfit.ads;

public interface AdListener {
	void onAdLoaded();

	void onAdFailed(int errorCode);

	void onAdClicked();
}
