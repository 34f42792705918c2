// Stand-in for ffmpeg-kit 4.5's StatisticsCallback (com.arthenica, not served); called on the main looper.
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
