/*
 * Tests the watermark editor (code 106) with three kinds of mark: text from ColorPickViewActivity,
 * a picture picked from an image stored in MediaStore, and a sticker from the list parsed by
 * TextureManager. Each test ends in export, which checks the add-mark menu is hidden, applies,
 * saves in the preview, compares the duration with the source and reads the centre pixel 0.3 s
 * before the end against the expected colour.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.fm.commons.logic.BeanFactory;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.ColorPickViewActivity;
import com.welremex.takethatfun.cn.activities.SelectPictureViewActivity;
import com.welremex.takethatfun.cn.activities.TextureViewActivity;
import com.welremex.takethatfun.cn.fragment.FontColorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.config.AppConstants;
import app.guide.TextureManager;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp") // a phone tall enough for player and mark strip
public class Video2WaterMarkTest {

    /** Exports the mark (over the whole clip) and checks its colour 0.3 s before the end at the frame's centre, where the sticker sits. */
    private void export(WaterMarkViewActivity e, File src, int rgb) throws Exception {
        // By export time the add-mark menu must be INVISIBLE.
        assertEquals(View.INVISIBLE, e.btnAddWaterMarkMenu.getVisibility());
        applyWithBitrate(e, 2);
        String out = e.editInfo.getDstPath();
        save(preview(e), out);
        // The marked clip must last as long as its source, within 0.3 s.
        assertEquals(seconds(src.getPath()), seconds(out), 0.3);
        // The sample point is half of editInfo's width and height, read 0.3 s before the output's
        // end.
        assertColour(out, seconds(out) - 0.3, e.editInfo.getvWidth() / 2, e.editInfo.getvHeight() / 2, rgb);
    }

    @Test
    public void textMarkFromColourPicker() throws Exception {
        setUp();
        File v = video("wm_a.mp4", "320x240", 2, 440);
        WaterMarkViewActivity e = openEditor(106, WaterMarkViewActivity.class, v);
        e.btnAddTextWaterMark.performClick();
        answer(e, ColorPickViewActivity.class, c -> {
            c.textInput.setText("■"); // a solid glyph over the centre
            for (androidx.fragment.app.Fragment f : c.getSupportFragmentManager().getFragments())
                if (f instanceof FontColorFragment) touch(((FontColorFragment) f).colorGridView.getChildAt(2).findViewById(R.id.color_bg));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the grid takes a tap once its pressed state ends
            c.findViewById(R.id.okColorBtn).performClick();
        });
        assertEquals("#ca00ff", e.textColor);
        export(e, v, 0xca00ff);
    }

    @Test
    public void pictureMarkFromGallery() throws Exception {
        setUp();
        File v = video("wm_b.mp4", "240x320", 2, 0);
        // The same file is rendered again as a 240x320 test pattern, 2.6 s at 15 frames per
        // second.
        ffmpeg(v, "-f", "lavfi", "-i", "testsrc=size=240x320:rate=15:duration=2.6", "-pix_fmt", "yuv420p"); // the mark ends past a whole second
        // A 64x64 yellow image is written to AppConstants.MOVIES_DIR; its colour, 0xffff00, is
        // what export expects at the centre.
        File img = ffmpeg(new File(AppConstants.MOVIES_DIR, "pic.png"), "-f", "lavfi", "-i", "color=c=yellow:s=64x64", "-frames:v", "1");
        ContentValues row = new ContentValues();
        // The row carries bucket name, bucket id and display name along with the file.
        row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.Images.ImageColumns.BUCKET_ID, 7);
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "pic.png");
        store(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, img, row);
        WaterMarkViewActivity e = openEditor(106, WaterMarkViewActivity.class, v);
        e.btnAddImageWaterMark.performClick();
        answer(e, SelectPictureViewActivity.class, s -> {
            ((GridView) s.findViewById(R.id.grid)).performItemClick(null, 0, 0);
            // Item 0 is clicked twice with an idle between, so whatever the first click posts is
            // laid out before the second click.
            shadowOf(Looper.getMainLooper()).idle();
            ((GridView) s.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        });
        // The mark unit is created after the picker returns, so the test waits up to 5 s for it.
        waitFor(() -> e.waterMarkUnit != null, 5000);
        export(e, v, 0xffff00);
    }

    @Test
    public void stickerMarkFromTextures() throws Exception {
        setUp();
        File v = video("wm_c.mp4", "320x240", 2, 660);
        // A 48x48 red image is written at emoji/smile.png under RUNTIME_VALUE_O, the same relative
        // path as the texture's "url"; export expects 0xff0000.
        ffmpeg(new File(AppConstants.RUNTIME_VALUE_O, "emoji/smile.png"), "-f", "lavfi", "-i", "color=c=red:s=48x48", "-frames:v", "1");
        // A one-entry texture list is parsed with a loopback base URL, and its url names the file
        // just written.
        BeanFactory.getBean(TextureManager.class).setBaseUrlAndParse("http://127.0.0.1:9",
                "[{\"textureId\":1,\"themId\":202,\"url\":\"emoji/smile.png\",\"iconUrl\":\"emoji/smile_i.png\"}]");
        WaterMarkViewActivity e = openEditor(106, WaterMarkViewActivity.class, v);
        e.btnAddTextureWaterMark.performClick();
        // Tapping the first texture returns it to the editor.
        answer(e, TextureViewActivity.class, t -> tap(t.textureListView, 0, 0));
        waitFor(() -> e.waterMarkUnit != null, 5000);
        export(e, v, 0xff0000);
    }
}
