/*
 * Shows a SimpleExoPlayer's video. The constructor builds a full-size content frame holding an
 * ExoTextureView centred at wrap size. setPlayer moves the surface, the loop listener and the size
 * listener from the old player to the new one, so one player at a time draws here. The size and
 * rotation setters pass values to the texture view and request a layout. Looping and play/pause
 * act on the player directly.
 */
package com.welremex.takethatfun.cn.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Shows a SimpleExoPlayer's video in an ExoTextureView centred in a content frame; the texture
 * view sizes itself from the video size and the view's rotation.
 */
public class StandardExoPlayerView extends FrameLayout {

    public FrameLayout contentFrame;
    public ExoTextureView surfaceView;
    public SimpleExoPlayer player;
    /**
     * Read by loopListener each time playback ends, so a change counts from the next end.
     */
    public boolean loop;
    /**
     * Kept here and passed to the texture view by setMetaRotate.
     */
    public int metaRotate;

    private final ExoPlayer.EventListener loopListener = new ExoPlayer.EventListener() {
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
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // At the end a looping view starts again from the beginning.
            if (playbackState == ExoPlayer.STATE_ENDED && loop && player != null) {
                // Both calls are needed: the seek leaves the ended state, and playWhenReady makes
                // the player play instead of waiting paused at 0.
                player.seekTo(0);
                player.setPlayWhenReady(true);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    };

    /**
     * Set as the player's only video listener by setPlayer and removed again when the player
     * changes.
     */
    private final SimpleExoPlayer.VideoListener sizeListener = new SimpleExoPlayer.VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // As ExoPlayer's own view does, the texture view is laid out again at the size the player reports.
            setVideoWidth(width);
            setVideoHeight(height);
        }

        @Override
        public void onRenderedFirstFrame() {
        }
    };

    public StandardExoPlayerView(Context context) {
        this(context, null);
    }

    public StandardExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView = new ExoTextureView(context);
        // Wrap size lets the texture view pick its own size from the video and rotation, and
        // Gravity.CENTER centres it in the frame.
        contentFrame.addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Setting the same player again does nothing, so its listener is not added twice.
        if (this.player == player) {
            return;
        }
        // The old player is fully unhooked first, so it stops drawing into this surface and its
        // events no longer drive looping or sizing here.
        if (this.player != null) {
            this.player.removeListener(loopListener);
            this.player.setVideoListener(null);
            this.player.clearVideoSurface();
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(surfaceView);
            player.addListener(loopListener);
            // setVideoListener replaces any earlier listener rather than adding one, which is why
            // passing null above is enough to unhook the old player.
            player.setVideoListener(sizeListener);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public FrameLayout getContentFrame() {
        return contentFrame;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public int getMetaRotate() {
        return metaRotate;
    }

    public void setMetaRotate(int metaRotate) {
        this.metaRotate = metaRotate;
        // Rotation changes the laid-out size, so a new layout is requested at once.
        surfaceView.setMetaRotate(metaRotate);
        surfaceView.requestLayout();
    }

    public void setVideoWidth(int width) {
        surfaceView.setVideoWidth(width);
        // Width and height arrive in separate calls, so the first of the two lays out with the
        // other still at its old value.
        surfaceView.requestLayout();
    }

    public void setVideoHeight(int height) {
        surfaceView.setVideoHeight(height);
        surfaceView.requestLayout();
    }

    public void playPause() {
        if (player == null) {
            return;
        }
        // Flips the wanted state; an unprepared player still will not play.
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    public void playRestart() {
        if (player == null) {
            return;
        }
        // Unlike playPause this always plays, and from the start.
        player.seekTo(0);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only calls FrameLayout's layout; the override adds nothing.
        super.onLayout(changed, left, top, right, bottom);
    }
}
