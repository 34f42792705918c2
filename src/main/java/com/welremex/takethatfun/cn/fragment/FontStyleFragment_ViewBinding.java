/*
 * Butter Knife view binding for the font style fragment: the constructor finds the required
 * RecyclerView with id font_list in the source view and stores it in the fragment's fontList
 * field, and unbind sets that field back to null.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class FontStyleFragment_ViewBinding implements Unbinder {
  public FontStyleFragment target;

  @UiThread
  public FontStyleFragment_ViewBinding(FontStyleFragment target, View source) {
    this.target = target;

    target.fontList = Utils.findRequiredViewAsType(source, R.id.font_list, "field 'fontList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontStyleFragment target = this.target;
    // Since target is nulled on the first call, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fontList = null;
  }
}
