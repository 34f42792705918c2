/*
 * Checks GuideViewActivity. With consent and storage permission it downloads two guide files from
 * the API server into RUNTIME_VALUE_M and shows one page for each. Without permission it shows a
 * notice and a dialog. ApiServerRule runs the server for the whole class, and freshProcess runs
 * after each test.
 */
package com.welremex.takethatfun.cn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.welremex.takethatfun.cn.MediaTestSupport;

import app.config.AppConstants;

import com.welremex.takethatfun.cn.ApiServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Home tile "使用攻略" opens GuideViewActivity; guide list and files come from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MediaGuideTest {
    /**
     * Shared by both tests; only the first uses the guide list and files.
     */
    @ClassRule
    public static ApiServerRule api = new ApiServerRule();

    @org.junit.After
    public void endProcess() {
        // Runs after every test, so the next test starts from freshProcess's reset state.
        MediaTestSupport.freshProcess();
    }

    @Test
    public void tutorialDownloadsGuideFilesAndShowsPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaTestSupport.consentGivenEarlier(app);
        MediaTestSupport.freeDiskSpace();
        shadowOf(app).grantPermissions(AppConstants.STORAGE_PERMISSIONS);
        GuideViewActivity activity = Robolectric.buildActivity(GuideViewActivity.class,
                new Intent(app, GuideViewActivity.class)).setup().get();

        // The list and the downloads complete asynchronously, so the test polls until the adapter
        // holds both pages.
        MediaTestSupport.runUntil(() -> activity.adapter.getCount() == 2, 10000);

        assertEquals(View.INVISIBLE, activity.tvNoPermission.getVisibility());
        assertEquals(2, activity.pageBar.getCount());
        assertEquals(2, activity.guideManager.loadCachedAssets().size());
        // Both files must exist and hold data, not merely be listed.
        assertTrue(new File(AppConstants.RUNTIME_VALUE_M, "1.gif").length() > 0);
        assertTrue(new File(AppConstants.RUNTIME_VALUE_M, "2.jpg").length() > 0);
        // The progress dialog is cleared once loading ends.
        assertNull(activity.progressDialog);
    }

    @Test
    public void withoutStoragePermissionShowsNoticeAndDialogOnce() {
        // No permission is granted and no consent is set up in this test.
        GuideViewActivity activity = Robolectric.buildActivity(GuideViewActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.tvNoPermission.getVisibility());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedService());
        // The stored property records that the dialog has been shown.
        assertTrue(activity.isProperty("storage_permission_dialog_show"));
    }
}
