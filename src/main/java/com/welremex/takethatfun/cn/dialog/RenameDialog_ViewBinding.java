/*
 * Connects RenameDialog to its layout by finding the name EditText and the confirm and cancel
 * buttons under a root view. Both buttons get debounced listeners that call onViewOnClick, which
 * tells them apart by id. The button views are kept so unbind can detach them, and unbind clears
 * the target's field; it throws if called a second time.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RenameDialog_ViewBinding implements Unbinder {
  public RenameDialog target;

  public View confirmView;

  public View cancelView;

  @UiThread
  public RenameDialog_ViewBinding(RenameDialog target) {
    // Searches the dialog window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenameDialog_ViewBinding(final RenameDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or is not an EditText; the quoted text is only used in that
    // error.
    target.renameInput = Utils.findRequiredViewAsType(source, R.id.name_input, "field 'renameInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewOnClick'");
    confirmView = view;
    // Debouncing merges rapid repeat taps, so a double tap does not rename twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewOnClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RenameDialog target = this.target;
    // target is cleared by the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.renameInput = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
