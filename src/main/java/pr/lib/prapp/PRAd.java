package pr.lib.prapp;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.util.ArrayList;

/**
 * Banner holder. Entries added with addAd (type 2 = Kakao AdFit, 3 = AdMob) are tried in the order
 * added; when one fails to load, its view is removed and the next entry is tried.
 */
public class PRAd {
	public BannerAdView adamView = null;
	public AdView adMobView = null;
	Activity mActivity;
	RelativeLayout mContainer;
	ArrayList<Integer> mTypes = new ArrayList<Integer>();
	ArrayList<String> mIds = new ArrayList<String>();
	int mNext = 0;
	AdSize mSize = null;

	public PRAd(Activity activity, RelativeLayout container) {
		mActivity = activity;
		mContainer = container;
	}

	public void addAd(int type, String id) {
		mTypes.add(type);
		mIds.add(id);
	}

	public void start(AdSize size) {
		mSize = size;
		mNext = 0;
		showNext();
	}

	// Shows the next entry; after the last one fails nothing is shown.
	private void showNext() {
		if (mNext >= mTypes.size())
			return;
		int type = mTypes.get(mNext);
		String id = mIds.get(mNext);
		mNext++;
		if (type == 2) {
			final BannerAdView view = new BannerAdView(mActivity);
			adamView = view;
			view.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailed(int errorcode) {
					// Skipped when the view was destroyed or replaced meanwhile.
					if (adamView != view)
						return;
					removeAdam();
					showNext();
				}

				@Override
				public void onAdClicked() {
				}
			});
			view.setClientId(id);
			view.setRequestInterval(60);
			view.setAdUnitSize("320x50");
			view.loadAd();
			mContainer.addView(view);
		} else if (type == 3) {
			final AdView view = new AdView(mActivity);
			adMobView = view;
			view.setAdSize(mSize);
			view.setAdUnitId(id);
			view.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					if (adMobView != view)
						return;
					removeAdMob();
					showNext();
				}
			});
			mContainer.addView(view);
			view.loadAd(new AdRequest.Builder().build());
		} else {
			showNext();
		}
	}

	private void removeAdam() {
		adamView.destroy();
		mContainer.removeView(adamView);
		adamView = null;
	}

	private void removeAdMob() {
		adMobView.destroy();
		mContainer.removeView(adMobView);
		adMobView = null;
	}

	public void destroy() {
		if (adamView != null)
			removeAdam();
		if (adMobView != null)
			removeAdMob();
	}
}
