/*
 * Fills its fields from an FFmpegKit probe of a media file and returns whether any stream data was
 * found. parse walks every stream. Video streams set size, bitrate, codec, pixel format, duration
 * and rotation. Audio streams set codec, sample rate, the totalBitrate field and the audio flag.
 * Numeric strings go through helpers that turn empty values into 0, and the rest is getters,
 * setters and a toString for logging.
 */
package app.video.command;

import android.text.TextUtils;

import com.arthenica.ffmpegkit.MediaInformation;
import com.arthenica.ffmpegkit.StreamInformation;
import com.fm.commons.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfo {
    public int videoWidth;
    public int videoHeight;
    public String videoCodec;
    public String audioCodec;
    /**
     * Milliseconds, from the container's duration in seconds.
     */
    public long duration;
    public boolean hasAudio;
    public String pixFmt;
    /**
     * Parsed from the video stream's bitrate text; 0 when that text is empty.
     */
    public long videoBitrate;
    public long audioSampleRate;
    /**
     * Read from the video stream's side data; keeps its previous value (0 on a new object) when no
     * rotation entry exists.
     */
    public int rotation;
    /**
     * Set from the audio stream's bitrate, not from the container.
     */
    public long totalBitrate;
    public String path;
    public boolean parsed;

    public boolean parse(String p){
        MediaInformation infModel = FfmpegCommands.probeMedia(p);
        // A failed probe or an empty stream list sets parsed to false and returns; fields filled
        // by an earlier parse are not reset.
        if(infModel==null){
            this.parsed = false;
            return false;
        }
        List<StreamInformation> streams = infModel.getStreams();

        if(streams==null||streams.size()<=0){
            this.parsed = false;
            return false;
        }
        // The path field is given the probed file name.
        String format = infModel.getFilename();
        setPath(format);
        // When several streams share a type, the last one's values win.
        for(StreamInformation stream:streams){
            if(TextUtils.equals(stream.getType(),"video")){
                // Width and height come back as Long and are narrowed to int.
                setVideoWidth(stream.getWidth().intValue());
                setVideoHeight(stream.getHeight().intValue());
                setVideoBitrate(parseLongOrZero(stream.getBitrate()));
                setVideoCodec(stream.getCodec());
                setPixFmt(stream.getFormat());
                // The container duration is used, e.g. "12.5" becomes 12500 ms; an audio stream
                // writes the same value again.
                setDuration((long) (parseDoubleOrZero(infModel.getDuration()) * 1000));
                try {
                    // A missing side_data_list throws inside this try and is only printed, leaving
                    // rotation unchanged.
                    JSONObject obj = stream.getAllProperties();
                    JSONArray sideDataList = obj.getJSONArray("side_data_list");
                    // Every entry with a rotation key is applied in order, so the last one wins.
                    for(int i=0;i<sideDataList.length();i++){
                        if(sideDataList.getJSONObject(i).has("rotation")){
                            setRotation(sideDataList.getJSONObject(i).getInt("rotation"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(TextUtils.equals(stream.getType(),"audio")){
                setAudioCodec(stream.getCodec());
                setHasAudio(true);
                setAudioSampleRate(parseLongOrZero(stream.getSampleRate()));
                setTotalBitrate(parseLongOrZero(stream.getBitrate()));
                setDuration((long) (parseDoubleOrZero(infModel.getDuration()) * 1000));
            }
        }
        this.parsed = true;
        return true;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public long getTotalBitrate() {
        return totalBitrate;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public long getAudioSampleRate() {
        return audioSampleRate;
    }

    public long getVideoBitrate() {
        return videoBitrate;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean isParsed() {
        return parsed;
    }

    @Override
    public String toString() {
        // Leaves out path and totalBitrate.
        return "VideoInfo{" +
                "videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", vCodecName='" + videoCodec + '\'' +
                ", aCodecName='" + audioCodec + '\'' +
                ", duration=" + duration +
                ", hasAudio=" + hasAudio +
                ", pixFmt='" + pixFmt + '\'' +
                ", vBitrate=" + videoBitrate +
                ", aSimpleRate=" + audioSampleRate +
                ", rotation=" + rotation +
                '}';
    }

    private double parseDoubleOrZero(String s){
        // Empty input, as judged by StringUtils.isEmpty, gives 0; any other text must parse as a
        // number or a NumberFormatException is thrown.
        return StringUtils.isEmpty(s)==true?0:Double.parseDouble(s);
    }
    private long parseLongOrZero(String s){
        return StringUtils.isEmpty(s)==true?0:Long.parseLong(s);
    }

    public void setTotalBitrate(long totalBitrate) {
        this.totalBitrate = totalBitrate;
    }

    public String getPixFmt() {
        return pixFmt;
    }

    public void setVideoBitrate(long videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getPath() {
        return path;
    }

    public void setPixFmt(String pixFmt) {
        this.pixFmt = pixFmt;
    }

    public int getRotation() {
        return rotation;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAudioSampleRate(long audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
