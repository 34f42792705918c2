/*
 * Binds DeviceSupportDialog's content text view and connects its confirm button to onViewClick,
 * looking both up under the dialog's decor view. unbind() clears the field and listener and may
 * run once.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class DeviceSupportDialog_ViewBinding implements Unbinder {
  public DeviceSupportDialog target;

  public View viewDsConfirm;

  @UiThread
  public DeviceSupportDialog_ViewBinding(DeviceSupportDialog target) {
    // The decor view is the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSupportDialog_ViewBinding(final DeviceSupportDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if devices_support_content is missing or is not a TextView.
    target.devicesSupportContent = Utils.findRequiredViewAsType(source, R.id.devices_support_content, "field 'devicesSupportContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ds_confirm, "method 'onViewClick'");
    viewDsConfirm = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        // onViewClick takes no view, so the clicked view is dropped.
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied so its field can be cleared after this.target is nulled.
    DeviceSupportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.devicesSupportContent = null;

    // Removing the listener stops the button from referencing the dialog.
    viewDsConfirm.setOnClickListener(null);
    viewDsConfirm = null;
  }
}
