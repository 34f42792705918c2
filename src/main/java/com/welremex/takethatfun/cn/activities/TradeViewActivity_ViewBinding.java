package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welremex.takethatfun.cn.R;

import app.ui.f_2;

public class TradeViewActivity_ViewBinding implements Unbinder {
  public TradeViewActivity activity;

  @UiThread
  public TradeViewActivity_ViewBinding(TradeViewActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TradeViewActivity_ViewBinding(TradeViewActivity activity, View source) {
    this.activity = activity;

    activity.tradeListView = f_2.c(source, R.id.trade_list, "field 'tradeListView'", RecyclerView.class);
    activity.smartRefreshLayout = f_2.c(source, R.id.order_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    activity.noTradeAlert = f_2.c(source, R.id.no_trade_alert, "field 'noTradeAlert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeViewActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tradeListView = null;
    target.smartRefreshLayout = null;
    target.noTradeAlert = null;
  }
}
