/*
 * Binds TradeViewActivity's list, refresh layout and empty-list text by id, and clears all three
 * on unbind. The one-argument constructor searches the window's decor view; findRequiredViewAsType
 * fails if a view is missing or has another type.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

public class TradeViewActivity_ViewBinding implements Unbinder {
  public TradeViewActivity activity;

  @UiThread
  public TradeViewActivity_ViewBinding(TradeViewActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TradeViewActivity_ViewBinding(TradeViewActivity activity, View source) {
    this.activity = activity;

    activity.tradeListView = Utils.findRequiredViewAsType(source, R.id.trade_list, "field 'tradeListView'", RecyclerView.class);
    activity.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    activity.noTradeAlert = Utils.findRequiredViewAsType(source, R.id.no_trade_alert, "field 'noTradeAlert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeViewActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the activity before clearing the fields makes a second unbind throw
    // IllegalStateException.
    this.activity = null;

    target.tradeListView = null;
    target.smartRefreshLayout = null;
    target.noTradeAlert = null;
  }
}
