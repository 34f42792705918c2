/*
 * Acts as the SDK listener for a rewarded video held in rewardVideoAd, and mostly logs events when
 * ApkResources.isDebug() is true. A VideoCacheListener is told when an ad has loaded, and a
 * VideoWatchFinishedListener is told once when the reward fires. Closing the video starts loading
 * the next ad on the same object, so the ad must be set with setRewardVideoAd for that reload to
 * happen.
 */
package ad.reward;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.fm.commons.util.ApkResources;
import com.taldetor.topon.impl.VideoCacheListener;
import com.taldetor.topon.impl.VideoWatchFinishedListener;

/**
 * Summary:奖励类型广告回调接口类
 */
public class RewardVideoCallback implements ATRewardVideoListener {

    /**
     * This is set from outside through setRewardVideoAd; this class never creates or shows it, and
     * only reloads it on close.
     */
    public ATRewardVideoAd rewardVideoAd;
    public VideoCacheListener cacheListener;
    public VideoWatchFinishedListener watchFinishedListener;

    public ATRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        if (ApkResources.isDebug()) {
            Log.d("topon", "AT onReward , info : " + atAdInfo.toString());
        }
        // The finish listener is cleared after a single call, so a later reward needs a new
        // listener to be set.
        if (watchFinishedListener != null) {
            watchFinishedListener.onFinished();
            watchFinishedListener = null;
        }
        // The cache listener is dropped on reward as well, so the load started by the close
        // callback does not report cached to it.
        if (cacheListener != null) {
            cacheListener = null;
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        if (ApkResources.isDebug()) {
            Log.d("topon", "AT onRewardedVideoAdPlayStart");
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        if (ApkResources.isDebug()) {
            Log.d("topon", "AT onRewardedVideoAdPlayEnd");
        }
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        if (ApkResources.isDebug()) {
            Log.d("topon", "AT onRewardedVideoAdPlayFailed , error : " + adError.printStackTrace() + " ,\n info : " + atAdInfo.toString());
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        if (ApkResources.isDebug()) {
            Log.d("topon", "AT onRewardedVideoAdClosed");
        }
        //再次加载下一个广告
        if (rewardVideoAd != null) {
            // The reload runs on every close, whether or not a reward fired.
            rewardVideoAd.load();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        if (ApkResources.isDebug()) {
            Log.d("topon", "AT onRewardedVideoAdPlayClicked , info : " + atAdInfo.toString());
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        if (ApkResources.isDebug()) {
            Log.d("topon", "AT onRewardedVideoAdLoaded");
        }
        // cached() fires on every load while a listener is set, which includes the reload after a
        // close when no reward fired.
        if (cacheListener != null) {
            cacheListener.cached();
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        // A failed load only logs, and no listener is told.
        if (ApkResources.isDebug()) {
            Log.d("topon", "AT onRewardedVideoAdFailed, error : " + adError.printStackTrace());
        }
    }

    public void setRewardVideoAd(ATRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public void setCacheListener(VideoCacheListener cacheListener) {
        this.cacheListener = cacheListener;
    }

    public void setWatchFinishedListener(VideoWatchFinishedListener watchFinishedListener) {
        this.watchFinishedListener = watchFinishedListener;
    }
}
