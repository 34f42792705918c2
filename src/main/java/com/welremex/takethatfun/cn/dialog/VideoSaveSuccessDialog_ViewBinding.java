/*
 * Binds VideoSaveSuccessDialog's checkbox, confirm button and content label, and routes clicks on
 * the confirm and VIP buttons to its onButtonClick. Both click listeners are
 * DebouncedClickListener instances that forward onDebouncedClick. unbind nulls the dialog's fields
 * and removes both listeners, and it may run only once.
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

public class VideoSaveSuccessDialog_ViewBinding implements Unbinder {
  public VideoSaveSuccessDialog target;

  public View confirmButtonView;

  public View vipButtonView;

  @UiThread
  public VideoSaveSuccessDialog_ViewBinding(VideoSaveSuccessDialog target) {
    // Looks views up under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSaveSuccessDialog_ViewBinding(final VideoSaveSuccessDialog target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or the view has the wrong type.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_show_next, "field 'checkBox'", AppCompatCheckBox.class);
    View view;
    // The confirm view is both a field and a click target, so it is looked up once and then cast
    // to LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onButtonClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", LinearLayout.class);
    // Kept so unbind can remove the listener after the dialog's field has been cleared.
    confirmButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.contentLabel = Utils.findRequiredViewAsType(source, R.id.content_label, "field 'contentLabel'", TextView.class);
    // The VIP button is a click target only; no dialog field holds it.
    view = Utils.findRequiredView(source, R.id.btn_vip, "method 'onButtonClick'");
    vipButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSaveSuccessDialog target = this.target;
    // A repeated unbind throws, because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.btnConfirm = null;
    target.contentLabel = null;

    // Detaching the listeners drops their references to the dialog.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    vipButtonView.setOnClickListener(null);
    vipButtonView = null;
  }
}
