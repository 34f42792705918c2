// Stand-in for the AnyThink (TopOn) SDK's ATSplashAd: never has an ad; loadAd answers onNoAdError on the main looper.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private ATSplashExListener listener;
    private boolean loading;

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity, ViewGroup container) {
    }

    public void loadAd() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            // the listener in place when the answer comes (the caller clears it on destroy)
            if (listener != null) {
                listener.onNoAdError(new AdError("4001", "no ad fill"));
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading);
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(Object downloadListener) {
    }

    public void setAdSourceStatusListener(Object statusListener) {
    }
}
