/*
 * Runs the app's start the way a launcher does: SplashViewActivity, the privacy dialog on a first
 * start, then NewHomeViewActivity. launch builds the splash and drains the main looper; home then
 * advances looper time to the splash's hand-off, destroys the finished splash and builds home from
 * the captured Intent. A file named "privacy" in private app storage marks consent: the
 * first-start test expects the agree button to create it, while the second-start test creates it
 * beforehand and expects no dialog. Two more tests cover a splash that is not the task root and
 * the two links in the dialog text.
 */
package com.welremex.takethatfun.cn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.dialog.PrivacyDialog;

import com.welremex.takethatfun.cn.ApiServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/**
 * The app's start as a user meets it: launcher, privacy consent, home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A class rule, so one server serves all four tests.
     */
    @ClassRule
    public static ApiServerRule api = new ApiServerRule();

    /**
     * The ACTION_MAIN/LAUNCHER Intent mirrors a launcher start; the idle after setup runs what the
     * splash posts on creation, such as the dialog, before callers inspect it.
     */
    static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), SplashViewActivity.class);
        Activity splash = Robolectric.buildActivity(SplashViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Follows the splash to home and checks its banner and four tiles.
     */
    static NewHomeViewActivity home(Activity splash) throws InterruptedException {
        // Two seconds of looper time cover the splash's delay before it starts home and finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewHomeViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The system destroys the finished splash; its 1 s delayed fade must not run after that.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(splash);
        // Thread.sleep passes wall-clock time, which idleFor on the paused looper does not; it
        // outlasts the one-second fade after the splash is destroyed.
        Thread.sleep(1000);
        NewHomeViewActivity home = Robolectric.buildActivity(NewHomeViewActivity.class, next).setup().get();
        // One more second of looper time lets home lay out its tile list before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView tiles = home.findViewById(R.id.entry_list);
        assertEquals(4, tiles.getAdapter().getItemCount());
        assertEquals(6, home.homeBgs.length);
        return home;
    }

    @Test
    public void firstStartAsksConsentThenOpensHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On a first start the latest dialog must be a showing PrivacyDialog, with no consent file
        // written and no activity started yet.
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertFalse(app.getFileStreamPath("privacy").exists());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Agreeing must write the consent file and dismiss the dialog; only then does the usual
        // hand-off to home follow.
        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(app.getFileStreamPath("privacy").exists());
        assertFalse(dialog.isShowing());
        home(splash);
    }

    @Test
    public void secondStartSkipsTheDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An empty file is enough, because these tests check only that "privacy" exists.
        app.openFileOutput("privacy", Context.MODE_PRIVATE).close();
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        home(splash);
    }

    /** The launcher over a task that already holds the app only closes the new splash. */
    @Test
    public void launcherOverARunningTaskOnlyFinishes() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), SplashViewActivity.class);
        ActivityController<SplashViewActivity> controller = Robolectric.buildActivity(SplashViewActivity.class, intent);
        // Task root is set to false on the controller's activity before setup(), so it already
        // holds while the lifecycle runs.
        shadowOf(controller.get()).setIsTaskRoot(false);
        Activity splash = controller.setup().get();
        // After the same two seconds the splash has finished without a dialog and without starting
        // home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void privacyLinksOpenTheirScreens() {
        Activity splash = launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.simple_content);
        // The dialog text holds two ClickableSpans: index 1 opens the agreement details screen,
        // index 0 the HTML policy page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[1].onClick(content);
        Intent details = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyDetailsViewActivity.class.getName(), details.getComponent().getClassName());
        PrivacyDetailsViewActivity terms = Robolectric.buildActivity(PrivacyDetailsViewActivity.class, details).setup().get();
        LinearLayout group = terms.findViewById(R.id.content_group);
        assertEquals("用户服务协议", ((TextView) group.getChildAt(0)).getText().toString());
        // The group is expected to hold the title, three pairs of children and one more view: 1 +
        // 3 * 2 + 1 = 8.
        assertEquals(1 + 3 * 2 + 1, group.getChildCount());

        links[0].onClick(content);
        Intent html = shadowOf(splash).getNextStartedActivity();
        PrivacyHtmlViewActivity page = Robolectric.buildActivity(PrivacyHtmlViewActivity.class, html).setup().get();
        // The page's web view must have loaded the policy URL given here.
        assertEquals("https://rs.example/privacy/privacy.html", shadowOf(page.contentView).getLastLoadedUrl());
    }
}
