/*
 * Binds EditProcessDialog's alert text, progress bar, progress text and transition group by id,
 * checking each view's type, and clears all four fields on unbind.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class EditProcessDialog_ViewBinding implements Unbinder {
  public EditProcessDialog target;

  @UiThread
  public EditProcessDialog_ViewBinding(EditProcessDialog target) {
    // Uses the window's decor view as the root, so the dialog's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProcessDialog_ViewBinding(EditProcessDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class, so a layout change
    // fails here rather than later.
    target.alert_content = Utils.findRequiredViewAsType(source, R.id.alert_text, "field 'alert_content'", TextView.class);
    target.editProgressBar = Utils.findRequiredViewAsType(source, R.id.edit_progress_bar, "field 'editProgressBar'", ProgressBar.class);
    target.editProgressText = Utils.findRequiredViewAsType(source, R.id.edit_progress_text, "field 'editProgressText'", TextView.class);
    target.transitionGroup = Utils.findRequiredViewAsType(source, R.id.transition_group, "field 'transitionGroup'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    EditProcessDialog target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alert_content = null;
    target.editProgressBar = null;
    target.editProgressText = null;
    target.transitionGroup = null;
  }
}
