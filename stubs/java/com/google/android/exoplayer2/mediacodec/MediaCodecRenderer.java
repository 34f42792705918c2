// Stand-in for ExoPlayer r2.4's MediaCodecRenderer (com.google.android.exoplayer, not served).
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    /**
     * This constructor is private here, so nothing can extend it, unlike ExoPlayer's renderer.
     */
    private MediaCodecRenderer() {
    }

    public static class DecoderInitializationException extends Exception {

        public final String mimeType;
        public final boolean secureDecoderRequired;
        /** null when no decoder could be chosen. */
        public final String decoderName;

        public DecoderInitializationException(String mimeType, Throwable cause, boolean secureDecoderRequired, String decoderName) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
