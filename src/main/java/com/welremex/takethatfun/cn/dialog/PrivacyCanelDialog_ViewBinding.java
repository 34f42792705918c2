/*
 * Binds PrivacyCanelDialog's confirm button, sending its clicks through a DebouncedClickListener
 * to onButtonClick; the binding sets no view fields on the dialog. The one-argument constructor
 * searches the window's decor view, and unbind removes the listener and throws
 * IllegalStateException if called twice.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class PrivacyCanelDialog_ViewBinding implements Unbinder {
  public PrivacyCanelDialog target;

  /**
   * Held only so unbind can detach the listener.
   */
  public View btnConfirmView;

  @UiThread
  public PrivacyCanelDialog_ViewBinding(PrivacyCanelDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyCanelDialog_ViewBinding(final PrivacyCanelDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onButtonClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as released, so a second unbind fails at the check above.
    target = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
