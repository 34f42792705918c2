/*
 * Connects SoundListViewActivity to its layout: the four annotated fields get their views by id,
 * and four click targets call the matching @OnClick methods through DebouncingOnClickListener. The
 * clicked views are kept so unbind can detach their listeners; unbind then nulls everything and
 * may run only once per binding.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.view.WaveSideBarView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SoundListViewActivity_ViewBinding implements Unbinder {
  public SoundListViewActivity target;

  /**
   * Held only so unbind can remove the click listener set on it; the next three fields do the same
   * for their views.
   */
  public View scanSoundBackView;

  public View textSearchView;

  public View soundGuideView;

  public View textMusicImportView;

  @UiThread
  public SoundListViewActivity_ViewBinding(SoundListViewActivity target) {
    // The window's decor view is the search root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundListViewActivity_ViewBinding(final SoundListViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type, and the
    // message names the field.
    target.scanSound = Utils.findRequiredViewAsType(source, R.id.scan_sound, "field 'scanSound'", TextView.class);
    target.soundList = Utils.findRequiredViewAsType(source, R.id.sound_list, "field 'soundList'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.scan_progress, "field 'progressBar'", ProgressBar.class);
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.side_bar_view, "field 'sideBarView'", WaveSideBarView.class);
    view = Utils.findRequiredView(source, R.id.scan_sound_back, "method 'scanSoundBackClick'");
    scanSoundBackView = view;
    // The debouncing listener drops quick repeated taps before they reach scanSoundBackClick; the
    // other three buttons behave the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scanSoundBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_search, "method 'searchClick'");
    textSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_guide, "method 'onSoundGuideClick'");
    soundGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSoundGuideClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_music_import, "method 'musicImportOnClick'");
    textMusicImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.musicImportOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundListViewActivity target = this.target;
    // Nulling target first makes any later unbind fail here rather than touch views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanSound = null;
    target.soundList = null;
    target.progressBar = null;
    target.sideBarView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    scanSoundBackView.setOnClickListener(null);
    scanSoundBackView = null;
    textSearchView.setOnClickListener(null);
    textSearchView = null;
    soundGuideView.setOnClickListener(null);
    soundGuideView = null;
    textMusicImportView.setOnClickListener(null);
    textMusicImportView = null;
  }
}
