// Stand-in for ExoPlayer r2.4's DefaultBandwidthMeter (com.google.android.exoplayer, not served): MediaPlayer reads the media itself, so this only carries its arguments.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
