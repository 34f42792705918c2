// Stand-in for ExoPlayer r2.4's DefaultExtractorsFactory (com.google.android.exoplayer, not served): MediaPlayer finds the container itself, so this is a type only.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
