// Stand-in for ExoPlayer r2.4's DefaultHttpDataSourceFactory (com.google.android.exoplayer, not served): MediaPlayer reads the media itself, so this only carries its arguments.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
    }
}
