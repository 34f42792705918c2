/*
 * Holds the app-wide ad settings and builds each kind of ad object from the SDK. initSdk records
 * the app id and key and marks the loader ready. The flags then gate requests: isEnabled needs
 * only that set-up, while isAvailable also asks the feature supplier. The create methods wrap the
 * SDK constructors and attach the caller's listener. Only the banner is added to a view and loaded
 * at once; the other ads are returned for the caller to load.
 */
package ad.mediation.topon;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListener;

import java.util.function.BooleanSupplier;

/**
 * The ad module's entry: SDK set-up and the factory of every ad kind. One bean for the whole app
 * (BeanFactory keys beans by class), so the settings made at start reach every ad screen.
 */
public class AdLoader {

    public boolean initialized;
    public String appId;
    public String appKey;
    public String channel;
    public boolean personalAd = true;
    /**
     * Defaults to false, so isAvailable stays false until a supplier is set; the supplier is asked
     * on every call, so its answer can change while the app runs.
     */
    public BooleanSupplier featureFlag = () -> false;

    public void initSdk(Application application, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        initialized = true;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPersonalAd(boolean personalAd) {
        this.personalAd = personalAd;
    }

    public void setFeatureFlag(BooleanSupplier featureFlag) {
        this.featureFlag = featureFlag;
    }

    /**
     * Tracking simply follows the personalised-ad setting, which is true by default.
     */
    public boolean isTrackingEnabled() {
        return personalAd;
    }

    /**
     * Ads may be requested once the SDK is set up.
     */
    public boolean isEnabled() {
        return initialized;
    }

    /**
     * Banner, interstitial and native ads also need the feature switch.
     */
    public boolean isAvailable() {
        return initialized && featureFlag.getAsBoolean();
    }

    public ATSplashAd createSplashAd(Activity activity, String placementId, ATSplashExListener listener) {
        // Splash and native ads take the listener in their constructor, while reward video and
        // interstitial ads receive it through setAdListener.
        return new ATSplashAd(activity, placementId, listener);
    }

    public ATRewardVideoAd createRewardVideoAd(Activity activity, String placementId, ATRewardVideoListener listener) {
        ATRewardVideoAd ad = new ATRewardVideoAd(activity, placementId);
        ad.setAdListener(listener);
        return ad;
    }

    public ATInterstitial createInterstitial(Activity activity, String placementId, ATInterstitialListener listener) {
        ATInterstitial ad = new ATInterstitial(activity, placementId);
        ad.setAdListener(listener);
        return ad;
    }

    public ATBannerView createBannerView(Activity activity, String placementId, FrameLayout container, ATBannerExListener listener) {
        // The placement and listener are set before loadAd, so the first load uses that placement
        // and its events reach the listener.
        ATBannerView bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(placementId);
        bannerView.setBannerAdListener(listener);
        container.addView(bannerView);
        bannerView.loadAd();
        return bannerView;
    }

    public ATNative createNative(Activity activity, String placementId, ATNativeNetworkListener listener) {
        return new ATNative(activity, placementId, listener);
    }
}
