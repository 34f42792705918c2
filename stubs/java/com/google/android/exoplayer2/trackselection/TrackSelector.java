// Stand-in for ExoPlayer r2.4's TrackSelector (com.google.android.exoplayer, not served): MediaPlayer picks the tracks itself, so this is a type only.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
