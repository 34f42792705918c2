/*
 * Binds AccountDeleteDialog's views and clicks by id from the dialog window. It fills the four
 * view fields and sends clicks on confirm, clear and cancel to onViewOnClick. unbind() clears
 * those fields and listeners, and it may run once per instance.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class AccountDeleteDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(). A second unbind() then throws.
   */
  public AccountDeleteDialog target;

  /**
   * The clicked views are kept here so unbind() can remove their listeners.
   */
  public View viewConfirm;

  public View viewCleanInput;

  public View viewCancel;

  @UiThread
  public AccountDeleteDialog_ViewBinding(AccountDeleteDialog target) {
    // With no source given, the search root is the decor view of the dialog's window, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountDeleteDialog_ViewBinding(final AccountDeleteDialog target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws IllegalStateException, with this description, when the
    // id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewOnClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewConfirm = view;
    // The clicked view is forwarded, so onViewOnClick can switch on its id.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onViewOnClick(p0);
      }
    });
    target.tvInputAlert = Utils.findRequiredViewAsType(source, R.id.tv_input_alert, "field 'tvInputAlert'", TextView.class);
    target.confirmInput = Utils.findRequiredViewAsType(source, R.id.confirm_input, "field 'confirmInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clean_input, "field 'btnCleanInput' and method 'onViewOnClick'");
    target.btnCleanInput = Utils.castView(view, R.id.btn_clean_input, "field 'btnCleanInput'", ImageView.class);
    viewCleanInput = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onViewOnClick(p0);
      }
    });
    // Cancel has no field. It is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewOnClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onViewOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the dialog's fields be cleared after this.target is nulled.
    AccountDeleteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.tvInputAlert = null;
    target.confirmInput = null;
    target.btnCleanInput = null;

    // Removing listeners stops the views from keeping the anonymous listeners, and through them
    // the dialog.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCleanInput.setOnClickListener(null);
    viewCleanInput = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
