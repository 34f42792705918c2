/*
 * Exercises the "my works" screen and the video lists over a media store replaced by
 * MediaStoreDouble. Before each test, outputFiles copies a sample mp4 into RUNTIME_VALUE_R and a
 * sample GIF into GIF_OUTPUT_DIR and registers both, so each screen starts with one video and one
 * GIF made by the app. The main test imports an mp4 from outside the app's folders, filters to
 * files the app did not make, then selects, plays and deletes. The other two tests check durations
 * taken from the store and from the file. Grids are measured and laid out by hand so their
 * children exist.
 */
package com.welremex.takethatfun.cn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fm.commons.logic.MediaOperation;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.welremex.takethatfun.cn.MediaStoreDouble;
import com.welremex.takethatfun.cn.MediaTestSupport;
import com.welremex.takethatfun.cn.activities.vedit.VideoEditKit;
import com.welremex.takethatfun.cn.fragment.GifFragment;
import com.welremex.takethatfun.cn.fragment.VideoFragment;

import app.config.AppConstants;
import app.guide.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/** Home tile "我的作品" opens ManagerViewActivity over the app's output files in the media store. */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {
    /**
     * Set in outputFiles before each test; made and gif hold the absolute paths of the app's own
     * files.
     */
    Application app;
    String made;
    String gif;

    /**
     * Creates dir if needed and overwrites any earlier copy, so repeated runs do not fail. Returns
     * the absolute path, which is the form the grid items are compared against.
     */
    static String copy(String from, String dir, String name) throws Exception {
        new File(dir).mkdirs();
        File to = new File(dir, name);
        Files.copy(Paths.get(from), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return to.getAbsolutePath();
    }

    @Before
    public void outputFiles() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installed before any file is registered, so the updates below go into it.
        MediaStoreDouble.install();
        shadowOf(app).grantPermissions(AppConstants.STORAGE_PERMISSIONS);
        // Runs before the copies, which write into the AppConstants output folders.
        SettingsStore.initBasePaths();
        made = copy("stubs/data/res/video/1.mp4", AppConstants.RUNTIME_VALUE_R, "made.mp4");
        // Registers the video as 320x240 and 2000 ms; videoTestListsLocalVideos later expects this
        // shown as 2 seconds.
        MediaOperation.updateVideo(app, made, 320, 240, 2000);
        gif = copy("stubs/data/res/guide/1.gif", AppConstants.GIF_OUTPUT_DIR, "made.gif");
        MediaOperation.updateGif(app, gif);
    }

    @Test
    public void myWorksListsSortsImportsAndOpensFiles() throws Exception {
        ManagerViewActivity activity = Robolectric.buildActivity(ManagerViewActivity.class,
                new Intent(app, ManagerViewActivity.class)).setup().get();
        // Drains the main looper so the mp4-only import notice has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("目前暂只支持导入MP4文件，请谅解", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        VideoFragment videos = (VideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        GifFragment gifs = (GifFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // Both tabs load asynchronously, so the test waits until each holds one item.
        MediaTestSupport.runUntil(() -> videos.gridAdapter.getData().size() == 1 && gifs.gridAdapter.getData().size() == 1, 10000);
        assertEquals(made, videos.gridAdapter.getItem(0).getFilePath());
        assertEquals(gif, gifs.gridAdapter.getItem(0).getFilePath());

        // import an mp4 from outside the app's folders through the file picker
        String outside = copy("stubs/data/res/video/2.mp4", AppConstants.EXTERNAL_STORAGE_DIR + "/DCIM", "own.mp4");
        activity.textVideoImport.performClick();
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        // Marks the outside file as chosen and presses the picker's select button, as a user
        // would.
        picker.markFiles(Collections.singletonList(outside));
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // menu -> 显示原创作品 (123): only files the app did not make
        VideoEditKit.touch(activity.btnMenu);
        // Two touches: the first opens the menu, the second picks the filter for files the app did
        // not make.
        VideoEditKit.touch(activity.menuPopup.findViewById(com.welremex.takethatfun.cn.R.id.btn_show_original));
        // Waits until the outside file heads the list, then checks that it is the only item.
        MediaTestSupport.runUntil(() -> outside.equals(videos.gridAdapter.getItem(0).getFilePath()), 10000);
        assertEquals(1, videos.gridAdapter.getData().size());
        assertEquals(outside, videos.gridAdapter.getItem(0).getFilePath());
        // the same on the GIF tab drops the app's own GIF and keeps one from elsewhere
        String outsideGif = copy("stubs/data/res/guide/1.gif", AppConstants.EXTERNAL_STORAGE_DIR + "/Download", "funny.gif");
        // A GIF outside the app's folders, registered so that the GIF tab's filter has something
        // to keep.
        MediaOperation.updateGif(app, outsideGif);
        VideoEditKit.touch(activity.findViewById(com.welremex.takethatfun.cn.R.id.gifRadioButton));
        VideoEditKit.touch(activity.btnMenu);
        VideoEditKit.touch(activity.menuPopup.findViewById(com.welremex.takethatfun.cn.R.id.btn_show_original));
        MediaTestSupport.runUntil(() -> outsideGif.equals(gifs.gridAdapter.getItem(0).getFilePath()), 10000);
        assertEquals(1, gifs.gridAdapter.getData().size());
        TextView made = gifs.gifRecycleView.getChildAt(0).findViewById(com.welremex.takethatfun.cn.R.id.grid_item_time);
        // The item's time must have the form year.month.day hour:minute, with zero-padded fields.
        assertTrue(made.getText().toString().matches("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}"));
        VideoEditKit.touch(activity.findViewById(com.welremex.takethatfun.cn.R.id.videoRadioButton));

        // long press selects and enters delete mode
        RecyclerView grid = videos.videoRecyclerView;
        // Lays the grid out so that child 0 exists for the long press and the tap.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.btnDelete.getVisibility());
        // The long-pressed item is the only one selected.
        assertEquals(Collections.singletonList(outside), videos.gridAdapter.getSelectedPaths());

        // tap in normal mode plays the file
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(outside, play.getStringExtra("videoGridItem"));

        // The GIF viewer shows the path it was given in its extra.
        GifPlayViewActivity viewer = Robolectric.buildActivity(GifPlayViewActivity.class,
                new Intent(app, GifPlayViewActivity.class).putExtra("gifGridItem", gif)).setup().get();
        assertEquals(gif, viewer.gifPathTextView.getText().toString());

        // delete asks the system, which answers that the user agreed and removes the file's row
        grid.getChildAt(0).performLongClick();
        activity.btnDelete.performClick();
        // Removes the row as the system would once the user agreed, then answers the pending
        // delete request with RESULT_OK.
        app.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{outside});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(videos.gridAdapter.getSelectedPaths().isEmpty());
        MediaTestSupport.runUntil(() -> videos.gridAdapter.getData().isEmpty(), 10000); // the last one went
        // An empty list shows the no-media notice.
        assertEquals(View.VISIBLE, videos.tvNoMedia.getVisibility());
    }

    @Test
    public void videoTestListsLocalVideos() throws Exception {
        VideoTestViewActivity activity = Robolectric.buildActivity(VideoTestViewActivity.class).setup().get();
        // Waits until the single registered video is listed.
        MediaTestSupport.runUntil(() -> activity.videoRecyclerView.getAdapter().getItemCount() == 1, 10000);
        assertEquals(2, activity.editGridAdapter.getItem(0).getDuration()); // seconds, as the store's 2000 ms
        assertEquals(View.INVISIBLE, activity.tvNoMedia.getVisibility());
    }

    /** A video the media store holds no duration for shows the one read from the file (1.mp4 runs 1 s). */
    @Test
    public void editGridShowsTheFilesDurationWhenTheStoreHasNone() throws Exception {
        // The null selection zeroes the duration on every video row, so the grid has to fall back
        // to reading the file.
        ContentValues none = new ContentValues();
        none.put(MediaStore.Video.Media.DURATION, 0);
        app.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, none, null, null);
        VideoEditGridViewActivity activity = Robolectric.buildActivity(VideoEditGridViewActivity.class).setup().get();
        MediaTestSupport.runUntil(() -> activity.editGridAdapter.getData().size() == 1, 10000);
        RecyclerView grid = activity.videoRecyclerView;
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        TextView shown = grid.getChildAt(0).findViewById(com.welremex.takethatfun.cn.R.id.grid_item_duration);
        // The 1 s read from the file is shown as mm:ss.
        assertEquals("00:01", shown.getText().toString());
    }
}
