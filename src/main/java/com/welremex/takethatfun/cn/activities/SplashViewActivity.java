/*
 * Runs the launch screen. A duplicate launcher start is finished and privacy consent is asked for
 * once. Then initRelaxFlag sets AppConstants.SHOW_AD, and execute starts services, fetches the VIP
 * price, fades in the logo and either shows the splash ad or calls toMainView. jumpToMainView
 * proceeds only once needJump is set or the channel is huawei.
 */
package com.welremex.takethatfun.cn.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.splashscreen.SplashScreen;

import butterknife.BindView;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.ConnectionUtils;
import com.fm.commons.util.ResultUtil;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.ad.BaseSplashAdActivity;
import com.welremex.takethatfun.cn.dialog.PrivacyDialog;
import com.welremex.takethatfun.cn.dom.VipPriceDom;
import com.welremex.takethatfun.cn.service.BaseService;
import com.welremex.takethatfun.cn.service.ResourceDLService;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionSet;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;

import app.config.AppConstants;
import app.config.AppInitializer;
import app.guide.DateFormatter;
import app.guide.SettingsStore;
import app.ui.callback.SplashVipPriceCallback;
import f.x.b.a.net.CrmApiClient;
import app.auth.RxTasks;
import app.transition.TransitionHelper;

import rx.Observable;

import java.text.SimpleDateFormat;

public class SplashViewActivity extends BaseSplashAdActivity {

    @BindView(R.id.splash_container)
    public FrameLayout splashContainer;
    @BindView(R.id.logo_img)
    public ImageView logoImg;
    @BindView(R.id.group_ad)
    public ViewGroup groupAd;
    @BindView(R.id.logo_group)
    public ViewGroup logoGroup;
    @BindView(R.id.splash_text)
    public TextView splashText;

    public LocalStorage localStorage;
    public PrivacyDialog privacyDialog;

    /**
     * Local storage key; a missing entry reads as true, which sends the decision on to the network
     * and remote-config checks.
     */
    public final String NEED_REQUEST_AD_FLAG = "need_request_ad_flag";
    public CrmApiClient requestManager;

    /**
     * Storage read and write: execute starts its services only when both are granted, and
     * initVipPrice needs them on Android M and later.
     */
    public final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Empty, so the back key does nothing on the splash screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void checkTask() {
        // A launcher MAIN intent on an activity that is not the task root finishes this instance,
        // and onCreate then stops.
        if (!isTaskRoot()) {
            //判断当前activity是不是所在任务栈的根
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null
                    && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
    }

    private void execute() {
        // Without these permissions the two services are not started, but the rest of the flow
        // still runs.
        if (isPermissionGranted(permissions)) {
            startService(new Intent(getContext(), BaseService.class)
                    .putExtra("tradeAction", 900));

            startService(new Intent(getContext(), ResourceDLService.class));
        }

        initVipPrice();
        startAnimation();
        adTrackActiveTest();

        groupAd.setVisibility(AppConstants.SHOW_AD ? View.VISIBLE : View.INVISIBLE);
        if (!AppConstants.SHOW_AD) {
            toMainView();
        } else {
            executeAd();
        }
    }

    private void adTrackActiveTest(){
    }

    private void executeAd() {
        showSplashAd(splashContainer);
    }

    private void initRelaxFlag() {
        if (localStorage == null) localStorage = BeanFactory.getBean(LocalStorage.class);
        boolean needRequestAd = localStorage.get(NEED_REQUEST_AD_FLAG, true);
        boolean relixFlag = isAdFlagAutoOpen();

        // A stored false forces the ad on without consulting the network or remote config.
        if (!needRequestAd) {
            logInfo("no need request ad flag");
            AppConstants.SHOW_AD = true;
            execute();
            return;
        }

        // Offline, SHOW_AD keeps whatever value it already has.
        if (!ConnectionUtils.isConnectionAvailable(this)) {
            execute();
            return;
        }

        String configValue = UMRemoteConfig.getInstance().getConfigValue(AppConstants.REMOTE_CONFIG_KEY);
        Log.d("demoapp", "splash um remote config value : " + configValue + " , channel : " + AppConstants.CHANNEL_NAME);
        // An empty remote value leaves the decision to the 7-day rule; otherwise the value 开 or
        // that rule turns ads on.
        if (StringUtils.isEmpty(configValue)) {
            AppConstants.SHOW_AD = relixFlag;
            execute();
        } else {
            AppConstants.SHOW_AD = TextUtils.equals("开", configValue) || relixFlag;
            execute();
        }
    }

    /**
     * 初始化Vip价格
     */
    private void initVipPrice() {
        // Skipped when offline and, on Android M and later, without storage permissions; no price
        // is stored then.
        if (!ConnectionUtils.isConnectionAvailable(this)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermissionGranted(permissions)) return;
        }
        // The request sends CHANNEL_NAME and the app version code; the reply is parsed into
        // VipPriceDom, and a null result or code 0 leaves the saved price unchanged.
        addSubscription(RxTasks.subscribeWithLogging(() -> Observable.just(requestManager.getVipPrice(AppConstants.CHANNEL_NAME, ApkResources.getVersionCode())), s -> {
            logInfo("vipPrice result s : " + s);
            VipPriceDom vipPriceDom = (VipPriceDom) ResultUtil.getDomain(s, new SplashVipPriceCallback(this).getType());
            if (vipPriceDom == null) return;
            if (vipPriceDom.getCode() == 0) return;
            SettingsStore.setVipPrice(vipPriceDom.getPrice());
        }));
    }


