/*
 * Binds LoginMainViewActivity's pager and title fields to their layout views, searching the
 * window's decor view by default. unbind clears both fields, and a second unbind throws because
 * target is already null.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;

public class LoginMainViewActivity_ViewBinding implements Unbinder {
  public LoginMainViewActivity target;

  @UiThread
  public LoginMainViewActivity_ViewBinding(LoginMainViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginMainViewActivity_ViewBinding(LoginMainViewActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view is of another type, so the layout must
    // provide both views.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'viewPager'", NoSwipeViewPager.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.login_title_text, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginMainViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.titleText = null;
  }
}
