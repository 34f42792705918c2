/*
 * Binds TradeDetailsViewActivity's alert label by id and clears it again on unbind. The
 * one-argument constructor searches the window's decor view, and findRequiredViewAsType fails if
 * no view with that id exists or it is not a TextView.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class TradeDetailsViewActivity_ViewBinding implements Unbinder {
  public TradeDetailsViewActivity activity;

  @UiThread
  public TradeDetailsViewActivity_ViewBinding(TradeDetailsViewActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TradeDetailsViewActivity_ViewBinding(TradeDetailsViewActivity activity, View source) {
    this.activity = activity;

    activity.alertTextLabel = Utils.findRequiredViewAsType(source, R.id.alert_text_label, "field 'alertTextLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeDetailsViewActivity target = this.activity;
    // The activity reference is nulled first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.alertTextLabel = null;
  }
}
