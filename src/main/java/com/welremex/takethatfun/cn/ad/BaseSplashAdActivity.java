/*
 * Splash ad base that passes a fixed placement id and the caller's FrameLayout container to the
 * inherited showAtSplash.
 */
package com.welremex.takethatfun.cn.ad;

import android.widget.FrameLayout;

import com.taldetor.topon.activity.AtSplashAdActivity;

public abstract class BaseSplashAdActivity extends AtSplashAdActivity {
    public void showSplashAd(FrameLayout frameLayout) {
        showAtSplash("YOUR_SPLASH_AD_PLACEMENT_ID", frameLayout);
    }
}
