// Stand-in for Huawei HMS Ads' SplashAdDisplayListener (splash shown/clicked callbacks).
package com.huawei.hms.ads.splash;

public abstract class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
