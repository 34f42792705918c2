/*
 * Requests a native ad through AdLoader, renders it into an ATNativeAdView and adds that view,
 * centered, to a FrameLayout supplied by the caller. loadAd stores the container and size, creates
 * the ATNative loader once, passes the width and height as local extras and makes a request.
 * onNativeAdLoaded then calls render(), which swaps in the new NativeAd and wires its impression,
 * click and close-button listeners. render() then either lets the SDK draw a template ad or fills
 * a self-render layout through NativeSelfRenderBinder. resume(), pause() and destroy() forward
 * lifecycle calls to the current NativeAd.
 */
package ad.placement;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.PixelUtils;
import com.taldetor.topon.impl.AdDislikeClickListener;
import com.taldetor.topon.impl.AdStatusListener;
import com.frostsowner.topon.R;
import ad.mediation.topon.AdLoader;

import java.util.HashMap;
import java.util.Map;

public class NativeAdManager implements ATNativeNetworkListener {
    /**
     * These are size presets for the deprecated loadAd(container, adPos, sizeType); any value
     * other than SIZE_SMALL or SIZE_LARGE, including SIZE_DEFAULT, takes the full-width branch.
     */
    public static final int SIZE_DEFAULT = 1000;
    public static final int SIZE_SMALL = 5000;
    public static final int SIZE_LARGE = 6000;

    public Activity activity;
    /**
     * adView and layoutView are created once and reused across renders, and adView is detached
     * from its old parent before each reuse.
     */
    public ATNativeAdView adView;
    public ATNative nativeLoader;
    public NativeAd nativeAd;
    public View layoutView;
    public AdStatusListener listener;
    public AdDislikeClickListener dislikeListener;
    public FrameLayout container;
    public int width;
    public int height;
    public int sizeType;
    public AdLoader adLoader;

    public NativeAdManager(Activity activity, AdStatusListener listener, AdDislikeClickListener dislikeListener) {
        this.activity = activity;
        this.listener = listener;
        this.dislikeListener = dislikeListener;
        this.adLoader = BeanFactory.getBean(AdLoader.class);
    }

    public void resume() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    public void pause() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    public void loadAd(FrameLayout container, String adPos) {
        // The defaults -1 and -2 equal the values of MATCH_PARENT and WRAP_CONTENT, and they are
        // passed on unchanged as the requested width and height.
        loadAd(container, adPos, -1, -2);
    }

    public void loadAd(FrameLayout container, String adPos, int width, int height) {
        this.container = container;
        this.height = height;
        this.width = width;
        // The loader is created only on the first call, so later calls keep the first adPos; its
        // network listener is this object.
        if (nativeLoader == null) {
            nativeLoader = adLoader.createNative(activity, adPos, this);
        }
        Map<String, Object> localMap = new HashMap<>(2);
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        // Local extras are replaced on every call, so each request carries the size passed to that
        // call.
        nativeLoader.setLocalExtra(localMap);
        nativeLoader.makeAdRequest();
    }

    @Deprecated
    public void loadAd(FrameLayout container, String adPos, int sizeType) {
        this.container = container;
        this.sizeType = sizeType;
        if (nativeLoader == null) {
            nativeLoader = adLoader.createNative(activity, adPos, this);
        }
        Map<String, Object> localMap = new HashMap<>(2);
        // SIZE_SMALL asks for 240 by 235 dp converted by PixelUtils.dp2px. SIZE_LARGE asks for
        // screen width minus 40 dp by 300 dp; on a 1080 px wide screen at a density of 3, for
        // example, that gives 1080 - 120 = 960 px by 900 px.
        if (sizeType == SIZE_SMALL) {
            localMap.put("key_width", PixelUtils.dp2px(activity, 240));
            localMap.put("key_height", PixelUtils.dp2px(activity, 235));
            nativeLoader.setLocalExtra(localMap);
        } else if (sizeType == SIZE_LARGE) {
            localMap.put("key_width", activity.getResources().getDisplayMetrics().widthPixels - PixelUtils.dp2px(activity, 40));
            localMap.put("key_height", PixelUtils.dp2px(activity, 300));
            nativeLoader.setLocalExtra(localMap);
        } else {
            localMap.put("key_width", activity.getResources().getDisplayMetrics().widthPixels);
            localMap.put("key_height", PixelUtils.dp2px(activity, 320));
            nativeLoader.setLocalExtra(localMap);
        }
        nativeLoader.makeAdRequest();
    }

