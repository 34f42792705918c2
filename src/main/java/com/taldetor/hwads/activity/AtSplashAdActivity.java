package com.taldetor.hwads.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fm.commons.base.BaseActivity;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

import ad.mediation.topon.AdLoader;

import java.lang.ref.WeakReference;

/**
 * Splash screen showing a Huawei splash ad. <br>
 */
public abstract class AtSplashAdActivity extends BaseActivity {
    /**
     * AD display timeout in milliseconds.
     */
    public static final int AD_TIMEOUT = 10000;
    /**
     * Message id for the jump action.
     */
    public static final int MSG_AD_TIMEOUT = 1001;
    public AdLoader hwAdsManager;
    public SplashView splashView;
    public WeakReference<Activity> activity;
    public FrameLayout container;
    /**
     * Set false in onCreate and onNewIntent and never read in this class.
     */
    public boolean isForeBackground;
    public boolean needShowSplashAd;
    public boolean isLifeShowAd;
    /**
     * Set once the ad is clicked so onResume leaves the splash when the user returns.
     */
    public boolean needJump = false;
    /**
     * Leaving from this Activity when timeout.
     */
    public final Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // activity is null until onCreate, and the timeout only jumps while this window has
            // focus; without focus the message is dropped and no later jump is queued.
            if (activity != null && activity.get().hasWindowFocus()) {
                jumpToMainView();
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });

    /**
     * Opens the main view, or just finishes when the ad was shown on return to the app.
     */
    public void jumpToMainView() {
        logInfo("jumpToMainView");
        // When opened with isLifeShowAd set, the app is already running, so the splash just
        // finishes instead of opening the main view again.
        if (!isLifeShowAd) {
            logInfo("toMainView");
            toMainView();
            // Cancels the pending timeout so the main view is not opened a second time.
            timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
            return;
        }
        finish();
    }

    @Override
    public void logInfo(String log) {
        if (ApkResources.isDebug()) {
            Log.d("HUAWEI_AD", log);
        }
    }

    public abstract void toMainView();

    /**
     * Tracking hook called on pause.
     */
    public abstract void traceOnPause();

    /**
     * Tracking hook called on resume.
     */
    public abstract void traceOnResume();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForeBackground = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hwAdsManager = BeanFactory.getBean(AdLoader.class);
        // Defaults to false, meaning a cold start that continues to the main view.
        isLifeShowAd = getIntent().getBooleanExtra("isLifeShowAd", false);
        logInfo("init life show ad from onCreate, isLifeShowAd = " + isLifeShowAd);

        activity = new WeakReference<>(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (splashView != null) {
            splashView.destroyView();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent below reads the new extra, not the one from the
        // first launch.
        setIntent(intent);
        isForeBackground = false;
        isLifeShowAd = getIntent().getBooleanExtra("isLifeShowAd", false);
        logInfo("init life show ad from onNewIntent, isLifeShowAd = " + isLifeShowAd);
        activity = new WeakReference<>(this);
    }

    @Override
    public void onPause() {
        traceOnPause();
        super.onPause();
        if (splashView != null) {
            splashView.pauseView();
        }
    }

    @Override
    public void onResume() {
        traceOnResume();
        super.onResume();
        if (splashView != null) {
            splashView.resumeView();
        }
        // Can also fire on a resume that follows dismissal, so jumpToMainView may run more than
        // once.
        if (needJump) {
            // Jump to the main screen when returning after the ad was clicked
            jumpToMainView();
        }
    }

    @Override
    public void onBackPressed() {
        // Do nothing; back is disabled on the splash screen
    }


    /**
     * Displays splash ad.
     *
     * @param adId AD slot ID.
     * @param container Ad container
     */
    public void showHwSplash(String adId, FrameLayout container) {
        // Clears an earlier splash so repeated calls do not stack views; a null container passes
        // this check but fails at addView below.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // With ads disabled the app goes straight on without starting the timeout.
        if (!hwAdsManager.isEnabled()) {
            jumpToMainView();
            return;
        }
        this.container = container;

        splashView = new SplashView(this);
        splashView.setAdDisplayListener(new SplashDisplayListener());
        AdParam.Builder adParamBuilder = new AdParam.Builder();
        container.addView(splashView);
        // Load result arrives through SplashLoadListener; failure or dismissal both continue to
        // the main view.
        splashView.load(adId, 1, adParamBuilder.build(), new SplashLoadListener());

        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Restarts the 10000 ms timeout so a stalled load still leaves the splash after 10
        // seconds.
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
        logInfo("show splash ad");
    }

    /**
     * Display listener for splash ad.
     */
    public class SplashDisplayListener extends SplashAdDisplayListener {
        @Override
        public void onAdShowed() {
            super.onAdShowed();
            logInfo("splash onAdShowed");
        }

        @Override
        public void onAdClick() {
            super.onAdClick();
            logInfo("splash onAdClick");
            // The jump is deferred to onResume, since the click usually opens another screen.
            needJump = true;
        }
    }

    /**
     * Load listener for splash ad.
     */
    public class SplashLoadListener extends SplashView.SplashAdLoadListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            logInfo("splash onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Called when an ad fails to be loaded.
            super.onAdFailedToLoad(errorCode);
            logInfo("splash onAdFailedToLoad, errorCode : " + errorCode);
            // Continue to the app's main screen.
            jumpToMainView();
        }

        @Override
        public void onAdDismissed() {
            // Continue to the app's main screen when the ad display ends.
            super.onAdDismissed();
            logInfo("splash onAdDismissed");
            jumpToMainView();
        }
    }
}
