/*
 * Butter Knife binding for the login entry fragment. It stores the third_part_panel view in the
 * fragment and routes btn_passwd_login and btn_register_entry through debouncing click listeners
 * to onViewOnClick, which tells them apart by view id. Both button views are kept so unbind can
 * remove their listeners, and a second unbind throws.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginEntryFragment_ViewBinding implements Unbinder {
  public LoginEntryFragment target;

  public View btnPasswdLoginView;

  public View btnRegisterEntryView;

  @UiThread
  public LoginEntryFragment_ViewBinding(final LoginEntryFragment target, View source) {
    this.target = target;

    // The panel is bound as a plain View with no type cast, matching the fragment field's View
    // type.
    target.thirdPartPanel = Utils.findRequiredView(source, R.id.third_part_panel, "field 'thirdPartPanel'");
    View view = Utils.findRequiredView(source, R.id.btn_passwd_login, "method 'onViewOnClick'");
    btnPasswdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewOnClick(v);
      }
    });
    // The same local variable is reused for the second button after the first is stored in
    // btnPasswdLoginView.
    view = Utils.findRequiredView(source, R.id.btn_register_entry, "method 'onViewOnClick'");
    btnRegisterEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thirdPartPanel = null;

    // Removing the listeners stops later clicks from reaching the fragment after unbind.
    btnPasswdLoginView.setOnClickListener(null);
    btnPasswdLoginView = null;
    btnRegisterEntryView.setOnClickListener(null);
    btnRegisterEntryView = null;
  }
}
