/*
 * Connects LoginNoPasswordFragment to its layout. The constructor looks up each required view by
 * id, stores it in the fragment's field, and attaches a DebouncingOnClickListener that forwards
 * clicks to the fragment's handler. The four clickable views are also kept here so that unbind can
 * detach their listeners. unbind nulls every field it set and may be called only once.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.welremex.takethatfun.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginNoPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings were already released.
   */
  public LoginNoPasswordFragment target;
  public View viewBtnSms;
  public View viewBtnLogin;
  /**
   * third_label and btn_login_guide are bound for clicks only and have no fragment field, so these
   * references are the only way to reach them in unbind.
   */
  public View viewThirdLabel;
  public View viewBtnLoginGuide;

  @UiThread
  public LoginNoPasswordFragment_ViewBinding(LoginNoPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description string when the id is missing from the layout,
    // so the layout must keep every id used here.
    view = Utils.findRequiredView(source, R.id.btn_sms, "field 'btnSms' and method 'sendCodeOnClick'");
    target.btnSms = Utils.castView(view, R.id.btn_sms, "field 'btnSms'", Button.class);
    viewBtnSms = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendCodeOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'loginOnClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginOnClick();
      }
    });
    target.smsInput = Utils.findRequiredViewAsType(source, R.id.sms_input, "field 'smsInput'", EditText.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.register_account_input, "field 'phoneInput'", EditText.class);
    target.triangleImg = Utils.findRequiredViewAsType(source, R.id.img_triangle, "field 'triangleImg'", ImageView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.simple_content, "field 'contentText'", TextView.class);
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", AppCompatCheckBox.class);
    target.thirdGroup = Utils.findRequiredViewAsType(source, R.id.third_group, "field 'thirdGroup'", ViewGroup.class);
    // Bound as a plain View; the fragment looks up the third-party icons inside it.
    target.thirdPartPanel = Utils.findRequiredView(source, R.id.third_panel, "field 'thirdPartPanel'");
    view = Utils.findRequiredView(source, R.id.third_label, "method 'onThirdLabelClick'");
    viewThirdLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onThirdLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_guide, "method 'onLoginGuide'");
    viewBtnLoginGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLoginGuide();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginNoPasswordFragment target = this.target;
    // A second unbind call fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSms = null;
    target.btnLogin = null;
    target.smsInput = null;
    target.phoneInput = null;
    target.triangleImg = null;
    target.contentText = null;
    target.btnCheck = null;
    target.thirdGroup = null;
    target.thirdPartPanel = null;

    // The listeners capture the fragment, so removing them stops the views from holding it.
    viewBtnSms.setOnClickListener(null);
    viewBtnSms = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewThirdLabel.setOnClickListener(null);
    viewThirdLabel = null;
    viewBtnLoginGuide.setOnClickListener(null);
    viewBtnLoginGuide = null;
  }
}
