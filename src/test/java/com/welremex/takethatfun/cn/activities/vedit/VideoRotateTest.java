package com.welremex.takethatfun.cn.activities.vedit;

import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.*;
import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.arthenica.ffmpegkit.StreamInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoRotateTest {

    @Test
    public void rotate90TurnsTheFrame() throws Exception {
        setUp();
        video("clip_a.mp4", "320x240", 2, 440);
        RotateViewActivity e = openEditor(107, RotateViewActivity.class);
        ((LinearLayout) e.rotateList.getChildAt(1)).getChildAt(0).performClick();
        applyWithBitrate(e, 2);
        preview(e);
        StreamInformation v = video(probe(e.editInfo.getDstPath()));
        assertEquals(240L, (long) v.getWidth());
        assertEquals(320L, (long) v.getHeight());
        assertEquals(2.0, seconds(e.editInfo.getDstPath()), 0.3);
    }
}
