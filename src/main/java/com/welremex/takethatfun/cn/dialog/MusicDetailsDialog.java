/*
 * Previews one audio track with a seek bar and a play/pause button, and offers an add button that
 * passes the track to a SoundSelectListener. setResourceAndShow is the entry point: it stores the
 * MusicInfo, prepares the MediaPlayer synchronously, starts playback, starts a one-second timer
 * and shows the dialog; if preparation fails, musicInfo becomes null and nothing is shown. Each
 * tick posts ProgressUpdateTask to the main-thread Handler, which copies duration and position
 * into the seek bar, fills in the name and swaps the play button image. dismiss runs release,
 * which stops playback, resets the views and ends the timer.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.util.StringUtils;
import com.fm.commons.view.RunTextView;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.MusicInfo;
import com.welremex.takethatfun.cn.impl.SoundSelectListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 音乐详情弹窗，可试听并添加音频
 */
public class MusicDetailsDialog extends BaseDialog {
    @BindView(R.id.sound_name)
    public RunTextView soundNameText;
    @BindView(R.id.music_play_seek_bar)
    public SeekBar soundPlaySeekBar;
    @BindView(R.id.btn_add_sound)
    public Button btnAddSound;
    @BindView(R.id.btn_music_play)
    public Button btnPlay;
    public SoundSelectListener soundSelectListener;
    public MusicInfo musicInfo;
    /**
     * One player for the dialog's lifetime; prepare resets it before each new source.
     */
    public MediaPlayer mediaPlayer;
    public Handler handler;
    public ProgressUpdateTask runable;
    /**
     * Set by updatePlayState and cleared by release.
     */
    public Subscription subscription;


    public MusicDetailsDialog(@NonNull Context context) {
        super(context, R.style.dialog_full);
        // Bound to the main looper so ProgressUpdateTask touches the views on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        runable = new ProgressUpdateTask();
        mediaPlayer = new MediaPlayer();
    }

    private void initWidget() {
        soundPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is skipped when no track is prepared or the dialog is hidden; progress
                // is in milliseconds, the same unit ProgressUpdateTask uses for setMax, so it maps
                // straight to seekTo.
                if (musicInfo == null) {
                    return;
                }
                if (!isShowing()) {
                    return;
                }
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_music_details);
        initWidget();

    }

    @OnClick({R.id.btn_music_play, R.id.btn_add_sound})
    public void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.btn_music_play: {
                playOrPause();
            }
            break;
            case R.id.btn_add_sound: {
                // The listener receives musicInfo before dismiss, because release inside dismiss
                // sets musicInfo to null.
                soundSelectListener.selectMusic(musicInfo);
                dismiss();
            }
            break;

        }
    }


    /**
     * 添加音频选择监听事件
     *
     * @param soundSelectListener
     */
    public void addSoundSelectListener(SoundSelectListener soundSelectListener) {
        // A null argument keeps any earlier listener instead of clearing it.
        if (soundSelectListener == null) {
            return;
        }
        this.soundSelectListener = soundSelectListener;
    }

    public void setResourceAndShow(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        prepare();
        // prepare nulls musicInfo when the source fails, which is why this check comes after the
        // call.
        if (this.musicInfo == null) {
            return;
        }
        // The player was just prepared and is not playing, so playOrPause starts it.
        playOrPause();
        updatePlayState();
        show();
    }

    public void prepare() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(musicInfo.getPath());
            mediaPlayer.prepare();
            // A non-positive stored duration is filled from the player, for example 0 becomes the
            // track length in milliseconds, which later sets the seek bar's max.
            if (musicInfo.getDuration() <= 0) {
                musicInfo.setDuration(mediaPlayer.getDuration());
            }
        } catch (Exception e) {
            // Any failure in reset, setDataSource or prepare is logged and leaves the dialog with
            // no track.
            e.printStackTrace();
            musicInfo = null;
        }
    }

    public void pause() {
        // A no-op when the player is already paused or stopped.
        if (!mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
    }

    public void play() {
        // A no-op when the player is already playing.
        if (mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
    }

    public void playOrPause() {
        // Toggles on the player's own state; an exception such as start on an unprepared player is
        // logged and swallowed.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放当前对象
     */
    public void release() {
        // Stops the MediaPlayer rather than releasing it, so prepare can reset and reuse it for
        // the next track.
        mediaPlayer.stop();
        soundPlaySeekBar.setProgress(0);
        soundNameText.setText("");
        musicInfo = null;
        // Drops any tick already posted but not yet run.
        handler.removeCallbacks(runable);

        subscription.unsubscribe();
        subscription = null;
    }

    /**
     * 更新播放进度信息
     */
    private void updatePlayState(){
        // interval emits on its own scheduler, so each tick is forwarded through handler.post to
        // run the view updates on the main thread.
        subscription = Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    handler.post(runable);
                });
    }

    public class ProgressUpdateTask implements Runnable {
        private ProgressUpdateTask() {
        }

        @Override
        public void run() {
            // After release or a failed prepare, ticks do nothing.
            if (musicInfo == null) {
                return;
            }
            if (soundPlaySeekBar != null) {
                // Max and progress are both in milliseconds, so a 180000 ms track at 45000 ms puts
                // the thumb a quarter of the way along.
                soundPlaySeekBar.setMax(musicInfo.getDuration());
                soundPlaySeekBar.setProgress(mediaPlayer.getCurrentPosition());

            }
            // The name is written only while the text is empty, as release leaves it, so a new
            // track's name appears on its first tick.
            if (soundNameText != null && StringUtils.isEmpty(soundNameText.getText().toString())) {
                soundNameText.setText(musicInfo.getName());
            }
            if (btnPlay != null) {
                btnPlay.setBackgroundResource(mediaPlayer.isPlaying() ? R.drawable.btn_music_pause : R.drawable.btn_music_play);
            }
            // Removes any further queued copies of this task; the next update comes from the next
            // tick.
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void dismiss() {
        // release runs before the dialog closes so playback and the timer stop with it.
        release();
        super.dismiss();
    }

}
