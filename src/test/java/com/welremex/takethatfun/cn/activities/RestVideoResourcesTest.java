/*
 * Drives the funny-video feed screen and the link-download fragment against the HTTP server that
 * ApiServerRule runs for the class. Each test marks privacy consent as already given and then
 * polls with MediaTestSupport.runUntil until background network work shows in the UI. The feed
 * test expects two videos, then one after the "new" filter button. The download test puts a share
 * text on the clipboard, downloads the linked file, and follows the list button to
 * DownLoadViewActivity. MediaTestSupport.freshProcess runs after every test.
 */
package com.welremex.takethatfun.cn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.welremex.takethatfun.cn.MediaStoreDouble;
import com.welremex.takethatfun.cn.MediaTestSupport;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.Video;
import com.welremex.takethatfun.cn.fragment.VideoResourceFragment;

import app.config.AppConstants;

import org.junit.After;
import com.welremex.takethatfun.cn.ApiServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** FunnyViewActivity's video lists and VideoResourceFragment's link parse + download, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RestVideoResourcesTest {
    /**
     * A class rule, so one server instance serves both tests.
     */
    @ClassRule
    public static ApiServerRule api = new ApiServerRule();

    @After
    public void endProcess() {
        MediaTestSupport.freshProcess();
    }

    @Test
    public void funnyFeedListsVideosAndFiltersByType() throws Exception {
        MediaTestSupport.consentGivenEarlier(RuntimeEnvironment.getApplication());
        FunnyViewActivity activity = Robolectric.buildActivity(FunnyViewActivity.class).setup().get();
        // The list fills asynchronously, so the test polls for up to 10000 ms before reading the
        // first title.
        MediaTestSupport.runUntil(() -> activity.adapter.getItemCount() == 2, 10000);
        assertEquals("蓝色短片", ((Video) activity.adapter.getItem(0)).getTitle());

        // The filter button triggers a new request; polling again waits for the count to drop from
        // 2 to 1, and the one video left ends with /res/video/2.mp4.
        activity.findViewById(R.id.video_new_btn).performClick();
        MediaTestSupport.runUntil(() -> activity.adapter.getItemCount() == 1, 10000);
        assertTrue(((Video) activity.adapter.getItem(0)).getVideoUrl().endsWith("/res/video/2.mp4"));
    }

    @Test
    public void pastedLinkIsParsedAndDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaTestSupport.consentGivenEarlier(app);
        // Disk space and the MediaStore double are set up before the fragment exists, since the
        // download writes through them.
        MediaTestSupport.freeDiskSpace();
        MediaStoreDouble.install();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("share", "看这个 https://video.example/s/1"));
        // The assert right after commitNow shows the fragment copies the clipboard into video_url
        // while it is added, so the clip has to be set before this transaction.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoResourceFragment fragment = new VideoResourceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The whole share text, including the words before the link, is expected in the field as
        // it was pasted.
        assertEquals("看这个 https://video.example/s/1", fragment.video_url.getText().toString());

        fragment.getView().findViewById(R.id.btn_start_download).performClick();
        // The download is expected as 1.mp4 in AppConstants.RUNTIME_VALUE_I; waiting for a length
        // of exactly 1800 bytes waits for the complete file, not just its creation.
        File video = new File(AppConstants.RUNTIME_VALUE_I, "1.mp4");
        MediaTestSupport.runUntil(() -> video.length() == 1800, 10000);
        // One finished download gives exactly one cache-list entry.
        assertEquals(1, fragment.fileCacheManager.getCacheList().size());

        fragment.getView().findViewById(R.id.btn_download_list).performClick();
        // Idling lets the click's activity start be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DownLoadViewActivity.class.getName(), next.getComponent().getClassName());
        // Building the list screen from the captured Intent shows the single downloaded item.
        DownLoadViewActivity list = Robolectric.buildActivity(DownLoadViewActivity.class, next).setup().get();
        assertEquals(1, list.adapter.getItemCount());
    }
}
