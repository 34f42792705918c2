/*
 * Attaches RegisterFragment's four inputs and its SMS button, and wires the SMS and register
 * buttons to their own no-argument handlers. Each clicked view is kept so unbind can clear its
 * listener. unbind nulls the fragment fields once and throws on a repeat call.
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

/**
 * Binds the views and click handlers of {@link RegisterFragment}.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and a null value marks the binding as already released.
   */
  public RegisterFragment target;

  public View viewBtnRegister;

  public View viewBtnSms;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment fragment,
      View source) {
    this.target = fragment;

    View view;
    // The SMS button is both a field and a click source, so one lookup feeds both the cast and the
    // listener. The cast throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_sms, "field 'btnSms' and method 'sendCodeOnClick'");
    fragment.btnSms = Utils.castView(view, R.id.btn_sms, "field 'btnSms'", Button.class);
    viewBtnSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        // The clicked view is not passed on, because sendCodeOnClick and registerOnClick take no
        // arguments.
        fragment.sendCodeOnClick();
      }
    });
    fragment.smsInput = Utils.findRequiredViewAsType(source, R.id.sms_input, "field 'smsInput'", EditText.class);
    fragment.phoneInput = Utils.findRequiredViewAsType(source, R.id.register_account_input, "field 'phoneInput'", EditText.class);
    fragment.passwordInput = Utils.findRequiredViewAsType(source, R.id.register_password_input, "field 'passwordInput'", EditText.class);
    fragment.confirmInput = Utils.findRequiredViewAsType(source, R.id.register_confirm_password_input, "field 'confirmInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'registerOnClick'");
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.registerOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSms = null;
    target.smsInput = null;
    target.phoneInput = null;
    target.passwordInput = null;
    target.confirmInput = null;

    // Listeners are detached after the fields are cleared, using the views kept during binding.
    viewBtnSms.setOnClickListener(null);
    viewBtnSms = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
