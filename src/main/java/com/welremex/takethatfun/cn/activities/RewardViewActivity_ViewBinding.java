/*
 * Links RewardViewActivity's pay button and two checkboxes by id, and sends clicks from eight
 * buttons to its handlers. The six amount buttons call viewOnClick, and the Alipay and WeChat
 * buttons call payPlatformOnClick. Every handler is wrapped in DebouncingOnClickListener, which
 * drops a click that follows another too closely. Each clicked view is kept in a field so unbind
 * can remove its listener later. The pay button's own click listener is not set here; updateState
 * sets it.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RewardViewActivity_ViewBinding implements Unbinder {
  public RewardViewActivity target;

  public View countButton2View;

  public View countButton4View;

  public View countButton6View;

  public View countButton8View;

  public View countButton18View;

  public View countButton50View;

  public View alipayButtonView;

  public View wechatPayButtonView;

  /**
   * Searches the activity's whole window, so the layout must already be set.
   */
  @UiThread
  public RewardViewActivity_ViewBinding(RewardViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardViewActivity_ViewBinding(final RewardViewActivity target, View source) {
    this.target = target;

    // Utils throws if a view is missing or has another type. The string names the field in that
    // error.
    target.btnPayNow = Utils.findRequiredViewAsType(source, R.id.btn_pay_now, "field 'btnPayNow'", Button.class);
    target.aliPayCheckBox = Utils.findRequiredViewAsType(source, R.id.alipay_checkbox, "field 'aliPayCheckBox'", CheckBox.class);
    target.wechatCheckBox = Utils.findRequiredViewAsType(source, R.id.wechat_checkbox, "field 'wechatCheckBox'", CheckBox.class);
    // Reused for each click view in turn. Each view is copied to its own field before the next
    // lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_count_2, "method 'viewOnClick'");
    countButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_4, "method 'viewOnClick'");
    countButton4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_6, "method 'viewOnClick'");
    countButton6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_8, "method 'viewOnClick'");
    countButton8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_18, "method 'viewOnClick'");
    countButton18View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_count_50, "method 'viewOnClick'");
    countButton50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_alipay, "method 'payPlatformOnClick'");
    alipayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.payPlatformOnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat_pay, "method 'payPlatformOnClick'");
    wechatPayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.payPlatformOnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardViewActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPayNow = null;
    target.aliPayCheckBox = null;
    target.wechatCheckBox = null;

    // Each listener is removed before its view is dropped. The listeners hold the captured
    // activity, and clearing target alone does not stop them from calling it.
    countButton2View.setOnClickListener(null);
    countButton2View = null;
    countButton4View.setOnClickListener(null);
    countButton4View = null;
    countButton6View.setOnClickListener(null);
    countButton6View = null;
    countButton8View.setOnClickListener(null);
    countButton8View = null;
    countButton18View.setOnClickListener(null);
    countButton18View = null;
    countButton50View.setOnClickListener(null);
    countButton50View = null;
    alipayButtonView.setOnClickListener(null);
    alipayButtonView = null;
    wechatPayButtonView.setOnClickListener(null);
    wechatPayButtonView = null;
  }
}
