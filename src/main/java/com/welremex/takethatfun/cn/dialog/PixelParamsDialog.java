/*
 * Lets the user pick an output width and a frame count with two BubbleSeekBars and returns them as
 * a PixelParams through editParamsListener. Edits go into cacheParams as the bars move; confirm
 * copies cacheParams into pixelParams and reports it, while cancel copies pixelParams back over
 * cacheParams. Height is never chosen directly: it is the video height scaled by the chosen
 * width's ratio to the video width. show writes to views that init assigns, so init must run
 * first.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.PixelParams;
import com.xw.repo.BubbleSeekBar;

public class PixelParamsDialog extends EditParamsDialog implements View.OnClickListener {
    public LayoutInflater inflater;
    public LinearLayout btnCancel;
    public LinearLayout btnConfirm;
    public TextView curPixelText;
    public BubbleSeekBar pixelSeekBar;
    public TextView curFrameText;
    public BubbleSeekBar frameSeekBar;
    /**
     * Last confirmed values, handed to onFinished.
     */
    public PixelParams pixelParams;
    public float curPixelProgress;
    public float curFrameProgress;
    /**
     * Must be positive for the width ratio in updatePixelText and the seek bar's max.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * Working copy updated live by the seek bars and reset from pixelParams on cancel.
     */
    public PixelParams cacheParams;

    public PixelParamsDialog(@NonNull Context context, int viewWidth, int viewHeight) {
        super(context);
        videoWidth = viewWidth;
        videoHeight = viewHeight;
        inflater = LayoutInflater.from(context);
        initData();
    }

    /**
     * Copies only size and frame; the type stays as initData set it.
     */
    private void copyData(PixelParams destination, PixelParams sources) {
        destination.setPixelX(sources.getPixelX());
        destination.setPixelY(sources.getPixelY());
        destination.setFrame(sources.getFrame());
    }

    private void initData() {
        pixelParams = new PixelParams();
        cacheParams = new PixelParams();

        pixelParams.setType(1003);
        cacheParams.setType(1003);
    }

    private void updateFrameText(int progress) {
        curFrameText.setText("帧数:" + progress);
        // Written on every bar change, so cacheParams always matches the text shown.
        cacheParams.setFrame(progress);
    }

    private void updatePixelText(int width) {
        // Height follows the video's aspect ratio: for a 1280x720 video, width 640 gives 0.5 and
        // height 360, and width 220 gives 123.75, truncated to 123.
        float pre = width * 1.0f / videoWidth;
        int height = (int) (videoHeight * pre);
        curPixelText.setText("分辨率:" + width + "x" + height);
        cacheParams.setPixelX(width);
        cacheParams.setPixelY(height);
    }

    @Override
    public void init(ViewGroup parent) {
        setCanceledOnTouchOutSide(false);
        setCancelable(true);
        // Inflating with a parent attaches the layout and returns the parent itself, so
        // findViewById searches the whole parent.
        View view = inflater.inflate(R.layout.edit_pixel_params_view, parent);
        curPixelText = view.findViewById(R.id.pixel_text_alert);
        pixelSeekBar = view.findViewById(R.id.pixel_seek_bar);
        curFrameText = view.findViewById(R.id.frame_text_alert);
        frameSeekBar = view.findViewById(R.id.frame_seek_bar);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Set before the listener is attached, so this starting value of 10 does not reach
        // cacheParams.
        frameSeekBar.setProgress(10f);
        frameSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                updateFrameText(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        // Width range runs from 220 to the full video width.
        pixelSeekBar
                .getConfigBuilder()
                .min(220)
                .max(videoWidth)
                .build();

        pixelSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                updatePixelText(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                // Restores the working copy from the last confirmed values, so reopening shows
                // them again.
                copyData(cacheParams, pixelParams);
                if (editParamsListener != null) {
                    editParamsListener.onCanceled();
                }
                dismiss();
            }
            break;
            case R.id.btn_confirm: {
                // A zero width means no width was ever chosen, so nothing is reported, though the
                // dialog still closes.
                if (cacheParams.getPixelX() != 0) {
                    copyData(pixelParams,cacheParams);
                    if (editParamsListener != null) {
                        editParamsListener.onFinished(pixelParams);
                    }
                }
                dismiss();
            }
            break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Reopening shows the working values; on first show the width defaults to half the video
        // width, so 1280 gives 640, and the frame count to 10.
        int defaultX = (cacheParams.getPixelX() != 0) ? cacheParams.getPixelX() : videoWidth / 2;
        pixelSeekBar.setProgress(defaultX);
        updatePixelText(defaultX);

        int defaultY = (cacheParams.getFrame() != 0) ? cacheParams.getFrame() : 10;
        updateFrameText(defaultY);
    }
}
