/*
 * Connects PurchaseNoteDialog to its layout by finding the notes TextView and the cancel and
 * confirm buttons under a root view. Both buttons get debounced listeners that call onViewClick.
 * The two button views are kept so unbind can detach them, and unbind clears the target's field;
 * it throws if called a second time.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseNoteDialog_ViewBinding implements Unbinder {
  public PurchaseNoteDialog target;

  public View cancelView;

  public View confirmView;

  @UiThread
  public PurchaseNoteDialog_ViewBinding(PurchaseNoteDialog target) {
    // Searches the dialog window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseNoteDialog_ViewBinding(final PurchaseNoteDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or is not a TextView; the quoted text is only used in that
    // error.
    target.contextTextView = Utils.findRequiredViewAsType(source, R.id.purchase_note_content, "field 'contextTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "method 'onViewClick'");
    cancelView = view;
    // Debouncing merges rapid repeat taps into a single onViewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "method 'onViewClick'");
    confirmView = view;
    // Confirm is wired to the same handler as cancel.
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
    PurchaseNoteDialog target = this.target;
    // target is nulled on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contextTextView = null;

    // Detaching the listeners drops their references to the dialog held by the views.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
