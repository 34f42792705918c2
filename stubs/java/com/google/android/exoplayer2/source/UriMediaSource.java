// Stand-in for ExoPlayer r2.4's UriMediaSource (com.google.android.exoplayer, not served) (not in r2.4; base of the stand-in sources): a source MediaPlayer plays from one uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

public abstract class UriMediaSource implements MediaSource {

    private final Uri uri;

    protected UriMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void addPlayableSources(List<MediaSource> sources) {
        sources.add(this);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void onLoadError(IOException error) {
    }
}
