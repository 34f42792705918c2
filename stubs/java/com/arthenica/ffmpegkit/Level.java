// Stand-in for ffmpeg-kit 4.5's Level (com.arthenica, not served): ffmpeg log levels (av_log values).
package com.arthenica.ffmpegkit;

public enum Level {
    AV_LOG_ERROR(16),
    AV_LOG_DEBUG(48);

    private final int value;

    Level(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