    /**
     * 如果包时间大于7天的给默认打开
     */
    private boolean isAdFlagAutoOpen() {
        boolean gap = false;
        // Today's date as yyyyMMdd, the form of AppConstants.RETRY_COUNT.
        String packDate = BeanFactory.getBean(DateFormatter.class).formatTime(System.currentTimeMillis(), "yyyyMMdd");
        try {
            SimpleDateFormat format = BeanFactory.getBean(DateFormatter.class).getFormat("yyyyMMdd");
            // Rounding means a gap of 6 days 23 hours, as across a daylight-saving change, counts
            // as 7 (6.96 rounds to 7).
            long currentTime = format.parse(String.valueOf(AppConstants.RETRY_COUNT)).getTime();
            long packTime = format.parse(packDate).getTime();

            logInfo("packTime : " + currentTime);
            logInfo("currentTime : " + packTime);
            // True when today is 7 or more days after AppConstants.RETRY_COUNT. A parse failure
            // leaves the result false.
            if (Math.round((packTime - currentTime) / 86400000d) >= 7) {
                gap = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logInfo(e.getMessage());
        }
        logInfo("isAdAutoOpen : " + gap);
        return gap;
    }

    private void startAnimation() {
        // After a 1000 ms delay the logo image and text fade in together over 1500 ms.
        addSubscription(RxTasks.runDelayed(() -> {
            TransitionSet transitionSet = new TransitionSet();
            Transition fade = new Fade();
            fade.addTarget(logoImg);
            fade.addTarget(splashText);
            transitionSet.addTransition(fade);
            transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
            transitionSet.setDuration(1500L);

            TransitionHelper.beginTransition(logoGroup, transitionSet);

            // The views become visible after the transition begins on logoGroup, so this change is
            // what the fade animates.
            logoImg.setVisibility(View.VISIBLE);
            splashText.setVisibility(View.VISIBLE);
        }, 1000L));
    }

    public void initPrivacyCheck() {
        // Consent is stored as the "privacy" property; once it is set, later calls skip the
        // dialog.
        if (!isProperty("privacy")) {
            // The dialog is built once and reused, and it is not shown again while visible, so
            // repeated calls from onNewIntent do not stack dialogs.
            if (privacyDialog == null) {
                privacyDialog = new PrivacyDialog(SplashViewActivity.this, v -> {
                    System.exit(0);
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setProperty("privacy", "true");
                        // Accepting runs app initialization before the ad decision; this path runs
                        // only while consent is not yet stored.
                        AppInitializer.initApp(getApplication());
                        initRelaxFlag();
                    }
                });
            }
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
                logInfo("privacyDialog show");
            }
        } else {
            initRelaxFlag();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // installSplashScreen must run before super.onCreate; here it runs only on Android 12 (S)
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashScreen.installSplashScreen(this);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        checkTask();
        // checkTask may have finished this instance; returning here keeps a duplicate launch from
        // repeating the consent and ad flow.
        if (isFinishing()) return;
        requestManager = BeanFactory.getBean(CrmApiClient.class);
        localStorage = BeanFactory.getBean(LocalStorage.class);

        initPrivacyCheck();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.info("init life show ad from onNewIntent, isLifeShowAd = " + isLifeShowAd);
        // A new intent to the existing instance reruns the consent check and, after it, the whole
        // ad decision.
        initPrivacyCheck();
    }

    @Override
    public void traceOnResume() {
        MobclickAgent.onResume(this);
    }

    @Override
    public void traceOnPause() {
        MobclickAgent.onPause(this);
    }

    @Override
    public void jumpToMainView() {
        logInfo("jumpToMainView");
        // Off huawei, the first call returns with needJump now true and a second call leaves;
        // leaving means finish without opening home when isLifeShowAd is true.
        if (needJump || AppConstants.CHANNEL_NAME.equals("huawei")) {
            if (!isLifeShowAd) {
                logInfo("toMainView");
                toMainView();
            } else {
                finish();
            }
            return;
        }
        needJump = true;
    }

    @Override
    public void toMainView() {
        // With OPEN_HOME false the splash simply finishes and opens nothing.
        if (AppConstants.OPEN_HOME) {
            Intent intent = new Intent();
            intent.setClass(this, NewHomeViewActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
