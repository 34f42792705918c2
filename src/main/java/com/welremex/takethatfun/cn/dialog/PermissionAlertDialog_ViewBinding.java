/*
 * Binds PermissionAlertDialog by storing the close button in btnClose and routing clicks on the
 * close, open-now and cancel buttons, each through a DebouncedClickListener, to onViewClick. Only
 * btnClose becomes a dialog field; the other two views are kept here just so unbind can remove
 * their listeners. The one-argument constructor searches the window's decor view; unbind clears
 * everything and throws IllegalStateException on a second call.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class PermissionAlertDialog_ViewBinding implements Unbinder {
  public PermissionAlertDialog target;

  public View btnCloseView;

  public View btnCancelView;

  public View btnOpenNowView;

  @UiThread
  public PermissionAlertDialog_ViewBinding(PermissionAlertDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionAlertDialog_ViewBinding(final PermissionAlertDialog target, View source) {
    this.target = target;

    // One local is reused for the three buttons, each found, remembered for unbind and given its
    // own listener.
    View view;
    // The description string appears in the exception thrown when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClick'");
    target.btnClose = view;
    btnCloseView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_now, "method 'onViewClick'");
    btnOpenNowView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as released, so a second unbind fails at the check above.
    this.target = null;

    target.btnClose = null;

    // Removing the listeners drops their reference to the dialog captured in the anonymous
    // classes.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnOpenNowView.setOnClickListener(null);
    btnOpenNowView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
