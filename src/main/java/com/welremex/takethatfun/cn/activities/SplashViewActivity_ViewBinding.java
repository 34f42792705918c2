/*
 * Looks up the splash screen's logo group, logo image, text, ad group and splash container in a
 * view tree and stores them in the activity's fields. unbind() later clears those fields again. A
 * binding instance therefore serves one bind and one unbind, in that order.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class SplashViewActivity_ViewBinding implements Unbinder {
  public SplashViewActivity target;

  @UiThread
  public SplashViewActivity_ViewBinding(SplashViewActivity target) {
    // With no source view given, the activity window's decor view is searched, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashViewActivity_ViewBinding(SplashViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, so a
    // layout change surfaces here rather than as a later null.
    target.logoGroup = Utils.findRequiredViewAsType(source, R.id.logo_group, "field 'logoGroup'", ViewGroup.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", ImageView.class);
    target.splashText = Utils.findRequiredViewAsType(source, R.id.splash_text, "field 'splashText'", TextView.class);
    target.groupAd = Utils.findRequiredViewAsType(source, R.id.group_ad, "field 'groupAd'", ViewGroup.class);
    target.splashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'splashContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashViewActivity target = this.target;
    // A second unbind() fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are dropped from the activity, so any use of these fields after unbind() sees
    // null.
    target.logoGroup = null;
    target.logoImg = null;
    target.splashText = null;
    target.groupAd = null;
    target.splashContainer = null;
  }
}
