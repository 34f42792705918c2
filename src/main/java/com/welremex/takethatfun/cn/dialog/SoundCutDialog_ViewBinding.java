/*
 * Looks up SoundCutDialog's two EditText fields and its cancel and confirm buttons, and sends both
 * button clicks through debounced listeners to onViewClick. unbind reverses every assignment.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welremex.takethatfun.cn.R;

public class SoundCutDialog_ViewBinding implements Unbinder {
  public SoundCutDialog target;

  public View cancelView;

  public View confirmView;

  @UiThread
  public SoundCutDialog_ViewBinding(SoundCutDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundCutDialog_ViewBinding(final SoundCutDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if start_input or end_input is missing or is not an EditText,
    // so a layout without them fails at bind time rather than later in the dialog.
    target.startInput = Utils.findRequiredViewAsType(source, R.id.start_input, "field 'startInput'", EditText.class);
    target.endInput = Utils.findRequiredViewAsType(source, R.id.end_input, "field 'endInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the dialog's fields be cleared after this.target is nulled, and that
    // nulling is what makes a second unbind throw.
    SoundCutDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.startInput = null;
    target.endInput = null;

    // Removing the click listeners stops the button views from holding the anonymous listeners,
    // which reference the dialog.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
