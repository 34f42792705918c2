/*
 * Base activity for a splash ad. showAtSplash creates the ad through AdLoader and either shows it
 * at once or loads it, and the listener callbacks then show it or leave for the main view.
 * isForeBackground marks the activity as resumed, so an ad that loads in the background is
 * deferred through needShowSplashAd until onResume. needJump holds a jump requested while paused
 * and replays it on the next resume. isLifeShowAd, read from the intent, suppresses toMainView so
 * the activity only finishes.
 */
package com.taldetor.topon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.fm.commons.base.BaseActivity;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;

import ad.mediation.topon.AdLoader;
import ad.mediation.topon.tracking.ClickPointUploader;

import java.util.HashMap;
import java.util.Map;

/**
 * Topon 开屏广告显示的抽象类
 *
 */
public abstract class AtSplashAdActivity extends BaseActivity implements ATSplashExListener {


    public FrameLayout container;

    public ATSplashAd atSplashAd;

    public ClickPointUploader clickPointUploader;

    public AdLoader atAdManager;

    /**
     * True only between onResume and onPause, and reset in onCreate and onNewIntent; onAdLoaded
     * reads it to choose between showing now and deferring.
     */
    public boolean isForeBackground;

    /**
     * Set when the ad loads while the activity is not resumed; onResume consumes it once.
     */
    public boolean needShowSplashAd;

    /**
     * False while paused, in which case jumpToMainView only flips it to true and returns. For
     * example, if the ad is dismissed while paused, the flag becomes true and the next onResume
     * performs the jump.
     */
    public boolean needJump;

    public boolean isLifeShowAd;

    public abstract void traceOnResume();

    public abstract void traceOnPause();

    public abstract void toMainView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForeBackground = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        atAdManager = BeanFactory.getBean(AdLoader.class);
        clickPointUploader = BeanFactory.getBean(ClickPointUploader.class);
        isLifeShowAd = getIntent().getBooleanExtra("isLifeShowAd", false);
        logInfo("init life show ad from onCreate, isLifeShowAd = " + isLifeShowAd);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // onNewIntent重置应用位于前台的标志位
        isForeBackground = false;
        isLifeShowAd = getIntent().getBooleanExtra("isLifeShowAd", false);
        logInfo("init life show ad from onNewIntent, isLifeShowAd = " + isLifeShowAd);

    }

    @Override
    public void onResume() {
        super.onResume();
        traceOnResume();
        isForeBackground = true;
        if (needJump) {
            jumpToMainView();
        }
        needJump = true;
        if (atSplashAd != null && container != null && needShowSplashAd && atAdManager.isEnabled()) {
            // Cleared before the readiness check, so a deferred ad gets exactly one attempt; if it
            // is not ready, nothing shows and no jump happens here.
            needShowSplashAd = false;
            if (atSplashAd.isAdReady()) {
                atSplashAd.show(this, container);
                logInfo("show splash ad");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        traceOnPause();
        isForeBackground = false;
        // From here until the next onResume, jump requests are only recorded.
        needJump = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (atSplashAd != null) {
            // Detaching the listeners keeps the ad from calling back into the destroyed activity.
            atSplashAd.setAdListener(null);
            atSplashAd.setAdDownloadListener(null);
            atSplashAd.setAdSourceStatusListener(null);
            atSplashAd = null;
            logInfo("开屏广告销毁");
        }
    }

    /**
     * 开屏广告做特殊处理 可以不调用跳转
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * <p>描述：加载并显示开类型屏广告。</p>
     *
     * @param placementId 广告位Id
     * @param container   容器
     */
    public void showAtSplash(String placementId, FrameLayout container) {
        // Views left from an earlier ad are removed before a new one is placed.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // With ads disabled, container and atSplashAd stay unset, so onResume never tries to show
        // anything and the activity goes straight to the main view.
        if (!atAdManager.isEnabled()) {
            jumpToMainView();
            return;
        }
        this.container = container;
        atSplashAd = atAdManager.createSplashAd(this, placementId, this);
        // A cached ad shows immediately; otherwise loadAd starts a request whose outcome arrives
        // in onAdLoaded, onNoAdError or onAdLoadTimeout.
        if (atSplashAd.isAdReady()) {
            atSplashAd.show(this, this.container);
        } else {
            atSplashAd.loadAd();
        }
        logInfo("show splash ad");
    }

    /**
     * 描述：topon开屏广告加载完成回调接口
     */
    @Override
    public void onAdLoaded(boolean timeout) {
        logInfo("Splash ad  onAdLoaded---------isTimeout : " + timeout);
        if (!isForeBackground) {
            this.needShowSplashAd = true;
            return;
        }
        // 开屏广告资源未准备好，直接跳转到主界面
        if (!atSplashAd.isAdReady()) {
            jumpToMainView();
        } else {
            // 显示开屏广告
            if (atSplashAd != null && container != null) {
                atSplashAd.show(this, container);
            }
        }
    }

    @Override
    public void onAdLoadTimeout() {
        if (atSplashAd == null) return;
        ATAdStatusInfo statusInfo = atSplashAd.checkAdStatus();
        // A null status counts as not loading.
        boolean isLoading = statusInfo != null && statusInfo.isLoading();
        logInfo("Splash ad  onAdLoadTimeout---------isLoading : " + isLoading);
        // The jump happens only if the request is still loading at timeout; otherwise the load or
        // error callback decides.
        if (isLoading) {
            jumpToMainView();
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        logInfo("Splash ad onNoAdError---------:" + adError.printStackTrace());
        jumpToMainView();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        logInfo("Splash ad onAdShow---------:" + entity.toString());
        Map<String, String> pointMap = new HashMap<>();
        // Firm ids 8 and 15 each get a platform label and a log line; other ids only log the
        // entity.
        if (entity.getNetworkFirmId() == 8) {
            pointMap.put("platform", "广点通");
            logInfo("广点通开屏展示");
        } else if (entity.getNetworkFirmId() == 15) {
            pointMap.put("platform", "穿山甲");
            logInfo("穿山甲开屏展示");
        }

    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        logInfo("Splash ad onAdClick---------:" + entity.toString());
        Map<String, String> pointMap = new HashMap<>();
        if (entity.getNetworkFirmId() == 8) {
            pointMap.put("platform", "广点通");
            logInfo("广点通开屏点击");
        } else if (entity.getNetworkFirmId() == 15) {
            pointMap.put("platform", "穿山甲");
            logInfo("穿山甲开屏点击");
        }
    }

    /**
     * 开屏广告关闭
     */
    @Override
    public void onAdDismiss(ATAdInfo atEntity, ATSplashAdExtraInfo splashAdExtra) {
        logInfo("Splash ad onAdDismiss---------:" + atEntity.toString());
        jumpToMainView();
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isRefresh) {

    }

    public void jumpToMainView() {
        logInfo("jumpToMainView");
        // Called while paused (needJump false), this only marks the jump as pending for onResume
        // and leaves the activity open.
        if (!needJump) {
            needJump = true;
            return;
        }
        if (!isLifeShowAd) {
            logInfo("toMainView");
            toMainView();
        }
        // The activity finishes whether or not toMainView ran.
        finish();
    }

    @Override
    public void logInfo(String info) {
        // Splash logging is written to Logcat only in debug builds.
        if (ApkResources.isDebug()) {
            Log.d("topon", info);
        }
    }


}
