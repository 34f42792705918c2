// Stand-in for ExoPlayer r2.4's ConcatenatingMediaSource (com.google.android.exoplayer, not served): its parts are played one after another.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public void addPlayableSources(List<MediaSource> sources) {
        for (MediaSource mediaSource : mediaSources) {
            mediaSource.addPlayableSources(sources);
        }
    }

    @Override
    public Uri getUri() {
        // Gives null, since only its parts, added by addPlayableSources, are played.
        return null;
    }

    @Override
    public void onLoadError(IOException error) {
    }
}
