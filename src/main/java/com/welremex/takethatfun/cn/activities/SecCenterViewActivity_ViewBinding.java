/*
 * Binds SecCenterViewActivity's account group view by id and clears it on unbind. The root is the
 * window's decor view unless another is given, and a second unbind throws.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class SecCenterViewActivity_ViewBinding implements Unbinder {
  public SecCenterViewActivity activity;

  @UiThread
  public SecCenterViewActivity_ViewBinding(SecCenterViewActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SecCenterViewActivity_ViewBinding(SecCenterViewActivity activity, View source) {
    this.activity = activity;

    activity.accountGroup = Utils.findRequiredViewAsType(source, R.id.account_group, "field 'accountGroup'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SecCenterViewActivity activity = this.activity;
    // Guards against unbinding twice, since the activity reference is cleared just below.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.accountGroup = null;
  }
}
