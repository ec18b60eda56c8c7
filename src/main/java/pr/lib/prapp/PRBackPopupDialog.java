package pr.lib.prapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Exit dialog and AdMob interstitial, all static. mAdId is the banner unit shown in the exit
 * dialog once loaded; mFullAdId is the interstitial unit.
 */
public class PRBackPopupDialog {
	public static Activity mActivity = null;
	public static String mAdId = null;
	public static String mFullAdId = null;
	public static boolean IsOneStore = false;
	static AdView mAdView = null;
	static boolean mAdLoaded = false;
	static InterstitialAd mFullAd = null;

	public static void init(Activity activity) {
		mActivity = activity;
	}

	// Pre-loads the exit banner and the interstitial, so both can show at once later.
	public static void initAdmob() {
		mAdLoaded = false;
		mAdView = new AdView(mActivity);
		mAdView.setAdSize(new AdSize(300, 250));
		mAdView.setAdUnitId(mAdId);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdLoaded = true;
			}
		});
		mAdView.loadAd(new AdRequest.Builder().build());

		mFullAd = new InterstitialAd(mActivity);
		mFullAd.setAdUnitId(mFullAdId);
		mFullAd.loadAd(new AdRequest.Builder().build());
	}

	// listener.onExit runs only when the user confirms; the banner is added only if it loaded.
	public static void createAdmob(Activity activity, final PRApp.OnExitListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage("Do you want to exit?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit();
					}
				})
				.setNegativeButton("Cancel", null);
		if (mAdView != null && mAdLoaded) {
			// The same banner serves every dialog, so it leaves the previous one first.
			if (mAdView.getParent() != null)
				((ViewGroup) mAdView.getParent()).removeView(mAdView);
			builder.setView(mAdView);
		}
		builder.show();
	}

	// Called from a Timer thread, so the ad is shown on the UI thread.
	public static void fullAd() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mFullAd != null && mFullAd.isLoaded())
					mFullAd.show();
				else
					reFullAd();
			}
		});
	}

	public static void fullAd(Activity activity, String adId, String fullAdId) {
		mActivity = activity;
		mAdId = adId;
		mFullAdId = fullAdId;
		reFullAd();
	}

	public static void reFullAd(Activity activity) {
		mActivity = activity;
		reFullAd();
	}

	// Requests a new interstitial with the stored id and shows it once it has loaded.
	public static void reFullAd() {
		final InterstitialAd ad = new InterstitialAd(mActivity);
		ad.setAdUnitId(mFullAdId);
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				ad.show();
			}
		});
		ad.loadAd(new AdRequest.Builder().build());
		mFullAd = ad;
	}
}
