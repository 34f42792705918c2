/*
 * Binds the four views VideoTestViewActivity uses into its public fields by looking each one up by
 * ID under a root view, and clears them again in unbind. Utils.findRequiredViewAsType throws an
 * exception naming the field when a view is missing or has the wrong type.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class VideoTestViewActivity_ViewBinding implements Unbinder {
  public VideoTestViewActivity activity;

  @UiThread
  public VideoTestViewActivity_ViewBinding(VideoTestViewActivity activity) {
    // The one-argument form searches the activity window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VideoTestViewActivity_ViewBinding(VideoTestViewActivity activity, View source) {
    this.activity = activity;

    activity.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_grid, "field 'videoRecyclerView'", RecyclerView.class);
    activity.tvNoPermission = Utils.findRequiredViewAsType(source, R.id.tv_no_permission, "field 'tvNoPermission'", TextView.class);
    activity.tvNoMedia = Utils.findRequiredViewAsType(source, R.id.tv_no_media, "field 'tvNoMedia'", TextView.class);
    activity.tvPermissionStatus = Utils.findRequiredViewAsType(source, R.id.tv_permission_status, "field 'tvPermissionStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTestViewActivity activity = this.activity;
    // A second unbind throws, because the first one nulls the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.videoRecyclerView = null;
    activity.tvNoPermission = null;
    activity.tvNoMedia = null;
    activity.tvPermissionStatus = null;
  }
}
