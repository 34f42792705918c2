/*
 * Binds ShareViewActivity's gridView to the share_grid view and clears it on unbind; the
 * one-argument constructor searches the activity's whole window.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class ShareViewActivity_ViewBinding implements Unbinder {
  public ShareViewActivity target;

  @UiThread
  public ShareViewActivity_ViewBinding(ShareViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareViewActivity_ViewBinding(ShareViewActivity target, View source) {
    this.target = target;

    // Throws if share_grid is absent or is not a GridView, so the layout must contain it.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.share_grid, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareViewActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
