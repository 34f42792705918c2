package com.welremex.takethatfun.cn.activities.vedit;

import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

    /** Exports the mark and checks a frame of the result differs from the source's. */
    private void export(WaterMarkViewActivity e, File src) throws Exception {
        assertEquals(View.INVISIBLE, e.btnAddWaterMarkMenu.getVisibility());
        applyWithBitrate(e, 2);
        String out = e.editInfo.getDstPath();
        save(preview(e), out);
        assertEquals(seconds(src.getPath()), seconds(out), 0.3);
        assertNotEquals(frame(src), frame(new File(out)));
    }

    private static String frame(File f) throws Exception {
        File png = ffmpeg(new File(f.getPath() + ".png"), "-i", f.getPath(), "-frames:v", "1", "-f", "image2", "-vcodec", "rawvideo", "-pix_fmt", "gray");
        return java.util.Arrays.toString(java.nio.file.Files.readAllBytes(png.toPath()));
    }

    @Test
    public void textMarkFromColourPicker() throws Exception {
        setUp();
        File v = video("wm_a.mp4", "320x240", 2, 440);
        WaterMarkViewActivity e = openEditor(106, WaterMarkViewActivity.class, v);
        e.btnAddTextWaterMark.performClick();
        answer(e, ColorPickViewActivity.class, c -> {
            c.textInput.setText("接招 TEST");
            for (androidx.fragment.app.Fragment f : c.getSupportFragmentManager().getFragments())
                if (f instanceof FontColorFragment) ((FontColorFragment) f).colorGridView.performItemClick(null, 2, 2);
            c.findViewById(R.id.okColorBtn).performClick();
        });
        assertEquals("#ca00ff", e.textColor);
        export(e, v);
    }

    @Test
    public void pictureMarkFromGallery() throws Exception {
        setUp();
        File v = video("wm_b.mp4", "240x320", 2, 0);
        File img = ffmpeg(new File(AppConstants.MOVIES_DIR, "pic.png"), "-f", "lavfi", "-i", "color=c=yellow:s=64x64", "-frames:v", "1");
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.Images.ImageColumns.BUCKET_ID, 7);
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "pic.png");
        store(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, img, row);
        WaterMarkViewActivity e = openEditor(106, WaterMarkViewActivity.class, v);
        e.btnAddImageWaterMark.performClick();
        answer(e, SelectPictureViewActivity.class, s -> {
            ((GridView) s.findViewById(R.id.grid)).performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            ((GridView) s.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        });
        waitFor(() -> e.waterMarkUnit != null, 5000);
        export(e, v);
    }

    @Test
    public void stickerMarkFromTextures() throws Exception {
        setUp();
        File v = video("wm_c.mp4", "320x240", 2, 660);
        ffmpeg(new File(AppConstants.RUNTIME_VALUE_O, "emoji/smile.png"), "-f", "lavfi", "-i", "color=c=red:s=48x48", "-frames:v", "1");
        BeanFactory.getBean(TextureManager.class).setBaseUrlAndParse("http://127.0.0.1:9",
                "[{\"textureId\":1,\"themId\":202,\"url\":\"emoji/smile.png\",\"iconUrl\":\"emoji/smile_i.png\"}]");
        WaterMarkViewActivity e = openEditor(106, WaterMarkViewActivity.class, v);
        e.btnAddTextureWaterMark.performClick();
        answer(e, TextureViewActivity.class, t -> tap(t.textureListView, 0, 0));
        waitFor(() -> e.waterMarkUnit != null, 5000);
        export(e, v);
    }
}
