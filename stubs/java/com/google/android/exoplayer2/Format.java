// Stand-in for ExoPlayer r2.4's Format (com.google.android.exoplayer, not served): a type only, playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

public final class Format {
}
