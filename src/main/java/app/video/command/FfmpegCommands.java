/*
 * Builds ffmpeg argument lists for audio and video edits, and probes media to fill in their
 * metadata. Each public builder returns an EditCommand holding two things: the argument list,
 * without the leading "ffmpeg", and an expected run time in milliseconds that callers can use for
 * progress. Video builders read codec, size, rotation, bitrate and duration through
 * VideoInfo.parse. Audio builders call probeMedia and fall back to 10 seconds when the probe
 * returns null. The remaining helpers are shared by the builders: computePadding, alignTo16,
 * allSameSize/matchesSize and addFastPreset.
 */
package app.video.command;

import android.graphics.RectF;
import android.util.Log;

import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.domain.EditCommand;
import com.welremex.takethatfun.cn.domain.SoundEditParams;

import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.MediaInformation;
import com.arthenica.ffmpegkit.StreamInformation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds no fields, so every call stands alone. Every member is static except checkPadPosition and
 * checkPadPositionDefault, which need an instance.
 */
public class FfmpegCommands {

    /**
     * Writes a file of zero bytes as raw 16-bit stereo PCM at 48 kHz, then returns a command that
     * encodes it to MP3. The command is only built here; it is not run, so the temp PCM file must
     * still exist when the caller runs it.
     */
    public static EditCommand generateSilence(String sourcePath, int duration) {
        try {
            //生成空pcm文件
            String silentPcm=TempFiles.createTempFile(".pcm");
            // try-with-resources closes the buffered stream before pcmToMp3 probes the file, so
            // every zero byte is flushed to disk first.
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File(silentPcm));
                 BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream)) {
                // 48000 samples × 2 channels × 2 bytes gives 192000 bytes for each unit of
                // duration. For example, duration 3 gives 576000 bytes. The int product overflows
                // once duration is above about 11184.
                int count = 48000 * 2 * 2 * duration;
                for (int i = 0; i < count; i++) {
                    // Writes one byte per call, but the BufferedOutputStream groups the writes
                    // into larger blocks for the FileOutputStream.
                    bos.write(0);
                }
            }

            // The sample rate and channel count passed here must match the values used to size the
            // file, or ffmpeg reads the raw bytes at the wrong rate. The sourcePath argument
            // becomes the MP3 output path.
            return pcmToMp3(silentPcm,48000,2,sourcePath);
        } catch (IOException e) {
            e.printStackTrace();
            // On any I/O failure the caller gets null instead of a command, so callers must check
            // for null before use.
            return null;
        }
    }
    /**
     * Mixes several audio files into one MP3. Each file is first trimmed to its start/end range,
     * and list position i becomes ffmpeg input i and filter label a<i>.
     */
    public static EditCommand mixTracks(String outPath, List<SoundEditParams> audioTrackList) {
        EditCommand editCommand = new EditCommand();

        //拼接合并命令
        StringBuilder filter_complex = new StringBuilder();
        // Default run time used when the first track cannot be probed. It is in milliseconds, like
        // every editTotalTime here.
        int editTotalTime=10*1000;
        for (int i=0;i<audioTrackList.size();i++){
            SoundEditParams params=audioTrackList.get(i);
            // For params 1.5 to 4.0 at index 0 this appends
            // "[0:a]atrim=1.5:4.0,asetpts=PTS-STARTPTS,volume=volume=1.0[a0];". asetpts restarts
            // each trimmed piece at zero, so every input starts together in the mix. Float
            // concatenation always uses a dot, whatever the locale.
            filter_complex.append("[" + i + ":a]atrim=" + params.getSoundStartS() + ":" + params.getSoundEnds() + ",asetpts=PTS-STARTPTS,volume=volume=1.0[a" + i + "];");
            if (i==0){
                // Only the first track sets the run time, from its full probed length rather than
                // its trimmed range, because amix below uses duration=first.
                MediaInformation media=FfmpegCommands.probeMedia(params.getPath());
                if (media!=null){
                    // The probe reports duration as a seconds string; "12.5" becomes 12500 ms.
                    editTotalTime=(int) (Double.parseDouble(media.getDuration())*1000);
                }
            }
        }
        for (int i = 0; i < audioTrackList.size(); i++) {
            filter_complex.append("[a" + i + "]");
        }
        // With three tracks the tail reads
        // "[a0][a1][a2]amix=inputs=3:duration=first:dropout_transition=3[aout]". The output lasts
        // as long as the first trimmed track.
        filter_complex.append("amix=inputs=" + audioTrackList.size() + ":duration=first:dropout_transition=" + audioTrackList.size() + "[aout]");
        ArrayList<String> cmds = new ArrayList<>();
        // The -i order must match the indexes used in the filter, so this loop walks the list in
        // the same order as the filter loop.
        for (int i = 0; i < audioTrackList.size(); i++) {
            cmds.add("-i");
            cmds.add(audioTrackList.get(i).getPath());
        }
        cmds.add("-filter_complex");
        cmds.add(filter_complex.toString());
        cmds.add("-map");
        cmds.add("[aout]");
        cmds.add("-c:a");
        cmds.add("libmp3lame");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * Copies the video stream as is and drops all audio. Nothing is re-encoded, so the run time is
     * the source duration from VideoInfo.
     */
    public static EditCommand copyVideoOnly(String videoSource, String outPath) {
        EditCommand editCommand = new EditCommand();

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(videoSource);
        // VideoInfo.getDuration is cast to int and stored as milliseconds. muxAudioTrack divides
        // the same value by 1000 to get seconds.
        int editTotalTime= (int) videoInfo.getDuration();

        ArrayList<String> cmds = new ArrayList<>();
        //ffmpeg -i /storage/emulated/0/Movies/wegame.mp4 -vcodec  copy  -an -y /storage/emulated/0/Movies/wega344/wegame_1.mp4
        cmds.add("-i");
        cmds.add(videoSource);
        cmds.add("-vcodec");
        cmds.add("copy");
        // -an removes every audio stream from the output, and -y overwrites the output file if it
        // already exists.
        cmds.add("-an");
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * Re-encodes the video to H.264 at the source bitrate with the ultrafast preset and copies the
     * audio. The run time is the source duration.
     */
    public static EditCommand compressVideo(String videoSource, String outPath) {
        EditCommand editCommand = new EditCommand();

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(videoSource);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) videoInfo.getDuration();
        editCommand.setEditTotalTime(editTotalTime);
        ArrayList<String> cmds = new ArrayList<>();

        // Placed before -i, -vcodec names the decoder for the input. The probed source codec is
        // used so ffmpeg decodes with that codec.
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }

        //ffmpeg -i /storage/emulated/0/Movies/wegame.mp4 -acodec copy -vcodec h264 -b:v 2000000 -preset ultrafast -y /storage/emulated/0/Movies/wega344/wegame_1.mp4
        cmds.add("-i");
        cmds.add(videoSource);
        cmds.add("-acodec");
        cmds.add("copy");

        // Placed after -i, -vcodec picks the output encoder. It is added only when a source codec
        // was found, so an empty codec name leaves ffmpeg's default encoder in place.
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        // The probed bitrate is cast to int, so 2000000.7 becomes "2000000".
        cmds.add(String.valueOf((int)videoInfo.getVideoBitrate()));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        return editCommand;
    }
    /**
     * 将pcm码流转换为mp3,即编码
     * @param pcmPath 源pcm文件
     * @param pcmSampleRate pcm文件的采样率，如44100
     * @param channelCount 声道数量，如mono,stereo
     * @param mp3Path 输出的mp3文件路径
     */
    public static EditCommand pcmToMp3(String pcmPath , int pcmSampleRate , int channelCount , String mp3Path){
        // Encodes raw signed 16-bit little-endian PCM to 64 kbit/s MP3. Raw PCM has no header, so
        // the rate and channel count must come from the caller.
        EditCommand editCommand = new EditCommand();
        //音频时长
        MediaInformation media=FfmpegCommands.probeMedia(pcmPath);
        // If the probe succeeds, its duration sets the run time. Otherwise the 10 second default
        // is used.
        if (media!=null){
            editCommand.setEditTotalTime((int) (Double.parseDouble(media.getDuration())*1000));
        }else {
            editCommand.setEditTotalTime(10*1000);
        }
        ArrayList<String> cmds = new ArrayList<>();
        // These options come before -i, so they describe the input: format s16le, pcmSampleRate
        // samples per second and channelCount channels.
        cmds.add("-f");
        cmds.add("s16le");
        cmds.add("-ar");
        cmds.add(String.valueOf(pcmSampleRate));
        cmds.add("-ac");
        cmds.add(String.valueOf(channelCount));
        cmds.add("-i");
        cmds.add(pcmPath);
        cmds.add("-acodec");
        cmds.add("libmp3lame");
        cmds.add("-b:a");
        // Sets the audio bitrate of the MP3 to 64000 bits per second.
        cmds.add("64000");
        cmds.add("-y");
        cmds.add(mp3Path);
        String[] cmdArray = new String[cmds.size()];
        for (int i = 0; i < cmds.size(); i++) {
            cmdArray[i] = cmds.get(i);
        }
        editCommand.setCommandList(cmds);
        return editCommand;
    }

    /**
     * 将两路pcm混音输出到本地,最好第一路时间最长
     * @param pcmPath1 第一路pcm数据
     * @param pcmSampleRate1 第一路pcm采样率
     * @param channelCount1 第一路pcm数据声道数
     * @param pcmPath2 第二路pcm数据
     * @param pcmSampleRate2 第二路pcm采样率
     * @param channelCount2 第二路pcm数据声道数
     * @param volume1 调整第一路的音量
     * @param volume2 调整第二路的音量
     * @param pcmPathMixed 输出的混音pcm文件
     */
    public static EditCommand mixPcmStreams(String pcmPath1 , int pcmSampleRate1 ,
                                            int channelCount1 , String pcmPath2 ,
                                            int pcmSampleRate2 , int channelCount2 , float volume1 , float volume2 , String pcmPathMixed){
        // Mixes two raw PCM inputs, each scaled by its own volume factor, into one raw s16le file.
        // amix uses duration=first, so the first input sets the output length.
        EditCommand editCommand = new EditCommand();
        //音频时长
        MediaInformation media=FfmpegCommands.probeMedia(pcmPath1);

        // The run time comes from the first input only, for the same reason that the first input
        // sets the output length.
        if (media!=null){
            editCommand.setEditTotalTime((int) (Double.parseDouble(media.getDuration())*1000));
        }else {
            editCommand.setEditTotalTime(10*1000);
        }

        // %f uses Locale.US so the decimal separator is a dot, and volume values are passed as
        // factors (1.0 = unchanged).
        String filter1 = String.format(Locale.US , "[0:a]volume=volume=%f[a1]; " +
                "[1:a]volume=volume=%f[a2]; [a1][a2]amix=inputs=2:duration=first:dropout_transition" +
                "=2", volume1 , volume2);
        ArrayList<String> cmds = new ArrayList<>();
        // Each raw input needs its own -f/-ar/-ac before its -i, because input options apply only
        // to the next input.
        cmds.add("-f");
        cmds.add("s16le");
        cmds.add("-ar");
        cmds.add(String.valueOf(pcmSampleRate1));
        cmds.add("-ac");
        cmds.add(String.valueOf(channelCount1));
        cmds.add("-i");
        cmds.add(pcmPath1);
        cmds.add("-f");
        cmds.add("s16le");
        cmds.add("-ar");
        cmds.add(String.valueOf(pcmSampleRate2));
        cmds.add("-ac");
        cmds.add(String.valueOf(channelCount2));
        cmds.add("-i");
        cmds.add(pcmPath2);
        cmds.add("-y");
        cmds.add("-filter_complex");
        cmds.add(filter1);
        // Output is raw PCM again (s16le container, pcm_s16le codec), so the result has no header.
        // Later steps must supply the sample rate and channel count themselves.
        cmds.add("-f");
        cmds.add("s16le");
        cmds.add("-acodec");
        cmds.add("pcm_s16le");
        cmds.add(pcmPathMixed);
        String[] cmdArray = new String[cmds.size()];
        for (int i = 0; i < cmds.size(); i++) {
            cmdArray[i] = cmds.get(i);
        }
        editCommand.setCommandList(cmds);
        return editCommand;
    }

    /**
     * 调整视频码率
     *
     * @param srcPath  视频资源路径
     * @param destPath 视频输出路径
     * @param ratio    输出视频码率=原始码率*比率系数
     */
    public static EditCommand changeVideoBitrate(String srcPath, String destPath, float ratio) {
        // Re-encodes the video at the source bitrate times ratio and copies the audio.
        EditCommand editCommand = new EditCommand();

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(srcPath);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) videoInfo.getDuration();
        ArrayList<String> cmds = new ArrayList<>();
        // For a 2000000 bps source and ratio 0.5, newRate is 1000000. The product is truncated
        // toward zero by the int cast.
        int newRate = (int) (videoInfo.getVideoBitrate() * ratio);
        // This sets the input decoder, just as in compressVideo.
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }
        //ffmpeg -i /storage/emulated/0/Movies/wegame.mp4 -acodec copy -vcodec h264 -b:v 2000000 -preset ultrafast -y /storage/emulated/0/Movies/wega344/wegame_1.mp4
        cmds.add("-i");
        cmds.add(srcPath);

        //不通过视频修改码率
        cmds.add("-acodec");
        cmds.add("copy");

        // The h264 encoder is set only when a source codec was found.
        if(!StringUtils.isEmpty(videoCodecName)) {
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        cmds.add(String.valueOf(newRate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(destPath);


        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * Puts the video file and the audio file into one output, copying both streams unchanged. The
     * output is cut at the video's length.
     */
    public static EditCommand muxAudioTrack(String videoPath, String audioPath, String destPath) {
        EditCommand editCommand = new EditCommand();

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(videoPath);
        int editTotalTime= (int) videoInfo.getDuration();
        ArrayList<String> cmds = new ArrayList<>();
        //ffmpeg -i /storage/emulated/0/Movies/wegame.mp4 -i /storage/emulated/0/Movies/04b3796c-b214-4243-708b-01cf48aa517c.mp3 -vcodec copy -acodec copy  -y /storage/emulated/0/Movies/wega344/wegame_1.mp4
        cmds.add("-i");
        cmds.add(videoPath);
        cmds.add("-i");
        cmds.add(audioPath);
        cmds.add("-t");
        // Converts the millisecond duration to seconds for -t. For example, 12345 ms gives
        // "12.345".
        cmds.add(String.valueOf(editTotalTime * 1.0f / 1000));
        // There is no -map, so ffmpeg's default stream selection decides which video and audio
        // streams from the two inputs are kept.
        cmds.add("-vcodec");
        cmds.add("copy");
        cmds.add("-acodec");
        cmds.add("copy");
        cmds.add("-y");
        cmds.add(destPath);
        String[] cmdArray = new String[cmds.size()];
        for (int i = 0; i < cmds.size(); i++) {
            cmdArray[i] = cmds.get(i);
        }
        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * 调整音频倍速
     * @param srcPath 音频资源路径
     * @param destPath 音频输出路径
     * @param tempo 音频倍速
     */
    public static EditCommand changeTempo(String srcPath , String destPath , float tempo) {
        // Changes audio speed with the atempo filter. The expected run time is the source length
        // divided by tempo.
        EditCommand editCommand = new EditCommand();
        ArrayList<String> cmds = new ArrayList<>();

        MediaInformation media=FfmpegCommands.probeMedia(srcPath);
        if (media!=null){

            media.getFormat();

            // For a 10.0 s source and tempo 2.0: 10000 ms / 2.0 gives 5000 ms. The inner int cast
            // drops fractional milliseconds before the division.
            editCommand.setEditTotalTime((int) ((int) (1000*(Double.parseDouble(media.getDuration()))) / tempo));
        }else {
            editCommand.setEditTotalTime(10*1000);
        }
        //ffmpeg -i FileInput -af "atempo=2.0" FileOutput
        cmds.add("-i");
        cmds.add(srcPath);
        cmds.add("-af");
        // The tempo is written with two decimals, so 1.255 becomes "1.26".
        cmds.add(String.format(Locale.US, "atempo=%.2f", tempo));
        cmds.add(destPath);

        editCommand.setCommandList(cmds);
        return editCommand;
    }
    /**
     * 音频转码
     * @param srcPath 音频资源路径
     * @param destPath 音频输出路径
     * @param format 音频输出格式
     */
    public static EditCommand convertAudioFormat(String srcPath , String destPath , String format){

        // Transcodes audio into the format named by format. The run time is the probed source
        // length, or 10 s if the probe fails.
        EditCommand editCommand = new EditCommand();


        ArrayList<String> cmds = new ArrayList<>();

        MediaInformation media= FfmpegCommands.probeMedia(srcPath);
        if (media!=null){
            editCommand.setEditTotalTime((int) (Double.parseDouble(media.getDuration())*1000));
        }else {
            editCommand.setEditTotalTime(10*1000);
        }
        cmds.add("-i");
        cmds.add(srcPath);
        // format is compared without regard to case, so "MP3" matches. mp3, ogg and flac set an
        // encoder, and wav sets the container with -f.
        if (format.equalsIgnoreCase("mp3")){
            cmds.add("-acodec");
            cmds.add("libmp3lame");
            cmds.add("-y");
        }
        if (format.equalsIgnoreCase("wav")){
            cmds.add("-f");
            cmds.add("wav");
            cmds.add("-y");
        }
        // Each matching branch also adds -y. A format outside the four names adds nothing, and
        // ffmpeg then chooses from destPath alone.
        if (format.equalsIgnoreCase("ogg")){
            cmds.add("-acodec");
            cmds.add("libvorbis");
            cmds.add("-y");
        }
        if (format.equalsIgnoreCase("flac")){
            cmds.add("-acodec");
            cmds.add("flac");
            cmds.add("-y");
        }
        cmds.add(destPath);

        editCommand.setCommandList(cmds);
        return editCommand;
    }

    /**
     * Appends "-preset ultrafast", the fastest and least compressing x264 preset. Callers add it
     * after the encoder and bitrate options and before -y and the output path.
     */
    public static void addFastPreset(ArrayList<String> cmds){
        cmds.add("-preset");
        cmds.add("ultrafast");
    }

    /**
     * Cuts an audio file by params, applies a volume factor, then changes speed with atempo. The
     * result is mapped from filter label [a4].
     */
    public static EditCommand cutAndSpeedSound(String source, SoundEditParams params, String dest) {
        EditCommand editCommand = new EditCommand();

        float soundStartS = params.getSoundStartS();
        float soundEnds = params.getSoundEnds();
        float max = params.getSoundMax();
        float speed = params.getSpeed();
        // The volume is held as a percentage, so 50 becomes the factor 0.5 and 100 leaves the
        // level unchanged.
        float audioVolume = params.getAudioVolume()/100f;
        boolean isContains = params.isContains();

        // The probed format name decides the output encoder further down. If the probe returns
        // null, "mp3" is assumed.
        MediaInformation mediaInfo=probeMedia(source);
        String codecname;
        if (mediaInfo!=null){
            codecname=mediaInfo.getFormat();
        }else {
            codecname="mp3";
        }
        String filter;
        // When isContains is true, only the start-to-end range is kept.
        if (isContains) {
            filter=String.format(Locale.US, "[0:a]atrim=%f:%f,asetpts=PTS-STARTPTS," +
                    "volume=volume=%f[ain];[ain]atempo=%f[a4]", soundStartS , soundEnds , audioVolume, speed);
        } else {
            // When isContains is false, the start-to-end range is removed instead. For example,
            // with start 2, end 5 and max 10, the filter keeps 0–2 and 5–9.9, joins them with
            // concat into 6.9 s, then applies atempo.
            if (soundStartS>0.1f){
                filter = String.format(Locale.US, "[0:a]atrim=0:%f,asetpts=PTS-STARTPTS,volume=volume=%f[a0];" +
                        "[0:a]atrim=%f:%f,asetpts=PTS-STARTPTS,volume=volume=%f[a1];" +
                        "[a0][a1]concat=n=2:v=0:a=1[ain];[ain]atempo=%f[a4]", soundStartS , audioVolume , soundEnds , max-0.1f,audioVolume, speed);
            }else {
                // When start is 0.1 s or less, there is nothing worth keeping before the cut, so
                // only end to max-0.1 is kept. For example, end 5 and max 10 gives atrim=5:9.9.
                filter = String.format(Locale.US, "[0:a]atrim=%f:%f,asetpts=PTS-STARTPTS," +
                        "volume=volume=%f[ain];[ain]atempo=%f[a4]", soundEnds , max-0.1f, audioVolume, speed);
            }
        }
        ArrayList<String> cmds = new ArrayList<>();
        //ffmpeg -i wegame.mp3 -filter_complex "[0:a]volume=0.5[a1];[a1]atempo=1.5[a4]" -map "[a4]" -f mp3 wegame11.mp3
        cmds.add("-i");
        cmds.add(source);
        cmds.add("-filter_complex");
        cmds.add(filter);
        cmds.add("-map");
        // Only the final filter label is mapped, so any other streams in the source are not
        // written to the output.
        cmds.add("[a4]");
        // When none of the three names match, no -c:a is given and ffmpeg picks the encoder.
        if (codecname.equalsIgnoreCase("mp3")){
            cmds.add("-c:a");
            cmds.add("libmp3lame");
        }
        if (codecname.equalsIgnoreCase("flac")){
            cmds.add("-c:a");
            cmds.add("flac");
        }
        if (codecname.equalsIgnoreCase("ogg")){
            cmds.add("-c:a");
            cmds.add("libvorbis");
        }
        cmds.add(dest);
        editCommand.setCommandList(cmds);
        // The run time is the full length max in milliseconds. For example, max 10.0 gives 10000,
        // whatever was cut and whatever the speed.
        editCommand.setEditTotalTime((int) (max * 1000));
        return editCommand;
    }

    //合并多段音频显示时长
    public static EditCommand concatAudio(String dest, List<SoundEditParams> audios) {
        // Joins the trimmed pieces of several audio files end to end into one MP3, in list order.
        EditCommand editCommand = new EditCommand();

        //拼接合并命令
        StringBuilder filter_complex = new StringBuilder();
        float editTotalTime=0;
        for (int i=0;i<audios.size();i++){
            SoundEditParams params=audios.get(i);
            float start=params.getSoundStartS();
            float end=params.getSoundEnds();
            // The run time is the sum of each trimmed length. For example, 0–3 and 2–6 give 3 + 4
            // = 7 s, which becomes 7000 ms below.
            editTotalTime+=(end-start);
            // Uses the same per-input trim and reset-timestamp chain as mixTracks. The volume 1.0
            // leaves the level unchanged.
            filter_complex.append("[" + i + ":a]atrim=" + start + ":" + end + ",asetpts=PTS-STARTPTS,volume=volume=" + 1.0 + "[a" + i + "];");
        }
        for (int i = 0; i < audios.size(); i++) {
            filter_complex.append("[a" + i + "]");
        }
        // For two inputs the tail reads "[a0][a1]concat=n=2:v=0:a=1[aout]": zero video streams and
        // one audio stream.
        filter_complex.append("concat=n=" + audios.size() + ":v=0:a=1[aout]");
        ArrayList<String> cmds = new ArrayList<>();
        for (int i = 0; i < audios.size(); i++) {
            cmds.add("-i");
            cmds.add(audios.get(i).getPath());
        }
        cmds.add("-filter_complex");
        cmds.add(filter_complex.toString());
        cmds.add("-map");
        cmds.add("[aout]");
        cmds.add("-c:a");
        cmds.add("libmp3lame");
        cmds.add(dest);
        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime((int) (editTotalTime*1000));
        return editCommand;
    }

    /**
     * 设置视频播放速度
     * @param srcPath 输入视频路径
     * @param destPath 输出视频路径
     * @param speed 视频播放速度系数
     * @param bitrate 视频码率
     */
    public static EditCommand changeVideoSpeed(String srcPath, String destPath, float speed, int bitrate) {
        // Changes playback speed of the video, and of the audio when the source has an audio
        // stream, and re-encodes at the given bitrate.
        EditCommand editCommand = new EditCommand();
        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(srcPath);
        // The run time is the source duration divided by speed. For example, 10000 ms at speed 2.0
        // gives 5000.
        int editTotalTime= (int) (videoInfo.getDuration()/speed);

        String videoCodecName = videoInfo.getVideoCodec();
        boolean hasAudio = videoInfo.hasAudio();
        // setpts scales timestamps by 1/speed, so speed 2.0 gives setpts=0.500000*PTS, and atempo
        // gets the speed itself. Without audio the second format argument is left unused, which
        // Formatter allows.
        String filter = String.format(Locale.US, "[0:v]setpts=%f*PTS[v]" + (hasAudio ? ";[0:a]atempo=%f[a]" : ""), 1 / speed, speed);
        ArrayList<String> cmds = new ArrayList<>();

        //ffmpeg -vcodec h264 -i /storage/emulated/0/Movies/wegame.mp4
        //      -filter_complex "[0:v]setpts=0.50*PTS[v]"
        //      -map "[v]"
        //      -vcodec  h264  -b:v 2000000  -preset ultrafast -y  /storage/emulated/0/Movies/wegame222.mp4
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }

        cmds.add("-i");
        cmds.add(srcPath);
        cmds.add("-filter_complex");
        cmds.add(filter);
        cmds.add("-map");
        cmds.add("[v]");
        // [a] is mapped only when the atempo chain exists. Mapping a label that the filter does
        // not define would make ffmpeg fail.
        if (hasAudio) {
            cmds.add("-map");
            cmds.add("[a]");
        }

        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        cmds.add(String.valueOf(bitrate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(destPath);


        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * 对视频进行切割以获取指定时长内的片段
     * @param inPath 输入视频路径
     * @param outPath 输出视频路径
     * @param startMillisecond 输出视频时间底线
     * @param durationMillisecond 输出视频时长
     * @param bitrate 输出视频码率
     */
    public static EditCommand cutVideoSegment(String inPath, String outPath,
                                              float startMillisecond, float durationMillisecond, int bitrate) {
        // Cuts a segment given in milliseconds and re-encodes it at the given bitrate. The run
        // time is the requested duration.
        EditCommand editCommand = new EditCommand();
        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(inPath);

        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) durationMillisecond;

        ArrayList<String> cmds = new ArrayList<>();
        //ffmpeg -vcodec h264 -i /storage/emulated/0/Movies/wegame.mp4
        //        -ss 00:00:00.000
        //        -t 00:00:05.0
        //        -vcodec h264 -b:v 2000000  -preset ultrafast -y  /storage/emulated/0/Movies/wegame333.mp4
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS" , Locale.getDefault());
        // GMT+0 makes the formatter print a millisecond count as a plain clock time, with no
        // time-zone shift.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }

        cmds.add("-i");
        cmds.add(inPath);
        cmds.add("-ss");//00:00:03.000
        // For example, 3500 ms formats as "00:00:03.500". HH is the hour of the day, so values of
        // 24 hours or more wrap around.
        cmds.add(simpleDateFormat.format(new Date((long) startMillisecond)));
        cmds.add("-t");
        // The duration is formatted the same way, so 5000 ms gives "00:00:05.000".
        cmds.add(simpleDateFormat.format(new Date((long) durationMillisecond)));


        //不通过视频修改码率
        if(!StringUtils.isEmpty(videoCodecName)) {
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        cmds.add(String.valueOf(bitrate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * 音频合成
     * @param videoPath 输入视频路径
     * @param musicPath 输入音乐路径
     * @param outPath 输出音视频路径
     * @param musicStartS 音乐截取起点(秒)
     * @param musicDuration 音乐截取时长(秒)
     * @param musicVolume 音乐音量
     * @param videoVolume 视频音量
     * @param fadeIn 音乐淡入淡出设置
     * @param musicDelay 音乐插入延迟(毫秒)
     */
    public static EditCommand mixBackgroundMusic(String videoPath, String musicPath, String outPath,
                                                 float musicStartS , float musicDuration,
                                                 float musicVolume, float videoVolume, boolean fadeIn, float musicDelay) {
        // Lays trimmed background music under the video's own audio, with optional 2 s fades and a
        // start delay. The video is copied, and the mixed audio is encoded to MP3.
        EditCommand editCommand = new EditCommand();
        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(videoPath);
        // The run time is the video length, because amix with duration=first follows the video's
        // audio input [0:a].
        int editTotalTime= (int) videoInfo.getDuration();

        // A delay of zero or less, or one too small to matter, becomes 100 ms, so adelay always
        // gets a positive value.
        if (musicDelay<0.0000001f){
            musicDelay = 100;
        }
        /**
         *  ffmpeg -i out1.mp4
         *      -i music.mp3
         *      -filter_complex "[1:a]atrim=10:90,asetpts=PTS-STARTPTS,volume=volume=0.5[ain];"
         *      -filter_complex "[ain]afade=t=in:st=0:d=2,afade=t=out:st=88:d=2[ainfade];[ainfade]adelay=10000|10000[a2];"
         *      -filter_complex "[0:a]volume=volume=1[a1];"
         *      -filter_complex "[a1][a2]amix=inputs=2:duration=first:dropout_transition=2[a3]"
         *      -map 0:v
         *      -map "[a3]"
         *      -c:v copy
         *      -c:a libmp3lame
         *      out2.mp4
         */
        ArrayList<String> cmds = new ArrayList<>();
        cmds.add("-i");
        cmds.add(videoPath);
        cmds.add("-i");
        cmds.add(musicPath);
        String filter1;
        if (fadeIn){
            // atrim runs from musicStartS to musicStartS+musicDuration. For example, 10 and 80
            // give atrim=10:90. The fade-out starts 2 s before the end (78 here) and never below
            // 0. adelay takes one value per channel, separated by "|".
            filter1 = String.format(Locale.US, "[1:a]atrim=%f:%f,asetpts=PTS-STARTPTS," +
                    "volume=volume=%f[ain];[ain]afade=t=in:st=0:d=2,afade=t=out:st=%f:d=2[ainfade];[ainfade]adelay=%f|%f[a2];" +
                    "[0:a]volume=volume=%f[a1];" +
                    "[a1][a2]amix=inputs=2:duration=first:dropout_transition=2[a3]", musicStartS,musicStartS+musicDuration,musicVolume, Math.max(0.0f,musicDuration-2),musicDelay,musicDelay,videoVolume);
        }else {
            filter1 = String.format(Locale.US, "[1:a]atrim=%f:%f,asetpts=PTS-STARTPTS,volume=volume=%f[ain];" +
                    "[ain]adelay=%f|%f[a2];" +
                    "[0:a]volume=volume=%f[a1];" +
                    "[a1][a2]amix=inputs=2:duration=first:dropout_transition=2[a3]", musicStartS,musicStartS+musicDuration,musicVolume, musicDelay,musicDelay,videoVolume);
        }
        cmds.add("-filter_complex");
        cmds.add(filter1);
        // 0:v takes the first input's video stream directly, and [a3] is the mixed audio. These
        // are the only two streams written.
        cmds.add("-map");
        cmds.add("0:v");
        cmds.add("-map");
        cmds.add("[a3]");
        cmds.add("-c:v");
        cmds.add("copy");
        cmds.add("-c:a");
        cmds.add("libmp3lame");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * 去除视频水印，并且对音频不做大改变
     * @param videoPath 视频路径
     * @param destPath 视频输出路径
     * @param rectF 视频区域
     * @param startTime 处理开始时间
     * @param endTime 处理结束时间
     */
    public static EditCommand removeLogo(String videoPath, String destPath,
                                         RectF rectF, float startTime,
                                         float endTime) {
        // Blurs out a rectangle with the delogo filter during a time window. The audio is copied,
        // and the video is re-encoded at the source bitrate.
        EditCommand editCommand = new EditCommand();

        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(videoPath);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) videoInfo.getDuration();
        // A rotation of 90 or 270 means the stored width and height are swapped on screen, so the
        // rectangle is clamped against the swapped pair.
        boolean isSquare = Math.abs(videoInfo.getRotation()) == 90 || Math.abs(videoInfo.getRotation()) == 270;
        // Left and top are clamped to at least 1, and right and bottom to at most the display
        // dimension minus 1, so the rectangle stays one pixel inside the frame.
        int left = Math.max(1, (int) rectF.left);
        int top = Math.max(1, (int) rectF.top);
        int right = Math.min((isSquare ? videoInfo.getVideoHeight() : videoInfo.getVideoWidth()) - 1 , (int) rectF.right);
        int bottom = Math.min((isSquare ? videoInfo.getVideoWidth() : videoInfo.getVideoHeight()) - 1, (int) rectF.bottom);
        // For a 1920×1080 video at rotation 90, the display size is 1080×1920. The rectangle
        // 0,0,1080,200 becomes x 1, y 1, w 1078, h 199.
        int width = right - left;
        int height = bottom - top;
        if (isSquare) {
            if (width >= videoInfo.getVideoHeight()) {
                width -= 1;
            }
            if (height >= videoInfo.getVideoWidth()) {
                height -= 1;
            }
        } else {
            if (width >= videoInfo.getVideoWidth()) {
                width -= 1;
            }
            if (height >= videoInfo.getVideoHeight()) {
                height -= 1;
            }
        }

        Log.d("mediacmd" , "delogo x : "+left + ", y : " + top + ", w : " + width + " , h : " + height);
        // Start and end times go into between(t,...) as seconds, with Locale.US so they use a dot.
        String videoFilter = String.format(Locale.US, "delogo=%d:%d:%d:%d:enable='between(t,%f,%f)'" , left, top, width, height, startTime, endTime);
        //ffmpeg -vcodec h264 -i /storage/emulated/0/Movies/wegame.mp4
        //       -filter_complex "delogo=228:1074:256:33:enable='between(t,0,5)'"
        //       -b:v   2000000  -preset ultrafast  -y /storage/emulated/0/Movies/wegame444.mp4
        ArrayList<String> cmds = new ArrayList<>();
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }
        cmds.add("-i");
        cmds.add(videoPath);
        cmds.add("-filter_complex");
        cmds.add(videoFilter);
        //不通过视频修改码率
        cmds.add("-acodec");
        cmds.add("copy");

        if(!StringUtils.isEmpty(videoCodecName)) {
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        // The bitrate is passed as VideoInfo returns it, without the int cast that compressVideo
        // applies.
        cmds.add(String.valueOf(videoInfo.getVideoBitrate()));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(destPath);


        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * 按照指定区域区域剪切视频
     * @param videoPath 视频路径
     * @param rectF 视频区域
     * @param outPath 视频输出路径
     * @param bitrate 视频码率设置
     */
    public static EditCommand cropVideo(String videoPath, RectF rectF, String outPath, int bitrate) {
        // Crops the video to a rectangle and re-encodes at the given bitrate, copying the audio.
        EditCommand editCommand = new EditCommand();

        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(videoPath);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) (videoInfo.getDuration());
        boolean isSquare = Math.abs(videoInfo.getRotation()) == 90 || Math.abs(videoInfo.getRotation()) == 270;
        // Unlike removeLogo, edges are clamped to 0 and to the full display dimension.
        int left = Math.max(0, (int) rectF.left);
        int top = Math.max(0, (int) rectF.top);
        int right = Math.min(isSquare ? videoInfo.getVideoHeight() : videoInfo.getVideoWidth(), (int) rectF.right);
        int bottom = Math.min(isSquare ? videoInfo.getVideoWidth() : videoInfo.getVideoHeight(), (int) rectF.bottom);
        // For a 1280×720 unrotated video and rectangle (-10, 50, 1300, 500): left 0, top 50, right
        // 1280, bottom 500, giving crop=1280:450:0:50.
        int width = right - left;
        int height = bottom - top;
        if (isSquare) {
            if (width > videoInfo.getVideoHeight()) {
                width -= 16;
            }
            if (height > videoInfo.getVideoWidth()) {
                height -= 16;
            }
        } else {
            if (width > videoInfo.getVideoWidth()) {
                width -= 16;
            }
            if (height > videoInfo.getVideoHeight()) {
                height -= 16;
            }
        }
        Log.d("mediacmd" , "CropFrame x : "+left + ", y : " + top + ", w : " + width + " , h : " + height);

        // crop takes its arguments as width:height:x:y, in that order.
        String videoFilterComplex = String.format(Locale.getDefault() , "crop=%d:%d:%d:%d" ,
                width ,
                height ,
                left ,
                top);
        //ffmpeg  -vcodec h264 -i /storage/emulated/0/Movies/wegame.mp4
        //          -vf "crop=300:400:70:40"
        //          -vcodec h264  -b:v 2000000  -preset ultrafast -y  /storage/emulated/0/Movies/wegame333.mp4
        ArrayList<String> cmds = new ArrayList<>();
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }
        cmds.add("-i");
        cmds.add(videoPath);
        cmds.add("-vf");
        cmds.add(videoFilterComplex);
        //不通过视频修改码率
        cmds.add("-acodec");
        cmds.add("copy");

        if(!StringUtils.isEmpty(videoCodecName)) {
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        cmds.add(String.valueOf(bitrate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * 将视频抽帧转换为Gif
     *
     * @param ratio 视频缩放尺寸系数
     * @param maxWidth 导出Gif最大宽度
     * @param fps 导出Gif的帧率
     * @param startTime 导出的起始时间
     * @param duration 导出的时长
     * @param inputPath 输入视频路径
     * @param outputPath 输出Gif路径
     */
    public static EditCommand videoToGif(String inputPath, float ratio, int maxWidth, int fps, float startTime, float duration,String outputPath) {
        // Turns a time range of the video into a GIF at the given frame rate. The width is scaled
        // from ratio but never exceeds maxWidth.
        EditCommand editCommand = new EditCommand();

        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(inputPath);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) (videoInfo.getDuration());
        boolean isSquare = Math.abs(videoInfo.getRotation()) == 90 || Math.abs(videoInfo.getRotation()) == 270;
        // This is the display width times ratio. For example, display width 1920 and ratio 0.5
        // give 960.
        int origWidth = (int) ((isSquare ? videoInfo.getVideoHeight() : videoInfo.getVideoWidth()) * ratio);
        int origHeight = (int) ((isSquare ? videoInfo.getVideoWidth() : videoInfo.getVideoHeight()) * ratio);
        Log.d("mediacmd","video2gif width : "+origWidth+" , height : "+origHeight +" , pixelX : "+maxWidth);
        String videoSize = origWidth + "x" + origHeight;
        ArrayList<String> cmds = new ArrayList<>();
        //ffmpeg -vcodec h264 -i /storage/emulated/0/Movies/wegame.mp4
        // -ss 00:00:00.000 -t 00:00:55.000 -r 5 -vf scale=640:480 -an -pix_fmt rgb24 -b:v   2000000  -preset ultrafast -y /storage/emulated/0/Movies/wegame.gif
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        cmds.add("-i");
        cmds.add(inputPath);
        cmds.add("-ss");
        // startTime and duration are treated as milliseconds and formatted as clock times, just as
        // in cutVideoSegment.
        cmds.add(simpleDateFormat.format(new Date((long) startTime)));
        cmds.add("-t");
        cmds.add(simpleDateFormat.format(new Date((long) duration)));
        cmds.add("-r");
        cmds.add(String.valueOf(fps));
        cmds.add("-vf");
        // The width is the smaller of the scaled width and maxWidth. For example, 960 and 480 give
        // scale=480:-1, where -1 keeps the aspect ratio for the height.
        cmds.add("scale=" + Math.min(origWidth,maxWidth) + ":-1");
        cmds.add("-an");//Disable audio
        cmds.add("-pix_fmt");
        // -an drops the audio, and rgb24 sets the pixel format handed to the GIF encoder.
        cmds.add("rgb24");
        cmds.add("-b:v");
        cmds.add("64000");
        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(outputPath);
        String[] cmdArray = new String[cmds.size()];
        for (int i = 0; i < cmds.size(); i++) {
            cmdArray[i] = cmds.get(i);
        }
        editCommand.setCommandList(cmds);
        // The run time is the whole source length, not the requested GIF duration.
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }
    /**
     * 将图像加上声音转换为视频
     * @param audioPath 输入音频
     * @param imagePath 输入图片
     * @param outPath 输出视频
     * @param width 视频宽度
     * @param height 视频高度
     * @param bitrate 视频码率
     */
    public static EditCommand imageToVideo(String imagePath, String audioPath,int width,int height ,int bitrate ,String outPath){
        //ffmpeg -r 10 -f image2 -loop 1 -i head.png -i smb.wav -s 640x480 -t 15 -b 500 -y zipped-file.avi
        EditCommand editCommand = new EditCommand();

        // Turns one still image plus an audio file into a video of the audio's length, at 10
        // frames per second.
        int editTotalTime = 10 * 1000;//将时间设置为10秒
        MediaInformation media = FfmpegCommands.probeMedia(audioPath);
        String size;
        if (media != null) {
            editTotalTime = (int) (Double.parseDouble(media.getDuration()) * 1000);
            editCommand.setEditTotalTime(editTotalTime);
        } else {
            editCommand.setEditTotalTime(10 * 1000);
        }

        // Both sides are rounded to the nearest multiple of 16. For example, 1000×562 becomes
        // 1008×560 and size "1008x560".
        width = alignTo16(width);
        height = alignTo16(height);
        size = width + "x" + height;
        ArrayList<String> cmds = new ArrayList<>();
        cmds.add("-r");
        cmds.add("10");
        //ffmpeg -r 10 -f image2 -loop 1 -i head.png -i test.mp3 -s 1280x720 -t 15 -b 500 -y zipped-file.avi
        cmds.add("-f");
        cmds.add("image2");
        // -loop 1 repeats the single image as frames, so -t below limits the length.
        cmds.add("-loop");
        cmds.add("1");
        cmds.add("-i");
        cmds.add(imagePath);
        cmds.add("-i");
        cmds.add(audioPath);
        cmds.add("-s");
        cmds.add(size);
        cmds.add("-t");
        // Integer division keeps whole seconds only. For example, 12700 ms gives "12".
        cmds.add(String.valueOf(editTotalTime / 1000));
        cmds.add("-b");
        cmds.add(String.valueOf(bitrate));
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        return editCommand;
    }

    /**
     * 视频插入图片/视频
     * @param overlayPath 需要插入的图片/视频
     * @param x 需要插入的位置 x
     * @param y 需要插入的位置 y
     * @param startTime 插入内容显示开始时间
     * @param endTime 插入内容显示结束时间
     * @param origVideo 底部视频地址
     * @param outPath 合成后的视频地址
     * @param bitrate 视频码率
     */
    public static EditCommand overlayImage(String overlayPath, int x, int y, float startTime, float endTime, String origVideo, String outPath, int bitrate) {
        // Draws the second input over the first at x,y, visible only between startTime and endTime
        // (seconds). The audio is copied.
        EditCommand editCommand = new EditCommand();
        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(origVideo);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) (videoInfo.getDuration());
        editCommand.setEditTotalTime(editTotalTime);

        /**
         *  ffmpeg -vcodec h264 -i /storage/emulated/0/Movies/wegame.mp4
         *  -vcodec h264 -i /storage/emulated/0/A1/video/VinylCloseFx21.mp3
         *  -filter_complex "overlay=250:50:enable='between(t,0,5)'"
         *  -acodec copy
         *  -vcodec h264  -b:v  2000000 -preset ultrafast -y /storage/emulated/0/A1/video/wegame2.mp4
         */
        String filterComplex = String.format(Locale.US, "overlay=%d:%d:enable='between(t,%f,%f)'" ,
                x,
                y,
                startTime,
                endTime);
        ArrayList<String> cmds = new ArrayList<>();
        // The decoder option placed before the first -i applies to the base video only. The
        // overlay input gets no decoder option.
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }

        cmds.add("-i");
        cmds.add(origVideo);
        // Input 0 is the base video and input 1 is the overlay. overlay takes them in that order
        // when no labels are given.
        cmds.add("-i");
        cmds.add(overlayPath);
        cmds.add("-filter_complex");
        cmds.add(filterComplex);
        //不通过视频修改码率
        cmds.add("-acodec");
        cmds.add("copy");

        if(!StringUtils.isEmpty(videoCodecName)) {
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        cmds.add(String.valueOf(bitrate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        return editCommand;
    }

    /**
     * 画中画插图，插入对象为图片/视频
     * @param overlayPath 画中画地址
     * @param origVideo 原视频
     * @param outPath 视频输出地址
     * @param bitrate 视频输出码率
     */
    public static EditCommand overlayAtOrigin(String overlayPath, String origVideo, String outPath, int bitrate) {
        // Draws the second input over the whole first input from the top-left corner (0,0), for
        // the full duration. The audio is copied.
        EditCommand editCommand = new EditCommand();
        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(origVideo);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) (videoInfo.getDuration());
        editCommand.setEditTotalTime(editTotalTime);

        /**
         *  ffmpeg -vcodec h264 -i /storage/emulated/0/Movies/wegame.mp4
         *  -vcodec h264 -i /storage/emulated/0/Movies/wegame333.mp4
         *  -filter_complex "overlay=0:0"
         *  -acodec copy
         *  -vcodec h264 -b:v 3000000 -preset ultrafast -y /storage/emulated/0/Movies/wegame2.mp4
         */
        String filterComplex = String.format(Locale.getDefault(), "overlay=%d:%d" ,0,0);
        ArrayList<String> cmds = new ArrayList<>();
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }

        cmds.add("-i");
        cmds.add(origVideo);
        cmds.add("-i");
        cmds.add(overlayPath);
        cmds.add("-filter_complex");
        cmds.add(filterComplex);
        //不通过视频修改码率
        cmds.add("-acodec");
        cmds.add("copy");

        if(!StringUtils.isEmpty(videoCodecName)) {
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        cmds.add(String.valueOf(bitrate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        return editCommand;
    }

    /**
     * 画中画插图后按指定区域裁剪，插入对象为图片/视频
     * @param overlayPath 画中画地址
     * @param rectF 裁剪区域
     * @param origVideo 原视频
     * @param outPath 视频输出地址
     * @param bitrate 视频输出码率
     */
    public static EditCommand cropAndOverlay(String overlayPath, RectF rectF , String origVideo, String outPath, int bitrate) {
        // Overlays the second input at 0,0, then crops the result to the rectangle. Only the
        // cropped video is written.
        EditCommand editCommand = new EditCommand();
        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(origVideo);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) (videoInfo.getDuration());
        editCommand.setEditTotalTime(editTotalTime);

        boolean isSquare = Math.abs(videoInfo.getRotation()) == 90 || Math.abs(videoInfo.getRotation()) == 270;
        // The rectangle is clamped and checked against the rotation-swapped size exactly as in
        // cropVideo, so the same worked example holds.
        int left = Math.max(0, (int) rectF.left);
        int top = Math.max(0, (int) rectF.top);
        int right = Math.min(isSquare ? videoInfo.getVideoHeight() : videoInfo.getVideoWidth(), (int) rectF.right);
        int bottom = Math.min(isSquare ? videoInfo.getVideoWidth() : videoInfo.getVideoHeight(), (int) rectF.bottom);
        int width = right - left;
        int height = bottom - top;
        if (isSquare) {
            if (width > videoInfo.getVideoHeight()) {
                width -= 16;
            }
            if (height > videoInfo.getVideoWidth()) {
                height -= 16;
            }
        } else {
            if (width > videoInfo.getVideoWidth()) {
                width -= 16;
            }
            if (height > videoInfo.getVideoHeight()) {
                height -= 16;
            }
        }
        Log.d("mediacmd" , "CropFrame x : "+left + ", y : " + top + ", w : " + width + " , h : " + height);


        /**
         * ffmpeg -vcodec h264 -i /storage/emulated/0/Movies/wegame.mp4
         * -vcodec h264 -i /storage/emulated/0/Movies/wegame333.mp4
         * -filter_complex "[0:v]overlay=0:0[v1];[v1]crop=400:400:19:31[out]"
         * -map "[out]"
         * -vcodec h264 -b:v 3000000 -preset ultrafast -y /storage/emulated/0/Movies/wegame999.mp4
         */
        String filterComplex = String.format(Locale.getDefault(), "[0:v]overlay=%d:%d[v1];[v1]crop=%d:%d:%d:%d[out]" ,
                0, 0, width, height, left, top);
        ArrayList<String> cmds = new ArrayList<>();
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }

        cmds.add("-i");
        cmds.add(origVideo);
        cmds.add("-i");
        cmds.add(overlayPath);
        cmds.add("-filter_complex");
        cmds.add(filterComplex);
        // Mapping only [out] means no audio stream is written, which is why no audio codec option
        // is given.
        cmds.add("-map");
        cmds.add("[out]");

        if(!StringUtils.isEmpty(videoCodecName)) {
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        cmds.add(String.valueOf(bitrate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        editCommand.setEditTotalTime(editTotalTime);
        return editCommand;
    }

    /**
     * 视频旋转，transpose参数，0为逆时针旋转90度后上下翻转，1为顺时针旋转90度，2为逆时针旋转90度，3为顺时针旋转90度后左右翻转
     * @param videoPath 视频路径
     * @param outPath 视频输出路径
     * @param degree 旋转角度
     * @param bitrate 视频码率
     */
    public static EditCommand rotateVideo(String videoPath, String outPath, int degree,
                                          int bitrate) {
        // Rotates by 90, 180 or 270 degrees. The audio is copied, and the video is re-encoded at
        // 30 fps and the given bitrate.
        EditCommand editCommand = new EditCommand();

        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(videoPath);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) (videoInfo.getDuration());

        editCommand.setEditTotalTime(editTotalTime);
        String filterComplex = "";
        // transpose=1 turns the picture 90° clockwise and transpose=2 turns it 90°
        // counterclockwise, matching degree 90 and 270.
        if (degree == 90) {
            filterComplex = "transpose=1";
        } else if (degree == 270) {
            filterComplex = "transpose=2";
        } else if (degree == 180) {
            // A 180° turn is a vertical plus a horizontal flip. For sources already tagged 90 or
            // 270, only vflip is applied. Any degree other than 90, 180 or 270 leaves the filter
            // empty.
            if (videoInfo.getRotation() != 90 && videoInfo.getRotation() != 270)
                filterComplex = "vflip[s];[s]hflip";
            else filterComplex = "vflip";
        }
        // The filter has no format arguments, so String.format returns it unchanged unless it
        // holds a '%'.
        String filter = String.format(Locale.getDefault(), filterComplex);
        ArrayList<String> cmds = new ArrayList<>();
        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }

        cmds.add("-i");
        cmds.add(videoPath);
        cmds.add("-filter_complex");
        cmds.add(filter);
        //不通过视频修改码率
        cmds.add("-c:a");
        cmds.add("copy");

        if(!StringUtils.isEmpty(videoCodecName)) {
            cmds.add("-vcodec");
            cmds.add("h264");
        }

        // Sets the output frame rate to 30 fps.
        cmds.add("-r");
        cmds.add("30");
        cmds.add("-b:v");
        cmds.add(String.valueOf(bitrate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        return editCommand;
    }

    /**
     * 将视频按照原始比例缩放到指定尺寸并且添加padding
     */
    public static EditCommand scaleAndPad(String videoPath, String outPath, int width, int height, int bitrate) {
        // Scales the video to fit inside width×height while keeping its aspect ratio, then centres
        // it on a black canvas of exactly that size.
        EditCommand editCommand = new EditCommand();

        //原始视频
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(videoPath);
        String videoCodecName = videoInfo.getVideoCodec();
        int editTotalTime= (int) (videoInfo.getDuration());
        editCommand.setEditTotalTime(editTotalTime);
        ArrayList<String> cmds = new ArrayList<>();

        boolean isSquare = Math.abs(videoInfo.getRotation()) == 90 || Math.abs(videoInfo.getRotation()) == 270;
        // The display size is used: stored dimensions are swapped for a rotation of 90 or 270
        // before fitting.
        int[] bit = computePadding(width, height, isSquare ? videoInfo.getVideoHeight() : videoInfo.getVideoWidth(), isSquare ? videoInfo.getVideoWidth() :
                videoInfo.getVideoHeight());
        Log.d("ffmpeg","input video w&h : "+videoInfo.getVideoWidth() + " & " + videoInfo.getVideoHeight());
        // bit holds the scaled width, scaled height, x offset and y offset. setsar=1/1 makes the
        // pixels square so pad does not stretch the picture.
        String videoFilter = String.format(Locale.getDefault(), "scale=%d:%d,setsar=1/1[v0];[v0]pad=%d:%d:%d:%d:black" , bit[0] ,
                bit[1] ,
                width ,
                height ,
                bit[2] ,
                bit[3]);
        Log.d("ffmpeg","scaleAndPading filter : "+videoFilter);

        if(!StringUtils.isEmpty(videoCodecName)){
            cmds.add("-vcodec");
            cmds.add(videoCodecName);
        }
        cmds.add("-i");
        cmds.add(videoPath);
        cmds.add("-filter_complex");
        cmds.add(videoFilter);

        cmds.add("-acodec");
        cmds.add("copy");

        if(!StringUtils.isEmpty(videoCodecName)) {
            cmds.add("-vcodec");
            cmds.add("h264");
        }
        cmds.add("-b:v");
        cmds.add(String.valueOf(bitrate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(outPath);
        editCommand.setCommandList(cmds);
        return editCommand;
    }

    /**
     * Joins videos end to end, video and audio together, into one H.264 file at 30 fps.
     */
    public static EditCommand concatVideos(ArrayList<String> files, int bitrate, String destPath) {
        EditCommand editCommand = new EditCommand();

        // A null list, one file, or files of different display sizes return an EditCommand with no
        // command list set, so callers must check it.
        if (files == null || files.size() <= 1 || !allSameSize(files)) {
            return editCommand;
        }
        StringBuffer complexFilter = new StringBuffer();
        // The total starts at 10000 ms and each clip's duration is added. For example, clips of
        // 3000 and 4000 give 17000.
        int editTotalTime=10*1000;
        for (int i = 0; i < files.size(); i++) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.parse(files.get(i));
            editTotalTime+= videoInfo.getDuration();
            // Each input contributes [i:v][i:a], so every file must have both a video and an audio
            // stream.
            complexFilter.append("[" + i + ":v][" + i + ":a]");
        }
        String videoFilter = complexFilter.append("concat=n=" + files.size() + ":v=1:a=1[v][a]").toString();
//        ffmpeg -vcodec  h264  -i a.mp4  -vcodec  h264  -i b.mp4  -vcodec  h264  -i c.mp4 -filter_complex
//        "[0:v][0:a][1:v][1:a][2:v][2:a]concat=n=3:v=1:a=1[v][a]" -map [v] -map [a] -b:v 5000000 -preset ultrafast -y d.mp4
        ArrayList<String> cmds = new ArrayList<>();
        // This decoder option comes before only the first -i, so it applies to the first input
        // alone.
        cmds.add("-vcodec");
        cmds.add("h264");
        for(int i=0;i<files.size();i++){
            cmds.add("-i");
            cmds.add(files.get(i));
        }
        cmds.add("-filter_complex");
        cmds.add(videoFilter);
        cmds.add("-map");
        cmds.add("[v]");
        cmds.add("-map");
        cmds.add("[a]");

        cmds.add("-vcodec");
        cmds.add("h264");
        cmds.add("-r");
        cmds.add("30");
        cmds.add("-b:v");
        cmds.add(String.valueOf(bitrate));

        addFastPreset(cmds);
        cmds.add("-y");
        cmds.add(destPath);
        editCommand.setEditTotalTime(editTotalTime);
        editCommand.setCommandList(cmds);
        return editCommand;
    }

    /**
     * Runs ffprobe synchronously through FFprobeKit on the path. The MediaInformation it returns
     * can be null, and every caller here checks for that.
     */
    public static MediaInformation probeMedia(String sourcePath){
        return  FFprobeKit.getMediaInformation(sourcePath).getMediaInformation();
    }

    /**
     * Fits an actualWidth×actualHeight picture inside an expectedWidth×expectedHeight box without
     * changing its aspect ratio. Returns {scaled width, scaled height, x padding, y padding}, with
     * each padding being half the leftover space.
     */
    public static int[] computePadding(int expectedWidth , int expectedHeight , int actualWidth , int actualHeight){
        int calculateWidth;
        int calculateHeight;
        Log.d("mediacmd","paddingData  currentWidth : "+expectedWidth+" , currentHeight : "+expectedHeight + " , targetWidth : " + actualWidth+" , targetHeight : "+actualHeight);

        // This is true when the two sizes differ in either dimension. Only identical sizes take
        // the else branch.
        if (expectedWidth != actualWidth && expectedHeight != actualHeight || expectedWidth == actualWidth && expectedHeight != actualHeight || expectedHeight == actualHeight && expectedWidth != actualWidth) {
            float expectedRatio = expectedWidth * 1.0f / expectedHeight;
            float actualRatio = actualWidth * 1.0f / actualHeight;
            // A landscape box and a landscape source keep the full height when the box is
            // relatively wider. For example, box 1280×720 and source 640×360 give 1280×720 with no
            // padding.
            if (expectedWidth >= expectedHeight) {
                if (actualWidth >= actualHeight) {
                    if (expectedRatio >= actualRatio) {
                        //需要对高度修改
                        calculateHeight = expectedHeight;
                    } else {
                        calculateHeight = (int) (expectedWidth / actualRatio);
                    }
                    calculateWidth = (int) (calculateHeight * actualRatio);
                } else {
                    // A landscape box and a portrait source keep the full box height. For example,
                    // box 1280×720 and source 1080×1920 give 405×720, padded 437 on each side.
                    calculateWidth = (int) (expectedHeight * actualRatio);
                    calculateHeight = expectedHeight;
                }
            } else {
                if (actualWidth >= actualHeight) {
                    // A portrait box and a landscape source keep the full box width. For example,
                    // box 720×1280 and source 1920×1080 give 720×405, padded 437 above and below.
                    calculateHeight = (int) (expectedWidth / actualRatio);
                    calculateWidth = expectedWidth;
                } else {
                    // For two portrait shapes, the box width is used when the source is relatively
                    // wider. Otherwise the height limits, and the width is derived from it.
                    if (expectedRatio <= actualRatio) {
                        calculateWidth = expectedWidth;
                    } else {
                        calculateWidth = (int) (expectedHeight * actualRatio);
                    }
                    calculateHeight = (int) (calculateWidth / actualRatio);
                }
            }
        } else {
            //输入输出为同一尺寸
            calculateWidth = Math.min(expectedWidth, actualWidth);
            calculateHeight = Math.min(expectedHeight, actualHeight);
        }
        int[] data = new int[4];
        data[0] = calculateWidth;
        data[1] = calculateHeight;
        // Half the leftover space centres the picture. An odd leftover loses one pixel to integer
        // division, so 875 gives 437.
        data[2] = Math.abs(expectedWidth - calculateWidth) / 2;
        data[3] = Math.abs(expectedHeight - calculateHeight) / 2;
        Log.d("mediacmd","data 0 : "+data[0] + " , 1 : "+data[1]+" , 2 : "+data[2]+" , 3 : "+data[3]);

        return data;
    }
    /**
     * 检查上下padding位置是否过界。
     * @param videoPath 视频路径
     * @param expectedWidth 期望输出宽
     * @param expectedHeight 期望输出高
     * @param actualWidth 宽度方向的附加量
     * @param actualHeight 高度方向的附加量
     * @param extraRotation 附加的旋转角度
     * @return 0 表示未越界，-1 表示越界或解析失败
     */
    public int checkPadPosition(String videoPath, int expectedWidth, int expectedHeight,
                                int actualWidth, int actualHeight, int extraRotation) {
        // Checks whether the source's display size plus the extra width and height still fits the
        // expected size. Returns 0 if it fits and -1 if it does not or if parsing fails.
        VideoInfo videoInfo= new VideoInfo();
        videoInfo.parse(videoPath);
        if (videoInfo.isParsed()){
            // get rotate info
            int rotation = videoInfo.getRotation() + extraRotation;
            // For example, a 1280×720 source with extras 0 and 0 against an expected 1280×720
            // yields 0.
            int paddedWidth = videoInfo.getVideoWidth() + actualWidth;
            int paddedHeight = videoInfo.getVideoHeight() + actualHeight;
            // Only an exact sum of 90 or 270 swaps the sides. For example, a stored rotation of 90
            // with extraRotation 180 sums to 270 and swaps, while 450 or -90 do not.
            if (rotation == 90 || rotation == 270) { // 处理可能仍然存在的旋转角度值
                paddedWidth = videoInfo.getVideoHeight() + actualWidth;
                paddedHeight = videoInfo.getVideoWidth() + actualHeight;
            }
            if (paddedWidth <= expectedWidth && paddedHeight <= expectedHeight) {
                return 0;
            } else {
                Log.d("ffmpeg","pad set position is error. min Width>padding width.or min height > padding height");
                return -1;
            }
        }else {
            Log.d("ffmpeg","media info prepare is error!!!");
            return -1;
        }
    }

    /**
     * Same check with no extra rotation.
     */
    public int checkPadPositionDefault(String videoPath, int expectedWidth, int expectedHeight,
                                       int actualWidth, int actualHeight){
        return checkPadPosition(videoPath, expectedWidth, expectedHeight,
                actualWidth, actualHeight, 0);
    }


    /**
     * Takes the first video's stored width and height as the reference, then compares every later
     * path to it through matchesSize. An empty or one-item list yields true.
     */
    public static boolean allSameSize(ArrayList<String> videoPaths) {
        int firstWidth = 0;
        int firstHeight = 0;
        VideoInfo videoInfo =new VideoInfo();
        for (String videoPath : videoPaths) {
            // The reference is set only while it is still 0×0. If a video parses to 0×0, the next
            // video becomes the reference.
            if (firstWidth == 0 && firstHeight == 0) {
                videoInfo.parse(videoPath);
                firstWidth = videoInfo.getVideoWidth();
                firstHeight = videoInfo.getVideoHeight();
            } else {
                if (!matchesSize(firstWidth, firstHeight, videoPath)) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Compares the target's display size with the reference. For a target tagged 90 or 270, its
     * stored height is compared with the reference width and its stored width with the reference
     * height.
     */
    public static boolean matchesSize(int firstWidth, int firstHeight, String targetVideo) {
        VideoInfo videoInfo =new VideoInfo();
        videoInfo.parse(targetVideo);
        boolean isSquare = Math.abs(videoInfo.getRotation()) == 90 || Math.abs(videoInfo.getRotation()) == 270;
        Log.d("ffmpeg","checkVideoSize ,firstVideo width = "+firstWidth + " , height = "+firstHeight + ",  targetVideo width = "+videoInfo.getVideoWidth() + " , height = " + videoInfo.getVideoHeight()+" , rotate : "+videoInfo.getRotation());
        if (isSquare) return firstWidth==videoInfo.getVideoHeight() && firstHeight == videoInfo.getVideoWidth();
        else return  firstWidth==videoInfo.getVideoWidth() && firstHeight == videoInfo.getVideoHeight();
    }

    /**
     * Rounds to the nearest multiple of 16, with halves rounded up. For example, 24 gives 32 and
     * 23 gives 16. Values below 16 are returned unchanged, so a positive size never becomes 0.
     */
    public static int alignTo16(int value){
        if (value<16){
            return value;
        }else {
            // Adding 8 before the integer division by 16 turns truncation into rounding. For
            // example, 562 + 8 = 570, and 570 / 16 × 16 = 560.
            int expand=value+8;
            return expand/16*16;
        }
    }
    /**
     * Returns the first stream's codec name (or "" if none).
     */
    public static String firstCodecName(MediaInformation ffmpegMediaInfo) {

        // The codec of stream 0 is returned, which may be audio or video depending on the file.
        if (ffmpegMediaInfo == null) return "";
        List<StreamInformation> streams = ffmpegMediaInfo.getStreams();
        if (streams != null && streams.size() > 0) {
            return streams.get(0).getCodec();
        }
        return "";
    }

    /**
     * Probes the path and writes one debug log entry listing each stream's type, codec, size,
     * bitrate, audio details and frame rate.
     */
    public static void logMediaInfo(String tag,String path){

        MediaInformation ffmpegMediaInfo=FfmpegCommands.probeMedia(path);
        StringBuffer sb=new StringBuffer();
        if (ffmpegMediaInfo == null) {
            sb.append("mediaInfo is null");
        }else {
            List<StreamInformation> streams = ffmpegMediaInfo.getStreams();
            if (streams != null && streams.size() > 0) {
                // Every stream is listed in the order that ffprobe reports it. The full property
                // map is added last for fields not printed above.
                for (StreamInformation stream : streams) {
                    sb.append("-----------streamIndex : "+stream.getIndex()+"------------\n");
                    sb.append("codec_type : "+stream.getType()+"。\n");
                    sb.append("codec_name : "+stream.getCodec()+"。\n");
                    sb.append("pix_fmt : "+stream.getFormat()+"。\n");
                    sb.append("width : "+stream.getWidth()+"。\n");
                    sb.append("height : "+stream.getHeight()+"。\n");
                    sb.append("bit_rate : "+stream.getBitrate()+"。\n");
                    sb.append("sample_rate : "+stream.getSampleRate()+"。\n");
                    sb.append("sample_fmt : "+stream.getSampleFormat()+"。\n");
                    sb.append("channel_layout : "+stream.getChannelLayout()+"。\n");
                    sb.append("avg_frame_rate : "+stream.getAverageFrameRate()+"。\n");
                    sb.append("all property : "+stream.getAllProperties()+". \n");
                }
            }else {
                sb.append("streamInfo is null or size was zero");
            }
        }
        Log.d(tag,sb.toString());
    }
}
