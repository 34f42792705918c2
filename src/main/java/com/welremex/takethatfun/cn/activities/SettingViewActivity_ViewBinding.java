/*
 * Looks up each of SettingViewActivity's six label rows by id in the given root, which defaults to
 * the window's decor view, and assigns them to the activity's fields. unbind nulls the same six
 * fields and throws if the bindings were already cleared.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class SettingViewActivity_ViewBinding implements Unbinder {
  public SettingViewActivity activity;

  @UiThread
  public SettingViewActivity_ViewBinding(SettingViewActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SettingViewActivity_ViewBinding(SettingViewActivity activity, View source) {
    this.activity = activity;

    // Each lookup fails when its id is absent from the root, and the failure message names the
    // field being bound.
    activity.recordLabel = Utils.findRequiredView(source, R.id.record_label, "field 'recordLabel'");
    activity.greenSideLabel = Utils.findRequiredView(source, R.id.green_side_label, "field 'greenSideLabel'");
    activity.editEncoderLabel = Utils.findRequiredView(source, R.id.edit_encoder_label, "field 'editEncoderLabel'");
    activity.editDecoderLabel = Utils.findRequiredView(source, R.id.edit_decoder_label, "field 'editDecoderLabel'");
    activity.videoIncreaseLabel = Utils.findRequiredView(source, R.id.video_increase_label, "field 'videoIncreaseLabel'");
    activity.cleanAllCacheLabel = Utils.findRequiredView(source, R.id.clean_all_cache_label, "field 'cleanAllCacheLabel'");
  }

  @CallSuper
  @Override
  public void unbind() {
    SettingViewActivity activity = this.activity;
    // The activity reference is nulled before the fields are cleared, so any repeat call hits this
    // check.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.recordLabel = null;
    activity.greenSideLabel = null;
    activity.editEncoderLabel = null;
    activity.editDecoderLabel = null;
    activity.videoIncreaseLabel = null;
    activity.cleanAllCacheLabel = null;
  }
}
