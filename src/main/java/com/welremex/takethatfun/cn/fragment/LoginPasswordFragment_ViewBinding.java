/*
 * Attaches LoginPasswordFragment's two input fields and sends taps on four views to its single
 * onViewOnClick handler. Each clicked view is kept so unbind can detach its listener. The
 * constructor does all lookups against the given root view. unbind reverses them once and throws
 * on a second call.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views and click handlers of {@link LoginPasswordFragment}.
 */
public class LoginPasswordFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment whose fields get filled. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  public LoginPasswordFragment target;

  /**
   * It is held only so unbind can remove the listener. The three view fields below follow the same
   * pattern.
   */
  public View viewTextLoginRegister;

  public View viewTextLoginForget;

  public View viewBtnLogin;

  public View viewAlertText;

  @UiThread
  public LoginPasswordFragment_ViewBinding(final LoginPasswordFragment fragment,
      View source) {
    this.target = fragment;

    View view;
    // Required lookups throw if the layout lacks the id or the view has another type, so a layout
    // change fails here rather than later at first use.
    fragment.phoneInput = Utils.findRequiredViewAsType(source, R.id.login_account_input, "field 'phoneInput'", EditText.class);
    fragment.passwordInput = Utils.findRequiredViewAsType(source, R.id.login_password_input, "field 'passwordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_login_register, "method 'onViewOnClick'");
    viewTextLoginRegister = view;
    // ButterKnife's debouncing listener drops a rapid repeated click. The view itself is passed on
    // so onViewOnClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.onViewOnClick(arg0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_login_forget, "method 'onViewOnClick'");
    viewTextLoginForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.onViewOnClick(arg0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewOnClick'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.onViewOnClick(arg0);
      }
    });
    // The alert text is clickable too and goes to the same handler as the three buttons.
    view = Utils.findRequiredView(source, R.id.alert_text, "method 'onViewOnClick'");
    viewAlertText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.onViewOnClick(arg0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPasswordFragment target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneInput = null;
    target.passwordInput = null;

    viewTextLoginRegister.setOnClickListener(null);
    viewTextLoginRegister = null;
    viewTextLoginForget.setOnClickListener(null);
    viewTextLoginForget = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewAlertText.setOnClickListener(null);
    viewAlertText = null;
  }
}
