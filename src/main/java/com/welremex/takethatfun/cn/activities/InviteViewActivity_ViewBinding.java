/*
 * Connects InviteViewActivity's four TextView fields to their layout views and routes clicks on
 * the code text, the share button and the bind button to onInviteViewClick. The constructor does
 * all lookups at once. unbind reverses them by clearing the fields and the three click listeners,
 * and a second unbind throws.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class InviteViewActivity_ViewBinding implements Unbinder {
  public InviteViewActivity target;

  public View inviteCodeTextView;

  public View inviteShareButton;

  public View inviteCodeButton;

  /**
   * Uses the activity window's decor view as the search root, so it has to run after the layout
   * has been set.
   */
  @UiThread
  public InviteViewActivity_ViewBinding(InviteViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteViewActivity_ViewBinding(final InviteViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw an exception naming the field when an id
    // is missing from the layout or points to a view of the wrong type.
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_code, "field 'tvInviteCode' and method 'onInviteViewClick'");
    target.tvInviteCode = Utils.castView(view, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    inviteCodeTextView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onInviteViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteViewClick(v);
      }
    });
    target.tvInviteNumber = Utils.findRequiredViewAsType(source, R.id.tv_invite_number, "field 'tvInviteNumber'", TextView.class);
    target.tvVipRewardNumber = Utils.findRequiredViewAsType(source, R.id.tv_vip_reward_number, "field 'tvVipRewardNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_invite_share, "method 'onInviteViewClick'");
    inviteShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite_code, "method 'onInviteViewClick'");
    inviteCodeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteViewActivity target = this.target;
    // A null target means unbind has already run. target is cleared first, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlert = null;
    target.tvInviteCode = null;
    target.tvInviteNumber = null;
    target.tvVipRewardNumber = null;

    inviteCodeTextView.setOnClickListener(null);
    inviteCodeTextView = null;
    inviteShareButton.setOnClickListener(null);
    inviteShareButton = null;
    inviteCodeButton.setOnClickListener(null);
    inviteCodeButton = null;
  }
}
