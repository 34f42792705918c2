package com.welremex.takethatfun.cn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.fm.commons.logic.BeanFactory;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.dialog.RequestDialog;

import com.welremex.takethatfun.cn.ApiServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.guide.ProbationManager;

/**
 * Home's banner button on each banner page, as a new user meets it after consenting.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsHomeTest {

    @ClassRule
    public static ApiServerRule api = new ApiServerRule();

    /** Lets the banner turn (one page per 6 s) until it shows page n, then taps the banner button. */
    private static Intent tap(NewHomeViewActivity home, int page) {
        for (int i = 0; i < 40 && home.index != page; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(page, home.index);
        home.findViewById(R.id.fast_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getShortClassName().replace(".activities.", "");
    }

    @Test
    public void bannerButtonOnEachPage() throws Exception {
        Activity splash = StartTest.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        NewHomeViewActivity home = StartTest.home(splash);

        // 1 logo removal, within the trial
        Intent next = tap(home, 1);
        assertEquals("VideoEditGridViewActivity", target(next));
        assertEquals(113, next.getIntExtra("viewType", 0));
        // 2 tip: login first
        assertEquals("LoginMainViewActivity", target(tap(home, 2)));
        assertEquals("打赏前需求先登录账号!", ShadowToast.getTextOfLatestToast());
        // 3 cut, one free use left
        next = tap(home, 3);
        assertEquals(103, next.getIntExtra("viewType", 0));
        // 4 tutorial
        assertEquals("GuideViewActivity", target(tap(home, 4)));

        // 5 crop with the free use spent: the dialog offers a reward video, which has no ad here
        ProbationManager free = BeanFactory.getBean(ProbationManager.class);
        free.decrementBaseTime("crop");
        assertNull(tap(home, 5));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("免费次数用尽", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the loading dialog came and went
        assertTrue(ShadowDialog.getLatestDialog() instanceof RequestDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络繁忙,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(free.isVideoUnlocked("crop"));
        assertTrue(free.isExpired("crop"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // 0 VIP page: a logged-out user is asked to log in first
        assertNull(tap(home, 0));
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals("LoginMainViewActivity", target(next));
        assertEquals("needVipPay", next.getStringExtra("needVipPay"));

        // user button; the first back only warns
        home.findViewById(R.id.btn_user).performClick();
        assertEquals("UserViewActivity", target(shadowOf(home).getNextStartedActivity()));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请再按一次确认退出", ShadowToast.getTextOfLatestToast());
    }
}
