// Stand-in for VoiceWaveView (com.github.xfans:VoiceWaveView, JitPack only): me.xfans.lib.voicewaveview.WaveMode.
package me.xfans.lib.voicewaveview;

public enum WaveMode {
    UP_DOWN,
    LEFT_RIGHT
}
