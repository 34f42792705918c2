/*
 * Sets up the ad mediation loader taken from BeanFactory and exposes its personalised-ad switch.
 * init gives the loader the app id and key first, then the channel, the stored personal-ad choice
 * and a feature-flag supplier. The two static switch methods fetch the loader bean again on each
 * call and read or write its setting.
 */
package app.sdk.init;

import android.app.Application;

import com.fm.commons.logic.BeanFactory;

import app.config.AppConstants;
import app.guide.SettingsStore;
import ad.mediation.topon.AdLoader;

/**
 * 项目中第3方集成，以此方法为入口
 */
public class AppSdk  {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    //激励视频广告id
    public static final String REWARD_PLACEMENT_ID = "YOUR_REWARD_PLACEMENT_ID";
    //插屏广告使用
    public static final String INTERSTITIAL_PLACEMENT_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static void init(Application application) {
        AdLoader adLoader = BeanFactory.getBean(AdLoader.class);
        // The SDK is initialised with the id and key before any other setting is applied to the
        // loader.
        adLoader.initSdk(application, APP_ID, APP_KEY);
        adLoader.setChannel(AppConstants.CHANNEL_NAME);
        adLoader.setPersonalAd(SettingsStore.isPersonalAdSetting());
        // The supplier reads AppConstants.AD_FEATURE_FLAG each time the loader asks for it.
        adLoader.setFeatureFlag(() -> AppConstants.AD_FEATURE_FLAG);
    }
    //设置个性化开关
    public static void setTrackingEnabled(boolean enabled){
        // Only the loader is changed here; SettingsStore, which init reads the starting value
        // from, is not written.
        BeanFactory.getBean(AdLoader.class).setPersonalAd(enabled);
    }
    //获取个性化开关状态
    public static boolean isTrackingEnabled(){
        return BeanFactory.getBean(AdLoader.class).isTrackingEnabled();
    }
}
