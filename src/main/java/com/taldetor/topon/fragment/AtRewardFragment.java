/*
 * Abstract fragment that requests and shows rewarded video ads through a RewardVideoManager, gated
 * by AdLoader.isEnabled(). initWidget must run before the other methods, since it assigns both
 * adSwitch and videoAd. loadAd registers the fragment itself as the callback, so loaded(true)
 * shows the ad as soon as it is filled. reward() is empty for subclasses to override.
 */
package com.taldetor.topon.fragment;

import android.view.View;

import com.fm.commons.base.BaseFragment;
import com.fm.commons.logic.BeanFactory;
import com.taldetor.topon.impl.AtRewardVideoStatusListener;

import ad.mediation.topon.AdLoader;
import ad.placement.RewardVideoManager;

public abstract class AtRewardFragment extends BaseFragment implements AtRewardVideoStatusListener {
    public AdLoader adSwitch;
    public RewardVideoManager videoAd;

    @Override
    public void reward() {
    }

    /**
     * Creates the manager lazily if it is missing. The other methods read the videoAd field
     * directly and do not go through this accessor.
     */
    public RewardVideoManager getVideoAd() {
        if (videoAd == null) {
            videoAd = new RewardVideoManager();
        }
        return videoAd;
    }

    /**
     * 请求广告
     *
     * @param placementId     广告位置
     * @param videoStatusInfo 广告回调
     */
    public void requestAd(String placementId, AtRewardVideoStatusListener videoStatusInfo) {
        // Dereferences adSwitch and videoAd, so calling this before initWidget throws a
        // NullPointerException.
        if (adSwitch.isEnabled()) {
            videoAd.loadAd(getActivity(), placementId, videoStatusInfo);
        }
    }

    /**
     * 当前是否已经准备好播放视频广告
     */
    public boolean isAdReady() {
        return videoAd.isReady();
    }

    /**
     * 请求并展示视频广告
     *
     * @param placementId 广告位置
     */
    public void loadAd(String placementId) {
        // The enabled check repeats the one inside requestAd. Passing this as the callback routes
        // the load result to loaded below.
        if (adSwitch.isEnabled()) {
            requestAd(placementId, this);
        }
    }

    /**
     * 展示填充广告
     */
    public void showAd() {
        // Shows the ad only when it is both filled and ads are enabled; otherwise the call does
        // nothing.
        if (isAdReady() && adSwitch.isEnabled()) {
            videoAd.show(getActivity());
        }
    }

    @Override
    public void initWidget(View root) {
        super.initWidget(root);
        adSwitch = BeanFactory.getBean(AdLoader.class);
        // Replaces any manager created earlier by getVideoAd, so state held by that earlier
        // instance is dropped.
        videoAd = new RewardVideoManager();
    }

    @Override
    public void loaded(boolean state) {
        // A failed load (state false) is silently ignored.
        if (state && adSwitch.isEnabled()) {
            videoAd.show(getActivity());
        }
    }
}
