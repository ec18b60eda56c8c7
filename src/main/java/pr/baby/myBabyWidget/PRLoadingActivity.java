/*
 * Base splash activity that, after a delay, checks storage permissions in a chain and then hands
 * off to the host, and that can show a full-screen ad with a fallback. PRInit stores the subclass
 * as the OnPRLoadingListeners callback and schedules the read check. A granted read leads to the
 * write check, a granted write calls startPRActivity, and any denial shows a toast and finishes.
 * ShowMeTheMoney tries an AdMob interstitial, then a Tnk interstitial if that fails, and reports 1
 * for success or 2 for failure through onMoneyResult.
 */
package pr.baby.myBabyWidget;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

public class PRLoadingActivity extends Activity {
    /**
     * Set only by PRInit, so every path that calls startPRActivity or onMoneyResult needs PRInit
     * to have run first.
     */
    private OnPRLoadingListeners CB = null; // Callback
    /**
     * Request codes that onRequestPermissionsResult uses to tell which step of the chain answered.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 7;
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 8;

    /**
     * If read access is already granted, the chain moves straight to the write check without
     * prompting.
     */
    private void isREAD_EXTERNAL_STORAGE_Permission() {
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else {
            isWRITE_EXTERNAL_STORAGE_Permission();
        }
    }

    private void isWRITE_EXTERNAL_STORAGE_Permission() {
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        } else {
            // Reached when both permissions are already granted, so the host starts without any
            // prompt.
            CB.startPRActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // An empty grantResults, as when the request is interrupted, counts as a denial
                // and finishes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isWRITE_EXTERNAL_STORAGE_Permission();

                } else {
                    Toast.makeText(PRLoadingActivity.this, "You do not have read permissions.", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CB.startPRActivity();

                } else {
                    Toast.makeText(PRLoadingActivity.this, "You do not have write permissions.", Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
            }
        }
    }

    public void PRInit(Context context, int time) {
        // The context must implement OnPRLoadingListeners, or this cast throws ClassCastException.
        CB = (OnPRLoadingListeners) context; // Callback
        Handler handler = new Handler();
        // The delay is in milliseconds; the permission chain starts only after it, on the thread
        // whose looper this Handler was created on.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isREAD_EXTERNAL_STORAGE_Permission();
            }
        }, time);
    }

    public void ShowMeTheMoney() {
        TnkSession.applicationStarted(this);

        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(PR.ADMOB_FULL);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads; closing it, not showing it, is what reports success.
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();

                } else {
                    _onAdmobFullResult(2); // Fail
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                _onAdmobFullResult(2); // Fail
            }

            @Override
            public void onAdClosed() {
                _onAdmobFullResult(1); // Success
            }
        });

        AdRequest areq = new AdRequest.Builder().build();
        interstitial.loadAd(areq);
    }

    /**
     * Result 1 passes straight to the host; anything else tries a Tnk interstitial, whose load
     * failure reports 2 and whose close reports 1, so a shown Tnk ad's outcome is reported only
     * when it closes.
     */
    private void _onAdmobFullResult(int iResult) {
        if (iResult == 1) { // Success
            CB.onMoneyResult(1);
            return;
        }

        // AdMob failed: fall back to a Tnk interstitial
        TnkSession.prepareInterstitialAd(this, "__tnk_cpc__", new TnkAdListener() {
            @Override
            public void onLoad() {
                TnkSession.showInterstitialAd(PRLoadingActivity.this);
            }

            @Override
            public void onFailure(int errCode) {
                CB.onMoneyResult(2);
            }

            @Override
            public void onClose(int type) {
                CB.onMoneyResult(1);
            }

            @Override
            public void onShow() {
            }
        });
    }
}
