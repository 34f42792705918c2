/*
 * Attaches NewSecBindFragment's two inputs and its SMS button, and sends taps on three buttons to
 * onViewClick, which switches on the view id. The clicked views are kept so unbind can remove
 * their listeners. unbind clears the fragment fields only once.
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
 * Binds the views and click handlers of {@link NewSecBindFragment}.
 */
public class NewSecBindFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, and a second unbind sees that and throws.
   */
  public NewSecBindFragment target;

  public View viewBtnSecNewCancel;

  public View viewBtnSecBindConfirm;

  public View viewBtnSms;

  @UiThread
  public NewSecBindFragment_ViewBinding(final NewSecBindFragment fragment,
      View source) {
    this.target = fragment;

    View view;
    fragment.smsInput = Utils.findRequiredViewAsType(source, R.id.sms_input, "field 'smsInput'", EditText.class);
    fragment.bindPhoneInput = Utils.findRequiredViewAsType(source, R.id.bind_phone_input, "field 'bindPhoneInput'", EditText.class);
    // The SMS button is both a field and a click source, so it is looked up once and then cast.
    // The cast throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_sms, "field 'btnSms' and method 'onViewClick'");
    fragment.btnSms = Utils.castView(view, R.id.btn_sms, "field 'btnSms'", Button.class);
    viewBtnSms = view;
    // Each listener forwards the clicked view, which lets onViewClick tell the three buttons apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.onViewClick(arg0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sec_new_cancel, "method 'onViewClick'");
    viewBtnSecNewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.onViewClick(arg0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sec_bind_confirm, "method 'onViewClick'");
    viewBtnSecBindConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.onViewClick(arg0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSecBindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // target was captured locally because this.target is already null at this point. The fragment
    // fields are cleared before the listeners are removed.
    target.smsInput = null;
    target.bindPhoneInput = null;
    target.btnSms = null;

    viewBtnSms.setOnClickListener(null);
    viewBtnSms = null;
    viewBtnSecNewCancel.setOnClickListener(null);
    viewBtnSecNewCancel = null;
    viewBtnSecBindConfirm.setOnClickListener(null);
    viewBtnSecBindConfirm = null;
  }
}
