/*
 * Static helpers for an Android app that send a bug-report email, open a URL, start the
 * recommendation screen, pass full-screen and exit ads on to PRBackPopupDialog, and show an
 * edit/delete picker and a localized rating dialog. MarketType is shared static state that
 * excuteRecommandApp writes just before starting PRRecommandActivity. mTimer and mTimerTask are
 * shared by createFullPopupDelay and the task it schedules. Each dialog button dismisses its
 * dialog before calling the caller's listener.
 */
package pr.lib.prapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PRApp {
    /**
     * Holds whichever code excuteRecommandApp last received, with no range check. It starts at 0,
     * which equals PLAY_STORE.
     */
    public static int MarketType = 0;
    public static final int PLAY_STORE = 0;
    public static final int T_STORE = 1;
    public static final int OLLE_STORE = 2;
    public static final int SAMSUNG_STORE = 3;
    public static final int N_STORE = 4;
    /**
     * Both statics are non-null only while a delayed full-screen ad is still waiting to fire.
     */
    public static TimerTask mTimerTask;
    public static Timer mTimer;

    /**
     * The body text is a Korean hint only when the default locale's language is "ko". Otherwise it
     * is an empty string. Android's startActivity throws ActivityNotFoundException when no app
     * handles the intent, and nothing here catches it.
     */
    public static void SendBugEmail(Context context,String subject) {
        String str = Locale.getDefault().getLanguage();
        Intent intent = new Intent(Intent.ACTION_SEND);
        String text = "";
        if(str.equals("ko")) {
            text = "※핸드폰 기종명과 함께 발생한 버그를 알려주세요.";
        }
        // EXTRA_EMAIL takes a String array of recipients, not a single String.
        String[] email = {"bugreport@developer.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT,text);
        intent.setType("message/rfc822");
        context.startActivity(intent);
    }

    /**
     * Hands the parsed URI to whatever app handles ACTION_VIEW. No WebView is created in this
     * method.
     */
    public static void RunWebView(Context context,String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW,uri);
        context.startActivity(it);
    }

    public static void excuteRecommandApp(Activity activity, int marketCode) {
        // The store code is written before the activity starts, so any reader of MarketType during
        // that start already sees the new value.
        MarketType = marketCode;
        activity.startActivity(new Intent(activity, PRRecommandActivity.class));
        // Called right after startActivity so the fade replaces the default transition for this
        // launch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void fullPopup(Activity activity) {
        PRBackPopupDialog.reFullAd(activity);
    }

    public static void fullPopup() {
        PRBackPopupDialog.reFullAd();
    }

    /**
     * PRBackPopupDialog is initialised and given both ad ids before the timer exists, so they are
     * already set when fullAd runs later.
     */
    public static void createFullPopupDelay(Activity activity, String adId, String fullAdId) {
        PRBackPopupDialog.init(activity);
        PRBackPopupDialog.mAdId = adId;
        PRBackPopupDialog.mFullAdId = fullAdId;
        // A pending timer from an earlier call is cancelled, so a repeated call restarts the
        // random delay instead of queueing a second ad.
        if(mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, not the UI thread. It cancels and
                // clears the statics before showing the ad, so the task fires at most once. If
                // this method ran twice, the second call cancelled the first timer, so only the
                // newer task fires and one ad is shown.
                if(mTimer != null) {
                    if(mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    if(mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                    }
                    PRBackPopupDialog.fullAd();
                }
            }
        };
        // random delay of 1 to 3000 ms before the full-screen ad
        Random rnd = new Random();
        // For example, nextInt returning 0 gives a 1 ms delay, and returning 2999 gives 3000 ms.
        int delay =  rnd.nextInt(3 * 1000) + 1;
        // A one-shot schedule with no period. The task runs once unless it is cancelled first.
        mTimer.schedule(mTimerTask,delay);
    }

    public static void createFullPopup(Activity activity, String adId, String fullAdId) {
        PRBackPopupDialog.fullAd(activity, adId, fullAdId);
    }

    public static void admobExitPopup(Activity activity, OnExitListener listener) {
        PRBackPopupDialog.createAdmob(activity, listener);
    }

    public interface OnEditDelListener {
        public void onEdit();
        public void onDel();
    }

    /**
     * mListener must not be null, because both click handlers call it without a check.
     */
    public static void editDelPopup(Activity activity, PRApp.OnEditDelListener mListener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the select_popup layout's own background show,
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOwnerActivity(activity);
        dialog.setContentView(R.layout.select_popup);
        // If select_popup lacks textView6 or textView7, findViewById returns null and
        // setOnClickListener throws.
        TextView editView = (TextView)dialog.findViewById(R.id.textView6);
        TextView delView = (TextView)dialog.findViewById(R.id.textView7);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback may open other
                // UI.
                dialog.dismiss();
                mListener.onEdit();
            }
        });
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.onDel();
            }
        });
        dialog.show();
    }

    /**
     * The locale language picks one of six string sets, and any language not matched falls back to
     * English. A non-null mListener makes the left button an exit button that calls onExit. With a
     * null listener, that button is labelled as cancel and only dismisses. The right button always
     * opens url.
     */
    public static void run5StarPopup(Activity mAct, String url, OnExitListener mListener) {
        String mTitle;
        String mContent;
        String mBtn1;
        String mBtn2;
        String mBtnRate;
        String this_lang = Locale.getDefault().getLanguage();
        if(this_lang.equals("ko")) {
            mTitle = "별점 빵빵 리뷰쓰기";
            mContent = "사용해 주셔서 감사드리며 별점 5점의 리뷰는 앱을 개선하는데 큰 격려가되고 훨씬 퀄리티 높은 앱을 제공할수 있습니다.";
            mBtn1 = "종료";
            mBtn2 = "취소";
            mBtnRate = "별점5점주기!";
        }else if(this_lang.equals("ja")) {
            mTitle = "星いっぱいのレビュー投稿する";
            mContent = "ご利用いただきありがとうございます。星5点のレビューはアプリの改善に大きな力となり、更にクオリティーの高いアプリを提供することができます。";
            mBtn1 = "終了";
            mBtn2 = "キャンセル";
            mBtnRate = "星5点与える";
        }else if(this_lang.equals("zh")) {
            mTitle = "星星很多 寫後記";
            mContent = "謝謝您使用 5個星星評分可以讓軟件得到很大的改善，並可以提供質量更高的軟件。";
            mBtn1 = "終了";
            mBtn2 = "取消";
            mBtnRate = "給5顆星";
        }else if(this_lang.equals("ru")) {
            mTitle = "Написание обзора с польными оценками";
            mContent = "Спасибо большое за использование наше приложение, и обзор с польными оценками можно развивать и улучшить приложение с воодушевлением.";
            mBtn1 = "выходить";
            mBtn2 = "отмена";
            mBtnRate = "дать оценки 5 звёдвов";
        }else if(this_lang.equals("de")) {
            mTitle = "Vor dem Beenden mit 5 Sternen bewerten";
            mContent = "Lieber Nutzer: Ihre 5 Sterne-Bewertung hilft uns dabei, ein immer besseres, hochqualitatives Produkt zu schaffen.";
            mBtn1 = "Beenden";
            mBtn2 = "Abbrechen";
            mBtnRate = "Mit 5 Sternen bewerten";
        }else {
            mTitle = "Rate 5 stars before exit";
            mContent = "Dear user, your 5 stars ratings will encourage us to better improve the product, and provide you the most quality products.";
            mBtn1 = "End";
            mBtn2 = "No";
            mBtnRate = "Give us 5 star";
        }
        BounceEnter enter = new BounceEnter();
        final MaterialDialog dialog = new MaterialDialog(mAct);
        // Only the left button label depends on the listener. Title, content, rating label and
        // bounce animation are the same in both branches.
        if(mListener != null)
            dialog
                    .content(mContent)
                    .title(mTitle)
                    .btnText(mBtn1, mBtnRate)
                    .showAnim(enter)
                    .show();
        else
            dialog
                    .content(mContent)
                    .title(mTitle)
                    .btnText(mBtn2, mBtnRate)
                    .showAnim(enter)
                    .show();

        // The click listeners are attached after show(). They only need to be in place before the
        // user taps a button.
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
                if(mListener != null)
                    mListener.onExit();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                // The rating URL goes to any app that handles ACTION_VIEW for it, started from
                // mAct.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mAct.startActivity(intent);
            }
        });

    }

    /**
     * Shared callback type for admobExitPopup and the left button of run5StarPopup.
     */
    public interface OnExitListener {
        public void onExit();
    }
}
