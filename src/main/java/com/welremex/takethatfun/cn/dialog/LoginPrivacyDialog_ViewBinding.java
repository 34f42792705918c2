/*
 * Connects LoginPrivacyDialog to its layout: it assigns the content TextView and checkbox fields
 * and routes clicks on the login button, through a DebouncedClickListener, to onViewClick. The
 * one-argument constructor searches the dialog window's decor view, so it needs the content view
 * already set. unbind clears the fields and the click listener; a second call throws
 * IllegalStateException.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class LoginPrivacyDialog_ViewBinding implements Unbinder {
  public LoginPrivacyDialog target;

  /**
   * Kept only so unbind can detach its listener.
   */
  public View btnLoginView;

  @UiThread
  public LoginPrivacyDialog_ViewBinding(LoginPrivacyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPrivacyDialog_ViewBinding(final LoginPrivacyDialog target, View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.simple_content, "field 'contentText'", TextView.class);
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", AppCompatCheckBox.class);
    // The description string appears in the exception findRequiredView throws when the id is
    // missing from the layout.
    btnLoginView = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClick'");
    btnLoginView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPrivacyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as released, so a later call fails at the check above.
    this.target = null;

    target.contentText = null;
    target.btnCheck = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
