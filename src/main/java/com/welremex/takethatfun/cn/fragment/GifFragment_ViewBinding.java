/*
 * Butter Knife binding for the GIF grid fragment: the constructor binds the RecyclerView gif_grid
 * and the TextView tv_no_media into the fragment, and unbind sets both fields back to null. A
 * missing view or wrong view type fails in the constructor, and a second unbind throws
 * IllegalStateException.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class GifFragment_ViewBinding implements Unbinder {
  public GifFragment target;

  @UiThread
  public GifFragment_ViewBinding(GifFragment target, View source) {
    this.target = target;

    target.gifRecycleView = Utils.findRequiredViewAsType(source, R.id.gif_grid, "field 'gifRecycleView'", RecyclerView.class);
    target.tvNoMedia = Utils.findRequiredViewAsType(source, R.id.tv_no_media, "field 'tvNoMedia'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GifFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifRecycleView = null;
    target.tvNoMedia = null;
  }
}
