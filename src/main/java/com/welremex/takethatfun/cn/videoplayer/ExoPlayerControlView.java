/*
 * One centred ImageView toggles the player's playWhenReady and swaps its icon. A single Runnable
 * reposts itself to poll the player. setPlayer and onAttachedToWindow start the poll. Detaching,
 * or having no player, stops it, so no poll runs while the view is off the window. Every
 * setVisibility call is passed on to the visibility listener.
 */
package com.welremex.takethatfun.cn.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Play/pause control for a SimpleExoPlayer. While a player is set and the view is attached it
 * reports the position and duration (ms) every 200 ms to its progress listener, and every
 * play/pause toggle to its state listener.
 */
public class ExoPlayerControlView extends FrameLayout {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public interface PlayStateListener {
        void playStateChanged(boolean isPlaying);
    }

    public interface PlayProgressListener {
        void progress(long progress);

        void duration(long duration);
    }

    /**
     * Five progress reports a second.
     */
    public static final int PROGRESS_INTERVAL_MS = 200;

    public SimpleExoPlayer player;
    public ImageView playButton;
    public PlayStateListener playStateListener;
    public PlayProgressListener playProgressListener;
    public VisibilityListener visibilityListener;
    /**
     * Kept so updateProgress never posts while the view is off the window, even when setPlayer
     * runs before attachment.
     */
    private boolean attached;

    /**
     * One fixed instance lets removeCallbacks find and cancel the pending post; a new lambda on
     * each call would never match it.
     */
    private final Runnable updateProgressAction = this::updateProgress;

    public ExoPlayerControlView(Context context) {
        this(context, null);
    }

    public ExoPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playButton = new ImageView(context);
        // Starts with the pause icon before any player is set; setPlayer corrects it.
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(v -> togglePlay());
    }

    public void togglePlay() {
        if (player == null) {
            return;
        }
        // Flips the player's current flag rather than a cached one, so changes made elsewhere are
        // respected.
        boolean play = !player.getPlayWhenReady();
        player.setPlayWhenReady(play);
        updatePlayButton();
        if (playStateListener != null) {
            playStateListener.playStateChanged(play);
        }
    }

    private void updatePlayButton() {
        boolean playing = player != null && player.getPlayWhenReady();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        updatePlayButton();
        // Restarts polling for the new player; with a null player it only cancels the pending
        // post.
        updateProgress();
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setPlayProgressListener(PlayProgressListener playProgressListener) {
        this.playProgressListener = playProgressListener;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Called after super, so the listener sees the new visibility already applied.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }

    private void updateProgress() {
        // Cancelling first leaves at most one post pending, even when setPlayer and attach call
        // this back to back.
        removeCallbacks(updateProgressAction);
        if (!attached || player == null) {
            return;
        }
        if (playProgressListener != null) {
            // Until the media's length is known, getDuration returns ExoPlayer's unset sentinel
            // (C.TIME_UNSET), and it is passed on as is.
            playProgressListener.duration(player.getDuration());
            playProgressListener.progress(player.getCurrentPosition());
        }
        // Reposts even without a progress listener, so one set later gets reports from the next
        // tick.
        postDelayed(updateProgressAction, PROGRESS_INTERVAL_MS);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before updateProgress; otherwise the attached check would stop the first poll at
        // once.
        attached = true;
        updateProgress();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Stops the loop, and with attached false any run still queued returns without posting
        // again.
        removeCallbacks(updateProgressAction);
    }
}
