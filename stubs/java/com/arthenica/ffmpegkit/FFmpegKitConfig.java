// Stand-in for ffmpeg-kit 4.5's FFmpegKitConfig (com.arthenica, not served): settings for the Debian ffmpeg runs.
package com.arthenica.ffmpegkit;

import android.os.Handler;
import android.os.Looper;

public class FFmpegKitConfig {

    private static volatile Level logLevel;

    private FFmpegKitConfig() {
    }

    /** Level passed to ffmpeg as -loglevel; until set, ffmpeg's own default (info) applies. */
    public static void setLogLevel(Level level) {
        logLevel = level;
    }

    static Level getLogLevel() {
        return logLevel;
    }

    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
