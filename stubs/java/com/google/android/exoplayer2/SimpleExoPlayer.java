// Stand-in for ExoPlayer r2.4's SimpleExoPlayer (com.google.android.exoplayer, not served): hands playback on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.MediaInformation;
import com.arthenica.ffmpegkit.StreamInformation;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/** Use it on the thread that made it (its looper gets MediaPlayer's callbacks). */
public class SimpleExoPlayer implements ExoPlayer {

    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final List<MediaSource> playlist = new ArrayList<>();
    private int playlistIndex;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean prepared;
    private long pendingPositionMs;
    private Surface surface;
    private boolean ownsSurface;
    private SurfaceHolder surfaceHolder;
    private TextureView textureView;
    private final SurfaceCallbacks surfaceCallbacks = new SurfaceCallbacks();
    private VideoListener videoListener;
    private VideoRendererEventListener videoDebugListener;
    private AudioRendererEventListener audioDebugListener;
    private MetadataRenderer.Output metadataOutput;

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> onCompletion());
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Every MediaPlayer error, whatever its cause, is reported here as a renderer error
            // whose message holds MediaPlayer's what and extra codes, unlike ExoPlayer, which
            // reports source failures as source errors.
            onError(ExoPlaybackException.createForRenderer(new IllegalStateException("MediaPlayer error " + what + ", " + extra)));
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> onVideoSizeChanged(width, height));
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (videoListener != null) {
                    videoListener.onRenderedFirstFrame();
                }
                if (videoDebugListener != null) {
                    // Only first-frame and size events reach the video debug listener here, while
                    // ExoPlayer also reports decoder, format and dropped-frame events to it.
                    videoDebugListener.onRenderedFirstFrame(surface);
                }
            }
            return false;
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListener = listener;
    }

    /** Kept only: MediaPlayer reports no metadata here. */
    public void setMetadataOutput(MetadataRenderer.Output output) {
        metadataOutput = output;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /** Plays the source's parts one after another, from the start or (resetPosition false) where it was. */
    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // resetState is ignored here, unlike ExoPlayer, which uses it to decide whether the
        // timeline, manifest and track selections are reset.
        long positionMs = resetPosition ? 0 : getCurrentPosition();
        playlist.clear();
        mediaSource.addPlayableSources(playlist);
        playlistIndex = 0;
        load(positionMs);
    }

    private void load(long positionMs) {
        prepared = false;
        pendingPositionMs = positionMs;
        mediaPlayer.reset();
        MediaSource source = playlist.get(playlistIndex);
        try {
            mediaPlayer.setDataSource(context, source.getUri());
            mediaPlayer.setSurface(surface);
            setPlaybackState(STATE_BUFFERING);
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(true);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
            source.onLoadError(error);
            onError(ExoPlaybackException.createForSource(error));
        }
    }

    private void onPrepared() {
        prepared = true;
        if (pendingPositionMs > 0) {
            mediaPlayer.seekTo((int) pendingPositionMs);
        }
        if (audioDebugListener != null) {
            // Only the audio session id reaches the audio debug listener here, while ExoPlayer
            // also reports decoder, format and underrun events to it.
            audioDebugListener.onAudioSessionId(mediaPlayer.getAudioSessionId());
        }
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(false);
        }
        setPlaybackState(STATE_READY);
        if (playWhenReady) {
            mediaPlayer.start();
        }
        // ExoPlayer reports the video's size with the first frame it renders into its view, so after the
        // view is on screen; MediaPlayer under Robolectric neither knows nor reports it, so ffprobe reads it.
        if (mediaPlayer.getVideoWidth() == 0 && textureView != null) {
            textureView.post(this::reportProbedVideoSize);
        }
    }

    private void reportProbedVideoSize() {
        MediaInformation info = FFprobeKit.getMediaInformation(playlist.get(playlistIndex).getUri().getPath()).getMediaInformation();
        for (StreamInformation stream : info == null ? new ArrayList<StreamInformation>() : info.getStreams()) {
            if ("video".equals(stream.getType())) {
                onVideoSizeChanged(stream.getWidth().intValue(), stream.getHeight().intValue());
            }
        }
    }

    private void onVideoSizeChanged(int width, int height) {
        // Both listeners always get rotation 0 and pixel ratio 1 here, unlike ExoPlayer, which
        // passes the values from the video's format.
        if (videoListener != null) {
            videoListener.onVideoSizeChanged(width, height, 0, 1f);
        }
        if (videoDebugListener != null) {
            videoDebugListener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    private void onCompletion() {
        // Each following part is loaded only once the last one ends, so listeners see buffering
        // and then ready between parts, unlike ExoPlayer, which loads the next part ahead.
        if (playlistIndex < playlist.size() - 1) {
            playlistIndex++;
            load(0);
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity();
            }
        } else {
            setPlaybackState(STATE_ENDED);
        }
    }

    private void onError(ExoPlaybackException error) {
        prepared = false;
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setPlaybackState(STATE_IDLE);
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Plays (true) or pauses (false); before prepare it only says whether playing starts once ready. */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Seeking an ended player makes it ready again (and playing when playWhenReady). */
    @Override
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingPositionMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (playbackState == STATE_ENDED) {
            setPlaybackState(STATE_READY);
            if (playWhenReady) {
                mediaPlayer.start();
            }
        }
    }

    /** In ms; C.TIME_UNSET until prepared. */
    @Override
    public long getDuration() {
        int duration = prepared ? mediaPlayer.getDuration() : -1;
        return duration < 0 ? C.TIME_UNSET : duration;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public void setVideoSurface(Surface surface) {
        removeSurfaceCallbacks();
        setSurface(surface, false);
    }

    public void clearVideoSurface() {
        setVideoSurface(null);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        removeSurfaceCallbacks();
        surfaceHolder = surfaceView == null ? null : surfaceView.getHolder();
        Surface holderSurface = null;
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(surfaceCallbacks);
            holderSurface = surfaceHolder.getSurface();
        }
        setSurface(holderSurface != null && holderSurface.isValid() ? holderSurface : null, false);
    }

    public void setVideoTextureView(TextureView textureView) {
        removeSurfaceCallbacks();
        this.textureView = textureView;
        SurfaceTexture surfaceTexture = null;
        if (textureView != null) {
            textureView.setSurfaceTextureListener(surfaceCallbacks);
            surfaceTexture = textureView.isAvailable() ? textureView.getSurfaceTexture() : null;
        }
        setSurface(surfaceTexture == null ? null : new Surface(surfaceTexture), true);
    }

    @Override
    public void release() {
        removeSurfaceCallbacks();
        setSurface(null, false);
        prepared = false;
        mediaPlayer.release();
    }

    private void removeSurfaceCallbacks() {
        if (textureView != null) {
            if (textureView.getSurfaceTextureListener() == surfaceCallbacks) {
                textureView.setSurfaceTextureListener(null);
            }
            textureView = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceCallbacks);
            surfaceHolder = null;
        }
    }

    private void setSurface(Surface newSurface, boolean ownsNewSurface) {
        if (surface != null && ownsSurface && surface != newSurface) {
            surface.release();
        }
        surface = newSurface;
        ownsSurface = ownsNewSurface;
        try {
            mediaPlayer.setSurface(newSurface);
        } catch (IllegalStateException released) {
            // release() already ended the MediaPlayer
        }
    }

    private final class SurfaceCallbacks implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            setSurface(holder.getSurface(), false);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            setSurface(null, false);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            setSurface(new Surface(surfaceTexture), true);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            setSurface(null, false);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
