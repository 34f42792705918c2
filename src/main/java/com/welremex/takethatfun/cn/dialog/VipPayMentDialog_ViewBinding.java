/*
 * Connects VipPayMentDialog's Alipay and WeChat Pay buttons to its onViewClick through
 * DebouncedClickListener instances and detaches them on unbind. No dialog fields are bound, so the
 * binding keeps only the two button views.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class VipPayMentDialog_ViewBinding implements Unbinder {
  public VipPayMentDialog target;

  public View alipayButtonView;

  public View wechatPayButtonView;

  @UiThread
  public VipPayMentDialog_ViewBinding(VipPayMentDialog target) {
    // Uses the dialog window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipPayMentDialog_ViewBinding(final VipPayMentDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btn_alipay view.
    view = Utils.findRequiredView(source, R.id.btn_alipay, "method 'onViewClick'");
    alipayButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Both buttons forward to the same onViewClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_wechat_pay, "method 'onViewClick'");
    wechatPayButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // There are no dialog fields to clear, so unbind only removes the listeners and drops the held
    // views.
    alipayButtonView.setOnClickListener(null);
    alipayButtonView = null;
    wechatPayButtonView.setOnClickListener(null);
    wechatPayButtonView = null;
  }
}
