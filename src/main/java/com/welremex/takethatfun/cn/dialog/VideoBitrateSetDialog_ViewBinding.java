/*
 * Binds VideoBitrateSetDialog's list view to the view with id bitrate_set_list and clears that
 * reference again on unbind.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class VideoBitrateSetDialog_ViewBinding implements Unbinder {
  public VideoBitrateSetDialog target;

  @UiThread
  public VideoBitrateSetDialog_ViewBinding(VideoBitrateSetDialog target) {
    // Uses the dialog window's decor view as the root to search, so the window must already have
    // its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoBitrateSetDialog_ViewBinding(VideoBitrateSetDialog target, View source) {
    this.target = target;

    // Fails at once if the view is missing or is not a ListView, instead of leaving the field
    // null.
    target.bitrateListView = Utils.findRequiredViewAsType(source, R.id.bitrate_set_list, "field 'bitrateListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBitrateSetDialog target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bitrateListView = null;
  }
}
