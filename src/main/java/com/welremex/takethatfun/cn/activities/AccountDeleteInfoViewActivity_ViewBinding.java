/*
 * Butter Knife binding for AccountDeleteInfoViewActivity. The constructor looks up btn_apply and
 * btn_check in the source view, fills the activity's fields and sends apply clicks through a
 * debouncing listener to onViewClick. unbind undoes this once, and a second call throws
 * IllegalStateException.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class AccountDeleteInfoViewActivity_ViewBinding implements Unbinder {
  public AccountDeleteInfoViewActivity target;

  public View viewBtnApply;

  @UiThread
  public AccountDeleteInfoViewActivity_ViewBinding(AccountDeleteInfoViewActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's layout must
    // already be set for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountDeleteInfoViewActivity_ViewBinding(final AccountDeleteInfoViewActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onViewClick'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", Button.class);
    viewBtnApply = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before it re-enables, so a quick
    // double tap runs onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDeleteInfoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the null check above.
    this.target = null;

    target.btnApply = null;
    target.btnCheck = null;

    // The click listener is removed so the button no longer holds a reference to this binding or
    // its activity.
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
  }
}
