/*
 * Edits how one sound is used: a trim range on a CutterView, a volume seek bar, and fade and loop
 * check boxes, with an AudioPlayer previewing the track. Every control writes into
 * cacheEditParams. Confirm copies the cache into soundEditParams and reports it, cancel leaves
 * soundEditParams untouched, and delete resets both to defaults. setMusic must run before the
 * first show, because show reads musicInfo and plays through the player that setMusic creates.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.MusicInfo;
import com.welremex.takethatfun.cn.domain.SoundEditParams;
import com.welremex.takethatfun.cn.impl.ParamsEditListener;
import com.welremex.takethatfun.cn.videoplayer.AudioPlayer;
import com.welremex.takethatfun.cn.view.CutterView;

import app.auth.AudioFormatChecker;

public class SoundParamsDialog extends EditParamsDialog
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        CutterView.CutterProgressListener, CompoundButton.OnCheckedChangeListener {

    public CutterView cutterView;
    public TextView cutterStart;
    public TextView cutterEnd;
    public View btnDelete;
    public View btnConfirm;
    public View btnCancel;
    public SeekBar seekBar;
    public TextView seekPercent;
    public AppCompatCheckBox btnFadeCheckBox;
    public AppCompatCheckBox btnLoopCheckBox;
    public LayoutInflater inflater;
    //判断当前音源列表是否改变
    public boolean changeSource;
    public AudioPlayer audioPlayer;
    public SoundEditParams soundEditParams;
    //缓存的数据
    public SoundEditParams cacheEditParams;
    public MusicInfo musicInfo;

    public SoundParamsDialog(@NonNull Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initData();
    }

    /**
     * Copies every setting except the type from the second argument into the first; initData sets
     * the type on both objects separately.
     */
    private void copyData(SoundEditParams edit, SoundEditParams target) {
        edit.setVideoVolume(target.getVideoVolume());
        edit.setSoundStartS(target.getSoundStartS());
        edit.setSoundEnds(target.getSoundEnds());
        edit.setFadeEffect(target.isFadeEffect());
        edit.setSoundName(target.getSoundName());
        edit.setLoop(target.isLoop());
    }

    /**
     * Defaults are volume 100, fade on, loop off and a 0 to 0 range, mirrored into
     * soundEditParams. changeSource makes the next show replace that range with the full track.
     */
    private void initData() {
        soundEditParams = new SoundEditParams();
        cacheEditParams = new SoundEditParams();
        soundEditParams.setType(1001);
        cacheEditParams.setType(1001);
        cacheEditParams.setVideoVolume(100);
        cacheEditParams.setFadeEffect(true);
        cacheEditParams.setLoop(false);
        cacheEditParams.setSoundStartS(0f);
        cacheEditParams.setSoundEnds(0f);

        copyData(soundEditParams, cacheEditParams);
        changeSource = true;
    }

    @Override
    public void dismiss() {
        // Cancel, confirm, delete and the back key all end here, so preview playback is paused
        // however the dialog closes.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        super.dismiss();
    }

    @Override
    public void init(ViewGroup viewGroup) {
        setCanceledOnTouchOutSide(false);
        setCancelable(true);
        View view = inflater.inflate(R.layout.edit_sound_params_view, viewGroup);
        seekBar = view.findViewById(R.id.volume_seek_bar);
        seekPercent = view.findViewById(R.id.volume_percent);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnFadeCheckBox = view.findViewById(R.id.btn_fade_effect_checkbox);
        btnLoopCheckBox = view.findViewById(R.id.btn_loop_checkbox);
        btnDelete = view.findViewById(R.id.btn_delete);
        cutterView = view.findViewById(R.id.time_cut_view);
        cutterStart = view.findViewById(R.id.time_start);
        cutterEnd = view.findViewById(R.id.time_end);

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        CompoundButtonCompat.setButtonTintList(btnLoopCheckBox, getContext().getResources().getColorStateList(R.color.checkbox_color));
        CompoundButtonCompat.setButtonTintList(btnFadeCheckBox, getContext().getResources().getColorStateList(R.color.checkbox_color));
        btnFadeCheckBox.setOnCheckedChangeListener(this);
        btnLoopCheckBox.setOnCheckedChangeListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        seekBar.setMax(100);
        seekBar.setProgress(100);

        cutterView.setMinMiddleView(1f);
        cutterView.setShowMiddleText(true);
        cutterView.setCutterProgressListener(this);
        // The cutter's middle label shows its value through AudioFormatChecker.formatDuration, the
        // same formatter show uses for the end label.
        cutterView.setCutterMiddleViewDrawer(value -> {
            return AudioFormatChecker.formatDuration(value);
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.btn_fade_effect_checkbox:
                cacheEditParams.setFadeEffect(b);
                break;
            case R.id.btn_loop_checkbox:
                cacheEditParams.setLoop(b);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (editParamsListener != null) {
                    editParamsListener.onCanceled();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                // The cache is copied first, so the listener receives soundEditParams already
                // holding the new settings.
                copyData(soundEditParams, cacheEditParams);
                if (editParamsListener != null) {
                    editParamsListener.onFinished(soundEditParams);
                }
                dismiss();
                break;
            case R.id.btn_delete:
                if (editParamsListener != null) {
                    editParamsListener.deleted();
                }
                // The reset runs after the deleted callback, so the next show starts from defaults
                // with a full-length range.
                initData();
                dismiss();
                break;
        }
    }

    @Override
    public void onProgress(int left, int right) {
        audioPlayer.setPosition((long) (cutterView.getLeftThumbValue() * 1000));
        audioPlayer.setDuration((long) (cutterView.getRightThumbValue() * 1000));
        audioPlayer.seekToSavedPosition();
        int startS = AudioFormatChecker.toWholeSeconds(cutterView.getLeftThumbValue());
        int endS = AudioFormatChecker.toWholeSeconds(cutterView.getRightThumbValue());
        if (startS >= 0 && endS >= 0) {
            cacheEditParams.setSoundStartS(startS);
            cacheEditParams.setSoundEnds(endS);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // With max 100 the label is the progress as a percentage, e.g. 37 gives 37%. The cache and
        // player get the same 0 to 100 value. Progress set from code, as in init and show, also
        // lands here and calls audioPlayer.
        seekPercent.setText((int) (i * 1f / seekBar.getMax() * 100) + "%");
        cacheEditParams.setVideoVolume(i);
        audioPlayer.setVolume(i);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setMusic(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        // The player is created once and reused; the old track is paused before the new path
        // loads.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        audioPlayer.load(musicInfo.getPath());
        changeSource = true;
    }

    @Override
    public void show() {
        super.show();
        if (changeSource) {
            // The music duration is divided by 1000 before use. For example, 185000 becomes 185
            // for the cutter length, the end label and the cached end.
            cutterView.setDuration(musicInfo.getDuration() / 1000, false);
            cutterView.setContentString(AudioFormatChecker.formatDuration(musicInfo.getDuration() / 1000));
            cacheEditParams.setSoundStartS(0);
            cacheEditParams.setSoundEnds(musicInfo.getDuration() / 1000);
            cacheEditParams.setSoundName(musicInfo.getName());
            cutterEnd.setText(AudioFormatChecker.formatDuration(musicInfo.getDuration() / 1000));
            // The full-length range is committed here too, so cancelling right after a source
            // change does not bring back the previous track's range.
            copyData(soundEditParams, cacheEditParams);
            changeSource = false;
        }
        seekBar.setMax(100);
        // When the value differs, setProgress and setChecked fire the listeners above. These write
        // the committed volume, fade and loop back into the cache, so edits from a cancelled
        // session are dropped.
        seekBar.setProgress(soundEditParams.getVideoVolume());
        // Set directly because setProgress to the current value does not call onProgressChanged.
        // With max 100 the text matches that method's output.
        seekPercent.setText(soundEditParams.getVideoVolume() + "%");
        btnFadeCheckBox.setChecked(soundEditParams.isFadeEffect());
        btnLoopCheckBox.setChecked(soundEditParams.isLoop());
        logInfo("soundStartS : " + soundEditParams.getSoundStartS() + " , soundEndS : " + soundEditParams.getSoundEnds());
        cutterView.setThumbPositions(soundEditParams.getSoundStartS(), soundEditParams.getSoundEnds());

        audioPlayer.setVolume(soundEditParams.getVideoVolume());
        audioPlayer.play();
    }
}
