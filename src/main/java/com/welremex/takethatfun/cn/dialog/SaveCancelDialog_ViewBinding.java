/*
 * Wires SaveCancelDialog's cancel and no-save buttons to its onButtonClick and keeps each button
 * view so unbind can remove the listeners. No fields on the dialog are bound here.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class SaveCancelDialog_ViewBinding implements Unbinder {
  public SaveCancelDialog target;

  public View cancelView;

  public View noSaveView;

  @UiThread
  public SaveCancelDialog_ViewBinding(SaveCancelDialog target) {
    // The decor view is the search root, so this works only after the dialog's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveCancelDialog_ViewBinding(final SaveCancelDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onButtonClick'");
    cancelView = view;
    // Butter Knife's debouncing listener drops further clicks on any debounced view until the main
    // thread runs its re-enable step, so a fast double tap reaches onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no_save, "method 'onButtonClick'");
    noSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is nulled before the listeners are removed, so a repeat call throws at the check
    // above instead of touching the cleared views.
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    noSaveView.setOnClickListener(null);
    noSaveView = null;
  }
}
