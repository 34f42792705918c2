/*
 * Wires VipNewPayViewActivity's perk list and price list from a root view and routes clicks on the
 * note text to the activity's no-argument onViewClick. The clicked view is kept in noteTextView so
 * that unbind can remove its listener after clearing the activity fields; unbinding twice throws.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VipNewPayViewActivity_ViewBinding implements Unbinder {
  public VipNewPayViewActivity activity;

  public View noteTextView;

  @UiThread
  public VipNewPayViewActivity_ViewBinding(VipNewPayViewActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VipNewPayViewActivity_ViewBinding(VipNewPayViewActivity activity, View source) {
    this.activity = activity;

    activity.vipListView = Utils.findRequiredViewAsType(source, R.id.vip_power_list, "field 'vipListView'", LinearLayout.class);
    activity.vipPriceListView = Utils.findRequiredViewAsType(source, R.id.vip_price_list, "field 'vipPriceListView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vip_note_text, "method 'onViewClick'");
    noteTextView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipNewPayViewActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.vipListView = null;
    activity.vipPriceListView = null;

    // Detaching the listener releases the anonymous listener's reference to the activity.
    noteTextView.setOnClickListener(null);
    noteTextView = null;
  }
}
