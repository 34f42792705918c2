/*
 * Removes a watermark from a chosen region and time span of the video. The region is drawn with
 * cropImageView over the player, and the span is set on a DeLogoUnit strip placed under a
 * thumbnail timeline. The progress and play-state listeners keep the time label, timeline and crop
 * overlay in step with playback. On apply, a license and trial check may open
 * VipNewPayViewActivity instead. Otherwise the crop rect is mapped to video pixels, the span is
 * clamped, and the removeLogo command runs; unlicensed users spend a trial use when it succeeds.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.util.PixelUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.VipNewPayViewActivity;
import com.welremex.takethatfun.cn.domain.RatioItem;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.view.ViewThumbNailLayout;
import com.welremex.takethatfun.cn.view.videoedit.DeLogoUnit;
import com.welremex.takethatfun.cn.view.videoedit.VideoThumbsView;

import app.auth.AudioFormatChecker;
import app.auth.RxTasks;
import app.auth.VipDialogs;
import app.guide.LicenseConfig;
import app.guide.SettingsStore;
import app.guide.UserSession;
import app.video.command.FfmpegCommands;
import app.video.command.VideoInfo;

public class DeLogoViewActivity extends BaseEditViewActivity{

    public ViewThumbNailLayout viewThumbNailLayout;
    public VideoThumbsView videoThumbNailsView;
    public DeLogoUnit deLogoUnit;
    public TextView videoPositionText;

    /**
     * Set by playStateListener to PREVIEW_MODE_DEFAULT while playing and to PREVIEW_MODE_EDIT
     * while paused. Until the first state change it holds 0, which the progress listener treats
     * the same as edit mode.
     */
    public int previewMode;
    public static final int PREVIEW_MODE_DEFAULT = 100;
    public static final int PREVIEW_MODE_EDIT = 101;
    public LicenseConfig vipManager;
    public UserSession userManager;

    /**
     * The time label gets curPosition divided by 1000 and truncated, e.g. 65400 becomes 65 before
     * formatTime. Timeline and overlay updates are skipped while the thumbnail layout is touched
     * or still scrolling, so playback does not move it during a manual scrub.
     */
    public ExoPlayerControlView.PlayProgressListener playProgressListener = new ExoPlayerControlView.PlayProgressListener() {
        @Override
        public void progress(long curPosition) {
            videoPositionText.setText(AudioFormatChecker.formatTime((int) (curPosition / 1000)));
            if (!viewThumbNailLayout.isTouched && viewThumbNailLayout.isScrollFinished()) {
                viewThumbNailLayout.setProgress(curPosition);
                // While playing, the overlay is shown only strictly inside the strip's span, with
                // both ends excluded. When not playing it stays visible so the region can be
                // adjusted.
                if (previewMode == PREVIEW_MODE_DEFAULT) {
                    if (deLogoUnit != null && curPosition > deLogoUnit.getLeftTime() && curPosition < deLogoUnit.getRightTime()) {
                        cropImageView.setVisibility(View.VISIBLE);
                    } else {
                        cropImageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    cropImageView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void duration(long duration) {

        }
    };

    /**
     * Takes the larger of the stored duration and the player's duration divided by 1000.
     */
    private float getControlDuration() {
        float duration = editInfo.getDuration();
        float videoDuration = videoPlayer.getPlayerView().getPlayer().getDuration() / 1000;
        if (videoDuration > duration)
            duration = videoDuration;
        return duration;
    }

    public ExoPlayerControlView.PlayStateListener playStateListener = new ExoPlayerControlView.PlayStateListener() {
        @Override
        public void playStateChanged(boolean isPlaying) {
            if (isPlaying) {
                previewMode = PREVIEW_MODE_DEFAULT;
            } else {
                previewMode = PREVIEW_MODE_EDIT;
            }
        }
    };


    /**
     * Depends on editInfo, videoPlayer, exoPlayerControlView, inflater and cropImageView already
     * being set by the base onCreate. The thumbnail view only gets a duration when VideoInfo
     * parses the source. Otherwise it keeps whatever its default is.
     */
    private void initCustomEditBar(){
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.edit_delogo_bar,editGroup);
        videoPositionText = (TextView) viewGroup.findViewById(R.id.video_position);
        viewThumbNailLayout = (ViewThumbNailLayout)viewGroup.findViewById(R.id.video_thumb_nails_layout);
        viewThumbNailLayout.setPosColor(Color.parseColor("#fba668"));

        // With autoplay off and the explicit pause below, the screen opens paused, which puts the
        // overlay in the always-visible edit state.
        videoPlayer.setAutoPlay(false);
        videoThumbNailsView = new VideoThumbsView(getContext());
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(editInfo.getSrcPath());
        if (videoInfo.isParsed()) {
            videoThumbNailsView.setDuration(videoInfo.getDuration() / 1000f);
        }
        videoThumbNailsView.setMinDuration(1);
        videoThumbNailsView.setTopMargin(PixelUtils.getHeightPixels(this, 10));
        videoThumbNailsView.setBottomMargin(PixelUtils.getHeightPixels(this, 10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                PixelUtils.dip2px(getContext(), 80f));
        videoThumbNailsView.setLayoutParams(params);
        videoThumbNailsView.addVideoPath(editInfo.getSrcPath());
        viewThumbNailLayout.addViewByType(videoThumbNailsView, 1001);
        viewThumbNailLayout.setVideoThumbsView(videoThumbNailsView);
        // Scrolling the thumbnail strip seeks the player to the scrolled position.
        viewThumbNailLayout.addThumbNailScrollListener(position -> videoPlayer.seekTo(position));


        videoPlayer.addPlayProgressListener(playProgressListener);
        exoPlayerControlView.setPlayStateListener(playStateListener);
        videoPlayer.pause();
        // After a delay of 1000, the crop view gets a zero-factor, unlocked RatioItem. This is the
        // same form as the free-form entry in FrameCropViewActivity's preset list.
        RxTasks.runDelayed(() -> {
            cropImageView.setCustomCropRect(new RatioItem("", 0f, 0f, false));
        }, 1000);

        deLogoUnit = new DeLogoUnit(this);
        deLogoUnit.setTopMargin(PixelUtils.getHeightPixels(this, 10));
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                PixelUtils.dip2px(this, 40f));
        deLogoUnit.setLayoutParams(rightParams);
        deLogoUnit.setMinDuration(1);
        deLogoUnit.setEdited(true);
        // Gives the strip the thumbnails' per-second width, so the span lines up with the
        // thumbnails above it.
        deLogoUnit.setSecondWidth(videoThumbNailsView.getSecondWidth());
        deLogoUnit.setDuration(editInfo.getDuration());
        deLogoUnit.setContentName("去水印");
        // The initial span runs from 0 to the full duration.
        deLogoUnit.setCut("去水印", 0, editInfo.getDuration());
        viewThumbNailLayout.addViewByType(deLogoUnit, 1004);
        // Called after both children are added to the thumbnail layout.
        viewThumbNailLayout.resetParent();
    }

    @Override
    public boolean apply() {
        if (!super.apply())
            return false;
        int userId = SettingsStore.getLoginUserId();
        // Blocks only when the user id fails the license check and the trial has ended. A licensed
        // user passes whatever the trial state is.
        if (!vipManager.checkUserId(userId) && vipManager.isProbationEnded()) {
            showNotice("导出次数已用尽");
            Intent intent = new Intent(this, VipNewPayViewActivity.class);
            intent.putExtra("ex", "edit");
            this.startActivity(intent);
            return false;
        }
        Rect actualSize = videoPlayer.getVideoRect();
        RectF cropRect = cropImageView.getCropRect();
        boolean isRotate = false;
        // A rotation of 90 or 270, from either the texture view or the metadata, means the
        // displayed axes are swapped. In that case horizontal fractions are scaled by vHeight and
        // vertical ones by vWidth.
        if (Math.abs(videoPlayer.getTextureView().getRotation()) == 90 || Math.abs(videoPlayer.getTextureView().getRotation()) == 270 ||
                Math.abs(videoPlayer.getMetaRotation()) == 90 || Math.abs(videoPlayer.getMetaRotation()) == 270) {
            isRotate = true;
        }

        // map the crop rect from view coordinates to video pixels
        RectF result = new RectF();
        float start_y = actualSize.top * 1f;
        float start_x = actualSize.left * 1f;

        // Each edge becomes a fraction of the displayed video rect. For example, with video rect
        // left 0, top 100, right 1080, bottom 700 and crop left 270, top 250: x1 = 270/1080 = 0.25
        // and y1 = 150/600 = 0.25. Unrotated with vWidth 1920, that gives a left edge of 480.
        float percent_x1 = (cropRect.left - start_x) * 1f / (actualSize.right - start_x);
        float percent_y1 = (cropRect.top - start_y) * 1f / (actualSize.bottom - start_y);
        float percent_x2 = (cropRect.right - start_x) * 1f / (actualSize.right - start_x);
        float percent_y2 = (cropRect.bottom - start_y) * 1f / (actualSize.bottom - start_y);
        if (isRotate) {
            result.set(percent_x1 * editInfo.getvHeight(), percent_y1 * editInfo.getvWidth(), percent_x2 * editInfo.getvHeight(), percent_y2 * editInfo.getvWidth());
        } else {
            result.set(percent_x1 * editInfo.getvWidth(), percent_y1 * editInfo.getvHeight(), percent_x2 * editInfo.getvWidth(), percent_y2 * editInfo.getvHeight());
        }

        videoPlayer.pause();

        // The strip times are divided by 1000f. An end within 1 of the duration snaps to the
        // duration, then a span shorter than 1 is stretched to exactly 1. With duration 10: times
        // 2500 and 9200 give a span of 2.5 to 10. Times 4000 and 4500 give 4.0 to 5.0.
        float start_tt = deLogoUnit.getLeftTime() / 1000f;
        float end_tt = deLogoUnit.getRightTime() / 1000f;
        if (editInfo.getDuration() - end_tt < 1)
            end_tt = editInfo.getDuration();
        if (end_tt - start_tt < 1)
            end_tt = start_tt + 1;

        videoEditorHandler.execute(FfmpegCommands.removeLogo(editInfo.getSrcPath(), editInfo.getDstPath(),
                result, start_tt, end_tt), new EditorCallBack3() {
            @Override
            public void onFinished(int result, String outFile) {
                // Reads the user id again when the command finishes. A trial use is spent only for
                // an unlicensed user and only when result is 0, while showResult runs in every
                // case.
                int userId = SettingsStore.getLoginUserId();
                if (!vipManager.checkUserId(userId) && result == 0) {
                    vipManager.reduceProbation();
                    showNotice("剪辑成功,去水印功能更试用次数还剩 " + vipManager.getProbationaryTime() + "次");
                }
                showResult(result, outFile);
            }
        });
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both beans are fetched before initCustomEditBar, and vipManager must be set before apply
        // reads it.
        vipManager = BeanFactory.getBean(LicenseConfig.class);
        userManager = BeanFactory.getBean(UserSession.class);
        setTitle(R.string.title_delogo_editor);
        setEditType(1013);
        setTrackEventName("deLogo");
        initCustomEditBar();
        VipDialogs.showWatermarkGuide(this);
    }

    @Override
    public void onPause() {
        // Passes the host's pause and resume through to the player.
        super.onPause();
        videoPlayer.onHostPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onHostResume();
    }
}
