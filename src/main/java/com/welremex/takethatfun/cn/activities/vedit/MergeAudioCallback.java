/*
 * Middle step for a source video with no audio: after a silent track is created, it muxes that
 * track into a temp copy of the source video. It then passes the temp video on to
 * ApplyVolumeCallback for the final mix. It holds the cut start, cut end, volume factor, fade flag
 * and timeline offset that the final mix needs.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import com.welremex.takethatfun.cn.impl.EditorCallBack3;

import app.video.command.TempFiles;
import app.video.command.FfmpegCommands;

public class MergeAudioCallback implements EditorCallBack3 {

    public final AddSoundViewActivity activity;
    public final String audioPath;
    public final float soundStartS;
    public final float soundEnds;
    public final float volume;
    public final boolean fadeEffect;
    public final float leftTime;

    public MergeAudioCallback(AddSoundViewActivity activity, String audioPath, float soundStartS, float soundEnds, float volume, boolean fadeEffect, float leftTime) {
        this.activity = activity;
        this.audioPath = audioPath;
        this.soundStartS = soundStartS;
        this.soundEnds = soundEnds;
        this.volume = volume;
        this.fadeEffect = fadeEffect;
        this.leftTime = leftTime;
    }

    @Override
    public void onFinished(int resultCode, String msg) {
        // Runs only when the silent track was made; a failure is shown as the edit's result.
        // ApplyVolumeCallback then mixes the sound into this temp video.
        if (resultCode != 0) {
            activity.showResult(resultCode, msg);
            return;
        }
        // The muxed temp video goes into a new temp mp4, and the source file is never overwritten.
        String tempVideo = TempFiles.createTempFile(".mp4");
        activity.execute(FfmpegCommands.muxAudioTrack(activity.editInfo.getSrcPath(), audioPath, tempVideo), new ApplyVolumeCallback(this, tempVideo));
    }
}
