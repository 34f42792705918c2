/*
 * Tests the mix editor (code 104), where clips are added by tapping the list's last cell, the add
 * cell, which opens VideoEditGridViewActivity where add picks the file. The adapter's items are
 * the clip paths followed by one "empty" entry. One test moves a clip to the front with the drag
 * callback and checks the joined output's size, duration and stream count; the other lists four
 * clips and expects a VIP alert in place of the grid.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.ffmpegkit.StreamInformation;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.VideoEditGridViewActivity;
import com.welremex.takethatfun.cn.adapter.drag.SimpleItemTouchHelperCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Video2MixTest {

    private void add(MixViewActivity e, File f) throws Exception {
        // The add cell is always the adapter's last position, so its index is the item count minus
        // one.
        tap(e.editMixBar.findViewById(R.id.mixListView), e.adapter.getItemCount() - 1, R.id.mix_img);
        answer(e, VideoEditGridViewActivity.class, g -> pick(g, f));
    }

    /** A silent portrait clip is added through the grid, dragged in front, given silence; the mix takes its size. */
    @Test
    public void mixJoinsReorderedClips() throws Exception {
        setUp();
        File a = video("mix_a.mp4", "320x240", 2, 440), b = video("mix_b.mp4", "240x320", 1, 0);
        MixViewActivity e = openEditor(104, MixViewActivity.class, a);
        add(e, b);
        // After one add the list holds both paths in order, then the trailing "empty" entry.
        assertEquals(List.of(a.getPath(), b.getPath(), "empty"), e.adapter.getItems());
        RecyclerView list = e.editMixBar.findViewById(R.id.mixListView);
        // Calling onMove directly does what a drag from position 1 to 0 would do.
        new SimpleItemTouchHelperCallback(e.adapter).onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        assertEquals(b.getPath(), e.adapter.getItems().get(0));
        applyWithBitrate(e, 2);
        String out = e.editInfo.getDstPath();
        save(preview(e), out);
        StreamInformation v = video(probe(out));
        // With b first, the output takes its 240x320 size, lasts 2 s + 1 s = 3 s and keeps two
        // streams.
        assertEquals(240L, (long) v.getWidth());
        assertEquals(320L, (long) v.getHeight());
        assertEquals(3.0, seconds(out), 0.3);
        assertEquals(2, probe(out).getStreams().size());
    }

    /** With four clips listed, a user without VIP gets the VIP alert instead of the grid. */
    @Test
    public void aFifthClipAsksForVip() throws Exception {
        setUp();
        File a = video("mix_c.mp4", "320x240", 1, 440), b = video("mix_d.mp4", "320x240", 1, 660);
        MixViewActivity e = openEditor(104, MixViewActivity.class, a);
        for (File f : new File[]{b, a, b}) add(e, f);
        // Four clips plus the add cell give five items.
        assertEquals(5, e.adapter.getItemCount());
        // Tapping the add cell at position 4 with four clips listed.
        tap(e.editMixBar.findViewById(R.id.mixListView), 4, R.id.mix_img);
        // No grid screen is started; the alert must name the four-video limit instead.
        assertNull(shadowOf(e).getNextStartedActivity());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("最多可合成4个视频"));
    }
}
