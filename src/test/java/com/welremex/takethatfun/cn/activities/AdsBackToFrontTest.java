package com.welremex.takethatfun.cn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.welremex.takethatfun.cn.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * With consent given, coming back after more than 30 s in the background shows the splash again;
 * with no ad it finishes back to where the user was.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsBackToFrontTest {

    @Test
    public void splashAgainAfterThirtySecondsAway() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        app.openFileOutput("privacy", Context.MODE_PRIVATE).close();
        app.onCreate(); // a start with consent given

        ActivityController<SettingViewActivity> screen = Robolectric.buildActivity(SettingViewActivity.class).setup();
        screen.pause().stop();
        app.backgroundTime -= 10_000; // the app clocks its background time by the wall clock
        screen.restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        screen.pause().stop();
        app.backgroundTime -= 31_000;
        screen.restart().resume();
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashViewActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(splashIntent.getBooleanExtra("isLifeShowAd", false));

        SplashViewActivity splash = Robolectric.buildActivity(SplashViewActivity.class, splashIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
