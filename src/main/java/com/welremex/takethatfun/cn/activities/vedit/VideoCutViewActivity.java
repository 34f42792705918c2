/*
 * Lets the user mark a start and an end on a frame strip and, on apply, cuts that span out of the
 * source video with an FFmpeg command. The strip's range listener stores the two bounds in
 * startTimeS and endTimeS, limits player playback to that range and shows the span length. apply()
 * reads the same two fields. After a successful cut, a user that fails the license check uses up
 * one of the cut feature's trial counts.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.FileUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.view.VideoSliceSeekBar;

import app.video.command.FfmpegCommands;
import app.guide.ProbationManager;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.guide.LicenseConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VideoCutViewActivity extends BaseEditViewActivity {

    public ViewGroup editorBar;
    public VideoSliceSeekBar videoSliceSeekBar;
    public TextView cutDurationTextView;

    /**
     * Both bounds are filled from the slice bar's left and right progress. The span label treats
     * their difference as milliseconds.
     */
    public float startTimeS;
    public float endTimeS;

    public UserSession userManager;
    public LicenseConfig vipManager;
    public ProbationManager freeManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        userManager = BeanFactory.getBean(UserSession.class);
        vipManager = BeanFactory.getBean(LicenseConfig.class);
        freeManager = BeanFactory.getBean(ProbationManager.class);

        setTitle(R.string.title_cut_editor);

        // 当前编辑界面类型
        setEditType(1007);

        setTrackEventName("Cut");

        // 初始化编辑UI
        initEditBar();
    }

    @Override
    public boolean apply() {
        if (!super.apply()) {
            return false;
        }
        if (editInfo == null) {
            showNotice("视频文件不存在");
            return false;
        }
        if (!FileUtils.exists(editInfo.getSrcPath())) {
            showNotice("视频文件不存在");
            return false;
        }

        // 编辑前先暂停视频播放
        videoPlayer.pause();

        // 计算裁剪开始时间位置
        videoSliceSeekBar.setSliceBlocked(false);
        videoSliceSeekBar.removeVideoStatusThumb();
        // Rejects an empty or inverted span: equal bounds give a duration of 0 and stop here,
        // before any command runs.
        float originStartTime = startTimeS / 1000;
        float originEndTime = endTimeS / 1000;
        float duration = originEndTime - originStartTime;
        if (duration <= 0) {
            showNotice("内容设置不得最小0秒");
            return false;
        }

        videoEditorHandler.executeWithLog(
                FfmpegCommands.cutVideoSegment(
                        editInfo.getSrcPath(),
                        editInfo.getDstPath(),
                        startTimeS,
                        endTimeS - startTimeS,
                        bitrateOption.getBitrate()
                ),
                new EditorCallBack3() {
                    @Override
                    public void onFinished(int result, String errorMessage) {

                        // One trial count is consumed only when all three hold: the result is 0,
                        // the user's id fails the license check, and the cut trial is not yet used
                        // up. The notice shows the count left after the decrement. showResult runs
                        // in every case.
                        int userId = SettingsStore.getLoginUserId();
                        if (
                                !vipManager.checkUserId(userId)
                                        && (result == 0)
                                        && !freeManager.isExpired("cut")
                        ) {
                            freeManager.decrementBaseTime("cut");
                            showNotice("剪辑成功,片段截取功能试用次数还剩 " + freeManager.getRemainingTime("cut") + "次");
                        }
                        showResult(result,errorMessage);
                    }
                });
        return true;

    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onHostPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onHostResume();
    }

    private void initEditBar() {

        editorBar = (ViewGroup) inflater.inflate(R.layout.edit_cut_bar, editGroup);

        videoSliceSeekBar = editorBar.findViewById(R.id.video_cut_seek_bar);

        cutDurationTextView = editorBar.findViewById(R.id.text_cut_duration);

        videoSliceSeekBar.setFrameData(editInfo.getDuration(), editInfo.getSrcPath());

        videoPlayer.setSeekEnabled(true);

        videoPlayer.setPlayProgressListener(playProgressListener);

        startTimeS = 0;
        // The end bound starts at the full length scaled by 1000, so the whole video is selected
        // until the user drags a handle.
        endTimeS = editInfo.getDuration() * 1000.0F;

        // The formatter and Date are created once and reused on each drag. The GMT+0 zone keeps
        // the span from being shifted by the device time zone, so a difference of 65500 prints as
        // 00:01:05.500.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = new Date();

        videoSliceSeekBar.setSeekBarChangeListener((leftProgress, rightProgress) -> {

            videoPlayer.setPlayRange(leftProgress, rightProgress);

            // 更新左边游标,获取实际时间
            startTimeS = videoSliceSeekBar.getLeftProgress();
            endTimeS = videoSliceSeekBar.getRightProgress();
            date.setTime((long)(endTimeS - startTimeS));

            cutDurationTextView.setText(dateFormat.format(date));
        });

    }

    /**
     * Keeps the slice bar in step with playback: its maximum becomes the player's duration and its
     * position marker follows playback progress, both narrowed to int.
     */
    public ExoPlayerControlView.PlayProgressListener playProgressListener = new ExoPlayerControlView.PlayProgressListener() {
        @Override
        public void duration(long duration) {
            videoSliceSeekBar.setMaxValue((int) duration);
        }

        @Override
        public void progress(long progress) {
            videoSliceSeekBar.videoPlayingProgress((int) progress);
        }
    };

}
