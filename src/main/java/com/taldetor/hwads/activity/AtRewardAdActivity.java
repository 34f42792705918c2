package com.taldetor.hwads.activity;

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
 * రివార్డ్ వీడియో UI ను కంట్రోల్ చేయడానికి అవసరమైన ఇంటర్‌ఫేస్ను ప్రొవైడ్ చేస్తుంది  <br>
 * UI Interface for the reward video <br>
 */
public abstract class AtRewardAdActivity extends BaseActivity implements AtRewardVideoStatusListener {
    /**
     * Created in onCreate, so every method that uses it must run after onCreate.
     */
    public RewardVideoManager rewardVideoHandler;
    /**
     * Its isEnabled() gates every load and show here; when it is false nothing is loaded or shown.
     */
    public AdLoader atAdManager;

    /**
     * Tracking hook called on pause.
     */
    public abstract void traceOnPause();

    /**
     * Tracking hook called on resume.
     */
    public abstract void traceOnResume();

    /**
     * Whether the reward video is loaded and ready to show.
     */
    public boolean isAdReady() {
        return rewardVideoHandler.isReady();
    }

    /**
     * Shows the reward video when it is ready and ads are enabled.
     */
    public void showRewardAd() {
        // Both checks must pass; a ready video is still withheld while isEnabled() is false.
        if (isAdReady() && atAdManager.isEnabled()) {
            rewardVideoHandler.show(this);
        }
    }

    /**
     * Called when loading finishes; shows the video right away when it loaded and ads are enabled.
     */
    @Override
    public void loaded(boolean loaded) {
        // Shows immediately on load, so a preload with this activity as listener autoplays once
        // ready.
        if (loaded && atAdManager.isEnabled()) {
            rewardVideoHandler.show(this);
        }
    }

    /**
     * యూజర్ రివార్డ్ పొందినందుకు కాల్ చేయండి
     */
    @Override
    public void reward() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        atAdManager = BeanFactory.getBean(AdLoader.class);
        rewardVideoHandler = new RewardVideoManager();
    }

    @Override
    public void onPause() {
        super.onPause();
        traceOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        traceOnResume();
    }

    /**
     * ప్రీ-లోడ్ రివార్డ్ వీడియో, ఈ యాక్టివిటీ లిజనర్‌గా <br>
     */
    public void perLoadRewardVideo(String adId) {
        // Repeats the check in the overload it calls, so either entry point stops early when isEnabled()
        // is false.
        if (!atAdManager.isEnabled()) {
            return;
        }
        preLoadRewardVideo(adId, this);
    }

    /**
     * @param loadListener a listener
     */
    public void preLoadRewardVideo(String adId, AtRewardVideoStatusListener loadListener) {
        if (!atAdManager.isEnabled()) {
            return;
        }
        // The handler gets this activity as context and the caller's listener separately, so
        // loaded() here fires only when this is passed.
        rewardVideoHandler.loadAd(this, adId, loadListener);
    }

    /**
     * Pre-load a reward video <br>
     *
     * @param loadListener more detailed listener
     */
    public void preLoadRewardVideo(String adId, AtRewardVideoStatusListener2 loadListener) {
        if (!atAdManager.isEnabled()) {
            return;
        }
        // Same as the other overload; the wider listener type also receives finished().
        rewardVideoHandler.loadAd(this, adId, loadListener);
    }

}
