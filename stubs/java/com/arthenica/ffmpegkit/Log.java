// Stand-in for ffmpeg-kit 4.5's Log (com.arthenica, not served): one line Debian's ffmpeg wrote to stderr.
package com.arthenica.ffmpegkit;

public class Log {

    private final String message;

    Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
