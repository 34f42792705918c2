/*
 * Fetches three remote resource descriptions when the service is started and hands each one to its
 * manager: the guide list goes to GuideManager, and the font and texture lists go with their base
 * URL to FontManager and TextureManager. onStartCommand looks up these collaborators through
 * BeanFactory, sets base paths, then starts the three requests. Each request is held as a
 * Subscription, so a repeated start cancels the previous one and onDestroy cancels all of them.
 * Progress and results are announced on the default EventBus as ActionEvent codes, which this
 * service posts but does not read. onBind returns null, so the service works only as a started
 * service.
 */
package com.welremex.takethatfun.cn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ResultUtil;
import com.welremex.takethatfun.cn.dom.ResourceDom;
import com.welremex.takethatfun.cn.dom.ResourceDomThree;
import com.welremex.takethatfun.cn.impl.CompeteListener;
import com.welremex.takethatfun.cn.impl.DebugLogger;

import f.x.b.a.net.CrmApiClient;
import app.auth.RxTasks;
import app.guide.FontManager;
import app.guide.GuideManager;
import app.guide.GuidePreloader;
import app.guide.SettingsStore;
import app.guide.TextureManager;
import app.service.request.ResourceRequest;
import app.service.request.ResourceThreeRequest;
import app.service.request.ResourceThreeSyncRequest;

import org.slf4j.LoggerFactory;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;

import rx.Observable;
import rx.Subscription;

/**
 * 用于下载资源包
 */
public class ResourceDLService extends Service implements DebugLogger {
    /**
     * These stay null until onStartCommand fills them from BeanFactory; the init methods and
     * GuideDlListener dereference them, so those must not run before that.
     */
    public CrmApiClient requestManager;
    public GuideManager guideManager;
    public GuidePreloader imageCacheManager;
    public FontManager fontManager;
    public TextureManager textureManager;

    public Logger logger = LoggerFactory.getLogger(ResourceDLService.class);

    public ResourceDLService() {
    }

    /**
     * Each holds the latest request of its kind; a non-null value is unsubscribed before it is
     * replaced and again in onDestroy.
     */
    public Subscription guideSubscription;
    public Subscription fontSubscription;
    public Subscription textureSubscription;

    private void initGuideConfig() {
        if (guideSubscription != null) {
            guideSubscription.unsubscribe();
        }

        // requestManager.getResources is called only when the supplier lambda is evaluated, not at
        // this point; its string result is wrapped by Observable.just.
        guideSubscription =
            RxTasks
                .subscribeWithLogging(
                    () -> Observable
                            .just(requestManager.getResources("guidev18")),
                    s -> {
                        logInfo("guideResource result s : " + s);

                        // The raw string is converted using the type that a ResourceRequest bound
                        // to this service reports; a null result ends the handler without loading
                        // anything.
                        ResourceDom resourceDom = (ResourceDom) ResultUtil
                            .getDomain(s, new ResourceRequest(ResourceDLService.this).getType());

                        if (resourceDom == null) {
                            return;
                        }

                        // A code of 0 ends the handler, so the guide manager is left untouched.
                        if (resourceDom.getCode() == 0) {
                            return;
                        }

                        // Load progress reported to GuideDlListener drives the preloader and the
                        // 700 event.
                        guideManager.parseAndLoad(resourceDom.getAsserts(), GuideDlListener);
                    }
                );

    }

    private void initFontConfig() {
        if (fontSubscription != null) {
            fontSubscription.unsubscribe();
        }

        fontSubscription = RxTasks.subscribeWithLogging(
            () -> Observable.just(requestManager.getAssertV3("font/fonts.json")),
            s -> {
                logInfo("fontResource result s : " + s);

                // Parsed with the type from ResourceThreeRequest, while the texture path uses
                // ResourceThreeSyncRequest.
                ResourceDomThree resourceDom = (ResourceDomThree) ResultUtil
                    .getDomain(s, new ResourceThreeRequest(ResourceDLService.this).getType());

                if (resourceDom == null) {
                    return;
                }

                if (resourceDom.getCode() == 0) {
                    return;
                }

                // The base URL and asset list are handed over before the 701 event is posted; the
                // texture path posts the same 701 code, so a listener cannot tell the two apart by
                // code alone.
                fontManager.setBaseUrlAndParse(resourceDom.getBaseUrl(), resourceDom.getAsserts());

                EventBus.getDefault().post(new ActionEvent(701));

            }
        );
    }

    private void initTextureConfig() {
        if (textureSubscription != null) {
            textureSubscription.unsubscribe();
        }

        textureSubscription = RxTasks.subscribeWithLogging(
            () -> Observable.just(requestManager.getAssertV3("texture/textures.json")),
            s -> {

                // The same null and zero-code checks as the font path apply, but no log line is
                // written for the texture result.
                ResourceDomThree resourceDom = (ResourceDomThree) ResultUtil
                    .getDomain(s, new ResourceThreeSyncRequest(ResourceDLService.this).getType());

                if (resourceDom == null) {
                    return;
                }

                if (resourceDom.getCode() == 0) {
                    return;
                }

                textureManager.setBaseUrlAndParse(resourceDom.getBaseUrl(), resourceDom.getAsserts());

                EventBus.getDefault().post(new ActionEvent(701));
            }
        );
    }

    @Override
    public void logInfo(String str) {
        // Output appears only when ApkResources.isDebug reports a debug build for this context.
        if (ApkResources.isDebug(this)) {
            logger.info(str);
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (guideSubscription != null) {
            guideSubscription.unsubscribe();
        }
        if (fontSubscription != null) {
            fontSubscription.unsubscribe();
        }
        if (textureSubscription != null) {
            textureSubscription.unsubscribe();
        }
    }

    /**
     * Each progress value is passed unchanged to imageCacheManager.preloadAt and then announced
     * with code 700; complete does nothing.
     */
    public CompeteListener GuideDlListener = new CompeteListener() {
        @Override
        public void progress(int progress) {
            imageCacheManager.preloadAt(progress);
            EventBus.getDefault().post(new ActionEvent(700));
        }

        @Override
        public void complete(int success) {

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Beans are looked up again on every start command, so repeated starts use whatever
        // BeanFactory returns at that moment.
        guideManager = BeanFactory.getBean(GuideManager.class);
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        imageCacheManager = BeanFactory.getBean(GuidePreloader.class);
        fontManager = BeanFactory.getBean(FontManager.class);
        textureManager = BeanFactory.getBean(TextureManager.class);

        // Base paths are set before any of the three requests is started.
        SettingsStore.initBasePaths();

        // The three requests start one after another without waiting for each other; each first
        // unsubscribes its own earlier Subscription, so starting the service twice leaves one live
        // request of each kind.
        initGuideConfig();
        initFontConfig();
        initTextureConfig();
        // The superclass value is returned unchanged as the restart mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
