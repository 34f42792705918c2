// Stand-in for ffmpeg-kit 4.5's MediaInformationSession (com.arthenica, not served): one Debian ffprobe run.
package com.arthenica.ffmpegkit;

public class MediaInformationSession {

    private final MediaInformation mediaInformation;

    MediaInformationSession(MediaInformation mediaInformation) {
        this.mediaInformation = mediaInformation;
    }

    /** null when ffprobe failed or its output could not be read. */
    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }
}