    @Override
    public void onNativeAdLoaded() {
        log("onNativeAdLoaded");
        render();
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        // A failed load only logs, so the container and any ad already shown are left as they are.
        log("onNativeAdLoadFail , error : " + adError.printStackTrace());
    }

    private void render() {
        // render() returns early when there is no loader or the loader has no ad, and the
        // previously shown ad stays in place.
        if (nativeLoader == null) {
            return;
        }
        NativeAd newAd = nativeLoader.getNativeAd();
        if (newAd == null) {
            return;
        }
        // The previous ad is destroyed only once a new one is in hand, so a load callback that
        // yields no ad does not remove a working one.
        if (nativeAd != null) {
            nativeAd.destory();
        }
        nativeAd = newAd;
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                log( "onAdImpressed , info : " + entity.toString());
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                log( "onAdClicked , info : " + entity.toString());
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
                log( "onAdVideoStart");
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                log( "onAdVideoEnd");
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                log( "onAdVideoProgress");
            }
        });
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                log( "onAdCloseButtonClick");
                // The close button removes the ad view from whatever parent holds it, and only
                // then notifies the dislike listener.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (dislikeListener != null) {
                    dislikeListener.onDislikeClick();
                }
            }
        });

        if (adView == null) {
            adView = new ATNativeAdView(activity);
        } else {
            // A reused adView must leave its old parent before container.addView below, because
            // Android throws when a view that already has a parent is added again.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }

        // The self-render layout is inflated once without a parent and is reused for every ad.
        if (layoutView == null) {
            layoutView = LayoutInflater.from(activity).inflate(R.layout.layout_native_self, null);
        }

        ATNativePrepareInfo prepareInfo = new ATNativePrepareInfo();
        // Express ads are drawn by the SDK, so the self-render layout is hidden and null is passed
        // in its place; otherwise the binder fills layoutView and prepareInfo from the ad material
        // before the layout is handed to the container.
        if (nativeAd.isNativeExpress()) {
            log("模板渲染");
            // template render
            layoutView.setVisibility(View.INVISIBLE);
            nativeAd.renderAdContainer(adView, null);
        } else {
            log("native 自渲染");
            NativeSelfRenderBinder.bind(activity, nativeAd.getAdMaterial(), layoutView, prepareInfo);
            layoutView.setVisibility(View.VISIBLE);
            nativeAd.renderAdContainer(adView, layoutView);
        }

        adView.setVisibility(View.VISIBLE);
        // prepare runs after the ad view has been rendered, and onResume is called right away
        // because the ad is about to be added on screen.
        nativeAd.prepare(adView, prepareInfo);
        nativeAd.onResume();

        // The ad view always spans the container's width with wrap-content height, centered; the
        // requested width and height reach only the loader, as extras.
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;
        // The container is whatever the last loadAd call stored, so render() depends on loadAd
        // having run first.
        container.addView(adView, mLayoutParams);

    }

    public static AdDislikeClickListener getDislikeListener(NativeAdManager manager) {
        return manager.dislikeListener;
    }

    public static void log(NativeAdManager manager, String msg) {
        manager.log(msg);
    }

    private void log(String msg) {
        if (ApkResources.isDebug()) {
            Log.d("topon", msg);
        }
    }

    /**
     * This destroys the current ad but keeps the reference, the loader and both views.
     */
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destory();
        }
    }

    public static AdStatusListener getListener(NativeAdManager manager){
        return manager.listener;
    }

}
