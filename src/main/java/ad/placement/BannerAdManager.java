/*
 * Shows a banner ad from the mediation loader inside a FrameLayout supplied by the caller, and
 * reacts to the banner's callbacks. show() clears the container, destroys any previous banner and
 * asks AdLoader for a new view, with this object as its listener. A failed load, a failed refresh
 * and a close each empty the container, and a close also destroys the banner. Clicks and shows are
 * passed on to the optional AdStatusListener.
 */
package ad.placement;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.taldetor.topon.impl.AdStatusListener;
import ad.mediation.topon.AdLoader;

/**
 * Summary:banner 广告
 */
public class BannerAdManager implements ATBannerExListener {
    public ATBannerView bannerView;
    public Activity activity;
    public AdStatusListener listener;
    public FrameLayout container;
    public AdLoader adLoader;

    public BannerAdManager(Activity activity, AdStatusListener listener) {
        this.activity = activity;
        this.listener = listener;
        adLoader = BeanFactory.getBean(AdLoader.class);
    }

    public void show(FrameLayout container, String adPos) {
        // When the loader reports it is not available, nothing happens and the container keeps its
        // current views.
        if(!adLoader.isAvailable()){
            return;
        }
        // The container is stored before the request so that the failure and close callbacks can
        // empty the same container later.
        this.container =container;
        container.removeAllViews();
        // The old banner is destroyed before a new one is created, so at most one banner view is
        // held at a time; the return value below replaces bannerView.
        destroy();
        bannerView = adLoader.createBannerView(activity,adPos,container,this);
    }

    private void log(String msg) {
        if (ApkResources.isDebug()) {
            Log.d("topon", msg);
        }
    }

    @Override
    public void onBannerLoaded() {
        log("ATBanner onBannerLoaded");
    }

    @Override
    public void onBannerFailed(AdError adError) {
        log("ATBanner onBannerLoaded, error : " + adError.printStackTrace());
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        log("ATBanner onBannerClicked , details : " + atAdInfo.toString());
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        log("ATBanner onBannerShow , details : " + atAdInfo.toString());
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        log("ATBanner onBannerClose , details : " + atAdInfo.toString());
        // This only acts while a banner is still held, so a close that arrives after destroy()
        // leaves the container untouched.
        if (container != null && bannerView != null) {
            container.removeAllViews();
            destroy();
        }
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        log("ATBanner onBannerAutoRefreshFail , info : " + adError.printStackTrace());
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        log("ATBanner onBannerAutoRefreshed , details : " + atAdInfo.toString());
    }

    @Override
    public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    /**
     * Nulling the field turns repeated calls into no-ops, and it lets onBannerClose skip its
     * cleanup once the banner is gone.
     */
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

}
