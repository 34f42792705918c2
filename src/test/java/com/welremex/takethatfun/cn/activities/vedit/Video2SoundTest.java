/*
 * Tests the add-sound editor (code 105). addTune stores a 4 s tune, picks it in the music list,
 * then sets a 1 to 3 s range, volume 50, fade and loop in SoundParamsDialog. export applies, saves
 * in the preview and checks a 3 s result whose second stream is mp3 audio. It runs on a clip with
 * sound whose own sound is cleared and on a clip without sound.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import static com.welremex.takethatfun.cn.activities.vedit.VideoEditKit.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arthenica.ffmpegkit.StreamInformation;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.SoundListViewActivity;
import com.welremex.takethatfun.cn.dialog.SoundParamsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Video2SoundTest {

    /** Picks the tune in the music list, then sets range, volume, fade and loop in the params panel. */
    private AddSoundViewActivity addTune(File video) throws Exception {
        audio("夜曲", 4, 880);
        AddSoundViewActivity e = openEditor(105, AddSoundViewActivity.class, video);
        e.btnAddSound.performClick();
        answer(e, SoundListViewActivity.class, s -> {
            s.soundList.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            s.musicDetailsDialog.findViewById(R.id.btn_add_sound).performClick();
        });
        // The sound unit is created after the music list returns, so the test waits for it before
        // touching it.
        waitFor(() -> e.soundUnit != null, 5000);
        assertEquals(4f, e.soundEditParams.getSoundEnds(), 0.01); // the whole tune in seconds, as exported without the panel
        // Calling the unit's own click listener opens the params dialog, which the idle lets show.
        e.soundUnit.onClickListener.onClick(e.soundUnit);
        shadowOf(Looper.getMainLooper()).idle();
        SoundParamsDialog d = e.soundParamsDialog;
        // Thumb positions 1 and 3 are read back as start 1 s and end 3 s after confirming.
        d.cutterView.setThumbPositions(1, 3);
        // Progress 50 is stored as video volume 50.
        d.seekBar.setProgress(50);
        d.btnFadeCheckBox.setChecked(true);
        d.btnLoopCheckBox.setChecked(true);
        d.btnConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, e.soundEditParams.getSoundStartS(), 0.01);
        assertEquals(3f, e.soundEditParams.getSoundEnds(), 0.01);
        assertEquals(50, e.soundEditParams.getVideoVolume());
        return e;
    }

    private String export(AddSoundViewActivity e) throws Exception {
        e.btnEditApply.performClick();
        String out = e.editInfo.getDstPath();
        save(preview(e), out);
        // The 3 s clip sets the output length, within 0.3 s.
        assertEquals(3.0, seconds(out), 0.3);
        // The stream at index 1 must be the audio stream, encoded as mp3.
        StreamInformation a = probe(out).getStreams().get(1);
        assertEquals("audio", a.getType());
        assertEquals("mp3", a.getCodec());
        return out;
    }

    /** Original sound muted, the tune mixed in over it. */
    @Test
    public void tuneOverMutedOriginal() throws Exception {
        setUp();
        AddSoundViewActivity e = addTune(video("snd_a.mp4", "320x240", 3, 440));
        e.bgmClearCheck.setChecked(true);
        export(e);
    }

    /** A video without sound first gets a silent track, then the tune. */
    @Test
    public void tuneOnSilentVideo() throws Exception {
        setUp();
        export(addTune(video("snd_b.mp4", "240x320", 3, 0)));
    }
}
