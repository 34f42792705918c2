/*
 * Binds the activity's four view fields to views found by id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view. unbind nulls the stored activity
 * first, so a second call throws.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class VideoEditGridViewActivity_ViewBinding implements Unbinder {
  public VideoEditGridViewActivity activity;

  @UiThread
  public VideoEditGridViewActivity_ViewBinding(VideoEditGridViewActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditGridViewActivity_ViewBinding(VideoEditGridViewActivity activity, View source) {
    this.activity = activity;
    // Each lookup is required: a missing id or a view of the wrong type fails here, and the field
    // name appears in the error message.
    activity.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_grid, "field 'videoRecyclerView'", RecyclerView.class);
    activity.btnMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnMenu'", ImageView.class);
    activity.tvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'tvNoPermission'", TextView.class);
    activity.tvNoMedia = Utils.findRequiredViewAsType(source, R.id.tv_no_media, "field 'tvNoMedia'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditGridViewActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.videoRecyclerView = null;
    activity.btnMenu = null;
    activity.tvNoPermission = null;
    activity.tvNoMedia = null;
  }
}
