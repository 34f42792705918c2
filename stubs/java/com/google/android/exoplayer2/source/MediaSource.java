// Stand-in for ExoPlayer r2.4's MediaSource (com.google.android.exoplayer, not served).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

public interface MediaSource {

    // Stand-in only (not r2.4 API), for SimpleExoPlayer: the sources MediaPlayer plays one after
    // another, the uri of one of them, and how it reports a load error to its listener.

    void addPlayableSources(List<MediaSource> sources);

    Uri getUri();

    void onLoadError(IOException error);
}
