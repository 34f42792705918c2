/*
 * Runs the video-to-GIF editor end to end with the VideoEditKit helpers: setUp, a generated clip
 * from video(...), openEditor with code 111, then export, which applies, waits for the preview
 * screen, saves there and probes the result with FFmpegKit. One test sets width and frame rate in
 * the pixel dialog and adds a text mark whose colour is read at the picture's centre. The other
 * limits a range with the slice bar and shrinks the crop frame by touch events. Both check the GIF
 * stream's codec, duration and size.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arthenica.ffmpegkit.StreamInformation;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.ColorPickViewActivity;
import com.welremex.takethatfun.cn.fragment.FontColorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp") // a phone tall enough for player and GIF bar
public class Video2GifTest {

    /** Exports, saves in the GIF preview and returns the GIF's picture stream. */
    private StreamInformation export(GifConvertViewActivity e) throws Exception {
        // The preview screen is started only once the conversion ends, which is why the wait
        // allows up to 60 s.
        e.btnEditApply.performClick();
        waitFor(() -> shadowOf(e).peekNextStartedActivity() != null, 60000);
        GifPreViewViewActivity p = next(e, GifPreViewViewActivity.class);
        // The output path is read from editInfo after apply and must end in .gif.
        String out = e.editInfo.getDstPath();
        assertTrue(out.endsWith(".gif"));
        save(p, out);
        // video(...) picks the picture stream out of the probe result, whose codec must be gif.
        StreamInformation v = video(probe(out));
        assertEquals("gif", v.getCodec());
        return v;
    }

    /** Size and frame rate from the pixel panel, a text mark from the colour picker (drawn at the picture's centre). */
    @Test
    public void gifWithPixelsAndTextMark() throws Exception {
        setUp();
        File v = video("gif_a.mp4", "320x240", 2, 440);
        GifConvertViewActivity e = openEditor(111, GifConvertViewActivity.class, v);
        // Clicking the box opens the pixel dialog; the idle lets it show before its seek bars are
        // set.
        e.pixelCheckBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Width progress 240 becomes the GIF width asserted after export; the frame bar is set to
        // 8.
        e.pixelParamsDialog.pixelSeekBar.setProgress(240);
        e.pixelParamsDialog.frameSeekBar.setProgress(8);
        // Confirming the dialog leaves the box checked.
        e.pixelParamsDialog.btnConfirm.performClick();
        assertTrue(e.pixelCheckBox.isChecked());
        e.textMarkCheckBox.performClick();
        // answer runs the lambda inside the started ColorPickViewActivity and hands its result
        // back to the editor.
        answer(e, ColorPickViewActivity.class, c -> {
            c.textInput.setText("■"); // a solid glyph over the centre
            // Colour cell 2 is chosen; the centre sample later expects 0xca00ff from it.
            for (androidx.fragment.app.Fragment f : c.getSupportFragmentManager().getFragments())
                if (f instanceof FontColorFragment) ((FontColorFragment) f).colorGridView.performItemClick(null, 2, 2);
            c.findViewById(R.id.okColorBtn).performClick();
        });
        assertTrue(e.textMarkCheckBox.isChecked());
        StreamInformation g = export(e);
        assertEquals(240L, (long) g.getWidth());
        // The whole 2 s clip is converted, so the GIF lasts 2 s within 0.3 s.
        assertEquals(2.0, seconds(e.editInfo.getDstPath()), 0.3);
        // The pixel at the centre of the picture at 1 s must carry the mark's colour.
        assertColour(e.editInfo.getDstPath(), 1, g.getWidth().intValue() / 2, g.getHeight().intValue() / 2, 0xca00ff);
    }

    /** A range of the clip, cropped to the frame drawn on the picture. */
    @Test
    public void gifOfRangeCropped() throws Exception {
        setUp();
        File v = video("gif_b.mp4", "240x320", 4, 0);
        GifConvertViewActivity e = openEditor(111, GifConvertViewActivity.class, v);
        // The range 1000 to 3000 ms gives the 2 s duration checked after export.
        e.videoSliceSeekBar.setProgress(1000, 3000);
        e.frameCropCheckBox.setChecked(true);
        // The crop rectangle is laid out asynchronously, so the test waits until it is not empty
        // before reading its corners.
        waitFor(() -> !e.cropImageView.getCropRect().isEmpty(), 5000);
        android.graphics.RectF r = e.cropImageView.getCropRect();
        long t = android.os.SystemClock.uptimeMillis();
        // Each pair is {action, time offset}: DOWN (0) at the lower right corner at 0 ms, MOVE (2)
        // to half height at 50 ms, UP (1) at 100 ms.
        for (int[] m : new int[][]{{0, 0}, {2, 50}, {1, 100}}) // drag the lower right corner half way up
            e.cropImageView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + m[1], m[0], r.right, m[1] == 0 ? r.bottom : r.top + r.height() / 2, 0));
        assertTrue(e.cropImageView.getCropRect().height() < r.height());
        StreamInformation g = export(e);
        assertEquals(2.0, seconds(e.editInfo.getDstPath()), 0.3);
        // Cutting the frame's height about in half turns the 240x320 portrait picture wider than
        // tall.
        assertTrue(g.getHeight() < g.getWidth());
    }
}
