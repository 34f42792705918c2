/*
 * Binds DownloadShareDialog's share button: the constructor finds btn_share in the given view
 * tree, keeps it in shareView and forwards debounced clicks to okOnClick, and unbind detaches that
 * listener.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class DownloadShareDialog_ViewBinding implements Unbinder {
  public DownloadShareDialog target;

  public View shareView;

  @UiThread
  public DownloadShareDialog_ViewBinding(DownloadShareDialog target) {
    // Uses the window's decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadShareDialog_ViewBinding(final DownloadShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'okOnClick'");
    shareView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.okOnClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    shareView.setOnClickListener(null);
    shareView = null;
  }
}
