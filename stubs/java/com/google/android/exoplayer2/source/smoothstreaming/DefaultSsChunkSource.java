// Stand-in for ExoPlayer r2.4's DefaultSsChunkSource (com.google.android.exoplayer, not served): a type only, MediaPlayer loads the segments itself.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {

    private DefaultSsChunkSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
