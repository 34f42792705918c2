/*
 * Starts the resource service against the rule's local API server and waits until the guide and
 * texture managers hold their lists. It checks that a listed image file landed on disk, then opens
 * the texture screen. Tapping download on its first item must write that texture's PNG into its
 * theme folder.
 */
package com.welremex.takethatfun.cn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.fm.commons.logic.BeanFactory;
import com.welremex.takethatfun.cn.MediaTestSupport;
import com.welremex.takethatfun.cn.activities.TextureViewActivity;

import app.config.AppConstants;
import app.guide.GuideManager;
import app.guide.TextureManager;

import com.welremex.takethatfun.cn.ApiServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The splash's ResourceDLService fetches guide, font and texture lists; textures download into their theme folders. */
@RunWith(RobolectricTestRunner.class)
public class MediaResourceSyncTest {
    /**
     * One server is shared by all tests of the class.
     */
    @ClassRule
    public static ApiServerRule api = new ApiServerRule();

    @org.junit.After
    public void endProcess() {
        // Runs after each test, so the service and beans do not carry over.
        MediaTestSupport.freshProcess();
    }

    @Test
    public void listsLandAndTextureDownloadsOnTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is started only after consent and free disk space are set up.
        MediaTestSupport.consentGivenEarlier(app);
        MediaTestSupport.freeDiskSpace();
        app.startService(new Intent(app, ResourceDLService.class));
        GuideManager guides = BeanFactory.getBean(GuideManager.class);
        TextureManager textures = BeanFactory.getBean(TextureManager.class);
        // Polls up to 20 s for two guide items and three texture items from the service's fetches.
        MediaTestSupport.runUntil(() -> guides.getGuideItems().size() == 2 && textures.getTextureItems().size() == 3, 20000);
        assertTrue(new File(AppConstants.RUNTIME_VALUE_M, "2.jpg").exists());

        TextureViewActivity activity = Robolectric.buildActivity(TextureViewActivity.class).setup().get();
        assertEquals(3, activity.textureResourceAdapter.getItemCount());
        activity.textureListView.measure(1080, 1920);
        // The list has no window, so it is laid out by hand to create child views.
        activity.textureListView.layout(0, 0, 1080, 1920);
        assertEquals(3, activity.textureResourceAdapter.getItem(0).getTextureId()); // newest first; theme 202 = emoji
        View first = activity.textureListView.getChildAt(0);
        // The first child is adapter position 0, the texture whose id 3 was checked just above.
        first.findViewById(com.welremex.takethatfun.cn.R.id.item_download).performClick();
        File png = new File(AppConstants.RUNTIME_VALUE_O, "emoji/3.png");
        // The download finishes on another thread. The state value 102 is awaited before the file
        // is checked.
        MediaTestSupport.runUntil(() -> activity.textureResourceAdapter.getItem(0).getTextureState() == 102, 20000);
        // A non-zero length shows that bytes were written, not just an empty file created.
        assertTrue(png.length() > 0);
    }
}
