/*
 * Attaches TextureFragment's RecyclerView from the given root view and clears it in unbind. There
 * are no click listeners to remove. A second unbind throws because target is already null.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

/**
 * Binds the views of {@link TextureFragment}.
 */
public class TextureFragment_ViewBinding implements Unbinder {
  public TextureFragment target;

  @UiThread
  public TextureFragment_ViewBinding(TextureFragment target, View source) {
    this.target = target;

    // This throws if the layout lacks the id or the view is not a RecyclerView.
    target.detailsListView = Utils.findRequiredViewAsType(source, R.id.details_list, "field 'detailsListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsListView = null;
  }
}
