/*
 * Binds VipAlertDialog's message text, never-alert checkbox and never-alert row, and routes clicks
 * on the checkbox and the two buttons to onViewClick. Each click target gets its own
 * DebouncedClickListener that forwards onDebouncedClick. unbind nulls the three dialog fields and
 * detaches all three listeners, and a second call throws.
 */
package com.welremex.takethatfun.cn.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import app.ui.DebouncedClickListener;
import butterknife.internal.Utils;

public class VipAlertDialog_ViewBinding implements Unbinder {
  public VipAlertDialog target;

  public View neverAlertCheckBoxView;

  public View experienceButtonView;

  public View activeNowButtonView;

  @UiThread
  public VipAlertDialog_ViewBinding(VipAlertDialog target) {
    // Searches under the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipAlertDialog_ViewBinding(final VipAlertDialog target, View source) {
    this.target = target;

    target.contentMsgText = Utils.findRequiredViewAsType(source, R.id.contentMsg_view, "field 'contentMsgText'", TextView.class);
    View view;
    // The checkbox is both a field and a click target: it is looked up once, cast to
    // AppCompatCheckBox and kept in neverAlertCheckBoxView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_never_alert, "field 'checkBox' and method 'onViewClick'");
    target.checkBox = Utils.castView(view, R.id.btn_never_alert, "field 'checkBox'", AppCompatCheckBox.class);
    neverAlertCheckBoxView = view;
    // The dialog's onViewClick handles this id by saving the checkbox state, so the checkbox takes
    // part in the same click path as the buttons.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The row is a field only and gets no click handling here.
    target.neverAlertLayout = Utils.findRequiredViewAsType(source, R.id.group_never_alert, "field 'neverAlertLayout'", LinearLayout.class);
    // The two buttons are click targets only, and their views are held here so unbind can detach
    // them.
    view = Utils.findRequiredView(source, R.id.btn_experience, "method 'onViewClick'");
    experienceButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This button leads to the dialog's ActiveListener through onViewClick.
    view = Utils.findRequiredView(source, R.id.btn_active_now, "method 'onViewClick'");
    activeNowButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipAlertDialog target = this.target;
    // target is nulled before its fields are cleared, so a later unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentMsgText = null;
    target.checkBox = null;
    target.neverAlertLayout = null;

    // Removing the listeners drops the references they hold to the dialog.
    neverAlertCheckBoxView.setOnClickListener(null);
    neverAlertCheckBoxView = null;
    experienceButtonView.setOnClickListener(null);
    experienceButtonView = null;
    activeNowButtonView.setOnClickListener(null);
    activeNowButtonView = null;
  }
}
