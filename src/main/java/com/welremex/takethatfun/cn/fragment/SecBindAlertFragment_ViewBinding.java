/*
 * Attaches SecBindAlertFragment's notice text view and routes taps on its two buttons to
 * viewOnClick. Each button is kept so unbind can remove its listener. unbind works only once, and
 * a second call throws because target is already null.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views and click handlers of {@link SecBindAlertFragment}.
 */
public class SecBindAlertFragment_ViewBinding implements Unbinder {
  public SecBindAlertFragment target;

  public View viewBtnSecBindCancel;

  public View viewBtnSecBindNow;

  @UiThread
  public SecBindAlertFragment_ViewBinding(final SecBindAlertFragment fragment,
      View source) {
    this.target = fragment;

    View view;
    // This throws if the layout lacks the id or the view is not a TextView.
    fragment.bindAlertText = Utils.findRequiredViewAsType(source, R.id.sec_bind_alert_content, "field 'bindAlertText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sec_bind_cancel, "method 'viewOnClick'");
    viewBtnSecBindCancel = view;
    // Both listeners forward the clicked view so viewOnClick can branch on its id. Debouncing
    // drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.viewOnClick(arg0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sec_bind_now, "method 'viewOnClick'");
    viewBtnSecBindNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View arg0) {
        fragment.viewOnClick(arg0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecBindAlertFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the text view is a fragment field. The buttons are known only through this binding's
    // own fields.
    target.bindAlertText = null;

    viewBtnSecBindCancel.setOnClickListener(null);
    viewBtnSecBindCancel = null;
    viewBtnSecBindNow.setOnClickListener(null);
    viewBtnSecBindNow = null;
  }
}
