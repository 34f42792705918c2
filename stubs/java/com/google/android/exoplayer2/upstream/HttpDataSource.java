// Stand-in for ExoPlayer r2.4's HttpDataSource (com.google.android.exoplayer, not served): a type only, playback is handed on to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
