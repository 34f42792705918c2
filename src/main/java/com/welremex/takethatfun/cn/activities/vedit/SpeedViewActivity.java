/*
 * Lets the user pick a playback speed multiplier on a seek bar and, on apply, runs an FFmpeg
 * speed-change command from the source path to the destination path. The seek bar listener keeps
 * curProgress and the label in step. apply() reads curProgress, so both must always be set
 * together through updateProgressOption.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;
import com.xw.repo.BubbleSeekBar;

import app.video.command.FfmpegCommands;

public class SpeedViewActivity extends BaseEditViewActivity {

    public ViewGroup editBar;
    public TextView curSpeedTextView;
    public BubbleSeekBar bubbleSeekBar;
    /**
     * Last speed factor chosen on the seek bar; 1.0 means unchanged speed, and apply() rejects it.
     */
    public float curProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(R.string.title_speed_editor);

        // 当前编辑界面类型
        setEditType(1009);

        setTrackEventName("Speed");

        // 初始化编辑UI
        init();
    }

    private void init() {
        editBar = (ViewGroup) inflater.inflate(R.layout.edit_speed_bar, editGroup);

        curSpeedTextView = editBar.findViewById(R.id.speed_text_alert);

        bubbleSeekBar = editBar.findViewById(R.id.speed_seek_bar);

        // The bar starts at 1.0 and curProgress is seeded the same way, so apply() refuses to run
        // until the user moves the bar.
        bubbleSeekBar.setProgress(1.f);

        updateProgressOption(1.f);

        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                updateProgressOption(progressFloat);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    /**
     * Single place that updates both the label and curProgress. For 2.0 the label reads 变速2.0倍,
     * and apply() later passes 2.0 to the command.
     */
    private void updateProgressOption(float progressFloat) {
        curSpeedTextView.setText("变速" + progressFloat + "倍");
        curProgress = progressFloat;
    }

    @Override
    public boolean apply() {
        if (!super.apply()) {
            return false;
        }

        // Compares against 1 with a small tolerance rather than ==, since the value comes from a
        // float slider.
        if (Math.abs(curProgress - 1.f) < 1e-8) {
            showNotice("当前为正常1倍速度,无需编辑");
            return false;
        }

        // 编辑前先暂停视频播放
        videoPlayer.pause();

        videoEditorHandler.executeWithLog(
                FfmpegCommands.changeVideoSpeed(
                        editInfo.getSrcPath(),
                        editInfo.getDstPath(),
                        curProgress,
                        bitrateOption.getBitrate()
                ),
                new EditorCallBack3() {
                    @Override
                    public void onFinished(int result, String errorMessage) {
                        showResult(result,errorMessage);
                    }
                });
        return true;
    }


}
