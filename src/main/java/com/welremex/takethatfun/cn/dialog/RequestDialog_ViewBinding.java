/*
 * Binds RequestDialog's contentText TextView from a view tree and releases it in unbind. The
 * one-argument constructor searches the dialog window's decor view, so the layout must already be
 * set.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class RequestDialog_ViewBinding implements Unbinder {
  public RequestDialog target;

  @UiThread
  public RequestDialog_ViewBinding(RequestDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequestDialog_ViewBinding(RequestDialog target, View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the field means a second unbind call hits the check above and throws.
    this.target = null;

    target.contentText = null;
  }
}
