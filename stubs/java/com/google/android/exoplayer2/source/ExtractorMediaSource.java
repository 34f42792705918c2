// Stand-in for ExoPlayer r2.4's ExtractorMediaSource (com.google.android.exoplayer, not served): a progressive file (mp4 ...) MediaPlayer plays from its uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource extends UriMediaSource {

    public interface EventListener {

        void onLoadError(IOException error);
    }

    private final Handler eventHandler;
    private final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        // The data source and extractors factories are ignored here, while ExoPlayer reads and
        // parses the file with them.
        super(uri);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void onLoadError(IOException error) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onLoadError(error));
        }
    }
}
