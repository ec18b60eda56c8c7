/*
 * Base activity that places banner and interstitial ads for subclasses. The banner setups share
 * one PRAd held in prAd, which the lifecycle overrides then pause, resume and destroy. An AdFit
 * banner falls back to an AdMob banner on its first failure. The interstitial must be preloaded
 * with AdmobFullAdPreLoad before AdmobFullAdShow can display it, and preLoadExitAd prepares the
 * static back-press popup dialog.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.tnkfactory.ad.TnkSession;

import java.util.Locale;

import pr.lib.prapp.PRAd;
import pr.lib.prapp.PRBackPopupDialog;

public class PRAdActivity extends Activity {

    /**
     * Set by AdmobFullAdPreLoad and null until then, so AdmobFullAdShow does nothing before a
     * preload.
     */
    InterstitialAd preLoadAdmobFullAd = null;
    /**
     * Shared by the banner methods and the lifecycle overrides; null means no banner has been set
     * up.
     */
    PRAd prAd = null;
    Locale lo = Locale.getDefault();
    String languages = lo.getLanguage();
    String KOREAN = "ko";

    //// ADMOB Full /////
    public void AdmobFullAdPreLoad() {

        // Each call replaces the previous interstitial, so an ad that loaded but was never shown
        // is dropped.
        preLoadAdmobFullAd = new InterstitialAd(this);
        preLoadAdmobFullAd.setAdUnitId(PR.ADMOB_FULL);

        // 광고 요청을 생성합니다.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // 광고를 미리 불러옵니다.
        preLoadAdmobFullAd.loadAd(adRequest);
    }

    public void AdmobFullAdShow() {
        // Shows nothing if the ad has not finished loading; the call neither waits nor retries.
        if (preLoadAdmobFullAd != null && preLoadAdmobFullAd.isLoaded()) {
            preLoadAdmobFullAd.show();
        }
    }
    ///////////

    ///// AD ////////////
    public void ShowMeTheBonus(RelativeLayout adViewF) {
        // A second call, or a call after ShowMeTheBonus_CMP, is ignored because prAd is already
        // set.
        if (prAd != null) return;

        prAd = new PRAd(this, adViewF);
        prAd.addAd(2, PR.AD_ADAM);
        prAd.addAd(3, PR.AD_ADMOB);

        // Full-width banner, 60 dp high.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 60);
        prAd.start(adSize);
    }

    public void ShowMeTheBonus_CMP(RelativeLayout adViewF) {
        if (prAd != null) return;

        prAd = new PRAd(this, adViewF);
        prAd.addAd(2, PR.AD_ADAM);
        // Same as ShowMeTheBonus except that the second id is the native CMP AdMob unit.
        prAd.addAd(3, PR.ADMOB_NATIVE_CMP);

        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 60);
        prAd.start(adSize);
    }

    ///// AD ////////////
    private void _ShowMeTheBonusInKorea(RelativeLayout adViewF) {

    }

    private void _ShowMeTheBonusInEtc(RelativeLayout adViewF) {

    }


    //// ADAM ///
    public void ShowMeTheBonusByAdam(final RelativeLayout adViewF) {
        // Unlike ShowMeTheBonus there is no guard, so each call creates a new PRAd and adds
        // another view to adViewF.
        prAd = new PRAd(this, adViewF);
        prAd.adamView = new BannerAdView(this);

        if (prAd.adamView == null) {
            prAd.adMobView = new AdView(this);

            prAd.adMobView.setAdSize( AdSize.SMART_BANNER);
            prAd.adMobView.setAdUnitId(PR.AD_ADMOB);

            adViewF.addView(prAd.adMobView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                    .build();

            prAd.adMobView.loadAd(adRequest);

            return;
        }

        prAd.adamView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed(int errorcode) {
                // Fall back to an AdMob banner when the AdFit banner fails. The AdFit banner
                // refreshes and may fail again, so only the first failure adds one.
                if (prAd.adMobView != null) return;
                prAd.adMobView = new AdView(PRAdActivity.this);

                prAd.adMobView.setAdSize(AdSize.SMART_BANNER);
                prAd.adMobView.setAdUnitId(PR.AD_ADMOB);

                adViewF.addView(prAd.adMobView);

                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                        .build();

                prAd.adMobView.loadAd(adRequest);
            }

            @Override
            public void onAdClicked() {

            }
        });

        prAd.adamView.setClientId(PR.AD_ADAM);

        // The refresh interval and the 320x50 unit size are set before loadAd, so the first
        // request already uses them.
        prAd.adamView.setRequestInterval(60);
        prAd.adamView.setAdUnitSize("320x50");
        prAd.adamView.loadAd();

        adViewF.addView(prAd.adamView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the AdFit banner is paused and resumed; AdMob views created here are only destroyed,
        // in onDestroy.
        if (prAd == null || prAd.adamView == null) return;

        prAd.adamView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (prAd == null || prAd.adamView == null) return;

        prAd.adamView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The AdMob fallback is destroyed first, whether or not an AdFit view exists.
        if (prAd != null && prAd.adMobView != null)
            prAd.adMobView.destroy();
        if (prAd == null || prAd.adamView == null) return;

        prAd.adamView.destroy();
        // Clearing adamView makes any later onResume or onPause call return early.
        prAd.adamView = null;
    }
    ///////////////////////////////////////////////////////////


    public void preLoadExitAd() {
        TnkSession.applicationStarted(this);

        // Order matters: init runs first, then the static fields give the dialog this activity and
        // its ad ids, and initAdmob runs last so it can use them.
        PRBackPopupDialog.init(this);
        PRBackPopupDialog.mActivity = this;
        PRBackPopupDialog.mAdId = PR.AD_ADMOB;
        PRBackPopupDialog.mFullAdId = PR.ADMOB_FULL;

        PRBackPopupDialog.initAdmob();
    }
}
