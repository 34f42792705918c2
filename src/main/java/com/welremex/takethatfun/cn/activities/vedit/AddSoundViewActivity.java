/*
 * Adds a picked sound to a video. A sound is chosen in SoundListViewActivity and shown as a track
 * under the video thumbnails. During preview, audioPlayer plays or pauses as the video position
 * enters or leaves the track's left/right times. selectSound sets default SoundEditParams, and the
 * track view is built only after the audio is prepared. The params dialog updates these values
 * through onFinished, and deleted clears them. apply then runs one of three ffmpeg paths: copy the
 * video only, mix the sound in directly, or, for a source with no audio, create a silent track and
 * chain MergeAudioCallback and ApplyVolumeCallback.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.CompoundButtonCompat;

import com.fm.commons.util.PixelUtils;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.SoundListViewActivity;
import com.welremex.takethatfun.cn.dialog.SoundParamsDialog;
import com.welremex.takethatfun.cn.domain.BaseEditParams;
import com.welremex.takethatfun.cn.domain.EditCommand;
import com.welremex.takethatfun.cn.domain.MusicInfo;
import com.welremex.takethatfun.cn.domain.SoundEditParams;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;
import com.welremex.takethatfun.cn.impl.ParamsEditListener;
import com.welremex.takethatfun.cn.videoplayer.AudioPlayer;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.view.ViewThumbNailLayout;
import com.welremex.takethatfun.cn.view.videoedit.BaseEditView;
import com.welremex.takethatfun.cn.view.videoedit.SoundUnit;
import com.welremex.takethatfun.cn.view.videoedit.VideoThumbsView;

import com.google.android.exoplayer2.util.Util;
import app.ui.callback.sound.AddSoundTouchListener;
import app.video.command.TempFiles;
import app.video.command.FfmpegCommands;
import app.video.command.VideoInfo;
import app.auth.VipDialogs;
import app.auth.AudioFormatChecker;

public class AddSoundViewActivity extends BaseEditViewActivity implements ParamsEditListener {

    /**
     * Request code for the sound picker; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int ADD_SOUND_CODE = 9;
    public TextView videoPositionText;
    public long currentPlayPosition;
    public TextView audioPositionText;
    public FloatingActionButton btnAddSound;
    public VideoThumbsView videoThumbNailsView;
    /**
     * Set by the clear-background checkbox. It mutes the preview and makes apply use a near-zero
     * volume for the source audio.
     */
    public boolean isBgmSilence;
    public AudioPlayer audioPlayer;
    public SoundEditParams soundEditParams;
    /**
     * Null means no sound is chosen, and both progress listeners then keep the audio paused.
     */
    public MusicInfo selected;
    /**
     * Created inside the audio-prepared callback of selectSound, so it can still be null just
     * after a sound is selected.
     */
    public SoundUnit soundUnit;
    public SoundParamsDialog soundParamsDialog;
    public ViewThumbNailLayout viewThumbNailLayout;
    public CheckBox bgmClearCheck;

    /**
     * Copies volume, start, end, fade and name from src to dst; type and loop are not copied.
     */
    private void copyData(SoundEditParams dst, SoundEditParams src) {
        dst.setVideoVolume(src.getVideoVolume());
        dst.setSoundStartS(src.getSoundStartS());
        dst.setSoundEnds(src.getSoundEnds());
        dst.setFadeEffect(src.isFadeEffect());
        dst.setSoundName(src.getSoundName());
    }

    /**
     * Runs a step whose result is handled by the caller's callback; the silent-track chain uses
     * this for its middle steps.
     */
    final void execute(EditCommand cmd, EditorCallBack3 callBack3) {
        videoEditorHandler.execute(cmd, callBack3);
    }

    /**
     * For the last command of an edit: it shows the result and then calls TempFiles.clearInbox,
     * after the temp files of the chain have been used.
     */
    final void executeAsync(EditCommand cmd) {
        videoEditorHandler.execute(cmd, new EditorCallBack3() {
            @Override
            public void onFinished(int resultCode, String msg) {
                showResult(resultCode, msg);
                TempFiles.clearInbox();
            }
        });
    }

    private void initSoundEditBar() {
        View child = inflater.inflate(R.layout.edit_sound_bar, editGroup);
        videoPositionText = child.findViewById(R.id.video_position);
        audioPositionText = child.findViewById(R.id.audio_position);
        btnAddSound = child.findViewById(R.id.btn_add_sound);
        bgmClearCheck = child.findViewById(R.id.bgm_clear_checkbox);
        viewThumbNailLayout = child.findViewById(R.id.video_thumb_nails_layout);
        viewThumbNailLayout.setPosColor(Color.parseColor("#fba668"));
        videoPlayer.setEnabled(true);
        audioPlayer = new AudioPlayer();
        // The sound plays only while the video is set to play and a sound is chosen; any other
        // state pauses it.
        exoPlayerControlView.setPlayStateListener(playWhenReady -> {
            if (playWhenReady && selected != null) {
                audioPlayer.play();
            } else {
                audioPlayer.pause();
            }
        });

        // Listener on the control view: it keeps the sound in step with the video timeline, even
        // though no track position is shown here.
        exoPlayerControlView.setPlayProgressListener(new ExoPlayerControlView.PlayProgressListener() {
            @Override
            public void progress(long position) {
                currentPlayPosition = position;
                if (!exoPlayerControlView.getPlayer().getPlayWhenReady()) {
                    return;
                }
                if (selected == null || soundUnit == null) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                    return;
                }
                audioPositionText.setText(AudioFormatChecker.formatTime(audioPlayer.getCurrentPosition() / 1000));
                // 计算音频播放进度
                if (position >= soundUnit.getLeftTime() && position < soundUnit.getRightTime()) {
                    if (!audioPlayer.isPlaying()) {
                        // At exactly the left edge the sound restarts from its saved cut start;
                        // otherwise it jumps forward by how far the video is into the track, e.g.
                        // left time 2000 and position 3500 give an offset of 1500.
                        if (position == soundUnit.getLeftTime()) {
                            audioPlayer.seekToSavedPosition();
                        } else {
                            int offset = (int) (position - soundUnit.getLeftTime());
                            audioPlayer.seekBy(offset);
                        }
                        audioPlayer.play();
                    }
                } else {
                    // On leaving the track range the sound is rewound to its cut start, so the
                    // next entry begins from the start of the cut.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                        audioPlayer.seekToSavedPosition();
                        // 隐藏音频播放位置
                        audioPositionText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void duration(long duration) {
            }
        });


        // Listener on the video player: it updates the time label and thumbnail progress, then
        // does the same in-range play/pause check.
        videoPlayer.setPlayProgressListener(new ExoPlayerControlView.PlayProgressListener() {
            @Override
            public void progress(long position) {
                currentPlayPosition = position;
                videoPositionText.setText(AudioFormatChecker.formatTime((int) (position / 1000)));
                // While the user touches or scrolls the thumbnails, progress is not pushed back to
                // them, so the strip does not fight the user's scroll.
                if (viewThumbNailLayout.isTouched) {
                    return;
                }
                if (!viewThumbNailLayout.isScrollFinished()) {
                    return;
                }
                viewThumbNailLayout.setProgress(position);
                if (!exoPlayerControlView.getPlayer().getPlayWhenReady()) {
                    return;
                }
                if (selected == null || soundUnit == null) {
                    return;
                }
                audioPositionText.setText(AudioFormatChecker.formatTime(audioPlayer.getCurrentPosition() / 1000));
                // 计算音频播放进度
                if (position > soundUnit.getLeftTime() && position < soundUnit.getRightTime()) {
                    if (!audioPlayer.isPlaying()) {
                        audioPlayer.play();
                    }
                } else {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                        audioPlayer.seekToSavedPosition();
                    }
                }
            }

            @Override
            public void duration(long duration) {
            }
        });

        btnAddSound.setOnClickListener(v -> {
            // Pauses the video before the picker opens; the chosen sound arrives in
            // onActivityResult.
            videoPlayer.pause();
            startActivityForResult(new Intent(this, SoundListViewActivity.class), ADD_SOUND_CODE);
        });

        CompoundButtonCompat.setButtonTintList(bgmClearCheck, getResources().getColorStateList(R.color.checkbox_color));
        bgmClearCheck.setChecked(false);
        // The preview volume switches between 0 and 100; the effect on output happens in apply
        // through isBgmSilence.
        bgmClearCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isBgmSilence = isChecked;
            if (isChecked) {
                videoPlayer.setVolume(0);
            } else {
                videoPlayer.setVolume(100);
            }
        });

        videoThumbNailsView = new VideoThumbsView(getContext());
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(editInfo.getSrcPath());
        if (videoInfo.isParsed()) {
            // The duration is converted with a float division, so 12500 becomes 12.5 instead of
            // being truncated.
            videoThumbNailsView.setDuration(videoInfo.getDuration() / 1000.0f);
        }
        videoThumbNailsView.setMinDuration(1);
        videoThumbNailsView.setTopMargin(PixelUtils.getHeightPixels(this, 10));
        videoThumbNailsView.setBottomMargin(PixelUtils.getHeightPixels(this, 10));
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                PixelUtils.dip2px(getContext(), 80.0F));
        videoThumbNailsView.setLayoutParams(vlp);
        videoThumbNailsView.addVideoPath(editInfo.getSrcPath());
        // Type 1001 is the video thumbnail row; the sound track uses 1002, which deleted removes
        // by that type.
        viewThumbNailLayout.addViewByType(videoThumbNailsView, 1001);
        viewThumbNailLayout.setVideoThumbsView(videoThumbNailsView);
        // Scrolling the thumbnail strip seeks the video to the scrolled position.
        viewThumbNailLayout.addThumbNailScrollListener(position -> videoPlayer.seekTo(position));

        soundParamsDialog = new SoundParamsDialog(this);
        soundParamsDialog.addEditParamsListener(this);
    }

    private void selectSound(MusicInfo musicInfo) {
        selected = musicInfo;
        // A null pick hides the whole thumbnail layout and stops the sound.
        if (musicInfo == null) {
            viewThumbNailLayout.setVisibility(View.GONE);
            audioPlayer.stop();
        } else {
            videoPlayer.seekTo(0L);
            // Default params: fade on, no loop, and the whole sound from 0 to duration/1000, at
            // volume 100.
            soundEditParams = new SoundEditParams();
            soundEditParams.setType(1001);
            soundEditParams.setFadeEffect(true);
            soundEditParams.setLoop(false);
            soundEditParams.setSoundName(musicInfo.getName());
            soundEditParams.setSoundStartS(0);
            soundEditParams.setSoundEnds(musicInfo.getDuration() / 1000);
            soundEditParams.setVideoVolume((int) 100);
            soundParamsDialog.setMusic(musicInfo);
            // The track view needs the prepared duration, so it is built in this callback rather
            // than right away.
            audioPlayer.loadAndPrepare(musicInfo.getPath(), duration -> {
                soundUnit = new SoundUnit(getContext());
                soundUnit.setTopMargin(PixelUtils.getHeightPixels(this, 10));
                LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PixelUtils
                        .dip2px(this, 40.0F));
                soundUnit.setLayoutParams(mp);
                soundUnit.setMinDuration(1);
                soundUnit.setSecondWidth(videoThumbNailsView.getSecondWidth());
                soundUnit.setDuration(duration / 1000);
                soundUnit.setContentName(musicInfo.getName());
                soundUnit.setCut(musicInfo.getName(), 0, musicInfo.getDuration() / 1000);
                // Tapping the track opens the params dialog and pauses both players, so edits are
                // not made during playback.
                soundUnit.setOnClickListener((BaseEditView.OnClickListener) view -> {
                    soundParamsDialog.show();
                    videoPlayer.pause();
                    audioPlayer.pause();
                });
                soundUnit.setOnTouchListener(new AddSoundTouchListener(this));
                viewThumbNailLayout.addViewByType(soundUnit, 1002);
                viewThumbNailLayout.resetParent();
            });
            // Playback restarts at 0. The add button is hidden, so only one sound can be added;
            // deleted shows the button again.
            videoPlayer.play();
            btnAddSound.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean apply() {
        if (!super.apply()) {
            return false;
        }
        // With neither a muted background nor a chosen sound there is nothing to apply.
        if (!isBgmSilence && selected == null && soundEditParams == null) {
            showNotice("请至少选择一个音乐编辑参数");
            return false;
        }
        videoPlayer.pause();
        // Muted background and no sound: the video is copied on its own with copyVideoOnly.
        if (isBgmSilence && selected == null) {
            executeAsync(FfmpegCommands.copyVideoOnly(editInfo.getSrcPath(), editInfo.getDstPath()));
            return true;
        }
        final float start = soundEditParams.getSoundStartS();
        float end = soundEditParams.getSoundEnds();
        final float left = soundUnit.getLeftTime();
        soundUnit.getRightTime();
        final boolean fadeEffect = soundEditParams.isFadeEffect();
        // Converts the percent volume to a factor, e.g. 80 gives 0.8; the mix then receives it
        // plus 0.1, which is 0.9.
        final float volume = 1.0f * soundEditParams.getVideoVolume() / 100;
        logInfo("volume = " + volume);
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(editInfo.getSrcPath());
        if (videoInfo.hasAudio()) {
            // A muted background is passed as 0.000001 rather than exactly zero.
            float bgmVolume = isBgmSilence ? 0.000001f : 1.0f;
            // The mix gets the cut length as end minus start, e.g. start 5 and end 20 give 15, and
            // left as the track's place on the timeline.
            executeAsync(FfmpegCommands.mixBackgroundMusic(editInfo.getSrcPath(),
                    selected.getPath(), editInfo.getDstPath(), start, end - start, volume + 0.1f, bgmVolume, fadeEffect, left));
        } else {
            // The source has no audio, so a silent mp3 of the video's length is created first. The
            // cast applies before the division, so the duration is truncated first and then
            // divided by 1000.
            String pcm = TempFiles.createTempFile(".mp3");
            EditCommand c = FfmpegCommands.generateSilence(pcm, (int) videoInfo.getDuration() / 1000);
            if (c != null) {
                execute(c, new MergeAudioCallback(this, pcm, start, end, volume, fadeEffect, left));
            }
        }
        return true;
    }

    @Override
    public void deleted() {
        soundEditParams = null;
        soundUnit = null;
        selected = null;
        viewThumbNailLayout.removeViewByType(1002);
        btnAddSound.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ADD_SOUND_CODE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // A canceled pick or missing data leaves the current sound unchanged.
        if (data == null) {
            return;
        }
        MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("musicInfo");
        selectSound(musicInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_sound_editor);
        setEditType(1004);
        setTrackEventName("addSound");
        // Runs after super.onCreate, because it uses the inflater, edit group, players and
        // editInfo inherited from the base activity.
        initSoundEditBar();
        VipDialogs.showGuideBgmDialog(this);
    }

    @Override
    public void onDestroy() {
        // The sound is stopped before the base teardown; the video player is released here only
        // when SDK_INT is above 23.
        audioPlayer.stop();
        super.onDestroy();
        if (Util.SDK_INT > 23) {
            videoPlayer.release();
        }
    }

    @Override
    public void onFinished(BaseEditParams baseEditParams) {
        soundEditParams = (SoundEditParams) baseEditParams;
        copyData(soundEditParams, soundEditParams);
        audioPlayer.setPosition((long) (soundEditParams.getSoundStartS() * 1000));
        audioPlayer.setDuration((long) (soundEditParams.getSoundEnds() * 1000));
        audioPlayer.seekToSavedPosition();
        audioPlayer.seekBy(0);
        audioPlayer.setVolume(soundEditParams.getVideoVolume());
        soundUnit.setCut(soundEditParams.getSoundName(), soundEditParams.getSoundStartS(), soundEditParams.getSoundEnds());
        // Shows the audio position label again, which the control-view listener hides when
        // playback leaves the track.
        audioPositionText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
        // The video is both paused and stopped while in the background; onResume resumes it.
        videoPlayer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.resume();
    }

}
