/*
 * Binds DeclareDialog's title and content text views from the dialog's decor view. It points both
 * buttons at confirmOnClick. unbind() clears the fields and listeners and may run once.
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

public class DeclareDialog_ViewBinding implements Unbinder {
  public DeclareDialog target;

  /**
   * The two button views are kept for listener removal in unbind().
   */
  public View viewDeclareConfirm;

  public View viewDialogCancel;

  @UiThread
  public DeclareDialog_ViewBinding(DeclareDialog target) {
    // The decor view is the search root, so setContentView must precede this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeclareDialog_ViewBinding(final DeclareDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if declare_content is missing or is not a TextView.
    target.contentText = Utils.findRequiredViewAsType(source, R.id.declare_content, "field 'contentText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.declare_title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_declare_confirm, "method 'confirmOnClick'");
    viewDeclareConfirm = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        // confirmOnClick takes no arguments, so the clicked view is dropped.
        target.confirmOnClick();
      }
    });
    // Cancel and confirm share one handler, so both simply dismiss.
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "method 'confirmOnClick'");
    viewDialogCancel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.confirmOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied before nulling so its fields can still be cleared.
    DeclareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
    target.titleText = null;

    // Listeners are removed so the buttons stop referencing the dialog.
    viewDeclareConfirm.setOnClickListener(null);
    viewDeclareConfirm = null;
    viewDialogCancel.setOnClickListener(null);
    viewDialogCancel = null;
  }
}
