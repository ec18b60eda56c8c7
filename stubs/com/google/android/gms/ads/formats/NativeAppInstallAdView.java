// Stand-in for Google Mobile Ads' NativeAppInstallAdView: a FrameLayout that remembers its asset views and ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
	private View mHeadline, mBody, mCallToAction, mIcon;
	private NativeAd mAd;

	public NativeAppInstallAdView(Context context) {
		super(context);
	}

	public NativeAppInstallAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeadlineView(View v) {
		mHeadline = v;
	}

	public View getHeadlineView() {
		return mHeadline;
	}

	public void setBodyView(View v) {
		mBody = v;
	}

	public View getBodyView() {
		return mBody;
	}

	public void setCallToActionView(View v) {
		mCallToAction = v;
	}

	public View getCallToActionView() {
		return mCallToAction;
	}

	public void setIconView(View v) {
		mIcon = v;
	}

	public View getIconView() {
		return mIcon;
	}

	public void setNativeAd(NativeAd ad) {
		// Only stores the ad; the library's view also registers it for impression and click
		// reporting.
		mAd = ad;
	}
}
