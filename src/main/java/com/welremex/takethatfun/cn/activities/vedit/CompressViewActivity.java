/*
 * Lets the user pick a compression percentage on a bubble seek bar, then on apply runs the bitrate
 * command from FfmpegCommands from the source path to the destination path. The initial setup and
 * every progress change both go through updateProgressOption, so the percent label and curProgress
 * are updated together.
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

public class CompressViewActivity extends BaseEditViewActivity{

    public ViewGroup editBar;
    public BubbleSeekBar bubbleSeekBar;

    public TextView curCompressText;


    /**
     * The seek bar percent divided by 100, e.g. 90 becomes 0.9; this is the value handed to the
     * bitrate command.
     */
    public float curProgress;

    private void init(){
        editBar = (ViewGroup) inflater.inflate(R.layout.edit_compress_bar,editGroup);
        curCompressText = (TextView) editBar.findViewById(R.id.compress_text_alert);
        bubbleSeekBar = (BubbleSeekBar) editBar.findViewById(R.id.compress_seek_bar);
        // Seeds both the bar and the label with 90, so curProgress is 0.9 even if the user never
        // moves the bar.
        bubbleSeekBar.setProgress(90);
        updateProgressOption(90);
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                updateProgressOption(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    private void updateProgressOption(int progress){
        curCompressText.setText("压缩率" + progress + "%");
        // The float divisor matters: integer division would turn every percent below 100 into 0.
        curProgress = progress / 100f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_compress_editor);
        setEditType(1010);
        setTrackEventName("Compress");
        init();
    }

    /**
     * Returns false with no side effects when the base check fails. Otherwise it pauses playback
     * and hands the command to videoEditorHandler, then returns true straight away. The outcome is
     * reported later through onFinished and showResult.
     */
    @Override
    public boolean apply() {
        if (!super.apply())
            return false;
        videoPlayer.pause();
        videoEditorHandler.execute(FfmpegCommands.changeVideoBitrate(editInfo.getSrcPath(), editInfo.getDstPath(), curProgress),
                new EditorCallBack3() {
            @Override
            public void onFinished(int result, String outFile) {
                showResult(result, outFile);
            }
        });
        return true;
    }
}
