/*
 * Plays one video with ExoPlayer on a TextureView. onCreate finds the path in the "videoGridItem"
 * string extra or, failing that, in the FileCache under "video", shows the path, and builds the
 * player. The activity is its own player event listener: it logs state changes and shows a notice
 * on errors. The player lives from initPlayer until onDestroy; onPause only stops playback.
 */
package com.welremex.takethatfun.cn.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fm.commons.util.StringUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.FileCache;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

import java.io.File;

/**
 * 视频播放: extra "videoGridItem" 为本地路径或网络地址
 */
public class ExoPlayerViewActivity extends BaseViewActivity implements ExoPlayer.EventListener {

    public SimpleExoPlayer player;
    public TextureView textureView;
    public TextView pathText;
    public String videoPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        textureView = findViewById(R.id.exo_texture_view);
        pathText = findViewById(R.id.exo_video_path);

        videoPath = getIntent().getStringExtra("videoGridItem");
        // DLTaskAdapter hands over the finished download itself
        if (videoPath == null && getIntent().getSerializableExtra("video") instanceof FileCache) {
            videoPath = ((FileCache) getIntent().getSerializableExtra("video")).getPath();
        }
        // With no usable path the activity finishes and returns before initPlayer, so player stays
        // null; the null checks in onPause and onDestroy rely on that.
        if (StringUtils.isEmpty(videoPath)) {
            showNotice("视频地址为空");
            finish();
            return;
        }
        pathText.setText(videoPath);
        initPlayer();
    }

    /**
     * Builds a SimpleExoPlayer, attaches it to the texture view, prepares one extractor source for
     * the uri and asks it to start as soon as it can.
     */
    private void initPlayer() {
        // One meter feeds both the adaptive track selection and the data sources, so the measured
        // throughput steers track choice.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
        player.addListener(this);
        player.setVideoTextureView(textureView);
        // A path without a scheme is a local file; anything else (http ...) is played as a uri.
        Uri uri = videoPath.startsWith("/") ? Uri.fromFile(new File(videoPath)) : Uri.parse(videoPath);
        // Local file and content uris are read by the default factory itself; http and https go to
        // the wrapped HTTP factory with "TakeThatFun" as user agent.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter,
                new DefaultHttpDataSourceFactory("TakeThatFun", bandwidthMeter));
        // The two nulls are the source's event handler and listener, so the source reports no load
        // events here.
        player.prepare(new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), null, null));
        // Playback begins once the prepared source has buffered enough; nothing plays before
        // prepare completes.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the player and its position; nothing in this class sets playWhenReady back
        // to true, so coming back leaves the video paused.
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // release frees the decoders and the surface; nulling the field keeps later calls from
            // touching a released player.
            player.release();
            player = null;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Only logs and shows a notice; the player is not reset and the activity stays open.
        logInfo("play failed : " + error.getMessage());
        showNotice("视频无法播放");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playbackState is one of ExoPlayer's STATE_ ints (idle, buffering, ready, ended).
        logInfo("playbackState : " + playbackState);
    }

    /**
     * This and the callbacks below are required by ExoPlayer.EventListener and do nothing here.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }
}
