/*
 * Connects RecordDialog to its layout. It finds the title, achievement name and reward button
 * under a root view, and attaches debounced listeners that call rewardOnClick, okOnClick and
 * videoRewardOnClick. btn_reward is both a bound field and a click target. The three clicked views
 * are kept so unbind can detach them; unbind also nulls the target's fields and throws if called
 * twice.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RecordDialog_ViewBinding implements Unbinder {
  public RecordDialog target;

  public View rewardView;

  public View okView;

  public View shareView;

  @UiThread
  public RecordDialog_ViewBinding(RecordDialog target) {
    // Searches the dialog window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDialog_ViewBinding(final RecordDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'titleView'", TextView.class);
    target.achieveName = Utils.findRequiredViewAsType(source, R.id.achieve_name, "field 'achieveName'", TextView.class);
    // The description names both the field and the method, so a missing-view error points at both
    // uses.
    view = Utils.findRequiredView(source, R.id.btn_reward, "field 'btnReward' and method 'rewardOnClick'");
    // castView checks that the found view really is a Button before it is stored in the field.
    target.btnReward = Utils.castView(view, R.id.btn_reward, "field 'btnReward'", Button.class);
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no View, so the clicked view is not passed on.
        target.rewardOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'okOnClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'videoRewardOnClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view, which it passes to the share listener.
        target.videoRewardOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDialog target = this.target;
    // target was cleared by the first call, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.achieveName = null;
    target.btnReward = null;

    // Detaching the listeners removes the views' references back to the dialog.
    rewardView.setOnClickListener(null);
    rewardView = null;
    okView.setOnClickListener(null);
    okView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
