/*
 * Covers what follows an export. The preview plays, its problem guide leads to the contact dialog,
 * save lists the file and later cancel unlists it. A broken source shows the rotate FAQ, and a
 * bitrate that needs VIP is refused. Once the single free crop is spent, the crop tile asks for a
 * reward video. Every test starts from setUp, so trial counts and listed rows begin empty.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.VideoFunctionViewActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Preview plays, its problem guide routes "其他问题" to contact, save lists the file, cancel unlists it; an ffmpeg failure leads to the FAQ; the VIP / free-use gates. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewSaveTest {

    @Before
    public void start() throws Exception {
        // Fresh install state, needed so the free-crop count starts unspent.
        setUp();
    }

    /**
     * Searches only the in-memory video table for a row whose _data equals the path. The table
     * exists once video() has inserted a row into it.
     */
    private static boolean listed(String path) {
        return Store.TABLES.get("video").stream().anyMatch(v -> path.equals(v.get("_data")));
    }

    @Test
    public void previewPlaysSaveListsCancelUnlists() throws Exception {
        video("clip_a.mp4", "320x240", 3, 440);
        SpeedViewActivity e = openEditor(110, SpeedViewActivity.class);
        e.bubbleSeekBar.setProgress(1.5f);
        applyWithBitrate(e, 3);
        // Export runs off the main thread, so the test waits up to 60 s for it to start the
        // preview.
        waitFor(() -> shadowOf(e).peekNextStartedActivity() != null, 60000);
        String out = e.editInfo.getDstPath();
        // The output is registered with ShadowMediaPlayer before the preview is built, so its
        // player reports 2000 ms.
        playable(out, 2000);
        // peek leaves the intent in place for next and keeps it, so a second preview can be built
        // from it later.
        Intent sent = shadowOf(e).peekNextStartedActivity();
        PreViewViewActivity p = next(e, PreViewViewActivity.class);
        assertEquals(2000, p.videoPlayer.getPlayerView().getPlayer().getDuration());

        p.findViewById(R.id.group_edit_guide).performClick(); // a problem: "其他问题" is ticked by a finger and routed to contact
        shadowOf(Looper.getMainLooper()).idle();
        Dialog faq = ShadowDialog.getLatestDialog();
        // A real touch on the checkbox, so the tick goes through its touch handling.
        touch(faq.findViewById(R.id.item_faq_other).findViewById(R.id.item_checkbox));
        faq.findViewById(R.id.btn_solve).performClick();
        assertEquals("联系我们", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        p.findViewById(R.id.preview_save).performClick();
        // Saving works asynchronously before its RecordDialog shows, so the test waits up to 10 s.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.welremex.takethatfun.cn.dialog.RecordDialog, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listed(out));
        assertTrue(p.isFinishing());
        assertTrue(e.isFinishing()); // the sticky "saved" event closes the editor

        // A second preview of the same, now listed, file tests cancel.
        PreViewViewActivity again = Robolectric.buildActivity(PreViewViewActivity.class, sent).setup().get();
        again.findViewById(R.id.preview_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing not to save removes the MediaStore row, which listed then reports as gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listed(out));
        assertTrue(new File(out).exists()); // only the MediaStore row goes
    }

    @Test
    public void ffmpegFailureShowsTheFaq() throws Exception {
        File src = video("clip_b.mp4", "256x144", 2, 660);
        RotateViewActivity e = openEditor(107, RotateViewActivity.class);
        // Overwriting the source after the editor opened makes ffmpeg fail during export.
        try (FileOutputStream o = new FileOutputStream(src)) {
            o.write("not a video any more".getBytes()); // the file broke after it was picked
        }
        ((LinearLayout) e.rotateList.getChildAt(2)).getChildAt(0).performClick();
        applyWithBitrate(e, 2);
        // The failure arrives as an AlertDialog once the ffmpeg run ends.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 60000);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog faq = ShadowDialog.getLatestDialog();
        String text = ((TextView) faq.findViewById(R.id.faq_content)).getText().toString();
        // The FAQ must show the rotate asset's text, with surrounding whitespace trimmed on both
        // sides.
        String asset = new String(e.getAssets().open("faq_rotate.txt").readAllBytes(), "UTF-8");
        assertEquals(asset.trim(), text.trim());
        // A failed export must not start the preview.
        assertNull(shadowOf(e).peekNextStartedActivity());
    }

    @Test
    public void withoutVip1080pIsRefused() throws Exception {
        video("clip_a.mp4", "320x240", 2, 440);
        RotateViewActivity e = openEditor(107, RotateViewActivity.class);
        ((LinearLayout) e.rotateList.getChildAt(1)).getChildAt(0).performClick();
        // Index 0 is refused without VIP, as the dialog title check shows.
        applyWithBitrate(e, 0);
        AlertDialog vip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开通VIP", shadowOf(vip).getTitle().toString());
        // Gives other threads a second and then runs the looper, so the checks below see any
        // export the refusal might still start.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // No bitrate option is kept and no output file is written.
        assertNull(e.bitrateOption);
        assertFalse(new File(e.editInfo.getDstPath()).exists());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(e); // leaving keeps the video that export paused still
        assertFalse(e.videoPlayer.getPlayerView().getPlayer().getPlayWhenReady());
    }

    @Test
    public void spentFreeCropAsksForRewardOrPay() throws Exception {
        video("clip_b.mp4", "256x144", 2, 660);
        FrameCropViewActivity e = openEditor(101, FrameCropViewActivity.class);
        applyWithBitrate(e, 2);
        // Completing one crop export spends the free use.
        preview(e); // the one free crop is used
        // A fresh home screen rereads the spent count.
        VideoFunctionViewActivity home = Robolectric.buildActivity(VideoFunctionViewActivity.class, new Intent()).setup().get();
        waitFor(() -> home.adapter.getItemCount() == 11, 5000);
        tap(home.recyclerView, 1, 0); // "调整尺寸"
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("免费次数用尽", shadowOf(alert).getTitle().toString());
        assertNotNull(alert.getButton(DialogInterface.BUTTON_POSITIVE)); // 观看视频
        // The spent tile starts no screen, only the alert.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
