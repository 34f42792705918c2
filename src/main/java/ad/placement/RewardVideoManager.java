/*
 * Loads and shows rewarded video ads through AdLoader and reports progress to one of two listener
 * kinds. Each loadAd overload stores its own listener, creates a fresh ATRewardVideoAd with this
 * object as its SDK listener and starts loading; show() plays the ad only when it is ready. The
 * rewarded flag records whether onReward fired during the current play. onRewardedVideoAdClosed
 * hands that flag to AtRewardVideoStatusListener2.finished and then clears it, and load results
 * reach both listeners through loaded.
 */
package ad.placement;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.taldetor.topon.impl.AtRewardVideoStatusListener;
import com.taldetor.topon.impl.AtRewardVideoStatusListener2;
import ad.mediation.topon.AdLoader;

/**
 * Summary:视频
 */
public class RewardVideoManager implements ATRewardVideoListener {
    /**
     * onReward sets this flag, and the close callback reads it and then clears it, so each play
     * starts unrewarded.
     */
    public boolean rewarded;
    public ATRewardVideoAd rewardVideoAd;
    /**
     * The two listeners are set by different loadAd overloads and are never cleared, so a listener
     * from an earlier load still gets callbacks after a load made with the other overload.
     */
    public AtRewardVideoStatusListener statusListener;
    public AtRewardVideoStatusListener2 statusListener2;
    public AdLoader adLoader;

    public RewardVideoManager() {
        adLoader = BeanFactory.getBean(AdLoader.class);
    }

    public void loadAd(Activity activity, String placementId, AtRewardVideoStatusListener listener) {
        this.statusListener = listener;
        // Each load creates a new ad object, which replaces the one that show() and isReady() use.
        rewardVideoAd = adLoader.createRewardVideoAd(activity, placementId, this);
        rewardVideoAd.load();
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        //视频观看完成，需要给予奖励
        if (this.statusListener != null) {
            statusListener.reward();
        }
        if (statusListener2 != null) {
            statusListener2.reward();
        }
        // The flag is set here so that it is true by the time the close callback runs for this
        // play.
        rewarded = true;
        log("Rewarded onReward ,listener = " + statusListener + " , listener2 = " + statusListener2);
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        log("Rewarded onRewardedVideoAdPlayStart ");
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        log("Rewarded onRewardedVideoAdPlayFailed ");

    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        //视频观看结束
        log("Rewarded onRewardedVideoAdClosed ");
        if (statusListener2 != null) {
            // finished(false) means the video was closed without any reward callback.
            statusListener2.finished(rewarded);
        }
        // Clearing the flag here keeps a reward from one play from carrying into the next.
        rewarded = false;
        reset();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        //点击广告，可以在这里处理自己的点击统计
        log("Rewarded onRewardedVideoAdPlayClicked ");

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (statusListener != null) {
            statusListener.loaded(true);
        }
        if (statusListener2 != null) {
            statusListener2.loaded(true);
        }
        log("Rewarded onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        if (statusListener != null) {
            statusListener.loaded(false);
        }
        if (statusListener2 != null) {
            statusListener2.loaded(false);
        }
        log("Rewarded onRewardedVideoAdFailed , adError info : " + adError.getFullErrorInfo());
    }

    public void loadAd(Activity activity, String placementId, AtRewardVideoStatusListener2 listener) {
        this.statusListener2 = listener;
        rewardVideoAd = adLoader.createRewardVideoAd(activity, placementId, this);
        rewardVideoAd.load();
    }

    public void reset() {

    }

    public void show(Activity activity) {
        if (rewardVideoAd == null) {
            return;
        }
        // When the ad is not ready, show() does nothing and triggers no callback.
        if (rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
        }
    }

    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    private void log(String msg) {
        if (ApkResources.isDebug()) {
            Log.d("topon", msg);
        }
    }

}
