/*
 * Base activity for playing reward video ads. onCreate keeps the screen on, fetches the shared
 * AdLoader and creates a RewardVideoManager, so the load and show methods work only after onCreate
 * has run. Each load and show method first checks that AdLoader is enabled and otherwise does
 * nothing. perLoadRewardVideo registers the activity itself as listener, so when loaded reports
 * autoPlay the ad plays at once. onResume and onPause forward to the subclass trace hooks.
 */
package com.taldetor.topon.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.fm.commons.base.BaseActivity;
import com.fm.commons.logic.BeanFactory;
import com.taldetor.topon.impl.AtRewardVideoStatusListener;
import com.taldetor.topon.impl.AtRewardVideoStatusListener2;

import ad.mediation.topon.AdLoader;
import ad.placement.RewardVideoManager;

/**
 * Topon 激励广告播放的抽象类
 *
 */
public abstract class AtRewardAdActivity extends BaseActivity implements AtRewardVideoStatusListener {

    public RewardVideoManager rewardVideoHandler;

    public AdLoader atAdManager;

    public abstract void traceOnResume();
    public abstract void traceOnPause();



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        atAdManager = BeanFactory.getBean(AdLoader.class);
        rewardVideoHandler = new RewardVideoManager();
    }

    public void preLoadRewardVideo(final String placementId, final AtRewardVideoStatusListener listener) {
        if (!atAdManager.isEnabled()) {
            return;
        }
        rewardVideoHandler.loadAd(this, placementId, listener);
    }


    public void preLoadRewardVideo(final String placementId, final AtRewardVideoStatusListener2 listener) {
        if (!atAdManager.isEnabled()) {
            return;
        }
        rewardVideoHandler.loadAd(this, placementId, listener);
    }


    public void perLoadRewardVideo(final String placementId) {
        if (!atAdManager.isEnabled()) {
            return;
        }
        preLoadRewardVideo(placementId, this);
    }

    public boolean isAdReady() {
        return rewardVideoHandler.isReady();
    }

    /**
     * An ad that is not yet ready is silently skipped; this method never starts a load.
     */
    public void showRewardAd() {
        if (isAdReady() && atAdManager.isEnabled()) {
            rewardVideoHandler.show(this);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        traceOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        traceOnPause();
    }




    @Override
    public void loaded(boolean autoPlay) {
        if (autoPlay && atAdManager.isEnabled()) {
            rewardVideoHandler.show(this);
        }
    }

    /**
     * Empty here, so subclasses that grant rewards must override it.
     */
    @Override
    public void reward() {

    }

}
