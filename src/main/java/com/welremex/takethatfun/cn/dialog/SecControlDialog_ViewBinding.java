/*
 * Connects SecControlDialog's three item views to itemClick with debounced listeners and keeps
 * each view so unbind can detach them. SecControlDialog reaches this class through
 * ButterKnife.bind(this) after setting its layout.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class SecControlDialog_ViewBinding implements Unbinder {
  public SecControlDialog target;

  public View unbindView;

  public View changeBindView;

  public View cancelView;

  @UiThread
  public SecControlDialog_ViewBinding(SecControlDialog target) {
    // The decor view is a valid search root only after setContentView. If any of the three ids is
    // missing from it, findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecControlDialog_ViewBinding(final SecControlDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_unbind, "method 'itemClick'");
    unbindView = view;
    // All three listeners route to the same itemClick, which tells the items apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_change_bind, "method 'itemClick'");
    changeBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'itemClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes a second unbind throw at the check rather than work on the
    // cleared views.
    target = null;

    unbindView.setOnClickListener(null);
    unbindView = null;
    changeBindView.setOnClickListener(null);
    changeBindView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
