// Stand-in for ffmpeg-kit 4.5's FFmpegSessionCompleteCallback (com.arthenica, not served); called on the main looper.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
