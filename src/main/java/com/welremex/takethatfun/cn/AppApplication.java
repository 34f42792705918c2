/*
 * Application subclass that sets up shared helpers at start-up. MultiDex is installed in
 * attachBaseContext, and onCreate then registers the global context, sets default pixel sizes,
 * initialises the UI thread helper, copies three manifest meta-data values into AppConstants,
 * pre-initialises analytics and hands itself to the video data source. Full app initialisation and
 * activity lifecycle setup run only when isProperty("privacy") is true. The overrides supply a
 * splash interval of 30 * 1000 and a backToFrontExecute that opens SplashViewActivity with
 * isLifeShowAd set.
 */
package com.welremex.takethatfun.cn;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.fm.commons.base.BaseApplication;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.thread.UIThread;
import com.fm.commons.util.PixelUtils;
import com.welremex.takethatfun.cn.activities.SplashViewActivity;

import app.config.AnalyticsInitializer;
import app.config.AppConstants;
import app.config.AppInitializer;
import app.videoplayer.DataSourceProvider;

public class AppApplication extends BaseApplication {

    /**
     * Reads application meta-data from the manifest; if metaData is null or the package lookup
     * fails, the exception is printed and AppConstants keeps its previous values. A missing string
     * key stores null and a missing int key stores 0.
     */
    public static void initPlatformData(AppApplication application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
            //从manifest文件中获取
            String countryCode = info.metaData.getString("UMENG_CHANNEL");
            String flag = info.metaData.getString("UMENG_AD_FLAG_KEY");
            int time = info.metaData.getInt("APP_PACKED_TIME_KEY");
            Log.d("ijimu", "init channel name : " + countryCode);
            Log.d("ijimu", "init ad_flag name : " + flag);
            Log.d("ijimu", "init packed time : " + time);
            AppConstants.CHANNEL_NAME = countryCode;
            AppConstants.REMOTE_CONFIG_KEY = flag;
            AppConstants.RETRY_COUNT = time;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so that classes in secondary dex files can
        // be loaded once the application starts creating objects.
        super.attachBaseContext(base);
        // MultiDex
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ContextHolder.set(this);
        PixelUtils.setDefaultPixels(1440, 2390);
        UIThread.init();
        // AppConstants are filled before the analytics and app initialisers further down are
        // called.
        initPlatformData(this);
        AnalyticsInitializer.preInitAnalytics(this);
        DataSourceProvider.getInstance().setApplication(this);
        // When "privacy" is not set, only the steps above run, and AppInitializer and activity
        // lifecycle setup are skipped.
        if (isProperty("privacy")) {
            AppInitializer.initApp(this);
            initActivityLife();
        }

    }



    @Override
    public int showSplashInterval() {
        return 30 * 1000;
    }


    @Override
    public void backToFrontExecute() {
        Intent intent = new Intent(getApplicationContext(), SplashViewActivity.class);
        intent.putExtra("isLifeShowAd", true);
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from an Application
        // context rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



}
