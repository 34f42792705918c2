/*
 * Checks that ExoPlayerViewActivity plays a local video whose absolute path arrives in the
 * "videoGridItem" extra, and that it finishes when the extra is missing. The playing case
 * registers the file with Robolectric's media-player shadow, builds the activity through its whole
 * lifecycle, drains the main looper, then reads the player's state, duration and play flag and the
 * path label.
 */
package com.welremex.takethatfun.cn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** A video opened from outside (home's ACTION_VIEW) plays in ExoPlayerViewActivity with extra videoGridItem. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerViewTest {

    @Test
    public void viewedFilePlays() {
        Application app = RuntimeEnvironment.getApplication();
        String path = new File("stubs/data/res/video/1.mp4").getAbsolutePath();
        // The shadow looks up media info by the data source the player opens, so the key is built
        // from the same file Uri; 2000 is the duration the later assert expects, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(path))),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        ExoPlayerViewActivity activity = Robolectric.buildActivity(ExoPlayerViewActivity.class,
                new Intent().putExtra("videoGridItem", path)).setup().get();
        // Preparation callbacks are posted to the main looper, so without this idle the state
        // would not yet be READY.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ExoPlayer.STATE_READY, activity.player.getPlaybackState());
        assertEquals(2000, activity.player.getDuration());
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(path, activity.pathText.getText().toString());
    }

    @Test
    public void emptyPathClosesScreen() {
        // The Intent carries no extra at all, and the activity is expected to be finishing once
        // setup returns.
        ExoPlayerViewActivity activity = Robolectric.buildActivity(ExoPlayerViewActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
