/*
 * Connects Image2VideoViewActivity's annotated fields to views in its layout and routes clicks on
 * four views to onViewClick. The constructor looks up each view by id and assigns it to the
 * activity, keeping the clickable views so their listeners can be removed later. unbind reverses
 * this: it clears the fields and the listeners, and may run only once per binding.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.xfans.lib.voicewaveview.VoiceWaveView;

/**
 * This class uses Butterknife APIs.
 */
public class Image2VideoViewActivity_ViewBinding implements Unbinder {
  /**
   * This field holds the target object
   */
  public Image2VideoViewActivity activity;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  public View imgSrcView;
  public View renameView;
  public View applyView;
  public View voiceView;

  @UiThread
  public Image2VideoViewActivity_ViewBinding(Image2VideoViewActivity activity) {
    // Binds against the window's decor view, so ids are looked up in the whole activity layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public Image2VideoViewActivity_ViewBinding(final Image2VideoViewActivity target, View source) {
    this.activity = target;

    View view;
    // A missing required view makes the lookup throw, with the description naming the field or
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.img_src, "field 'imgSrc' and method 'onViewClick'");
    target.imgSrc = Utils.castView(view, R.id.img_src, "field 'imgSrc'", ImageView.class);
    imgSrcView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so fast taps do not start two exports or two picker launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    target.tvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tvAudio'", TextView.class);
    target.editInput = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editInput'", EditText.class);
    target.voiceWaveView = Utils.findRequiredViewAsType(source, R.id.voiceWaveView0, "field 'voiceWaveView'", VoiceWaveView.class);
    target.btnVoiceClose = Utils.findRequiredViewAsType(source, R.id.voice_close, "field 'btnVoiceClose'", ImageView.class);
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", TextView.class);
    target.contentGroup = Utils.findRequiredViewAsType(source, R.id.content_group, "field 'contentGroup'", LinearLayout.class);
    // These views have click handlers only, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.text_rename, "method 'onViewClick'");
    renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_apply, "method 'onViewClick'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice, "method 'onViewClick'");
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Image2VideoViewActivity target = this.activity;
    // A second call throws, because the first call cleared the stored activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Clearing the fields drops the activity's references to the views after unbinding.
    target.imgSrc = null;
    target.tvAlert = null;
    target.tvAudio = null;
    target.editInput = null;
    target.voiceWaveView = null;
    target.btnVoiceClose = null;
    target.editTitle = null;
    target.contentGroup = null;

    imgSrcView.setOnClickListener(null);
    imgSrcView = null;
    renameView.setOnClickListener(null);
    renameView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
  }
}
