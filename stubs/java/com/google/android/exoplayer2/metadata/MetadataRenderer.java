// Stand-in for ExoPlayer r2.4's MetadataRenderer (com.google.android.exoplayer, not served): MediaPlayer reports no metadata here, so Output is a type only.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {

    private MetadataRenderer() {
    }

    public interface Output {
    }
}
