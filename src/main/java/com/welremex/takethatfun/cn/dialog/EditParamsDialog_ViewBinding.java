/*
 * Binds the params_group container to EditParamsDialog's contentGroup, checking that it is a
 * ViewGroup, and clears that field on unbind.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class EditParamsDialog_ViewBinding implements Unbinder {
  public EditParamsDialog target;

  @UiThread
  public EditParamsDialog_ViewBinding(EditParamsDialog target) {
    // Searches the window's decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditParamsDialog_ViewBinding(EditParamsDialog target, View source) {
    this.target = target;

    target.contentGroup = Utils.findRequiredViewAsType(source, R.id.params_group, "field 'contentGroup'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EditParamsDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentGroup = null;
  }
}
