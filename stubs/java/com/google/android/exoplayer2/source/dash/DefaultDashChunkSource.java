// Stand-in for ExoPlayer r2.4's DefaultDashChunkSource (com.google.android.exoplayer, not served): a type only, MediaPlayer loads the segments itself.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {

    private DefaultDashChunkSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
