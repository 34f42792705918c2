/*
 * Drives one SimpleExoPlayer shown in an edit view, from construction through loading, trimmed
 * looping playback and release. The constructor wires a shared bandwidth meter into adaptive track
 * selection and the data source factories, then attaches the player to the view. loadVideo reads
 * the clip's size, hands the player to a control view and prepares a media source chosen by the
 * URI's inferred content type. Once a progress listener is set, a 50 ms tick on the main thread
 * reports position and duration. While editing is on, the tick also seeks back to the start mark
 * whenever playback leaves the start–end range. After release the player is null, and the methods
 * that check for that return early.
 */
package app.videoplayer;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fm.commons.util.ApkResources;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.videoplayer.EditExoPlayerView;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.videoplayer.ExoTextureView;
import com.welremex.takethatfun.cn.videoplayer.ExoViewSizeChangeListener;

import app.video.command.VideoInfo;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself on the player so that playback errors are logged, while the other player
 * callbacks and the visibility callback stay empty.
 */
public class VideoPlayerController implements ExoPlayer.EventListener, ExoPlayerControlView.VisibilityListener {

  public EditExoPlayerView playerView;


  public Logger         logger        = LoggerFactory.getLogger(VideoPlayerController.class);
  /**
   * This factory has the bandwidth meter attached and is used for media chunks and for HLS and
   * progressive loads, so those transfers feed the adaptive selection estimate.
   */
  public DataSource.Factory dataSourceFactory;
  public DefaultTrackSelector trackSelector;
  public SimpleExoPlayer player;
  /**
   * Receives player, debug, metadata and media-source events; it is built from the track selector
   * and dropped on release.
   */
  public PlayerEventListener eventListener;
  /**
   * A single meter is shared by track selection and the data sources, so measured throughput
   * steers which adaptive track is picked.
   */
  public DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
  /**
   * Bound to the looper of the constructing thread, so the controller must be built on a thread
   * that has one; media sources post their events through it.
   */
  public Handler handler = new Handler();
  /**
   * Only one listener is held, and setting another takes the place of the previous one.
   */
  public ExoPlayerControlView.PlayProgressListener progressListener;
  /**
   * Edit marks are in milliseconds, and -1 means unset; updatePlaybackPosition treats any value of
   * 0 or less as no bound.
   */
  public int startPosition       = -1;
  public int endPosition         = -1;
  /**
   * The tick clamps playback to the marks only while this is true; the constructor starts it false
   * and setPlayRange turns it on.
   */
  public boolean editing;
  /**
   * Non-null while the tick runs; it is checked to avoid starting a second tick and is used to
   * stop it.
   */
  public Subscription  tickSubscription;
  public View           rootView;
  public Context        context;

  /**
   * rootView must contain the view with id exo_edit_player, which initPlayer looks up and casts.
   */
  public VideoPlayerController(Context context,View rootView) {
    this.rootView = rootView;
    this.context = context;
    initPlayer();
    setEditing(false);
  }


