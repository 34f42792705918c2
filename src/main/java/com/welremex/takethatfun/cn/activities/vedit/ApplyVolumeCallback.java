/*
 * Last step of the silent-track chain for videos with no audio. It mixes the chosen sound into the
 * temp video that has the muxed silent track and writes the result to the edit's destination. It
 * reads the cut, volume, fade and offset values from the MergeAudioCallback it holds. resultCode
 * is not checked here.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import com.welremex.takethatfun.cn.impl.EditorCallBack3;

import app.video.command.FfmpegCommands;

public class ApplyVolumeCallback implements EditorCallBack3 {

    public final MergeAudioCallback mergeCallback;
    public final String videoPath;

    public ApplyVolumeCallback(MergeAudioCallback mergeCallback, String videoPath) {
        this.mergeCallback = mergeCallback;
        this.videoPath = videoPath;
    }

    @Override
    public void onFinished(int resultCode, String msg) {
        // Same near-zero volume for a muted background and same plus-0.1 volume as the direct mix
        // in AddSoundViewActivity.apply.
        float bgmVolume = mergeCallback.activity.isBgmSilence ? 0.000001F : 1F;
        mergeCallback.activity.executeAsync(FfmpegCommands.mixBackgroundMusic(videoPath, mergeCallback.activity.selected.getPath(),
                mergeCallback.activity.editInfo.getDstPath(), mergeCallback.soundStartS, mergeCallback.soundEnds - mergeCallback.soundStartS, mergeCallback.volume + 0.1f, bgmVolume, mergeCallback.fadeEffect, mergeCallback.leftTime));
    }
}
