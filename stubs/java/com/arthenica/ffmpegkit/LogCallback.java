// Stand-in for ffmpeg-kit 4.5's LogCallback (com.arthenica, not served); called on the main looper.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface LogCallback {
    void apply(Log log);
}