  /**
   * Without the meter, loads made through the result do not count toward the bandwidth estimate.
   */
  private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
    return DataSourceProvider.getInstance().createDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
  }

  private void initPlayer() {

    // Built first, because createMediaSource reads this field for every media source.
    dataSourceFactory = createDataSourceFactory(true);

    playerView = (EditExoPlayerView) rootView.findViewById(R.id.exo_edit_player);

    playerView.setLoop(true);
    playerView.requestFocus();

    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

    trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

    eventListener = new PlayerEventListener(trackSelector);

    // The player takes the selector built above, so adaptive choice uses the shared meter.
    player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
    player.addListener(eventListener);
    player.addListener(this);
    player.setAudioDebugListener(eventListener);
    player.setVideoDebugListener(eventListener);
    player.setMetadataOutput(eventListener);
    // Playback begins as soon as a prepared source is ready, without a separate play call.
    player.setPlayWhenReady(true);

    playerView.setPlayer(player);
  }


  /**
   * Runs on the main thread at each tick. Take marks 2000 and 5000 on a 10000 ms clip: at position
   * 1500 it seeks to 2000. At position 5200 playback is past an end mark that lies inside the
   * clip, so it also seeks to 2000, looping the range. An end mark at or beyond the duration
   * leaves the end unchecked.
   */
  private void updatePlaybackPosition() {
    if(player == null) return;
    int position = (int)player.getCurrentPosition();
    int duration = (int)player.getDuration();
    // Progress is reported even while editing is off.
    if(progressListener != null) {
      progressListener.duration(duration);
      progressListener.progress(position);
    }
    if(!editing) return;
    // A start mark of 0 or less needs no check, because nothing plays before it.
    if(position < startPosition && startPosition > 0) {
      player.seekTo(startPosition);
      return;
    }

    if(position > endPosition && endPosition > 0 && endPosition < duration) {
      player.seekTo(startPosition);
    }
  }

  public int getMetaRotate() {
    return playerView.getMetaRotate();
  }

  public void setMetaRotate(int metaRotate) {
    playerView.setMetaRotate(metaRotate);
  }

  /**
   * Emits every 50 ms, about 20 times a second, timed on the io scheduler but delivered on the
   * main thread, so the player and listener are only touched from the UI thread.
   */
  public void startTickTask() {
    tickSubscription = Observable.interval(50L, TimeUnit.MILLISECONDS)
        .onBackpressureBuffer(100000L)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(tick -> updatePlaybackPosition());
    logger.info("init TickTask");
  }

  public void togglePlayPause() {
    if(player == null) return;
    playerView.playPause();
  }

  /**
   * Nulling the player makes the guarded calls return early and turns a second release into a
   * no-op; the tick is stopped so it no longer polls.
   */
  public void release() {
    if(player ==null) return;
    player.release();
    player = null;
    trackSelector = null;
    eventListener = null;
    stopTickTask();
  }

  public void stopTickTask() {
    if(tickSubscription != null) {
      tickSubscription.unsubscribe();
      tickSubscription = null;
      logger.info("release TickTask");
    }
  }

  public void restartPlayback() {
    playerView.playRestart();
  }

  @Override
  public void onVisibilityChange(int visibility) {

  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

  }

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

  }

  /**
   * Builds a readable message only for renderer failures whose cause is a decoder initialization
   * error; any other error is logged with a null message beside the exception.
   */
  @Override
  public void onPlayerError(ExoPlaybackException e) {
    String errorString = null;
    if (e.type == ExoPlaybackException.TYPE_RENDERER) {
      Exception cause = e.getRendererException();
      if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
        // Special case for decoder initialization failures.
        MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
            (MediaCodecRenderer.DecoderInitializationException) cause;
        // With no decoder name, none was chosen: either the decoder list could not be queried, a
        // secure decoder was needed but missing, or no decoder handles the MIME type. With a name,
        // the decoder was found but failed to start.
        if (decoderInitializationException.decoderName == null) {
          if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
            errorString = ApkResources.getString(R.string.error_querying_decoders);
          } else if (decoderInitializationException.secureDecoderRequired) {
            errorString = ApkResources.getString(R.string.error_no_secure_decoder,
                decoderInitializationException.mimeType);
          } else {
            errorString = ApkResources.getString(R.string.error_no_decoder,
                decoderInitializationException.mimeType);
          }
        } else {
          errorString = ApkResources.getString(R.string.error_instantiating_decoder,
              decoderInitializationException.decoderName);
        }
      }
    }
    logger.error(errorString,e);
  }

  @Override
  public void onPositionDiscontinuity() {

  }

  private HttpDataSource.Factory createHttpDataSourceFactory(boolean useBandwidthMeter) {
    return DataSourceProvider.getInstance().createHttpDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
  }

  /**
   * The view gets the clip size before the source is prepared, and a single URI is always passed,
   * so no concatenation happens here.
   */
  public void loadVideo(ExoPlayerControlView controller, String videoUri) {
    VideoInfo videoInfo = new VideoInfo();
    videoInfo.parse(videoUri);
    playerView.setVideoWidth(videoInfo.getVideoWidth());
    playerView.setVideoHeight(videoInfo.getVideoHeight());
    controller.setPlayer(player);
    prepareSources(new Uri[] {Uri.parse(videoUri)});
  }

  public ExoTextureView getVideoSurfaceView() {
    return (ExoTextureView) playerView.getVideoSurfaceView();
  }

  public Rect getTextureRect() {
    return playerView.getTextureRect();
  }

  /**
   * Seeks before storing the mark so the view shows the new start frame at once; this needs a live
   * player.
   */
  public void setStartPosition(int startPosition) {
    player.seekTo(startPosition);
    this.startPosition = startPosition;
  }

  /**
   * Seeks only when playback is already past the new end: at 6000 ms with the end set to 4000 it
   * jumps to 4000, while moving the end later leaves the position alone.
   */
  public void setEndPosition(int endPosition) {
    if(player.getCurrentPosition() > endPosition) {
      player.seekTo(endPosition);
      logger.info("edit right position setting");
    }
    this.endPosition = endPosition;
  }

  public void setRotation(int rotation) {
    playerView.setRotation(rotation);
  }

  /**
   * A single URI is used directly, and several are joined in order into one concatenated source;
   * prepare resets the position but keeps the player state.
   */
  private void prepareSources(Uri[] uris) {
    MediaSource[] mediaSources = new MediaSource[uris.length];
    for(int i=0;i<uris.length;i++) {
      mediaSources[i] = createMediaSource(uris[i],null);
    }
    MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0] :
        new ConcatenatingMediaSource(mediaSources);
    player.prepare(mediaSource,true,false);
  }

  /**
   * With no override extension the type comes from the URI; otherwise a dot is prepended so the
   * extension alone decides it, so "mp4" is checked as ".mp4".
   */
  private MediaSource createMediaSource(Uri uri, String overrideExtension) {
    int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri)
        : Util.inferContentType("." + overrideExtension);
    switch (type) {
      // Manifest loads use a factory without the meter, while chunk loads use the metered
      // dataSourceFactory, so only media data shapes the bandwidth estimate.
      case 0: // DASH
        return new DashMediaSource(uri, createDataSourceFactory(false),
            new DefaultDashChunkSource.Factory(dataSourceFactory), handler, eventListener);
      case 1: // SmoothStreaming
        return new SsMediaSource(uri, createDataSourceFactory(false),
            new DefaultSsChunkSource.Factory(dataSourceFactory), handler, eventListener);
      case 2: // HLS
        return new HlsMediaSource(uri, dataSourceFactory, handler, eventListener);
      case 3: // other (progressive) media
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
            handler, eventListener);
      // Only values outside the four handled types reach here, and they abort preparation with an
      // exception.
      default: {
        throw new IllegalStateException("Unsupported type: " + type);
      }
    }
  }

  /**
   * Returns null below API 18, where the framework media DRM API used here is unavailable.
   */
  private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(UUID uuid,
      String licenseUrl, String[] keyRequestPropertiesArray) throws UnsupportedDrmException {
    if (Util.SDK_INT < 18) {
      return null;
    }
    HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
        createHttpDataSourceFactory(false));
    if (keyRequestPropertiesArray != null) {
      // Entries are read as name, value pairs, and i stops before the last index so an odd
      // trailing entry is skipped; a length of 5 yields pairs at 0–1 and 2–3 and ignores index 4.
      for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
        drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
            keyRequestPropertiesArray[i + 1]);
      }
    }
    return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
        handler, eventListener);
  }

  public EditExoPlayerView getPlayerView() {
    return playerView;
  }

  public void setSizeChangeListener(ExoViewSizeChangeListener listener) {
    playerView.setExoViewSizeChangeListener(listener);
  }

  public void setProgressListener(ExoPlayerControlView.PlayProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  /**
   * Each mark is applied only when it differs from the stored one, so repeating the same range
   * causes no seek. Moving from (1000, 4000) to (1000, 6000) updates only the end and leaves the
   * position.
   */
  public void setEditRange(int startPosInt,int endPosInt) {
    if(startPosInt != startPosition) {
      setStartPosition(startPosInt);
    }
    if(endPosInt != endPosition) {
      setEndPosition(endPosInt);
    }
  }

  public void setEditing(boolean editing) {
    this.editing = editing;
  }

  /**
   * The button value is used directly as the float volume.
   */
  public void setPlaybackSpeed(int whichBtn) {
    player.setVolume((float) whichBtn);
  }

  public void seekToMillis(long currentMillis) {
    player.seekTo(currentMillis);
  }

  /**
   * Starts the tick only if none is running, so repeated calls keep a single 50 ms poll.
   */
  public void setPlayProgressListener(ExoPlayerControlView.PlayProgressListener progressListener) {
    setProgressListener(progressListener);
    if(tickSubscription == null) {
      startTickTask();
    }
  }

  /**
   * Delegates to setPlayProgressListener, so this also holds just one listener.
   */
  public void addPlayProgressListener(ExoPlayerControlView.PlayProgressListener progressListener) {
    setPlayProgressListener(progressListener);
  }

  /**
   * Clamping is turned on before the marks are set, so the next tick already enforces the new
   * range.
   */
  public void setPlayRange(int startMs, int endMs) {
    setEditing(true);
    setEditRange(startMs, endMs);
  }

  public void seekTo(long millis) {
    seekToMillis(millis);
  }

  public void play() {
    if(player == null) return;
    player.setPlayWhenReady(true);
  }

  public void pause() {
    if(player == null) return;
    player.setPlayWhenReady(false);
  }

  public void resume() {
    play();
  }

  public void stop() {
    pause();
  }

  public void suspend() {
    pause();
  }

  public void onHostPause() {
    pause();
  }

  public void onHostResume() {
    play();
  }

  /**
   * false keeps a prepared source paused at its position, and true resumes it.
   */
  public void setAutoPlay(boolean autoPlay) {
    if(player == null) return;
    player.setPlayWhenReady(autoPlay);
  }

  /** Volume in percent, 0 mutes. */
  public void setVolume(int percent) {
    // Scales percent to the player's gain, so 50 becomes 0.5f; values are not clamped, so 150
    // gives 1.5f.
    if(player == null) return;
    player.setVolume(percent / 100f);
  }

  public void setEnabled(boolean enabled) {
    playerView.setEnabled(enabled);
  }

  public void setLooping(boolean loop) {
    playerView.setLoop(loop);
  }

  public void setSeekEnabled(boolean seekEnabled) {
    playerView.setEnabled(seekEnabled);
  }

  public ExoTextureView getTextureView() {
    return getVideoSurfaceView();
  }

  public int getMetaRotation() {
    return getMetaRotate();
  }

  public void setRotateAngle(int metaRotate) {
    setMetaRotate(metaRotate);
  }

  public void load(ExoPlayerControlView controller, String videoUri) {
    loadVideo(controller, videoUri);
  }

  public Rect getVideoRect() {
    return getTextureRect();
  }

  public Rect getDisplayRect() {
    return getTextureRect();
  }

  /**
   * View rotation is a float in degrees, and the cast drops any fraction, so 90.5 becomes 90.
   */
  public int getRotation() {
    return (int) playerView.getRotation();
  }

  public void applyRotation(int rotation) {
    setRotation(rotation);
  }
}
