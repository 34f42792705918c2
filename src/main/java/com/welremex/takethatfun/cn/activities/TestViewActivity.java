/*
 * Test screen for the timeline widgets: buttons add or remove a video thumbnail track and a
 * randomly sized edit track in a ViewThumbNailLayout, each under its own type key. A
 * VideoPlayerController plays the loaded video and feeds its position back into the thumbnail
 * layout, while scrolling the layout seeks the player, so the two stay in step. The activity
 * lifecycle pauses the player, stops its tick task on pause, restarts the tick task on resume and
 * releases the player on destroy. Bound views must be present before onCreate uses cutterSeekView.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.util.PixelUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.view.CutterSeekView;
import com.welremex.takethatfun.cn.view.ViewThumbNailLayout;
import com.welremex.takethatfun.cn.view.videoedit.BaseEditView;
import com.welremex.takethatfun.cn.view.videoedit.EditUnit;
import com.welremex.takethatfun.cn.view.videoedit.VideoThumbsView;

import app.video.command.VideoInfo;
import app.auth.AudioFormatChecker;
import app.videoplayer.VideoPlayerController;

import java.util.Random;

public class TestViewActivity extends BaseViewActivity {
    @BindView(R.id.video_thumb_nails_layout)
    public ViewThumbNailLayout thumbNailLayout;
    @BindView(R.id.exo_player_controller)
    public ExoPlayerControlView exoPlayerControlView;
    @BindView(R.id.cutter_seek_view)
    public CutterSeekView cutterSeekView;
    public VideoPlayerController videoPlayer;
    /**
     * Receives playback position from the player once setProgressListener has been called in
     * onCreate; the duration callback is ignored.
     */
    public ExoPlayerControlView.PlayProgressListener playProgressListener = new ExoPlayerControlView.PlayProgressListener() {
        @Override
        public void progress(long progress) {
            // Progress is pushed to the thumbnails only while the user is not touching them and no
            // scroll is running, so playback does not move the strip under an active drag or
            // fling.
            if (!thumbNailLayout.isTouched && thumbNailLayout.isScrollFinished()) {
                thumbNailLayout.setProgress(progress);
            }
        }

        @Override
        public void duration(long duration) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        videoPlayer = new VideoPlayerController(this, findViewById(R.id.video_player_root));
        videoPlayer.setEditing(true);
        videoPlayer.setProgressListener(playProgressListener);
        // Sets up the cutter seek view with a duration of 250, a minimum middle view of 1 and a
        // middle label whose text comes from AudioFormatChecker.formatMiddleText.
        cutterSeekView.setDuration(250);
        cutterSeekView.setMinMiddleView(1f);
        cutterSeekView.setShowMiddleText(true);
        cutterSeekView.setCutterMiddleViewDrawer((duration) -> AudioFormatChecker.formatMiddleText(duration));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released after the superclass teardown, and is not used again by this
        // activity.
        videoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
        // Stopping the tick task here halts progress callbacks while the screen is hidden;
        // onResume restarts only the tick, not playback.
        videoPlayer.stopTickTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.startTickTask();
    }

    @OnClick({R.id.btn_add_child, R.id.btn_mina_child, R.id.btn_add_child_2, R.id.btn_mina_child_2})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_child:
                //添加底部轨道
                String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TakeThatFun/edit/takefun_0728191554.mp4";
                VideoThumbsView videoEditBgView = new VideoThumbsView(getContext());
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.parse(videoPath);
                if (videoInfo.isParsed()) {
                    // The parsed duration is divided by 1000 before use, e.g. 12500 becomes 12.5;
                    // if parsing fails the thumbs view keeps its default duration.
                    videoEditBgView.setDuration(videoInfo.getDuration() / 1000f);
                }
                videoEditBgView.setTopMargin(PixelUtils.getHeightPixels(this, 10));
                videoEditBgView.setBottomMargin(PixelUtils.getHeightPixels(this, 10));
                videoEditBgView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, PixelUtils.dip2px(getContext(), 80)));
                videoEditBgView.addVideoPath(videoPath);
                // The track is registered under type 1001 and also set as the layout's thumbs
                // view; btn_mina_child removes it by that same key.
                thumbNailLayout.addViewByType(videoEditBgView, 1001);
                thumbNailLayout.setVideoThumbsView(videoEditBgView);
                videoPlayer.loadVideo(exoPlayerControlView, videoPath);
                // Scrolling the thumbnail strip seeks the player to the scrolled position, the
                // reverse direction of playProgressListener.
                thumbNailLayout.addThumbNailScrollListener(progress -> videoPlayer.seekToMillis(progress));
                break;

            case R.id.btn_mina_child:
                thumbNailLayout.removeViewByType(1001);
                break;
            case R.id.btn_add_child_2:

                //添加轨道
                EditUnit editUnit = new EditUnit(getContext());
                // nextInt() % 600 lies in -599..599, abs makes it 0..599, and adding 100 gives
                // 100..699; e.g. -1234 % 600 is -34, abs 34, width 134.
                int randomWidth = Math.abs(new Random().nextInt() % 600) + 100;
                editUnit.setSourceDataWidth(PixelUtils.getWidthPixels(this, randomWidth));
                // The measured width is the random width plus 2000, both converted by
                // PixelUtils.getWidthPixels.
                editUnit.setMeasureWidth(PixelUtils.getWidthPixels(this, randomWidth + 2000));
                editUnit.setTopMargin(PixelUtils.getHeightPixels(this, 10));
                editUnit.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, PixelUtils.dip2px(this, 40)));
                editUnit.setLongPress(false);
                editUnit.setEdited(true);
                editUnit.setMinDuration(1);
                editUnit.setContentName("满江红");
                editUnit.setOpenCornerTouch(true);
                editUnit.setOnClickListener(new BaseEditView.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Edit tracks use type 1002, so btn_mina_child_2 removes them without touching the
                // video track under 1001.
                thumbNailLayout.addViewByType(editUnit, 1002);
                break;
            case R.id.btn_mina_child_2:
                thumbNailLayout.removeViewByType(1002);
                break;
            default:
                break;
        }
    }
}
