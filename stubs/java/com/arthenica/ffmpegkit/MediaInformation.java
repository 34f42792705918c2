// Stand-in for ffmpeg-kit 4.5's MediaInformation (com.arthenica, not served): the "format" and "streams" of Debian ffprobe's JSON.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps only ffprobe's format object and streams, while ffmpeg-kit's MediaInformation also exposes
 * tags, bit rate, start time and all properties.
 */
public class MediaInformation {

    private final JSONObject format;
    private final List<StreamInformation> streams = new ArrayList<>();

    MediaInformation(JSONObject ffprobeOutput) {
        format = ffprobeOutput.optJSONObject("format");
        JSONArray streamArray = ffprobeOutput.optJSONArray("streams");
        for (int i = 0; streamArray != null && i < streamArray.length(); i++) {
            JSONObject stream = streamArray.optJSONObject(i);
            if (stream != null) {
                streams.add(new StreamInformation(stream));
            }
        }
    }

    /** Seconds, e.g. "12.345". */
    public String getDuration() {
        return formatProperty("duration");
    }

    public String getFilename() {
        return formatProperty("filename");
    }

    /** ffprobe's format_name, e.g. "mov,mp4,m4a,3gp,3g2,mj2". */
    public String getFormat() {
        return formatProperty("format_name");
    }

    /** Bytes. */
    public String getSize() {
        return formatProperty("size");
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }

    private String formatProperty(String key) {
        return format != null && format.has(key) ? format.optString(key) : null;
    }
}
