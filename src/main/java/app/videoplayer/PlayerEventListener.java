/*
 * Receives player, renderer and media-source callbacks from ExoPlayer and writes some of them to
 * an SLF4J logger. State, loading, audio session, video size, first frame and discontinuity events
 * go out at debug level; load failures and player errors go out at error level. The remaining
 * callbacks have empty bodies, and no shown callback touches the player, so adding or removing
 * this listener does not change playback.
 */
package app.videoplayer;

import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the player's events (states, errors, sizes, loads); it changes nothing.
 */
public class PlayerEventListener implements ExoPlayer.EventListener, AudioRendererEventListener,
    com.google.android.exoplayer2.video.VideoRendererEventListener, MetadataRenderer.Output,
    AdaptiveMediaSourceEventListener, ExtractorMediaSource.EventListener, DefaultDrmSessionManager.EventListener {

  /**
   * A per-instance logger named after this class; the level configured for that name decides
   * whether the debug lines appear.
   */
  public Logger logger = LoggerFactory.getLogger(PlayerEventListener.class);
  public MappingTrackSelector trackSelector;

  public PlayerEventListener(MappingTrackSelector trackSelector) {
    this.trackSelector = trackSelector;
  }

  @Override
  public void onTimelineChanged(Timeline timeline, Object manifest) {
  }

  @Override
  public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
    // Example output: "loading [true]" while the source loads and "loading [false]" once it stops.
    logger.debug("loading [" + isLoading + "]");
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // playbackState is logged as the raw ExoPlayer STATE_ int, so in ExoPlayer 2 "state [true, 3]"
    // means playWhenReady with STATE_READY.
    logger.debug("state [" + playWhenReady + ", " + playbackState + "]");
  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    // Passing the exception as the second argument makes SLF4J log its stack trace, not only its
    // message.
    logger.error("playerFailed", error);
  }

  @Override
  public void onPositionDiscontinuity() {
    logger.debug("positionDiscontinuity");
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
  }

  @Override
  public void onAudioSessionId(int audioSessionId) {
    logger.debug("audioSessionId [" + audioSessionId + "]");
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    // Rotation and pixel aspect ratio are not logged, so the line shows the decoded size before
    // any unapplied rotation: a 1920x1080 frame with 90 degrees unapplied still logs
    // "videoSizeChanged [1920, 1080]".
    logger.debug("videoSizeChanged [" + width + ", " + height + "]");
  }

  @Override
  public void onRenderedFirstFrame(Surface surface) {
    logger.debug("renderedFirstFrame [" + surface + "]");
  }

  @Override
  public void onLoadError(IOException error) {
    // This overload, from the extractor source listener, receives only the exception.
    logger.error("loadError", error);
  }

  @Override
  public void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaTimeMs) {
  }

  /**
   * Cancelled, completed and started loads of adaptive sources are ignored; only their failures
   * are logged, below.
   */
  @Override
  public void onLoadCanceled(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
  }

  @Override
  public void onLoadCompleted(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
  }

  @Override
  public void onLoadError(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled) {
    // Logs every failure the same way, whether or not wasCanceled is true, and drops the data spec
    // and timing arguments.
    logger.error("loadError", error);
  }

  @Override
  public void onLoadStarted(DataSpec loadEventInfo, int dataType, int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs) {
  }

  @Override
  public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
  }
}
