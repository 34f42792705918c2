/*
 * Binds MusicDetailsDialog to its layout: it finds the name text, seek bar, add button and play
 * button, stores them in the dialog's fields, and sends clicks on both buttons through
 * DebouncingOnClickListener to the dialog's onViewClick, which tells them apart by id. The
 * one-argument constructor looks up views in the window's decor view. unbind nulls the four
 * fields, detaches both listeners and throws IllegalStateException if called again.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.fm.commons.view.RunTextView;
import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicDetailsDialog_ViewBinding implements Unbinder {
  public MusicDetailsDialog target;

  /**
   * Held so unbind can remove the add button's listener.
   */
  public View btnAddSoundView;

  /**
   * Held so unbind can remove the play button's listener.
   */
  public View btnPlayView;

  @UiThread
  public MusicDetailsDialog_ViewBinding(MusicDetailsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicDetailsDialog_ViewBinding(final MusicDetailsDialog target, View source) {
    this.target = target;

    target.soundNameText = Utils.findRequiredViewAsType(source, R.id.sound_name, "field 'soundNameText'", RunTextView.class);
    target.soundPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.music_play_seek_bar, "field 'soundPlaySeekBar'", SeekBar.class);
    // One local view is reused: each button is found, cast into its dialog field, remembered for
    // unbind, then given its click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_sound, "field 'btnAddSound' and method 'onViewClick'");
    // castView fails with this description if the view found is not a Button.
    target.btnAddSound = Utils.castView(view, R.id.btn_add_sound, "field 'btnAddSound'", Button.class);
    btnAddSoundView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not toggle
    // playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_music_play, "field 'btnPlay' and method 'onViewClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_music_play, "field 'btnPlay'", Button.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicDetailsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as released, so a second unbind fails at the check above.
    this.target = null;

    target.soundNameText = null;
    target.soundPlaySeekBar = null;
    target.btnAddSound = null;
    target.btnPlay = null;

    // Listeners are removed so the buttons no longer hold the dialog after unbinding.
    btnAddSoundView.setOnClickListener(null);
    btnAddSoundView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
  }
}
