// Stand-in for ffmpeg-kit 4.5's StreamInformation (com.arthenica, not served): one entry of Debian ffprobe's "streams".
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

/**
 * Has only part of ffmpeg-kit's StreamInformation getters, so tags, aspect ratios, time bases and
 * the real frame rate must be read from getAllProperties.
 */
public class StreamInformation {

    private final JSONObject properties;

    StreamInformation(JSONObject properties) {
        this.properties = properties;
    }

    /** ffprobe's codec_type: "video", "audio", ... */
    public String getType() {
        return stringProperty("codec_type");
    }

    /** The whole stream object, with side_data_list (rotation) and tags. */
    public JSONObject getAllProperties() {
        return properties;
    }

    public String getAverageFrameRate() {
        return stringProperty("avg_frame_rate");
    }

    public String getBitrate() {
        return stringProperty("bit_rate");
    }

    public String getChannelLayout() {
        return stringProperty("channel_layout");
    }

    public String getCodec() {
        return stringProperty("codec_name");
    }

    /** Pixel format (pix_fmt). */
    public String getFormat() {
        return stringProperty("pix_fmt");
    }

    public Long getHeight() {
        return numberProperty("height");
    }

    public Long getIndex() {
        return numberProperty("index");
    }

    public String getSampleFormat() {
        return stringProperty("sample_fmt");
    }

    public String getSampleRate() {
        return stringProperty("sample_rate");
    }

    public Long getWidth() {
        return numberProperty("width");
    }

    private String stringProperty(String key) {
        return properties.has(key) ? properties.optString(key) : null;
    }

    private Long numberProperty(String key) {
        return properties.has(key) ? properties.optLong(key) : null;
    }
}
