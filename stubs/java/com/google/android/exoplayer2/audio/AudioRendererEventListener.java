// Stand-in for ExoPlayer r2.4's AudioRendererEventListener (com.google.android.exoplayer, not served): told what android.media.MediaPlayer reports.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {

    void onAudioSessionId(int audioSessionId);
}
