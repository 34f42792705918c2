/*
 * Connects PrivacyHtmlViewActivity's contentView to the WebView with id content_view, found under
 * the window's decor view or a given root. unbind nulls the field and the target reference.
 */
package com.welremex.takethatfun.cn.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class PrivacyHtmlViewActivity_ViewBinding implements Unbinder {
  public PrivacyHtmlViewActivity target;

  @UiThread
  public PrivacyHtmlViewActivity_ViewBinding(PrivacyHtmlViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyHtmlViewActivity_ViewBinding(PrivacyHtmlViewActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not a WebView. The string names the field in that
    // error.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyHtmlViewActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
  }
}
