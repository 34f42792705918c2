package com.fm.commons.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Application base: flag files shared with the activities, and a hook for returning to the
 * foreground after a while in the background.
 */
public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public int startedActivities;
    public long backgroundTime;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public boolean isProperty(String key) {
        return getFileStreamPath(key).exists();
    }

    public void initActivityLife() {
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Milliseconds in the background after which backToFrontExecute runs.
     */
    public int showSplashInterval() {
        return 30 * 1000;
    }

    public void backToFrontExecute() {
    }

    /**
     * True for the screen that backToFrontExecute opens, so it does not trigger itself.
     */
    public boolean isSplash(Activity activity) {
        return activity.getClass().getSimpleName().startsWith("Splash");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1 && backgroundTime > 0) {
            long away = System.currentTimeMillis() - backgroundTime;
            backgroundTime = 0;
            if (away > showSplashInterval() && !isSplash(activity)) {
                backToFrontExecute();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities == 0) {
            backgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
