// Stand-in for Tnk's TnkAdListener: interstitial ad events.
package com.tnkfactory.ad;

public interface TnkAdListener {
	void onLoad();

	void onFailure(int errCode);

	void onClose(int type);

	void onShow();
}
