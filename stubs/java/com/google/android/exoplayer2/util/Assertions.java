// Stand-in for ExoPlayer r2.4's Assertions (com.google.android.exoplayer, not served).
package com.google.android.exoplayer2.util;

public final class Assertions {

    private Assertions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
