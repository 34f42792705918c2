// Stand-in for ExoPlayer r2.4's AdaptiveTrackSelection (com.google.android.exoplayer, not served): MediaPlayer picks the tracks itself, so this is a type only.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
