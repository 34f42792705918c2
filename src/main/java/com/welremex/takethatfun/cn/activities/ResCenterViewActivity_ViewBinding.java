/*
 * Links ResCenterViewActivity's pager and radio group fields to views found by id, and clears them
 * again. The one-argument constructor searches the activity's decor view. The two-argument one
 * searches any root it is given and fails through Utils if a view is missing or has the wrong
 * type.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;

import butterknife.internal.Utils;

public class ResCenterViewActivity_ViewBinding implements Unbinder {
  public ResCenterViewActivity target;

  @UiThread
  public ResCenterViewActivity_ViewBinding(ResCenterViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResCenterViewActivity_ViewBinding(ResCenterViewActivity target, View source) {
    this.target = target;

    target.resourcesViewPager = Utils.findRequiredViewAsType(source, R.id.resources_pager, "field 'resourcesViewPager'", NoSwipeViewPager.class);
    target.resourcesRadioGroup = Utils.findRequiredViewAsType(source, R.id.resources_radio_group, "field 'resourcesRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResCenterViewActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resourcesViewPager = null;
    target.resourcesRadioGroup = null;
  }
}
