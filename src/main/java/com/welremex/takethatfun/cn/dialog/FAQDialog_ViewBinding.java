/*
 * Binds FAQDialog's content text view and its cancel and confirm buttons; both buttons forward
 * debounced clicks to the same onViewClick. unbind clears the text field, detaches both listeners
 * and drops the view references.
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

public class FAQDialog_ViewBinding implements Unbinder {
  public FAQDialog target;

  public View cancelView;

  public View confirmView;

  @UiThread
  public FAQDialog_ViewBinding(FAQDialog target) {
    // Searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FAQDialog_ViewBinding(final FAQDialog target, View source) {
    this.target = target;

    View view;
    // Throws if faq_content is missing or is not a TextView; onCreate relies on this field when it
    // sets the text.
    target.contextTextView = Utils.findRequiredViewAsType(source, R.id.faq_content, "field 'contextTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "method 'onViewClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "method 'onViewClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The local copy lets contextTextView be cleared after this.target is nulled; a second unbind
    // throws.
    FAQDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contextTextView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
