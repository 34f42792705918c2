/*
 * Each test lists an ffmpeg-made clip in the in-memory MediaStore and opens one editor through the
 * home tile and the video grid. It then drives that editor's controls, exports, and waits until
 * the preview screen is started. Finally it probes the exported file with ffprobe and checks its
 * size, duration or bitrate. The exported file is found through the editor's editInfo destination
 * path, so the preview must have been reached first.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.arthenica.ffmpegkit.StreamInformation;
import com.welremex.takethatfun.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Locale;

/** Home "开始剪辑" -> tile -> grid -> editor -> apply -> preview, output checked by ffprobe. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditJobsTest {

    @Before
    public void start() throws Exception {
        // Resets the EventBus default, the bean map and the trial counts file, grants storage and
        // installs the Store provider. Without this, free-use counts and listed rows from an
        // earlier test would leak into this one.
        setUp();
    }

    @Test
    public void cropWithRatioMakesASquare() throws Exception {
        // The 320x240 source sets the bounds that the square check at the end compares against.
        video("clip_a.mp4", "320x240", 2, 440);
        FrameCropViewActivity e = openEditor(101, FrameCropViewActivity.class);
        // touch asserts a non-zero size, so the test waits until all eight ratio entries exist and
        // the second has been laid out.
        waitFor(() -> e.ratioList.getChildCount() == 8 && e.ratioList.getChildAt(1).getWidth() > 0, 5000);
        // The tap goes through the root view like a finger rather than performClick. The next
        // lines check that the second entry gives a square crop rect.
        touch(((LinearLayout) e.ratioList.getChildAt(1)).getChildAt(0));
        RectF r = e.cropImageView.getCropRect();
        // A 1 px tolerance absorbs float rounding in the crop rect.
        assertEquals(r.width(), r.height(), 1f);
        applyWithBitrate(e, 2);
        preview(e);
        // probe fails the test if ffprobe cannot read the file, and video returns its first video
        // stream.
        StreamInformation v = video(probe(e.editInfo.getDstPath()));
        assertEquals(v.getWidth(), v.getHeight());
        // The square must fit in the source: no taller than 240 and narrower than 320.
        assertTrue(v.getHeight() <= 240 && v.getWidth() < 320);
    }

    @Test
    public void rotate90TurnsTheFrame() throws Exception {
        video("clip_a.mp4", "320x240", 2, 440);
        RotateViewActivity e = openEditor(107, RotateViewActivity.class);
        ((LinearLayout) e.rotateList.getChildAt(1)).getChildAt(0).performClick();
        applyWithBitrate(e, 2);
        preview(e);
        StreamInformation v = video(probe(e.editInfo.getDstPath()));
        // A quarter turn swaps the sides, so 320x240 must come out 240 wide and 320 high.
        assertEquals(240L, (long) v.getWidth());
        assertEquals(320L, (long) v.getHeight());
    }

    @Test
    public void firstOpenGuideIsPassedByItsButtons() throws Exception {
        video("clip_a.mp4", "320x240", 2, 440);
        RotateViewActivity e = openEditor(107, RotateViewActivity.class);
        View decor = e.getWindow().getDecorView();
        decor.dispatchWindowFocusChanged(true); // as the window gains focus on a device (Robolectric's setup gives none)
        // The two guide buttons are passed in this order. Each one is awaited because the guide
        // views appear on the decor view only after the looper has run.
        for (int id : new int[] {R.id.btn_guide_next, R.id.btn_guide_complete}) {
            waitFor(() -> decor.findViewById(id) != null, 5000);
            touch(decor.findViewById(id));
        }
        touch(((LinearLayout) e.rotateList.getChildAt(1)).getChildAt(0));
        // After the guide is gone, the same entry tap must reach the list and select 90 degrees.
        assertEquals(90, e.selected.getRotate());
    }

    @Test
    public void cutKeepsTheRange() throws Exception {
        video("clip_b.mp4", "256x144", 4, 660);
        VideoCutViewActivity e = openEditor(103, VideoCutViewActivity.class);
        // The seek bar's values are only set once it has a width.
        waitFor(() -> e.videoSliceSeekBar.getWidth() > 0, 5000);
        e.videoSliceSeekBar.setMaxValue(4000);
        // On a 4000 ms scale, the range 1000 to 2500 keeps 1.5 s, and the duration check allows
        // 0.3 s either way.
        e.videoSliceSeekBar.setProgress(1000, 2500);
        applyWithBitrate(e, 2);
        preview(e);
        assertEquals(1.5, seconds(e.editInfo.getDstPath()), 0.3);
    }

    @Test
    public void compressLowersTheBitrate() throws Exception {
        File src = video("clip_b.mp4", "256x144", 3, 660);
        CompressViewActivity e = openEditor(109, CompressViewActivity.class);
        e.bubbleSeekBar.setProgress(30);
        // Compress is applied by its button alone, without the bitrate dialog that
        // applyWithBitrate drives.
        e.btnEditApply.performClick();
        preview(e);
        long in = Long.parseLong(video(probe(src.getPath())).getBitrate());
        long out = Long.parseLong(video(probe(e.editInfo.getDstPath())).getBitrate());
        // The output must fall below 60% of the input. For example, 400000 in requires under
        // 240000 out, and the failure message shows both values.
        assertTrue(out + " < " + in, out < in * 0.6);
    }

    @Test
    public void speedTwiceHalvesTheLength() throws Exception {
        video("clip_a.mp4", "320x240", 4, 440);
        SpeedViewActivity e = openEditor(110, SpeedViewActivity.class);
        // Vertical middle of the bar, so the drag stays on it.
        float y = e.bubbleSeekBar.getHeight() / 2f;
        drag(e.bubbleSeekBar, e.bubbleSeekBar.getWidth() / 2f, y, e.bubbleSeekBar.getWidth(), y); // to the end of the bar
        assertEquals("变速2.0倍", e.curSpeedTextView.getText().toString());
        // The old default is restored in finally, so a failing export cannot leave a German locale
        // for later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // the filter must still read 0.500000, not 0,500000
        try {
            applyWithBitrate(e, 2);
        } finally {
            Locale.setDefault(before);
        }
        preview(e);
        // Four seconds at double speed should last 2 s, within 0.3 s.
        assertEquals(2.0, seconds(e.editInfo.getDstPath()), 0.3);
    }

    @Test
    public void delogoOnADrawnRectangle() throws Exception {
        File src = video("clip_b.mp4", "256x144", 2, 660);
        DeLogoViewActivity e = openEditor(113, DeLogoViewActivity.class);
        // Dragging needs the initial crop rectangle, so the test waits until it is non-empty.
        waitFor(() -> !e.cropImageView.getCropRect().isEmpty(), 5000);
        RectF r = e.cropImageView.getCropRect();
        // Drags the bottom-right corner out by the rectangle's own width and height. The next
        // assert requires it to have grown.
        drag(e.cropImageView, r.right, r.bottom, r.right + r.width(), r.bottom + r.height());
        assertTrue(e.cropImageView.getCropRect().width() > r.width());
        applyWithBitrate(e, 2);
        preview(e);
        StreamInformation v = video(probe(e.editInfo.getDstPath()));
        // Delogo keeps the frame size, so the width stays 256.
        assertEquals(256L, (long) v.getWidth());
        assertEquals(2.0, seconds(e.editInfo.getDstPath()), 0.3);
        // A different byte length shows the output is a new encode, not the source file itself.
        assertTrue(new File(e.editInfo.getDstPath()).length() != src.length());
    }

    /**
     * Sends down, one move and up, 50 ms apart, to the view itself, so the coordinates are in the
     * view's own space. All three events share the down time t.
     */
    private static void drag(android.view.View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
