// Stand-in for the AnyThink (TopOn) SDK's ATBannerView: an empty view; loadAd answers onBannerFailed.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    /**
     * Ignored in this stub; the SDK loads ads for this placement.
     */
    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onBannerFailed(new AdError("4001", "no ad fill"));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
