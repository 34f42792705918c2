/*
 * Probes one file through FfmpegCommands and keeps its format, its duration in milliseconds and
 * its first codec name, with valid marking whether the last probe succeeded.
 */
package app.video.command;

import com.arthenica.ffmpegkit.MediaInformation;

public class MediaProbe {

    public String format;
    public long durationMs;
    public String codec;
    public boolean valid;

    public boolean parse(String filePath) {
        MediaInformation result = FfmpegCommands.probeMedia(filePath);
        if (result != null) {
            setFormat(result.getFormat());
            // Duration arrives as seconds text: "3.2" becomes 3200 ms, and the cast drops any
            // sub-millisecond part.
            setDurationMs((long) (Double.parseDouble(result.getDuration()) * 1000));
            setCodec(FfmpegCommands.firstCodecName(result));
            this.valid = true;
            return true;
        }
        // On failure only valid changes; format, duration and codec keep values from any earlier
        // successful parse.
        this.valid = false;
        return false;
    }

    public String getCodec() {
        return codec;
    }

    public String getFormat() {
        return format;
    }

    public boolean isValid() {
        return valid;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }
}
