// Stand-in for the AnyThink (TopOn) SDK's NativeAd; never handed out (ATNative.getNativeAd is always null).
package com.anythink.nativead.api;

import android.view.View;

/**
 * Every method here is empty or returns a fixed value, unlike the SDK's, which renders loaded ads.
 */
public class NativeAd {
    public void onResume() {
    }

    public void onPause() {
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
    }

    public ATNativeMaterial getAdMaterial() {
        return null;
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
    }

    public void destory() {
    }
}
