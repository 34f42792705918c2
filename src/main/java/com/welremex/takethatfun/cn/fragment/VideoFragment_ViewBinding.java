/*
 * Looks up the grid and the "no media" label in a given root view and stores them in a
 * VideoFragment's fields. unbind nulls those fields and the target reference so the views can be
 * released.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class VideoFragment_ViewBinding implements Unbinder {
  public VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_grid, "field 'videoRecyclerView'", RecyclerView.class);
    target.tvNoMedia = Utils.findRequiredViewAsType(source, R.id.tv_no_media, "field 'tvNoMedia'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRecyclerView = null;
    target.tvNoMedia = null;
  }
}
