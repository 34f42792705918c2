/*
 * Checks the music list in SoundListViewActivity, built from MediaStore audio rows, and the
 * hand-back from its search screen. audio renders a sine tone of the given seconds with ffmpeg in
 * a temporary folder, stores a MediaStore row with title and duration for it, and registers the
 * path as playable for secs * 1000 ms. The test stores a 2 s track and a 3 s "apple" track without
 * a stored duration, then checks order by letter, the letter index, the search pick and the result
 * from the details dialog.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.SoundListViewActivity;
import com.welremex.takethatfun.cn.activities.SoundSearchViewActivity;
import com.welremex.takethatfun.cn.domain.MusicInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Music picker: MediaStore scan sorted by pinyin letter, letter bar, search hand-back, preview dialog pick. */
@RunWith(RobolectricTestRunner.class)
public class Video2MusicPickerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File audio(String title, int secs, int durationMs) throws Exception {
        // The file name holds only the length, so the two tracks here, 2 s and 3 s, get separate
        // files.
        File f = VideoEditKit.ffmpeg(new File(tmp.getRoot(), "a" + secs + ".mp3"), "-f", "lavfi", "-i", "sine=duration=" + secs);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.DURATION, durationMs);
        VideoEditKit.store(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, f, v);
        // The playable duration matches the rendered file, secs * 1000 ms.
        VideoEditKit.playable(f.getPath(), secs * 1000);
        return f;
    }

    @Test
    public void scanSortsByPinyinLetterAndPreviewPicksTrack() throws Exception {
        VideoEditKit.setUp();
        audio("夜曲", 2, 2000);
        audio("apple", 3, 0); // MediaStore has no duration: read from the file
        ActivityController<SoundListViewActivity> c = Robolectric.buildActivity(SoundListViewActivity.class).setup();
        SoundListViewActivity a = c.get();
        // Both stored rows are listed.
        assertEquals(2, a.soundAdapter.getCount());
        MusicInfo first = (MusicInfo) a.soundAdapter.getItem(0);
        // "apple" sorts ahead of the track whose letter is "y", so it comes first.
        assertEquals("apple", first.getName());
        // With 0 stored in MediaStore, the duration read from the 3 s file must be within 200 ms
        // of 3000.
        assertTrue(Math.abs(first.getDuration() - 3000) < 200);
        assertEquals("y", ((MusicInfo) a.soundAdapter.getItem(1)).getLetter());
        // The upper-case "Y" finds position 1 although the item's letter is stored lower case.
        assertEquals(1, a.soundAdapter.getLetterPosition("Y"));

        // search screen hands its pick back with code 0; the preview dialog then adds it
        a.findViewById(R.id.text_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SoundSearchViewActivity.class.getName(), search.getComponent().getClassName());
        SoundSearchViewActivity s = Robolectric.buildActivity(SoundSearchViewActivity.class, search).setup().get();
        s.editTextInput.setText("夜");
        // Typing one character filters the results down to one track.
        assertEquals(1, s.searchResultAdapter.getCount());
        s.searchResultListView.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        // Robolectric does not pass results between activities built separately, so the search
        // screen's result is delivered to the list by hand.
        shadowOf(a).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The delivered pick opens the details dialog once the looper runs.
        assertTrue(a.musicDetailsDialog.isShowing());
        a.musicDetailsDialog.findViewById(R.id.btn_add_sound).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add button ends the list with RESULT_OK and the chosen MusicInfo under "musicInfo".
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("夜曲", ((MusicInfo) shadowOf(a).getResultIntent().getSerializableExtra("musicInfo")).getName());
    }
}
