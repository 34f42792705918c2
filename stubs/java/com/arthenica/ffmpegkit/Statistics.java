// Stand-in for ffmpeg-kit 4.5's Statistics (com.arthenica, not served): read from Debian ffmpeg's -progress output.
package com.arthenica.ffmpegkit;

public class Statistics {

    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** Output time reached so far, in ms. */
    public int getTime() {
        return time;
    }
}
