/*
 * Connects the eight view fields of UserViewActivity to views found by id under a root view, and
 * sets them back to null on unbind. The one-argument constructor uses the window's decor view as
 * that root. unbind works once: it clears target first, so a second call throws
 * IllegalStateException.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserViewActivity_ViewBinding implements Unbinder {
  public UserViewActivity target;

  @UiThread
  public UserViewActivity_ViewBinding(UserViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserViewActivity_ViewBinding(UserViewActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing, naming the field in its message; the AsType
    // variant also checks the view's class.
    target.avatarLabel = Utils.findRequiredView(source, R.id.user_label, "field 'avatarLabel'");
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'iconImg'", CircleImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameText'", TextView.class);
    target.userIdText = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userIdText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
    target.vipState = Utils.findRequiredViewAsType(source, R.id.vip_state_img, "field 'vipState'", ImageView.class);
    target.vipTimeText = Utils.findRequiredViewAsType(source, R.id.vip_time_text, "field 'vipTimeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserViewActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarLabel = null;
    target.iconImg = null;
    target.nameText = null;
    target.userIdText = null;
    target.phoneText = null;
    target.btnLogout = null;
    target.vipState = null;
    target.vipTimeText = null;
  }
}
