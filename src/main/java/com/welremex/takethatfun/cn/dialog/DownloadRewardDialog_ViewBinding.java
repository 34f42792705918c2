/*
 * Connects DownloadRewardDialog's two buttons to its click methods and detaches them on unbind.
 * The constructor finds each view, keeps it in a field and sets a DebouncedClickListener that
 * forwards to okOnClick or rewardOnClick.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class DownloadRewardDialog_ViewBinding implements Unbinder {
  public DownloadRewardDialog target;

  public View okView;

  public View rewardView;

  @UiThread
  public DownloadRewardDialog_ViewBinding(DownloadRewardDialog target) {
    // Searches the window's decor view, so the dialog's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadRewardDialog_ViewBinding(final DownloadRewardDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, using this description in the message.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'okOnClick'");
    okView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.okOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reward, "method 'rewardOnClick'");
    rewardView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.rewardOnClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okView.setOnClickListener(null);
    okView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
  }
}
