/*
 * Wires AccountHandleConfirmDialog's confirm, cancel and close buttons to onButtonClick, found
 * under the dialog's decor view. It binds no view fields. unbind() removes the three listeners and
 * allows only one call.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class AccountHandleConfirmDialog_ViewBinding implements Unbinder {
  public AccountHandleConfirmDialog target;

  public View viewConfirm;

  /**
   * Each button view is kept so unbind() can remove its listener.
   */
  public View viewCancel;

  public View viewClose;

  @UiThread
  public AccountHandleConfirmDialog_ViewBinding(AccountHandleConfirmDialog target) {
    // Uses the decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountHandleConfirmDialog_ViewBinding(final AccountHandleConfirmDialog target,
      View source) {
    this.target = target;

    View view;
    // A missing btn_confirm in the layout makes findRequiredView throw here.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onButtonClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        // The clicked view is forwarded so onButtonClick can tell the buttons apart by id.
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onButtonClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onButtonClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The dialog holds no bound fields, so no local copy of target is needed before clearing it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are detached so the buttons no longer reference the dialog through them.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
