/*
 * Connects PermissionRequestActivity's layoutRoot and content fields to views found under either
 * the window's decor view or a given root view. unbind clears them again. The target is kept until
 * unbind, which may run only once.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class PermissionRequestActivity_ViewBinding implements Unbinder {
  public PermissionRequestActivity target;

  @UiThread
  public PermissionRequestActivity_ViewBinding(PermissionRequestActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionRequestActivity_ViewBinding(PermissionRequestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The string
    // names the field in that error.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionRequestActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.content = null;
  }
}
