/*
 * Links SecBindViewActivity's pager field to the view with id sec_bind_content, found in the
 * activity's decor view or in a given root. Utils fails if that view is missing or has another
 * type. unbind clears the stored target and then the field.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;

import butterknife.internal.Utils;

public class SecBindViewActivity_ViewBinding implements Unbinder {
  public SecBindViewActivity target;

  @UiThread
  public SecBindViewActivity_ViewBinding(SecBindViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecBindViewActivity_ViewBinding(SecBindViewActivity target, View source) {
    this.target = target;

    target.noSwipeViewPager = Utils.findRequiredViewAsType(source, R.id.sec_bind_content, "field 'noSwipeViewPager'", NoSwipeViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecBindViewActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noSwipeViewPager = null;
  }
}
