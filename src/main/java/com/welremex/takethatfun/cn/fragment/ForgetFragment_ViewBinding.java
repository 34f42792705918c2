/*
 * Butter Knife binding for the password reset fragment. The constructor fills the four EditText
 * fields and btnSms from the source view. It also attaches debouncing click listeners that forward
 * to smsOnClick and resetOnClick. Both clicked views are kept so unbind can detach their listeners
 * after nulling the fragment's fields. unbind works once; a second call throws.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetFragment_ViewBinding implements Unbinder {
  public ForgetFragment target;

  public View btnSmsView;

  public View btnResetView;

  @UiThread
  public ForgetFragment_ViewBinding(final ForgetFragment target, View source) {
    this.target = target;

    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.forget_account_input, "field 'phoneInput'", EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.forget_password_input, "field 'passwordInput'", EditText.class);
    target.confirmInput = Utils.findRequiredViewAsType(source, R.id.forget_password_confirm_input, "field 'confirmInput'", EditText.class);
    target.smsInput = Utils.findRequiredViewAsType(source, R.id.sms_input, "field 'smsInput'", EditText.class);
    // The btn_sms view is looked up once and serves both as the btnSms field and as the view that
    // carries the smsOnClick listener.
    View view = Utils.findRequiredView(source, R.id.btn_sms, "field 'btnSms' and method 'smsOnClick'");
    target.btnSms = Utils.castView(view, R.id.btn_sms, "field 'btnSms'", Button.class);
    btnSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.smsOnClick();
      }
    });
    // btn_reset has no field in the fragment; the view is kept only here, in btnResetView, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'resetOnClick'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInput = null;
    target.passwordInput = null;
    target.confirmInput = null;
    target.smsInput = null;
    target.btnSms = null;

    // Clearing the listeners stops the views from calling into the fragment after unbind.
    btnSmsView.setOnClickListener(null);
    btnSmsView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
  }
}
