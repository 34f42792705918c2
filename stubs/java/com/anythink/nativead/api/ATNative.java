// Stand-in for the AnyThink (TopOn) SDK's ATNative loader: never has an ad; makeAdRequest answers onNativeAdLoadFail.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeAdLoadFail(new AdError("4001", "no ad fill"));
            }
        });
    }

    /** No ad is ever cached. */
    public NativeAd getNativeAd() {
        return null;
    }
}
