package com.welremex.takethatfun.cn.activities.vedit;

import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.welremex.takethatfun.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Video2GuiChuTest {

    private static String export(GuiChuViewActivity e) throws Exception {
        applyWithBitrate(e, 2);
        String out = e.editInfo.getDstPath();
        save(preview(e), out);
        assertEquals(2, probe(out).getStreams().size());
        return out;
    }

    /** Twice as fast, repeated three times: a 4 s clip gives 6 s. */
    @Test
    public void speedUpThenRepeatThrice() throws Exception {
        setUp();
        GuiChuViewActivity e = openEditor(114, GuiChuViewActivity.class, video("gc_a.mp4", "320x240", 4, 440));
        e.countSeekBar.setProgress(3);
        assertEquals(6.0, seconds(export(e)), 0.5); // each sped-up copy keeps its audio padding
    }

    /** One copy is refused with a notice; two copies of a 2 s clip give 2 s. */
    @Test
    public void oneCopyIsRefused() throws Exception {
        setUp();
        GuiChuViewActivity e = openEditor(114, GuiChuViewActivity.class, video("gc_b.mp4", "240x320", 2, 660));
        e.countSeekBar.setProgress(1);
        applyWithBitrate(e, 2);
        assertEquals(e.getString(R.string.set_video_copy_count), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(e).getNextStartedActivity());
        e.countSeekBar.setProgress(2);
        assertEquals(2.0, seconds(export(e)), 0.4);
    }
}
