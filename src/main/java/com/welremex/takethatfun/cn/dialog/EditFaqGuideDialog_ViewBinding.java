/*
 * Binds EditFaqGuideDialog's views. The no-solve link and the solve and close buttons all send
 * debounced clicks to the single onViewClick, which tells them apart by id, and the four FAQ item
 * containers become the itemFaqViews list. unbind clears the target's fields and every listener
 * set here.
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

public class EditFaqGuideDialog_ViewBinding implements Unbinder {
  public EditFaqGuideDialog target;

  public View noSolveView;

  public View solveView;

  public View closeView;

  @UiThread
  public EditFaqGuideDialog_ViewBinding(EditFaqGuideDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditFaqGuideDialog_ViewBinding(final EditFaqGuideDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_no_solve, "field 'tvNoSolve' and method 'onViewClick'");
    // The same view serves as both the tvNoSolve field and a click source, so it is checked to be
    // a TextView before assignment.
    target.tvNoSolve = Utils.castView(view, R.id.tv_no_solve, "field 'tvNoSolve'", TextView.class);
    noSolveView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_solve, "method 'onViewClick'");
    solveView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClick'");
    closeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.onViewClick(v);
      }
    });
    // The order black, hua, quiet, other is the order initView walks when labelling items;
    // findRequiredView throws if any is missing.
    target.itemFaqViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.item_faq_black, "field 'itemFaqViews'"), 
        Utils.findRequiredView(source, R.id.item_faq_hua, "field 'itemFaqViews'"), 
        Utils.findRequiredView(source, R.id.item_faq_quiet, "field 'itemFaqViews'"), 
        Utils.findRequiredView(source, R.id.item_faq_other, "field 'itemFaqViews'"));
  }

  @CallSuper
  @Override
  public void unbind() {
    // The local copy keeps the dialog reachable after this.target is cleared, so its fields can
    // still be nulled.
    EditFaqGuideDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, tvNoSolve and itemFaqViews are null in the dialog, so any later use of them
    // there hits a null reference.
    target.tvNoSolve = null;
    target.itemFaqViews = null;

    noSolveView.setOnClickListener(null);
    noSolveView = null;
    solveView.setOnClickListener(null);
    solveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
