/*
 * Connects PrivacyDialog to its layout by finding the content TextView and both buttons under a
 * root view. Taps on either button go through a debouncing listener to onButtonClick. The button
 * views are kept so that unbind can detach their listeners; unbind also clears the target's field
 * and works only once.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrivacyDialog_ViewBinding implements Unbinder {
  public PrivacyDialog target;

  public View agreeView;

  public View notAgreeView;

  @UiThread
  public PrivacyDialog_ViewBinding(PrivacyDialog target) {
    // Searches the dialog window's decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyDialog_ViewBinding(final PrivacyDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has another type; the quoted text names the field in that
    // error.
    target.contentText = Utils.findRequiredViewAsType(source, R.id.simple_content, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onButtonClick'");
    agreeView = view;
    // DebouncingOnClickListener merges rapid repeat taps into one, so onButtonClick is not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Both buttons share the same handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_not_agree, "method 'onButtonClick'");
    notAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
    notAgreeView.setOnClickListener(null);
    notAgreeView = null;
  }
}
