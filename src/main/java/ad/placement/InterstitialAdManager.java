/*
 * Loads and shows one interstitial ad through AdLoader for a fixed activity. load2 creates the
 * interstitial with an inline listener and starts loading. When autoShow is set, the ad is shown
 * as soon as it has loaded; otherwise the caller must check isReady() and call show() later.
 * Clicks and shows are passed on to the optional AdStatusListener, and release() drops both the ad
 * and the activity reference.
 */
package ad.placement;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.fm.commons.logic.BeanFactory;
import com.taldetor.topon.impl.AdStatusListener;
import ad.mediation.topon.AdLoader;

/**
 * Summary:插屏广告
 */
public class InterstitialAdManager {

    public Activity activity;
    public AdStatusListener listener;
    public ATInterstitial interstitial;
    public AdLoader adLoader;

    public InterstitialAdManager(Activity activity, AdStatusListener listener) {
        this.activity = activity;
        this.listener = listener;
        adLoader = BeanFactory.getBean(AdLoader.class);
    }

    public static AdStatusListener getListener(InterstitialAdManager manager) {
        return manager.listener;
    }

    public boolean isReady() {
        return interstitial != null && interstitial.isAdReady();
    }

    public void show() {
        // show() does nothing when load2 was never called or the ad has not finished loading.
        if (!isReady()) {
            return;
        }
        interstitial.show(activity);
    }

    public void load2(String adpos, final boolean autoShow) {

        // Each call replaces the previous interstitial object, and the listener captures autoShow,
        // so every load decides on its own whether to display.
        interstitial = adLoader.createInterstitial(activity, adpos, new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (autoShow) {
                    show();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d("topon", "insert ad load failed , " + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                if (listener != null) {
                    listener.onClick();
                }
                Log.d("topon", "on insert ad click");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                if (listener != null) {
                    listener.onShow();
                }
                Log.d("topon", "on insert ad show");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        // load() is called after the field is assigned, so a show() triggered from the loaded
        // callback sees this interstitial.
        interstitial.load();
    }

    /**
     * The interstitial is dropped without any SDK destroy call; isReady() returns false
     * afterwards.
     */
    public void release() {
        if (interstitial != null) {
            interstitial = null;
        }
        this.activity = null;
    }

}
