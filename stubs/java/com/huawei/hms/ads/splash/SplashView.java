// Stand-in for Huawei HMS Ads' SplashView: an empty view; load answers onAdFailedToLoad (no ad) on the main looper.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends RelativeLayout {
    /** HMS's AdParam.ErrorCode.NO_AD. */
    private static final int NO_AD = 3;

    public SplashView(Context context) {
        super(context);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
    }

    /**
     * Unlike HMS Ads, load requests nothing: it always posts onAdFailedToLoad to the main looper.
     */
    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(NO_AD));
    }

    public void pauseView() {
    }

    public void resumeView() {
    }

    public void destroyView() {
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
